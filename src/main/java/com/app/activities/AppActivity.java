package com.app.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Each screen calls initData() and bindControls() itself from
 * onCreate, after setContentView; the base versions do nothing.
 */
public class AppActivity extends AppCompatActivity {

    /**
     * Finds the screen's views.
     */
    public void initData() {
    }

    /**
     * Fills the views and sets their listeners.
     */
    public void bindControls() {
    }

    /**
     * True when a network connection is up.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
