/*
 * Shows the signup layout and reports a screen view to the analytics tracker under the class's
 * simple name, adding no listeners or other logic of its own.
 */
package com.app.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

public class SignUp extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);

        Tracker t = ((MyApp) getApplication()).getDefaultTracker();
        t.setScreenName(SignUp.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
