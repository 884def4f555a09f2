/*
 * Runs step nine of a multi-screen investigation form, where flow readings are entered as
 * expandable rows and scored against their average. On create, the step's JSON in
 * DairySingleton.investigationStepNine fills an insertion-ordered map of EstimatedCleaningObj rows
 * and a one-of-three radio choice, or a blank row is added instead, and the record's sync, status
 * and owner may make the screen read-only. Row edits arrive by index through the public update
 * methods; a volume or time change recomputes that row's flow, which reruns the average, allowance
 * and pass/fail scoring. The save buttons and dashboard icon serialize rows and flags back into
 * the same JSON keys for Utility.saveData as step 9.
 */
package com.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.adapters.CustomExpandableListAdapterEstimated;
import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.EstimatedCleaningObj;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends AppActivity; its initData and bindControls hooks are overridden here, each calling the
 * superclass version first, and onCreate calls them itself in that order. The deprecation warning
 * is silenced for the Resources.getDrawable and getColor calls that color the progress labels.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
public class DHIEstimatedCleaning9 extends AppActivity {

    private String[] spinnerItems = {"Select", "Item 1", "Item 2", "Item 3"};
    private EditText edtAvgFlowRate;
    private EditText edtAllowance;
    private ListView listUserInvites;
    private SQLiteDatabase sb;
    private DataBaseHelper dataBaseHelper;
    private TextView txtAddTest, txtSaveAndContinue;
    private TextView txtAddTestTanker2;
    private RadioGroup rgType;
    private RadioButton rgTypepreRinse;
    private RadioButton rgTypeWash;
    private RadioButton rgTypeFinalRinse;
    RadioButton radioPass;
    RadioButton radioFail;
    private EditText edtMilkProd;
    private TextView textViewSaveandExit;
    private EditText edtThermoduric;
    private EditText edtCurVol;
    private EditText edtHrs;
    private EditText edtMins;
    private EditText edtNoCowsMilked;
    private EditText edtBulkMilkTemp;
    private EditText edtLatestBactoscan;
    private EditText edtWhenTempNoted;
    private EditText edtComments;
    private Spinner spnrFrequency;

    CustomSpinnerAdapterIam customAdapter;
    private ExpandableListView expandableListView;
    CustomExpandableListAdapterEstimated expandableListAdapter;
    List<String> expandableListTitle;
    List<String> flowList;
    // Rows of the flow table, keyed by the string form of each row's hashCode. The LinkedHashMap
    // keeps insertion order, and every update method turns its position argument into a row by
    // indexing values() in that order; expandableListTitle is rebuilt from keySet() after each put
    // so group positions and this order agree. A put with a key already present replaces that row
    // instead of adding one.
    HashMap<String, EstimatedCleaningObj> expandableListDetail1 = new LinkedHashMap<>();
    private int cycleCount = 1;
    ArrayList<EstimatedCleaningObj> milkingMachineCycleObjArrayList = new ArrayList<>();
    private TextView txtMyFarms;

    private Toolbar toolbar;
    private ImageView imgDashboard;
    // One-hot flags for the radio choice, saved as the pre_rinse, wash and final_rinse JSON
    // values. After a choice exactly one is "1"; all three stay "0" if nothing is chosen and the
    // loaded JSON marks none.
    private String pre_rinsenew = "0";
    private String washnew = "0";
    private String final_rinsenew = "0";
    // Last average and allowance as display text, written into the saved JSON as they stand: a
    // one-decimal number from scoring, the loaded text, an empty string when nothing was loaded or
    // computed, or the insufficient-data marker.
    private String allowance = "";
    private String average_flow_rate = "";
    EditText edtUnit,edtPosition,edtVol,edtTime,edtFlow;
    private Utility utility;
    private TextView txtScreen1,txtScreen2,txtScreen3,txtScreen4,txtScreen5,txtScreen6,txtScreen7,txtScreen8,txtScreen9,txtScreen10,txtScreen11,txtScreen12,txtScreen13,txtScreen14,txtScreen15,txtScreen16;
    private TextView textViewInsufficientData;
    // Minimum flow a row must exceed to pass: the first value applies when the table has at most
    // 20 rows, the second when it has more.
    private float smallDairyMinValue = (float) 3.0;
    private float largeDiaryMinValue = (float) 4.0;
    private ImageView imageViewHelp;
    // Set before any adapter is built when the record is read-only, and passed to every adapter
    // created afterwards, including ones built by the add-row button.
    private boolean disableFlag = false;
    private DairySingleton dairySingleton;
    LinearLayout parent_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_estimated_cleaning_9);

        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getApplication();
        // Sends one screen-view hit per creation, named with this class's simple name.
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(DHIEstimatedCleaning9.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // initData must run first: it looks up every view the later calls use, loads saved rows
        // and may set read-only mode. Listeners are attached only afterwards, so checking the
        // saved radio button while loading does not run the radio listener, which is why
        // putDataIntoFields sets the three flags itself. setupUI goes last because parent_lay is
        // found in initData.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();
        setupUI(parent_lay);
    }

    // Walks the view tree depth-first from the given view; every view that is not an EditText gets
    // a touch listener that hides the keyboard, so tapping outside a text field dismisses it.
    public void setupUI(View view) {
//Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(DHIEstimatedCleaning9.this);
                    // Returning false leaves the touch unconsumed, so buttons, lists and scrolling
                    // still receive the event after the keyboard is hidden.
                    return false;
                }
            });
        }
//If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the focused view's window token; with nothing focused
        // there is no token to pass, so the method returns without doing anything.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                currentFocus.getWindowToken(), 0);
    }

    // Colors the numbered progress labels green with white text for screens 2 up to the stored
    // completed-screen count, and only when that count is between 10 and 16. For example a count
    // of 12 greens labels 2 through 12 and leaves 1 and 13 to 16 as the layout draws them; a count
    // below 10 or above 16 changes nothing. The first label is never recolored here.
    private void checkProgressBarStatus() {
        int completedScreen = new AppSharedPref(this).getCompletedScreen();
        if (completedScreen == 10) {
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

            txtScreen7.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen7.setTextColor(getResources().getColor(R.color.white));

            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));

            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));

            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));
        } else if (completedScreen == 11) {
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

            txtScreen7.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen7.setTextColor(getResources().getColor(R.color.white));

            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));

            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));

            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));

            txtScreen11.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen11.setTextColor(getResources().getColor(R.color.white));
        } else if (completedScreen == 12) {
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

            txtScreen7.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen7.setTextColor(getResources().getColor(R.color.white));

            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));

            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));

            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));

            txtScreen11.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen11.setTextColor(getResources().getColor(R.color.white));

            txtScreen12.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen12.setTextColor(getResources().getColor(R.color.white));
        } else if (completedScreen == 13) {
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

            txtScreen7.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen7.setTextColor(getResources().getColor(R.color.white));

            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));

            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));

            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));

            txtScreen11.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen11.setTextColor(getResources().getColor(R.color.white));

            txtScreen12.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen12.setTextColor(getResources().getColor(R.color.white));

            txtScreen13.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen13.setTextColor(getResources().getColor(R.color.white));

        } else if (completedScreen == 14) {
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

            txtScreen7.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen7.setTextColor(getResources().getColor(R.color.white));

            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));

            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));

            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));

            txtScreen11.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen11.setTextColor(getResources().getColor(R.color.white));

            txtScreen12.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen12.setTextColor(getResources().getColor(R.color.white));

            txtScreen13.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen13.setTextColor(getResources().getColor(R.color.white));

            txtScreen14.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen14.setTextColor(getResources().getColor(R.color.white));

        } else if (completedScreen == 15) {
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

            txtScreen7.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen7.setTextColor(getResources().getColor(R.color.white));

            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));

            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));

            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));

            txtScreen11.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen11.setTextColor(getResources().getColor(R.color.white));

            txtScreen12.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen12.setTextColor(getResources().getColor(R.color.white));

            txtScreen13.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen13.setTextColor(getResources().getColor(R.color.white));

            txtScreen14.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen14.setTextColor(getResources().getColor(R.color.white));

            txtScreen15.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen15.setTextColor(getResources().getColor(R.color.white));
        } else if (completedScreen == 16) {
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

            txtScreen7.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen7.setTextColor(getResources().getColor(R.color.white));

            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));

            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));

            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));

            txtScreen11.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen11.setTextColor(getResources().getColor(R.color.white));

            txtScreen12.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen12.setTextColor(getResources().getColor(R.color.white));

            txtScreen13.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen13.setTextColor(getResources().getColor(R.color.white));

            txtScreen14.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen14.setTextColor(getResources().getColor(R.color.white));

            txtScreen15.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen15.setTextColor(getResources().getColor(R.color.white));

            txtScreen16.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen16.setTextColor(getResources().getColor(R.color.white));
        }
    }


    @Override
    public void initData() {
        super.initData();
        imageViewHelp = findViewById(R.id.help);
        utility = new Utility(this);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the soft keyboard when it is hidden and hides it when shown, so
        // the outcome depends on the keyboard's state when the screen opens.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        textViewInsufficientData = findViewById(R.id.textViewInsufficientData);
        edtAvgFlowRate = findViewById(R.id.edtFlowRate);
        edtAllowance = findViewById(R.id.edtAllowance);

        imgDashboard = findViewById(R.id.imgDashboard);

        dataBaseHelper = new DataBaseHelper(this);
        // Opens a writable database through the helper; onDestroy closes the helper, which closes
        // this database as well.
        sb = dataBaseHelper.getWritableDatabase();
        rgType = findViewById(R.id.rgType);
        rgTypepreRinse = findViewById(R.id.rgTypepreRinse);
        rgTypeWash = findViewById(R.id.rgTypeWash);
        rgTypeFinalRinse = findViewById(R.id.rgTypeFinalRinse);
        textViewSaveandExit = findViewById(R.id.textViewSaveandExit);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

        txtAddTest = findViewById(R.id.txtAddTest);

        txtMyFarms = findViewById(R.id.txtMyFarms);
        // Requires AppInstance's selectedFarm to be set before this screen opens; a null farm
        // throws here, before any saved data is loaded.
        txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));
        txtSaveAndContinue = findViewById(R.id.txtSaveAndContinue);

        txtScreen1 = findViewById(R.id.textViewScreen1);
        txtScreen2 = findViewById(R.id.textViewScreen2);
        txtScreen3 = findViewById(R.id.textViewScreen3);
        txtScreen4 = findViewById(R.id.textViewScreen4);
        txtScreen5 = findViewById(R.id.textViewScreen5);
        txtScreen6 = findViewById(R.id.textViewScreen6);
        txtScreen7 = findViewById(R.id.textViewScreen7);
        txtScreen8 = findViewById(R.id.textViewScreen8);
        txtScreen9 = findViewById(R.id.textViewScreen9);
        txtScreen10 = findViewById(R.id.textViewScreen10);
        txtScreen11 = findViewById(R.id.textViewScreen11);
        txtScreen12 = findViewById(R.id.textViewScreen12);
        txtScreen13 = findViewById(R.id.textViewScreen13);
        txtScreen14 = findViewById(R.id.textViewScreen14);
        txtScreen15 = findViewById(R.id.textViewScreen15);
        txtScreen16 = findViewById(R.id.textViewScreen16);

        parent_lay=findViewById(R.id.parent_lay);

        dairySingleton = DairySingleton.getInstance();
        // OLD and NEW records are handled differently; a data type matching neither leaves the
        // table with no adapter and no rows. dairyDataType must not be null when this runs.
        if (DairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
            try {
                // Read-only rules for OLD records: unsynced ("0") records lock when status is 2;
                // synced ("1") records lock when status is 2, or when status is 1 and a non-empty
                // owner differs, ignoring case, from the email stored in preferences. Locking
                // happens before rows load, so disableFlag already holds when the adapter is built
                // below.
                if (DairySingleton.sync.equalsIgnoreCase("0")) {
                    if (DairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    }
                } else if (DairySingleton.sync.equalsIgnoreCase("1")) {
                    SharedPrefrence pref = SharedPrefrence.getInstance(this);
                    String emailId = pref.getString("email");
                    if (DairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    } else if (!DairySingleton.owner.isEmpty() && !emailId.equalsIgnoreCase(DairySingleton.owner.toString())) {
                        if (DairySingleton.status == 1) {
                            disableFlag = true;
                            disableAlltheFields();
                        }
                    }
                }
                // An empty stored string means the step has no data yet, so one blank row is
                // offered. Any exception in this block, such as isEmpty on a null singleton field,
                // is printed and the screen keeps whatever was set up before it.
                if (!DairySingleton.investigationStepNine.isEmpty()) {
                    putDataIntoFields(DairySingleton.investigationStepNine);
                } else {
                    addDummyData();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (DairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
            // For NEW records, text equal to an empty JSON object gets one blank row and other
            // non-empty text is parsed; an empty string matches neither test and leaves no rows.
            // No read-only check is made on this path.
            if (!DairySingleton.investigationStepNine.isEmpty() && !DairySingleton.investigationStepNine.equalsIgnoreCase("{}")) {
                putDataIntoFields(DairySingleton.investigationStepNine);
            } else if (DairySingleton.investigationStepNine.equalsIgnoreCase("{}")) {
                addDummyData();
            }
        }
    }

    // Puts the screen in read-only mode: the two save buttons are relabeled but keep their
    // listeners, so they still save and navigate; the radio buttons, average and allowance fields
    // and the add-row button are disabled. Row fields are left to the adapter, which receives
    // disableFlag.
    private void disableAlltheFields() {
        textViewSaveandExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Continue  ");
        try {
            rgTypepreRinse.setEnabled(false);
            rgTypeWash.setEnabled(false);
            rgTypeFinalRinse.setEnabled(false);
            edtAvgFlowRate.setEnabled(false);
            edtAllowance.setEnabled(false);
            txtAddTest.setEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // On a fresh step the map is empty, so this single blank row is the only group shown. It is
    // keyed by its hashCode string like loaded and added rows, and the adapter is rebuilt with the
    // title list, the map and the current row count.
    private void addDummyData() {
        EstimatedCleaningObj model = new EstimatedCleaningObj("", "", "", "", "", "", "");
        String keyCode = String.valueOf(model.hashCode());
        expandableListDetail1.put(keyCode, model);
        expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
        expandableListAdapter = null;
        expandableListAdapter = new CustomExpandableListAdapterEstimated(DHIEstimatedCleaning9.this, expandableListTitle, expandableListDetail1, expandableListDetail1.size(), disableFlag);
        expandableListView.setAdapter(expandableListAdapter);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    // Parses the saved step JSON: the three radio keys, average_flow_rate, allowance and the
    // flow_rate_unit array, whose objects become rows in array order. A missing key makes
    // getString throw; the exception is printed and parsing stops, keeping whatever was already
    // applied. Saved pass_fail values and the saved average are shown as stored; scoring is not
    // rerun on load.
    private void putDataIntoFields(String investigationStepNine) {
        try {
            JSONObject jsonObject = new JSONObject(investigationStepNine);
            String pre_rinse = jsonObject.getString("pre_rinse");
            // The keys are checked in the order pre_rinse, wash, final_rinse, so if more than one
            // is "1" the last one wins for both the checked button and the flags.
            if (pre_rinse.equalsIgnoreCase("1")) {
                rgTypepreRinse.setChecked(true);
                pre_rinsenew = "1";
                washnew = "0";
                final_rinsenew = "0";
            }
            String wash = jsonObject.getString("wash");
            if (wash.equalsIgnoreCase("1")) {
                rgTypeWash.setChecked(true);
                pre_rinsenew = "0";
                washnew = "1";
                final_rinsenew = "0";
            }
            String final_rinse = jsonObject.getString("final_rinse");
            if (final_rinse.equalsIgnoreCase("1")) {
                rgTypeFinalRinse.setChecked(true);
                pre_rinsenew = "0";
                washnew = "0";
                final_rinsenew = "1";
            }
            edtAvgFlowRate.setText(jsonObject.getString("average_flow_rate"));
            average_flow_rate = jsonObject.getString("average_flow_rate");
            edtAllowance.setText(jsonObject.getString("allowance"));
            allowance = jsonObject.getString("allowance");
            String flow_rate_unit = jsonObject.getString("flow_rate_unit");
            // The array is read as text and reparsed, then each element is likewise turned into
            // its own JSONObject.
            JSONArray jsonArray = new JSONArray(flow_rate_unit);
            // With an empty array no adapter is set and the insufficient-data warning is left as
            // the layout has it.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                    String unit_no = jsonObject1.getString("unit_no");
                    String letter_line = jsonObject1.getString("letter_line");
                    String volume_collected = jsonObject1.getString("volume_collected");
                    String time_elapsed = jsonObject1.getString("time_elapsed");
                    String flow_rate = jsonObject1.getString("flow_rate");
                    String pass_fail = jsonObject1.getString("pass_fail");
                    String comments = jsonObject1.getString("comments");
                    EstimatedCleaningObj model = new EstimatedCleaningObj(unit_no, letter_line, volume_collected, time_elapsed, flow_rate, comments, pass_fail);
                    // Loaded rows are keyed like blank rows, and the title list is refreshed after
                    // each put so it matches the map's order when the adapter is built.
                    String keyCode = String.valueOf(model.hashCode());
                    expandableListDetail1.put(keyCode, model);
                    expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
                }
                expandableListAdapter = new CustomExpandableListAdapterEstimated(DHIEstimatedCleaning9.this, expandableListTitle, expandableListDetail1, expandableListDetail1.size(), disableFlag);
                expandableListView.setAdapter(expandableListAdapter);
                // The comparison ignores case, so this opens the first row for NEW records only;
                // OLD records start with every row collapsed.
                if(DairySingleton.dairyDataType.equalsIgnoreCase("new")){
                    expandableListView.expandGroup(0);
                }
                // count the usable flow readings
                ArrayList<String> expandableListValue = new ArrayList<>();
                int checkDatacount = 0;
                // Counts the same way as updateAverageAndAllowance but only toggles the warning.
                // Flows are collected only when there are at least 3 rows, so with fewer the count
                // stays 0 and the warning shows. Example: rows with flows "9", "0", "" and "11"
                // collect 9, 0 and 11, of which 9 and 11 are usable; a count of 2 shows the
                // warning.
                if (expandableListDetail1.size() >= 3) {
                    for (Map.Entry<String, EstimatedCleaningObj> entry : expandableListDetail1.entrySet()) {
                        EstimatedCleaningObj value = entry.getValue();
                        if (value != null) {
                            if (value.getFlow() != null && !value.getFlow().isEmpty()) {
                                expandableListValue.add(value.getFlow());
                            }
                        }
                    }
                }

                if (expandableListValue.size() > 0) {
                    for (int i = 0; i < expandableListValue.size(); i++) {
                        if (isUsableFlow(expandableListValue.get(i))) {
                            checkDatacount++;
                        }
                    }
                }

                if (checkDatacount >= 3) {
                    textViewInsufficientData.setVisibility(View.GONE);
                } else {
                    textViewInsufficientData.setVisibility(View.VISIBLE);
                    // The saved average and allowance are put back into their fields, which
                    // already hold those values from earlier in this method.
                    edtAvgFlowRate.setText(jsonObject.getString("average_flow_rate"));
                    edtAllowance.setText(jsonObject.getString("allowance"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Toggles the keyboard again, after the toggle made at the start of initData.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public void bindControls() {
        super.bindControls();

        // Opens the help dialog for the flow-rate topic; "HelpId" is the argument key the dialog
        // receives and "recommendation2" is the fragment tag.
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                bundle.putString("HelpId", Constants.HelpId.FLOW_RATE);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });
        TextView txtDate = findViewById(R.id.txtDate);
        txtDate.setText(Utility.getCurrentDate());
        // Keeps the three flags one-hot as the user changes the choice; an id outside the three
        // cases leaves them unchanged.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgroup,
                                         int checkedId) {
                switch (checkedId) {
                    case R.id.rgTypepreRinse:
                        pre_rinsenew = "1";
                        washnew = "0";
                        final_rinsenew = "0";
                        break;
                    case R.id.rgTypeWash:
                        pre_rinsenew = "0";
                        washnew = "1";
                        final_rinsenew = "0";
                        break;
                    case R.id.rgTypeFinalRinse:
                        pre_rinsenew = "0";
                        washnew = "0";
                        final_rinsenew = "1";
                        break;
                }
            }
        });

        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The JSON is stored in the singleton before moving on, so later screens and a
                // return to this one see the new values. The completed-screen counter only rises:
                // a stored 12 stays 12, while 5 becomes 9. The next activity starts before
                // saveData runs, and the JSON is rebuilt for that call from the same rows and
                // flags.
                DairySingleton.investigationStepNine = getInvestigationStepNineData();
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                if (appSharedPref.getCompletedScreen()<9){
                    appSharedPref.setCompletedScreen(9);
                }
                Intent intent = new Intent(DHIEstimatedCleaning9.this, DHIBulkWashProgram10.class);
                startActivity(intent);
                // This call passes an empty final argument, where the exit and dashboard handlers
                // pass a class-name string.
                utility.saveData(DHIEstimatedCleaning9.this, dairySingleton, 9, dataBaseHelper, getInvestigationStepNineData(), "");

            }
        });

        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Save and exit passes "OpenInvestigation.class" as the last argument; an
                    // exception from the save is printed and the screen stays open.
                    utility.saveData(DHIEstimatedCleaning9.this, dairySingleton, 9, dataBaseHelper, getInvestigationStepNineData(), "OpenInvestigation.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Tapping a row header rescores every row and refreshes the adapter; returning
                // false then lets the list do its normal expand or collapse.
                updateAverageAndAllowance(true);
                return false;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Remembers the last expanded group so opening another collapses it, keeping at most
            // one row open; it starts at -1, before any group has opened, and re-expanding the
            // same group skips the collapse.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    expandableListView.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Returning false reports the child click as unhandled, leaving it to the child
                // views and the list's default behavior.
                return false;
            }
        });


        txtAddTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Appends a blank row at the end of the map's order and rebuilds the adapter with
                // the new count; the new row's flow is empty, so scoring ignores it until volume
                // and time are entered.
                EstimatedCleaningObj model = new EstimatedCleaningObj("", "", "", "", "", "", "");
                String keyCode = String.valueOf(model.hashCode());
                expandableListDetail1.put(keyCode, model);
                expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
                expandableListAdapter = null;
                expandableListAdapter = new CustomExpandableListAdapterEstimated(DHIEstimatedCleaning9.this, expandableListTitle, expandableListDetail1, expandableListDetail1.size(), disableFlag);
                expandableListView.setAdapter(expandableListAdapter);
            }
        });

        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dashboard icon saves with "MainActivity.class" as the last argument;
                    // exceptions are printed and the screen stays.
                    utility.saveData(DHIEstimatedCleaning9.this, dairySingleton, 9, dataBaseHelper, getInvestigationStepNineData(), "MainActivity.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Recomputes the average flow, the allowance and each row's pass/fail status from the current
    // rows. Nothing is computed until the table has at least 3 rows and at least 3 of the flows
    // are usable, meaning they parse to a finite, non-zero number. When the flag is
    // false, the adapter is not refreshed on the sufficient-data paths.
    private void updateAverageAndAllowance(boolean ifNotifyDataSetChanged) {
        // compute the average
        ArrayList<String> expandableListValue = new ArrayList<>();
        float sum = 0;
        float allowanceValue = 0;
        int checkDatacount = 0;
        // Non-empty flows are collected only when the table has 3 or more rows; with fewer, the
        // adapter is refreshed here whatever the flag says, and the later steps see an empty list
        // and take the insufficient-data path.
        if (expandableListDetail1.size() >= 3) {
            for (Map.Entry<String, EstimatedCleaningObj> entry : expandableListDetail1.entrySet()) {
                EstimatedCleaningObj value = entry.getValue();
                if (value != null) {
                    if (value.getFlow() != null && !value.getFlow().isEmpty()) {
                        expandableListValue.add(value.getFlow());
                    }
                }
            }
        }else {
            expandableListAdapter.notifyDataSetChanged();
        }

        // checkDatacount counts flows that parse to a finite, non-zero number; text like "abc" or
        // "0.0" is collected above but not counted.
        if (expandableListValue.size() > 0) {
            for (int i = 0; i < expandableListValue.size(); i++) {
                if (isUsableFlow(expandableListValue.get(i))) {
                    checkDatacount++;
                }
            }
        }

        // Rows whose flow equals, ignoring case, NaN, infinity, 0.0 or 0, or is empty, lose their
        // status. Non-empty ones are rescored below when data suffices, so then only empty-flow
        // rows keep the blank; with insufficient data the cleared rows stay blank and other rows
        // keep their earlier status.
        if (expandableListDetail1.size() >= 3) {
            for (Map.Entry<String, EstimatedCleaningObj> entry : expandableListDetail1.entrySet()) {
                EstimatedCleaningObj value = entry.getValue();
                if (value != null) {
                    if (value.getFlow().equalsIgnoreCase("Nan") ||
                            value.getFlow().equalsIgnoreCase("infinity") ||
                            value.getFlow().equalsIgnoreCase("0.0") ||
                            value.getFlow().equalsIgnoreCase("0") || value.getFlow().isEmpty()) {
                        value.setStatus("");
                    }
                }
            }
        }

        if (checkDatacount >= 3) {
            if (expandableListValue.size() > 0) {
                for (int i = 0; i < expandableListValue.size(); i++) {
                    // The sum runs over the usable flows only, and it is divided by their count.
                    // With flows 10, 12 and 14 the average is 36 / 3 = 12.0.
                    if (isUsableFlow(expandableListValue.get(i))) {
                        sum += parseFlow(expandableListValue.get(i));
                    }
                }
                sum = sum / checkDatacount;
                edtAvgFlowRate.setText(String.valueOf(String.format("%.1f", sum)));
                average_flow_rate = String.valueOf(String.format("%.1f", sum));
                // The allowance is half the average and sets a band around it: with an average of
                // 10.0 the allowance is 5.0, and a row passes only if its flow lies strictly
                // between 5.0 and 15.0 and exceeds the minimum for the table size. The stored
                // strings are rounded to one decimal, while scoring uses the unrounded floats.
                allowanceValue = (float) (sum * 0.5);
                edtAllowance.setText(String.valueOf(String.format("%.1f", allowanceValue)));
                allowance = String.valueOf(String.format("%.1f", allowanceValue));
            }
            // more than 20 units uses the large dairy minimum flow
            if (expandableListDetail1.size() > 20) {
                for (Map.Entry<String, EstimatedCleaningObj> entry : expandableListDetail1.entrySet()) {
                    EstimatedCleaningObj value = entry.getValue();
                    if (value != null) {
                        if (value.getFlow() != null && !value.getFlow().isEmpty()) {
                            float flow = parseFlow(value.getFlow());
                            // Example with 22 rows, average 6.0 and allowance 3.0: a flow of 3.5
                            // lies inside the band (3.0, 9.0) but is not above 4.0, so it gets
                            // "0"; 5.0 gets "1". Unparseable text becomes NaN, which fails every
                            // comparison and so gets "0".
                            if (flow > largeDiaryMinValue && flow > sum - allowanceValue && flow < sum + allowanceValue) {
                                value.setStatus("1");
                            } else {
                                value.setStatus("0");
                            }
                        }
                    }
                }
            // In the large-table branch the adapter can be notified here and again after the
            // branch.
            if(ifNotifyDataSetChanged) {
                expandableListAdapter.notifyDataSetChanged();
            }
            } else {
                for (Map.Entry<String, EstimatedCleaningObj> entry : expandableListDetail1.entrySet()) {
                    EstimatedCleaningObj value = entry.getValue();
                    if (value != null) {
                        if (value.getFlow() != null && !value.getFlow().isEmpty()) {
                            float flow = parseFlow(value.getFlow());
                            // Example with 4 rows whose flows are 8, 10, 12 and "0": three are
                            // usable, the average is 10.0 and the allowance 5.0. 8, 10 and 12 each
                            // exceed 3.0 and lie inside (5.0, 15.0), so they pass; the "0" row
                            // parses to 0 and gets "0", replacing the blank set above.
                            if (flow > smallDairyMinValue && flow > sum - allowanceValue && flow < sum + allowanceValue) {
                                value.setStatus("1");
                            } else {
                                value.setStatus("0");
                            }
                        }
                    }
                }
            }
            if(ifNotifyDataSetChanged) {
                expandableListAdapter.notifyDataSetChanged();
            }
            textViewInsufficientData.setVisibility(View.GONE);
        } else {
            // With fewer than 3 usable flows no rows are scored and the warning shows. The fields
            // and saved strings switch to the insufficient markers only when fewer than 3
            // non-empty flows were collected; with flows "0", "0" and "7", three are collected but
            // one is usable, so the fields keep their previous text.
            textViewInsufficientData.setVisibility(View.VISIBLE);
            if(expandableListValue.size()<3){
                edtAvgFlowRate.setText("InSufficient Data");
                edtAllowance.setText("InSufficient Data");
                allowance = "InSuffiecient";
                average_flow_rate = "InSuffiecient";
            }
            if(ifNotifyDataSetChanged) {
                expandableListAdapter.notifyDataSetChanged();
            }
        }

    }
    // Returns NaN for text that does not parse as a number.
    private float parseFlow(String flow) {
        try {
            // Float.parseFloat also accepts "NaN" and "Infinity" and returns those values, so
            // callers still filter with isUsableFlow.
            return Float.parseFloat(flow);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    // Usable means finite and non-zero: "12.5" qualifies, while "0", "0.0", "Infinity" (from
    // dividing by a time of zero), "NaN" and "abc" do not. A negative number does count as usable.
    private boolean isUsableFlow(String flow) {
        float f = parseFlow(flow);
        return !Float.isNaN(f) && !Float.isInfinite(f) && f != 0;
    }

    // Builds the JSON that putDataIntoFields reads back, with the same keys: one object per row in
    // map order under flow_rate_unit, plus the radio flags and the average and allowance strings.
    // A row status other than "1", "0" or empty leaves its pass_fail key out. If building fails,
    // the exception is printed and whatever was added so far is returned as text.
    private String getInvestigationStepNineData() {
        JSONObject finalJsonObject = null;
        try {
            finalJsonObject = new JSONObject();
            JSONArray finalJsonArray = new JSONArray();

            for (Map.Entry<String, EstimatedCleaningObj> entry : expandableListDetail1.entrySet()) {
                EstimatedCleaningObj value = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("unit_no", value.getUnit());
                jsonObject.put("letter_line", value.getPosition());
                jsonObject.put("volume_collected", value.getVolume());
                jsonObject.put("time_elapsed", value.getTime());
                jsonObject.put("flow_rate", value.getFlow());
                if (value.getStatus().equalsIgnoreCase("1")) {
                    jsonObject.put("pass_fail", "1");
                } else if (value.getStatus().equalsIgnoreCase("0")) {
                    jsonObject.put("pass_fail", "0");
                } else if (value.getStatus().equalsIgnoreCase("")) {
                    jsonObject.put("pass_fail", "");
                }
                jsonObject.put("comments", value.getComment());

                finalJsonArray.put(jsonObject);
            }

            finalJsonObject.put("flow_rate_unit", finalJsonArray);

            finalJsonObject.put("pre_rinse", pre_rinsenew);
            finalJsonObject.put("wash", washnew);
            finalJsonObject.put("average_flow_rate", average_flow_rate);
            finalJsonObject.put("final_rinse", final_rinsenew);
            finalJsonObject.put("allowance", allowance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalJsonObject.toString();
    }

    private boolean validatingRequired() {
        String errorMessage = "";
        removeError();

        String unit = edtUnit.getText().toString();
        String position = edtPosition.getText().toString();
        String vol = edtVol.getText().toString();
        String time = edtTime.getText().toString();
        String flow = edtFlow.getText().toString();
        if (unit.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtUnit.setError(errorMessage);
        } else if (position.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtPosition.setError(errorMessage);
        } else if (vol.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtVol.setError(errorMessage);
        } else if (time.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtTime.setError(errorMessage);
        } else if (flow.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtFlow.setError(errorMessage);
        }
        return errorMessage.equalsIgnoreCase("") || errorMessage == null;
    }

    public void removeError() {

        edtUnit.setError(null);
        edtPosition.setError(null);
        edtVol.setError(null);
        edtTime.setError(null);
        edtFlow.setError(null);
    }

    // Every update method turns position into a row by indexing the map's values in insertion
    // order; a position outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException. Changing
    // a comment stores the text without rescoring the table.
    public void updateComment(int position, String comment) {
        EstimatedCleaningObj value = (EstimatedCleaningObj) expandableListDetail1.values().toArray()[position];
        value.setComment(comment);
    }

    // Stores the unit text only; scoring does not read it.
    public void updateUnit(int position, String value1) {
        EstimatedCleaningObj value = (EstimatedCleaningObj) expandableListDetail1.values().toArray()[position];
        value.setUnit(value1);
    }

    // Maps the labels "Pass" and "Fail", ignoring case, to the stored codes "1" and "0"; any other
    // text leaves the status as it was. A later rescore can overwrite a status set here.
    public void updatePassFailStatus(int position, String value) {
        EstimatedCleaningObj value1 = (EstimatedCleaningObj) expandableListDetail1.values().toArray()[position];
        if (value.equalsIgnoreCase("Pass")) {
            value1.setStatus("1");
        } else if (value.equalsIgnoreCase("Fail")) {
            value1.setStatus("0");
        }

    }

    // Both flags are overwritten on every call, so the caller must pass the current value of the
    // one it is not changing.
    public void updateVolumeTimeFlag(int position, boolean isTimeUpdate, boolean isVolumeUpdate) {
            EstimatedCleaningObj value = (EstimatedCleaningObj) expandableListDetail1.values().toArray()[position];
            value.setTimeFlag(isTimeUpdate);
            value.setVolumeFlag(isVolumeUpdate);
    }

    public void updatePosition(int position, String value1) {
        EstimatedCleaningObj value = (EstimatedCleaningObj) expandableListDetail1.values().toArray()[position];
        value.setPosition(value1);
    }

    // Stores the volume and derives the row's flow as volume divided by time once both are
    // non-empty: volume "20" and time "4" give 5.0, stored as "5.0". updateFlow, and with it a
    // full rescore, runs only when the result differs from the stored flow or no flow is stored.
    // Text that does not parse throws inside the try, is printed, and leaves the flow unchanged.
    public void updateVolume(int position, String volume) {
        EstimatedCleaningObj value = (EstimatedCleaningObj) expandableListDetail1.values().toArray()[position];
        value.setVolume(volume);

        if (value.getTime() != null && value.getVolume() != null && !value.getTime().isEmpty() && !value.getVolume().isEmpty()) {
            try {
                // Float division does not throw on a zero time: 20 divided by 0 gives Infinity and
                // 0 divided by 0 gives NaN, and both are stored as text that scoring treats as
                // unusable.
                float cal = Float.parseFloat(value.getVolume().toString()) / Float.parseFloat(value.getTime().toString());
                if (!value.getFlow().toString().isEmpty()) {
                    // A NaN result never compares equal, so it always passes through to
                    // updateFlow.
                    if (cal != Float.parseFloat(value.getFlow().toString())) {
                        updateFlow(position, String.valueOf(cal));
                    }
                } else {
                    updateFlow(position, String.valueOf(cal));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clearing volume or time clears a stored flow too, which triggers a rescore; an
            // already empty flow skips it.
            if (!value.getFlow().equalsIgnoreCase("")) {
                updateFlow(position, "");
            }
        }
    }

    // Mirrors updateVolume for the time field, with the same division, comparison and clearing
    // rules: time "2" with volume "30" gives a flow of "15.0".
    public void updateTime(int position, String time) {
        EstimatedCleaningObj value = (EstimatedCleaningObj) expandableListDetail1.values().toArray()[position];
        value.setTime(time);

        if (value.getTime() != null && value.getVolume() != null && !value.getTime().isEmpty() && !value.getVolume().isEmpty()) {
            try {
                float cal = Float.parseFloat(value.getVolume().toString()) / Float.parseFloat(value.getTime().toString());
                if (!value.getFlow().toString().isEmpty()) {
                    if (cal != Float.parseFloat(value.getFlow().toString())) {
                        updateFlow(position, String.valueOf(cal));
                    }
                } else {
                    updateFlow(position, String.valueOf(cal));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!value.getFlow().equalsIgnoreCase("")) {
                updateFlow(position, "");
            }
        }

    }

    // Single point where flow changes land: stores the text and rescores every row with the
    // adapter refreshed, whether called directly or through updateVolume and updateTime.
    public void updateFlow(int position, String flow_rate) {
        EstimatedCleaningObj value = (EstimatedCleaningObj) expandableListDetail1.values().toArray()[position];
        value.setFlow(flow_rate);

        updateAverageAndAllowance(true);
    }

    // Each numbered progress label jumps to its screen through Utility.changeScreenListener, but
    // only when the stored completed-screen count has reached that number; with a count of 9,
    // labels 1 to 8 respond and 10 to 16 do nothing. The ninth label gets no listener.
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read on every tap rather than once at setup, so progress stored by
                // another screen in the meantime is taken into account.
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 1) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 1);
                }
            }
        });
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 2) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 2);
                }
            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 3) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 3);
                }
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 4) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 4);
                }
            }
        });
        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 5) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 5);
                }
            }
        });
        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 6) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 6);
                }
            }
        });
        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 7) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 7);
                }
            }
        });
        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 8) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 8);
                }
            }
        });
        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 10) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 10);
                }
            }
        });
        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 11) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 11);
                }
            }
        });
        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 12) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 12);
                }
            }
        });
        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 13) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 13);
                }
            }
        });
        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 14) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 14);
                }
            }
        });
        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 15) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 15);
                }
            }
        });
        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIEstimatedCleaning9.this);
                int completedScreen = appSharedPref.getCompletedScreen();
                if (completedScreen >= 16) {
                    Utility.changeScreenListener(DHIEstimatedCleaning9.this, 16);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closing the helper also closes the writable database opened in initData.
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; the previous step is then started in a fresh task,
        // clearing every other activity from the back stack. Nothing is saved on this path.
        super.onBackPressed();
        Intent intent = new Intent(this, DHISlugAssessmentSolutions08.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
