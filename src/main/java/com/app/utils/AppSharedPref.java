package com.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Progress marks of the wizards: the last completed screen of the open investigation (1..16) and
 * of the farm being created or updated (1..6). One value each for the whole app; a screen opening
 * a record sets it from the record.
 */
public class AppSharedPref {

    private static final String PREF_NAME = "dairyapp_progress";
    private static final String KEY_COMPLETED_SCREEN = "completed_screen";
    private static final String KEY_FARM_COMPLETED_SCREEN = "farm_completed_screen";

    private final SharedPreferences preferences;

    public AppSharedPref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getCompletedScreen() {
        return preferences.getInt(KEY_COMPLETED_SCREEN, 0);
    }

    public void setCompletedScreen(int screen) {
        preferences.edit().putInt(KEY_COMPLETED_SCREEN, screen).apply();
    }

    public int getFarmCompletedScreen() {
        return preferences.getInt(KEY_FARM_COMPLETED_SCREEN, 0);
    }

    public void setFarmCompletedScreen(int screen) {
        preferences.edit().putInt(KEY_FARM_COMPLETED_SCREEN, screen).apply();
    }
}
