/*
 * Records the fourth step of a farm setup wizard: up to three water tests (hot and cold water,
 * sample source, pH, E. coli count, iron, plate count, hardness, test date and comments), each
 * shown as a tab over one shared set of input fields. testCycleDataHash holds one WaterDetailObj
 * per tab under string keys such as "0", "1" and "2". Each tab view is tagged with its key plus
 * one, and curPos names the tab whose values are currently in the fields. Switching, deleting,
 * Next and Save and Exit copy the fields into the map and, where needed, copy the chosen entry
 * back out. getStep4Data turns the map into a water_details array, writes it into the local farm
 * row and returns the whole wizard JSON; Next stores that JSON in preferences and opens step 5,
 * while Save and Exit merges it with stored steps 5 and 6 and POSTs it through CreateFarm.
 * initData must run before bindControls and checkProgressBarStatus, because both use views that
 * initData looks up.
 */
package com.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.FarmData;
import com.app.dataobject.WaterDetailObj;
import com.app.fragments.DialogForSearch;
import com.app.fragments.HelpDialog;
import com.app.helpers.DecimalDigitsInputFilter;
import com.app.helpers.SharedPrefrence;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.zentelin.dairyapp.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DialogForSearch.SetDate so the date dialog opened from edtDateOfTest can hand its
 * text back through onDateSelection.
 */
public class NewFarmStep4 extends AppActivity implements DialogForSearch.SetDate {

    private Toolbar toolbar;
    private TextView txtFarms, txtNext;
    private EditText edtpH,edtEcount, edtsampleTakenFrom, edtIron, edtHotWater, edtColdWater,edtComment,edtDateOfTest,edtPlateCount;
    /**
     * Holds the whole wizard JSON read from the StepOne preference in initData. getStep4Data uses
     * it as the base object and replaces only its farmStep4 member.
     */
    private String step4Data;
    private Utility utility;
    private LinearLayout testHeadLay,main_lay;
    private TextView txtAddTest,txtTitleToolbar;
    private TextView txtScreen1,txtScreen2,txtScreen3,txtScreen4,txtScreen5,txtScreen6;
    private TextView textViewNext,textViewSaveandExit;
    private ImageView imgDashboard,help;
    private String action, authentication;
    /**
     * tagg counts every tab ever created and is the map key given to the next tab, so keys are not
     * reused after a delete. previousPos is the tag of the tab that was selected before the latest
     * switch.
     */
    int tagg = 0,previousPos;
    /**
     * Holds either save or delete. AskOption sets delete so the next maintainData call skips
     * copying the fields into the map, and maintainData then resets it to save.
     */
    String type = "save";
    /**
     * Starts at 1 and is set to 2 when a test is deleted.
     */
    String status = "1";

    /**
     * count is the number of tabs currently shown and drops on each delete. curPos is the 1-based
     * tag of the selected tab, so its data lives under map key curPos - 1.
     */
    int count = 0,curPos=1;
    /**
     * This is a linked map, so getStep4Data emits tests in the order their keys were first
     * inserted. Putting an existing key again keeps that key in its place.
     */
    HashMap<String, WaterDetailObj> testCycleDataHash;
    private EditText editHardness;
    AppSharedPref appSharedPref;
    private SQLiteDatabase sb;
    DataBaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newfarmstep4);

        // Tab tag 1 starts as the selection, which matches the first tab that addTab creates
        // during initData.
        previousPos = -1;
        curPos = 1;
        testCycleDataHash = new LinkedHashMap<String, WaterDetailObj>();
        Tracker mTracker = ((MyApp) getApplication()).getDefaultTracker();
        mTracker.setScreenName(NewFarmStep4.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // The helper stays open for the activity's lifetime and is closed in onDestroy. initData,
        // getStep4Data and Save and Exit all read or update the farm row through it.
        dataBaseHelper = new DataBaseHelper(NewFarmStep4.this);
        sb = dataBaseHelper.getWritableDatabase();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initData(); // Initializing variables here.
        bindControls(); // Binding events with controls
        // Both of these calls use the progress circles that initData looked up.
        checkProgressBarStatus();
        onClickScreenTexts();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //==========Start=========Code to hide Soft KeyBoard========
    public void hideSoftKeyboard(Activity activity) {
        // The window token comes from the focused view, so nothing is done when no view has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
    /**
     * Walks the view tree and gives every view that is not an EditText a touch listener that
     * closes the keyboard. Returning false lets the touch carry on to the view's normal handling,
     * so buttons still react. Any touch listener a view already had is replaced.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(NewFarmStep4.this);
                    return false;
                }
            });
        }
        // A container gets its own listener first, and then each of its children is visited, so
        // the whole subtree is covered.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
    //===========End=======Code to hide Soft KeyBoard========

    //===========For Farms========
    private void onClickScreenTexts() {
        // Each progress circle jumps to its wizard step only when the stored completed-screen
        // counter has reached that step. For example, with a counter of 3, circles 1 to 3 navigate
        // and circles 5 and 6 do nothing. Circle 4, this step, gets no handler.
        txtScreen1.setOnClickListener (new View.OnClickListener (){
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep4.this);

                if (appSharedPref.getFarmCompletedScreen() >= 1) {
                    Utility.changeScreenListenerFarm(NewFarmStep4.this, 1);
                }

            }
        });

        txtScreen2.setOnClickListener (new View.OnClickListener (){
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep4.this);

                if (appSharedPref.getFarmCompletedScreen() >= 2) {
                    Utility.changeScreenListenerFarm (NewFarmStep4.this, 2);
                }
            }
        });

        txtScreen3.setOnClickListener (new View.OnClickListener (){
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep4.this);

                if(appSharedPref.getFarmCompletedScreen() >= 3) {
                    Utility.changeScreenListenerFarm (NewFarmStep4.this, 3);
                }
            }
        });

        txtScreen5.setOnClickListener (new View.OnClickListener (){

            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep4.this);
                if (appSharedPref.getFarmCompletedScreen() >= 5) {
                    Utility.changeScreenListenerFarm (NewFarmStep4.this, 5);
                }
            }
        });

        txtScreen6.setOnClickListener (new View.OnClickListener (){
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep4.this);
                if (appSharedPref.getFarmCompletedScreen() >= 6) {
                    Utility.changeScreenListenerFarm(NewFarmStep4.this, 6);
                }
            }
        });
    }

    private void checkProgressBarStatus(){
        // Paints circles green only for a counter of exactly 5 (circles 2 to 5) or exactly 6
        // (circles 2 to 6). Any other value, including 4, leaves the layout's default look, and
        // circle 1 is never recolored here.
        AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep4.this);
        int step = appSharedPref.getFarmCompletedScreen();

        if(step == 5){
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
            txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen5.setTextColor(getResources().getColor(R.color.white));
        }
        else if(step == 6){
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
    //===========For Farms========

    @Override
    public void initData() {
        // Looks up every view and loads the saved tests into tabs. It must finish before
        // bindControls, which sets listeners on the views found here.
        super.initData();
        help=(ImageView)findViewById(R.id.help);
        main_lay=(LinearLayout)findViewById(R.id.main_lay);
        // Covers the views present under main_lay at this moment. Tabs that addTab inflates later
        // are not walked.
        setupUI(main_lay);

        txtScreen1 = (TextView)findViewById(R.id.textViewScreen1);
        txtScreen2 = (TextView)findViewById(R.id.textViewScreen2);
        txtScreen3 = (TextView)findViewById(R.id.textViewScreen3);
        txtScreen4 = (TextView)findViewById(R.id.textViewScreen4);
        txtScreen5 = (TextView)findViewById(R.id.textViewScreen5);
        txtScreen6 = (TextView)findViewById(R.id.textViewScreen6);

        appSharedPref = new AppSharedPref(NewFarmStep4.this);

        txtFarms = (TextView) findViewById(R.id.txtFarms);
        // AppInstance.selectedFarm must be set before this screen opens. It supplies the name
        // shown here and the farm_id used in every database call.
        txtFarms.setText(AppInstance.selectedFarm.farm_name);

        // Action chooses where tests are loaded from: the local farm row for Update, or the
        // StepOne preference otherwise. The token is sent later as the webservice-token header by
        // CreateFarm.
        action = SharedPrefrence.getInstance(this).getString("Action");
        authentication = SharedPrefrence.getInstance(this).getString("webservice_token");
        step4Data = SharedPrefrence.getInstance(this).getString("StepOne");
        utility = new Utility(NewFarmStep4.this);

        textViewNext=(TextView)findViewById(R.id.txtNext);
        imgDashboard=(ImageView)findViewById(R.id.imgDashboard);
        textViewSaveandExit=(TextView)findViewById(R.id.textViewSaveandExit);

        edtDateOfTest=(EditText)findViewById(R.id.edtDateOfTest);
        edtHotWater = (EditText) findViewById(R.id.edtHotWater);
        edtColdWater = (EditText) findViewById(R.id.edtColdWater);
        edtComment= (EditText)findViewById(R.id.edtComment);

        edtsampleTakenFrom= (EditText)findViewById(R.id.edtsampleTakenFrom);
        edtpH = (EditText)findViewById(R.id.edtpH);
        edtEcount = (EditText)findViewById(R.id.edtEcount);

        edtIron = (EditText) findViewById(R.id.edtIron);
        edtIron.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,1)});
        edtPlateCount = (EditText)findViewById(R.id.edtPlateCount);

        txtAddTest = (TextView)findViewById(R.id.txtAddTest);
        txtTitleToolbar = (TextView) toolbar.findViewById(R.id.txtTitleToolbar);
        testHeadLay = (LinearLayout) findViewById(R.id.testHeadLay);

        txtNext = (TextView)findViewById(R.id.txtNext);
        editHardness = (EditText) findViewById(R.id.editHardness);
        // The keyboard type limits entry to decimal numbers, but every field is still read and
        // stored as text.
        editHardness.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


        // In Update mode the tests come from the farm row in the local database, not from
        // preferences.
        if (action.equalsIgnoreCase("Update")) {

                textViewSaveandExit.setText("Update and Exit");

            try {
                ArrayList<FarmData> farmDataArrayList = dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);

                if(farmDataArrayList != null && farmDataArrayList.size() > 0) {
                    String responseStr = farmDataArrayList.get(0).getFarmData();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // getString returns a nested object as its JSON text and a JSON null as the
                    // text null. Both cases are handled: the text is reparsed in
                    // putDataIntoFields, and null falls back to one blank tab.
                    String farmStep4 = jsonObject.getString("farmStep4");

                    if(farmStep4 != null && !farmStep4.equalsIgnoreCase("null") && !farmStep4.isEmpty()) {
                        putDataIntoFields(farmStep4);
                    }
                    else{
                        addTab(new WaterDetailObj());
                    }
                }
                else{
                    addTab(new WaterDetailObj());
                }
            } catch (Exception e) {
                // Any failure, such as a missing farmStep4 key or unparsable row JSON, still adds
                // one blank tab so maintainData finds an entry for tab 1.
                e.printStackTrace();
                addTab(new WaterDetailObj());
            }
        }
        else{
            try {
                // In create mode the StepOne preference is the source. A missing or unparsable
                // value throws into the catch, which adds a blank tab.
                JSONObject jsonObject = new JSONObject(step4Data);
                String farmStep4 = jsonObject.getString("farmStep4");

                if(farmStep4 != null && !farmStep4.isEmpty()) {
                    putDataIntoFields(farmStep4);
                }
                else{
                    addTab(new WaterDetailObj());
                }
            } catch (Exception e) {
                e.printStackTrace();
                addTab(new WaterDetailObj());
            }
        }
    }

    private void putDataIntoFields(String farmStep4) {

        try {
            // Rebuilds one tab per stored water_details entry, in array order. Because no tab
            // exists yet when initData calls this, entry i lands under map key i.
            String waterDetailsStr = new JSONObject(farmStep4).getString("water_details");
            JSONArray jsonArray = new JSONArray(waterDetailsStr);
            Log.e("log count", "" + jsonArray.length());

            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is reparsed from its text. If a key is absent, getString throws
                    // and the outer catch ends the loop, keeping the tabs already added.
                    JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                    String hotWater = jsonObject.getString("hot_water");
                    String coldWater = jsonObject.getString("cold_water");
                    String testDate = jsonObject.getString("test_date");
                    String waterSampleTakenFrom = jsonObject.getString("sample_from");
                    String ph = jsonObject.getString("ph");
                    String coliCount = jsonObject.getString("e_coli_count");
                    String ferrum = jsonObject.getString("iron");
                    String totalPlate = jsonObject.getString("total_plate_count");
                    String hardness = jsonObject.getString("total_hardness");
                    String comments = jsonObject.getString("comments");
                    // A fourth or later entry is still stored in the map by addTab. It gets no tab
                    // view, because addTab attaches views only while count is at most 3.
                    addTab(new WaterDetailObj(hotWater, coldWater, comments, testDate, waterSampleTakenFrom, ph, coliCount, ferrum, totalPlate,hardness));

                    // curPos stays 1 throughout this loop, so every pass reloads map key 0 and the
                    // fields end up showing the first test. For example, three entries give keys
                    // 0, 1 and 2, tabs tagged 1, 2 and 3, and the form shows test 1.
                    WaterDetailObj waterDetailObj = testCycleDataHash.get("" + (curPos - 1));

                    edtHotWater.setText(waterDetailObj.getHotWater());
                    edtColdWater.setText(waterDetailObj.getColdWater());
                    edtComment.setText(waterDetailObj.getComments());
                    edtDateOfTest.setText(waterDetailObj.getDate());
                    edtsampleTakenFrom.setText(waterDetailObj.getWaterSampleTakenFrom());
                    edtpH.setText(waterDetailObj.getPh());
                    edtEcount.setText(waterDetailObj.getColiCount());
                    edtIron.setText(waterDetailObj.getIron());
                    edtPlateCount.setText(waterDetailObj.getTotalPlate());
                    editHardness.setText(waterDetailObj.getHardness());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void bindControls() {
        super.bindControls();

help.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Opens the help dialog for the farm water details topic.
        HelpDialog helpDialog=new HelpDialog();
        Bundle bundle = new Bundle();
        bundle.putString("HelpId", Constants.HelpId.FARM_WATER_DETAILS);
        helpDialog.setArguments(bundle);
        helpDialog.show(getSupportFragmentManager(), "recommendation2");
    }
});

        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits live only in the EditTexts until a tab switch, delete, Next or Save and
                // Exit stores them, so the selected tab's entry is refreshed first.
                String hotWater = edtHotWater.getText().toString();
                String coldWater = edtColdWater.getText().toString();
                String comments = edtComment.getText().toString();
                String testdate = edtDateOfTest.getText().toString();
                String waterSampleTakenFrom = edtsampleTakenFrom.getText().toString();
                String ph = edtpH.getText().toString();
                String coliCount = edtEcount.getText().toString();
                String ferrum = edtIron.getText().toString();
                String totalPlate = edtPlateCount.getText().toString();
                String hardness = editHardness.getText().toString();

                Log.e("next click",""+testCycleDataHash.entrySet());

                WaterDetailObj waterDetailObj = new WaterDetailObj(hotWater, coldWater, comments, testdate, waterSampleTakenFrom, ph, coliCount, ferrum,totalPlate,hardness);
                testCycleDataHash.put("" + (curPos - 1), waterDetailObj);

                // getStep4Data also writes farmStep4 into the local farm row and raises the
                // counter, so this one call updates the preference, the database and the progress
                // state.
                SharedPrefrence.getInstance(NewFarmStep4.this).saveString("StepOne", getStep4Data());
                Intent newfarmstep1 = new Intent(NewFarmStep4.this, NewFarmStep5.class);
                startActivityForResult(newfarmstep1, 102);

                if (appSharedPref.getFarmCompletedScreen() < 4)
                    appSharedPref.setFarmCompletedScreen(4);

            }
        });

        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The loader is stopped in onPostExecute, in each of its branches, or below if
                    // building the request fails.
                    utility.startLoader(NewFarmStep4.this, R.drawable.image_for_rotation);

                    // Uses the same capture as Next, so the selected tab's latest edits are part
                    // of the request.
                    String hotWater = edtHotWater.getText().toString();
                    String coldWater = edtColdWater.getText().toString();
                    String comments = edtComment.getText().toString();
                    String testdate = edtDateOfTest.getText().toString();
                    String waterSampleTakenFrom = edtsampleTakenFrom.getText().toString();
                    String ph = edtpH.getText().toString();
                    String coliCount = edtEcount.getText().toString();
                    String ferrum = edtIron.getText().toString();
                    String totalPlate = edtPlateCount.getText().toString();
                    String hardness = editHardness.getText().toString();

                    WaterDetailObj waterDetailObj = new WaterDetailObj(hotWater, coldWater, comments, testdate, waterSampleTakenFrom, ph, coliCount, ferrum,totalPlate,hardness);
                    testCycleDataHash.put("" + (curPos - 1), waterDetailObj);

                    String step4Json = getStep4Data();
                    JSONObject jsonObject = new JSONObject(step4Json);

  // get step 5 data
                    try {
                        // Step 5 is taken from the local farm row rather than from preferences.
                        // Only its reference number and the first two wash_tanks entries are
                        // copied.
                        ArrayList<FarmData> farmDataArrayList = dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);
                        if (farmDataArrayList != null && farmDataArrayList.size() > 0) {
                            String responseStr = farmDataArrayList.get(0).getFarmData();
                            JSONObject tempObj = new JSONObject(responseStr);
                            String farmStep5 = tempObj.getString("farmStep5");

                            if (farmStep5 != null && !farmStep5.isEmpty()) {

                                JSONObject jObject = new JSONObject(farmStep5);
                                String reference_number = jObject.getString("reference_number");
                                JSONArray jsonArray = jObject.getJSONArray("wash_tanks");
                                JSONArray jsonArray1 = new JSONArray();
                                JSONObject jsonobj=new JSONObject();

                                // If the stored array has fewer than two entries, for example a
                                // single tank, get(1) throws. The catch below swallows it, and
                                // because the put on jsonObject comes last, the request is sent
                                // without farmStep5.
                                jsonArray1.put(jsonArray.get(0));
                                jsonArray1.put(jsonArray.get(1));
                                jsonobj.put("wash_tanks",jsonArray1);
                                jsonobj.put("reference_number",reference_number);
                                jsonObject.put("farmStep5",jsonobj);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
// get step 5 data end

// get step 6 data
                    try {
                        // Works the same way as step 5, but only wash_tanks is copied. A failure
                        // leaves farmStep6 off the request, and the save still goes ahead.
                        ArrayList<FarmData> farmDataArrayList = dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);
                        if (farmDataArrayList != null && farmDataArrayList.size() > 0) {
                            String responseStr = farmDataArrayList.get(0).getFarmData();
                            JSONObject tempObj = new JSONObject(responseStr);
                            String farmStep6 = tempObj.getString("farmStep6");

                            if (farmStep6 != null && !farmStep6.isEmpty()) {

                                JSONObject jObject = new JSONObject(farmStep6);
                                JSONArray jsonArray = jObject.getJSONArray("wash_tanks");
                                JSONArray jsonArray1 = new JSONArray();
                                JSONObject jsonobj=new JSONObject();

                                jsonArray1.put(jsonArray.get(0));
                                jsonArray1.put(jsonArray.get(1));
                                jsonobj.put("wash_tanks",jsonArray1);
                                jsonObject.put("farmStep6",jsonobj);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
// get step 6 data end
                    String url = Constants.WebServices.WS_BASE_URL + "Farm/createUpdateFarm";
                    // The request body is step 4 merged with the stored steps 5 and 6.
                    new CreateFarm(url, jsonObject.toString(), SharedPrefrence.getInstance(NewFarmStep4.this).getString("user_id")).execute();
                }catch(Exception e){
                    // Reached only when building the request fails before execute, for example
                    // when getStep4Data's text is rejected by the JSONObject constructor. The
                    // loader has to be stopped here because onPostExecute will not run.
                    e.printStackTrace();
                    utility.stopLoader();
                }

            }
        });

        edtDateOfTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date comes back through onDateSelection. It reaches the map only when
                // the fields are next captured.
                android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
                DialogForSearch dialogForSearch = new DialogForSearch();
                dialogForSearch.show(fm, "Select Date");
            }
        });


        txtAddTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs before addTab increments count, so the user can add tabs only up
                // to three in total.
                if (count < 3)
                    addTab(new WaterDetailObj());
            }
        });

        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the wizard without capturing the fields or calling getStep4Data, so edits
                // made on this step since the last save are not stored.
                Intent intent=new Intent(NewFarmStep4.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Shows today's date in the header. This value is separate from the test date field.
        TextView txtDate =(TextView)findViewById(R.id.txtDate);
        txtDate.setText(Utility.getCurrentDate());
    }


    /**
     * Stores the visible fields under the selected tab's key, curPos - 1, replacing that entry.
     * AskOption calls this before a delete so edits to a tab other than the deleted one are kept.
     */
    public void saveData() {
        String hotWater = edtHotWater.getText().toString();
        String coldWater = edtColdWater.getText().toString();
        String comments = edtComment.getText().toString();
        String testdate = edtDateOfTest.getText().toString();
        String waterSampleTakenFrom = edtsampleTakenFrom.getText().toString();
        String ph = edtpH.getText().toString();
        String coliCount = edtEcount.getText().toString();
        String ferrum = edtIron.getText().toString();
        String totalPlate = edtPlateCount.getText().toString();
        String hardness = editHardness.getText().toString();

        Log.e("next click",""+testCycleDataHash.entrySet());

        WaterDetailObj waterDetailObj = new WaterDetailObj(hotWater, coldWater, comments, testdate, waterSampleTakenFrom, ph, coliCount, ferrum,totalPlate,hardness);
        testCycleDataHash.put("" + (curPos - 1), waterDetailObj);

    }

    /**
     * This is not read-only. It builds the full wizard JSON from step4Data with farmStep4 replaced
     * by the current tests, writes farmStep4 into the local farm row through updateFarmData, and
     * raises the completed-screen counter to at least 4.
     */
    private String getStep4Data() {

        JSONObject step4JsonObject = null;
        JSONObject json = null;
        try {
            // If the StepOne preference is missing or unparsable, the output starts from an empty
            // object and then holds only farmStep4.
            try {
                json = new JSONObject(step4Data);
            } catch (Exception e) {
                json = new JSONObject();
            }
            step4JsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            Log.e("get count",""+testCycleDataHash.entrySet());

            // Iterates in the map's insertion order, and keys of deleted tests are gone. For
            // example, after deleting the middle one of three tests, the array holds two entries,
            // from keys 0 and 2.
            for (Map.Entry<String, WaterDetailObj> entry : testCycleDataHash.entrySet()) {
                WaterDetailObj waterDetailObj = entry.getValue();
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("hot_water", waterDetailObj.getHotWater());
                jsonObject.put("cold_water", waterDetailObj.getColdWater());
                jsonObject.put("test_date", waterDetailObj.getDate());
                jsonObject.put("sample_from", waterDetailObj.getWaterSampleTakenFrom());
                jsonObject.put("ph", waterDetailObj.getPh());
                jsonObject.put("e_coli_count", waterDetailObj.getColiCount());
                jsonObject.put("iron", waterDetailObj.getIron());
                jsonObject.put("total_plate_count", waterDetailObj.getTotalPlate());
                jsonObject.put("total_hardness", waterDetailObj.getHardness());
                jsonObject.put("comments", waterDetailObj.getComments());
                jsonArray.put(jsonObject);
            }
            step4JsonObject.put("water_details", jsonArray);
            json.put("farmStep4", step4JsonObject);
        } catch (Exception e) {
        }
        // The returned text is fixed here, before the database write, so a failure below does not
        // change what is returned.
        String data1 = json.toString();

        try {
            ArrayList<FarmData> farmDataArrayList = dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);

            // With no stored row for the farm, nothing is written to the database, but the built
            // JSON is still returned and the counter is still raised.
            if (farmDataArrayList != null && farmDataArrayList.size() > 0) {
                String responseStr = farmDataArrayList.get(0).getFarmData();
                JSONObject jsonObject = new JSONObject(responseStr);
                // farmStep4 goes into the row as a nested object rather than text. initData's
                // getString turns it back into JSON text for reparsing.
                jsonObject.remove("farmStep4");
                jsonObject.put("farmStep4", step4JsonObject);
                dataBaseHelper.updateFarmData(jsonObject.toString(), AppInstance.selectedFarm.farm_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appSharedPref.getFarmCompletedScreen() < 4)
            appSharedPref.setFarmCompletedScreen(4);

        return data1;
    }



    /**
     * Performs the same capture as saveData, under key curPos - 1.
     */
    private void getWaterData() {
        String hotWater = edtHotWater.getText().toString();
        String coldWater = edtColdWater.getText().toString();
        String comments = edtComment.getText().toString();
        String testdate = edtDateOfTest.getText().toString();
        String waterSampleTakenFrom = edtsampleTakenFrom.getText().toString();
        String ph = edtpH.getText().toString();
        String coliCount = edtEcount.getText().toString();
        String ferrum = edtIron.getText().toString();
        String totalPlate = edtPlateCount.getText().toString();
        String hardness = editHardness.getText().toString();
        WaterDetailObj waterDetailObj = new WaterDetailObj(hotWater, coldWater, comments, testdate,waterSampleTakenFrom,ph,coliCount, ferrum,totalPlate,hardness);
        testCycleDataHash.put("" + (curPos -1), waterDetailObj);
    }

    @Override
    public void onDateSelection(String date) {
        // Only updates the field. The value reaches the map on the next capture.
        edtDateOfTest.setText(date);
    }

    // for adding tabs for various tests
    public void addTab(WaterDetailObj waterDetailObj)
    {

        // The entry is stored under the current tagg before it is incremented, and the new tab is
        // then tagged with the incremented value. A tab tagged t therefore keeps its entry under
        // key t - 1; for example, the first tab gets key 0 and tag 1.
        testCycleDataHash.put(""+tagg,waterDetailObj);

        count++;
        tagg=tagg+1;
        LayoutInflater inflater = getLayoutInflater();

        final View view = inflater.inflate(R.layout.dhi_test_layout, null);

        final TextView testTab = (TextView)view.findViewById(R.id.testTab);
        final ImageView crossButton =(ImageView)view.findViewById(R.id.cross);

        testTab.setTag(tagg);
        crossButton.setTag(tagg);
        // Only the tab added while count becomes 1 starts highlighted. Later tabs keep the
        // layout's color until they are clicked.
        if(count==1)
        {
            testTab.setBackgroundColor(ContextCompat.getColor(this,R.color.darkblue));
        }
        testTab.setText("Test "+count);

        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built fresh on each tap. The cross and the tab's label are passed
                // so the delete can find the map key and the view to remove.
                AskOption(v,testTab).show();
            }
        });
        testTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears every tab's highlight and calls maintainData once per tab, reading the
                // type field at each call.
                for(int i=0;i<testHeadLay.getChildCount();i++)
                {
                    LinearLayout tabLayout = (LinearLayout) testHeadLay.getChildAt(i);
                    TextView textView = (TextView)tabLayout.getChildAt(0);
                    TextView textView1=(TextView)v;
                    previousPos=curPos;
                    curPos =(Integer)v.getTag();

                    textView.setBackgroundColor(ContextCompat.getColor(NewFarmStep4.this,R.color.lightblue));

                    Log.e("pre and cur" ,previousPos+","+curPos);
                    // On the first pass the fields are saved into key previousPos - 1 and the
                    // clicked tab is loaded. Later passes have previousPos equal to curPos, so
                    // they save the just-loaded values back to the same key and reload them, which
                    // changes nothing. For example, with tabs 1 and 2 and tab 1 shown, clicking
                    // tab 2 saves into key 0 and shows key 1.
                    maintainData(previousPos,curPos,type);
                }
                v.setBackgroundColor(ContextCompat.getColor(NewFarmStep4.this,R.color.darkblue));

            }
        });

        // Views are attached only while count is at most 3. Beyond that the entry is kept in the
        // map but nothing is shown for it.
        if(count<=3) {
            testHeadLay.addView(view);


            // A lone tab has its delete cross hidden, so the last test cannot be removed. With two
            // or more tabs every cross is shown again, which also restores a cross hidden earlier.
            if (testHeadLay.getChildCount() == 1) {
                crossButton.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < testHeadLay.getChildCount(); i++) {
                    LinearLayout tabLayout = (LinearLayout) testHeadLay.getChildAt(i);
                    ImageView imageView = (ImageView) tabLayout.findViewById(R.id.cross);
                    previousPos=curPos;
                    imageView.setVisibility(View.VISIBLE);


                }
            }
        }
    }

    /**
     * Builds, but does not show, the confirmation for deleting the tab whose cross was tapped. The
     * view parameter is that cross, tagged like its tab, and tv is the tab's label.
     */
    private AlertDialog AskOption(final View view , final TextView tv)
    {
        return new AlertDialog.Builder(this)
                //set message and title
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete this test?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        status = "2";
                        // When the deleted tab is not the selected one, the fields hold another
                        // tab's edits, so they are stored first. When the deleted tab is the
                        // selected one, the visible values are discarded with it.
                        if (curPos != (Integer) view.getTag()) {
                            saveData();
                        }
                        // Leaves curPos set to the deleted tab's tag, so the tab clicks below
                        // treat that tag as the previous position.
                        for(int i=0;i<testHeadLay.getChildCount();i++)
                        {
                            ImageView imageView = (ImageView)testHeadLay.findViewById(R.id.cross);
                            previousPos=curPos;
                            curPos=(Integer)view.getTag();

                        }
                        Gson gson = new Gson();
                        int viewId;
                        Log.e("count",""+count);
                        // The map key is the tag minus one; for example, tag 3 removes key 2.
                        viewId = (Integer) view.getTag();
                        viewId =viewId-1;
                        String id = String.valueOf(viewId);
                        Log.e("iddd",id);
                        Log.e("iddd",""+curPos);
                        Log.e("testCycleDataHash",""+gson.toJson(testCycleDataHash));
                        testCycleDataHash.remove(id);
                        String txtId = tv.getText().toString();
                        // The view index comes from the label's digit, not the tag, because labels
                        // are renumbered after each delete while tags never change. For example,
                        // with tags 1, 2 and 3, deleting tag 2 leaves tags 1 and 3 labelled Test 1
                        // and Test 2. Deleting tag 3 later removes key 2 but view index 1.
                        if(txtId.contains("1"))
                        {
                            viewId=0;
                        }
                        else if(txtId.contains("2"))
                        {
                            viewId=1;
                        }
                        else if(txtId.contains("3"))
                        {
                            viewId=2;
                        }
                        testHeadLay.removeViewAt(viewId);

                        count--;
                        Log.e("child count 111dsa",""+testCycleDataHash.entrySet());
                        // Each remaining tab is relabelled by position and clicked with type set
                        // to delete. The first maintainData pass of each click therefore loads
                        // that tab without writing the fields back under the deleted key, which
                        // would re-create it. The last click wins, leaving the final tab selected
                        // and shown.
                        for(int i=0;i<testHeadLay.getChildCount();i++)
                        {
                            LinearLayout tabLayout = (LinearLayout) testHeadLay.getChildAt(i);
                            TextView textView = (TextView)tabLayout.getChildAt(0);
                            ImageView imageView = (ImageView)tabLayout.findViewById(R.id.cross);
                            previousPos=curPos;
                            curPos=(Integer)view.getTag();

                            textView.setText("Test "+(i+1));
                            Log.e("wwww",""+testHeadLay.getChildCount());


                            // Once one tab remains, its cross is hidden, matching addTab.
                            if(testHeadLay.getChildCount()==1)
                            {
                                imageView.setVisibility(View.GONE);
                            }
                            type = "delete";
                            textView.performClick();
                        }

                        Log.e("child count",""+testCycleDataHash.entrySet());
                        dialog.dismiss();
                    }

                })


                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .create();
    }
    /**
     * Moves the form between tabs. With type save it stores the fields under prePos - 1; it then
     * loads curPos - 1 (the parameter, which hides the field of the same name) into the fields. An
     * entry must exist under curPos - 1, because the loaded object is used without a null check.
     */
    public void maintainData(int prePos, int curPos,String type)
    {

        Log.e("type",type);
        if(type.equalsIgnoreCase("save")) {
            String hotWater = edtHotWater.getText().toString();
            String coldWater = edtColdWater.getText().toString();
            String comments = edtComment.getText().toString();
            String testdate = edtDateOfTest.getText().toString();
            String waterSampleTakenFrom = edtsampleTakenFrom.getText().toString();
            String ph = edtpH.getText().toString();
            String coliCount = edtEcount.getText().toString();
            String ferrum = edtIron.getText().toString();
            String totalPlate = edtPlateCount.getText().toString();
            String hardness = editHardness.getText().toString();

            WaterDetailObj waterDetailObj = new WaterDetailObj(hotWater, coldWater, comments, testdate, waterSampleTakenFrom, ph, coliCount, ferrum,totalPlate,hardness);
            testCycleDataHash.put("" + (prePos - 1), waterDetailObj);
        }
        WaterDetailObj waterDetailObjre = testCycleDataHash.get(""+(curPos-1));
        edtHotWater.setText(waterDetailObjre.getHotWater());
        edtColdWater.setText(waterDetailObjre.getColdWater());
        edtComment.setText(waterDetailObjre.getComments());
        edtDateOfTest.setText(waterDetailObjre.getDate());
        edtsampleTakenFrom.setText(waterDetailObjre.getWaterSampleTakenFrom());
        edtpH.setText(waterDetailObjre.getPh());
        edtEcount.setText(waterDetailObjre.getColiCount());
        edtIron.setText(waterDetailObjre.getIron());
        edtPlateCount.setText(waterDetailObjre.getTotalPlate());
        editHardness.setText(waterDetailObjre.getHardness());
        // Resetting here means a delete flag affects only one call.
        this.type="save";
    }


    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate. CreateFarm makes no database calls.
        dataBaseHelper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and step 3 is then started as the root of a fresh task,
        // which clears the activities beneath it. The fields are not captured or stored before
        // leaving.
        super.onBackPressed();
        Intent intent = new Intent(NewFarmStep4.this, NewFarmStep3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);

    }

    /**
     * Inner task, so it reads the activity's authentication, appSharedPref and utility directly.
     * The network call runs in doInBackground, and the result is handled on the main thread.
     */
    class CreateFarm extends AsyncTask<String, String, String> {

        private String serviceurl = "";
        private String userId = "";
        private String data = "";
        /**
         * Collects the reply body line by line. It stays empty on a non-200 reply or an exception
         * before reading.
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
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(serviceurl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true); // setting input connection as true
                httpURLConnection.setDoOutput(true); // setting output connection as true

                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  // setting contenet type
                httpURLConnection.setRequestProperty("Accept", "application/json");  // setting Accept property
                // authentication is the webservice_token preference read in initData.
                httpURLConnection.setRequestProperty("webservice-token", authentication);  // setting webservice-token property

                // 5000 ms limits only the connection attempt.
                httpURLConnection.setConnectTimeout(5000);  // setting connection timeout

                JSONObject jsonObject;

                String body = "";

                // Adds last_completed_index, the completed-screen counter as text. It is at least
                // "4" here, because getStep4Data raised the counter before this task started. If
                // data cannot be parsed, body stays empty and an empty POST is sent.
                try {
                    jsonObject = new JSONObject(data);
                    jsonObject.put("last_completed_index", String.valueOf(appSharedPref.getFarmCompletedScreen()));
                    body = jsonObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                byte[] data1 = body.getBytes("UTF-8");  // converting request parameters string to byte array

                OutputStream os = httpURLConnection.getOutputStream();
                os.write(data1);
                os.close();

                // Only a 200 reply is read. Any other code leaves the response empty, which
                // onPostExecute turns into the Server Error toast because an empty string is not
                // valid JSON.
                int responseCode = httpURLConnection.getResponseCode();
                Log.e("", "13 - responseCode : " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    String line = "";
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    // Lines are joined without their line breaks.
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                // Errors are only logged, and response keeps whatever was read before the failure.
                Log.e("Error: ", String.valueOf(e.getMessage()));

            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // result is never null here, because response starts as an empty string.
            Log.d("Response", result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("msg");

                // Status 1 means success: the loader stops and a message dialog opens. Outside
                // touches do not close the dialog, and its button returns to MainActivity as the
                // root of a new task.
                if(status.equalsIgnoreCase("1")){
                    utility.stopLoader();
                    final Dialog   dialog2 = new Dialog (NewFarmStep4.this);
                    dialog2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog2.setContentView(R.layout.select_equpment);

                    TextView txt_message = (TextView)dialog2.findViewById(R.id.txt_please_enter);
                    txt_message.setText(msg);

                    dialog2.setCanceledOnTouchOutside(false);
                    TextView txtAdd = (TextView)dialog2.findViewById(R.id.textView13);
                    txtAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewFarmStep4.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        }
                    });
                    dialog2.show();
                }
                else{
                    // Any other status finishes this screen and shows the server's message.
                    finish();
                    Toast.makeText(NewFarmStep4.this, msg, Toast.LENGTH_SHORT).show();
                    utility.stopLoader();
                }
            } catch (Exception e) {
                // Replies that are empty, unparsable, or lack status or msg end up here, and the
                // loader is stopped so the screen is usable again.
                utility.stopLoader();
                Toast.makeText(NewFarmStep4.this, "Server Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
