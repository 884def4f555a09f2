/*
 * Runs one step of a multi-screen investigation form. The step edits an AM and a PM
 * milking-machine wash programme, each made of up to five cycles plus a row of day checkboxes, and
 * a choice between a new recommendation and keeping the existing one. onCreate finds the views and
 * loads state in initData, before any listener is bound. initData reads a JSON string from the
 * shared DairySingleton and either fills the two cycle maps through putDataIntoFields or seeds one
 * empty cycle per list. updateListAM and updateListPM let other code write single fields into
 * those maps, and every save path rebuilds the JSON from the maps, day strings and radio buttons
 * with getRecommendation2.
 */
package com.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.adapters.CustomExpandableListAdapterRecommendAM;
import com.app.adapters.CustomExpandableListAdapterRecommendPM;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.MilkingMachineCycleObjNew;
import com.app.dataobject.UserShare;
import com.app.fragments.HelpDialog;
import com.app.fragments.ShareDialog;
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
 * Extends AppActivity, whose initData and bindControls run first from the overrides below.
 */
public class DHIRecommendation2 extends AppActivity {

    /**
     * Radio group holding rgTypeNew and rgTypeExisting; its change listener in bindControls
     * switches the screen between the editable and the locked layout.
     */
    private RadioGroup rgType;
    private RadioButton rgTypeNew;
    private RadioButton rgTypeExisting;
    private EditText washProgNo;
    private LinearLayout layoutFarm;
    private LinearLayout layoutFarmData;
    private Toolbar toolbar;
    private EditText edtNoCowsMilked;
    private EditText edtThermoduric;
    private EditText edtMilkProd;
    private EditText edtBulkMilkTemp;
    private EditText edtCurVol;
    private EditText edtWhenTempNoted;
    private EditText edtHrs;
    private EditText edtMins;
    private EditText edtComments;
    private TextView txtSaveAndContinue;
    private TextView txtAddOptional;
    private ExpandableListView expandableListView;
    private ExpandableListView expandableListViewTanker2;
    /**
     * Root layout handed to setupUI, so a touch on any non-text view inside it hides the keyboard.
     */
    private LinearLayout main_lay;
    /**
     * Day checkboxes for the AM wash; each click listener copies its checked state into the
     * matching day string (mon, tue and so on) as "1" or "0".
     */
    private CheckBox rgVacuumYesMon;
    private CheckBox rgVacuumYesTue;
    private CheckBox rgVacuumYesWed;
    private CheckBox rgVacuumYesThu;
    private CheckBox rgVacuumYesFri;
    private CheckBox rgVacuumYesSat;
    private CheckBox rgVacuumYesSun;
    /**
     * Day checkboxes for the PM wash; their click listeners write the day strings that end in 1.
     */
    private CheckBox rgVacuumYesMon1;
    private CheckBox rgVacuumYesTue1;
    private CheckBox rgVacuumYesWed1;
    private CheckBox rgVacuumYesThu1;
    private CheckBox rgVacuumYesFri1;
    private CheckBox rgVacuumYesSat1;
    private CheckBox rgVacuumYesSun1;
    /**
     * Shared record state: data type, sync flag, status, owner and the saved JSON for this step.
     * initData reads it to decide between loading and locking, and Save and Continue writes the
     * new JSON back into it.
     */
    private DairySingleton dairySingleton;
    private ImageView imageViewHelp;
    private ImageView imgDashboard;
    private TextView textViewSaveAndExit;
    private TextView txtAddTest;
    private TextView txtMyFarms;
    private TextView txtAddTestTanker2;
    private ListView listUserInvites;


    /**
     * Adapters for the AM and PM lists. They are replaced with new instances each time a cycle is
     * added, not refreshed in place.
     */
    ExpandableListAdapter expandableListAdapter;
    ExpandableListAdapter expandableListAdapte2;
    List<String> expandableListTitle;
    List<String> expandableListTitleTanker2;
    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order: Cycle
     * 1, Cycle 2 and so on. That order keeps the keys aligned with expandableListTitle, with the
     * Group index used by updateListAM and with the order of the cycle array in the saved JSON.
     */
    HashMap<String, MilkingMachineCycleObjNew> expandableListDetail1 = new LinkedHashMap<String, MilkingMachineCycleObjNew>();
    /**
     * PM counterpart of expandableListDetail1, with the same insertion-order guarantee relied on
     * by updateListPM and getRecommendation2.
     */
    HashMap<String, MilkingMachineCycleObjNew> expandableListDetail2 = new LinkedHashMap<String, MilkingMachineCycleObjNew>();
    private TextView textViewShare;
    private SQLiteDatabase database;
    private DataBaseHelper dataBaseHelper;
    private Utility utility;
    /**
     * Number of the last AM cycle created. The add button raises it up to 5, and putDataIntoFields
     * raises it once for each loaded cycle after the first, so after loading three cycles it is 3
     * and the next add makes "Cycle 4".
     */
    private int cycleCount = 1;
    /**
     * PM counterpart of cycleCount, raised by txtAddTestTanker2 and by the PM half of
     * putDataIntoFields.
     */
    private int cycleCount2 = 1;
    /**
     * Holds "1" or "0" for the first row of day checkboxes. Each value is set by its checkbox's
     * click listener, or by putDataIntoFields from the saved AM wash.
     */
    private String mon = "0";
    private String tue = "0";
    private String wed = "0";
    private String thu = "0";
    private String fri = "0";
    private String sat = "0";
    private String sun = "0";
    /**
     * Same as above, for the day checkboxes whose names end in 1, saved with the PM wash.
     */
    private String mon1 = "0";
    private String tue1 = "0";
    private String wed1 = "0";
    private String thu1 = "0";
    private String fri1 = "0";
    private String sat1 = "0";
    private String sun1 = "0";
    /**
     * Progress circles for the sixteen steps of the form; checkProgressBarStatus colours them and
     * onClickScreenTexts makes them navigate.
     */
    private TextView txtScreen1;
    private TextView txtScreen2;
    private TextView txtScreen3;
    private TextView txtScreen4;
    private TextView txtScreen5;
    private TextView txtScreen6;
    private TextView txtScreen7;
    private TextView txtScreen8;
    private TextView txtScreen9;
    private TextView txtScreen10;
    private TextView txtScreen11;
    private TextView txtScreen12;
    private TextView txtScreen13;
    private TextView txtScreen14;
    private TextView txtScreen15;
    private TextView txtScreen16;
    /**
     * Mode flags as "1"/"0" strings, changed by the radio listener and by addDummyData.
     * getRecommendation2 reads the radio buttons themselves, not these strings, when it writes the
     * mode.
     */
    private String new_recommendation = "1";
    private String retain_existing = "0";

    /**
     * Hides the soft keyboard by asking the input method service to release the window of
     * whichever view currently holds focus in the given activity.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Walks the view tree depth-first from the given view. It installs a keyboard-hiding touch
     * listener on every view that is not an EditText, so tapping anywhere outside a text box
     * dismisses the keyboard.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // Replaces any touch listener the view already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    new Utility(DHIRecommendation2.this).hideVirtualKeyboard(DHIRecommendation2.this);
                    // Returning false leaves the touch unconsumed, so buttons and lists still get
                    // their normal click and scroll handling.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recurses into every child, so nested layouts are covered as well; an EditText's own
            // children, if any, are still visited because this check is separate from the one
            // above.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }
    ArrayList<MilkingMachineCycleObjNew> milkingMachineCycleObjArrayList = new ArrayList<>();
    ArrayList<UserShare> arrayListShareList = new ArrayList<>();

    /**
     * The order matters here: initData must run before bindControls, checkProgressBarStatus and
     * onClickScreenTexts, because those use views that initData looks up. Loading also happens
     * inside initData, so the radio-group listener is not yet attached when putDataIntoFields
     * checks a radio button, and loading does not run that listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_recommendation_2);
        // Sends one Google Analytics screen-view hit named after this class each time the activity
        // is created.
        Tracker t = ((MyApp) this.getApplication())
                .getDefaultTracker();
        t.setScreenName(DHIRecommendation2.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        txtAddOptional = (TextView) findViewById(R.id.txtAddOptional);
        rgType = (RadioGroup) findViewById(R.id.rgType);
        layoutFarm = (LinearLayout) findViewById(R.id.layoutFarm);
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        // Installs the keyboard-hiding listeners before initData, which only looks up views and
        // does not depend on them.
        setupUI(main_lay);
        layoutFarmData = (LinearLayout) findViewById(R.id.layoutFarmData);
        // Shows the selected farm's name, as formatted by Utility.getCurrentFarm, in the header.
        txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));


        // Uses the layout's toolbar as the action bar with its title hidden and the up arrow
        // shown.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();

        // Toggles the soft keyboard with SHOW_IMPLICIT once the screen is built.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }

    /**
     * Colours progress circles from the stored count of completed screens. A value of 15 paints
     * circles 2 to 15 green with white text, and 16 also paints circle 16. Any other value, for
     * example 14, leaves every circle as the layout draws it; circle 1 is never changed here.
     */
    private void checkProgressBarStatus() {
        int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
        if (num == 15) {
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
        } else if (num == 16) {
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


    /**
     * Looks up every view, opens the database and then decides, from the singleton's data type,
     * sync flag, status and owner, whether the record is locked. Only after disableFlag is settled
     * does it load saved JSON or seed empty cycles, so the adapters created during loading receive
     * the final flag.
     */
    public void initData() {
        super.initData();

        imageViewHelp = (ImageView) findViewById(R.id.help);

        utility = new Utility(DHIRecommendation2.this);
        dataBaseHelper = new DataBaseHelper(DHIRecommendation2.this);
        // Opens a writable database for the screen's lifetime; onDestroy closes it.
        database = dataBaseHelper.getWritableDatabase();
        textViewShare = (TextView) findViewById(R.id.textViewShare);
        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
        textViewSaveAndExit = (TextView) findViewById(R.id.textViewSaveandExit);
        txtAddTest = (TextView) findViewById(R.id.txtAddTest);
        txtAddTestTanker2 = (TextView) findViewById(R.id.txtAddTestTanker2);
        txtSaveAndContinue = (TextView) findViewById(R.id.txtSaveAndContinue);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        expandableListViewTanker2 = (ExpandableListView) findViewById(R.id.expandableListViewTanker2);
        washProgNo = (EditText) findViewById(R.id.washProgNo);
        edtNoCowsMilked = (EditText) findViewById(R.id.edtNoCowsMilked);
        edtThermoduric = (EditText) findViewById(R.id.edtThermoduric);
        edtMilkProd = (EditText) findViewById(R.id.edtMilkProd);
        edtBulkMilkTemp = (EditText) findViewById(R.id.edtBulkMilkTemp);
        edtCurVol = (EditText) findViewById(R.id.edtCurVol);
        edtHrs = (EditText) findViewById(R.id.edtHrs);
        edtMins = (EditText) findViewById(R.id.edtMins);
        edtComments = (EditText) findViewById(R.id.edtComments);

        rgVacuumYesMon = (CheckBox) findViewById(R.id.rgVacuumYesMon);
        rgVacuumYesTue = (CheckBox) findViewById(R.id.rgVacuumYesTue);
        rgVacuumYesWed = (CheckBox) findViewById(R.id.rgVacuumYesWed);
        rgVacuumYesThu = (CheckBox) findViewById(R.id.rgVacuumYesThu);
        rgVacuumYesFri = (CheckBox) findViewById(R.id.rgVacuumYesFri);
        rgVacuumYesSat = (CheckBox) findViewById(R.id.rgVacuumYesSat);
        rgVacuumYesSun = (CheckBox) findViewById(R.id.rgVacuumYesSun);
        rgVacuumYesMon1 = (CheckBox) findViewById(R.id.rgVacuumYesMon1);
        rgVacuumYesTue1 = (CheckBox) findViewById(R.id.rgVacuumYesTue1);
        rgVacuumYesWed1 = (CheckBox) findViewById(R.id.rgVacuumYesWed1);
        rgVacuumYesThu1 = (CheckBox) findViewById(R.id.rgVacuumYesThu1);
        rgVacuumYesFri1 = (CheckBox) findViewById(R.id.rgVacuumYesFri1);
        rgVacuumYesSat1 = (CheckBox) findViewById(R.id.rgVacuumYesSat1);
        rgVacuumYesSun1 = (CheckBox) findViewById(R.id.rgVacuumYesSun1);

        txtScreen1 = (TextView) findViewById(R.id.textViewScreen1);
        txtScreen2 = (TextView) findViewById(R.id.textViewScreen2);
        txtScreen3 = (TextView) findViewById(R.id.textViewScreen3);
        txtScreen4 = (TextView) findViewById(R.id.textViewScreen4);
        txtScreen5 = (TextView) findViewById(R.id.textViewScreen5);
        txtScreen6 = (TextView) findViewById(R.id.textViewScreen6);
        txtScreen7 = (TextView) findViewById(R.id.textViewScreen7);
        txtScreen8 = (TextView) findViewById(R.id.textViewScreen8);
        txtScreen9 = (TextView) findViewById(R.id.textViewScreen9);
        txtScreen10 = (TextView) findViewById(R.id.textViewScreen10);
        txtScreen11 = (TextView) findViewById(R.id.textViewScreen11);
        txtScreen12 = (TextView) findViewById(R.id.textViewScreen12);
        txtScreen13 = (TextView) findViewById(R.id.textViewScreen13);
        txtScreen14 = (TextView) findViewById(R.id.textViewScreen14);
        txtScreen15 = (TextView) findViewById(R.id.textViewScreen15);
        txtScreen16 = (TextView) findViewById(R.id.textViewScreen16);

        rgTypeNew = (RadioButton) findViewById(R.id.rgTypeNew);
        rgTypeExisting = (RadioButton) findViewById(R.id.rgTypeExisting);
        dairySingleton = dairySingleton.getInstance();

        // "OLD" is an existing record. The whole branch sits in a try, so an exception such as a
        // null sync or owner value skips the rest of the branch, including loading.
        if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
            try {
                // A sync value of "0" restores the "Save and Continue" label and locks the screen
                // only when status is 2.
                if (dairySingleton.sync.equalsIgnoreCase("0")) {
                    txtSaveAndContinue.setText("Save and Continue");

                    if (dairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    }
                } else if (dairySingleton.sync.equalsIgnoreCase("1")) {
                    String emailId = SharedPrefrence.getInstance(this).getString("email");
                    if (dairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    } else if (!dairySingleton.owner.isEmpty() && !emailId.equalsIgnoreCase(dairySingleton.owner.toString())) {
                        if (dairySingleton.status == 1) {
                            disableFlag = true;
                            disableAlltheFields();
                        }
                    }
                }
                // Saved JSON that is neither empty nor "{}" is loaded into the form; otherwise one
                // blank cycle is seeded in each list.
                String data = dairySingleton.investigationRecommendation2;
                if (!(data.isEmpty()) && !data.equalsIgnoreCase("{}")) {
                    putDataIntoFields(data);
                } else {
                    addDummyData();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (dairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
            txtSaveAndContinue.setText("Save and Continue");
            String data = dairySingleton.investigationRecommendation2;
            if (!(data.isEmpty()) && !data.equalsIgnoreCase("{}")) {
                putDataIntoFields(data);
            } else if (data.equalsIgnoreCase("{}")) {
                addDummyData();
            }
        }

    }

    /**
     * Read-only mode: relabels the two save buttons "Exit" and "Continue", padded with spaces, and
     * disables the reference field, both radio buttons, all fourteen day checkboxes and the add
     * buttons. The cycle lists themselves are not disabled here; the lock reaches them through
     * disableFlag, which is passed to each adapter.
     */
    private void disableAlltheFields() {
        textViewSaveAndExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Continue  ");
        try {
            washProgNo.setEnabled(false);
            rgTypeExisting.setEnabled(false);
            rgTypeNew.setEnabled(false);
            rgVacuumYesMon.setEnabled(false);
            rgVacuumYesTue.setEnabled(false);
            rgVacuumYesWed.setEnabled(false);
            rgVacuumYesThu.setEnabled(false);
            rgVacuumYesFri.setEnabled(false);
            rgVacuumYesSat.setEnabled(false);
            rgVacuumYesSun.setEnabled(false);
            rgVacuumYesMon1.setEnabled(false);
            rgVacuumYesTue1.setEnabled(false);
            rgVacuumYesWed1.setEnabled(false);
            rgVacuumYesThu1.setEnabled(false);
            rgVacuumYesFri1.setEnabled(false);
            rgVacuumYesSat1.setEnabled(false);
            rgVacuumYesSun1.setEnabled(false);
            txtAddTest.setEnabled(false);
            txtAddTestTanker2.setEnabled(false);
            txtAddOptional.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Seeds each list with one cycle named "Cycle 1" whose other constructor arguments are empty
     * strings. cycleCount and cycleCount2 stay at 1, so the first add creates "Cycle 2".
     */
    private void addDummyData() {

        MilkingMachineCycleObjNew mmcon = new MilkingMachineCycleObjNew("Cycle 1",
                "", "",
                "", "",
                "", "",
                "", "",
                "", "",
                "", "",
                "", "",
                "");

        MilkingMachineCycleObjNew mmcon1 = new MilkingMachineCycleObjNew("Cycle 1",
                "", "",
                "", "",
                "", "",
                "", "",
                "", "",
                "", "",
                "", "",
                "");

        // The key is the cycle name, so both maps hold exactly one entry, "Cycle 1".
        expandableListDetail1.put(mmcon.getCycleName(), mmcon);
        expandableListDetail2.put(mmcon1.getCycleName(), mmcon1);

        expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
        // disableFlag has already been settled by initData at this point, so the adapter receives
        // the lock state of this record.
        expandableListAdapter = new CustomExpandableListAdapterRecommendAM(this, expandableListTitle, expandableListDetail1, disableFlag);
        expandableListView.setAdapter(expandableListAdapter);

        expandableListTitleTanker2 = new ArrayList<>(expandableListDetail2.keySet());
        expandableListAdapte2 = new CustomExpandableListAdapterRecommendPM(this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
        expandableListViewTanker2.setAdapter(expandableListAdapte2);
        // Resets the mode strings to a new recommendation; the radio buttons keep whatever state
        // the layout gives them.
        retain_existing = "0";
        new_recommendation = "1";
    }

    /**
     * Loads a saved recommendation into the screen. The expected keys are reference_number,
     * retain_existing, new_recommendation and machine_wash_data. machine_wash_data is an array
     * whose element 0 holds the AM cycles and element 1 the PM cycles, each under "cycle", which
     * is the layout getRecommendation2 writes. Each element's "monday".."sunday" keys give its row
     * of day checkboxes; older records lack them, so they default to "0". Any other missing key or
     * malformed JSON throws, and the catch stops loading at that point while keeping whatever was
     * already filled in.
     */
    private void putDataIntoFields(String recomendation2Data) {
        try {
            // Reads machine_wash_data first, so a record without it throws before any field is
            // touched.
            JSONObject jsonObject = new JSONObject(recomendation2Data);
            String machine_wash_data = jsonObject.getString("machine_wash_data");
            washProgNo.setText(jsonObject.getString("reference_number"));
            // retain_existing takes precedence: when it is "1", new_recommendation is not
            // examined. When neither is "1", both radio buttons keep their layout state and no
            // enable or disable pass runs.
            if (jsonObject.getString("retain_existing").equalsIgnoreCase("1")) {
                rgTypeExisting.setChecked(true);
                rgTypeNew.setChecked(false);
                disableView();
            } else if (jsonObject.getString("new_recommendation").equalsIgnoreCase("1")) {
                rgTypeExisting.setChecked(false);
                rgTypeNew.setChecked(true);
                enableView();
            }

            JSONArray jsonArray = new JSONArray(machine_wash_data);

            if (jsonArray.length() > 0) {
                // Element 0 fills the AM day strings and checkboxes and then the AM cycle list.
                // Each day string is stored as read, and its checkbox is ticked only for "1".
                if (jsonArray.get(0) != null) {
                    JSONObject primaryData = new JSONObject(jsonArray.get(0).toString());
                    mon = primaryData.optString("monday", "0");
                    rgVacuumYesMon.setChecked(mon.equalsIgnoreCase("1"));
                    tue = primaryData.optString("tuesday", "0");
                    rgVacuumYesTue.setChecked(tue.equalsIgnoreCase("1"));
                    wed = primaryData.optString("wednesday", "0");
                    rgVacuumYesWed.setChecked(wed.equalsIgnoreCase("1"));
                    thu = primaryData.optString("thursday", "0");
                    rgVacuumYesThu.setChecked(thu.equalsIgnoreCase("1"));
                    fri = primaryData.optString("friday", "0");
                    rgVacuumYesFri.setChecked(fri.equalsIgnoreCase("1"));
                    sat = primaryData.optString("saturday", "0");
                    rgVacuumYesSat.setChecked(sat.equalsIgnoreCase("1"));
                    sun = primaryData.optString("sunday", "0");
                    rgVacuumYesSun.setChecked(sun.equalsIgnoreCase("1"));
                    // The cycles may arrive as an array or as a string holding one; both parse the
                    // same way through toString.
                    String criticalPointsData = primaryData.getString("cycle");
                    Log.e("data", criticalPointsData);
                    JSONArray cycleArray = new JSONArray(criticalPointsData);
                    if (cycleArray.length() > 0) {
                        for (int i = 0; i < cycleArray.length(); i++) {
                            // Each cycle must carry pass, fail, dose, comments, start_temp,
                            // cleaner_sanitiser, dump_temperature, description, volume and all
                            // seven day keys, because getString throws on a missing one and stops
                            // loading.
                            JSONObject obj = new JSONObject(cycleArray.get(i).toString());
                            MilkingMachineCycleObjNew mmcon = new MilkingMachineCycleObjNew();
                            // Maps the saved flags back to the status strings that
                            // getRecommendation2 compares without regard to case: pass "1" gives
                            // "pass", otherwise fail "1" gives "fail". When neither is "1", no
                            // status is set here.
                            if (obj.getString("pass").equalsIgnoreCase("1")) {
                                mmcon.setPassFailStatus("pass");
                            } else if (obj.getString("fail").equalsIgnoreCase("1")) {
                                mmcon.setPassFailStatus("fail");
                            }
                            mmcon.setDose(obj.getString("dose"));
                            mmcon.setComments(obj.getString("comments"));
                            mmcon.setStartTemp(obj.getString("start_temp"));
                            mmcon.setCleanser(obj.getString("cleaner_sanitiser"));
                            mmcon.setDumpTemp(obj.getString("dump_temperature"));
                            mmcon.setCycleDesc(obj.getString("description"));
                            mmcon.setVolume(obj.getString("volume"));
                            mmcon.setSun(obj.getString("sunday"));
                            mmcon.setMon(obj.getString("monday"));
                            mmcon.setTue(obj.getString("tuesday"));
                            mmcon.setWed(obj.getString("wednesday"));
                            mmcon.setThu(obj.getString("thursday"));
                            mmcon.setFri(obj.getString("friday"));
                            mmcon.setSat(obj.getString("saturday"));
                            // Names are rebuilt from the array position, not read from the JSON,
                            // so three saved cycles always come back as Cycle 1 to Cycle 3 in
                            // array order.
                            mmcon.setCycleName("Cycle " + (i + 1));
                            // Only cycles after the first raise cycleCount, because it already
                            // starts at 1 for Cycle 1.
                            if (i == 0) {
                                expandableListDetail1.put(mmcon.getCycleName(), mmcon);
                                expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());

                            } else {
                                cycleCount++;
                                expandableListDetail1.put(mmcon.getCycleName(), mmcon);
                                expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
                            }
                        }
                        // The adapter is created once after the loop, from the full title list and
                        // map. An empty cycle array leaves the AM list without an adapter.
                        expandableListAdapter = new CustomExpandableListAdapterRecommendAM(DHIRecommendation2.this, expandableListTitle, expandableListDetail1, disableFlag);
                        expandableListView.setAdapter(expandableListAdapter);
                    }
                }
                // Element 1 is the PM half. A one-element array throws on this get, which is
                // caught below after the AM half is already on screen.
                if (jsonArray.get(1) != null) {
                    JSONObject secondaryData = new JSONObject(jsonArray.get(1).toString());
                    mon1 = secondaryData.optString("monday", "0");
                    rgVacuumYesMon1.setChecked(mon1.equalsIgnoreCase("1"));
                    tue1 = secondaryData.optString("tuesday", "0");
                    rgVacuumYesTue1.setChecked(tue1.equalsIgnoreCase("1"));
                    wed1 = secondaryData.optString("wednesday", "0");
                    rgVacuumYesWed1.setChecked(wed1.equalsIgnoreCase("1"));
                    thu1 = secondaryData.optString("thursday", "0");
                    rgVacuumYesThu1.setChecked(thu1.equalsIgnoreCase("1"));
                    fri1 = secondaryData.optString("friday", "0");
                    rgVacuumYesFri1.setChecked(fri1.equalsIgnoreCase("1"));
                    sat1 = secondaryData.optString("saturday", "0");
                    rgVacuumYesSat1.setChecked(sat1.equalsIgnoreCase("1"));
                    sun1 = secondaryData.optString("sunday", "0");
                    rgVacuumYesSun1.setChecked(sun1.equalsIgnoreCase("1"));
                    String criticalPointsData = secondaryData.getString("cycle");
                    Log.e("data", criticalPointsData);
                    JSONArray cycleArray = new JSONArray(criticalPointsData);
                    if (cycleArray.length() > 0) {
                        for (int i = 0; i < cycleArray.length(); i++) {
                            JSONObject obj = new JSONObject(cycleArray.get(i).toString());
                            MilkingMachineCycleObjNew mmcon = new MilkingMachineCycleObjNew();
                            if (obj.getString("pass").equalsIgnoreCase("1")) {
                                mmcon.setPassFailStatus("pass");
                            } else if (obj.getString("fail").equalsIgnoreCase("1")) {
                                mmcon.setPassFailStatus("fail");
                            }
                            mmcon.setDose(obj.getString("dose"));
                            mmcon.setComments(obj.getString("comments"));
                            mmcon.setStartTemp(obj.getString("start_temp"));
                            mmcon.setCleanser(obj.getString("cleaner_sanitiser"));
                            mmcon.setDumpTemp(obj.getString("dump_temperature"));
                            mmcon.setCycleDesc(obj.getString("description"));
                            mmcon.setVolume(obj.getString("volume"));
                            mmcon.setSun(obj.getString("sunday"));
                            mmcon.setMon(obj.getString("monday"));
                            mmcon.setTue(obj.getString("tuesday"));
                            mmcon.setWed(obj.getString("wednesday"));
                            mmcon.setThu(obj.getString("thursday"));
                            mmcon.setFri(obj.getString("friday"));
                            mmcon.setSat(obj.getString("saturday"));
                            mmcon.setCycleName("Cycle " + (i + 1));
                            if (i == 0) {
                                expandableListDetail2.put(mmcon.getCycleName(), mmcon);
                                expandableListTitleTanker2 = new ArrayList<String>(expandableListDetail2.keySet());

                            } else {
                                cycleCount2++;
                                expandableListDetail2.put(mmcon.getCycleName(), mmcon);
                                expandableListTitleTanker2 = new ArrayList<>(expandableListDetail2.keySet());
                            }
                        }
                        // PM adapter built once from the completed PM map, like the AM one above.
                        expandableListAdapte2 = new CustomExpandableListAdapterRecommendPM(DHIRecommendation2.this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
                        expandableListViewTanker2.setAdapter(expandableListAdapte2);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locked layout for retaining the existing programme: shows layoutFarm and disables the
     * reference field, every day checkbox, both add buttons and both lists. The radio buttons stay
     * enabled so the user can switch back.
     */
    private void disableView() {
        layoutFarm.setVisibility(View.VISIBLE);
        washProgNo.setEnabled(false);
        rgVacuumYesMon.setEnabled(false);
        rgVacuumYesTue.setEnabled(false);
        rgVacuumYesWed.setEnabled(false);
        rgVacuumYesThu.setEnabled(false);
        rgVacuumYesFri.setEnabled(false);
        rgVacuumYesSat.setEnabled(false);
        rgVacuumYesSun.setEnabled(false);
        rgVacuumYesMon1.setEnabled(false);
        rgVacuumYesTue1.setEnabled(false);
        rgVacuumYesWed1.setEnabled(false);
        rgVacuumYesThu1.setEnabled(false);
        rgVacuumYesFri1.setEnabled(false);
        rgVacuumYesSat1.setEnabled(false);
        rgVacuumYesSun1.setEnabled(false);

        txtAddTest.setEnabled(false);
        txtAddTestTanker2.setEnabled(false);
        expandableListView.setEnabled(false);
        expandableListViewTanker2.setEnabled(false);

    }

    /**
     * Editable layout for a new recommendation: hides layoutFarm and enables every control that
     * disableView turns off.
     */
    private void enableView() {
        layoutFarm.setVisibility(View.GONE);
        washProgNo.setEnabled(true);
        rgVacuumYesMon.setEnabled(true);
        rgVacuumYesTue.setEnabled(true);
        rgVacuumYesWed.setEnabled(true);
        rgVacuumYesThu.setEnabled(true);
        rgVacuumYesFri.setEnabled(true);
        rgVacuumYesSat.setEnabled(true);
        rgVacuumYesSun.setEnabled(true);
        rgVacuumYesMon1.setEnabled(true);
        rgVacuumYesTue1.setEnabled(true);
        rgVacuumYesWed1.setEnabled(true);
        rgVacuumYesThu1.setEnabled(true);
        rgVacuumYesFri1.setEnabled(true);
        rgVacuumYesSat1.setEnabled(true);
        rgVacuumYesSun1.setEnabled(true);

        txtAddTest.setEnabled(true);
        txtAddTestTanker2.setEnabled(true);
        expandableListView.setEnabled(true);
        expandableListViewTanker2.setEnabled(true);

        // Re-applies the record lock when it is set, so a read-only record stays read-only after
        // this enable pass.
        if (disableFlag) {
            disableAlltheFields();
        }
    }

    /**
     * Attaches every listener. It runs after initData, so all view fields are set and any loaded
     * state is already in place.
     */
    public void bindControls() {
        super.bindControls();

        TextView txtDate = (TextView) findViewById(R.id.txtDate);
        // Shows today's date as formatted by Utility.getCurrentDate.
        txtDate.setText(Utility.getCurrentDate());

        // Opens the help dialog for the milking-machine wash programme topic.
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                bundle.putString("HelpId", Constants.HelpId.DHR_MILKING_MACHINE_WASH_PROGRAM);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        // Saves the current JSON under the same step number, 14, that Save and Continue records as
        // completed. This button and the dashboard button differ only in the final string passed
        // to utility.saveData. Any exception thrown while saving is caught and printed.
        textViewSaveAndExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    utility.saveData(DHIRecommendation2.this, dairySingleton, 14, dataBaseHelper, getRecommendation2(), "OpenInvestigation.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    utility.saveData(DHIRecommendation2.this, dairySingleton, 14, dataBaseHelper, getRecommendation2(), "MainActivity.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Saves and moves to the next step. The JSON is built twice: once into the singleton,
        // which initData reads when this screen opens again, and once for utility.saveData.
        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dairySingleton.investigationRecommendation2 = getRecommendation2();
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation2.this);
                int complete = appSharedPref.getCompletedScreen();
                // Only raises the completed-screen count: a stored 12 becomes 14, while a stored
                // 16 stays 16.
                if (complete < 14) {
                    appSharedPref.setCompletedScreen(14);
                }
                // The next activity is started before the save call, and the save passes an empty
                // final string, unlike the two exit buttons.
                Intent intent = new Intent(DHIRecommendation2.this, DHIRecommendation3.class);
                startActivity(intent);
                utility.saveData(DHIRecommendation2.this, dairySingleton, 14, dataBaseHelper, getRecommendation2(), "");
            }
        });

        // Mirrors disableView and enableView when the user changes the mode, and also updates the
        // mode strings. Unlike enableView, the "new" branch does not re-apply disableAlltheFields,
        // but a locked record has both radio buttons disabled.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rgTypeExisting) {
                    retain_existing = "1";
                    new_recommendation = "0";
                    layoutFarm.setVisibility(View.VISIBLE);
                    washProgNo.setEnabled(false);
                    rgVacuumYesMon.setEnabled(false);
                    rgVacuumYesTue.setEnabled(false);
                    rgVacuumYesWed.setEnabled(false);
                    rgVacuumYesThu.setEnabled(false);
                    rgVacuumYesFri.setEnabled(false);
                    rgVacuumYesSat.setEnabled(false);
                    rgVacuumYesSun.setEnabled(false);
                    rgVacuumYesMon1.setEnabled(false);
                    rgVacuumYesTue1.setEnabled(false);
                    rgVacuumYesWed1.setEnabled(false);
                    rgVacuumYesThu1.setEnabled(false);
                    rgVacuumYesFri1.setEnabled(false);
                    rgVacuumYesSat1.setEnabled(false);
                    rgVacuumYesSun1.setEnabled(false);

                    txtAddTest.setEnabled(false);
                    txtAddTestTanker2.setEnabled(false);
                    expandableListView.setEnabled(false);
                    expandableListViewTanker2.setEnabled(false);

                } else if (checkedId == R.id.rgTypeNew) {
                    retain_existing = "0";
                    new_recommendation = "1";
                    layoutFarm.setVisibility(View.GONE);
                    washProgNo.setEnabled(true);
                    rgVacuumYesMon.setEnabled(true);
                    rgVacuumYesTue.setEnabled(true);
                    rgVacuumYesWed.setEnabled(true);
                    rgVacuumYesThu.setEnabled(true);
                    rgVacuumYesFri.setEnabled(true);
                    rgVacuumYesSat.setEnabled(true);
                    rgVacuumYesSun.setEnabled(true);
                    rgVacuumYesMon1.setEnabled(true);
                    rgVacuumYesTue1.setEnabled(true);
                    rgVacuumYesWed1.setEnabled(true);
                    rgVacuumYesThu1.setEnabled(true);
                    rgVacuumYesFri1.setEnabled(true);
                    rgVacuumYesSat1.setEnabled(true);
                    rgVacuumYesSun1.setEnabled(true);

                    txtAddTest.setEnabled(true);
                    txtAddTestTanker2.setEnabled(true);
                    expandableListView.setEnabled(true);
                    expandableListViewTanker2.setEnabled(true);

                }
            }
        });

        // Adds an AM cycle while fewer than five exist. For example, with cycleCount at 4 the
        // click makes "Cycle 5"; a further click sees 5, which is not below 5, and does nothing.
        txtAddTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cycleCount < 5) {
                    cycleCount++;
                    MilkingMachineCycleObjNew mmcon = new MilkingMachineCycleObjNew("Cycle " + cycleCount,
                            "", "",
                            "", "",
                            "", "",
                            "", "",
                            "0", "0",
                            "0", "0",
                            "0", "0",
                            "0");

                    // The title list is rebuilt from the map keys and a new adapter is set, so the
                    // list shows the new group; existing cycle objects keep their edits because
                    // the map still holds them.
                    expandableListDetail1.put(mmcon.getCycleName(), mmcon);
                    expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
                    expandableListAdapter = null;
                    expandableListAdapter = new CustomExpandableListAdapterRecommendAM(DHIRecommendation2.this, expandableListTitle, expandableListDetail1, disableFlag);
                    expandableListView.setAdapter(expandableListAdapter);
                }
            }
        });

        // Keeps at most one AM group expanded: opening a group collapses the group that was opened
        // before it. previousGroup lives in this listener object and starts at -1.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

        // Returning false leaves child clicks to the list's default handling.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        // Same single-open-group rule for the PM list, with its own previousGroup.
        expandableListViewTanker2.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expandableListViewTanker2.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

        expandableListViewTanker2.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        // PM counterpart of the AM add button, capped the same way through cycleCount2.
        txtAddTestTanker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cycleCount2 < 5) {
                    cycleCount2++;
                    MilkingMachineCycleObjNew mmcon = new MilkingMachineCycleObjNew("Cycle " + cycleCount2,
                            "", "",
                            "", "",
                            "", "",
                            "", "",
                            "0", "0",
                            "0", "0",
                            "0", "0",
                            "0");

                    expandableListDetail2.put(mmcon.getCycleName(), mmcon);
                    expandableListTitleTanker2 = new ArrayList<String>(expandableListDetail2.keySet());
                    expandableListAdapte2 = null;
                    expandableListAdapte2 = new CustomExpandableListAdapterRecommendPM(DHIRecommendation2.this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
                    expandableListViewTanker2.setAdapter(expandableListAdapte2);
                }
            }
        });

        // Each day checkbox listener stores "1" when the box is ticked after the click and "0"
        // otherwise. getRecommendation2 writes these strings as they stand, so a box the user
        // never touches keeps the value loaded from JSON or the initial "0".
        rgVacuumYesMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesMon.isChecked())
                    mon = "1";
                else
                    mon = "0";
            }
        });

        rgVacuumYesMon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesMon1.isChecked())
                    mon1 = "1";
                else
                    mon1 = "0";
            }
        });

        rgVacuumYesTue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesTue.isChecked())
                    tue = "1";
                else
                    tue = "0";
            }
        });
        rgVacuumYesTue1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesTue1.isChecked())
                    tue1 = "1";
                else
                    tue1 = "0";
            }
        });

        rgVacuumYesWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesWed.isChecked())
                    wed = "1";
                else
                    wed = "0";
            }
        });

        rgVacuumYesWed1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesWed1.isChecked())
                    wed1 = "1";
                else
                    wed1 = "0";
            }
        });

        rgVacuumYesThu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesThu.isChecked())
                    thu = "1";
                else
                    thu = "0";
            }
        });

        rgVacuumYesThu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesThu1.isChecked())
                    thu1 = "1";
                else
                    thu1 = "0";
            }
        });

        rgVacuumYesFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesFri.isChecked())
                    fri = "1";
                else
                    fri = "0";
            }
        });

        rgVacuumYesFri1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesFri1.isChecked())
                    fri1 = "1";
                else
                    fri1 = "0";
            }
        });

        rgVacuumYesSat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesSat.isChecked())
                    sat = "1";
                else
                    sat = "0";
            }
        });
        rgVacuumYesSat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesSat1.isChecked())
                    sat1 = "1";
                else
                    sat1 = "0";
            }
        });
        rgVacuumYesSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesSun.isChecked())
                    sun = "1";
                else
                    sun = "0";
            }
        });

        rgVacuumYesSun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgVacuumYesSun1.isChecked())
                    sun1 = "1";
                else
                    sun1 = "0";
            }
        });

        // Opens the share dialog with RecommendationType 2.
        textViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareDialog shareDialog = new ShareDialog();
                Bundle args = new Bundle();
                args.putInt("RecommendationType", 2);
                shareDialog.setArguments(args);
                shareDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

    }

    /**
     * Serialises the screen into the JSON that putDataIntoFields reads back: machine_wash_data
     * holds [AM, PM], each with a cycle array, a wash_type label and seven day flags, alongside
     * new_recommendation, retain_existing, reference_number and, when present,
     * share_pdf_invite_users. Any exception is caught, and the method then returns mainObj as far
     * as it was built, so some keys may be missing.
     */
    private String getRecommendation2() {
        JSONArray mainArray = new JSONArray();
        JSONObject obj = new JSONObject();
        JSONObject mainObj = new JSONObject();
        try {
            JSONObject amObj = new JSONObject();
            JSONObject amObj2 = new JSONObject();
            JSONArray jsonArray2 = new JSONArray();
            // Iterates in LinkedHashMap insertion order, so the cycle array comes out as Cycle 1,
            // Cycle 2 and so on, matching the index-based names putDataIntoFields assigns on
            // reload.
            for (Map.Entry<String, MilkingMachineCycleObjNew> entry : expandableListDetail1.entrySet()) {
                MilkingMachineCycleObjNew mmcon = entry.getValue();
                JSONObject passFailObj = new JSONObject();
                // Status to flags, ignoring case: "pass" gives pass 1 and fail 0, "fail" gives
                // pass 0 and fail 1, and "" gives 0 and 0. Any other status writes neither key.
                if (mmcon.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    passFailObj.put("pass", "1");
                    passFailObj.put("fail", "0");
                }
                if (mmcon.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    passFailObj.put("pass", "0");
                    passFailObj.put("fail", "1");
                }
                if (mmcon.getPassFailStatus().equalsIgnoreCase("")) {
                    passFailObj.put("pass", "0");
                    passFailObj.put("fail", "0");
                }
                passFailObj.put("description", mmcon.getCycleDesc());
                passFailObj.put("volume", mmcon.getVolume());
                passFailObj.put("dump_temperature", mmcon.getDumpTemp());
                passFailObj.put("cleaner_sanitiser", mmcon.getCleanser());
                passFailObj.put("start_temp", mmcon.getStartTemp());
                passFailObj.put("comments", mmcon.getComments());
                passFailObj.put("dose", mmcon.getDose());
                // A single pass_fail flag follows the same status: "1" for pass and "0" for fail
                // or for an empty status.
                if (mmcon.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    passFailObj.put("pass_fail", "1");
                }
                if (mmcon.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    passFailObj.put("pass_fail", "0");
                }
                if (mmcon.getPassFailStatus().equalsIgnoreCase("")) {
                    passFailObj.put("pass_fail", "0");
                }
                // Normalises each per-cycle day value: only "1" stays "1", and anything else,
                // including the empty strings in seeded cycles, becomes "0".
                if (mmcon.getSun().equalsIgnoreCase("1")) {
                    passFailObj.put("sunday", "1");
                } else {
                    passFailObj.put("sunday", "0");
                }
                if (mmcon.getMon().equalsIgnoreCase("1")) {
                    passFailObj.put("monday", "1");
                } else {
                    passFailObj.put("monday", "0");
                }
                if (mmcon.getTue().equalsIgnoreCase("1")) {
                    passFailObj.put("tuesday", "1");
                } else {
                    passFailObj.put("tuesday", "0");
                }
                if (mmcon.getWed().equalsIgnoreCase("1")) {
                    passFailObj.put("wednesday", "1");
                } else {
                    passFailObj.put("wednesday", "0");
                }
                if (mmcon.getThu().equalsIgnoreCase("1")) {
                    passFailObj.put("thursday", "1");
                } else {
                    passFailObj.put("thursday", "0");
                }
                if (mmcon.getFri().equalsIgnoreCase("1")) {
                    passFailObj.put("friday", "1");
                } else {
                    passFailObj.put("friday", "0");
                }
                if (mmcon.getSat().equalsIgnoreCase("1")) {
                    passFailObj.put("saturday", "1");
                } else {
                    passFailObj.put("saturday", "0");
                }

                jsonArray2.put(passFailObj);
            }
            // The AM object's day keys come from the screen-level day strings, not from the
            // cycles.
            amObj.put("cycle", jsonArray2);
            amObj.put("wash_type", "Milking Machine - AM Wash");
            amObj.put("monday", mon);
            amObj.put("tuesday", tue);
            amObj.put("wednesday", wed);
            amObj.put("thursday", thu);
            amObj.put("friday", fri);
            amObj.put("saturday", sat);
            amObj.put("sunday", sun);

            // Builds the PM cycle array exactly as the AM loop does, from expandableListDetail2.
            JSONArray jsonArray1 = new JSONArray();
            for (Map.Entry<String, MilkingMachineCycleObjNew> entry : expandableListDetail2.entrySet()) {
                MilkingMachineCycleObjNew mmcon = entry.getValue();
                JSONObject passFailObj = new JSONObject();
                if (mmcon.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    passFailObj.put("pass", "1");
                    passFailObj.put("fail", "0");
                }
                if (mmcon.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    passFailObj.put("pass", "0");
                    passFailObj.put("fail", "1");
                }
                if (mmcon.getPassFailStatus().equalsIgnoreCase("")) {
                    passFailObj.put("pass", "0");
                    passFailObj.put("fail", "0");
                }
                passFailObj.put("description", mmcon.getCycleDesc());
                passFailObj.put("volume", mmcon.getVolume());
                passFailObj.put("dump_temperature", mmcon.getDumpTemp());
                passFailObj.put("cleaner_sanitiser", mmcon.getCleanser());
                passFailObj.put("start_temp", mmcon.getStartTemp());
                passFailObj.put("comments", mmcon.getComments());
                passFailObj.put("dose", mmcon.getDose());
                if (mmcon.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    passFailObj.put("pass_fail", "1");
                }
                if (mmcon.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    passFailObj.put("pass_fail", "0");
                }
                if (mmcon.getPassFailStatus().equalsIgnoreCase("")) {
                    passFailObj.put("pass_fail", "0");
                }

                if (mmcon.getSun().equalsIgnoreCase("1")) {
                    passFailObj.put("sunday", "1");
                } else {
                    passFailObj.put("sunday", "0");
                }
                if (mmcon.getMon().equalsIgnoreCase("1")) {
                    passFailObj.put("monday", "1");
                } else {
                    passFailObj.put("monday", "0");
                }
                if (mmcon.getTue().equalsIgnoreCase("1")) {
                    passFailObj.put("tuesday", "1");
                } else {
                    passFailObj.put("tuesday", "0");
                }
                if (mmcon.getWed().equalsIgnoreCase("1")) {
                    passFailObj.put("wednesday", "1");
                } else {
                    passFailObj.put("wednesday", "0");
                }
                if (mmcon.getThu().equalsIgnoreCase("1")) {
                    passFailObj.put("thursday", "1");
                } else {
                    passFailObj.put("thursday", "0");
                }
                if (mmcon.getFri().equalsIgnoreCase("1")) {
                    passFailObj.put("friday", "1");
                } else {
                    passFailObj.put("friday", "0");
                }
                if (mmcon.getSat().equalsIgnoreCase("1")) {
                    passFailObj.put("saturday", "1");
                } else {
                    passFailObj.put("saturday", "0");
                }
                jsonArray1.put(passFailObj);
            }
            amObj2.put("cycle", jsonArray1);
            amObj2.put("wash_type", "Milking Machine - PM Wash");
            amObj2.put("monday", mon1);
            amObj2.put("tuesday", tue1);
            amObj2.put("wednesday", wed1);
            amObj2.put("thursday", thu1);
            amObj2.put("friday", fri1);
            amObj2.put("saturday", sat1);
            amObj2.put("sunday", sun1);
            // The AM object goes in first and the PM object second; putDataIntoFields reads them
            // by those positions.
            mainArray.put(amObj);
            mainArray.put(amObj2);
            mainObj.put("machine_wash_data", mainArray);
            // The mode is taken from the radio buttons at save time, so both flags are "0" if
            // neither button is checked.
            if (rgTypeNew.isChecked())
                mainObj.put("new_recommendation", "1");
            else
                mainObj.put("new_recommendation", "0");

            if (rgTypeExisting.isChecked())
                mainObj.put("retain_existing", "1");
            else
                mainObj.put("retain_existing", "0");

            // The reference number is saved as typed, including an empty string.
            mainObj.put("reference_number", washProgNo.getText().toString());
            // The recipient list is written only when it is non-empty, as an array of objects that
            // each hold one email.
            if (arrayListShareList != null && arrayListShareList.size() > 0) {
                JSONArray shareArray = new JSONArray();
                for (int i = 0; i < arrayListShareList.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("email", arrayListShareList.get(i).getEmail());
                    shareArray.put(object);
                }
                mainObj.put("share_pdf_invite_users", shareArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return mainObj.toString();
    }


    /**
     * Checks the required fields in a fixed order and marks only the first empty one with an
     * error, so with several blanks the user sees one message at a time. It returns true when
     * every checked field has text.
     */
    private boolean validatingRequired() {
        String message = "";
        String noCowsMilled = edtNoCowsMilked.getText().toString();
        String thermoduric = edtThermoduric.getText().toString();
        String milkProd = edtMilkProd.getText().toString();
        String bulkMilkTemp = edtBulkMilkTemp.getText().toString();
        String curvol = edtCurVol.getText().toString();
        String whenTempNoted = edtWhenTempNoted.getText().toString();
        String hrs = edtHrs.getText().toString();
        String mins = edtMins.getText().toString();
        String comments = edtComments.getText().toString();

        if (washProgNo.getText().toString().isEmpty()) {
            message = getResources().getString(R.string.EmailErrorMessage);
            washProgNo.setError(message);
        } else if (noCowsMilled.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtNoCowsMilked.setError(message);
        } else if (thermoduric.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtThermoduric.setError(message);
        } else if (milkProd.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtMilkProd.setError(message);
        } else if (bulkMilkTemp.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtBulkMilkTemp.setError(message);
        } else if (curvol.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtCurVol.setError(message);
        } else if (whenTempNoted.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtWhenTempNoted.setError(message);
        } else if (hrs.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtHrs.setError(message);
        } else if (mins.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtMins.setError(message);
        } else if (comments.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtComments.setError(message);
        }
        // message stays "" only when no branch above matched.
        if (message.equalsIgnoreCase("") || message == null)
            return true;
        else
            return false;
    }

    /**
     * Writes one field of the AM cycle at position Group in the map's insertion order. For
     * example, updateListAM(1, 2, "200") sets the volume of "Cycle 2". A Group at or beyond the
     * number of cycles throws ArrayIndexOutOfBoundsException.
     */
    public void updateListAM(int Group, int type, String Value) {
        MilkingMachineCycleObjNew mmcon = null;
        // values().toArray() copies the map's values in insertion order, so the index lines up
        // with the adapter's group position taken from expandableListTitle.
        mmcon = (MilkingMachineCycleObjNew) expandableListDetail1.values().toArray()[Group];
        // Field codes: 1 description, 2 volume, 3 cleanser, 4 start temperature, 5 comments, 6
        // dose, 7 dump temperature, 8 pass/fail status, and 9 to 15 Monday to Sunday. Any other
        // code changes nothing.
        switch (type) {
            case 1:
                mmcon.setCycleDesc(Value);
                break;
            case 2:
                mmcon.setVolume(Value);
                break;
            case 3:
                mmcon.setCleanser(Value);
                break;
            case 4:
                mmcon.setStartTemp(Value);
                break;
            case 5:
                mmcon.setComments(Value);
                break;
            case 6:
                mmcon.setDose(Value);
                break;
            case 7:
                mmcon.setDumpTemp(Value);
                break;
            case 8:
                mmcon.setPassFailStatus(Value);
                break;
            case 9:
                mmcon.setMon(Value);
                break;
            case 10:
                mmcon.setTue(Value);
                break;
            case 11:
                mmcon.setWed(Value);
                break;
            case 12:
                mmcon.setThu(Value);
                break;
            case 13:
                mmcon.setFri(Value);
                break;
            case 14:
                mmcon.setSat(Value);
                break;
            case 15:
                mmcon.setSun(Value);
                break;
        }
    }

    /**
     * PM twin of updateListAM, using the same fifteen codes on expandableListDetail2. The same
     * out-of-range rule applies to Group.
     */
    public void updateListPM(int Group, int type, String Value) {
        MilkingMachineCycleObjNew mmcon = null;
        mmcon = (MilkingMachineCycleObjNew) expandableListDetail2.values().toArray()[Group];
        switch (type) {
            case 1:
                mmcon.setCycleDesc(Value);
                break;
            case 2:
                mmcon.setVolume(Value);
                break;
            case 3:
                mmcon.setCleanser(Value);
                break;
            case 4:
                mmcon.setStartTemp(Value);
                break;
            case 5:
                mmcon.setComments(Value);
                break;
            case 6:
                mmcon.setDose(Value);
                break;
            case 7:
                mmcon.setDumpTemp(Value);
                break;
            case 8:
                mmcon.setPassFailStatus(Value);
                break;
            case 9:
                mmcon.setMon(Value);
                break;
            case 10:
                mmcon.setTue(Value);
                break;
            case 11:
                mmcon.setWed(Value);
                break;
            case 12:
                mmcon.setThu(Value);
                break;
            case 13:
                mmcon.setFri(Value);
                break;
            case 14:
                mmcon.setSat(Value);
                break;
            case 15:
                mmcon.setSun(Value);
                break;
        }
    }

    /**
     * Record lock flag. initData sets it before any adapter is built, it is passed into every
     * adapter constructor, and enableView checks it so the screen cannot be unlocked while it is
     * set.
     */
    private boolean disableFlag = false;

    /**
     * Makes each progress circle navigate to its step only when the stored completed-screen count
     * has reached that step. For example, with a count of 13, circles 1 to 13 navigate while 15
     * and 16 ignore taps. No listener is set on txtScreen14 here.
     */
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 1) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 1);
                }
            }
        });
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 2) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 2);
                }
            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 3) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 3);
                }
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 4) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 4);
                }
            }
        });
        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 5) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 5);
                }
            }
        });
        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 6) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 6);
                }
            }
        });
        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 7) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 7);
                }
            }
        });
        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 8) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 8);
                }
            }
        });
        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 9) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 9);
                }
            }
        });
        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 10) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 10);
                }
            }
        });
        // Circle 11 navigates without reading the completed-screen count.
        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.changeScreenListener(DHIRecommendation2.this, 11);
            }
        });

        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 12) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 12);
                }
            }
        });
        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 13) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 13);
                }
            }
        });
        // Circle 15 follows the same rule as the others, needing a count of at least 15.
        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 15) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 15);
                }
            }
        });
        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = new AppSharedPref(DHIRecommendation2.this).getCompletedScreen();
                if (num >= 16) {
                    Utility.changeScreenListener(DHIRecommendation2.this, 16);
                }
            }
        });
    }

    /**
     * Closes the database opened in initData before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    /**
     * Finishes this screen through the default back handling, then starts DHIRecommendation1 with
     * NEW_TASK and CLEAR_TASK, which clears the existing task before that activity starts. Nothing
     * is saved on this path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(DHIRecommendation2.this, DHIRecommendation1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Replaces the recipient list, keeping the caller's list object; the next getRecommendation2
     * call writes its emails into share_pdf_invite_users.
     */
    public void setShareData(ArrayList<UserShare> arrayListShareList) {
        this.arrayListShareList = arrayListShareList;
    }
}
