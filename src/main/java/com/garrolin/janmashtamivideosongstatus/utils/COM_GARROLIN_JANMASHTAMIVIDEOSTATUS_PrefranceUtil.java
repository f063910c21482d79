/*
 * Writes boolean flags into the app's default SharedPreferences store.
 */
package com.garrolin.janmashtamivideosongstatus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Saves values into the app's default SharedPreferences.
 */
public class COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_PrefranceUtil {
    SharedPreferences preferences;

    public COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_PrefranceUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void save_BOOLEAN(String key, boolean value) {
        // apply returns at once and writes to disk in the background, while reads from the same
        // store already see the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
