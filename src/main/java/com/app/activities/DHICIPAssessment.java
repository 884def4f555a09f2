/*
 * A form screen for an assessment that loads its layout, records an analytics screen view and sets
 * up a toolbar with an up button but no title. initData and bindControls only pass on to the base
 * class. validatingRequired checks the form's text fields in a fixed order and marks the first
 * empty one with an error.
 */
package com.app.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.adapters.CustomSpinnerAdapterIam;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

public class DHICIPAssessment extends AppActivity {
    private Toolbar toolbar;
    private ListView listUserInvites;
    private Spinner spnrFrequency;
    private EditText edtLatestBactoscan, edtNoCowsMilked, edtThermoduric,
            edtMilkProd, edtBulkMilkTemp, edtCurVol, edtWhenTempNoted, edtHrs,
            edtMins, edtComments;
    private TextView txtSaveAndContinue;
    /**
     * Three fixed labels in the order the spinner would show them.
     */
    private String[] spinnerItems = { "Item 1", "Item 2", "Item 3" };
    LinearLayout main_lay;
    CustomSpinnerAdapterIam customAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_cip_assessment);

        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();

        // Set screen name.
        mTracker.setScreenName(DHICIPAssessment.class.getSimpleName());

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Enabling home-as-up and showing home puts a back arrow in the toolbar, unlike the
            // screen after sign-up, which hides it.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        initData();
        bindControls();

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void bindControls() {
        super.bindControls();
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, so only that field gets
     * an error. For example, with the bactoscan field filled and the cows-milked field empty, only
     * edtNoCowsMilked is flagged and the method returns false. Text made only of spaces counts as
     * filled, because isEmpty does not trim.
     */
    private boolean validatingRequired() {
        String errorMsg = "";

        String EdtLatestBactoscan = edtLatestBactoscan.getText().toString();
        String EdtNoCowsMilked = edtNoCowsMilked.getText().toString();
        String EdtThermoduric = edtThermoduric.getText().toString();
        String EdtMilkProd = edtMilkProd.getText().toString();
        String EdtBulkMilkTemp = edtBulkMilkTemp.getText().toString();
        String EdtCurVol = edtCurVol.getText().toString();
        String EdtWhenTempNoted = edtWhenTempNoted.getText().toString();
        String EdtHrs = edtHrs.getText().toString();
        String EdtMins = edtMins.getText().toString();
        String EdtComments = edtComments.getText().toString();

        if (EdtLatestBactoscan.isEmpty()) {
            // The first field is flagged with the EmailErrorMessage string, while every later
            // field uses MandatoryErrorMessage.
            errorMsg = getResources().getString(R.string.EmailErrorMessage);
            edtLatestBactoscan.setError(errorMsg);
        } else if (EdtNoCowsMilked.isEmpty()) {
            errorMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtNoCowsMilked.setError(errorMsg);
        } else if (EdtThermoduric.isEmpty()) {
            errorMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtThermoduric.setError(errorMsg);
        } else if (EdtMilkProd.isEmpty()) {
            errorMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtMilkProd.setError(errorMsg);
        } else if (EdtBulkMilkTemp.isEmpty()) {
            errorMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtBulkMilkTemp.setError(errorMsg);
        } else if (EdtCurVol.isEmpty()) {
            errorMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtCurVol.setError(errorMsg);
        } else if (EdtWhenTempNoted.isEmpty()) {
            errorMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtWhenTempNoted.setError(errorMsg);
        } else if (EdtHrs.isEmpty()) {
            errorMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtHrs.setError(errorMsg);
        } else if (EdtMins.isEmpty()) {
            errorMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtMins.setError(errorMsg);
        } else if (EdtComments.isEmpty()) {
            errorMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtComments.setError(errorMsg);
        }

        // Returns true only when no branch ran and errorMsg is still ""; once any branch sets a
        // non-empty message, it returns false.
        return (!errorMsg.equalsIgnoreCase("") && errorMsg != null) ? false
                : true;
    }
}
