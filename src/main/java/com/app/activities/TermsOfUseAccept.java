package com.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dataobject.InputRegister;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

/**
 * Last sign-up step, opened by LoginDetails with the String extras FirstName, LastName, Mobile,
 * Iam, Email, Password, Position and Company. It shows the terms of use; Accept registers the
 * account (LoginManager.signup) and opens Congratulations with "Email" and "Password", Decline
 * goes back to the details screen.
 */
public class TermsOfUseAccept extends AppActivity implements ServiceRedirection {

    //Variables declaration
    private Toolbar toolbar;
    private WebView webView;
    private TextView txtAccept;
    private TextView txtDecline;
    private Utility utilObj;
    private LoginManager loginManager;
    private String firstName, lastName, mobile, iam, email, password, position, company;

    /*OnCreate Method call when activity called for first time */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_of_use_accept);

        //Initialising google analytics for this activity
        Tracker trackerInt = ((MyApp) getApplication()).getDefaultTracker();
        trackerInt.setScreenName(TermsOfUseAccept.class.getSimpleName());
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

    //Initialising views and reading the details collected by LoginDetails
    @Override
    public void initData() {
        super.initData();
        webView = (WebView) findViewById(R.id.webView);
        txtAccept = (TextView) findViewById(R.id.txtAccept);
        txtDecline = (TextView) findViewById(R.id.txtDecline);
        utilObj = new Utility(this);
        // This activity receives the REGISTER_USER result.
        loginManager = new LoginManager(this, this);

        Intent intent = getIntent();
        firstName = intent.getStringExtra("FirstName");
        lastName = intent.getStringExtra("LastName");
        mobile = intent.getStringExtra("Mobile");
        iam = intent.getStringExtra("Iam");
        email = intent.getStringExtra("Email");
        password = intent.getStringExtra("Password");
        position = intent.getStringExtra("Position");
        company = intent.getStringExtra("Company");
    }

    //initialising action listener
    @Override
    public void bindControls() {
        super.bindControls();
        WebSettings webSettings = webView.getSettings();
        // Enable Javascript
        webSettings.setJavaScriptEnabled(true);
        final TermsOfUseAccept activity = this;
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

        });
        // Same terms page as TermsofUse (placeholder site).
        webView.loadUrl("https://www.policy-site.example/terms-of-use");

        //listener to accept the terms and create the account
        txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable(TermsOfUseAccept.this)) {
                    // Network Service is unavailable
                    utilObj.showAlertDialog(TermsOfUseAccept.this,
                            R.string.network_service_message_title,
                            R.string.network_service_message,
                            R.string.Ok, 0, new DialogActionCallback() {

                                @Override
                                public void doOnPositive() {
                                }

                                @Override
                                public void doOnNegative() {

                                }
                            });
                } else {
                    utilObj.startLoader(TermsOfUseAccept.this, R.drawable.image_for_rotation);
                    InputRegister inputRegister = new InputRegister();
                    inputRegister.first_name = valueOf(firstName);
                    inputRegister.last_name = valueOf(lastName);
                    inputRegister.mobile = valueOf(mobile);
                    inputRegister.i_am = valueOf(iam);
                    inputRegister.email = valueOf(email);
                    inputRegister.password = valueOf(password);
                    inputRegister.position = valueOf(position);
                    inputRegister.company = valueOf(company);
                    loginManager.signup(inputRegister);
                }
            }
        });

        //listener to decline: no account is made, back to the details screen
        txtDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // A missing extra is sent as "" rather than null.
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    //the up arrow in the toolbar closes the screen like Back does
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    //Account created: Congratulations logs the new user in with these credentials
    @Override
    public void onSuccessRedirection(int response) {
        utilObj.stopLoader();
        Intent intent = new Intent(TermsOfUseAccept.this, Congratulations.class);
        intent.putExtra("Email", email);
        intent.putExtra("Password", password);
        startActivity(intent);
        finish();
    }

    //Registration refused or failed: show the message in an alert and stay on this screen
    @Override
    public void onFailureRedirection(String msg) {
        utilObj.stopLoader();
        utilObj.showAlertDialog1(TermsOfUseAccept.this,
                R.string.network_service_message_title,
                msg == null ? "" : msg, R.string.Ok, 0,
                new DialogActionCallback() {

                    @Override
                    public void doOnPositive() {
                    }

                    @Override
                    public void doOnNegative() {

                    }
                });
    }

    //on back button pressed called
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
