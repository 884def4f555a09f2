/*
 * Runs the first screen of a multi-step farm form. It prefills the form from the shared
 * selectedFarm object when the stored action is "Update" or "new", and checks the required fields
 * before anything leaves the screen. Next stores the step-one JSON in SharedPrefrence under
 * "StepOne", copies the values into selectedFarm and opens the second step. Save merges step one
 * with steps two and three held in selectedFarm and steps four to six from the local farm record,
 * then posts everything in the CreateFarm task. AppSharedPref's completed-screen count colours the
 * step indicators and decides which later steps can be opened. Contact fields can be filled from
 * the logged-in user's stored details or from a search dialog, and coordinates from a GPS tracker.
 */
package com.app.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.FarmData;
import com.app.dataobject.MilkingMachineCycleObjNew;
import com.app.dataobject.OutputLogin;
import com.app.dataobject.SearchListResponse;
import com.app.dataobject.UserSearch;
import com.app.fragments.HelpDialog;
import com.app.fragments.SearchDialog;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.services.GPSTracker;
import com.app.utils.AppListeners;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements four callback interfaces: onUserSelection for SearchDialog.SetUser, the two
 * redirection methods for ServiceRedirection, the four location methods for LocationListener, and
 * onResult for AppListeners.OnResultCallBack. initData and bindControls override AppActivity
 * hooks, and onCreate calls them in that order, so each runs once per activity instance.
 */
public class NewFarm extends AppActivity implements SearchDialog.SetUser, ServiceRedirection ,LocationListener,AppListeners.OnResultCallBack {
    String[] spinnerItems = {"Item 1", "Item 2", "Item 3"};
    /**
     * The region spinner shows this array, so a spinner position is an index into it. Position 0,
     * "Select", matches none of the region branches in the spinner listener, which leaves the
     * sub-region spinner on defaultSelect. Saved regions are found again by a case-insensitive
     * text search, so renaming an entry breaks the restore of farms saved under the old text.
     */
    String[] regionNames = {"Select","DairySA", "DairyNSW", "DairyTas", "GippsDairy", "MurrayDairy", "Sub_tropicalDairy", "WesternDairy", "WestVicDairy", "Other"};
    /**
     * Each sub-region array starts with "Select", so position 0 means nothing chosen. The region
     * listener picks the array and the sub-region listener reads it by position. callSetFunction
     * searches it by text, and because the search stops at the first case-insensitive match, a
     * repeated entry always restores to its earlier position.
     */
    String subRegionDairySA[] = {"Select","Non Dairy Region(SA)","Adelaide Hills(SA)","South East(Mt Gambier)(SA)", "Mid North(SA)","South East(Mt Gambier(SA)","River & Lakes(SA)", "Fleurieu Peninsula(SA)"};
    String DairyNSW[] = {"Select","Southern Riverina(NSW)","Far South Coast(NSW)","Hunter(NSW)","Nepean Hawkesbury and Central Tablelands(NSW)","Far North & Mid North Coasts NSW(NSW)","Dungog Gloucester(NSW)","Non Dairy Region(NSW)","Riverina(NSW)","Mid-Coast(NSW)","South Coast and Highlands(NSW)"};
    String DairyTas[] = {"Select","Non Dairy Region(TAS)","North East(TAS)","Central(TAS)","South(TAS)","North west(TAS)"};
    String GippsDairy[] = {"Select","East Gippsland(VIC)","South Gippsland(VIC)","Non Dairy Region(VIC)","Macallister Irrigation District (Maffra)(VIC)","West Gippsland(VIC)"};
    String MurrayDairy[] = {"Select","North-eastern Victoria(VIC)","Southern Riverina(VIC)","Northern Irrigation Region(Northern Victoria)(VIC)","Non Dairy Region(VIC)","Upper Murray(NSW)"};
    String SubtropicalDairy[] = {"Select","Far North & Mid North Coasts NSW(NSW)","Darling Downs(QLD)","Atherton Tablelands(Rockhampton)(QLD)","Central (Rockhampton)(QLD)","South East(QLD)","Wide Bay Burnett(QLD)","Non Dairy Region(QLD)"};
    String WesternDairy[] = {"Select","Harvey Irigation Area(WA)","South Coast(WA)","Non Dairy Region(WA)","Vasse(South West)(WA)"};
    String WestVicDairy[] = {"Select","Ballarat(VIC)","Warrnambool(VIC)","Non Dairy Region(VIC)","Heytsbury(VIC)","Terang(VIC)","Colac(VIC)","Non Dairy Region(QLD)"};
    String Other[] = {"Select", "New Zealand","Non Dairy Region"};
    /**
     * Holds only "Select", so while no region is chosen the sub-region spinner can report only
     * position 0.
     */
    String defaultSelect[] = {"Select"};
    /**
     * Position 0, "Select", is sent as an empty dairy_factory because getStep1Data compares the
     * chosen text against "select" ignoring case. A saved dairy_factory is restored by
     * case-insensitive text match, and text that matches no entry falls back to position 0.
     */
    String[] dairyFactory = {"Select", "A2 Dairy Products Australia Pty Ltd",
            "ACM Australian Consolidated Milk Pty Ltd", "Ashgrove Cheese Pty Ltd", "Aussie Farmers Direct",
            "Barambah Organics", "Bega Cheese Limited", "Betta Milk Co-operative Society Ltd",
            "Brownes Food Operations Pty Ltd", "Burra Foods Australia", "Camperdown Dairy Company", "Coach House Dairy",
            "Country Valley", "Dairy Farmers", "Fleurieu Milk Company", "Fonterra Australia Pty ltd",
            "Gippsland Jersey", "Harvey Fresh Dairies", "Hindmarsh Valley Dairy", "Hoogwegt Australia Pty Ltd",
            "Ivyhome Organic Dairy", "Jonesys Dairy Fresh", "Knispel Bros Pty Ltd", "Kyvalley Dairy Group Pty Ltd",
            "Lion Dairy & Drinks", "Longwarry Food Park", "Maleny Dairies", "Murray Goulburn Co-operative Co Ltd",
            "Nature's Dairy Australia Pty Ltd", "Norco Co-operative Ltd", "Organic Dairy Farmers Australia",
            "Over the Moon Dairy Pty Ltd", "Parmalat Australia Ltd", "Procal Dairies Pty Ltd",
            "Richmond Dairies Pty Ltd", "Riverina Fresh", "Saputo", "Saint David Dairy", "Schulz Organic Farms Pty Ltd",
            "South Coast Dairy", "Tweedvale Milk", "Warnambool Cheese & Butter Factory Co Ltd", "Other dairy factory"};
    /**
     * Hold the text currently chosen in the spinners, not positions. The lowercase "select"
     * matches the arrays' "Select" in every case-insensitive comparison. The sub-region listener
     * reads region to choose its array, so region has to be updated before the sub-region spinner
     * reports a selection.
     */
    private String region = "select", subRegion = "select";
    private String dairy = "select";
    /**
     * Stays empty for a new farm and is set only in the Update branch of initData; getStep1Data
     * sends it as farm_id.
     */
    private String farmId = "";
    private String technicianCompany;
    private int selectedPositionSpinner = -1;
    private Spinner spnrRegion, spnrSubRegion, spnrDairy;
    private CustomSpinnerAdapterIam regionAdapter, subregionAdappter, dairyFactoryAdapter;
    private TextView txt_primaryUseMyDetails, txt_seconmdaryUseMyDetails;
    private ImageView help, imageViewDashboard, imageViewLogout;
    private TextView txtDone;
    /**
     * True only after the primary-contact search button is pressed. Every other search button
     * clears it, so onUserSelection writes the secondary contact fields for those searches.
     */
    private boolean isPrimarySelected = true;
    /**
     * Gates onLocationChanged: a fix is written into the coordinates field only while this is
     * true, and the handler clears it after one write.
     */
    private boolean isLatLongRequired = false;
    /**
     * Session token read from SharedPrefrence in initData and sent by CreateFarm as the
     * webservice-token request header.
     */
    String authentication;
    private TextView textViewFarmName, textViewPrimaryName, textViewPrimaryMobile, textViewPrimaryRole, textViewStreetAddress, textViewTown, textViewPostCode, textViewPrimaryEmail, getPrimaryUserDetail, getSecondaryUserDetail, getFieldOfficer, txtRepresentativeSearch, txtGetCoordinates, tvTechnicianSearch;
    DataBaseHelper dataBaseHelper;
    /**
     * Writable database opened in onCreate from dataBaseHelper. The helper is closed in onDestroy,
     * so this handle must not be used after the activity is destroyed.
     */
    private SQLiteDatabase sb;
    AppSharedPref appSharedPref;
    public Utility utilObj;
    LinearLayout main_lay;
    private LoginManager loginManager;
    private LocationManager locationManager;
    private ImageView logout;
    private TextView textViewNext;
    private EditText edtPrimaryName, edtPrimaryEmail, edtSecName, edtSecEmail, edtFarmName, edtSecondaryRole, edtPrimaryRole, edtFarmAddress, edtPostalCode, edtTown, edtSupplierNumber, edtFieldOfficer, edtOfficeEmail, edtFieldCompany, edtCompanyEmail, edtCoordinates, edtTechnician, edtTechnicianEmail, edtTechnicianCompany, etRepresentativeName, edtRepresentativeEmail, edtCRCompany;
    private MaskedEditText edtPrimaryMobile, edtSecMobile, edtOfficerMobile, edtCompanyMobile, edtTechnicianMobile;

    private TextView txtScreen1, txtScreen2, txtScreen3, txtScreen4, txtScreen5, txtScreen6;

    /**
     * Sets up the screen in a fixed order. Analytics and the toolbar come first, then the
     * database, then initData to find views and prefill them, bindControls to attach listeners and
     * restore spinner choices, and finally the two progress-indicator methods that use the step
     * views initData found. Calling these methods in any other order would touch view fields that
     * are still null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_farm);
        // Reports a screen view to the application's analytics tracker under this class's simple
        // name.
        Tracker t = ((MyApp) getApplication()).getDefaultTracker();
        t.setScreenName(NewFarm.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // The helper is kept for the whole activity: the Save handler reads the locally stored
        // farm record through it, and onDestroy closes it.
        dataBaseHelper = new DataBaseHelper(this);

        sb = dataBaseHelper.getWritableDatabase();

        // getSupportActionBar can return null when the theme supplies no action bar; the check
        // keeps the title and up-arrow setup from failing in that case.
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // initData must come before bindControls, because bindControls attaches listeners to the
        // views that initData finds.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();

    }

    /**
     * Hides the keyboard for whichever view holds focus. With no focused view there is no window
     * token to pass, so the call does nothing.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Walks the view tree from the given root and gives every view that is not an EditText a touch
     * listener that hides the keyboard. Containers get the listener too and then recurse into
     * their children, so tapping anywhere outside a text box closes the keyboard. The call
     * replaces any touch listener a view already had.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            // Returning false leaves the touch unconsumed, so buttons and spinners still receive
            // their own clicks after the keyboard is hidden.
            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(NewFarm.this);
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recursion reaches nested layouts at any depth. A child EditText skips the listener,
            // but a ViewGroup child still recurses.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * Makes the step indicators 2 to 6 tappable. Each one reads the completed-screen count from
     * AppSharedPref when tapped and navigates only if the count is at least its own step number.
     * Indicator 1 gets no listener because this screen is step 1.
     */
    private void onClickScreenTexts() {

        // Example: with a stored count of 3, tapping indicator 2 or 3 calls
        // Utility.changeScreenListenerFarm with that step number, and tapping 4, 5 or 6 does
        // nothing.
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(NewFarm.this);
                int completedScreen = sharedPref.getFarmCompletedScreen();
                if (completedScreen >= 2) {
                    Utility.changeScreenListenerFarm(NewFarm.this, 2);
                }
            }
        });

        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(NewFarm.this);
                int completedScreen = sharedPref.getFarmCompletedScreen();
                if (completedScreen >= 3) {
                    Utility.changeScreenListenerFarm(NewFarm.this, 3);
                }
            }
        });

        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(NewFarm.this);
                int completedScreen = sharedPref.getFarmCompletedScreen();
                if (completedScreen >= 4) {
                    Utility.changeScreenListenerFarm(NewFarm.this, 4);
                }
            }
        });

        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(NewFarm.this);
                int completedScreen = sharedPref.getFarmCompletedScreen();
                if (completedScreen >= 5) {
                    Utility.changeScreenListenerFarm(NewFarm.this, 5);
                }
            }
        });
        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(NewFarm.this);
                int completedScreen = sharedPref.getFarmCompletedScreen();
                if (completedScreen >= 6) {
                    Utility.changeScreenListenerFarm(NewFarm.this, 6);
                }
            }
        });
    }

    /**
     * Colours the step indicators green with white text up to the stored completed-screen count.
     * Indicator 1 is never changed here, and a count of 0, 1 or anything above 6 matches no branch
     * and leaves all indicators as the layout drew them.
     */
    private void checkProgressBarStatus() {
        AppSharedPref sharedPref = new AppSharedPref(this);
        int completedScreen = sharedPref.getFarmCompletedScreen();

        // Each branch repeats the previous one and adds one more indicator. For example, a count
        // of 4 turns indicators 2, 3 and 4 green and leaves 5 and 6 unchanged.
        if (completedScreen == 2) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
        } else if (completedScreen == 3) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));

            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
        } else if (completedScreen == 4) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));

            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));

            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));

        } else if (completedScreen == 5) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));

            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));

            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));

            txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen5.setTextColor(getResources().getColor(R.color.white));
        } else if (completedScreen == 6) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));

            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));

            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));

            txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen5.setTextColor(getResources().getColor(R.color.white));


            txtScreen6.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen6.setTextColor(getResources().getColor(R.color.white));

        }
    }

    /**
     * Finds the views, builds the spinner adapters, reads the action and token from
     * SharedPrefrence, and prefills the fields from AppInstance's selectedFarm. The spinners
     * themselves are restored later in bindControls, after their listeners exist.
     */
    @Override
    public void initData() {
        super.initData();

        help = (ImageView) findViewById(R.id.help);
        txtScreen1 = (TextView) findViewById(R.id.textViewScreen1);
        txtScreen2 = (TextView) findViewById(R.id.textViewScreen2);
        txtScreen3 = (TextView) findViewById(R.id.textViewScreen3);
        txtScreen4 = (TextView) findViewById(R.id.textViewScreen4);
        txtScreen5 = (TextView) findViewById(R.id.textViewScreen5);
        txtScreen6 = (TextView) findViewById(R.id.textViewScreen6);

        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        // Done before the other lookups so that every view under main_lay, including ones found
        // afterwards, already hides the keyboard on touch.
        setupUI(main_lay);

        appSharedPref = new AppSharedPref(this);
        // The stored action decides the mode: "Update" (any case) loads an existing farm, "new"
        // (any case) refills from selectedFarm, and any other value leaves the fields empty.
        action = SharedPrefrence.getInstance(this).getString("Action");
        authentication = SharedPrefrence.getInstance(this).getString("webservice_token");
        // LoginManager receives this activity for both constructor arguments; the activity
        // implements ServiceRedirection, whose two methods stop the loader and finish.
        loginManager = new LoginManager(this, this);
        utilObj = new Utility(this);

        logout = (ImageView) findViewById(R.id.logout);
        textViewNext = (TextView) findViewById(R.id.textViewNext);
        textViewFarmName = (TextView) findViewById(R.id.textViewFarmName);
        textViewPrimaryName = (TextView) findViewById(R.id.textViewPrimaryName);
        textViewPrimaryMobile = (TextView) findViewById(R.id.textViewPrimaryMobile);
        textViewPrimaryRole = (TextView) findViewById(R.id.textViewPrimaryRole);
        textViewStreetAddress = (TextView) findViewById(R.id.textViewStreetAddress);
        textViewTown = (TextView) findViewById(R.id.textViewTown);
        textViewPostCode = (TextView) findViewById(R.id.textViewPostCode);
        textViewPrimaryEmail = (TextView) findViewById(R.id.textViewPrimaryEmail);
        txtDone = (TextView) findViewById(R.id.textViewSave);
        getPrimaryUserDetail = (TextView) findViewById(R.id.getPrimaryUserDetail);
        getSecondaryUserDetail = (TextView) findViewById(R.id.getSecondaryUserDetail);
        txt_primaryUseMyDetails = (TextView) findViewById(R.id.txtview_primaryUseMyDetail);
        txt_seconmdaryUseMyDetails = (TextView) findViewById(R.id.txtview_secondaryUseMyDetail);
        edtPrimaryName = (EditText) findViewById(R.id.edtPrimaryName);
        edtPrimaryEmail = (EditText) findViewById(R.id.edtPrimaryEmail);
        edtPrimaryMobile = (MaskedEditText) findViewById(R.id.edtPrimaryMobile);
        edtSecName = (EditText) findViewById(R.id.edtSecName);
        edtSecEmail = (EditText) findViewById(R.id.edtSecEmail);
        edtSecMobile = (MaskedEditText) findViewById(R.id.edtSecMobile);
        edtFarmName = (EditText) findViewById(R.id.edtFarmName);
        edtSecondaryRole = (EditText) findViewById(R.id.edtSecondaryRole);
        edtPrimaryRole = (EditText) findViewById(R.id.edtPrimaryRole);
        edtFarmAddress = (EditText) findViewById(R.id.edtFarmAddress);
        edtPostalCode = (EditText) findViewById(R.id.edtPostalCode);
        edtTown = (EditText) findViewById(R.id.edtTown);
        edtSupplierNumber = (EditText) findViewById(R.id.edtSupplierNumber);
        edtFieldOfficer = (EditText) findViewById(R.id.edtFieldOfficer);
        edtOfficerMobile = (MaskedEditText) findViewById(R.id.edtOfficerMobile);
        edtOfficeEmail = (EditText) findViewById(R.id.edtOfficeEmail);
        edtFieldCompany = (EditText) findViewById(R.id.edtFieldCompany);
        edtCompanyMobile = (MaskedEditText) findViewById(R.id.edtCompanyMobile);
        edtCompanyEmail = (EditText) findViewById(R.id.edtFieldCompanyEmail);
        edtCoordinates = (EditText) findViewById(R.id.edtCoordinates);
        edtTechnician = (EditText) findViewById(R.id.edtTechnician);
        edtTechnicianMobile = (MaskedEditText) findViewById(R.id.edtTechnicianMobile);
        edtTechnicianEmail = (EditText) findViewById(R.id.edtTechnicianEmail);
        edtTechnicianCompany = (EditText) findViewById(R.id.edtTechnicianCompany);
        tvTechnicianSearch = (TextView) findViewById(R.id.tvTechnicianSearch);
        txtRepresentativeSearch = (TextView) findViewById(R.id.txtRepresentativeSearch);
        getFieldOfficer = (TextView) findViewById(R.id.getFieldOfficer);
        etRepresentativeName = (EditText) findViewById(R.id.etRepresentativeName);
        edtRepresentativeEmail = (EditText) findViewById(R.id.edtRepresentativeEmail);
        edtCRCompany = (EditText) findViewById(R.id.edtCRCompany);
        spnrRegion = (Spinner) findViewById(R.id.spnrRegion);
        spnrSubRegion = (Spinner) findViewById(R.id.spnrSubRegion);

        txtGetCoordinates = (TextView) findViewById(R.id.txtGetCoordinates);


        // The region and dairy adapters are built once here. The sub-region adapter is rebuilt by
        // the region listener each time the region changes.
        regionAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), regionNames);
        // The sub-region spinner starts with only "Select" until the region listener swaps in the
        // chosen region's array.
        subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), defaultSelect);
        imageViewDashboard = (ImageView) findViewById(R.id.dashboard);
        imageViewLogout = (ImageView) findViewById(R.id.logout);
        spnrDairy = (Spinner) findViewById(R.id.spnrDairy);
        dairyFactoryAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), dairyFactory);



        // Marks the labels of the fields that validatingRequired checks as required. Keep these
        // labels in step with the checks there.
        utilObj.setRedMarkedField(textViewFarmName, "Farm Name");
        utilObj.setRedMarkedField(textViewPrimaryName, "Name");
        utilObj.setRedMarkedField(textViewPrimaryRole, "Role/Position");
        utilObj.setRedMarkedField(textViewPrimaryMobile, "Mobile");
        utilObj.setRedMarkedField(textViewPrimaryEmail, "Email");
        utilObj.setRedMarkedField(textViewStreetAddress, "Street Address");
        utilObj.setRedMarkedField(textViewTown, "Town");
        utilObj.setRedMarkedField(textViewPostCode, "Post Code");


        // Update mode relabels the save button and copies every contact, address and coordinate
        // field from selectedFarm. The primary name joins first and last name directly, while the
        // other people go through fullName, which skips null parts and trims.
        if (action.equalsIgnoreCase("Update")) {
            txtDone.setText("Update and Exit");
            // Only the Update branch sets farmId, so a farm created under "new" sends an empty
            // farm_id.
            farmId = AppInstance.getAppInstance().selectedFarm.farm_id;
            edtFieldCompany.setText(AppInstance.getAppInstance().selectedFarm.field_officer.company);
            edtFarmName.setText(AppInstance.getAppInstance().selectedFarm.farm_name);
            // getStep1Data stores the whole name in first_name and clears last_name. A saved
            // primary name of "A B" therefore reopens as "A B " with a trailing space, which
            // validatingRequired trims away before sending.
            edtPrimaryName.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.first_name + " " + AppInstance.getAppInstance().selectedFarm.primary_contact.last_name);
            edtPrimaryRole.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.role);
            edtPrimaryMobile.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.mobile);
            edtPrimaryEmail.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.email);
            // fullName turns a null part into an empty string before joining with a space and
            // trimming. With first "A" and last null, the field shows "A".
            edtSecName.setText(fullName(AppInstance.getAppInstance().selectedFarm.secondary_contact.first_name, AppInstance.getAppInstance().selectedFarm.secondary_contact.last_name));
            edtSecondaryRole.setText(AppInstance.getAppInstance().selectedFarm.secondary_contact.role);
            edtSecMobile.setText(AppInstance.getAppInstance().selectedFarm.secondary_contact.mobile);
            edtSecEmail.setText(AppInstance.getAppInstance().selectedFarm.secondary_contact.email);
            edtFarmAddress.setText(AppInstance.getAppInstance().selectedFarm.farm_address);
            edtTown.setText(AppInstance.getAppInstance().selectedFarm.farm_town);
            edtPostalCode.setText(AppInstance.getAppInstance().selectedFarm.farm_post_code);
            edtCoordinates.setText(AppInstance.getAppInstance().selectedFarm.farm_gps_cordinates);
            edtSupplierNumber.setText(AppInstance.getAppInstance().selectedFarm.supplier_no);
            edtFieldOfficer.setText(fullName(AppInstance.getAppInstance().selectedFarm.field_officer.first_name, AppInstance.getAppInstance().selectedFarm.field_officer.last_name));
            edtOfficerMobile.setText(AppInstance.getAppInstance().selectedFarm.field_officer.mobile);
            edtOfficeEmail.setText(AppInstance.getAppInstance().selectedFarm.field_officer.email);
            edtTechnician.setText(fullName(AppInstance.getAppInstance().selectedFarm.machine_technician.first_name, AppInstance.getAppInstance().selectedFarm.machine_technician.last_name));
            edtTechnicianMobile.setText(AppInstance.getAppInstance().selectedFarm.machine_technician.mobile);
            edtTechnicianEmail.setText(AppInstance.getAppInstance().selectedFarm.machine_technician.email);
            edtTechnicianCompany.setText(AppInstance.getAppInstance().selectedFarm.machine_technician.company);
            etRepresentativeName.setText(fullName(AppInstance.getAppInstance().selectedFarm.chemical_representative.first_name, AppInstance.getAppInstance().selectedFarm.chemical_representative.last_name));
            edtCompanyMobile.setText(AppInstance.getAppInstance().selectedFarm.chemical_representative.mobile);
            edtRepresentativeEmail.setText(AppInstance.getAppInstance().selectedFarm.chemical_representative.email);
            edtCRCompany.setText(AppInstance.getAppInstance().selectedFarm.chemical_representative.company);
        } else if (action.equalsIgnoreCase("new")) {
            edtFarmName.setText(AppInstance.getAppInstance().selectedFarm.farm_name);
            edtPrimaryName.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.first_name + " " + AppInstance.getAppInstance().selectedFarm.primary_contact.last_name);
            edtPrimaryRole.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.role);
            edtPrimaryMobile.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.mobile);
            edtPrimaryEmail.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.email);
            edtSecName.setText(fullName(AppInstance.getAppInstance().selectedFarm.secondary_contact.first_name, AppInstance.getAppInstance().selectedFarm.secondary_contact.last_name));
            edtSecondaryRole.setText(AppInstance.getAppInstance().selectedFarm.secondary_contact.role);
            edtSecMobile.setText(AppInstance.getAppInstance().selectedFarm.secondary_contact.mobile);
            edtSecEmail.setText(AppInstance.getAppInstance().selectedFarm.secondary_contact.email);
            edtFarmAddress.setText(AppInstance.getAppInstance().selectedFarm.farm_address);
            edtTown.setText(AppInstance.getAppInstance().selectedFarm.farm_town);
            edtPostalCode.setText(AppInstance.getAppInstance().selectedFarm.farm_post_code);
            edtCoordinates.setText(AppInstance.getAppInstance().selectedFarm.farm_gps_cordinates);
            edtSupplierNumber.setText(AppInstance.getAppInstance().selectedFarm.supplier_no);
            edtFieldOfficer.setText(fullName(AppInstance.getAppInstance().selectedFarm.field_officer.first_name, AppInstance.getAppInstance().selectedFarm.field_officer.last_name));
            edtOfficerMobile.setText(AppInstance.getAppInstance().selectedFarm.field_officer.mobile);
            edtOfficeEmail.setText(AppInstance.getAppInstance().selectedFarm.field_officer.email);
            edtTechnician.setText(fullName(AppInstance.getAppInstance().selectedFarm.machine_technician.first_name, AppInstance.getAppInstance().selectedFarm.machine_technician.last_name));
            edtTechnicianMobile.setText(AppInstance.getAppInstance().selectedFarm.machine_technician.mobile);
            edtTechnicianEmail.setText(AppInstance.getAppInstance().selectedFarm.machine_technician.email);
            edtTechnicianCompany.setText(AppInstance.getAppInstance().selectedFarm.machine_technician.company);
            etRepresentativeName.setText(fullName(AppInstance.getAppInstance().selectedFarm.chemical_representative.first_name, AppInstance.getAppInstance().selectedFarm.chemical_representative.last_name));
            edtCompanyMobile.setText(AppInstance.getAppInstance().selectedFarm.chemical_representative.mobile);
            edtRepresentativeEmail.setText(AppInstance.getAppInstance().selectedFarm.chemical_representative.email);
            edtCRCompany.setText(AppInstance.getAppInstance().selectedFarm.chemical_representative.company);
        }

    }

    /**
     * Attaches every listener, then at the end restores the dairy and region spinners from
     * selectedFarm. The restore has to come after the listeners are set so that picking the saved
     * region also loads its sub-region list and saved sub-region.
     */
    @Override
    public void bindControls() {
        super.bindControls();

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDialog helpDialog = new HelpDialog();


                Bundle b = new Bundle();
                // The help dialog gets its content key through the "HelpId" argument, taken from
                // Constants.HelpId.NEW_FARM.
                b.putString("HelpId", Constants.HelpId.NEW_FARM);
                helpDialog.setArguments(b);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");

            }
        });

        // Adapters are attached before the listeners below. The spinners then report their first
        // selection, position 0 ("Select"), which sets region, subRegion and dairy to "Select".
        spnrRegion.setAdapter(regionAdapter);
        spnrSubRegion.setAdapter(subregionAdappter);
        spnrDairy.setAdapter(dairyFactoryAdapter);

        textViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validatingRequired also copies every field into the member strings that
                // getStep1Data reads, so it must run before getStep1Data or the payload would use
                // old or null values.
                if (validatingRequired()) {
                    // The step-one JSON is kept under the "StepOne" key so that later steps can
                    // read it after this screen is left.
                    SharedPrefrence.getInstance(NewFarm.this).saveString("StepOne", getStep1Data());
                    Intent intent = new Intent(NewFarm.this, NewFarmStep2.class);
                    // Opens step two with request code 100.
                    startActivityForResult(intent, 100);


                    // Raises the completed-screen count to 1 but never lowers it, so returning to
                    // step one after finishing later steps keeps those steps reachable.
                    if (appSharedPref.getFarmCompletedScreen() < 1) {
                        appSharedPref.setFarmCompletedScreen(1);
                    }

                }
            }
        });

        // Copies the logged-in user's stored name, role, mobile and email into the primary
        // contact. It refuses only when the secondary contact already carries both the same email
        // and the same mobile, so one person cannot fill both slots.
        txt_primaryUseMyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OutputLogin outputLogin = AppInstance.getAppInstance().outputLogin;
                String secondaryEmail = edtSecEmail.getText().toString();
                String secondaryMobile = edtSecMobile.getText().toString().trim();
                // Spaces are removed before comparing because the masked mobile field inserts
                // them. For example, "12 34" becomes "1234" and can match a stored "1234".
                if (secondaryMobile.contains(" ")) {
                    secondaryMobile = secondaryMobile.replace(" ", "");
                }
                String mobileNo = SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.mobilenumber);
                mobileNo = mobileNo.trim();
                if (mobileNo.contains(" ")) {
                    mobileNo = mobileNo.replace(" ", "");
                }
                // If the secondary email and mobile are both empty, nothing can clash, so the
                // details are copied without a check. If either is filled, the match test below
                // runs.
                if (!(secondaryEmail.isEmpty() && secondaryMobile.isEmpty())) {
                    // Both values must match to block the copy. Email is compared ignoring case,
                    // and a secondary contact with the same email but a different mobile is still
                    // allowed.
                    if (secondaryEmail.equalsIgnoreCase(SharedPrefrence.getInstance(NewFarm.this).getString("loggedemail")) && secondaryMobile.equalsIgnoreCase(mobileNo)) {
                        Toast.makeText(NewFarm.this, "Primary and Secondary user cannot be same", Toast.LENGTH_SHORT).show();
                    } else {
                        edtPrimaryName.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.firstname) + " " + SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.lastname));
                        edtPrimaryRole.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.iam));
                        edtPrimaryMobile.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.mobilenumber));
                        edtPrimaryEmail.setText(SharedPrefrence.getInstance(NewFarm.this).getString("loggedemail"));
                    }
                } else {
                    edtPrimaryName.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.firstname) + " " + SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.lastname));
                    edtPrimaryRole.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.iam));
                    edtPrimaryMobile.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.mobilenumber));
                    edtPrimaryEmail.setText(SharedPrefrence.getInstance(NewFarm.this).getString("loggedemail"));
                }

            }


        });
        // Mirror of the primary button. It checks the primary contact's email and mobile, with
        // spaces removed, against the logged-in user before copying the user's details into the
        // secondary contact.
        txt_seconmdaryUseMyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OutputLogin outputLogin = AppInstance.getAppInstance().outputLogin;
                String primaryEmail = edtPrimaryEmail.getText().toString();
                String primaryMobile = edtPrimaryMobile.getText().toString().trim();

                if (primaryMobile.contains(" ")) {
                    primaryMobile = primaryMobile.replace(" ", "");
                }

                String mobileNo = SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.mobilenumber);
                mobileNo = mobileNo.trim();

                if (mobileNo.contains(" ")) {
                    mobileNo = mobileNo.replace(" ", "");
                }
                if (!(primaryEmail.isEmpty() && primaryMobile.isEmpty())) {
                    if (primaryEmail.equalsIgnoreCase(SharedPrefrence.getInstance(NewFarm.this).getString("loggedemail")) && primaryMobile.equalsIgnoreCase(mobileNo)) {
                        Toast.makeText(NewFarm.this, "Primary and Secondary user cannot be same", Toast.LENGTH_SHORT).show();
                    } else {
                        edtSecName.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.firstname) + " " + SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.lastname));
                        edtSecondaryRole.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.iam));
                        edtSecMobile.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.mobilenumber));
                        edtSecEmail.setText(SharedPrefrence.getInstance(NewFarm.this).getString("loggedemail"));
                    }
                } else {
                    edtSecName.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.firstname) + " " + SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.lastname));
                    edtSecondaryRole.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.iam));
                    edtSecMobile.setText(SharedPrefrence.getInstance(NewFarm.this).getString(SharedPrefrence.mobilenumber));
                    edtSecEmail.setText(SharedPrefrence.getInstance(NewFarm.this).getString("loggedemail"));
                }
            }
        });

        // Reads the position at once when fine location is already granted. Otherwise it asks for
        // permission, and onRequestPermissionsResult calls showGPS when permission is given.
        txtGetCoordinates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(NewFarm.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    showGPS();
                } else {
                    // Asks for fine and coarse location together under request code 123, the code
                    // onRequestPermissionsResult switches on. That handler requires both
                    // permissions, although this click checks only the fine one.
                    ActivityCompat.requestPermissions(NewFarm.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            123);
                }

            }

        });

        // Stores the chosen factory name by position. getStep1Data later turns "Select" into an
        // empty value.
        spnrDairy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("region", dairyFactory[i]);
                dairy = dairyFactory[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.e("Shiva", "On nothing selected");
            }
        });

        // On each region change, swaps the sub-region spinner to the array for that region. For a
        // real region it also stores the region in selectedFarm and reselects the saved
        // sub-region.
        spnrRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("region", regionNames[i]);
                region = regionNames[i];
                // The comparisons ignore case and must match the regionNames entries exactly. An
                // entry added to regionNames without a branch here falls to the else branch and
                // shows only "Select".
                if (region.equalsIgnoreCase("DairySA")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), subRegionDairySA);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    AppInstance.getAppInstance().selectedFarm.region = region;
                    // Runs after setAdapter so that the restored sub-region index applies to the
                    // new list; setting the adapter first resets the spinner to position 0.
                    callSetFunction();
                } else if (region.equalsIgnoreCase("DairyNSW")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), DairyNSW);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    AppInstance.getAppInstance().selectedFarm.region = region;
                    callSetFunction();
                } else if (region.equalsIgnoreCase("DairyTas")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), DairyTas);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    AppInstance.getAppInstance().selectedFarm.region = region;
                    callSetFunction();
                } else if (region.equalsIgnoreCase("GippsDairy")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), GippsDairy);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    AppInstance.getAppInstance().selectedFarm.region = region;
                    callSetFunction();
                } else if (region.equalsIgnoreCase("MurrayDairy")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), MurrayDairy);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    AppInstance.getAppInstance().selectedFarm.region = region;
                    callSetFunction();
                } else if (region.equalsIgnoreCase("Sub_tropicalDairy")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), SubtropicalDairy);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    AppInstance.getAppInstance().selectedFarm.region = region;
                    callSetFunction();
                } else if (region.equalsIgnoreCase("WesternDairy")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), WesternDairy);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    AppInstance.getAppInstance().selectedFarm.region = region;
                    callSetFunction();
                } else if (region.equalsIgnoreCase("WestVicDairy")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), WestVicDairy);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    AppInstance.getAppInstance().selectedFarm.region = region;
                    callSetFunction();
                } else if (region.equalsIgnoreCase("Other")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), Other);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    AppInstance.getAppInstance().selectedFarm.region = region;
                    callSetFunction();
                } else {
                    // "Select", or any unmatched text, leaves the one-entry default list.
                    // selectedFarm.region is not updated in this case, so its previous value
                    // stays.
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), defaultSelect);
                    spnrSubRegion.setAdapter(subregionAdappter);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Turns the sub-region position into text using the array that matches the current region.
        // The positions are always in range because the region listener built the adapter from
        // that same array.
        spnrSubRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (region.equalsIgnoreCase("DairySA")) {
                    subRegion = subRegionDairySA[i];
                } else if (region.equalsIgnoreCase("DairyNSW")) {
                    subRegion = DairyNSW[i];
                } else if (region.equalsIgnoreCase("DairyTas")) {
                    subRegion = DairyTas[i];
                } else if (region.equalsIgnoreCase("GippsDairy")) {
                    subRegion = GippsDairy[i];
                } else if (region.equalsIgnoreCase("MurrayDairy")) {
                    subRegion = MurrayDairy[i];
                } else if (region.equalsIgnoreCase("Sub_tropicalDairy")) {
                    subRegion = SubtropicalDairy[i];
                } else if (region.equalsIgnoreCase("WesternDairy")) {
                    subRegion = WesternDairy[i];
                } else if (region.equalsIgnoreCase("WestVicDairy")) {
                    subRegion = WestVicDairy[i];
                } else if (region.equalsIgnoreCase("Other")) {
                    subRegion = Other[i];
                } else {
                    // Reached only while no known region is chosen. The adapter then holds
                    // defaultSelect, so only position 0 arrives, and subRegionDairySA[0] gives
                    // "Select".
                    subRegion = subRegionDairySA[i];
                }
                Log.e("subregion", subRegion);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Each search button records which block the next result fills: 1 primary, 2 secondary, 3
        // technician, 4 chemical representative, 5 field officer. onResult switches on this
        // number.
        getPrimaryUserDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSearchPosition = 1;
                isPrimarySelected = true;
                searchFragment();
            }
        });
        getSecondaryUserDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSearchPosition = 2;
                isPrimarySelected = false;
                searchFragment();
            }
        });


        // The technician, representative and field officer searches also clear isPrimarySelected,
        // so a result through onUserSelection lands in the secondary contact fields rather than
        // the block named here.
        tvTechnicianSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSearchPosition = 3;
                isPrimarySelected = false;
                searchFragment();
            }
        });

        txtRepresentativeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSearchPosition = 4;
                isPrimarySelected = false;
                searchFragment();
            }
        });
        getFieldOfficer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSearchPosition = 5;
                isPrimarySelected = false;
                searchFragment();
            }
        });

        // Save: checks the network, validates, starts the loader, assembles the full farm payload
        // and posts it. Steps two and three come from selectedFarm, steps four to six from the
        // locally stored farm record. Each later step is built in its own try block, so a failure
        // there drops only that step from the payload.
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no network it only shows an alert and returns. Both dialog callbacks are
                // empty, so the form stays as it was.
                if (!(isNetworkAvailable(NewFarm.this))) {
                    Utility.showAlertDialog(NewFarm.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0, new DialogActionCallback() {
                        @Override
                        public void doOnPositive() {

                        }

                        @Override
                        public void doOnNegative() {

                        }
                    });
                } else {

                    // As with Next, validation fills the member strings that getStep1Data reads.
                    if (validatingRequired()) {

                        utilObj.startLoader(NewFarm.this, R.drawable.image_for_rotation);
                        try {


                            // data1 already holds {"farmStep1": ..., "user_id": ...}; the later
                            // steps are added as sibling keys of jsonObject1.
                            String data1 = getStep1Data();
                            JSONObject jsonObject1 = new JSONObject(data1);

                            // Step two is sent only when selectedFarm holds step-two data;
                            // otherwise the key is absent from the payload.
                            if (AppInstance.getAppInstance().selectedFarm.farmStep2 != null) {
                                JSONObject parameterObject2 = new JSONObject();
                                parameterObject2.put("dairy_type", AppInstance.getAppInstance().selectedFarm.farmStep2.dairy_type);
                                parameterObject2.put("air_injector", AppInstance.getAppInstance().selectedFarm.farmStep2.air_injector);
                                parameterObject2.put("no_of_units", AppInstance.getAppInstance().selectedFarm.farmStep2.no_of_units);
                                parameterObject2.put("milk_line_size", AppInstance.getAppInstance().selectedFarm.farmStep2.milk_line_size);

                                jsonObject1.put("farmStep2", parameterObject2);
                            }

                            // Builds step three from three lists: farm_hws, farm_cleanings and
                            // farm_tank. An empty or null list is sent as blank rows instead of
                            // being left out.
                            if (AppInstance.getAppInstance().selectedFarm.farmStep3 != null) {
                                JSONObject parameterObject = new JSONObject();

                                JSONArray jsonArray = new JSONArray();
                                JSONObject jsonObject;
                                // For each stored hot-water entry only volume and temp are sent;
                                // reading and capacity always go out empty.
                                if (AppInstance.getAppInstance().selectedFarm.farmStep3.farm_hws != null && AppInstance.getAppInstance().selectedFarm.farmStep3.farm_hws.size() > 0) {
                                    for (int i = 0; i < AppInstance.getAppInstance().selectedFarm.farmStep3.farm_hws.size(); i++) {
                                        jsonObject = new JSONObject();
                                        jsonObject.put("reading", "");
                                        jsonObject.put("volume", AppInstance.getAppInstance().selectedFarm.farmStep3.farm_hws.get(i).volume);
                                        jsonObject.put("capacity", "");
                                        jsonObject.put("temp", AppInstance.getAppInstance().selectedFarm.farmStep3.farm_hws.get(i).temp);
                                        jsonArray.put(jsonObject);
                                    }
                                } else {
                                    // With no stored entries, two blank rows are sent, so the
                                    // server always receives at least two hot-water rows.
                                    for (int j = 0; j < 2; j++) {
                                        jsonObject = new JSONObject();
                                        jsonObject.put("reading", "");
                                        jsonObject.put("volume", "");
                                        jsonObject.put("capacity", "");
                                        jsonObject.put("temp", "");
                                        jsonArray.put(jsonObject);
                                    }
                                }

                                JSONArray jsonArray1 = new JSONArray();
                                // Only the first cleaning entry is used, and only its reading.
                                // With none stored, a single blank row is sent.
                                if (AppInstance.getAppInstance().selectedFarm.farmStep3.farm_cleanings != null && AppInstance.getAppInstance().selectedFarm.farmStep3.farm_cleanings.size() > 0) {
                                    jsonObject = new JSONObject();

                                    jsonObject.put("reading", AppInstance.getAppInstance().selectedFarm.farmStep3.farm_cleanings.get(0).reading);
                                    jsonObject.put("volume", "");
                                    jsonObject.put("capacity", "");
                                    jsonObject.put("temp", "");
                                    jsonArray1.put(jsonObject);
                                } else {
                                    jsonObject = new JSONObject();
                                    jsonObject.put("reading", "");
                                    jsonObject.put("volume", "");
                                    jsonObject.put("capacity", "");
                                    jsonObject.put("temp", "");
                                    jsonArray1.put(jsonObject);
                                }

                                // Tank rows carry all four values. With no stored tanks, two blank
                                // rows are sent, as for hot water.
                                JSONArray jsonArray2 = new JSONArray();
                                jsonObject = new JSONObject();
                                if (AppInstance.getAppInstance().selectedFarm.farmStep3.farm_tank != null && AppInstance.getAppInstance().selectedFarm.farmStep3.farm_tank.size() > 0) {
                                    for (int i = 0; i < AppInstance.getAppInstance().selectedFarm.farmStep3.farm_tank.size(); i++) {
                                        JSONObject jsonObject2 = new JSONObject();
                                        jsonObject2.put("reading", AppInstance.getAppInstance().selectedFarm.farmStep3.farm_tank.get(i).reading);
                                        jsonObject2.put("volume", AppInstance.getAppInstance().selectedFarm.farmStep3.farm_tank.get(i).volume);
                                        jsonObject2.put("capacity", AppInstance.getAppInstance().selectedFarm.farmStep3.farm_tank.get(i).capacity);
                                        jsonObject2.put("temp", AppInstance.getAppInstance().selectedFarm.farmStep3.farm_tank.get(i).temp);
                                        jsonArray2.put(jsonObject2);
                                    }
                                } else {
                                    for (int i = 0; i < 2; i++) {
                                        jsonObject = new JSONObject();
                                        jsonObject.put("reading", "");
                                        jsonObject.put("volume", "");
                                        jsonObject.put("capacity", "");
                                        jsonObject.put("temp", "");
                                        jsonArray2.put(jsonObject);
                                    }
                                }

                                // The three arrays go under farmStep3 whichever branches built
                                // them.
                                parameterObject.put("farm_hws", jsonArray);
                                parameterObject.put("farm_cleanings", jsonArray1);
                                parameterObject.put("farm_tank", jsonArray2);
                                jsonObject1.put("farmStep3", parameterObject);
                            }

                            {
                                // Step four comes only from the locally stored record for the
                                // selected farm_id, not from selectedFarm.
                                try {
                                    ArrayList<FarmData> farmDataList = dataBaseHelper.getFarmData(AppInstance.getAppInstance().selectedFarm.farm_id);
                                    if (farmDataList != null && farmDataList.size() > 0) {
                                        String data = farmDataList.get(0).getFarmData();
                                        JSONObject farmDataJson = new JSONObject(data);
                                        // getString throws when the record has no farmStep4 key.
                                        // The catch below then skips step four, and the payload
                                        // leaves it out.
                                        String farmStep4 = farmDataJson.getString("farmStep4");

                                        // Text that is empty or reads "null" in any case is
                                        // skipped, so an unset step four is not sent.
                                        if (null != farmStep4 && !farmStep4.isEmpty() && !farmStep4.equalsIgnoreCase("null")) {
                                            JSONObject jsonObject = new JSONObject(farmStep4);
                                            // Step four is parsed and then put back as a JSON
                                            // string, while steps five and six are put as nested
                                            // objects.
                                            jsonObject1.put("farmStep4", jsonObject.toString());
                                        }

                                    } else {
                                        // With no local record, farmStep4 is sent as an empty
                                        // string.
                                        jsonObject1.put("farmStep4", "");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                            // Step five: with a local record, only the reference number and the
                            // first two wash tanks are copied from it. With no record, the default
                            // built by getStep5Data is sent.
                            try {
                                ArrayList<FarmData> farmDataList = dataBaseHelper.getFarmData(AppInstance.getAppInstance().selectedFarm.farm_id);
                                String step5 = "";
                                if (farmDataList != null && farmDataList.size() > 0) {
                                    String data = farmDataList.get(0).getFarmData();
                                    JSONObject farmDataJson = new JSONObject(data);
                                    String farmStep5 = farmDataJson.getString("farmStep5");

                                    // The test checks that the stored step-five text is non-null
                                    // and non-empty, and that the whole record text is not "null".
                                    if (null != farmStep5 && !farmStep5.isEmpty() && !data.equalsIgnoreCase("null")) {

                                        JSONObject jsonObject = new JSONObject(farmStep5);


                                        // getString and getJSONArray throw if the stored step
                                        // lacks these keys, and the catch then drops step five
                                        // from the payload.
                                        String refrenceNo = jsonObject.getString("reference_number");
                                        JSONArray washTanks = jsonObject.getJSONArray("wash_tanks");
                                        JSONArray washJsArray = new JSONArray();
                                        JSONObject washTankJsObject = new JSONObject();
                                        // Exactly the first two wash tanks are copied. A stored
                                        // list with fewer than two makes get(1) throw, and step
                                        // five is dropped; entries after the second are never
                                        // sent.
                                        washJsArray.put(washTanks.get(0));
                                        washJsArray.put(washTanks.get(1));

                                        washTankJsObject.put("wash_tanks", washJsArray);
                                        washTankJsObject.put("reference_number", refrenceNo);
                                        jsonObject1.put("farmStep5", washTankJsObject);
                                    }


                                } else {
                                    // getStep5Data always describes two wash tanks with one cycle
                                    // each and an empty reference_number.
                                    step5 = getStep5Data();
                                    jsonObject1.put("farmStep5", new JSONObject(step5));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Step six follows the same pattern as step five but carries no
                            // reference number: the first two stored wash tanks, or the default
                            // from getStep6Data.
                            try {
                                ArrayList<FarmData> farmDataList = dataBaseHelper.getFarmData(AppInstance.getAppInstance().selectedFarm.farm_id);
                                String step6 = "";
                                if (farmDataList != null && farmDataList.size() > 0) {
                                    String data = farmDataList.get(0).getFarmData();
                                    JSONObject farmDataJson = new JSONObject(data);
                                    String farmStep6 = farmDataJson.getString("farmStep6");

                                    // Unlike steps four and five, there is no check for the text
                                    // "null" here. That text fails to parse as an object, the
                                    // catch runs and step six is dropped.
                                    if (null != farmStep6 && !farmStep6.isEmpty()) {

                                        JSONObject jsonObject = new JSONObject(farmStep6);
                                        JSONArray washTanks = jsonObject.getJSONArray("wash_tanks");
                                        JSONArray washJsArray = new JSONArray();
                                        JSONObject washTankJsObject = new JSONObject();
                                        washJsArray.put(washTanks.get(0));
                                        washJsArray.put(washTanks.get(1));
                                        washTankJsObject.put("wash_tanks", washJsArray);
                                        jsonObject1.put("farmStep6", washTankJsObject);
                                    }
                                } else {
                                    // With no local record, step six gets the default two-tank
                                    // structure from getStep6Data.
                                    step6 = getStep6Data();
                                    jsonObject1.put("farmStep6", new JSONObject(step6));
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // One endpoint serves both create and update; the farm_id inside
                            // farmStep1 separates them, and it is empty for a new farm.
                            String urlCreateFarm = Constants.WebServices.WS_BASE_URL + "Farm/createUpdateFarm";
                            // The request runs off the UI thread. The loader started above is
                            // stopped in onPostExecute.
                            CreateFarm createFarm = new CreateFarm(urlCreateFarm, jsonObject1.toString(), SharedPrefrence.getInstance(NewFarm.this).getString("user_id"));
                            createFarm.execute();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });

        // Goes to the main screen and finishes this one, leaving the form without saving.
        imageViewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dashboard = new Intent(NewFarm.this, MainActivity.class);
                startActivity(dashboard);
                finish();
            }
        });

        // Restores the saved dairy factory by case-insensitive text. Text not found in
        // dairyFactory selects position 0.
        if (null != AppInstance.getAppInstance().selectedFarm.dairy_factory && !AppInstance.getAppInstance().selectedFarm.dairy_factory.isEmpty()) {
            int index = 0;
            for (int i = 0; i < dairyFactory.length; i++) {
                if (dairyFactory[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.dairy_factory)) {
                    index = i;
                    break;
                }
            }
            // Changing the selection fires the dairy listener, which sets dairy to the restored
            // name so that a later save sends it.
            spnrDairy.setSelection(index);
        }
        // Restores the saved region the same way. The resulting region callback loads that
        // region's sub-region list and calls callSetFunction to reselect the saved sub-region.
        if (null != AppInstance.getAppInstance().selectedFarm.region && !AppInstance.getAppInstance().selectedFarm.region.isEmpty()) {
            int index = 0;
            for (int i = 0; i < regionNames.length; i++) {
                if (regionNames[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.region)) {
                    index = i;
                    break;
                }
            }
            // Example: a saved region of "Other" selects position 9, which loads the Other array,
            // and a saved sub-region "New Zealand" then selects position 1.
            spnrRegion.setSelection(index);

        }

    }

    /**
     * Reselects the saved sub-region after the region listener has loaded the matching array. It
     * does nothing unless selectedFarm holds a non-empty region and sub-region. A sub-region
     * missing from the array selects position 0, "Select".
     */
    private void callSetFunction() {
        if (null != AppInstance.getAppInstance().selectedFarm.region && !AppInstance.getAppInstance().selectedFarm.region.isEmpty()) {
            if (null != AppInstance.getAppInstance().selectedFarm.sub_region && !AppInstance.getAppInstance().selectedFarm.sub_region.isEmpty()) {

                // The region listener has just set selectedFarm.region to the chosen region, so
                // the array searched here is the one the spinner now shows and the found index is
                // in range.
                if (AppInstance.getAppInstance().selectedFarm.region.equalsIgnoreCase("DairySA")) {
                    int index = 0;
                    for (int i = 0; i < subRegionDairySA.length; i++) {
                        if (subRegionDairySA[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.sub_region)) {
                            index = i;
                            break;
                        }
                    }
                    spnrSubRegion.setSelection(index);
                } else if (AppInstance.getAppInstance().selectedFarm.region.equalsIgnoreCase("DairyNSW")) {
                    int index = 0;
                    for (int i = 0; i < DairyNSW.length; i++) {
                        if (DairyNSW[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.sub_region)) {
                            index = i;
                            break;
                        }
                    }
                    spnrSubRegion.setSelection(index);

                } else if (AppInstance.getAppInstance().selectedFarm.region.equalsIgnoreCase("DairyTas")) {
                    int index = 0;
                    for (int i = 0; i < DairyTas.length; i++) {
                        if (DairyTas[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.sub_region)) {
                            index = i;
                            break;
                        }
                    }
                    spnrSubRegion.setSelection(index);

                } else if (AppInstance.getAppInstance().selectedFarm.region.equalsIgnoreCase("GippsDairy")) {
                    int index = 0;
                    for (int i = 0; i < GippsDairy.length; i++) {
                        if (GippsDairy[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.sub_region)) {
                            index = i;
                            break;
                        }
                    }
                    spnrSubRegion.setSelection(index);

                } else if (AppInstance.getAppInstance().selectedFarm.region.equalsIgnoreCase("MurrayDairy")) {
                    int index = 0;
                    for (int i = 0; i < MurrayDairy.length; i++) {
                        if (MurrayDairy[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.sub_region)) {
                            index = i;
                            break;
                        }
                    }
                    spnrSubRegion.setSelection(index);

                } else if (AppInstance.getAppInstance().selectedFarm.region.equalsIgnoreCase("Sub_tropicalDairy")) {
                    int index = 0;
                    for (int i = 0; i < SubtropicalDairy.length; i++) {
                        if (SubtropicalDairy[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.sub_region)) {
                            index = i;
                            break;
                        }
                    }
                    spnrSubRegion.setSelection(index);

                } else if (AppInstance.getAppInstance().selectedFarm.region.equalsIgnoreCase("WesternDairy")) {
                    int index = 0;
                    for (int i = 0; i < WesternDairy.length; i++) {
                        if (WesternDairy[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.sub_region)) {
                            index = i;
                            break;
                        }
                    }
                    spnrSubRegion.setSelection(index);

                } else if (AppInstance.getAppInstance().selectedFarm.region.equalsIgnoreCase("WestVicDairy")) {
                    int index = 0;
                    for (int i = 0; i < WestVicDairy.length; i++) {
                        if (WestVicDairy[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.sub_region)) {
                            index = i;
                            break;
                        }
                    }
                    spnrSubRegion.setSelection(index);

                } else if (AppInstance.getAppInstance().selectedFarm.region.equalsIgnoreCase("Other")) {
                    int index = 0;
                    for (int i = 0; i < Other.length; i++) {
                        if (Other[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.sub_region)) {
                            index = i;
                            break;
                        }
                    }
                    spnrSubRegion.setSelection(index);

                }


            }
        }
    }

    /**
     * Builds the step-one payload as {"farmStep1": {...}, "user_id": ...} from the member strings
     * captured by validatingRequired. Each value is also written back into selectedFarm, so later
     * steps and a reopened form see the same values. A full name goes into first_name, and
     * last_name is cleared so a reopened form doesn't show the last name twice.
     * Returns "" if building the JSON throws.
     */
    private String getStep1Data() {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject parameterObject = new JSONObject();
            // These values come from the member strings that validatingRequired filled on the same
            // click. Calling this without that step would send old or null values.
            parameterObject.put("name", farmName);
            AppInstance.getAppInstance().selectedFarm.farm_name = farmName;
            parameterObject.put("primary_name", prName);
            AppInstance.getAppInstance().selectedFarm.primary_contact.first_name = prName;
            AppInstance.getAppInstance().selectedFarm.primary_contact.last_name = "";
            parameterObject.put("primary_role", prRole);
            AppInstance.getAppInstance().selectedFarm.primary_contact.role = prRole;
            parameterObject.put("primary_mobile", prMobile);
            AppInstance.getAppInstance().selectedFarm.primary_contact.mobile = prMobile;
            parameterObject.put("primary_email", prEmail);
            AppInstance.getAppInstance().selectedFarm.primary_contact.email = prEmail;
            parameterObject.put("secondary_name", secName);
            AppInstance.getAppInstance().selectedFarm.secondary_contact.first_name = secName;
            AppInstance.getAppInstance().selectedFarm.secondary_contact.last_name = "";
            parameterObject.put("secondary_role", secRole);
            AppInstance.getAppInstance().selectedFarm.secondary_contact.role = secRole;
            parameterObject.put("secondary_mobile", secMobile);
            AppInstance.getAppInstance().selectedFarm.secondary_contact.mobile = secMobile;
            parameterObject.put("secondary_email", secEmail);
            AppInstance.getAppInstance().selectedFarm.secondary_contact.email = secEmail;
            parameterObject.put("farm_address", address);
            AppInstance.getAppInstance().selectedFarm.farm_address = address;
            // Town is read straight from its field instead of a captured member, so it reflects
            // the field at this moment.
            parameterObject.put("farm_town", edtTown.getText().toString());
            AppInstance.getAppInstance().selectedFarm.farm_town = edtTown.getText().toString();
            parameterObject.put("postcode", postalCode);
            AppInstance.getAppInstance().selectedFarm.farm_post_code = postalCode;
            parameterObject.put("gps_coordinates", coordinate);
            AppInstance.getAppInstance().selectedFarm.farm_gps_cordinates = coordinate;
            // Turns the spinner's "Select" entry into an empty factory in both the payload and
            // selectedFarm, so "Select" is never stored as a factory name.
            if (dairy.equalsIgnoreCase("select")) {
                parameterObject.put("dairy_factory", "");
                AppInstance.getAppInstance().selectedFarm.dairy_factory = "";
            } else {
                parameterObject.put("dairy_factory", dairy);
                AppInstance.getAppInstance().selectedFarm.dairy_factory = dairy;
            }
            parameterObject.put("supplier_no", suppNo);
            AppInstance.getAppInstance().selectedFarm.supplier_no = suppNo;

            // Field officer, technician and representative names are sent as one string, like the
            // contacts, and selectedFarm keeps them in first_name with last_name cleared.
            parameterObject.put("field_officer", fieldOff);
            AppInstance.getAppInstance().selectedFarm.field_officer.first_name = fieldOff;
            AppInstance.getAppInstance().selectedFarm.field_officer.last_name = "";
            parameterObject.put("fo_mobile", offMob);
            AppInstance.getAppInstance().selectedFarm.field_officer.mobile = offMob;
            parameterObject.put("fo_email", offEmail);
            AppInstance.getAppInstance().selectedFarm.field_officer.email = offEmail;


            parameterObject.put("machine_technician", fieldTechnician);
            AppInstance.getAppInstance().selectedFarm.machine_technician.first_name = fieldTechnician;
            AppInstance.getAppInstance().selectedFarm.machine_technician.last_name = "";
            parameterObject.put("mt_mobile", techMob);
            AppInstance.getAppInstance().selectedFarm.machine_technician.mobile = techMob;
            parameterObject.put("mt_email", techEmail);
            AppInstance.getAppInstance().selectedFarm.machine_technician.email = techEmail;
            parameterObject.put("chemical_representative", cr_name);
            AppInstance.getAppInstance().selectedFarm.chemical_representative.first_name = cr_name;
            AppInstance.getAppInstance().selectedFarm.chemical_representative.last_name = "";
            parameterObject.put("cr_mobile", comMobile);
            AppInstance.getAppInstance().selectedFarm.chemical_representative.mobile = comMobile;
            parameterObject.put("cr_email", comEmail);
            AppInstance.getAppInstance().selectedFarm.chemical_representative.email = comEmail;
            parameterObject.put("region", region);
            AppInstance.getAppInstance().selectedFarm.region = region;
            parameterObject.put("sub_region", subRegion);
            AppInstance.getAppInstance().selectedFarm.sub_region = subRegion;
            parameterObject.put("fo_company", fieldCompany);
            AppInstance.getAppInstance().selectedFarm.field_officer.company = fieldCompany;

            // technicianCompany is set in validatingRequired like the other members, just declared
            // elsewhere in the class.
            parameterObject.put("mt_company", technicianCompany);
            AppInstance.getAppInstance().selectedFarm.machine_technician.company = technicianCompany;
            parameterObject.put("cr_company", crCompany);
            AppInstance.getAppInstance().selectedFarm.chemical_representative.company = crCompany;

            // An empty farm_id marks a new farm; Update mode fills it from the selected farm.
            parameterObject.put("farm_id", farmId);


            jsonObject.put("farmStep1", parameterObject);
            // user_id sits beside farmStep1 rather than inside it.
            jsonObject.put("user_id", SharedPrefrence.getInstance(this).getString("user_id"));

            // Building step one counts as finishing screen 1. As with the Next button, the count
            // is only raised, never lowered.
            if (appSharedPref.getFarmCompletedScreen() < 1) {
                appSharedPref.setFarmCompletedScreen(1);
            }

            data = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The strings from farmName down to crCompany are snapshots of the form taken by
     * validatingRequired and read by getStep1Data; they are not kept in step with the fields as
     * the user types.
     */
    private ListView listUserInvites;
    private Toolbar toolbar;
    private String farmName;
    private String prName;
    private String prRole;
    private String prMobile;
    private String secName;
    private String secEmail;
    private String secRole;
    private String secMobile;
    private String address;
    private String postalCode;
    private String coordinate;
    private String suppNo;
    private String fieldOff;
    private String offMob;
    private String offEmail;
    private String fieldCompany;
    private String fieldTechnician;
    private String techMob;
    private String techEmail;
    private String cr_name;
    private String comMobile;
    private String comEmail;
    private String prEmail, crCompany;
    /**
     * Read from SharedPrefrence in initData; decides whether the form loads an existing farm.
     */
    private String action;
    /**
     * Set by validatingRequired to the first failing check's error text and left empty when every
     * check passes.
     */
    private String message;

    /**
     * Reads the tracker's current position once and writes it as "lat,lng" into the coordinates
     * field. When the tracker reports that location cannot be obtained, it shows the tracker's
     * settings prompt instead.
     */
    private void showGPS() {
        GPSTracker mGPS = new GPSTracker(this);

        if (mGPS.canGetLocation()) {
            double lat, lng;

            lat = mGPS.getLatitude();
            lng = mGPS.getLongitude();

            // Doubles are written at full precision with no rounding, so 12.3456789 and 98.7 give
            // "12.3456789,98.7". onLocationChanged rounds to five decimals instead.
            edtCoordinates.setText(String.valueOf(lat)+","+String.valueOf(lng));


        } else {

            mGPS.showSettingsAlert();

        }

    }

    /**
     * Joins two name parts that may be null. ("A", null) gives "A", (null, "B") gives "B", and
     * (null, null) gives "".
     */
    private String fullName(String first, String last) {
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    /**
     * Fills name, email and mobile of the primary or the secondary contact according to
     * isPrimarySelected. The role field is left as it was, and no duplicate check is made here.
     */
    @Override
    public void onUserSelection(UserSearch user) {
        if (isPrimarySelected) {
            edtPrimaryName.setText(user.getUserName());
            edtPrimaryEmail.setText(user.getEmail());
            edtPrimaryMobile.setText(user.getMobile());
        } else {

            edtSecName.setText(user.getUserName());
            edtSecEmail.setText(user.getEmail());
            edtSecMobile.setText(user.getMobile());
        }
    }

    /**
     * Stops the loader, shows a success message and closes the screen.
     */
    @Override
    public void onSuccessRedirection(int screenId) {
        utilObj.stopLoader();
        Toast.makeText(this, "Successfully Created", Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * Stops the loader and closes the screen; the failure message is not shown.
     */
    @Override
    public void onFailureRedirection(String message) {
        utilObj.stopLoader();
        finish();
    }

    /**
     * Posts the assembled farm JSON. The background step sends it and returns the response body,
     * or "" on any failure. onPostExecute parses the reply on the UI thread and stops the loader
     * that the Save click started.
     */
    class CreateFarm extends AsyncTask<String, String, String> {

        private String serviceurl;
        private String data;
        private String userId;
        /**
         * Starts as "", so a failed request still returns a non-null string for onPostExecute to
         * parse.
         */
        private String response = "";

        public CreateFarm(String url, String data, String userId) {
            this.serviceurl = url;
            this.userId = userId;
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Adds last_completed_index to the payload, writes it as the request body and reads the
         * whole reply on HTTP 200. Any other status, or an exception, yields "". The connection is
         * always released in the finally block.
         */
        @Override
        protected String doInBackground(String... uri) {

            HttpURLConnection conn = null;
            try {

                URL url2 = new URL(serviceurl);

                conn = (HttpURLConnection) url2.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                String params = "";
                // The body is JSON text sent with these headers. The session token from initData
                // goes in the webservice-token header.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("webservice-token", authentication);
                // Only the connection attempt is limited, to 5000 ms; reading the reply uses the
                // connection's default timeout.
                conn.setConnectTimeout(5000);


                // The completed-screen count is read when the request is sent, not when Save was
                // pressed, and goes out as a string, for example "3".
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int lastCompletedScreenIndex = appSharedPref.getFarmCompletedScreen();
                    jsonObject.put("last_completed_index", String.valueOf(lastCompletedScreenIndex));

                    params = jsonObject.toString();

                } catch (Exception e) {

                }

                // If re-parsing the payload failed, params is still "" and an empty body is
                // posted.
                Log.e("params", params);
                Log.e("url", "" + url2);
                // Encoded as UTF-8 bytes so that names outside ASCII reach the server intact.
                byte[] postData = params.getBytes(Charset.forName("UTF-8"));
                OutputStream os = conn.getOutputStream();
                os.write(postData);
                os.close();

                // getResponseCode completes the request; only HTTP 200 counts as success here.
                int statusCode = conn.getResponseCode();

                Log.e("", "13 - responseCode : " + statusCode);

                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    // Lines are joined without their line breaks, which does not change a JSON
                    // reply.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = bufferedReader.readLine();
                    response = "";
                    while (line != null) {
                        response += line;
                        line = bufferedReader.readLine();
                    }
                    bufferedReader.close();
                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    // Any status other than 200 gives "", which onPostExecute then reports as a
                    // server error.
                    response = "";
                }
            } catch (Exception e) {

                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                if (conn != null) {
                    // Disconnect runs on success and on failure, so the connection is released
                    // either way.
                    conn.disconnect();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Expects a JSON object with string fields status and msg. An empty or unparsable
            // reply, or one missing either field, goes to the catch below, which stops the loader
            // and shows "Server Error".
            Log.e("Response", result);

            String status = null;
            String msg = null;

            try {
                JSONObject jo = new JSONObject(result);

                status = jo.getString("status");
                msg = jo.getString("msg");


                // Status "1" means success: the loader stops and a dialog shows the server's
                // message. Any other status closes the screen and shows the message as a toast.
                if (status.equalsIgnoreCase("1")) {
                    utilObj.stopLoader();

                    final Dialog dialog = new Dialog(NewFarm.this);
                    // The window feature is requested before setContentView, as Android requires,
                    // and the window background is transparent so the layout's own shape shows.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new
                            ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(R.layout.select_equpment);
                    // Touches outside do not close the dialog, so the user has to press its
                    // button.
                    dialog.setCanceledOnTouchOutside(false);

                    TextView txt_please_enter = (TextView) dialog
                            .findViewById(R.id.txt_please_enter);
                    txt_please_enter.setText(msg);
                    TextView done = (TextView) dialog
                            .findViewById(R.id.textView13);
                    done.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // The two flags start the main screen as a fresh task, which removes
                            // this activity and the form steps behind it.
                            Intent i = new Intent(NewFarm.this, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    });
                    dialog.show();


                } else {
                    // On a non-success status the screen closes before the toast, and the loader
                    // is stopped afterwards.
                    finish();
                    Toast.makeText(NewFarm.this, msg, Toast.LENGTH_SHORT).show();
                    utilObj.stopLoader();
                }

            } catch (Exception e) {
                // Also catches a missing status or msg field, so a malformed reply stops the
                // loader instead of leaving it spinning.
                utilObj.stopLoader();
                Toast.makeText(NewFarm.this, "Server Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies every field into the member strings that getStep1Data sends, then checks the required
     * fields in a fixed order. Only the first failure is flagged: its field gets an error and a
     * toast is shown. Returns true only when no check set a message.
     */
    private boolean validatingRequired() {
        message = "";
        // Values are captured untrimmed except the primary name, so a field holding only spaces
        // passes the empty checks below.
        farmName = edtFarmName.getText().toString();
        prName = edtPrimaryName.getText().toString().trim();
        prEmail = edtPrimaryEmail.getText().toString();
        prRole = edtPrimaryRole.getText().toString();
        prMobile = edtPrimaryMobile.getText().toString();
        secName = edtSecName.getText().toString();
        secEmail = edtSecEmail.getText().toString();
        secRole = edtSecondaryRole.getText().toString();
        secMobile = edtSecMobile.getText().toString();
        address = edtFarmAddress.getText().toString();
        postalCode = edtPostalCode.getText().toString();
        coordinate = edtCoordinates.getText().toString();
        // Placeholder coordinates when none were entered
        if ((coordinate == null || coordinate.isEmpty())) {
            coordinate = "9999.00,99999.88";
        }
        suppNo = edtSupplierNumber.getText().toString();
        fieldOff = edtFieldOfficer.getText().toString();
        offMob = edtOfficerMobile.getText().toString();
        offEmail = edtOfficeEmail.getText().toString();
        fieldCompany = edtFieldCompany.getText().toString();
        fieldTechnician = edtTechnician.getText().toString();
        techMob = edtTechnicianMobile.getText().toString();
        techEmail = edtTechnicianEmail.getText().toString();
        technicianCompany = edtTechnicianCompany.getText().toString();
        cr_name = etRepresentativeName.getText().toString();
        comMobile = edtCompanyMobile.getText().toString();
        comEmail = edtRepresentativeEmail.getText().toString();
        crCompany = edtCRCompany.getText().toString();
        // The check order decides which error the user sees first: farm name, primary name,
        // primary email, email format, primary role, primary mobile, town, address, post code. A
        // form missing both town and address reports only the town.
        if (farmName.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtFarmName.setError(message);
            Toast.makeText(this, "Please provide farm name", Toast.LENGTH_SHORT).show();
        } else if (prName.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtPrimaryName.setError(message);
            Toast.makeText(this, "Please provide primary name", Toast.LENGTH_SHORT).show();
        } else if (prEmail.isEmpty()) {
            message = getResources().getString(R.string.EmailErrorMessage);
            edtPrimaryEmail.setError(message);
            Toast.makeText(this, "Please provide primary email", Toast.LENGTH_SHORT).show();
        } else if (!(utilObj.checkEmail(prEmail))) {
            message = getResources().getString(R.string.invalid_email);
            edtPrimaryEmail.setError(message);
            Toast.makeText(this, "Please provide valid email address", Toast.LENGTH_SHORT).show();
        } else if (prRole.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtPrimaryRole.setError(message);
            Toast.makeText(this, "Please provide primary role", Toast.LENGTH_SHORT).show();
        } else if (prMobile.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtPrimaryMobile.setError(message);
            Toast.makeText(this, "Please provide primary mobile number", Toast.LENGTH_SHORT).show();
        } else if (edtTown.getText().toString().isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtTown.setError(message);
            Toast.makeText(this, "Please provide town", Toast.LENGTH_SHORT).show();
        } else if (address.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtFarmAddress.setError(message);
            Toast.makeText(this, "Please provide farm address", Toast.LENGTH_SHORT).show();
        } else if (postalCode.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtPostalCode.setError(message);
            Toast.makeText(this, "Please provide postal code", Toast.LENGTH_SHORT).show();
        }
        // The empty-string test decides the result. The null test after it can never be the
        // deciding case, because message is set to "" at the start and only ever replaced with a
        // resource string.
        return message.equalsIgnoreCase("") || (message == null);
    }

    /**
     * Writes one fix into the coordinates field while isLatLongRequired is set, then clears the
     * flag so later updates do not overwrite the field.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (isLatLongRequired) {

            // The pattern "#.00000" rounds to five decimals and drops a zero integer part. For
            // example, 12.3456789 becomes "12.34568" and 0.5 becomes ".50000".
            DecimalFormat formatter = new DecimalFormat("#.00000");
            String lat = formatter.format(location.getLatitude()) + "";
            String longitude1 = formatter.format(location.getLongitude()) + "";

            edtCoordinates.setText(lat + "," + longitude1);

            isLatLongRequired = false;
        }
    }

    /**
     * Provider status changes are ignored; only onLocationChanged updates the form.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Stops location updates when leaving the screen. The permission test skips the call when
     * neither fine nor coarse location is granted, and the null test skips it while no location
     * manager has been set.
     */
    @Override
    protected void onPause() {
        // stopping location updates
        super.onPause();
        if (ActivityCompat.checkSelfPermission(NewFarm.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(NewFarm.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            if (locationManager != null) {
                locationManager.removeUpdates(NewFarm.this);
            }
        }
    }

    /**
     * Handles only request code 123, from the coordinates button, and calls showGPS once both fine
     * and coarse location are granted. Otherwise it shows a toast, and the coordinates field stays
     * as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123:
                if (ActivityCompat.checkSelfPermission(NewFarm.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(NewFarm.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)
                {
                    showGPS();
                } else {
                    Toast.makeText(getApplicationContext(), "PLease provide location", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows the user search dialog. The result comes back through onResult or onUserSelection,
     * which use the selectedSearchPosition and isPrimarySelected values that the button set just
     * before this call.
     */
    private void searchFragment() {
        SearchDialog searchDialog = new SearchDialog();
        searchDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Set by each search button before the dialog opens: 1 primary, 2 secondary, 3 technician, 4
     * chemical representative, 5 field officer. Any other value makes onResult do nothing.
     */
    private int selectedSearchPosition;

    /**
     * Puts a search result into the block chosen by selectedSearchPosition. For the primary and
     * secondary contacts it first compares the result with the other contact so one person is not
     * used twice. The technician, representative and field officer blocks are filled without a
     * check, and their company fields are left as they were.
     */
    @Override
    public void onResult(SearchListResponse.SearchUserDetail searchUserDetail) {
        Log.e("SearchUserName",searchUserDetail.getFirstName());
        Log.e("SearchUserEmail",searchUserDetail.getEmail());
        if (selectedSearchPosition == 1) {
            String secondaryEmail = edtSecEmail.getText().toString();
            String secondaryMobile = edtSecMobile.getText().toString().trim();
            if (secondaryMobile.contains(" ")){
                secondaryMobile = secondaryMobile.replace(" ","");
            }
            // Spaces are removed from the result's mobile as well as from the field, so "12 34"
            // from either side compares equal to "1234".
            String mobileNo = searchUserDetail.getMobile();
            if (mobileNo.contains(" ")){
                mobileNo = mobileNo.replace(" ","");
            }
            // With the secondary contact empty, the result is copied at once. Otherwise there are
            // three cases: both email and mobile match, and a toast blocks it; both differ, and it
            // is copied; exactly one matches, and nothing happens and no message is shown.
            if (!(secondaryEmail.isEmpty() && secondaryMobile.isEmpty())) {
                if (secondaryEmail.equalsIgnoreCase(searchUserDetail.getEmail()) && secondaryMobile.equalsIgnoreCase(mobileNo)) {
                    Toast.makeText(this, "Primary and Secondary user cannot be same", Toast.LENGTH_SHORT).show();
                } else if (!secondaryEmail.equalsIgnoreCase(searchUserDetail.getEmail()) && !secondaryMobile.equalsIgnoreCase(mobileNo)){
                    edtPrimaryName.setText(searchUserDetail.getFirstName() + " " + searchUserDetail.getLastName());
                    edtPrimaryRole.setText(searchUserDetail.getPosition());
                    edtPrimaryMobile.setText(searchUserDetail.getMobile());
                    edtPrimaryEmail.setText(searchUserDetail.getEmail());
                }
            }else {
                edtPrimaryName.setText(searchUserDetail.getFirstName() + " " + searchUserDetail.getLastName());
                edtPrimaryRole.setText(searchUserDetail.getPosition());
                edtPrimaryMobile.setText(searchUserDetail.getMobile());
                edtPrimaryEmail.setText(searchUserDetail.getEmail());
            }
        } else if (selectedSearchPosition == 2) {
            // Mirror of position 1: the result is checked against the primary contact's email and
            // mobile, with spaces removed, before it fills the secondary contact.
            String primaryEmail = edtPrimaryEmail.getText().toString();
            String primaryMobile = edtPrimaryMobile.getText().toString().trim();

            if (primaryMobile.contains(" ")){
                primaryMobile = primaryMobile.replace(" ","");
            }

            String mobileNo = searchUserDetail.getMobile();

            if (mobileNo.contains(" ")){
                mobileNo = mobileNo.replace(" ","");
            }

            if (!(primaryEmail.isEmpty() && primaryMobile.isEmpty())) {
                if (primaryEmail.equalsIgnoreCase(searchUserDetail.getEmail()) && primaryMobile.equalsIgnoreCase(mobileNo)) {
                    Toast.makeText(this, "Primary and Secondary user cannot be same", Toast.LENGTH_SHORT).show();
                } else if (!primaryEmail.equalsIgnoreCase(searchUserDetail.getEmail()) && !primaryMobile.equalsIgnoreCase(mobileNo)){
                    edtSecName.setText(searchUserDetail.getFirstName() + " " + searchUserDetail.getLastName());
                    edtSecondaryRole.setText(searchUserDetail.getPosition());
                    edtSecMobile.setText(searchUserDetail.getMobile());
                    edtSecEmail.setText(searchUserDetail.getEmail());
                }

            }else {
                edtSecName.setText(searchUserDetail.getFirstName() + " " + searchUserDetail.getLastName());
                edtSecondaryRole.setText(searchUserDetail.getPosition());
                edtSecMobile.setText(searchUserDetail.getMobile());
                edtSecEmail.setText(searchUserDetail.getEmail());
            }
        } else if (selectedSearchPosition == 3) {
            // The name is built from first and last name joined by a space; the result's mobile
            // goes into the field with its spaces kept.
            edtTechnician.setText(searchUserDetail.getFirstName() + " " + searchUserDetail.getLastName());
            edtTechnicianMobile.setText(searchUserDetail.getMobile());
            edtTechnicianEmail.setText(searchUserDetail.getEmail());
        } else if (selectedSearchPosition == 4) {
            etRepresentativeName.setText(searchUserDetail.getFirstName() + " " + searchUserDetail.getLastName());
            edtCompanyMobile.setText(searchUserDetail.getMobile());
            edtRepresentativeEmail.setText(searchUserDetail.getEmail());
        } else if (selectedSearchPosition == 5) {
            edtFieldOfficer.setText(searchUserDetail.getFirstName() + " " + searchUserDetail.getLastName());
            edtOfficerMobile.setText(searchUserDetail.getMobile());
            edtOfficeEmail.setText(searchUserDetail.getEmail());
        }

    }

    /**
     * Builds the default step-five object used when no local farm record exists: two wash tanks,
     * each with a single cycle taken from a freshly constructed cycle object, plus an empty
     * reference_number. The cycle values are whatever that constructor sets.
     */
    private String getStep5Data() {
        JSONArray washTanks = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject allWashTanks1 = new JSONObject();
            JSONObject allWashTanks2 = new JSONObject();


            JSONArray cycles1 = new JSONArray();
            JSONObject cycle1Json;


            MilkingMachineCycleObjNew mcycle1 = new MilkingMachineCycleObjNew();

            cycle1Json = new JSONObject();
            // A status of "Pass" gives pass_fail "1", while "Fail" or an empty status gives "0",
            // all ignoring case. Any other text leaves pass_fail out of the cycle.
            if (mcycle1.getPassFailStatus().equalsIgnoreCase("Pass")) {
                cycle1Json.put("pass_fail", "1");
            }
            if (mcycle1.getPassFailStatus().equalsIgnoreCase("Fail")) {
                cycle1Json.put("pass_fail", "0");
            }
            if (mcycle1.getPassFailStatus().equalsIgnoreCase("")) {
                cycle1Json.put("pass_fail", "0");
            }
            // A day flag is "1" only when the getter returns "1"; every other value, including
            // empty, is sent as "0". For example, a Monday value of "true" is sent as "0".
            if (mcycle1.getSun().equalsIgnoreCase("1"))
                cycle1Json.put("sunday","1");
            else
                cycle1Json.put("sunday","0");

            if (mcycle1.getMon().equalsIgnoreCase("1"))
                cycle1Json.put("monday","1");
            else
                cycle1Json.put("monday","0");

            if (mcycle1.getTue().equalsIgnoreCase("1"))
                cycle1Json.put("tuesday","1");
            else
                cycle1Json.put("tuesday","0");

            if (mcycle1.getWed().equalsIgnoreCase("1"))
                cycle1Json.put("wednesday","1");
            else
                cycle1Json.put("wednesday","0");

            if (mcycle1.getThu().equalsIgnoreCase("1"))
                cycle1Json.put("thursday","1");
            else
                cycle1Json.put("thursday","0");

            if (mcycle1.getFri().equalsIgnoreCase("1"))
                cycle1Json.put("friday","1");
            else
                cycle1Json.put("friday","0");

            if (mcycle1.getSat().equalsIgnoreCase("1"))
                cycle1Json.put("saturday","1");
            else
                cycle1Json.put("saturday","0");

            // These values are copied from the cycle object without conversion.
            cycle1Json.put("description", mcycle1.getCycleDesc());
            cycle1Json.put("volume", mcycle1.getVolume());
            cycle1Json.put("dump_temp", mcycle1.getDumpTemp());
            cycle1Json.put("cleaner_sanitiser", mcycle1.getCleanser());
            cycle1Json.put("start_temp", mcycle1.getStartTemp());
            cycle1Json.put("comments", mcycle1.getComments());
            cycle1Json.put("dose", mcycle1.getDose());

            cycles1.put(cycle1Json);

            allWashTanks1.put("cycle", cycles1);

            JSONArray cycles2 = new JSONArray();
            JSONObject cycle2Json;
            // The second tank is built the same way from its own new cycle object, so both tanks
            // start with identical content.
            MilkingMachineCycleObjNew mcycle2 = new MilkingMachineCycleObjNew();
            cycle2Json = new JSONObject();

            if (mcycle2.getPassFailStatus().equalsIgnoreCase("Pass")) {
                cycle2Json.put("pass_fail", "1");
            }
            if (mcycle2.getPassFailStatus().equalsIgnoreCase("Fail")) {
                cycle2Json.put("pass_fail", "0");
            }
            if (mcycle2.getPassFailStatus().equalsIgnoreCase("")) {
                cycle2Json.put("pass_fail", "0");
            }
            if (mcycle2.getSun().equalsIgnoreCase("1"))
                cycle2Json.put("sunday","1");
            else
                cycle2Json.put("sunday","0");

            if (mcycle2.getMon().equalsIgnoreCase("1"))
                cycle2Json.put("monday","1");
            else
                cycle2Json.put("monday","0");

            if (mcycle2.getTue().equalsIgnoreCase("1"))
                cycle2Json.put("tuesday","1");
            else
                cycle2Json.put("tuesday","0");

            if (mcycle2.getWed().equalsIgnoreCase("1"))
                cycle2Json.put("wednesday","1");
            else
                cycle2Json.put("wednesday","0");

            if (mcycle2.getThu().equalsIgnoreCase("1"))
                cycle2Json.put("thursday","1");
            else
                cycle2Json.put("thursday","0");

            if (mcycle2.getFri().equalsIgnoreCase("1"))
                cycle2Json.put("friday","1");
            else
                cycle2Json.put("friday","0");

            if (mcycle2.getSat().equalsIgnoreCase("1"))
                cycle2Json.put("saturday","1");
            else
                cycle2Json.put("saturday","0");

            cycle2Json.put("description", mcycle2.getCycleDesc());
            cycle2Json.put("volume", mcycle2.getVolume());
            cycle2Json.put("dump_temp", mcycle2.getDumpTemp());
            cycle2Json.put("cleaner_sanitiser", mcycle2.getCleanser());
            cycle2Json.put("start_temp", mcycle2.getStartTemp());
            cycle2Json.put("comments", mcycle2.getComments());
            cycle2Json.put("dose", mcycle2.getDose());

            cycles2.put(cycle2Json);

            allWashTanks2.put("cycle", cycles2);

            washTanks.put(allWashTanks1);
            washTanks.put(allWashTanks2);
            // wash_tanks is added only after both tanks are built. If any getter returns null,
            // equalsIgnoreCase throws, the catch runs and the method returns "{}".
            jsonObject.put("wash_tanks", washTanks);
            // The default reference number is empty; step five read from a stored record carries
            // that record's value instead.
            jsonObject.put("reference_number", "");


        } catch (Exception e) {
            // The exception is only logged; the caller then parses whatever object was built
            // before the failure.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Closes the database helper whose writable handle onCreate opened. The activity is being
     * destroyed, so no later code here uses it.
     */
    @Override
    protected void onDestroy() {
        dataBaseHelper.close();
        super.onDestroy();
    }

    /**
     * After the default back handling finishes this screen, the main screen is started, so back
     * always leads to the main screen rather than whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the default step-six object the same way as getStep5Data, with two wash tanks of one
     * cycle each from fresh cycle objects, but with no reference_number key.
     */
    private String getStep6Data() {
        JSONArray washTanks = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject allWashTanks1 = new JSONObject();
            JSONObject allWashTanks2 = new JSONObject();


            JSONArray cycles1 = new JSONArray();
            JSONObject cycle1Json;


            MilkingMachineCycleObjNew mcycle1 = new MilkingMachineCycleObjNew();

            cycle1Json = new JSONObject();
            // Same mapping as step five: "Pass" gives "1", "Fail" or empty gives "0", and any
            // other status leaves pass_fail out.
            if (mcycle1.getPassFailStatus().equalsIgnoreCase("Pass")) {
                cycle1Json.put("pass_fail", "1");
            }
            if (mcycle1.getPassFailStatus().equalsIgnoreCase("Fail")) {
                cycle1Json.put("pass_fail", "0");
            }
            if (mcycle1.getPassFailStatus().equalsIgnoreCase("")) {
                cycle1Json.put("pass_fail", "0");
            }
            if (mcycle1.getSun().equalsIgnoreCase("1"))
                cycle1Json.put("sunday","1");
            else
                cycle1Json.put("sunday","0");

            if (mcycle1.getMon().equalsIgnoreCase("1"))
                cycle1Json.put("monday","1");
            else
                cycle1Json.put("monday","0");

            if (mcycle1.getTue().equalsIgnoreCase("1"))
                cycle1Json.put("tuesday","1");
            else
                cycle1Json.put("tuesday","0");

            if (mcycle1.getWed().equalsIgnoreCase("1"))
                cycle1Json.put("wednesday","1");
            else
                cycle1Json.put("wednesday","0");

            if (mcycle1.getThu().equalsIgnoreCase("1"))
                cycle1Json.put("thursday","1");
            else
                cycle1Json.put("thursday","0");

            if (mcycle1.getFri().equalsIgnoreCase("1"))
                cycle1Json.put("friday","1");
            else
                cycle1Json.put("friday","0");

            if (mcycle1.getSat().equalsIgnoreCase("1"))
                cycle1Json.put("saturday","1");
            else
                cycle1Json.put("saturday","0");

            cycle1Json.put("description", mcycle1.getCycleDesc());
            cycle1Json.put("volume", mcycle1.getVolume());
            cycle1Json.put("dump_temp", mcycle1.getDumpTemp());
            cycle1Json.put("cleaner_sanitiser", mcycle1.getCleanser());
            cycle1Json.put("start_temp", mcycle1.getStartTemp());
            cycle1Json.put("comments", mcycle1.getComments());
            cycle1Json.put("dose", mcycle1.getDose());

            cycles1.put(cycle1Json);

            allWashTanks1.put("cycle", cycles1);

            JSONArray cycles2 = new JSONArray();
            JSONObject cycle2Json;
            MilkingMachineCycleObjNew mcycle2 = new MilkingMachineCycleObjNew();
            cycle2Json = new JSONObject();
            if (mcycle2.getPassFailStatus().equalsIgnoreCase("Pass")) {
                cycle2Json.put("pass_fail", "1");
            }
            if (mcycle2.getPassFailStatus().equalsIgnoreCase("Fail")) {
                cycle2Json.put("pass_fail", "0");
            }
            if (mcycle2.getPassFailStatus().equalsIgnoreCase("")) {
                cycle2Json.put("pass_fail", "0");
            }
            // Each day flag becomes "1" only for a getter value of "1" and "0" otherwise, as in
            // step five.
            if (mcycle2.getSun().equalsIgnoreCase("1"))
                cycle2Json.put("sunday","1");
            else
                cycle2Json.put("sunday","0");

            if (mcycle2.getMon().equalsIgnoreCase("1"))
                cycle2Json.put("monday","1");
            else
                cycle2Json.put("monday","0");

            if (mcycle2.getTue().equalsIgnoreCase("1"))
                cycle2Json.put("tuesday","1");
            else
                cycle2Json.put("tuesday","0");

            if (mcycle2.getWed().equalsIgnoreCase("1"))
                cycle2Json.put("wednesday","1");
            else
                cycle2Json.put("wednesday","0");

            if (mcycle2.getThu().equalsIgnoreCase("1"))
                cycle2Json.put("thursday","1");
            else
                cycle2Json.put("thursday","0");

            if (mcycle2.getFri().equalsIgnoreCase("1"))
                cycle2Json.put("friday","1");
            else
                cycle2Json.put("friday","0");

            if (mcycle2.getSat().equalsIgnoreCase("1"))
                cycle2Json.put("saturday","1");
            else
                cycle2Json.put("saturday","0");

            cycle2Json.put("description", mcycle2.getCycleDesc());
            cycle2Json.put("volume", mcycle2.getVolume());
            cycle2Json.put("dump_temp", mcycle2.getDumpTemp());
            cycle2Json.put("cleaner_sanitiser", mcycle2.getCleanser());
            cycle2Json.put("start_temp", mcycle2.getStartTemp());
            cycle2Json.put("comments", mcycle2.getComments());
            cycle2Json.put("dose", mcycle2.getDose());

            cycles2.put(cycle2Json);

            allWashTanks2.put("cycle", cycles2);

            washTanks.put(allWashTanks1);
            washTanks.put(allWashTanks2);
            // As in step five, wash_tanks is attached only after both tanks are built, so a
            // failure part-way through returns "{}".
            jsonObject.put("wash_tanks", washTanks);


        } catch (Exception e) {
            // Only logged; the Save handler then parses the returned text, which is "{}" after an
            // early failure.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
