package com.app.videotoimageconvertor.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Integer settings kept in the app's SharedPreferences; an unset key reads as 0.
 */
public class PreferenceData {
    private final SharedPreferences preferences;

    public PreferenceData(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getValueIntFromKey(String key) {
        return preferences.getInt(key, 0);
    }

    public void setValueInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
