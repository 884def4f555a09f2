package com.app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session (token, user id, profile, remembered login ...), one
 * instance for the process. getString gives "" for a key never saved.
 */
public class SharedPrefrence {

    private static final String PREF_NAME = "dairyapp_pref";

    /** Profile keys saved at log in and on profile update. */
    public static final String firstname = "firstname";
    public static final String lastname = "lastname";
    public static final String mobilenumber = "mobilenumber";
    public static final String companyname = "companyname";
    public static final String iam = "iam";
    public static final String position = "position";
    public static final String homecontact = "homecontact";

    private static SharedPrefrence instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private SharedPrefrence(Context appContext) {
        this.appContext = appContext;
        this.preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null context returns the existing instance. A context of another application (a new
     * process or test) gets a fresh instance over that application's preferences.
     */
    public static synchronized SharedPrefrence getInstance(Context context) {
        if (context == null) {
            if (instance == null) {
                throw new IllegalStateException("SharedPrefrence used before any Context was given");
            }
            return instance;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != appContext) {
            instance = new SharedPrefrence(appContext);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
