package com.app.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

//Activity class associated with terms of use Screen, opened from the terms link of Login
public class TermsofUse extends AppActivity {

    //Variables declaration
    private WebView webView;
    private Toolbar toolbar;

    /*OnCreate Method call when activity called for first time */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_of_use);

        //Initialising google analytics for this activity
        Tracker trackerInt = ((MyApp) getApplication()).getDefaultTracker();
        trackerInt.setScreenName(TermsofUse.class.getSimpleName());
        trackerInt.send(new HitBuilders.ScreenViewBuilder().build());

        //initialising toolbar
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //calling init data and bind methods
        initData();
        bindControls();

    }

    //Initialising views
    @Override
    public void initData() {
        super.initData();
        webView = (WebView) findViewById(R.id.webView);
    }

    //initialising action listener
    @Override
    public void bindControls() {
        super.bindControls();
        WebSettings webSettings = webView.getSettings();
        // Enable Javascript
        webSettings.setJavaScriptEnabled(true);
        final TermsofUse activity = this;
        // Keeps link navigation inside this WebView instead of handing it to a browser.
        webView.setWebViewClient(new WebViewClient() {

            // The framework's error description is shown as a toast; nothing else is done.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

        });
        // url to load (placeholder site, like the privacy policy's).
        webView.loadUrl("https://www.policy-site.example/terms-of-use");

    }

    //the up arrow in the toolbar closes the screen like Back does
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    //on back button pressed called
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
