package com.garrolin.janmashtamivideosongstatus.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Sizes views from a design 1080 pixels wide, scaled to the screen width. Sizes come height first;
 * margins come in Android's order: left, top, right, bottom. Each method sets the
 * LayoutParams type it names, so the view's parent must be of that type.
 */
public class COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper {
    float scale;

    public COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_DesignHelper(Context context) {
        scale = context.getResources().getDisplayMetrics().widthPixels / 1080f;
    }

    /**
     * Design pixels to screen pixels.
     */
    private int s(int design) {
        return Math.round(design * scale);
    }

    private LinearLayout.LayoutParams linear(View view, int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        view.setLayoutParams(params);
        return params;
    }

    private RelativeLayout.LayoutParams relative(View view, int height, int width) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(s(width), s(height));
        view.setLayoutParams(params);
        return params;
    }

    private void margins(ViewGroup.MarginLayoutParams params, int left, int top, int right, int bottom) {
        params.setMargins(s(left), s(top), s(right), s(bottom));
    }

    public void _ViewParamsLinearLayout(View view, int height, int width) {
        linear(view, s(width), s(height));
    }

    public void _ViewParamsLinearLayout(View view, int height, int width, int left, int top, int right, int bottom) {
        margins(linear(view, s(width), s(height)), left, top, right, bottom);
    }

    /**
     * As the margin form, and places the view in its parent by gravity, such as Gravity.CENTER.
     */
    public void _ViewParamsLinearLayout(View view, int height, int width, int left, int top, int right, int bottom, int gravity) {
        LinearLayout.LayoutParams params = linear(view, s(width), s(height));
        margins(params, left, top, right, bottom);
        params.gravity = gravity;
    }

    /**
     * As the margin form, keeping the width the view already has.
     */
    public void _ViewParamsLinearLayoutKeepWidth(View view, int height, int left, int top, int right, int bottom) {
        margins(linear(view, view.getLayoutParams().width, s(height)), left, top, right, bottom);
    }

    public void _ViewParamsRelativeLayout(View view, int height, int width, int left, int top, int right, int bottom) {
        margins(relative(view, height, width), left, top, right, bottom);
    }

    public void _ViewParamsRelativeLayout(View view, int height, int width) {
        relative(view, height, width);
    }

    /**
     * rule is a RelativeLayout verb that takes no anchor, such as RelativeLayout.CENTER_IN_PARENT.
     */
    public void _ViewParamsRelativeLayout(View view, int height, int width, int rule) {
        relative(view, height, width).addRule(rule);
    }

    /**
     * As the rule form, with margins and the same padding on every side.
     */
    public void _ViewParamsRelativeLayout(View view, int height, int width, int rule, int left, int top, int right, int bottom, int padding) {
        RelativeLayout.LayoutParams params = relative(view, height, width);
        params.addRule(rule);
        margins(params, left, top, right, bottom);
        view.setPadding(s(padding), s(padding), s(padding), s(padding));
    }
}
