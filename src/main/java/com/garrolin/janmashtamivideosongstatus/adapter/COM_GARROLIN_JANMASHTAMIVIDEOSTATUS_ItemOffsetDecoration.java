/*
 * Gives every RecyclerView item the same gap on all four sides, in pixels, read once from a
 * dimension resource when the decoration is built.
 */
package com.garrolin.janmashtamivideosongstatus.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces every item of a RecyclerView by a dimension resource on each side.
 */
public class COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    int itemOffset;

    public COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_ItemOffsetDecoration(Context context, int itemOffsetId) {
        // getDimensionPixelSize gives whole pixels, and each item gets this offset on every side,
        // so two neighbouring items sit twice this value apart.
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
