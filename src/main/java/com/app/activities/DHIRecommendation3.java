/*
 * Runs one step of a multi-screen dairy investigation: an editor for the wash cycles of up to
 * three milk tanks, plus a choice between keeping the existing setup and a new recommendation. At
 * creation, initData reads the shared DairySingleton to decide whether the record is read-only. It
 * then fills three LinkedHashMaps of cycle objects, either by parsing the saved JSON in
 * investigationRecommendation3 or by seeding one blank cycle per tank, and each map backs an
 * ExpandableListView through its own adapter. Field edits reach those same map entries through
 * updateListAM, updateListPM and updateListTank3. getRecommendationThirdData turns the maps and
 * radio buttons back into the JSON shape that putDataIntoFields reads. The continue, exit and
 * dashboard buttons all pass that string to Utility.saveData with step number 15.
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
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.adapters.CustomExpandableListAdapterRecommend3_1;
import com.app.adapters.CustomExpandableListAdapterRecommend3_2;
import com.app.adapters.CustomExpandableListAdapterRecommend3_3;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.MilkingMachineCycleObj;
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
 * onCreate calls the overridden initData and then bindControls itself, and both call up to
 * AppActivity first, so any setup done there comes before the view lookups and listeners of this
 * screen.
 */
public class DHIRecommendation3 extends AppActivity {

    /**
     * Action texts along the bottom and top of the screen; disableAlltheFields relabels the first
     * two to Next and Exit in read-only mode but leaves their listeners in place.
     */
    private TextView txtSaveAndContinue, textViewSaveAndExit, textViewShare, textViewReview;
    /**
     * Progress markers for the sixteen screens of the flow; checkProgressBarStatus may colour them
     * and onClickScreenTexts gives most of them gated navigation.
     */
    private TextView txtScreen1, txtScreen2, txtScreen3, txtScreen4, txtScreen5, txtScreen6, txtScreen7, txtScreen8, txtScreen9, txtScreen10, txtScreen11, txtScreen12, txtScreen13, txtScreen14, txtScreen15, txtScreen16;
    private Toolbar toolbar;
    ArrayList<MilkingMachineCycleObj> milkingMachineCycleObjArrayList = new ArrayList<>();
    /**
     * One expandable list per tank, each showing one group per cycle in the matching
     * expandableListDetail map.
     */
    ExpandableListView expandableListView, expandableListViewTanker2, expandableListViewTanker3;
    ExpandableListAdapter expandableListAdapter, expandableListAdapte2, expandableListAdapte3;
    List<String> expandableListTitle, expandableListTitleTanker2, expandableListTitleTanker3;
    /**
     * Cycles of tank 1 keyed by display name ("Cycle 1", "Cycle 2", ...). LinkedHashMap keeps
     * insertion order, so the n-th key is group n of the list, the n-th value is what updateListAM
     * edits at position n, and serialisation walks the same order. Putting an existing name
     * replaces that entry instead of adding one.
     */
    HashMap<String, MilkingMachineCycleObj> expandableListDetail1 = new LinkedHashMap<>();
    /**
     * Cycles of tank 2, keyed and ordered the same way as tank 1 and edited through updateListPM.
     */
    HashMap<String, MilkingMachineCycleObj> expandableListDetail2 = new LinkedHashMap<>();
    /**
     * Cycles of tank 3, keyed and ordered the same way as tank 1 and edited through
     * updateListTank3.
     */
    HashMap<String, MilkingMachineCycleObj> expandableListDetail3 = new LinkedHashMap<>();
    private TextView txtAddTest, txtAddTestTanker2, txtAddTestTanker3;
    /**
     * Highest cycle number in tank 1. It names the next added cycle and caps the list, because the
     * add button only works while it is below 5. It starts at 1 to match the seeded or first
     * loaded "Cycle 1".
     */
    private int cycleCount = 1;
    private int cycleCount2 = 1;
    private int cycleCount3 = 1;
    /**
     * Choice as "1"/"0" strings, set by the radio listener and addDummyData;
     * getRecommendationThirdData reads the radio buttons directly rather than these strings.
     */
    private String retain_existing = "0", new_recommendation = "1";
    private RadioGroup rgType;
    private RadioButton rgTypeNew, rgTypeExisting;
    private LinearLayout layoutFarm, layoutFarmData;
    private EditText edtLatestBactoscan, edtNoCowsMilked, edtThermoduric, edtMilkProd, edtBulkMilkTemp, edtCurVol, edtWhenTempNoted, edtHrs, edtMins, edtComments;
    private SQLiteDatabase writableDb;
    private DataBaseHelper dataBaseHelper;
    private DairySingleton dairySingleton;
    /**
     * True when the record is read-only. It is settled in initData before any adapter is built and
     * handed to each adapter's constructor, so it must be set before putDataIntoFields or
     * addDummyData run; later changes would not reach adapters already built.
     */
    private boolean disableFlag;
    private Utility utility;
    private ImageView imgDashboard;
    private ImageView imageViewHelp;
    private ListView listUserInvites;
    /**
     * Invitees stored by setShareData; getRecommendationThirdData writes them to the JSON only
     * when the list is non-empty.
     */
    ArrayList<UserShare> arrayListShareList = new ArrayList<>();
    private LinearLayout main_lay;

    /**
     * Reports a screen view to the analytics tracker, sets the toolbar with an up arrow and no
     * title, then wires the screen. initData must run before bindControls: it assigns every view
     * field the listeners are attached to, and it loads data while no radio listener exists yet,
     * so the setChecked calls made during loading do not fire that listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_recommendation_3);
        MyApp application = (MyApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(DHIRecommendation3.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initData();
        bindControls();

        // Runs after bindControls but needs only the marker fields from initData; it only
        // restyles, so its place after the listeners does not matter.
        checkProgressBarStatus();

        onClickScreenTexts();
        // toggleSoftInput flips the current keyboard state rather than forcing it open, so it
        // shows the keyboard only when it is hidden at this point.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }

    /**
     * Marks screens 2 to 16 with the green circle and white text, but only when the stored
     * completed-screen count is exactly 16; any lower count changes nothing here and leaves the
     * layout's own styling. Screen 1 is never touched by this method.
     */
    private void checkProgressBarStatus() {
        AppSharedPref appSharedPref = new AppSharedPref(this);
        if (appSharedPref.getCompletedScreen() == 16) {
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
     * Hides the keyboard using the window token of whichever view in the given activity holds
     * focus. This activity never calls it; setupUI goes through Utility.hideVirtualKeyboard
     * instead.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Walks the view tree depth first from the given root and gives every view that is not an
     * EditText a touch listener that hides the keyboard. Containers get the listener themselves
     * and then recurse into each child, so a tap outside a text field closes the keyboard while a
     * tap inside one keeps it open. Views added to the tree after this call are not covered.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    new Utility(DHIRecommendation3.this).hideVirtualKeyboard(DHIRecommendation3.this);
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

    /**
     * Looks up all views, opens a writable database through DataBaseHelper (closed again in
     * onDestroy), decides whether the screen is read-only, and only then loads cycle data into the
     * three lists, because the adapters copy disableFlag when they are built.
     */
    @Override
    public void initData() {
        super.initData();
        imageViewHelp = (ImageView) findViewById(R.id.help);
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        // Runs once at creation over the tree under main_lay as it stands now.
        setupUI(main_lay);
        utility = new Utility(DHIRecommendation3.this);
        textViewShare = (TextView) findViewById(R.id.textViewShare);
        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
        textViewReview = (TextView) findViewById(R.id.textViewReview);
        dataBaseHelper = new DataBaseHelper(this);
        writableDb = dataBaseHelper.getWritableDatabase();
        textViewSaveAndExit = (TextView) findViewById(R.id.textViewSaveandExit);
        txtAddTest = (TextView) findViewById(R.id.txtAddTest);
        txtAddTestTanker2 = (TextView) findViewById(R.id.txtAddTestTanker2);
        txtAddTestTanker3 = (TextView) findViewById(R.id.txtAddTestTanker3);
        rgType = (RadioGroup) findViewById(R.id.rgType);
        layoutFarm = (LinearLayout) findViewById(R.id.layoutFarm);
        layoutFarmData = (LinearLayout) findViewById(R.id.layoutFarmData);
        txtSaveAndContinue = (TextView) findViewById(R.id.txtSaveAndContinue);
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
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        expandableListViewTanker2 = (ExpandableListView) findViewById(R.id.expandableListViewTanker2);
        expandableListViewTanker3 = (ExpandableListView) findViewById(R.id.expandableListViewTanker3);

        // The singleton carries the record being edited across the screens of the flow: its type,
        // sync state, status, owner and the saved JSON for this step.
        dairySingleton = DairySingleton.getInstance();

        // OLD records may be locked. With sync "0", status 2 locks the screen. With sync "1",
        // status 2 also locks it, and status 1 locks it when an owner is recorded and differs,
        // ignoring letter case, from the email stored in shared preferences. An owner that matches
        // that email apart from case leaves the screen editable.
        if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
            try {
                if (dairySingleton.sync.equalsIgnoreCase("0")) {
                    if (dairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    }
                } else if (dairySingleton.sync.equalsIgnoreCase("1")) {
                    SharedPrefrence pref = SharedPrefrence.getInstance(this);
                    String email_id = pref.getString("email");
                    if (dairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    } else if (!dairySingleton.owner.isEmpty() && !email_id.equalsIgnoreCase(dairySingleton.owner.toString()) && dairySingleton.status == 1) {
                        disableFlag = true;
                        disableAlltheFields();
                    }
                }
                // Saved JSON is parsed only when it is neither empty nor "{}"; otherwise one blank
                // cycle per tank is seeded. Any exception in this branch, including one from the
                // lock checks, is caught and printed, and if it is thrown before loading the lists
                // stay without adapters.
                String investigationRecommendationThird = dairySingleton.investigationRecommendation3;
                if (!investigationRecommendationThird.isEmpty() && !investigationRecommendationThird.equalsIgnoreCase("{}"))
                    putDataIntoFields(investigationRecommendationThird);
                else
                    addDummyData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (dairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
            String investigationRecommendationThird = dairySingleton.investigationRecommendation3;
            if (!investigationRecommendationThird.isEmpty() && !investigationRecommendationThird.equalsIgnoreCase("{}"))
                putDataIntoFields(investigationRecommendationThird);
            else if (investigationRecommendationThird.equalsIgnoreCase("{}"))
                addDummyData();
        }
    }

    /**
     * Read-only mode: relabels the save buttons to plain Exit and Next and disables both radio
     * buttons and all three add-cycle buttons. The buttons keep their click listeners, so Exit and
     * Next still run the same save calls. The lists are not disabled here; read-only behaviour
     * inside them rests on the disableFlag given to each adapter.
     */
    private void disableAlltheFields() {
        textViewSaveAndExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Next  ");
        try {
            rgTypeExisting.setEnabled(false);
            rgTypeNew.setEnabled(false);
            txtAddTest.setEnabled(false);
            txtAddTestTanker2.setEnabled(false);
            txtAddTestTanker3.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds each tank with one blank cycle named "Cycle 1", builds a fresh adapter per list, then
     * sets the choice strings to the new-recommendation default. The name matches the starting
     * value 1 of each cycle counter, so the first add produces "Cycle 2". Because the maps are
     * keyed by name, a second call would replace the "Cycle 1" entries rather than add duplicates.
     */
    private void addDummyData() {
        MilkingMachineCycleObj milkingMachineCycleObj1 = new MilkingMachineCycleObj("Cycle 1", "", "", "", "", "", "", "", "");
        MilkingMachineCycleObj milkingMachineCycleObj2 = new MilkingMachineCycleObj("Cycle 1", "", "", "", "", "", "", "", "");
        MilkingMachineCycleObj milkingMachineCycleObj3 = new MilkingMachineCycleObj("Cycle 1", "", "", "", "", "", "", "", "");
        expandableListDetail1.put(milkingMachineCycleObj1.getCycleName(), milkingMachineCycleObj1);
        expandableListDetail2.put(milkingMachineCycleObj2.getCycleName(), milkingMachineCycleObj2);
        expandableListDetail3.put(milkingMachineCycleObj3.getCycleName(), milkingMachineCycleObj3);

        // The title list is a snapshot of the keys taken now; it must be rebuilt whenever the map
        // gains a cycle, as the add buttons do.
        expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
        expandableListAdapter = new CustomExpandableListAdapterRecommend3_1(this, expandableListTitle, expandableListDetail1, disableFlag);
        expandableListView.setAdapter(expandableListAdapter);

        expandableListTitleTanker2 = new ArrayList<>(expandableListDetail2.keySet());
        expandableListAdapte2 = new CustomExpandableListAdapterRecommend3_2(this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
        expandableListViewTanker2.setAdapter(expandableListAdapte2);

        expandableListTitleTanker3 = new ArrayList<>(expandableListDetail3.keySet());
        expandableListAdapte3 = new CustomExpandableListAdapterRecommend3_3(this, expandableListTitleTanker3, expandableListDetail3, disableFlag);
        expandableListViewTanker3.setAdapter(expandableListAdapte3);
        retain_existing = "0";
        new_recommendation = "1";
    }

    /**
     * Parses the JSON produced by getRecommendationThirdData back into the three maps. The radio
     * choice is restored first, then the first three entries of milk_tank are read in order as
     * tanks 1, 2 and 3, each holding a milk_cycle array. Cycle names are not stored, so they are
     * rebuilt from array position: the third entry of a tank becomes "Cycle 3".
     */
    private void putDataIntoFields(String investigationRecommendation3) {
        try {
            JSONObject jsonObject = new JSONObject(investigationRecommendation3);
            String milk_tank = jsonObject.getString("milk_tank");

            // retain_existing takes precedence: new_recommendation is read only when
            // retain_existing is not "1", and if neither is "1" no radio button is checked and the
            // view state is left as the layout set it.
            String retain_existing1 = jsonObject.getString("retain_existing");

            if (retain_existing1.equalsIgnoreCase("1")) {
                rgTypeExisting.setChecked(true);
                rgTypeNew.setChecked(false);
                // disableView and enableView apply the same view state the radio listener would,
                // since that listener is only attached later in bindControls.
                disableView();
            } else {
                String new_recommendation = jsonObject.getString("new_recommendation");
                if (new_recommendation.equalsIgnoreCase("1")) {
                    rgTypeExisting.setChecked(false);
                    rgTypeNew.setChecked(true);
                    enableView();
                }
            }

            JSONArray jsonArray = new JSONArray(milk_tank);
            // Every getString and get call throws a JSONException on a missing key or index, which
            // jumps to the catch at the end. A milk_tank array with fewer than three entries
            // therefore loads the tanks before the gap and leaves the rest without adapters.
            if (jsonArray.length() > 0) {
                if (jsonArray.get(0).toString() != null) {
                    JSONObject jsonObjectTank1 = new JSONObject(jsonArray.get(0).toString());
                    // milk_cycle is read as a string and parsed again as an array, which works
                    // whether the saved value was a nested array or its text form.
                    String milk_cycle1 = jsonObjectTank1.getString("milk_cycle");

                    Log.e("data", milk_cycle1);
                    JSONArray jsonArray1 = new JSONArray(milk_cycle1);
                    if (jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject object = new JSONObject(jsonArray1.get(i).toString());
                            MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj();

                            // A "1" in pass gives status "pass"; otherwise a "1" in fail gives
                            // "fail". When neither is "1" the status setter is not called, so the
                            // object keeps whatever its no-argument constructor set.
                            String pass = object.getString("pass");
                            if (pass.equalsIgnoreCase("1")) {
                                milkingMachineCycleObj.setPassFailStatus("pass");
                            } else {
                                String fail = object.getString("fail");
                                if (fail.equalsIgnoreCase("1")) {
                                    milkingMachineCycleObj.setPassFailStatus("fail");
                                }
                            }

                            milkingMachineCycleObj.setDose(object.getString("dose"));
                            milkingMachineCycleObj.setComments(object.getString("comment"));
                            milkingMachineCycleObj.setStartTemp(object.getString("temp_start"));
                            milkingMachineCycleObj.setCleanser(object.getString("cleaner_sanitiser"));
                            milkingMachineCycleObj.setDumpTemp(object.getString("dump_temperature"));
                            milkingMachineCycleObj.setCycleDesc(object.getString("description"));
                            milkingMachineCycleObj.setVolume(object.getString("volume"));
                            milkingMachineCycleObj.setCycleName("Cycle " + (i + 1));


                            // Each cycle after the first raises cycleCount by one, so after
                            // loading n cycles the counter equals n and the next added cycle is
                            // named "Cycle n+1". Example: three saved cycles leave cycleCount at
                            // 3, and two more adds reach the cap of 5. A tank saved with more than
                            // five cycles loads all of them but leaves its add button inactive.
                            if (i == 0) {
                                expandableListDetail1.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                                expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
                            } else {
                                cycleCount++;
                                expandableListDetail1.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                                expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
                            }
                        }
                        // The adapter is built once after the loop, from the title list of the
                        // last pass, which by then holds every loaded key.
                        expandableListAdapter = new CustomExpandableListAdapterRecommend3_1(this, expandableListTitle, expandableListDetail1, disableFlag);
                        expandableListView.setAdapter(expandableListAdapter);
                    }
                }
                // Tank 2 uses the same parsing and naming, with cycleCount2 as its counter.
                if (jsonArray.get(1).toString() != null) {
                    JSONObject jsonObjectTank2 = new JSONObject(jsonArray.get(1).toString());
                    String milk_cycle2 = jsonObjectTank2.getString("milk_cycle");

                    Log.e("data", milk_cycle2);
                    JSONArray jsonArray1 = new JSONArray(milk_cycle2);
                    if (jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject object = new JSONObject(jsonArray1.get(i).toString());
                            MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj();

                            String pass = object.getString("pass");
                            if (pass.equalsIgnoreCase("1")) {
                                milkingMachineCycleObj.setPassFailStatus("pass");
                            } else {
                                String fail = object.getString("fail");
                                if (fail.equalsIgnoreCase("1")) {
                                    milkingMachineCycleObj.setPassFailStatus("fail");
                                }
                            }

                            milkingMachineCycleObj.setDose(object.getString("dose"));
                            milkingMachineCycleObj.setComments(object.getString("comment"));
                            milkingMachineCycleObj.setStartTemp(object.getString("temp_start"));
                            milkingMachineCycleObj.setCleanser(object.getString("cleaner_sanitiser"));
                            milkingMachineCycleObj.setDumpTemp(object.getString("dump_temperature"));
                            milkingMachineCycleObj.setCycleDesc(object.getString("description"));
                            milkingMachineCycleObj.setVolume(object.getString("volume"));
                            milkingMachineCycleObj.setCycleName("Cycle " + (i + 1));


                            if (i == 0) {
                                expandableListDetail2.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                                expandableListTitleTanker2 = new ArrayList<>(expandableListDetail2.keySet());
                            } else {
                                // Same counter rule as tank 1: two saved cycles leave cycleCount2
                                // at 2.
                                cycleCount2++;
                                expandableListDetail2.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                                expandableListTitleTanker2 = new ArrayList<>(expandableListDetail2.keySet());
                            }
                        }
                        expandableListAdapte2 = new CustomExpandableListAdapterRecommend3_2(this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
                        expandableListViewTanker2.setAdapter(expandableListAdapte2);
                    }
                }
                // Tank 3 uses the same parsing and naming, with cycleCount3 as its counter.
                if (jsonArray.get(2).toString() != null) {
                    JSONObject jsonObjectTank3 = new JSONObject(jsonArray.get(2).toString());
                    String milk_cycle3 = jsonObjectTank3.getString("milk_cycle");

                    Log.e("data", milk_cycle3);
                    JSONArray jsonArray1 = new JSONArray(milk_cycle3);
                    if (jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject object = new JSONObject(jsonArray1.get(i).toString());
                            MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj();

                            String pass = object.getString("pass");
                            if (pass.equalsIgnoreCase("1")) {
                                milkingMachineCycleObj.setPassFailStatus("pass");
                            } else {
                                String fail = object.getString("fail");
                                if (fail.equalsIgnoreCase("1")) {
                                    milkingMachineCycleObj.setPassFailStatus("fail");
                                }
                            }

                            milkingMachineCycleObj.setDose(object.getString("dose"));
                            milkingMachineCycleObj.setComments(object.getString("comment"));
                            milkingMachineCycleObj.setStartTemp(object.getString("temp_start"));
                            milkingMachineCycleObj.setCleanser(object.getString("cleaner_sanitiser"));
                            milkingMachineCycleObj.setDumpTemp(object.getString("dump_temperature"));
                            milkingMachineCycleObj.setCycleDesc(object.getString("description"));
                            milkingMachineCycleObj.setVolume(object.getString("volume"));
                            milkingMachineCycleObj.setCycleName("Cycle " + (i + 1));

                            if (i == 0) {
                                expandableListDetail3.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                                expandableListTitleTanker3 = new ArrayList<>(expandableListDetail3.keySet());
                            } else {
                                cycleCount3++;
                                expandableListDetail3.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                                expandableListTitleTanker3 = new ArrayList<>(expandableListDetail3.keySet());
                            }
                        }
                        expandableListAdapte3 = new CustomExpandableListAdapterRecommend3_3(this, expandableListTitleTanker3, expandableListDetail3, disableFlag);
                        expandableListViewTanker3.setAdapter(expandableListAdapte3);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure is only printed; tanks loaded before it keep their adapters and
            // the radio choice already restored stays in place.
            e.printStackTrace();
        }
    }


    /**
     * View state for a new recommendation: hides layoutFarm and enables the add buttons and all
     * three lists. It re-applies the read-only lock afterwards when disableFlag is set, because
     * the lines above have just re-enabled the add buttons.
     */
    private void enableView() {
        layoutFarm.setVisibility(View.GONE);
        txtAddTest.setEnabled(true);
        txtAddTestTanker2.setEnabled(true);
        txtAddTestTanker3.setEnabled(true);
        expandableListView.setEnabled(true);
        expandableListViewTanker2.setEnabled(true);
        expandableListViewTanker3.setEnabled(true);
        if (disableFlag) {
            disableAlltheFields();
        }
    }

    /**
     * View state for keeping the existing setup: shows layoutFarm and disables the add buttons and
     * the three lists. It needs no disableFlag check since it only disables.
     */
    private void disableView() {
        layoutFarm.setVisibility(View.VISIBLE);
        txtAddTest.setEnabled(false);
        txtAddTestTanker2.setEnabled(false);
        txtAddTestTanker3.setEnabled(false);
        expandableListView.setEnabled(false);
        expandableListViewTanker2.setEnabled(false);
        expandableListViewTanker3.setEnabled(false);
    }

    /**
     * Attaches every listener of the screen. It relies on initData having assigned each view field
     * first, and it also shows today's date, the help button and the selected farm's name.
     */
    @Override
    public void bindControls() {
        super.bindControls();
        ((TextView) findViewById(R.id.txtDate)).setText(Utility.getCurrentDate());
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                // The help id selects which help text the dialog shows for this step.
                bundle.putString("HelpId", Constants.HelpId.DHR_BULK_MILK_TANK_WASH_PROGRAM);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        TextView textViewMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        AppInstance.getAppInstance();
        // The return value of getAppInstance is unused; the farm name is read from the static
        // AppInstance.selectedFarm.
        textViewMyFarms.setText(Utility.getCurrentFarm(AppInstance.selectedFarm.farm_name));
        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the JSON in the singleton, raises the completed-screen count to at least
                // 15 without lowering it (a stored 16 stays 16), opens DHICheckProgress, then
                // saves with step 15 and an empty target name. getRecommendationThirdData runs
                // twice, once for the singleton and once for saveData, and both calls read the
                // same state.
                dairySingleton.investigationRecommendation3 = getRecommendationThirdData();
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() < 15)
                    appSharedPref.setCompletedScreen(15);
                Intent intent = new Intent(DHIRecommendation3.this, DHICheckProgress.class);
                startActivity(intent);
                utility.saveData(DHIRecommendation3.this, dairySingleton, 15, dataBaseHelper, getRecommendationThirdData(), "");
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Keeps at most one cycle of tank 1 open: expanding a group collapses the one expanded
            // before. previousGroup lives in this listener instance and starts at -1, meaning none
            // yet, and re-expanding the same group skips the collapse.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false marks the child click as not handled, so the list's default
                // behaviour still applies.
                return false;
            }
        });
        txtAddTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a blank cycle named after the raised counter while the counter is below
                // five; for example a counter of 2 becomes 3 and adds "Cycle 3", and at 5 the tap
                // does nothing. The title list is rebuilt from the map keys and a new adapter
                // replaces the old one so the list shows the new group.
                if (cycleCount < 5) {
                    cycleCount++;
                    MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj("Cycle " + cycleCount, "", "", "", "", "", "", "", "");
                    expandableListDetail1.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                    expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
                    expandableListAdapter = null;
                    expandableListAdapter = new CustomExpandableListAdapterRecommend3_1(DHIRecommendation3.this, expandableListTitle, expandableListDetail1, disableFlag);
                    expandableListView.setAdapter(expandableListAdapter);
                }
            }
        });

        // Same one-open-group rule for tank 2, with its own previousGroup.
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
        txtAddTestTanker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tank 2 add button, capped by cycleCount2 with the same naming and limit of five
                // as tank 1.
                if (cycleCount2 < 5) {
                    cycleCount2++;
                    MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj("Cycle " + cycleCount2, "", "", "", "", "", "", "", "");
                    expandableListDetail2.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                    expandableListTitleTanker2 = new ArrayList<>(expandableListDetail2.keySet());
                    expandableListAdapte2 = null;
                    expandableListAdapte2 = new CustomExpandableListAdapterRecommend3_2(DHIRecommendation3.this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
                    expandableListViewTanker2.setAdapter(expandableListAdapte2);
                }
            }
        });

        // Same one-open-group rule for tank 3, with its own previousGroup.
        expandableListViewTanker3.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expandableListViewTanker3.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
        expandableListViewTanker3.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        txtAddTestTanker3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tank 3 add button, capped by cycleCount3 with the same naming and limit of five
                // as tank 1.
                if (cycleCount3 < 5) {
                    cycleCount3++;
                    MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj("Cycle " + cycleCount3, "", "", "", "", "", "", "", "");
                    expandableListDetail3.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                    expandableListTitleTanker3 = new ArrayList<>(expandableListDetail3.keySet());
                    expandableListAdapte3 = null;
                    expandableListAdapte3 = new CustomExpandableListAdapterRecommend3_3(DHIRecommendation3.this, expandableListTitleTanker3, expandableListDetail3, disableFlag);
                    expandableListViewTanker3.setAdapter(expandableListAdapte3);
                }
            }
        });

        // Switches modes while the screen is open, repeating the effects of disableView and
        // enableView and updating the "1"/"0" strings. In read-only mode disableAlltheFields has
        // disabled both radio buttons, so the user cannot reach this listener then.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rgTypeExisting) {
                    retain_existing = "1";
                    new_recommendation = "0";
                    layoutFarm.setVisibility(View.VISIBLE);
                    txtAddTest.setEnabled(false);
                    txtAddTestTanker2.setEnabled(false);
                    txtAddTestTanker3.setEnabled(false);
                    expandableListView.setEnabled(false);
                    expandableListViewTanker2.setEnabled(false);
                    expandableListViewTanker3.setEnabled(false);
                } else if (checkedId == R.id.rgTypeNew) {
                    retain_existing = "0";
                    new_recommendation = "1";
                    layoutFarm.setVisibility(View.GONE);
                    txtAddTest.setEnabled(true);
                    txtAddTestTanker2.setEnabled(true);
                    txtAddTestTanker3.setEnabled(true);
                    expandableListView.setEnabled(true);
                    expandableListViewTanker2.setEnabled(true);
                    expandableListViewTanker3.setEnabled(true);
                }
            }
        });

        textViewSaveAndExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saves with step 15 and the target name "OpenInvestigation.class"; what
                    // happens with that name is up to Utility.saveData. Exceptions from building
                    // or saving are printed.
                    utility.saveData(DHIRecommendation3.this, dairySingleton, 15, dataBaseHelper, getRecommendationThirdData(), "OpenInvestigation.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same save as the exit button, differing only in the target name
                    // "MainActivity.class".
                    utility.saveData(DHIRecommendation3.this, dairySingleton, 15, dataBaseHelper, getRecommendationThirdData(), "MainActivity.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        textViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share dialog with RecommendationType 3; setShareData is the public
                // entry that stores chosen invitees for the next save.
                ShareDialog shareDialog = new ShareDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("RecommendationType", 3);
                shareDialog.setArguments(bundle);
                shareDialog.show(getSupportFragmentManager(), "");
            }
        });
        textViewReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the description screen as a new task with the back stack cleared, without
                // saving first.
                Intent intent = new Intent(DHIRecommendation3.this, DHIDescription.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the saved form of this screen: {"milk_tank":[{"milk_cycle":[...]} for each of the
     * three tanks], "new_recommendation":"1" or "0", "retain_existing":"1" or "0"}, plus
     * "share_pdf_invite_users":[{"email":...}] when invitees exist. Cycles appear in map order and
     * carry no name. The keys match what putDataIntoFields reads, so the two must change together.
     */
    private String getRecommendationThirdData() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObj = new JSONObject();
        JSONObject jsonObjFinal = new JSONObject();
        try {

            JSONObject jsonObjectFirst = new JSONObject();
            JSONObject jsonObjectTank2 = new JSONObject();
            JSONObject jsonObjectTank3 = new JSONObject();
            JSONArray jsonArrayList = new JSONArray();
            for (Map.Entry<String, MilkingMachineCycleObj> entry : expandableListDetail1.entrySet()) {
                MilkingMachineCycleObj milkingMachineCycleObj = entry.getValue();
                jsonObj = new JSONObject();
                // Status "Pass" or "Fail" in any letter case becomes a pair of "1"/"0" flags and
                // an empty status becomes "0"/"0"; any other status writes neither flag. Example:
                // status "pass" from loading gives pass "1" and fail "0".
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    jsonObj.put("pass", "1");
                    jsonObj.put("fail", "0");
                }
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    jsonObj.put("pass", "0");
                    jsonObj.put("fail", "1");
                }
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("")) {
                    jsonObj.put("pass", "0");
                    jsonObj.put("fail", "0");
                }
                jsonObj.put("description", milkingMachineCycleObj.getCycleDesc());
                jsonObj.put("volume", milkingMachineCycleObj.getVolume());
                jsonObj.put("dump_temperature", milkingMachineCycleObj.getDumpTemp());
                jsonObj.put("cleaner_sanitiser", milkingMachineCycleObj.getCleanser());
                jsonObj.put("temp_start", milkingMachineCycleObj.getStartTemp());
                jsonObj.put("comment", milkingMachineCycleObj.getComments());
                jsonObj.put("dose", milkingMachineCycleObj.getDose());

                jsonArrayList.put(jsonObj);
            }
            // The tank object holds the cycle array itself, not its text form; putDataIntoFields
            // reparses it either way.
            jsonObjectFirst.put("milk_cycle", jsonArrayList);


            JSONArray jsonArrayList2 = new JSONArray();
            for (Map.Entry<String, MilkingMachineCycleObj> entry1 : expandableListDetail2.entrySet()) {
                MilkingMachineCycleObj milkingMachineCycleObj = entry1.getValue();
                jsonObj = new JSONObject();
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    jsonObj.put("pass", "1");
                    jsonObj.put("fail", "0");
                }
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    jsonObj.put("pass", "0");
                    jsonObj.put("fail", "1");
                }
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("")) {
                    jsonObj.put("pass", "0");
                    jsonObj.put("fail", "0");
                }
                jsonObj.put("description", milkingMachineCycleObj.getCycleDesc());
                jsonObj.put("volume", milkingMachineCycleObj.getVolume());
                jsonObj.put("dump_temperature", milkingMachineCycleObj.getDumpTemp());
                jsonObj.put("cleaner_sanitiser", milkingMachineCycleObj.getCleanser());
                jsonObj.put("temp_start", milkingMachineCycleObj.getStartTemp());
                jsonObj.put("comment", milkingMachineCycleObj.getComments());
                jsonObj.put("dose", milkingMachineCycleObj.getDose());
                jsonArrayList2.put(jsonObj);
            }
            jsonObjectTank2.put("milk_cycle", jsonArrayList2);


            JSONArray jsonArrayList3 = new JSONArray();
            for (Map.Entry<String, MilkingMachineCycleObj> entry3 : expandableListDetail3.entrySet()) {
                MilkingMachineCycleObj milkingMachineCycleObj = entry3.getValue();
                jsonObj = new JSONObject();
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    jsonObj.put("pass", "1");
                    jsonObj.put("fail", "0");
                }
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    jsonObj.put("pass", "0");
                    jsonObj.put("fail", "1");
                }
                // For tank 3 an empty status is written as empty strings rather than "0";
                // putDataIntoFields only tests for "1", so both forms load with no status set.
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("")) {
                    jsonObj.put("pass", "");
                    jsonObj.put("fail", "");
                }
                jsonObj.put("description", milkingMachineCycleObj.getCycleDesc());
                jsonObj.put("volume", milkingMachineCycleObj.getVolume());
                jsonObj.put("dump_temperature", milkingMachineCycleObj.getDumpTemp());
                jsonObj.put("cleaner_sanitiser", milkingMachineCycleObj.getCleanser());
                jsonObj.put("temp_start", milkingMachineCycleObj.getStartTemp());
                jsonObj.put("comment", milkingMachineCycleObj.getComments());
                jsonObj.put("dose", milkingMachineCycleObj.getDose());
                jsonArrayList3.put(jsonObj);
            }
            jsonObjectTank3.put("milk_cycle", jsonArrayList3);

            //Add 3 Object to JsonArray
            jsonArray.put(jsonObjectFirst);
            jsonArray.put(jsonObjectTank2);
            jsonArray.put(jsonObjectTank3);

            //Add jsonArray to JsonObject
            jsonObjFinal.put("milk_tank", jsonArray);

            // The flags come from the radio buttons' current checked state; with neither button
            // checked both are written as "0".
            if (rgTypeNew.isChecked())
                jsonObjFinal.put("new_recommendation", "1");
            else
                jsonObjFinal.put("new_recommendation", "0");
            if (rgTypeExisting.isChecked())
                jsonObjFinal.put("retain_existing", "1");
            else
                jsonObjFinal.put("retain_existing", "0");

            // Only the email of each invitee is written, in list order; a null or empty list
            // leaves the key out altogether.
            if ((arrayListShareList != null) && (arrayListShareList.size() > 0)) {
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0; i < arrayListShareList.size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("email", arrayListShareList.get(i).getEmail());
                    jsonArray1.put(jsonObject1);
                }
                jsonObjFinal.put("share_pdf_invite_users", jsonArray1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an exception the catch leaves whatever jsonObjFinal held; milk_tank is added only
        // after all three loops, so a failure inside a loop yields "{}", which initData treats as
        // no saved data.
        return jsonObjFinal.toString();
    }

    private boolean validatingRequired() {
        String key = "";
        String latestBactoscan = edtLatestBactoscan.getText().toString();
        String noCowsMilked = edtNoCowsMilked.getText().toString();
        String thermoduric = edtThermoduric.getText().toString();
        String milkProd = edtMilkProd.getText().toString();
        String bulkMilkTemp = edtBulkMilkTemp.getText().toString();
        String curVol = edtCurVol.getText().toString();
        String whenTempNoted = edtWhenTempNoted.getText().toString();
        String hrs = edtHrs.getText().toString();
        String mins = edtMins.getText().toString();
        String coments = edtComments.getText().toString();
        if (latestBactoscan.isEmpty()) {
            key = getResources().getString(R.string.EmailErrorMessage);
            edtLatestBactoscan.setError(key);
        } else if (noCowsMilked.isEmpty()) {
            key = getResources().getString(R.string.MandatoryErrorMessage);
            edtNoCowsMilked.setError(key);
        } else if (thermoduric.isEmpty()) {
            key = getResources().getString(R.string.MandatoryErrorMessage);
            edtThermoduric.setError(key);
        } else if (milkProd.isEmpty()) {
            key = getResources().getString(R.string.MandatoryErrorMessage);
            edtMilkProd.setError(key);
        } else if (bulkMilkTemp.isEmpty()) {
            key = getResources().getString(R.string.MandatoryErrorMessage);
            edtBulkMilkTemp.setError(key);
        } else if (curVol.isEmpty()) {
            key = getResources().getString(R.string.MandatoryErrorMessage);
            edtCurVol.setError(key);
        } else if (whenTempNoted.isEmpty()) {
            key = getResources().getString(R.string.MandatoryErrorMessage);
            edtWhenTempNoted.setError(key);
        } else if (hrs.isEmpty()) {
            key = getResources().getString(R.string.MandatoryErrorMessage);
            edtHrs.setError(key);
        } else if (mins.isEmpty()) {
            key = getResources().getString(R.string.MandatoryErrorMessage);
            edtMins.setError(key);
        } else if (coments.isEmpty()) {
            key = getResources().getString(R.string.MandatoryErrorMessage);
            edtComments.setError(key);
        }
        if ((key.equalsIgnoreCase("")) || (key == null))
            return true;
        else
            return false;
    }

    /**
     * Writes one edited field of a tank-1 cycle straight into its map entry, so the next
     * getRecommendationThirdData call picks it up without rebuilding the adapter. This activity
     * never calls it itself.
     */
    public void updateListAM(final int position, final int type, final String value) {
        Object object = null;
        // The position is the group's index in insertion order, read from a fresh array of the map
        // values. It must be below the number of cycles in tank 1, or the array access throws. A
        // type outside 1 to 8 changes nothing.
        object = expandableListDetail1.values().toArray()[position];
        MilkingMachineCycleObj milkingMachineCycleObj = (MilkingMachineCycleObj) object;
        switch (type) {
            case 1:     //CycleDesc
                milkingMachineCycleObj.setCycleDesc(value);
                break;
            case 2:     //Volume
                milkingMachineCycleObj.setVolume(value);
                break;
            case 3:     //Cleanser
                milkingMachineCycleObj.setCleanser(value);
                break;
            case 4:     //Temp
                milkingMachineCycleObj.setStartTemp(value);
                break;
            case 5:     //Comment
                milkingMachineCycleObj.setComments(value);
                break;
            case 6:     //Dose
                milkingMachineCycleObj.setDose(value);
                break;
            case 7:     //DumpTemp
                milkingMachineCycleObj.setDumpTemp(value);
                break;
            // The serializer writes pass/fail flags only for "pass", "fail" or an empty value, in
            // any letter case.
            case 8:     //PassFail
                milkingMachineCycleObj.setPassFailStatus(value);
                break;
        }
    }

    /**
     * Same type codes as updateListAM, applied to the tank-2 map; position must be below the
     * number of tank-2 cycles or the array access throws, and a type outside 1 to 8 changes
     * nothing.
     */
    public void updateListPM(final int position, final int type, final String value) {
        Object object = null;
        object = expandableListDetail2.values().toArray()[position];
        MilkingMachineCycleObj milkingMachineCycleObj = (MilkingMachineCycleObj) object;
        switch (type) {
            case 1:     //CycleDesc
                milkingMachineCycleObj.setCycleDesc(value);
                break;
            case 2:     //Volume
                milkingMachineCycleObj.setVolume(value);
                break;
            case 3:     //Cleanser
                milkingMachineCycleObj.setCleanser(value);
                break;
            case 4:     //Temp
                milkingMachineCycleObj.setStartTemp(value);
                break;
            case 5:     //Comment
                milkingMachineCycleObj.setComments(value);
                break;
            case 6:     //Dose
                milkingMachineCycleObj.setDose(value);
                break;
            case 7:     //DumpTemp
                milkingMachineCycleObj.setDumpTemp(value);
                break;
            case 8:     //PassFail
                milkingMachineCycleObj.setPassFailStatus(value);
                break;
        }
    }

    /**
     * Same type codes as updateListAM, applied to the tank-3 map; position must be below the
     * number of tank-3 cycles or the array access throws, and a type outside 1 to 8 changes
     * nothing.
     */
    public void updateListTank3(final int position, final int type, final String value) {
        Object object = null;
        object = expandableListDetail3.values().toArray()[position];
        MilkingMachineCycleObj milkingMachineCycleObj = (MilkingMachineCycleObj) object;
        switch (type) {
            case 1:     //CycleDesc
                milkingMachineCycleObj.setCycleDesc(value);
                break;
            case 2:     //Volume
                milkingMachineCycleObj.setVolume(value);
                break;
            case 3:     //Cleanser
                milkingMachineCycleObj.setCleanser(value);
                break;
            case 4:     //Temp
                milkingMachineCycleObj.setStartTemp(value);
                break;
            case 5:     //Comment
                milkingMachineCycleObj.setComments(value);
                break;
            case 6:     //Dose
                milkingMachineCycleObj.setDose(value);
                break;
            case 7:     //DumpTemp
                milkingMachineCycleObj.setDumpTemp(value);
                break;
            case 8:     //PassFail
                milkingMachineCycleObj.setPassFailStatus(value);
                break;
        }
    }

    /**
     * Makes the progress markers navigate through Utility.changeScreenListener. Markers 1 to 10,
     * 12 to 14 and 16 respond only once the stored completed-screen count reaches their own
     * number; with a count of 12, taps on 13 and 16 do nothing. Marker 11 navigates with no check,
     * and marker 15 gets no listener here.
     */
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read fresh on each tap, so a save that raises it unlocks markers
                // without recreating the screen.
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 1) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 1);
                }
            }
        });
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 2) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 2);
                }
            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 3) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 3);
                }
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 4) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 4);
                }
            }
        });
        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 5) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 5);
                }
            }
        });
        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 6) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 6);
                }
            }
        });
        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 7) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 7);
                }
            }
        });
        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 8) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 8);
                }
            }
        });
        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 9) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 9);
                }
            }
        });
        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 10) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 10);
                }
            }
        });
        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.changeScreenListener(DHIRecommendation3.this, 11);
            }
        });
        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 12) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 12);
                }
            }
        });

        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 13) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 13);
                }
            }
        });

        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 14) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 14);
                }
            }
        });

        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIRecommendation3.this);
                if (appSharedPref.getCompletedScreen() >= 16) {
                    Utility.changeScreenListener(DHIRecommendation3.this, 16);
                }
            }
        });
    }


    /**
     * Runs the inherited back handling and then opens DHIRecommendation2 as a new task with the
     * stack cleared, so back leads to the previous recommendation screen. Nothing is saved on this
     * path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, DHIRecommendation2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Closes the helper opened in initData, which also closes writableDb, before the inherited
     * teardown.
     */
    @Override
    protected void onDestroy() {
        if (dataBaseHelper != null)
            dataBaseHelper.close();
        super.onDestroy();
    }

    /**
     * Replaces the invitee list by reference; getRecommendationThirdData reads it on each save,
     * and a null or empty list leaves share_pdf_invite_users out of the JSON.
     */
    public void setShareData(ArrayList<UserShare> arrayListShareList) {
        this.arrayListShareList = arrayListShareList;
    }
}
