package com.garrolin.janmashtamivideosongstatus.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Small helpers around a Context: sharing and rating the app on its store page, the app's name,
 * the display width and logging.
 */
public class COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini {
    Context context;

    public COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_UtilMini(Context context) {
        this.context = context;
    }

    /**
     * The store page of this package.
     */
    private String storePage() {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Opens a chooser to send a text that names the app and its store page.
     */
    public void share() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Try " + getApplicationName() + ": " + storePage());
        context.startActivity(Intent.createChooser(sharingIntent, "Share " + getApplicationName()));
    }

    /**
     * Opens the app's store page.
     */
    public void rate() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage())));
    }

    /**
     * The app's label from the manifest.
     */
    public String getApplicationName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public int getDisplayWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public void LOG1(String tag, String message) {
        Log.d(tag, message);
    }
}
