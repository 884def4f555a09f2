package com.app.activities;

import android.app.Application;

/**
 * Application subclass that adds nothing to the framework's own onCreate.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
