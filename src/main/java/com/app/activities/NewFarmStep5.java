/*
 * Runs step five of a farm set-up wizard, where the user records wash cycles for two tanks. Each
 * tank keeps an ordered map from names "Cycle 1" to "Cycle 5" to cycle objects, shown in its own
 * expandable list. On start, the screen reads earlier wizard JSON, either from the stored farm
 * record when the saved action is "update" or from the "StepOne" preference. It fills both maps
 * from the "farmStep5" entry, or seeds one blank cycle per tank. The list adapters push each edit
 * back through updateListAM and updateListPM, and getStep5Data turns both maps into "farmStep5"
 * JSON, writes it into the stored farm record and returns the whole wizard JSON. Next hands that
 * JSON to step six, while Save and Exit merges step six's stored tanks and posts everything to the
 * createUpdateFarm web service through the CreateFarm task.
 */
package com.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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

import com.app.adapters.CustomExpandableListAdapterRecommendAMFarm;
import com.app.adapters.CustomExpandableListAdapterRecommendPMFarm;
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
 * This activity used to add the Farm Data
 */
public class NewFarmStep5 extends AppActivity {
    private TextView textViewNext, textViewShare, textViewSaveAndExit;
    private ImageView help;
    private TextView txtMyFarms, txtAddOptional, txtSaveAndContinue, txtAddTest, txtAddTestTanker2;
    private LinearLayout layoutFarm, layoutFarmData;
    private RadioGroup rgType;
    private RadioButton rgTypeNew, rgTypeExisting;

    /**
     * The first list shows the tank 1 cycles, backed by expandableListDetail1, and the second
     * shows the tank 2 cycles, backed by expandableListDetail2; each gets a new adapter whenever
     * its map gains a cycle.
     */
    private ExpandableListView expandableListView, expandableListViewTanker2;
    ExpandableListAdapter expandableListAdapter, expandableListAdapte2;
    List<String> expandableListTitle, expandableListTitleTanker2;

    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order. That
     * order is what keeps the title list, the positional lookup in updateListAM and updateListPM,
     * and the order of cycles in the saved JSON in step with each other; a plain HashMap would
     * scramble all three.
     */
    HashMap<String, MilkingMachineCycleObjNew> expandableListDetail1 = new LinkedHashMap<>();
    HashMap<String, MilkingMachineCycleObjNew> expandableListDetail2 = new LinkedHashMap<>();

    /**
     * Highest cycle number present in each tank, starting at 1 for the seeded or first loaded
     * cycle. The add buttons raise it to name the next key and stop at 5.
     */
    private int cycleCount = 1;
    private int cycleCount2 = 1;

    private String mon = "0", tue = "0", wed = "0", thu = "0", fri = "0", sat = "0", sun = "0";
    private String mon1 = "0", tue1 = "0", wed1 = "0", thu1 = "0", fri1 = "0", sat1 = "0", sun1 = "0";


    private EditText washProgNo, edtNoCowsMilked, edtThermoduric, edtMilkProd, edtBulkMilkTemp,
            edtCurVol, edtHrs, edtMins, edtComments;

    private ListView listUserInvites;

    private String new_recommendation = "1";
    private String retain_existing = "0";

    DataBaseHelper dataBaseHelper;
    private SQLiteDatabase sb;
    AppSharedPref appSharedPref;
    private LinearLayout main_lay;

    private TextView txtScreen1, txtScreen2, txtScreen3, txtScreen4, txtScreen5, txtScreen6, txtScreen7, txtScreen8,
            txtScreen9, txtScreen10, txtScreen11, txtScreen12, txtScreen13, txtScreen14, txtScreen15, txtScreen16;

    private Toolbar toolbar;
    private String action;
    /**
     * authentication is the token sent as the webservice-token header by CreateFarm. step5Data is
     * the wizard's running JSON from the "StepOne" preference, which getStep5Data extends with
     * this step.
     */
    private String authentication, step5Data;
    private Utility utility;
    private ImageView imgDashboard;
    ArrayList<MilkingMachineCycleObj> milkingMachineCycleObjArrayList = new ArrayList<>();
    ArrayList<UserShare> arrayListShareList = new ArrayList<>();

    /**
     * Passed to every adapter this class builds; no code in this class sets it to true.
     */
    private boolean disableFlag = false;

    /**
     * Sets up the screen, sends a screen-view hit to the analytics tracker, and shows the selected
     * farm's name in the toolbar area.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_farm_step_5);
        MyApp application = (MyApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(NewFarmStep5.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        txtAddOptional = (TextView) findViewById(R.id.txtAddOptional);
        rgType = (RadioGroup) findViewById(R.id.rgType);
        layoutFarm = (LinearLayout) findViewById(R.id.layoutFarm);
        layoutFarmData = (LinearLayout) findViewById(R.id.layoutFarmData);
        txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Enable the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The order matters: initData finds the views and fills the lists that bindControls then
        // wires up, and the progress circles used by the last two calls are also found in
        // initData.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();
    }


    /**
     * The keyboard is hidden only when some view has focus, because the window token is taken from
     * that focused view.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Walks the view tree depth-first so that touching any non-EditText view dismisses the
     * keyboard, while touching a text box leaves the keyboard open.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(NewFarmStep5.this);
                    // Returning false leaves the touch unconsumed, so clicks and scrolls on the
                    // touched view still work.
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
     * Finds the views, opens the database and reads the saved action, token and wizard JSON from
     * preferences. It then fills both cycle lists, from stored data when possible and otherwise
     * with one blank cycle each.
     */
    @Override
    public void initData() {
        super.initData();

        help = (ImageView) findViewById(R.id.help);
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        //set up touch listener for all the non-text views in this Activity to hide Virtual Keyboard
        setupUI(main_lay);

        txtScreen1 = (TextView) findViewById(R.id.textViewScreen1);
        txtScreen2 = (TextView) findViewById(R.id.textViewScreen2);
        txtScreen3 = (TextView) findViewById(R.id.textViewScreen3);
        txtScreen4 = (TextView) findViewById(R.id.textViewScreen4);
        txtScreen5 = (TextView) findViewById(R.id.textViewScreen5);
        txtScreen6 = (TextView) findViewById(R.id.textViewScreen6);

        appSharedPref = new AppSharedPref(this);
        dataBaseHelper = new DataBaseHelper(this);
        // The writable database stays open for the activity's life; onDestroy closes the helper.
        sb = dataBaseHelper.getWritableDatabase();
        SharedPrefrence sharedPrefrence = SharedPrefrence.getInstance(this);
        action = sharedPrefrence.getString("Action");
        authentication = sharedPrefrence.getString("webservice_token");
        utility = new Utility(this);
        step5Data = sharedPrefrence.getString("StepOne");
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
        TextView txtDate = (TextView) findViewById(R.id.txtDate);
        txtDate.setText(Utility.getCurrentDate());


        // In "update" mode the step's data comes from the farm record saved in the local database.
        // Otherwise it comes from the in-progress wizard JSON held in preferences.
        if (action.equalsIgnoreCase("update")) {
            textViewSaveAndExit.setText("Update and Exit");
            try {
                ArrayList<FarmData> farmDataArrayListGot = dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);

                if (farmDataArrayListGot != null && farmDataArrayListGot.size() > 0) {
                    String data = farmDataArrayListGot.get(0).getFarmData();

                    JSONObject jsonObject = new JSONObject(data);
                    String step5 = jsonObject.getString("farmStep5");


                    // A JSON null read through getString arrives as the text "null", so that text
                    // counts as no data, just like an empty string.
                    if (step5 != null && !step5.equalsIgnoreCase("null") && !step5.isEmpty()) {
                        putDataIntoFields(step5);
                    } else {

                        addDummyData();
                    }


                } else {
                    addDummyData();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                addDummyData();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(step5Data);
                String step5 = jsonObject.getString("farmStep5");


                if (step5 != null && !step5.equalsIgnoreCase("null") && !step5.isEmpty()) {
                    putDataIntoFields(step5);
                } else {

                    addDummyData();
                }


            } catch (Exception exception) {
                exception.printStackTrace();
                addDummyData();
            }
        }


    }


    /**
     * Seeds each tank with a single empty "Cycle 1", with every weekday flag set to "0" and every
     * text field empty. It attaches fresh adapters for both lists and resets the two
     * recommendation flags to new "1" and retain "0".
     */
    private void addDummyData() {
        MilkingMachineCycleObjNew mmcon = new MilkingMachineCycleObjNew("Cycle 1", "", "", "", "", "", "", "", "",
                "0", "0", "0", "0", "0", "0", "0");
        MilkingMachineCycleObjNew mmcon1 = new MilkingMachineCycleObjNew("Cycle 1", "", "", "", "", "", "", "", "",
                "0", "0", "0", "0", "0", "0", "0");
        expandableListDetail1.put(mmcon.getCycleName(), mmcon);
        expandableListDetail2.put(mmcon1.getCycleName(), mmcon1);

        // Titles are copied from the map's keys, so title position i and the map's i-th value
        // always refer to the same cycle.
        expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
        expandableListAdapter = new CustomExpandableListAdapterRecommendAMFarm(NewFarmStep5.this, expandableListTitle, expandableListDetail1, disableFlag);
        expandableListView.setAdapter(expandableListAdapter);

        expandableListTitleTanker2 = new ArrayList<>(expandableListDetail2.keySet());
        expandableListAdapte2 = new CustomExpandableListAdapterRecommendPMFarm(NewFarmStep5.this, expandableListTitleTanker2,
                expandableListDetail2, disableFlag);
        expandableListViewTanker2.setAdapter(expandableListAdapte2);

        retain_existing = "0";
        new_recommendation = "1";
    }


    /**
     * Expects {"reference_number": ..., "wash_tanks": [{"cycle": [...]}, {"cycle": [...]}]}. It
     * fills the reference field, loads the first tank entry into the tank 1 map and the second
     * into the tank 2 map, and builds each adapter once after its loop.
     */
    private void putDataIntoFields(String step5) {
        try {
            JSONObject jsonObjectStep5 = new JSONObject(step5);

            String di_array = jsonObjectStep5.getString("wash_tanks");
            washProgNo.setText(jsonObjectStep5.getString("reference_number"));

            JSONArray jsonArray = new JSONArray(di_array);
            if (jsonArray.length() > 0) {

                if (jsonArray.get(0).toString() != null) {
                    JSONObject object = new JSONObject(jsonArray.get(0).toString());

                    String cycleArray = object.getString("cycle");

                    Log.e("data", cycleArray);


                    JSONArray jsonArray1 = new JSONArray(cycleArray);
                    if (jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray1.get(i).toString());
                            MilkingMachineCycleObjNew mmcon = new MilkingMachineCycleObjNew();
                            // A stored "1" loads as "pass" and "0" as "fail"; any other value
                            // leaves the object's status as the constructor set it. Because
                            // getStep5Data writes an empty status as "0", a cycle saved without a
                            // choice comes back as "fail".
                            if (jsonObject.getString("pass_fail").equalsIgnoreCase("1")) {
                                mmcon.setPassFailStatus("pass");
                            } else if (jsonObject.getString("pass_fail").equalsIgnoreCase("0")) {
                                mmcon.setPassFailStatus("fail");
                            }

                            mmcon.setDose(jsonObject.getString("dose"));
                            mmcon.setComments(jsonObject.getString("comments"));
                            mmcon.setStartTemp(jsonObject.getString("start_temp"));
                            mmcon.setCleanser(jsonObject.getString("cleaner_sanitiser"));
                            mmcon.setDumpTemp(jsonObject.getString("dump_temp"));
                            mmcon.setCycleDesc(jsonObject.getString("description"));
                            mmcon.setVolume(jsonObject.getString("volume"));
                            mmcon.setSun(jsonObject.getString("sunday"));
                            mmcon.setMon(jsonObject.getString("monday"));
                            mmcon.setTue(jsonObject.getString("tuesday"));
                            mmcon.setWed(jsonObject.getString("wednesday"));
                            mmcon.setThu(jsonObject.getString("thursday"));
                            mmcon.setFri(jsonObject.getString("friday"));
                            mmcon.setSat(jsonObject.getString("saturday"));
                            // Stored cycles carry no name, so names are rebuilt from position. The
                            // first stored cycle becomes "Cycle 1", and so on, which keeps keys
                            // unique and in array order.
                            mmcon.setCycleName("Cycle " + (i + 1));
                            if (i == 0) {
                                expandableListDetail1.put(mmcon.getCycleName(), mmcon);
                                expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
                            } else {
                                // cycleCount grows once for every cycle after the first, so after
                                // loading n cycles it equals n. With three stored cycles it goes
                                // 1→2→3, and the next add button press creates "Cycle 4".
                                cycleCount++;
                                expandableListDetail1.put(mmcon.getCycleName(), mmcon);
                                expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
                            }

                        }
                        // The adapter is built only when at least one cycle was loaded; with an
                        // empty "cycle" array this tank's list is left without an adapter.
                        expandableListAdapter = new CustomExpandableListAdapterRecommendAMFarm(NewFarmStep5.this, expandableListTitle,
                                expandableListDetail1, disableFlag);
                        expandableListView.setAdapter(expandableListAdapter);
                    }
                }


                // Tanker 2 cycles
                if (jsonArray.get(1).toString() != null) {
                    // The second wash_tanks element holds tank 2; its cycles are loaded exactly as
                    // tank 1's, into expandableListDetail2 with cycleCount2.
                    JSONObject object = new JSONObject(jsonArray.get(1).toString());

                    String cycleArray = object.getString("cycle");

                    Log.e("data", cycleArray);


                    JSONArray jsonArray1 = new JSONArray(cycleArray);
                    if (jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray1.get(i).toString());
                            MilkingMachineCycleObjNew mmcon = new MilkingMachineCycleObjNew();
                            if (jsonObject.getString("pass_fail").equalsIgnoreCase("1")) {
                                mmcon.setPassFailStatus("pass");
                            } else if (jsonObject.getString("pass_fail").equalsIgnoreCase("0")) {
                                mmcon.setPassFailStatus("fail");
                            }
                            mmcon.setDose(jsonObject.getString("dose"));
                            mmcon.setComments(jsonObject.getString("comments"));
                            mmcon.setStartTemp(jsonObject.getString("start_temp"));
                            mmcon.setCleanser(jsonObject.getString("cleaner_sanitiser"));
                            mmcon.setDumpTemp(jsonObject.getString("dump_temp"));
                            mmcon.setCycleDesc(jsonObject.getString("description"));
                            mmcon.setVolume(jsonObject.getString("volume"));
                            mmcon.setSun(jsonObject.getString("sunday"));
                            mmcon.setMon(jsonObject.getString("monday"));
                            mmcon.setTue(jsonObject.getString("tuesday"));
                            mmcon.setWed(jsonObject.getString("wednesday"));
                            mmcon.setThu(jsonObject.getString("thursday"));
                            mmcon.setFri(jsonObject.getString("friday"));
                            mmcon.setSat(jsonObject.getString("saturday"));
                            mmcon.setCycleName("Cycle " + (i + 1));
                            if (i == 0) {
                                expandableListDetail2.put(mmcon.getCycleName(), mmcon);
                                expandableListTitleTanker2 = new ArrayList<>(expandableListDetail2.keySet());
                            } else {
                                cycleCount2++;
                                expandableListDetail2.put(mmcon.getCycleName(), mmcon);
                                expandableListTitleTanker2 = new ArrayList<>(expandableListDetail2.keySet());
                            }

                        }
                        expandableListAdapte2 = new CustomExpandableListAdapterRecommendPMFarm(NewFarmStep5.this, expandableListTitleTanker2,
                                expandableListDetail2, disableFlag);
                        expandableListViewTanker2.setAdapter(expandableListAdapte2);
                    }
                }
            }
        } catch (Exception exception) {
            // Unlike the catch in initData, this catch adds no blank cycle, so a failure before a
            // tank's adapter is set leaves that list without an adapter and its map holds only the
            // cycles parsed so far.
            exception.printStackTrace();
        }

    }

    /**
     * Wires the help icon, Next, Save and Exit, dashboard, the two add-cycle buttons and the
     * expand and child-click behaviour of both lists. The views must already be found by initData.
     */
    @Override
    public void bindControls() {
        super.bindControls();


        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                bundle.putString("HelpId", Constants.HelpId.FARM_MILKING_MACHINE);
                helpDialog.setArguments(bundle);
                // Opens the help dialog for the milking machine topic, keyed by
                // Constants.HelpId.FARM_MILKING_MACHINE.
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });
        TextView txtDate = (TextView) findViewById(R.id.txtDate);
        txtDate.setText(Utility.getCurrentDate());


        textViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getStep5Data also writes this step into the stored farm record. The returned
                // wizard JSON replaces "StepOne" so that step six starts from data that includes
                // this step.
                SharedPrefrence shared_pref = SharedPrefrence.getInstance(NewFarmStep5.this);
                shared_pref.saveString("StepOne", getStep5Data());

                Intent intent = new Intent(NewFarmStep5.this, NewFarmStep6.class);
                startActivityForResult(intent, 102);
                // Records that the user has reached at least step five, without lowering a value
                // already at six.
                if (appSharedPref.getFarmCompletedScreen() < 5) {
                    appSharedPref.setFarmCompletedScreen(5);
                }

            }
        });


        // Saves this step and uploads the whole farm. The loader starts before any work and is
        // stopped either here on failure or in CreateFarm.onPostExecute.
        textViewSaveAndExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // createUpdateFarm
                    utility.startLoader(NewFarmStep5.this, R.drawable.image_for_rotation);
                    // Calling getStep5Data here also updates the stored farm record and the
                    // progress index before the upload.
                    String step5Json = getStep5Data();
                    JSONObject finalObject = new JSONObject(step5Json);

                    try {

                        /*
                            Step 6
                         */

                        ArrayList<FarmData> farmDataArrayListGot = dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);

                        // When a farm record with stored step six data exists, its first two wash
                        // tank entries are copied into a fresh "farmStep6" object. This lets the
                        // upload carry step six as last saved even though the user exits from step
                        // five.
                        if (farmDataArrayListGot != null && farmDataArrayListGot.size() > 0) {
                            String data = farmDataArrayListGot.get(0).getFarmData();

                            JSONObject jsonObject = new JSONObject(data);
                            String step6 = jsonObject.getString("farmStep6");

                            if (step6 != null && !step6.isEmpty()) {
                                JSONObject jsonFarm = new JSONObject(step6);
                                JSONArray array = jsonFarm.getJSONArray("wash_tanks");


                                // Only wash_tanks indexes 0 and 1 are copied; any other keys in
                                // the stored step six object are not included in the upload.
                                JSONArray washTanks = new JSONArray();
                                JSONObject json = new JSONObject();
                                washTanks.put(array.get(0));
                                washTanks.put(array.get(1));

                                json.put("wash_tanks", washTanks);
                                finalObject.put("farmStep6", json);

                            }
                        }
                    } catch (Exception exception) {
                        // Failures while reading step six are only logged, so the upload still
                        // goes ahead, just without a "farmStep6" entry.
                        exception.printStackTrace();
                    }

                    String url = Constants.WebServices.WS_BASE_URL + "Farm/createUpdateFarm";
                    // The request is sent off the UI thread by CreateFarm; the loader stays
                    // visible until its onPostExecute runs.
                    String userId = SharedPrefrence.getInstance(NewFarmStep5.this).getString("user_id");
                    //calling asynctask to create  update logic in Background.
                    new CreateFarm(url, finalObject.toString(), userId).execute();

                } catch (Exception exc) {
                    // Reaching this catch means CreateFarm was never started, so the loader must
                    // be stopped here or it would stay on screen.
                    exc.printStackTrace();
                    utility.stopLoader();
                }
            }
        });

        // Opens the main screen and finishes this step; nothing typed on this screen is saved by
        // this path.
        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewFarmStep5.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Adds a blank cycle to tank 1 while fewer than five exist. With cycleCount 4 it becomes 5
        // and adds "Cycle 5"; at 5 the press does nothing. The name comes from the counter, so it
        // never clashes with loaded keys.
        txtAddTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility utility = new Utility(NewFarmStep5.this);
                utility.hideVirtualKeyboard(NewFarmStep5.this);
                if (cycleCount < 5) {
                    ++cycleCount;
                    MilkingMachineCycleObjNew mmcon = new MilkingMachineCycleObjNew("Cycle " + cycleCount, "",
                            "", "", "", "", "", "", "", "0", "0", "0", "0", "0", "0", "0");

                    expandableListDetail1.put(mmcon.getCycleName(), mmcon);
                    expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());

                    // A new adapter is built on the rebuilt title list so the list view picks up
                    // the added group.
                    expandableListAdapter = null;
                    expandableListAdapter = new CustomExpandableListAdapterRecommendAMFarm(NewFarmStep5.this, expandableListTitle,
                            expandableListDetail1, disableFlag);
                    expandableListView.setAdapter(expandableListAdapter);

                }
            }
        });
        // Keeps only one cycle expanded at a time by collapsing the previously expanded group. It
        // also hides the keyboard so it does not cover the newly opened cycle.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {

                if (groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
                Utility utility = new Utility(NewFarmStep5.this);
                utility.hideVirtualKeyboard(NewFarmStep5.this);
            }
        });

        // Returning false leaves child clicks to the list's default handling and to the child
        // views themselves.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                return false;
            }
        });

//        Tanker 2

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
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                return false;
            }
        });


        // Same five-cycle cap and naming as tank 1, driven by cycleCount2 and
        // expandableListDetail2.
        txtAddTestTanker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cycleCount2 < 5) {
                    ++cycleCount2;
                    MilkingMachineCycleObjNew mmcon = new MilkingMachineCycleObjNew("Cycle " + cycleCount2, "",
                            "", "", "", "", "", "", "", "0", "0", "0", "0", "0", "0", "0");

                    expandableListDetail2.put(mmcon.getCycleName(), mmcon);
                    expandableListTitleTanker2 = new ArrayList<>(expandableListDetail2.keySet());

                    expandableListAdapte2 = null;
                    expandableListAdapte2 = new CustomExpandableListAdapterRecommendPMFarm(NewFarmStep5.this, expandableListTitleTanker2,
                            expandableListDetail2, disableFlag);
                    expandableListViewTanker2.setAdapter(expandableListAdapte2);

                }
            }
        });

    }

    /**
     * Builds the "farmStep5" object from both maps and the reference field and puts it into a copy
     * of the wizard JSON from step5Data, whose string it returns. It also replaces "farmStep5" in
     * the stored farm record when one exists and raises the progress index to at least 5. It
     * returns "" when step5Data cannot be parsed.
     */
    private String getStep5Data() {
        String stepData = "";

        try {

            JSONObject parentObj = new JSONObject(step5Data);


            JSONArray wash_tanks = new JSONArray();
            JSONObject object = new JSONObject();
            try {
                JSONObject jsonObjectAM = new JSONObject();
                JSONObject jsonObjectPM = new JSONObject();
                JSONArray jsonArrayAM = new JSONArray();
                // One JSON object per cycle, in map order, so the saved array order matches the
                // on-screen order and reloads with the same "Cycle n" names.
                for (Map.Entry<String, MilkingMachineCycleObjNew> entry : expandableListDetail1.entrySet()) {
                    MilkingMachineCycleObjNew value = entry.getValue();

                    JSONObject jsonObject = new JSONObject();

                    // "Pass" is written as "1", while "Fail" and an empty status are written as
                    // "0". Any other status value leaves "pass_fail" out of the object.
                    if (value.getPassFailStatus().equalsIgnoreCase("Pass")) {
                        jsonObject.put("pass_fail", "1");
                    }
                    if (value.getPassFailStatus().equalsIgnoreCase("Fail")) {
                        jsonObject.put("pass_fail", "0");

                    }
                    if (value.getPassFailStatus().equalsIgnoreCase("")) {
                        jsonObject.put("pass_fail", "0");

                    }
                    // Each weekday flag is normalised: only "1" is written as "1", and anything
                    // else, including an empty string, becomes "0".
                    if (value.getSun().equalsIgnoreCase("1")) {
                        jsonObject.put("sunday", "1");
                    } else {
                        jsonObject.put("sunday", "0");
                    }
                    if (value.getMon().equalsIgnoreCase("1")) {
                        jsonObject.put("monday", "1");
                    } else {
                        jsonObject.put("monday", "0");
                    }
                    if (value.getTue().equalsIgnoreCase("1")) {
                        jsonObject.put("tuesday", "1");
                    } else {
                        jsonObject.put("tuesday", "0");

                    }
                    if (value.getWed().equalsIgnoreCase("1")) {
                        jsonObject.put("wednesday", "1");
                    } else {
                        jsonObject.put("wednesday", "0");

                    }
                    if (value.getThu().equalsIgnoreCase("1")) {
                        jsonObject.put("thursday", "1");
                    } else {
                        jsonObject.put("thursday", "0");

                    }
                    if (value.getFri().equalsIgnoreCase("1")) {
                        jsonObject.put("friday", "1");
                    } else {
                        jsonObject.put("friday", "0");
                    }
                    if (value.getSat().equalsIgnoreCase("1")) {
                        jsonObject.put("saturday", "1");
                    } else {
                        jsonObject.put("saturday", "0");

                    }

                    jsonObject.put("description", value.getCycleDesc());
                    jsonObject.put("volume", value.getVolume());
                    jsonObject.put("dump_temp", value.getDumpTemp());
                    jsonObject.put("cleaner_sanitiser", value.getCleanser());
                    jsonObject.put("start_temp", value.getStartTemp());
                    jsonObject.put("comments", value.getComments());
                    jsonObject.put("dose", value.getDose());

                    jsonArrayAM.put(jsonObject);

                }
                jsonObjectAM.put("cycle", jsonArrayAM);


                // Tank 2 is written with the same field mapping as tank 1, so both entries in
                // wash_tanks share one schema.
                JSONArray jsonArrayPM = new JSONArray();
                for (Map.Entry<String, MilkingMachineCycleObjNew> entry : expandableListDetail2.entrySet()) {
                    MilkingMachineCycleObjNew value = entry.getValue();

                    JSONObject jsonObject = new JSONObject();
                    if (value.getPassFailStatus().equalsIgnoreCase("Pass")) {
                        jsonObject.put("pass_fail", "1");
                    }
                    if (value.getPassFailStatus().equalsIgnoreCase("Fail")) {
                        jsonObject.put("pass_fail", "0");

                    }
                    if (value.getPassFailStatus().equalsIgnoreCase("")) {
                        jsonObject.put("pass_fail", "0");

                    }

                    if (value.getSun().equalsIgnoreCase("1")) {

                        jsonObject.put("sunday", "1");
                    } else {
                        jsonObject.put("sunday", "0");
                    }
                    if (value.getMon().equalsIgnoreCase("1")) {
                        jsonObject.put("monday", "1");
                    } else {
                        jsonObject.put("monday", "0");
                    }
                    if (value.getTue().equalsIgnoreCase("1")) {
                        jsonObject.put("tuesday", "1");
                    } else {
                        jsonObject.put("tuesday", "0");

                    }
                    if (value.getWed().equalsIgnoreCase("1")) {
                        jsonObject.put("wednesday", "1");
                    } else {
                        jsonObject.put("wednesday", "0");

                    }
                    if (value.getThu().equalsIgnoreCase("1")) {
                        jsonObject.put("thursday", "1");
                    } else {
                        jsonObject.put("thursday", "0");

                    }
                    if (value.getFri().equalsIgnoreCase("1")) {
                        jsonObject.put("friday", "1");
                    } else {
                        jsonObject.put("friday", "0");
                    }
                    if (value.getSat().equalsIgnoreCase("1")) {
                        jsonObject.put("saturday", "1");
                    } else {
                        jsonObject.put("saturday", "0");

                    }


                    jsonObject.put("description", value.getCycleDesc());
                    jsonObject.put("volume", value.getVolume());
                    jsonObject.put("dump_temp", value.getDumpTemp());
                    jsonObject.put("cleaner_sanitiser", value.getCleanser());
                    jsonObject.put("start_temp", value.getStartTemp());
                    jsonObject.put("comments", value.getComments());
                    jsonObject.put("dose", value.getDose());

                    jsonArrayPM.put(jsonObject);

                }
                jsonObjectPM.put("cycle", jsonArrayPM);

                // The order is fixed: tank 1 first and tank 2 second, matching the indexes that
                // putDataIntoFields reads back.
                wash_tanks.put(jsonObjectAM);
                wash_tanks.put(jsonObjectPM);
                object.put("wash_tanks", wash_tanks);
                object.put("reference_number", washProgNo.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();

            }

            // If the inner block failed part-way, the partly filled object is still stored, and
            // only the fields added before the failure are saved.
            parentObj.put("farmStep5", object);
            stepData = parentObj.toString();
            // The stored farm record is changed only when one already exists for the selected
            // farm; the other steps in it are kept and only "farmStep5" is replaced.
            ArrayList<FarmData> farmDataArrayListGot = dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);
            if (farmDataArrayListGot != null && farmDataArrayListGot.size() > 0) {
                String data = farmDataArrayListGot.get(0).getFarmData();
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.remove("farmStep5");
                jsonObject.put("farmStep5", object);
                dataBaseHelper.updateFarmData(jsonObject.toString(), AppInstance.selectedFarm.farm_id);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (appSharedPref.getFarmCompletedScreen() < 5) {
            appSharedPref.setFarmCompletedScreen(5);
        }
        // An empty string here means step5Data could not be parsed; the Next button then stores ""
        // as "StepOne".
        return stepData;

    }


    /**
     * Serialises both tanks in a different schema from getStep5Data: under "machine_wash_data",
     * with separate "pass" and "fail" flags, a "dump_temperature" key and "wash_type" set to "1".
     * For example, "Fail" gives pass "0" and fail "1", and an empty status gives both as "0".
     */
    private String getRecommendation2() {

        JSONArray machine_wash_data = new JSONArray();
        JSONObject object = new JSONObject();

        try {

            JSONObject jsonObjectAM = new JSONObject();
            JSONObject jsonObjectPM = new JSONObject();
            JSONArray jsonArrayAM = new JSONArray();
            for (Map.Entry<String, MilkingMachineCycleObjNew> entry : expandableListDetail1.entrySet()) {
                MilkingMachineCycleObjNew value = entry.getValue();

                JSONObject jsonObject = new JSONObject();

                if (value.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    jsonObject.put("pass", "1");
                    jsonObject.put("fail", "0");
                }
                if (value.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    jsonObject.put("pass", "0");
                    jsonObject.put("fail", "1");
                }
                if (value.getPassFailStatus().equalsIgnoreCase("")) {
                    jsonObject.put("pass", "0");
                    jsonObject.put("fail", "0");
                }
                if (value.getSun().equalsIgnoreCase("1")) {
                    jsonObject.put("sunday", "1");
                } else {
                    jsonObject.put("sunday", "0");
                }
                if (value.getMon().equalsIgnoreCase("1")) {
                    jsonObject.put("monday", "1");
                } else {
                    jsonObject.put("monday", "0");
                }
                if (value.getTue().equalsIgnoreCase("1")) {
                    jsonObject.put("tuesday", "1");
                } else {
                    jsonObject.put("tuesday", "0");
                }
                if (value.getWed().equalsIgnoreCase("1")) {
                    jsonObject.put("wednesday", "1");
                } else {
                    jsonObject.put("wednesday", "0");
                }
                if (value.getThu().equalsIgnoreCase("1")) {
                    jsonObject.put("thursday", "1");
                } else {
                    jsonObject.put("thursday", "0");
                }
                if (value.getFri().equalsIgnoreCase("1")) {
                    jsonObject.put("friday", "1");
                } else {
                    jsonObject.put("friday", "0");
                }
                if (value.getSat().equalsIgnoreCase("1")) {
                    jsonObject.put("saturday", "1");
                } else {
                    jsonObject.put("saturday", "0");
                }

                jsonObject.put("description", value.getCycleDesc());
                jsonObject.put("volume", value.getVolume());
                jsonObject.put("dump_temperature", value.getDumpTemp());
                jsonObject.put("cleaner_sanitiser", value.getCleanser());
                jsonObject.put("start_temp", value.getStartTemp());
                jsonObject.put("comments", value.getComments());
                jsonObject.put("dose", value.getDose());

                jsonArrayAM.put(jsonObject);

            }
            jsonObjectAM.put("cycle", jsonArrayAM);
            jsonObjectAM.put("wash_type", "1");

            JSONArray jsonArrayPM = new JSONArray();
            for (Map.Entry<String, MilkingMachineCycleObjNew> entry : expandableListDetail2.entrySet()) {
                MilkingMachineCycleObjNew value = entry.getValue();

                JSONObject jsonObject = new JSONObject();
                if (value.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    jsonObject.put("pass", "1");
                    jsonObject.put("fail", "0");
                }
                if (value.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    jsonObject.put("pass", "0");
                    jsonObject.put("fail", "1");
                }
                if (value.getPassFailStatus().equalsIgnoreCase("")) {
                    jsonObject.put("pass", "0");
                    jsonObject.put("fail", "0");
                }

                if (value.getSun().equalsIgnoreCase("1")) {

                    jsonObject.put("sunday", "1");
                } else {
                    jsonObject.put("sunday", "0");
                }
                if (value.getMon().equalsIgnoreCase("1")) {
                    jsonObject.put("monday", "1");
                } else {
                    jsonObject.put("monday", "0");
                }
                if (value.getTue().equalsIgnoreCase("1")) {
                    jsonObject.put("tuesday", "1");
                } else {
                    jsonObject.put("tuesday", "0");
                }
                if (value.getWed().equalsIgnoreCase("1")) {
                    jsonObject.put("wednesday", "1");
                } else {
                    jsonObject.put("wednesday", "0");
                }
                if (value.getThu().equalsIgnoreCase("1")) {
                    jsonObject.put("thursday", "1");
                } else {
                    jsonObject.put("thursday", "0");
                }
                if (value.getFri().equalsIgnoreCase("1")) {
                    jsonObject.put("friday", "1");
                } else {
                    jsonObject.put("friday", "0");
                }
                if (value.getSat().equalsIgnoreCase("1")) {
                    jsonObject.put("saturday", "1");
                } else {
                    jsonObject.put("saturday", "0");
                }


                jsonObject.put("description", value.getCycleDesc());
                jsonObject.put("volume", value.getVolume());
                jsonObject.put("dump_temperature", value.getDumpTemp());
                jsonObject.put("cleaner_sanitiser", value.getCleanser());
                jsonObject.put("start_temp", value.getStartTemp());
                jsonObject.put("comments", value.getComments());
                jsonObject.put("dose", value.getDose());

                jsonArrayPM.put(jsonObject);

            }
            jsonObjectPM.put("cycle", jsonArrayPM);
            jsonObjectPM.put("wash_type", "1");

            machine_wash_data.put(jsonObjectAM);
            machine_wash_data.put(jsonObjectPM);
            object.put("machine_wash_data", machine_wash_data);
            object.put("reference_number", washProgNo.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object.toString();

    }

    /**
     * Called by the tank 1 adapter for each edit. The cycle is picked by position in the map's
     * insertion order, and type selects the field: 1 description, 2 volume, 3 cleanser, 4 start
     * temperature, 5 comments, 6 dose, 7 dump temperature, 8 pass/fail, 9–15 Monday to Sunday. For
     * example, (1, 2, "150") sets the volume of "Cycle 2". A position outside the map throws, and
     * an unknown type changes nothing.
     */
    public void updateListAM(int adapterPosition, int type, String text) {
        MilkingMachineCycleObjNew mmcon = (MilkingMachineCycleObjNew) expandableListDetail1.values().toArray()[adapterPosition];
        switch (type) {
            case 1:
                mmcon.setCycleDesc(text);
                break;
            case 2:
                mmcon.setVolume(text);
                break;
            case 3:
                mmcon.setCleanser(text);
                break;
            case 4:
                mmcon.setStartTemp(text);
                break;
            case 5:
                mmcon.setComments(text);
                break;
            case 6:
                mmcon.setDose(text);
                break;
            case 7:
                mmcon.setDumpTemp(text);
                break;
            case 8:
                mmcon.setPassFailStatus(text);
                break;
            case 9:
                mmcon.setMon(text);
                break;
            case 10:
                mmcon.setTue(text);
                break;
            case 11:
                mmcon.setWed(text);
                break;
            case 12:
                mmcon.setThu(text);
                break;
            case 13:
                mmcon.setFri(text);
                break;
            case 14:
                mmcon.setSat(text);
                break;
            case 15:
                mmcon.setSun(text);
                break;

            default:
                break;
        }
    }

    /**
     * Tank 2 counterpart of updateListAM, with the same type codes applied to
     * expandableListDetail2, called by the tank 2 adapter.
     */
    public void updateListPM(int adapterPosition, int type, String text) {
        MilkingMachineCycleObjNew mmcon = (MilkingMachineCycleObjNew) expandableListDetail2.values().toArray()[adapterPosition];
        switch (type) {
            case 1:
                mmcon.setCycleDesc(text);
                break;
            case 2:
                mmcon.setVolume(text);
                break;
            case 3:
                mmcon.setCleanser(text);
                break;
            case 4:
                mmcon.setStartTemp(text);
                break;
            case 5:
                mmcon.setComments(text);
                break;
            case 6:
                mmcon.setDose(text);
                break;
            case 7:
                mmcon.setDumpTemp(text);
                break;
            case 8:
                mmcon.setPassFailStatus(text);
                break;
            case 9:
                mmcon.setMon(text);
                break;
            case 10:
                mmcon.setTue(text);
                break;
            case 11:
                mmcon.setWed(text);
                break;
            case 12:
                mmcon.setThu(text);
                break;
            case 13:
                mmcon.setFri(text);
                break;
            case 14:
                mmcon.setSat(text);
                break;
            case 15:
                mmcon.setSun(text);
                break;

            default:
                break;
        }
    }

    /**
     * Closing the helper releases the writable database opened in initData.
     */
    @Override
    protected void onDestroy() {
        dataBaseHelper.close();
        super.onDestroy();
    }

    /**
     * After the default back handling finishes this screen, step four is opened in a cleared task,
     * so it becomes the only screen in the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(NewFarmStep5.this, NewFarmStep4.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Each progress circle jumps to its step only when the stored progress index has reached that
     * step. For example, with index 3, circles 1 to 3 respond and circle 4 does not. No listener
     * is set here for circle 5, this screen's own step.
     */
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep5.this);
                if (appSharedPref.getFarmCompletedScreen() >= 1) {
                    Utility.changeScreenListenerFarm(NewFarmStep5.this, 1);
                }
            }
        });


        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep5.this);
                if (appSharedPref.getFarmCompletedScreen() >= 2) {
                    Utility.changeScreenListenerFarm(NewFarmStep5.this, 2);
                }
            }
        });


        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep5.this);
                if (appSharedPref.getFarmCompletedScreen() >= 3) {
                    Utility.changeScreenListenerFarm(NewFarmStep5.this, 3);
                }
            }
        });

        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep5.this);
                if (appSharedPref.getFarmCompletedScreen() >= 4) {
                    Utility.changeScreenListenerFarm(NewFarmStep5.this, 4);
                }
            }
        });

        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep5.this);
                if (appSharedPref.getFarmCompletedScreen() >= 6) {
                    Utility.changeScreenListenerFarm(NewFarmStep5.this, 6);
                }
            }
        });


    }


    /**
     * Circles 2 to 6 are coloured green only when the stored progress is exactly 6, meaning the
     * whole wizard has been completed once; at any other value they keep their layout appearance.
     */
    private void checkProgressBarStatus() {

        AppSharedPref appSharedPref = new AppSharedPref(this);
        if (appSharedPref.getFarmCompletedScreen() == 6) {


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
     * Asyn Task used to create/edit the farm
     */

    class CreateFarm extends AsyncTask<String, String, String> {
        /**
         * response collects the body text across readLine calls and is what doInBackground
         * returns; it stays "" when the request fails or returns a non-200 code.
         */
        private String serviceurl, userId, data;
        private String response = "";

        /**
         * Holds the endpoint, the farm JSON to send and the user id for the background request.
         */
        public CreateFarm(String serviceurl, String data, String userId) {
            super();
            this.serviceurl = serviceurl;
            this.userId = userId;
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Ignores its varargs and uses the constructor fields. It posts the farm JSON with the
         * progress index added and returns the response body or "".
         */
        @Override
        protected String doInBackground(String... uri) {

            HttpURLConnection httpUrl = null;
            try {

                URL url = new URL(serviceurl);
                httpUrl = (HttpURLConnection) url.openConnection();
                httpUrl.setRequestMethod("POST");

                httpUrl.setDoInput(true);
                httpUrl.setDoOutput(true);

                // The content type says form-encoded, but the body written below is the raw JSON
                // text.
                httpUrl.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpUrl.setRequestProperty("Accept", "application/json");
                httpUrl.setRequestProperty("webservice-token", authentication);
                // Only the connect timeout is set, at 5000 ms; reading the response uses the
                // connection's default read timeout.
                httpUrl.setConnectTimeout(5000);
                byte[] outputInBytes;

                String arg_data = "";
                try {
                    // add the last completed screen index to the farm data
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject.put("last_completed_index", String.valueOf(appSharedPref.getFarmCompletedScreen()));
                    arg_data = jsonObject.toString();
                } catch (Exception e) {
                    // If the farm JSON cannot be parsed, arg_data stays "" and an empty body is
                    // posted.
                    e.printStackTrace();
                }
                outputInBytes = arg_data.getBytes("UTF-8");
                OutputStream outputStream = httpUrl.getOutputStream();
                outputStream.write(outputInBytes);
                outputStream.close();
                int HttpResult = httpUrl.getResponseCode();
            /*
            * in response code 200 means the connection is successfully established
            * */
                Log.e("", "13 - responseCode : " + HttpResult);
                // The body is read only on HTTP 200; any other code leaves response empty, which
                // onPostExecute then reports as a server error.
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(httpUrl.getInputStream()));
                    String line = null;

                    while ((line = br.readLine()) != null) {
                        // Lines are joined without separators, which is harmless for JSON but
                        // drops line breaks.
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {

                // Network and I/O failures are only logged, so the method returns whatever was
                // collected so far, usually "".
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                if (httpUrl != null) {
                    httpUrl.disconnect();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread with the body from doInBackground. An empty or non-JSON body
            // fails to parse and falls to the "Server Error" branch.
            Log.d("Response", result);

            try {
                JSONObject jsonObj = new JSONObject(result);
                String status = jsonObj.getString("status");
                String msg = jsonObj.getString("msg");
                // Status "1" is success: the loader stops and a dialog shows the server message,
                // with an OK button that returns to the main screen.
                if (status.equalsIgnoreCase("1")) {
                    utility.stopLoader();

                    // Custom Alert Dailog
                    final Dialog dialog = new Dialog(NewFarmStep5.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                    dialog.setContentView(R.layout.select_equpment);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView txt_please_enter = (TextView) dialog.findViewById(R.id.txt_please_enter);
                    txt_please_enter.setText(msg);
                    TextView txtOk = (TextView) dialog.findViewById(R.id.textView13);
                    txtOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(NewFarmStep5.this, MainActivity.class);
                            // The new task flags clear the wizard screens, so back from the main
                            // screen does not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        }
                    });
                    dialog.show();
                } else {
                    // Any other status closes this step, shows the server message as a toast and
                    // stops the loader.
                    finish();
                    Toast.makeText(NewFarmStep5.this, msg, Toast.LENGTH_SHORT).show();
                    utility.stopLoader();

                }
            } catch (Exception exc) {
                // Parse failures and missing "status" or "msg" keys end here, so the loader is
                // always stopped on this path.
                utility.stopLoader();
                Toast.makeText(NewFarmStep5.this, "Server Error", Toast.LENGTH_SHORT).show();
                exc.printStackTrace();
            }

        }
    }
}
