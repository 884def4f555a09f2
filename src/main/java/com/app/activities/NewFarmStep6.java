/*
 * Edits the wash-cycle schedule for the selected farm as two separate lists of cycles. Each list
 * is held as an ordered map of cycle objects and shown in its own expandable list. initData fills
 * both maps from the farm's locally stored JSON under "farmStep6", or seeds one blank "Cycle 1" in
 * each, and bindControls then attaches the listeners. The add buttons grow each list to at most
 * five cycles, and updateListAM and updateListPM write field edits into the maps by position. On
 * save, getStep6Data turns both maps into a "wash_tanks" array, merges it into the shared
 * "StepOne" JSON and the local farm row, and CreateFarm posts that JSON to the server. initData
 * must run before bindControls and onClickScreenTexts, because both use views and data that
 * initData sets up.
 */
package com.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import android.widget.Toast;

import com.app.adapters.CustomExpandableListAdapterRecommendAMFarm6;
import com.app.adapters.CustomExpandableListAdapterRecommendPMFarm6;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.FarmData;
import com.app.dataobject.MilkingMachineCycleObj;
import com.app.dataobject.MilkingMachineCycleObjNew;
import com.app.dataobject.UserShare;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every screen field, both cycle maps and the database handle are instance state shared by the
 * lifecycle methods, the listeners and the CreateFarm task.
 */
public class NewFarmStep6 extends AppActivity {
    /**
     * Read from shared preferences under "Action"; initData calls equalsIgnoreCase on it, so it
     * must be non-null before that point.
     */
    private String action;
    /**
     * Sent unchanged as the "webservice-token" request header by CreateFarm.
     */
    private String authentication;
    private ListView listUserInvites;
    private ImageView help;
    private TextView txtMyFarms, txtAddOptional;
    private TextView txtAddTest;
    private TextView txtAddTestTanker2;
    private Toolbar toolbar;
    private Utility utility;
    private ImageView imgDashboard;
    private TextView textViewNext;
    private TextView textViewSaveAndExit;
    private TextView textViewShare;

    /**
     * Holds the shared "StepOne" JSON built by earlier steps; getStep6Data parses it as the base
     * object, and if it is not valid JSON getStep6Data returns "" without saving anything.
     */
    private String step6Data;

    private LinearLayout layoutFarm, layoutFarmData;
    private LinearLayout main_lay;
    private RadioGroup rgType;

    private RadioButton rgTypeExisting, rgTypeNew;
    private EditText edtNoCowsMilked, edtThermoduric, edtMilkProd, edtBulkMilkTemp, edtCurVol, edtHrs,
            edtMins, edtComments;
    private EditText edtWhenTempNoted;
    private EditText washProgNo;

    AppSharedPref appSharedPref;
    private TextView txtScreen1, txtScreen2, txtScreen3, txtScreen4, txtScreen5,
            txtScreen6, txtScreen7, txtScreen8, txtScreen9, txtScreen10, txtScreen11,
            txtScreen12, txtScreen13, txtScreen14, txtScreen15, txtScreen16;
    private TextView txtSaveAndContinue;
    /**
     * addDummyData resets this pair to "1" and "0" whenever blank cycles are seeded.
     */
    private String new_recommendation = "1";
    private String retain_existing = "0";
    /**
     * The first view shows expandableListDetail1 and the second shows expandableListDetail2.
     */
    private ExpandableListView expandableListView, expandableListViewTanker2;
    ExpandableListAdapter expandableListAdapte2;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    List<String> expandableListTitleTanker2;
    /**
     * A LinkedHashMap keeps cycles in insertion order, and that order is at once the display
     * order, the order written to JSON and the position index used by updateListAM; keys are cycle
     * names such as "Cycle 2".
     */
    HashMap<String, MilkingMachineCycleObjNew> expandableListDetail1 = new LinkedHashMap<>();
    HashMap<String, MilkingMachineCycleObjNew> expandableListDetail2 = new LinkedHashMap<>();

    /**
     * Counts the cycles in the first list, starting at 1 for the seeded or first loaded cycle; the
     * add button stops at 5 and names each new cycle from this count.
     */
    private int cycleCount = 1;
    /**
     * Same role as cycleCount, for the second list and its add button.
     */
    private int cycleCount2 = 1;
    private String mon = "0";
    private String tue = "0";
    private String wed = "0";
    private String thu = "0";
    private String fri = "0";
    private String sat = "0";
    private String sun = "0";

    private String mon1 = "0";
    private String tue1 = "0";
    private String wed1 = "0";
    private String thu1 = "0";
    private String fri1 = "0";
    private String sat1 = "0";
    private String sun1 = "0";

    DataBaseHelper dataBaseHelper;

    /**
     * Writable database opened in initData; it stays open until onDestroy closes the helper.
     */
    private SQLiteDatabase sb;
    ArrayList<MilkingMachineCycleObj> milkingMachineCycleObjArrayList = new ArrayList<>();

    ArrayList<UserShare> arrayListShareList = new ArrayList<>();
    /**
     * Passed to every adapter this class builds; nothing in this class reassigns it, so the
     * adapters always receive false.
     */
    private boolean disableFlag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById call below depends on it.
        setContentView(R.layout.new_farm_step_6);
        // Obtain the shared Tracker instance
        MyApp application = (MyApp) getApplication();
        // Reports a screen view under this class's simple name to the tracker that the application
        // object holds.
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(NewFarmStep6.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        help = (ImageView) findViewById(R.id.help);
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.my_toolbar);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        txtAddOptional = (TextView) findViewById(R.id.txtAddOptional);

        rgType = (RadioGroup) findViewById(R.id.rgType);
        layoutFarm = (LinearLayout) findViewById(R.id.layoutFarm);
        layoutFarmData = (LinearLayout) findViewById(R.id.layoutFarmData);
        // Reads the farm name from the app-wide selected farm, so a farm must be selected before
        // this screen opens.
        txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));
        setSupportActionBar(toolbar);
        TextView txtDate = (TextView) findViewById(R.id.txtDate);
        txtDate.setText(Utility.getCurrentDate());
        // The action bar exists only after setSupportActionBar has run above; the null check
        // guards any theme that yields none.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // This order is required: initData finds the views and fills the maps, bindControls
        // attaches listeners to those views, and onClickScreenTexts uses the txtScreen fields that
        // initData assigns.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();
    }

    private void checkProgressBarStatus() {
        AppSharedPref sharedPref = new AppSharedPref(NewFarmStep6.this);
        sharedPref.getFarmCompletedScreen();
    }

    /**
     * Hides the keyboard for whichever view has focus; if no view has focus, it does nothing.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Walks the view tree depth-first, giving every view except an EditText a touch listener that
     * hides the keyboard. Returning false leaves the touch unconsumed, so the view still handles
     * it as normal. A touch listener already set on a container is replaced.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(NewFarmStep6.this);
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Children are visited even inside an EditText check, so a nested layout deep in the
            // tree still gets the keyboard-hiding listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Makes progress labels 1 to 5 navigate back to earlier steps, but only up to the stored
     * completed-screen count. For example, a count of 3 lets labels 1 to 3 navigate, while labels
     * 4 and 5 do nothing. Label 6 gets no listener here.
     */
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read again on every click, so a raise made by getStep6Data during
                // this session takes effect at once.
                AppSharedPref sharedPref = new AppSharedPref(NewFarmStep6.this);
                int completedscreen = sharedPref.getFarmCompletedScreen();
                if (completedscreen >= 1) {
                    Utility.changeScreenListenerFarm(NewFarmStep6.this, 1);
                }
            }
        });

        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref sharedPref = new AppSharedPref(NewFarmStep6.this);
                int completedscreen = sharedPref.getFarmCompletedScreen();
                if (completedscreen >= 2) {
                    Utility.changeScreenListenerFarm(NewFarmStep6.this, 2);
                }
            }
        });

        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref sharedPref = new AppSharedPref(NewFarmStep6.this);
                int completedscreen = sharedPref.getFarmCompletedScreen();
                if (completedscreen >= 3) {
                    Utility.changeScreenListenerFarm(NewFarmStep6.this, 3);
                }
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref sharedPref = new AppSharedPref(NewFarmStep6.this);
                int completedscreen = sharedPref.getFarmCompletedScreen();
                if (completedscreen >= 4) {
                    Utility.changeScreenListenerFarm(NewFarmStep6.this, 4);
                }
            }
        });
        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref sharedPref = new AppSharedPref(NewFarmStep6.this);
                int completedscreen = sharedPref.getFarmCompletedScreen();
                if (completedscreen >= 5) {
                    Utility.changeScreenListenerFarm(NewFarmStep6.this, 5);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closing the helper also closes the database that initData opened through it.
        dataBaseHelper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; CLEAR_TASK with NEW_TASK then empties the whole task,
        // so step 5 starts as its new root instead of stacking on old screens.
        super.onBackPressed();
        Intent step5 = new Intent(NewFarmStep6.this, NewFarmStep5.class);
        step5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(step5);
    }

    @Override
    public void initData() {
        super.initData();
        txtScreen1 = (TextView) findViewById(R.id.textViewScreen1);
        txtScreen2 = (TextView) findViewById(R.id.textViewScreen2);
        txtScreen3 = (TextView) findViewById(R.id.textViewScreen3);
        txtScreen4 = (TextView) findViewById(R.id.textViewScreen4);
        txtScreen5 = (TextView) findViewById(R.id.textViewScreen5);
        txtScreen6 = (TextView) findViewById(R.id.textViewScreen6);

        main_lay = (LinearLayout) findViewById(R.id.main_lay);

        // Runs after main_lay is found, so every descendant already inflated gets the
        // keyboard-hiding touch listener.
        setupUI(main_lay);

        appSharedPref = new AppSharedPref(NewFarmStep6.this);
        dataBaseHelper = new DataBaseHelper(NewFarmStep6.this);
        sb = dataBaseHelper.getWritableDatabase();

        action = SharedPrefrence.getInstance(NewFarmStep6.this).getString("Action");
        authentication = SharedPrefrence.getInstance(NewFarmStep6.this).getString("webservice_token");

        utility = new Utility(NewFarmStep6.this);


        // This screen reads the same "StepOne" key that the Next button writes, so each step
        // builds on the accumulated JSON.
        step6Data = (SharedPrefrence.getInstance(this).getString("StepOne"));

        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
        textViewSaveAndExit = (TextView) findViewById(R.id.textViewSaveandExit);
        txtAddTest = (TextView) findViewById(R.id.txtAddTest);
        txtAddTestTanker2 = (TextView) findViewById(R.id.txtAddTestTanker2);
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


        textViewNext = (TextView) findViewById(R.id.textNext);
        textViewSaveAndExit.setText("   Update and Exit   ");


        // Next starts hidden, and nothing in this class makes it visible, so the save button is
        // the only path to submission.
        textViewNext.setVisibility(View.INVISIBLE);
        textViewNext.setText("   Finalize   ");
        // In update mode, a stored step-six value that is empty or the literal "null" falls back
        // to blank cycles, and so does a record with no "farmStep6" key at all, whose getString
        // throws into the catch.
        if (action.equalsIgnoreCase("Update")) {
            try {
                // Only the first row returned for the selected farm id is used.
                ArrayList<FarmData> farmDataarray = dataBaseHelper.getFarmData(AppInstance.getAppInstance().selectedFarm.farm_id);
                if (farmDataarray != null) {
                    if (farmDataarray.size() > 0) {
                        FarmData farmData = farmDataarray.get(0);
                        String completedDataOfFarm = farmData.getFarmData();
                        JSONObject farmDataObj = new JSONObject(completedDataOfFarm);
                        String data = farmDataObj.getString("farmStep6");
                        if (data != null && !data.equalsIgnoreCase("null") && !data.isEmpty()) {
                            // putDataIntoFields catches its own exceptions, so bad step-six JSON
                            // never reaches the catch below; no blank cycles are seeded in that
                            // case.
                            putDataIntoFields(data);
                        } else {
                            addDummyData();
                        }
                    } else {
                        addDummyData();
                    }
                } else {
                    addDummyData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                addDummyData();
            }
        } else {
            // Outside update mode, any saved row goes straight to putDataIntoFields, and an
            // unparsable value is swallowed there. Blank cycles are seeded when the farm has no
            // row or its row cannot be read up to the step-six entry.
            try {
                ArrayList<FarmData> farmDataarray = dataBaseHelper.getFarmData(AppInstance.getAppInstance().selectedFarm.farm_id);
                // The size check covers both a null list and an empty one before the first row is
                // read.
                if (farmDataarray != null && farmDataarray.size() > 0) {
                    FarmData farmData = farmDataarray.get(0);
                    String completedDataOfFarm = farmData.getFarmData();
                    JSONObject farmDataObj = new JSONObject(completedDataOfFarm);
                    String data = farmDataObj.getString("farmStep6");
                    putDataIntoFields(data);
                } else {
                    // With no stored row, Next is hidden again and the save button is relabelled
                    // "Finalize" in place of "Update and Exit".
                    textViewNext.setVisibility(View.INVISIBLE);
                    textViewSaveAndExit.setText("Finalize");
                    addDummyData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                addDummyData();
            }
        }
    }

    /**
     * Seeds each list with its own blank "Cycle 1" object built from empty strings and "0" values.
     * Two separate instances are used so that an edit through one list never changes the other.
     */
    private void addDummyData() {
        MilkingMachineCycleObjNew milkingMachineCycleObjNew = new MilkingMachineCycleObjNew("Cycle 1",
                "", "", "", "", "", "", "", "",
                "0", "0", "0", "0", "0", "0", "0");

        MilkingMachineCycleObjNew milkingMachineCycleObjNew2 = new MilkingMachineCycleObjNew("Cycle 1",
                "", "", "", "", "", "", "", "",
                "0", "0", "0", "0", "0", "0", "0");

        // A put whose key is already present replaces the entry, so running this twice still
        // leaves one "Cycle 1" per list.
        expandableListDetail1.put(milkingMachineCycleObjNew.getCycleName(), milkingMachineCycleObjNew);
        expandableListDetail2.put(milkingMachineCycleObjNew2.getCycleName(), milkingMachineCycleObjNew2);

        // The title list is a copy of the keys taken now, so it must be rebuilt, and the adapter
        // replaced, after every change to the map.
        expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
        expandableListAdapter = new CustomExpandableListAdapterRecommendAMFarm6(
                NewFarmStep6.this, expandableListTitle, expandableListDetail1, disableFlag);
        expandableListView.setAdapter(expandableListAdapter);

        expandableListTitleTanker2 = new ArrayList<String>(expandableListDetail2.keySet());
        expandableListAdapte2 = new CustomExpandableListAdapterRecommendPMFarm6(
                NewFarmStep6.this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
        expandableListViewTanker2.setAdapter(expandableListAdapte2);


        // Seeding blank cycles always leaves new_recommendation at "1" and retain_existing at "0".
        retain_existing = "0";
        new_recommendation = "1";
    }

    /**
     * "wash_tanks" is an array: index 0 fills the first list and index 1 the second. Each tank has
     * a "cycle" array. Every cycle entry must carry pass_fail, dose, comments, start_temp,
     * cleaner_sanitiser, dump_temp, description, volume and the seven day keys (sunday ..
     * saturday); otherwise getString throws and parsing stops for both lists.
     */
    private void putDataIntoFields(String step5Data) {
        String cycle = "";
        JSONObject object = null;
        String data = null;

        try {
            // The whole parameter must be a JSON object containing "wash_tanks"; if that key is
            // missing, getString throws and neither list is touched.
            object = new JSONObject(step5Data);
            data = object.getString("wash_tanks");

            JSONArray tanks = new JSONArray(data);
            // Only index 0 is checked here. With a one-element array, the first list is filled and
            // its adapter set before tanks.get(1) throws, and the catch at the end stops parsing
            // there.
            if (tanks.length() > 0) {
                if (tanks.get(0).toString() != null) {
                    JSONObject machineWashTank = new JSONObject(tanks.get(0).toString());
                    cycle = machineWashTank.getString("cycle");
                    // Logs the raw cycle array of the first tank at error level.
                    Log.e("data", cycle);
                    JSONArray cyclesArray = new JSONArray(cycle);
                    if (cyclesArray.length() > 0) {
                        for (int i = 0; i < cyclesArray.length(); i++) {
                            JSONObject jsonObjectFinal = new JSONObject(cyclesArray.get(i).toString());

                            MilkingMachineCycleObjNew milkingMachineCycleObjNew2 = new MilkingMachineCycleObjNew();

                            // "1" maps to "pass" and "0" to "fail", compared case-insensitively.
                            // Any other value leaves setPassFailStatus uncalled on this object.
                            if (jsonObjectFinal.getString("pass_fail").equalsIgnoreCase("1")) {
                                milkingMachineCycleObjNew2.setPassFailStatus("pass");
                            } else if (jsonObjectFinal.getString("pass_fail").equalsIgnoreCase("0")) {
                                milkingMachineCycleObjNew2.setPassFailStatus("fail");
                            }
                            milkingMachineCycleObjNew2.setDose(jsonObjectFinal.getString("dose"));
                            milkingMachineCycleObjNew2.setComments(jsonObjectFinal.getString("comments"));
                            milkingMachineCycleObjNew2.setStartTemp(jsonObjectFinal.getString("start_temp"));
                            milkingMachineCycleObjNew2.setCleanser(jsonObjectFinal.getString("cleaner_sanitiser"));
                            milkingMachineCycleObjNew2.setDumpTemp(jsonObjectFinal.getString("dump_temp"));
                            milkingMachineCycleObjNew2.setCycleDesc(jsonObjectFinal.getString("description"));
                            milkingMachineCycleObjNew2.setVolume(jsonObjectFinal.getString("volume"));
                            milkingMachineCycleObjNew2.setSun(jsonObjectFinal.getString("sunday"));
                            milkingMachineCycleObjNew2.setMon(jsonObjectFinal.getString("monday"));
                            milkingMachineCycleObjNew2.setTue(jsonObjectFinal.getString("tuesday"));
                            milkingMachineCycleObjNew2.setWed(jsonObjectFinal.getString("wednesday"));
                            milkingMachineCycleObjNew2.setThu(jsonObjectFinal.getString("thursday"));
                            milkingMachineCycleObjNew2.setFri(jsonObjectFinal.getString("friday"));
                            milkingMachineCycleObjNew2.setSat(jsonObjectFinal.getString("saturday"));

                            // Cycle names come from array position, not from stored data; three
                            // stored cycles load as "Cycle 1", "Cycle 2" and "Cycle 3".
                            milkingMachineCycleObjNew2.setCycleName("Cycle " + (i + 1));

                            // The first cycle does not raise cycleCount, because it starts at 1.
                            // Loading three cycles leaves it at 3, so the add button allows two
                            // more before reaching 5.
                            if (i == 0) {
                                expandableListDetail1.put(milkingMachineCycleObjNew2.getCycleName(), milkingMachineCycleObjNew2);
                                expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
                            } else {
                                cycleCount++;
                                expandableListDetail1.put(milkingMachineCycleObjNew2.getCycleName(), milkingMachineCycleObjNew2);
                                expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
                            }
                        }


                        // One adapter is built after the loop, over the complete title list; with
                        // an empty cycle array, no adapter is set for this list.
                        expandableListAdapter = new CustomExpandableListAdapterRecommendAMFarm6(
                                NewFarmStep6.this, expandableListTitle, expandableListDetail1, disableFlag);
                        expandableListView.setAdapter(expandableListAdapter);
                    }
                }


                // The second tank is parsed exactly like the first, into expandableListDetail2 and
                // cycleCount2.
                if (tanks.get(1).toString() != null) {
                    JSONObject machineWashTank = new JSONObject(tanks.get(1).toString());
                    cycle = machineWashTank.getString("cycle");
                    Log.e("data", cycle);
                    JSONArray cyclesArray = new JSONArray(cycle);
                    if (cyclesArray.length() > 0) {
                        for (int i = 0; i < cyclesArray.length(); i++) {
                            JSONObject jsonObjectFinal = new JSONObject(cyclesArray.get(i).toString());

                            MilkingMachineCycleObjNew milkingMachineCycleObjNew2 = new MilkingMachineCycleObjNew();

                            if (jsonObjectFinal.getString("pass_fail").equalsIgnoreCase("1")) {
                                milkingMachineCycleObjNew2.setPassFailStatus("pass");
                            } else if (jsonObjectFinal.getString("pass_fail").equalsIgnoreCase("0")) {
                                milkingMachineCycleObjNew2.setPassFailStatus("fail");
                            }
                            milkingMachineCycleObjNew2.setDose(jsonObjectFinal.getString("dose"));
                            milkingMachineCycleObjNew2.setComments(jsonObjectFinal.getString("comments"));
                            milkingMachineCycleObjNew2.setStartTemp(jsonObjectFinal.getString("start_temp"));
                            milkingMachineCycleObjNew2.setCleanser(jsonObjectFinal.getString("cleaner_sanitiser"));
                            milkingMachineCycleObjNew2.setDumpTemp(jsonObjectFinal.getString("dump_temp"));
                            milkingMachineCycleObjNew2.setCycleDesc(jsonObjectFinal.getString("description"));
                            milkingMachineCycleObjNew2.setVolume(jsonObjectFinal.getString("volume"));
                            milkingMachineCycleObjNew2.setSun(jsonObjectFinal.getString("sunday"));
                            milkingMachineCycleObjNew2.setMon(jsonObjectFinal.getString("monday"));
                            milkingMachineCycleObjNew2.setTue(jsonObjectFinal.getString("tuesday"));
                            milkingMachineCycleObjNew2.setWed(jsonObjectFinal.getString("wednesday"));
                            milkingMachineCycleObjNew2.setThu(jsonObjectFinal.getString("thursday"));
                            milkingMachineCycleObjNew2.setFri(jsonObjectFinal.getString("friday"));
                            milkingMachineCycleObjNew2.setSat(jsonObjectFinal.getString("saturday"));

                            milkingMachineCycleObjNew2.setCycleName("Cycle " + (i + 1));

                            if (i == 0) {
                                expandableListDetail2.put(milkingMachineCycleObjNew2.getCycleName(), milkingMachineCycleObjNew2);
                                expandableListTitleTanker2 = new ArrayList<String>(expandableListDetail2.keySet());
                            } else {
                                // Three stored cycles leave cycleCount2 at 3, matching the first
                                // list's counting.
                                cycleCount2++;
                                expandableListDetail2.put(milkingMachineCycleObjNew2.getCycleName(), milkingMachineCycleObjNew2);
                                expandableListTitleTanker2 = new ArrayList<String>(expandableListDetail2.keySet());
                            }
                        }


                        expandableListAdapte2 = new CustomExpandableListAdapterRecommendPMFarm6(
                                NewFarmStep6.this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
                        expandableListViewTanker2.setAdapter(expandableListAdapte2);
                    }
                }
            }

        } catch (Exception e) {
            // Any cycle already put into a map before the failure stays there, and a list whose
            // adapter was not yet set shows nothing.
            e.printStackTrace();
        }


    }

    @Override
    public void bindControls() {
        // Runs after initData, which looked up every view these listeners attach to.
        super.bindControls();

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog newFragment = new HelpDialog();
                Bundle args = new Bundle();
                // The help dialog is told which help entry to show through the "HelpId" argument.
                args.putString("HelpId", Constants.HelpId.FARM_RECOMEMNDATIONS);
                newFragment.setArguments(args);
                newFragment.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        TextView txtDate = (TextView) findViewById(R.id.txtDate);
        txtDate.setText(Utility.getCurrentDate());

        textViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefrence sharedPrefrence = SharedPrefrence.getInstance(NewFarmStep6.this);
                // getStep6Data also updates the local farm row and raises the completed-screen
                // count, so this save has those side effects before the screen launches.
                sharedPrefrence.saveString("StepOne", getStep6Data());
                Intent nextActivity = new Intent(NewFarmStep6.this, NewFarmStep6.class);
                // Launches a new instance of this same activity with request code 102.
                startActivityForResult(nextActivity, 102);
                // getStep6Data has already raised the count to at least 6, so this check normally
                // finds nothing left to change.
                if (appSharedPref.getFarmCompletedScreen() < 6) {
                    appSharedPref.setFarmCompletedScreen(6);
                }
            }
        });

        textViewSaveAndExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The loader started here is stopped only in CreateFarm.onPostExecute, on
                    // every branch including a parse failure.
                    utility.startLoader(NewFarmStep6.this, R.drawable.image_for_rotation);
                    // If "StepOne" cannot be parsed, this is "", CreateFarm's JSON parse then
                    // fails, and an empty request body is posted.
                    String finaldata = getStep6Data();
                    String serviceurl = Constants.WebServices.WS_BASE_URL + "Farm/createUpdateFarm";
                    CreateFarm createFarm = new CreateFarm(serviceurl
                            , finaldata, SharedPrefrence.getInstance(NewFarmStep6.this).getString("user_id"));
                    createFarm.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves for the main screen without saving anything, and finishes this screen so
                // Back does not return to it.
                Intent mainActiviy = new Intent(NewFarmStep6.this, MainActivity.class);
                startActivity(mainActiviy);
                finish();
            }
        });

        txtAddTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Caps the first list at five cycles. From one seeded cycle, four taps give "Cycle
                // 2" to "Cycle 5", and a fifth tap does nothing.
                if (cycleCount < 5) {
                    cycleCount++;
                    MilkingMachineCycleObjNew milkingMachineCycleObjNew = new MilkingMachineCycleObjNew("Cycle " + (cycleCount),
                            "", "", "", "", "", "", "", "",
                            "0", "0", "0", "0", "0", "0", "0");

                    expandableListDetail1.put(milkingMachineCycleObjNew.getCycleName(), milkingMachineCycleObjNew);
                    expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
                    // A new adapter is built over the rebuilt title list, because the previous
                    // adapter's title list does not contain the new key.
                    expandableListAdapter = null;
                    expandableListAdapter = new CustomExpandableListAdapterRecommendAMFarm6(
                            NewFarmStep6.this, expandableListTitle, expandableListDetail1, disableFlag);
                    expandableListView.setAdapter(expandableListAdapter);
                }

            }
        });

        // Remembers the last expanded group and collapses it when a different group opens, so at
        // most one cycle in this list is expanded at a time.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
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
            public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4) {
                // Returning false leaves child clicks unconsumed, so the default list handling
                // still runs.
                return false;
            }
        });

        // Keeps its own previousGroup, so the second list's expanded state is tracked separately
        // from the first.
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
            public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4) {
                return false;
            }
        });

        txtAddTestTanker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same five-cycle cap as the first list. After loading two stored cycles, the next
                // tap creates "Cycle 3".
                if (cycleCount2 < 5) {
                    cycleCount2++;
                    MilkingMachineCycleObjNew milkingMachineCycleObjNew = new MilkingMachineCycleObjNew("Cycle " + (cycleCount2),
                            "", "", "", "", "", "", "", "",
                            "0", "0", "0", "0", "0", "0", "0");

                    expandableListDetail2.put(milkingMachineCycleObjNew.getCycleName(), milkingMachineCycleObjNew);
                    expandableListTitleTanker2 = new ArrayList<String>(expandableListDetail2.keySet());
                    expandableListAdapte2 = null;
                    expandableListAdapte2 = new CustomExpandableListAdapterRecommendPMFarm6(
                            NewFarmStep6.this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
                    expandableListViewTanker2.setAdapter(expandableListAdapte2);
                }
            }
        });
    }

    /**
     * Builds {"wash_tanks":[{"cycle":[...]},{"cycle":[...]}]} from the two maps, puts it into the
     * "StepOne" object under "farmStep6", and returns that object as text. It also raises the
     * completed-screen count to at least 6 and rewrites "farmStep6" in the local farm row. The
     * keys it writes are the same ones putDataIntoFields reads back.
     */
    private String getStep6Data() {
        String step6Data = "";
        JSONObject jsonObjectFinal;
        try {
            // Parsed first. If "StepOne" is not valid JSON, the method returns "" before it builds
            // anything, raises the count or touches the database.
            JSONObject finalObjectData = new JSONObject(this.step6Data);
            JSONArray jsonArrayMain = new JSONArray();

            // Created before the inner try. If building the cycles fails, for example on a null
            // field, "farmStep6" is saved as an empty object, because "wash_tanks" is put only as
            // the last step.
            jsonObjectFinal = new JSONObject();
            try {
                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();

                JSONArray jsonArray1 = new JSONArray();
                // Iterates in insertion order, so array position matches the display order and the
                // "Cycle n" name that putDataIntoFields gives back on load.
                for (Map.Entry<String, MilkingMachineCycleObjNew> entry : expandableListDetail1.entrySet()) {
                    MilkingMachineCycleObjNew milkingMachineCycleObjNew = entry.getValue();
                    JSONObject jsonObject3 = new JSONObject();
                    // "Pass" writes "1", while "Fail" or an empty status writes "0", compared
                    // case-insensitively; any other status writes no pass_fail key.
                    if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("Pass")) {
                        jsonObject3.put("pass_fail", "1");
                    }
                    if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("Fail")) {
                        jsonObject3.put("pass_fail", "0");
                    }
                    if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("")) {
                        jsonObject3.put("pass_fail", "0");
                    }


                    // Only the value "1" counts as set. Any other value, including "" or "true",
                    // is written as "0".
                    if (milkingMachineCycleObjNew.getSun().equalsIgnoreCase("1")) {
                        jsonObject3.put("sunday", "1");
                    } else {
                        jsonObject3.put("sunday", "0");
                    }
                    if (milkingMachineCycleObjNew.getMon().equalsIgnoreCase("1")) {
                        jsonObject3.put("monday", "1");
                    } else {
                        jsonObject3.put("monday", "0");
                    }
                    if (milkingMachineCycleObjNew.getTue().equalsIgnoreCase("1")) {
                        jsonObject3.put("tuesday", "1");
                    } else {
                        jsonObject3.put("tuesday", "0");
                    }
                    if (milkingMachineCycleObjNew.getWed().equalsIgnoreCase("1")) {
                        jsonObject3.put("wednesday", "1");
                    } else {
                        jsonObject3.put("wednesday", "0");
                    }
                    if (milkingMachineCycleObjNew.getThu().equalsIgnoreCase("1")) {
                        jsonObject3.put("thursday", "1");
                    } else {
                        jsonObject3.put("thursday", "0");
                    }
                    if (milkingMachineCycleObjNew.getFri().equalsIgnoreCase("1")) {
                        jsonObject3.put("friday", "1");
                    } else {
                        jsonObject3.put("friday", "0");
                    }
                    if (milkingMachineCycleObjNew.getSat().equalsIgnoreCase("1")) {
                        jsonObject3.put("saturday", "1");
                    } else {
                        jsonObject3.put("saturday", "0");
                    }

                    // Text fields are copied as stored, with no trimming or checks.
                    jsonObject3.put("description", milkingMachineCycleObjNew.getCycleDesc());
                    jsonObject3.put("volume", milkingMachineCycleObjNew.getVolume());
                    jsonObject3.put("dump_temp", milkingMachineCycleObjNew.getDumpTemp());
                    jsonObject3.put("cleaner_sanitiser", milkingMachineCycleObjNew.getCleanser());
                    jsonObject3.put("start_temp", milkingMachineCycleObjNew.getStartTemp());
                    jsonObject3.put("comments", milkingMachineCycleObjNew.getComments());
                    jsonObject3.put("dose", milkingMachineCycleObjNew.getDose());

                    jsonArray1.put(jsonObject3);

                }
                jsonObject1.put("cycle", jsonArray1);

                JSONArray jsonArray2 = new JSONArray();
                for (Map.Entry<String, MilkingMachineCycleObjNew> entry : expandableListDetail2.entrySet()) {
                    MilkingMachineCycleObjNew milkingMachineCycleObjNew = entry.getValue();
                    JSONObject jsonObject3 = new JSONObject();
                    if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("Pass")) {
                        jsonObject3.put("pass_fail", "1");
                    }
                    if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("Fail")) {
                        jsonObject3.put("pass_fail", "0");
                    }
                    if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("")) {
                        jsonObject3.put("pass_fail", "0");
                    }
                    if (milkingMachineCycleObjNew.getSun().equalsIgnoreCase("1")) {
                        jsonObject3.put("sunday", "1");
                    } else {
                        jsonObject3.put("sunday", "0");
                    }
                    if (milkingMachineCycleObjNew.getMon().equalsIgnoreCase("1")) {
                        jsonObject3.put("monday", "1");
                    } else {
                        jsonObject3.put("monday", "0");
                    }
                    if (milkingMachineCycleObjNew.getTue().equalsIgnoreCase("1")) {
                        jsonObject3.put("tuesday", "1");
                    } else {
                        jsonObject3.put("tuesday", "0");
                    }
                    if (milkingMachineCycleObjNew.getWed().equalsIgnoreCase("1")) {
                        jsonObject3.put("wednesday", "1");
                    } else {
                        jsonObject3.put("wednesday", "0");
                    }
                    if (milkingMachineCycleObjNew.getThu().equalsIgnoreCase("1")) {
                        jsonObject3.put("thursday", "1");
                    } else {
                        jsonObject3.put("thursday", "0");
                    }
                    if (milkingMachineCycleObjNew.getFri().equalsIgnoreCase("1")) {
                        jsonObject3.put("friday", "1");
                    } else {
                        jsonObject3.put("friday", "0");
                    }
                    if (milkingMachineCycleObjNew.getSat().equalsIgnoreCase("1")) {
                        jsonObject3.put("saturday", "1");
                    } else {
                        jsonObject3.put("saturday", "0");
                    }
                    jsonObject3.put("description", milkingMachineCycleObjNew.getCycleDesc());
                    jsonObject3.put("volume", milkingMachineCycleObjNew.getVolume());
                    jsonObject3.put("dump_temp", milkingMachineCycleObjNew.getDumpTemp());
                    jsonObject3.put("cleaner_sanitiser", milkingMachineCycleObjNew.getCleanser());
                    jsonObject3.put("start_temp", milkingMachineCycleObjNew.getStartTemp());
                    jsonObject3.put("comments", milkingMachineCycleObjNew.getComments());
                    jsonObject3.put("dose", milkingMachineCycleObjNew.getDose());

                    jsonArray2.put(jsonObject3);

                }
                jsonObject2.put("cycle", jsonArray2);


                jsonArrayMain.put(jsonObject1);
                jsonArrayMain.put(jsonObject2);
                jsonObjectFinal.put("wash_tanks", jsonArrayMain);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Raises the count only when it is below 6, so a later step's higher count is kept.
            if (appSharedPref.getFarmCompletedScreen() < 6) {
                appSharedPref.setFarmCompletedScreen(6);
            }

            // The put replaces any "farmStep6" already in the "StepOne" object.
            finalObjectData.put("farmStep6", jsonObjectFinal);

            step6Data = finalObjectData.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return step6Data;
        }
        // Writes the same step-six object into the stored farm JSON, keeping the other steps' keys
        // in that row. It does so only when a row already exists, so no new row is inserted, and a
        // failure here is logged without changing the returned text.
        try {
            ArrayList<FarmData> farmDataarray = dataBaseHelper.getFarmData(AppInstance.getAppInstance().selectedFarm.farm_id);
            if (farmDataarray != null) {
                if (farmDataarray.size() > 0) {
                    FarmData farmData = farmDataarray.get(0);
                    String completedDataOfFarm = farmData.getFarmData();
                    JSONObject farmDataObj = new JSONObject(completedDataOfFarm);
                    farmDataObj.remove("farmStep6");
                    farmDataObj.put("farmStep6", jsonObjectFinal);
                    dataBaseHelper.updateFarmData(farmDataObj.toString(), AppInstance.getAppInstance().selectedFarm.farm_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return step6Data;
    }

    /**
     * Builds another shape of the same data: {"machine_wash_data":[...],"reference_number":...}.
     * Each tank here also carries "wash_type":"1", and each cycle carries separate "pass" and
     * "fail" flags and "dump_temperature" in place of "dump_temp". If anything throws before the
     * final puts, the result is "{}".
     */
    private String getRecommendation2() {
        JSONArray jsonArrayMachineWashData = new JSONArray();
        JSONObject jsonObjectFinal = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();

            JSONArray jsonArray1 = new JSONArray();
            for (Map.Entry<String, MilkingMachineCycleObjNew> entry : expandableListDetail1.entrySet()) {
                MilkingMachineCycleObjNew milkingMachineCycleObjNew = entry.getValue();
                JSONObject jsonObject3 = new JSONObject();
                // "Pass" gives pass "1" and fail "0", "Fail" gives the reverse, and an empty
                // status gives both "0"; any other status writes neither key.
                if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    jsonObject3.put("pass", "1");
                    jsonObject3.put("fail", "0");
                }
                if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    jsonObject3.put("pass", "0");
                    jsonObject3.put("fail", "1");
                }
                if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("")) {
                    jsonObject3.put("pass", "0");
                    jsonObject3.put("fail", "0");
                }

                if (milkingMachineCycleObjNew.getSun().equalsIgnoreCase("1")) {
                    jsonObject3.put("sunday", "1");
                } else {
                    jsonObject3.put("sunday", "0");
                }
                if (milkingMachineCycleObjNew.getMon().equalsIgnoreCase("1")) {
                    jsonObject3.put("monday", "1");
                } else {
                    jsonObject3.put("monday", "0");
                }
                if (milkingMachineCycleObjNew.getTue().equalsIgnoreCase("1")) {
                    jsonObject3.put("tuesday", "1");
                } else {
                    jsonObject3.put("tuesday", "0");
                }
                if (milkingMachineCycleObjNew.getWed().equalsIgnoreCase("1")) {
                    jsonObject3.put("wednesday", "1");
                } else {
                    jsonObject3.put("wednesday", "0");
                }
                if (milkingMachineCycleObjNew.getThu().equalsIgnoreCase("1")) {
                    jsonObject3.put("thursday", "1");
                } else {
                    jsonObject3.put("thursday", "0");
                }
                if (milkingMachineCycleObjNew.getFri().equalsIgnoreCase("1")) {
                    jsonObject3.put("friday", "1");
                } else {
                    jsonObject3.put("friday", "0");
                }
                if (milkingMachineCycleObjNew.getSat().equalsIgnoreCase("1")) {
                    jsonObject3.put("saturday", "1");
                } else {
                    jsonObject3.put("saturday", "0");
                }

                jsonObject3.put("description", milkingMachineCycleObjNew.getCycleDesc());
                jsonObject3.put("volume", milkingMachineCycleObjNew.getVolume());
                jsonObject3.put("dump_temperature", milkingMachineCycleObjNew.getDumpTemp());
                jsonObject3.put("cleaner_sanitiser", milkingMachineCycleObjNew.getCleanser());
                jsonObject3.put("start_temp", milkingMachineCycleObjNew.getStartTemp());
                jsonObject3.put("comments", milkingMachineCycleObjNew.getComments());
                jsonObject3.put("dose", milkingMachineCycleObjNew.getDose());

                jsonArray1.put(jsonObject3);

            }
            jsonObject1.put("cycle", jsonArray1);
            // Both tanks get wash_type "1", so this field does not tell the two entries apart;
            // only their array order does.
            jsonObject1.put("wash_type", "1");

            JSONArray jsonArray2 = new JSONArray();
            for (Map.Entry<String, MilkingMachineCycleObjNew> entry : expandableListDetail2.entrySet()) {
                MilkingMachineCycleObjNew milkingMachineCycleObjNew = entry.getValue();
                JSONObject jsonObject3 = new JSONObject();
                if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    jsonObject3.put("pass", "1");
                    jsonObject3.put("fail", "0");
                }
                if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    jsonObject3.put("pass", "0");
                    jsonObject3.put("fail", "1");
                }
                if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("")) {
                    jsonObject3.put("pass", "0");
                    jsonObject3.put("fail", "0");
                }
                if (milkingMachineCycleObjNew.getSun().equalsIgnoreCase("1")) {
                    jsonObject3.put("sunday", "1");
                } else {
                    jsonObject3.put("sunday", "0");
                }
                if (milkingMachineCycleObjNew.getMon().equalsIgnoreCase("1")) {
                    jsonObject3.put("monday", "1");
                } else {
                    jsonObject3.put("monday", "0");
                }
                if (milkingMachineCycleObjNew.getTue().equalsIgnoreCase("1")) {
                    jsonObject3.put("tuesday", "1");
                } else {
                    jsonObject3.put("tuesday", "0");
                }
                if (milkingMachineCycleObjNew.getWed().equalsIgnoreCase("1")) {
                    jsonObject3.put("wednesday", "1");
                } else {
                    jsonObject3.put("wednesday", "0");
                }
                if (milkingMachineCycleObjNew.getThu().equalsIgnoreCase("1")) {
                    jsonObject3.put("thursday", "1");
                } else {
                    jsonObject3.put("thursday", "0");
                }
                if (milkingMachineCycleObjNew.getFri().equalsIgnoreCase("1")) {
                    jsonObject3.put("friday", "1");
                } else {
                    jsonObject3.put("friday", "0");
                }
                if (milkingMachineCycleObjNew.getSat().equalsIgnoreCase("1")) {
                    jsonObject3.put("saturday", "1");
                } else {
                    jsonObject3.put("saturday", "0");
                }
                jsonObject3.put("description", milkingMachineCycleObjNew.getCycleDesc());
                jsonObject3.put("volume", milkingMachineCycleObjNew.getVolume());
                jsonObject3.put("dump_temperature", milkingMachineCycleObjNew.getDumpTemp());
                jsonObject3.put("cleaner_sanitiser", milkingMachineCycleObjNew.getCleanser());
                jsonObject3.put("start_temp", milkingMachineCycleObjNew.getStartTemp());
                jsonObject3.put("comments", milkingMachineCycleObjNew.getComments());
                jsonObject3.put("dose", milkingMachineCycleObjNew.getDose());

                jsonArray2.put(jsonObject3);

            }
            jsonObject2.put("cycle", jsonArray2);
            jsonObject2.put("wash_type", "1");

            jsonArrayMachineWashData.put(jsonObject1);
            jsonArrayMachineWashData.put(jsonObject2);

            jsonObjectFinal.put("machine_wash_data", jsonArrayMachineWashData);
            // The reference number is the current text of the wash program field, which may be
            // empty.
            jsonObjectFinal.put("reference_number", washProgNo.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObjectFinal.toString();
    }

    /**
     * Entry point for first-list edits. pos indexes the map's insertion order and id picks the
     * field: 1 to 7 are text fields, 8 is pass/fail status, and 9 to 15 are Monday to Sunday. For
     * example, updateListAM(1, 9, "1") sets the Monday flag of "Cycle 2". An unknown id changes
     * nothing, and pos outside 0..size-1 throws ArrayIndexOutOfBoundsException.
     */
    public void updateListAM(int pos, int id, String value) {
        // values().toArray() makes a fresh array on every call, in the same order as the title
        // list given to the adapter.
        MilkingMachineCycleObjNew milkingMachineCycleObjNew = (MilkingMachineCycleObjNew) expandableListDetail1.values().toArray()[pos];
        switch (id) {
            case 1:
                milkingMachineCycleObjNew.setCycleDesc(value);
                break;
            case 2:
                milkingMachineCycleObjNew.setVolume(value);
                break;
            case 3:
                milkingMachineCycleObjNew.setCleanser(value);
                break;
            case 4:
                milkingMachineCycleObjNew.setStartTemp(value);
                break;
            case 5:
                milkingMachineCycleObjNew.setComments(value);
                break;
            case 6:
                milkingMachineCycleObjNew.setDose(value);
                break;
            case 7:
                milkingMachineCycleObjNew.setDumpTemp(value);
                break;
            case 8:
                // getStep6Data recognises "pass", "fail" or "" in any case here; a day flag counts
                // only when it is exactly "1".
                milkingMachineCycleObjNew.setPassFailStatus(value);
                break;
            case 9:
                milkingMachineCycleObjNew.setMon(value);
                break;
            case 10:
                milkingMachineCycleObjNew.setTue(value);
                break;
            case 11:
                milkingMachineCycleObjNew.setWed(value);
                break;
            case 12:
                milkingMachineCycleObjNew.setThu(value);
                break;
            case 13:
                milkingMachineCycleObjNew.setFri(value);
                break;
            case 14:
                milkingMachineCycleObjNew.setSat(value);
                break;
            case 15:
                milkingMachineCycleObjNew.setSun(value);
                break;

        }
    }

    /**
     * Mirror of updateListAM for the second map, with the same id codes and the same position
     * rule.
     */
    public void updateListPM(int pos, int id, String value) {
        MilkingMachineCycleObjNew milkingMachineCycleObjNew = (MilkingMachineCycleObjNew) expandableListDetail2.values().toArray()[pos];

        switch (id) {
            case 1:
                milkingMachineCycleObjNew.setCycleDesc(value);
                break;
            case 2:
                milkingMachineCycleObjNew.setVolume(value);
                break;
            case 3:
                milkingMachineCycleObjNew.setCleanser(value);
                break;
            case 4:
                milkingMachineCycleObjNew.setStartTemp(value);
                break;
            case 5:
                milkingMachineCycleObjNew.setComments(value);
                break;
            case 6:
                milkingMachineCycleObjNew.setDose(value);
                break;
            case 7:
                milkingMachineCycleObjNew.setDumpTemp(value);
                break;
            case 8:
                milkingMachineCycleObjNew.setPassFailStatus(value);
                break;
            case 9:
                milkingMachineCycleObjNew.setMon(value);
                break;
            case 10:
                milkingMachineCycleObjNew.setTue(value);
                break;
            case 11:
                milkingMachineCycleObjNew.setWed(value);
                break;
            case 12:
                milkingMachineCycleObjNew.setThu(value);
                break;
            case 13:
                milkingMachineCycleObjNew.setFri(value);
                break;
            case 14:
                milkingMachineCycleObjNew.setSat(value);
                break;
            case 15:
                milkingMachineCycleObjNew.setSun(value);
                break;


        }
    }

    /**
     * Inner, non-static task that uses the activity's authentication token, appSharedPref and
     * utility. It posts the step data on a background thread and handles the reply on the main
     * thread.
     */
    class CreateFarm extends AsyncTask<String, String, String> {

        private String serviceurl;


        private String userId;
        private String data;
        /**
         * Collects the reply body across readLine calls; it starts as "", so onPostExecute never
         * receives null.
         */
        private String response = "";

        public CreateFarm(String serviceurl, String data, String userId) {
            this.serviceurl = serviceurl;
            this.userId = userId;
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Sends a POST whose body is the JSON text with last_completed_index added, then
            // returns the reply body, or "" on a non-200 status.
            HttpURLConnection conn = null;
            try {
                String val = "";
                URL url = new URL(serviceurl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("webservice-token", authentication);
                // Only the connect phase is limited, to 5000 ms.
                conn.setConnectTimeout(5000);

                String postData = "";
                try {
                    JSONObject obj = new JSONObject(this.data);
                    // Adds the current completed-screen count as a string, for example "6" after
                    // getStep6Data has raised it. If data is not JSON, postData stays "" and an
                    // empty body is sent.
                    obj.put("last_completed_index", String.valueOf(appSharedPref.getFarmCompletedScreen()));
                    postData = obj.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                byte[] outputInBytes = postData.getBytes("UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(outputInBytes);
                os.close();
                // Blocks until the server answers; any status other than 200 takes the else
                // branch.
                int responseCode = conn.getResponseCode();
                Log.e("", "13 - responseCode : " + responseCode);

                // If response code is HTTP_OK means got the response from server
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    Log.e("", "14 - HTTP_OK");
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));

                    // To store response in string
                    while ((val = br.readLine()) != null) {
                        response += val;
                    }
                    br.close();
                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    // An empty result makes the JSONObject parse in onPostExecute throw, which
                    // shows "Server Error".
                    response = "";
                }
            } catch (Exception e) {
                // An exception partway through reading returns whatever text was already
                // collected, which onPostExecute will then try to parse.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                if (conn != null) {
                    // The connection is released on every path, success or failure.
                    conn.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("Response", result);

            try {
                JSONObject obj = new JSONObject(result);
                // The reply must contain "status" and "msg"; if either is missing, the catch below
                // stops the loader and shows "Server Error".
                String status = obj.getString("status");
                String message = obj.getString("msg");

                // Status "1" shows the server message in a dialog; any other status finishes the
                // screen and shows the message as a toast.
                if (status.equalsIgnoreCase("1")) {
                    utility.stopLoader();
                    final Dialog dialog1s = new Dialog(NewFarmStep6.this);
                    // Window features must be requested before content is set, so this call has to
                    // stay ahead of setContentView.
                    dialog1s.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog1s.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog1s.setContentView(R.layout.select_equpment);
                    TextView txt_please_enter = (TextView) dialog1s.findViewById(R.id.txt_please_enter);
                    txt_please_enter.setText(message);

                    // Touches outside the dialog do not dismiss it, so the OK button is the
                    // intended way forward.
                    dialog1s.setCanceledOnTouchOutside(false);

                    TextView btnOk = (TextView) dialog1s.findViewById(R.id.textView13);

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intentMain = new Intent(NewFarmStep6.this, MainActivity.class);
                            // CLEAR_TASK with NEW_TASK removes this screen together with the rest
                            // of the task, which is why no finish call is made here.
                            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intentMain);
                        }
                    });

                    dialog1s.show();

                } else {
                    // The screen finishes before the toast and the loader stop run; the loader is
                    // stopped on this branch as on the others.
                    finish();
                    Toast.makeText(NewFarmStep6.this, message, Toast.LENGTH_SHORT).show();
                    utility.stopLoader();
                }
            } catch (Exception e) {
                utility.stopLoader();
                Toast.makeText(NewFarmStep6.this, "Server Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }

    }

}
