/*
 * Shows and edits step five of an investigation: a list of wash cycles plus one AM, PM or Other
 * choice, kept as a JSON string in DairySingleton.investigationStepFive. onCreate calls initData
 * first. initData finds the views, decides whether the form is locked, and loads the saved JSON or
 * a blank first cycle. bindControls then wires the buttons, radio group and list. Cycle edits
 * reach the ordered map expandableListDetail1 through updateList, and getInvestigationStepFiveData
 * turns that map and the radio flags back into JSON on save, continue or dashboard. Sixteen
 * numbered circles show progress read from AppSharedPref.
 */
package com.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.app.adapters.CustomExpandableListAdapterDHIWashProg;
import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.MilkingMachineCycleObj;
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

public class DHIWashProgram05 extends AppActivity {
    private Toolbar toolbar;
    /**
     * Labels shown by spnrFrequency through CustomSpinnerAdapterIam, set up in initData; "Select"
     * sits at position 0.
     */
    private String[] spinnerItems = {"Select", "Item 1", "Item 2", "Item 3"};
    private ImageView imgDashboard;
    private EditText edtHrs,edtOther, edtMins, edtLatestBactoscan, edtNoCowsMilked, edtThermoduric, edtMilkProd, edtBulkMilkTemp, edtCurVol, edtWhenTempNoted, edtComments;
    private Spinner spnrFrequency;
    ExpandableListAdapter expandableListAdapter;
    private TextView txtMyFarms, txtAddTest;
    LinearLayout main_lay;
    List<String> expandableListTitle;
    /**
     * Cycles keyed by name, such as "Cycle 2". The LinkedHashMap keeps insertion order, and
     * several things depend on that order: updateList uses it to turn a list position into a
     * cycle, the group titles follow it, and it sets the order of the saved JSON array. Putting a
     * name that already exists replaces that cycle rather than adding a second one.
     */
    HashMap<String, MilkingMachineCycleObj> expandableListDetail1 = new LinkedHashMap<String, MilkingMachineCycleObj>();
    private DairySingleton dairySingleton;
    /**
     * Writable database opened in initData from dataBaseHelper; onDestroy closes the helper that
     * owns it.
     */
    private SQLiteDatabase sb;
    private DataBaseHelper dataBaseHelper;
    private TextView textViewSaveAndExit, txtSaveAndContinue;
    private ExpandableListView expandableListView;
    /**
     * Radio group whose checked-change listener, attached in bindControls, maps the ids of
     * rgVacuumAm, rgVacuumPm and rgVacuumOther to the three flag strings below.
     */
    private RadioGroup rgwash;
    private RadioButton rgVacuumAm,rgVacuumPm,rgVacuumOther;
    private ListView listUserInvites;
    /**
     * Number in the name of the newest cycle. It starts at 1 to match the "Cycle 1" made by
     * addDummyData or loaded first. txtAddTest increments it before building a name, so the first
     * added cycle is "Cycle 2".
     */
    private int cycleCount = 1;
    CustomSpinnerAdapterIam customAdapter;
    ArrayList<MilkingMachineCycleObj> milkingMachineCycleObjArrayList = new ArrayList<MilkingMachineCycleObj>();
    private ImageView imageViewHelp;
    private Utility utility;
    /**
     * Progress circles numbered 1 to 16, coloured by checkProgressBarStatus and made into
     * shortcuts by onClickScreenTexts.
     */
    private TextView txtScreen1, txtScreen2, txtScreen3, txtScreen4, txtScreen5, txtScreen6, txtScreen7, txtScreen8, txtScreen9,
            txtScreen10, txtScreen11, txtScreen12, txtScreen13, txtScreen14, txtScreen15, txtScreen16;
    /**
     * The radio choice as the strings "1" or "0", written straight into the saved JSON under am,
     * pm and other. All three start at "0", so the JSON carries three zeros if nothing is ever
     * picked. Every path here that sets one of them to "1" sets the other two to "0".
     */
    private String amnew="0";
    private String pmnew="0";
    private String othernew="0";
    private int selectedPosition = -1;
    /**
     * Set to true by initData when the loaded investigation must be read-only. It is passed to
     * every CustomExpandableListAdapterDHIWashProg built here, so it has to be settled before any
     * adapter is created.
     */
    private boolean disableFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_wash_program);

        // Sends one Google Analytics screen view named after this class's simple name, using the
        // tracker the application object supplies.
        com.app.activities.MyApp application = (com.app.activities.MyApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(DHIWashProgram05.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        /*------Setting Toolbar--------*/
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // The toolbar becomes the action bar with its title hidden and the up arrow and home icon
        // shown; getSupportActionBar is null-checked before each use.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Order matters here. initData assigns the view fields and loads data; bindControls and
        // onClickScreenTexts attach listeners to those fields; checkProgressBarStatus colours the
        // txtScreen views. Calling any of the later three first would dereference unassigned
        // fields.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();
        // Runs after initData so main_lay is assigned; covers the whole layout with the
        // keyboard-hiding touch listener.
        setupUI(main_lay);
        // toggleSoftInput flips the keyboard's current state, asking for it to show implicitly
        // when it is hidden.
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    }
    /**
     * Builds the JSON stored for step five. Each cycle becomes one object in
     * wash_assessment_cycle, in map order, and the top level adds the am, pm and other flags plus
     * edtOther's text under name. For example, one passed cycle with AM chosen gives an array
     * holding one object with pass "1" and fail "0", alongside am "1", pm "0" and other "0".
     * putDataIntoFields reads the same keys back.
     */
    private String getInvestigationStepFiveData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry<String, MilkingMachineCycleObj> entry : expandableListDetail1.entrySet()) {
                MilkingMachineCycleObj milkingMachineCycleObj = entry.getValue();
                JSONObject jsonObject1 = new JSONObject();
                // Matching ignores case, so "Pass" and the lowercase "pass" that putDataIntoFields
                // restores both give pass "1". A status other than pass, fail or the empty string
                // leaves both keys out of that cycle's object.
                if(milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Pass")){
                    jsonObject1.put("pass","1");
                    jsonObject1.put("fail","0");
                }if(milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Fail")){
                    jsonObject1.put("pass","0");
                    jsonObject1.put("fail","1");
                }if(milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("")){
                    jsonObject1.put("pass","0");
                    jsonObject1.put("fail","0");
                }
                // The remaining cycle fields are copied as strings under the exact key names
                // putDataIntoFields reads.
                jsonObject1.put("description", milkingMachineCycleObj.getCycleDesc());
                jsonObject1.put("volume", milkingMachineCycleObj.getVolume());
                jsonObject1.put("dump_temperature", milkingMachineCycleObj.getDumpTemp());
                jsonObject1.put("cleaner_sanitiser", milkingMachineCycleObj.getCleanser());
                jsonObject1.put("start_temp", milkingMachineCycleObj.getStartTemp());
                jsonObject1.put("comments", milkingMachineCycleObj.getComments());
                jsonObject1.put("dose", milkingMachineCycleObj.getDose());
                jsonArray.put(jsonObject1);
            }
            jsonObject.put("wash_assessment_cycle", jsonArray);
            jsonObject.put("am", amnew);
            jsonObject.put("pm", pmnew);
            jsonObject.put("other", othernew);
            // name holds edtOther's text whichever option is chosen; the radio listener empties
            // the field when AM or PM is picked.
            jsonObject.put("name",edtOther.getText().toString());

        } catch (Exception e) {
        }
        // jsonObject is created at the top of the try, so it is not null here. If a put throws
        // part-way, the keys added before it are still returned.
        return jsonObject.toString();
    }

    /**
     * Walks the view tree depth-first from the given view. Every view that is not an EditText gets
     * a touch listener that hides the keyboard. It runs once from onCreate, so only views that
     * exist at that moment are covered. It also replaces any touch listener those views already
     * had.
     */
    public void setupUI(View view) {
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener(){
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on the
                    // view still work; EditTexts are skipped so tapping one can still open the
                    // keyboard.
                    new Utility(DHIWashProgram05.this).hideVirtualKeyboard(DHIWashProgram05.this);
                    return false;
                }
            });
        }
        // Recursion stops at leaf views; a ViewGroup gets its own listener before its children are
        // visited.
        if(view instanceof ViewGroup){
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++){
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }
    /**
     * Colours progress circles green with white text from the last completed screen saved in
     * AppSharedPref. A value v from 6 to 16 fills circles 2 through v; for example, 8 fills
     * circles 2 to 8. A value of 5 or less, or above 16, changes nothing, and circle 1 is not
     * recoloured here. Each branch repeats the one before it plus one more circle, so adding a
     * screen means adding a branch.
     */
    private void checkProgressBarStatus() {
        AppSharedPref appSharedPref = new AppSharedPref(this);
        int val = appSharedPref.getCompletedScreen();
        if(val==6){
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
        }else if(val==7){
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
        }else if(val==8){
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
        }else if(val==9){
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
        }else if(val==10){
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
        }else if(val==11){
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
        }else if(val==12){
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
        }else if(val==13){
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
        }else if(val==14){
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
        }else if(val==15){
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
        }else if(val==16){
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
     * super.initData runs first. The method then finds every view, creates the database helper and
     * the spinner adapter, and uses DairySingleton to decide locking and what to load.
     */
    @Override
    public void initData() {
        super.initData();
        imageViewHelp = (ImageView) findViewById(R.id.help);
        utility = new Utility(DHIWashProgram05.this);
        edtOther = (EditText) findViewById(R.id.edtOther);
        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
        rgVacuumAm = (RadioButton) findViewById(R.id.rgVacuumAm);
        rgVacuumPm = (RadioButton) findViewById(R.id.rgVacuumPm);
        rgVacuumOther = (RadioButton) findViewById(R.id.rgVacuumOther);
        dataBaseHelper = new DataBaseHelper(DHIWashProgram05.this);
        // Opening the writable database here ties its lifetime to this activity; onDestroy closes
        // the helper.
        sb = dataBaseHelper.getWritableDatabase();
        textViewSaveAndExit = (TextView) findViewById(R.id.textViewSaveandExit);
        rgwash = (RadioGroup) findViewById(R.id.rgwash);
        spnrFrequency = (Spinner) findViewById(R.id.spnrFrequency);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        // getAppInstance is called before the static selectedFarm is read; the farm name is passed
        // through Utility.getCurrentFarm before display.
        AppInstance.getAppInstance();
        txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.selectedFarm.farm_name));
        customAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), spinnerItems);
        spnrFrequency.setAdapter(customAdapter);
        txtAddTest = (TextView) findViewById(R.id.txtAddTest);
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
        main_lay =(LinearLayout) findViewById(R.id.main_lay);

        dairySingleton = DairySingleton.getInstance();
        //Disabling fields on the basis of Dairy data==========START
        if (DairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
            // For "OLD" data the form may be locked before anything is loaded. With sync "0", only
            // status 2 locks it. With sync "1", status 2 locks it, and status 1 also locks it when
            // owner is non-empty and differs from the logged-in email, ignoring case. For example,
            // sync "1", status 1 and an owner equal to the user's email leave the form editable.
            try {
                if (DairySingleton.sync.equalsIgnoreCase("0") && DairySingleton.status==2) {
                    disableFlag = true;
                    disableAlltheFields();
                }else if(DairySingleton.sync.equalsIgnoreCase("1")) {
                    String loggedUserEmail = SharedPrefrence.getInstance(this).getString("email");
                    if (DairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    } else if (!DairySingleton.owner.isEmpty() && !loggedUserEmail.equalsIgnoreCase(DairySingleton.owner.toString())) {
                        if (DairySingleton.status == 1) {
                            disableFlag = true;
                            disableAlltheFields();
                        }
                    }
                }//Disabling fields on the basis of Dairy data==========END
                // Loading runs after the lock checks, so disableFlag is final when the adapter is
                // built. A non-empty value other than "{}" is parsed; anything else, an empty
                // string included, starts with one blank cycle.
                String investigationStepFive = dairySingleton.investigationStepFive;
                if (!investigationStepFive.isEmpty() && !investigationStepFive.equalsIgnoreCase("{}")) {
                    putDataIntoFields(investigationStepFive);
                } else {
                    addDummyData();
                }
            } catch (Exception e) {
                // An exception anywhere in the checks or loading is printed, and the screen keeps
                // whatever state it had reached.
                e.printStackTrace();
            }
        } else if (DairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
            // For "NEW" data there is no locking. Saved JSON is parsed and "{}" gives a blank
            // cycle; an empty string matches neither test, so no cycle or adapter is set up on
            // this path.
            String investigationStepFive = dairySingleton.investigationStepFive;
            if (!investigationStepFive.isEmpty() && !investigationStepFive.equalsIgnoreCase("{}")) {
                putDataIntoFields(investigationStepFive);
            } else if (investigationStepFive.equalsIgnoreCase("{}")) {
                addDummyData();
            }
        }
    }

    /**
     * Locks the screen-level controls. The save buttons are relabelled Exit and Continue, and the
     * add button, the radio group, its three buttons and edtOther are disabled. Their click
     * listeners stay attached, so Exit and Continue still run the save handlers in bindControls.
     * Cycle rows receive disableFlag through the adapter instead.
     */
    private void disableAlltheFields() {
        textViewSaveAndExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Continue  ");
        txtAddTest.setEnabled(false);
        rgwash.setEnabled(false);
        rgVacuumAm.setEnabled(false);
        rgVacuumOther.setEnabled(false);
        rgVacuumPm.setEnabled(false);
        edtOther.setEnabled(false);
    }

    /**
     * Seeds the list with one cycle named "Cycle 1" whose other eight constructor values are empty
     * strings, then builds a fresh adapter over the map. cycleCount stays 1, matching that name.
     */
    private void addDummyData() {
        MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj("Cycle 1","","","","","","","","");
        expandableListDetail1.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
        expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
        expandableListAdapter = new CustomExpandableListAdapterDHIWashProg(this, expandableListTitle, expandableListDetail1,disableFlag);
        expandableListView.setAdapter(expandableListAdapter);
    }
    /**
     * Restores the screen from saved JSON. The am, pm, other and name keys are required: getString
     * throws if any is missing, and the catch then skips everything after it, cycles included. The
     * radio listener is attached later, in bindControls, so checking a button here does not update
     * the flags; each branch therefore sets amnew, pmnew and othernew itself.
     */
    private void putDataIntoFields(String investigationStepFive) {
        try {
            JSONObject jsonObject = new JSONObject(investigationStepFive);
            String am = jsonObject.getString(("am"));
            String pm = jsonObject.getString(("pm"));
            String other= jsonObject.getString("other");
            String amName= jsonObject.getString("name");
            if (am.equalsIgnoreCase("1")) {
                rgVacuumAm.setChecked(true);
                rgVacuumPm.setChecked(false);
                rgVacuumOther.setChecked(false);
                // AM and PM restore edtOther as disabled; the Other branch leaves its enabled
                // state as it was.
                edtOther.setEnabled(false);

                amnew = "1";
                pmnew = "0";
                othernew = "0";
            }
            if (pm.equalsIgnoreCase("1")) {
                rgVacuumAm.setChecked(false);
                rgVacuumPm.setChecked(true);
                rgVacuumOther.setChecked(false);
                edtOther.setEnabled(false);

                amnew = "0";
                pmnew = "1";
                othernew = "0";
            }if (other.equalsIgnoreCase("1")) {
                rgVacuumAm.setChecked(false);
                rgVacuumPm.setChecked(false);
                rgVacuumOther.setChecked(true);

                amnew = "0";
                pmnew = "0";
                othernew = "1";
            }
            // The saved name is put back whichever option was chosen.
            edtOther.setText(amName);
            // The array is read as a string and reparsed, and each element is reparsed the same
            // way, so every entry becomes its own JSONObject.
            String wash_assessment_cycle_string = jsonObject.getString(("wash_assessment_cycle"));
            JSONArray washAssessmentCycles = new JSONArray(wash_assessment_cycle_string);
            if (washAssessmentCycles.length() > 0) {
                for (int i = 0; i < washAssessmentCycles.length(); i++) {
                    JSONObject jsonObject1 = new JSONObject(washAssessmentCycles.get(i).toString());
                    MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj();
                    // pass is checked before fail. When both are "0", setPassFailStatus is not
                    // called, and the cycle keeps whatever status the no-argument constructor
                    // gives.
                    if(jsonObject1.getString("pass").equalsIgnoreCase("1")){
                        milkingMachineCycleObj.setPassFailStatus("pass");
                    }else if(jsonObject1.getString("fail").equalsIgnoreCase("1")){
                        milkingMachineCycleObj.setPassFailStatus("fail");
                    }
                    milkingMachineCycleObj.setDose(jsonObject1.getString("dose"));
                    milkingMachineCycleObj.setComments(jsonObject1.getString("comments"));
                    milkingMachineCycleObj.setStartTemp(jsonObject1.getString("start_temp"));
                    milkingMachineCycleObj.setCleanser(jsonObject1.getString("cleaner_sanitiser"));
                    milkingMachineCycleObj.setDumpTemp(jsonObject1.getString("dump_temperature"));
                    milkingMachineCycleObj.setCycleDesc(jsonObject1.getString("description"));
                    milkingMachineCycleObj.setVolume(jsonObject1.getString("volume"));
                    // Names are rebuilt from position, so the saved order decides them: the third
                    // entry becomes "Cycle 3".
                    milkingMachineCycleObj.setCycleName("Cycle " + (i + 1));

                    // Both branches store the cycle the same way; only entries after the first
                    // increment cycleCount. With three saved cycles it ends at 3, so the next
                    // added cycle is "Cycle 4".
                    if(i==0){//Add first fixed view
                        expandableListDetail1.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                        expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
                    }else {
                        cycleCount++;
                        expandableListDetail1.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                        expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
                    }
                }
                // The adapter is built once, after the loop. An empty array leaves the list
                // without an adapter and cycleCount at 1.
                expandableListAdapter = new CustomExpandableListAdapterDHIWashProg(this, expandableListTitle, expandableListDetail1,disableFlag);
                expandableListView.setAdapter(expandableListAdapter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Attaches every handler. It relies on the fields assigned in initData, and it is what keeps
     * amnew, pmnew and othernew in step with the radio buttons from then on.
     */
    @Override
    public void bindControls() {
        super.bindControls();
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens HelpDialog with the wash program help id passed under the argument key
                // "HelpId", shown with the fragment tag "recommendation2".
                HelpDialog newFragment = new HelpDialog();
                Bundle arg = new Bundle();
                arg.putString("HelpId", Constants.HelpId.MILKING_MACHINE_WASH_PROGRAM);
                newFragment.setArguments(arg);
                newFragment.show(getSupportFragmentManager(), "recommendation2");
            }
        });
        // Shows today's date in the format Utility.getCurrentDate returns.
        TextView txtDate = (TextView)findViewById(R.id.txtDate);
        String currentdate = Utility.getCurrentDate();
        txtDate.setText(currentdate);

        // Each case sets exactly one of the three flags to "1". AM and PM clear and disable
        // edtOther; Other only enables it and keeps any text it had. A checkedId matching no case,
        // such as -1 when the group is cleared, changes nothing.
        rgwash.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.rgVacuumAm:
                        edtOther.setText("");edtOther.setEnabled(false);
                        amnew = "1";
                        pmnew = "0";
                        othernew = "0";
                        break;
                    case R.id.rgVacuumPm:
                        edtOther.setText("");edtOther.setEnabled(false);
                        amnew = "0";
                        pmnew = "1";
                        othernew = "0";
                        break;
                    case R.id.rgVacuumOther:
                        edtOther.setEnabled(true);
                        amnew = "0";
                        pmnew = "0";
                        othernew = "1";
                        break;
                }
            }
        });


        // Save and Exit passes step number 5, the current JSON and the string
        // "OpenInvestigation.class" to Utility.saveData. An exception from it is printed and the
        // user stays on this screen.
        textViewSaveAndExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    utility.saveData(DHIWashProgram05.this,dairySingleton,5,dataBaseHelper,getInvestigationStepFiveData(),"OpenInvestigation.class");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the JSON in DairySingleton first, so the next screen sees this step's
                // data.
                dairySingleton.investigationStepFive=getInvestigationStepFiveData();//step5

                AppSharedPref appSharedPref = new AppSharedPref(DHIWashProgram05.this);
                int lastCompletedScreennumber = appSharedPref.getCompletedScreen();

                // Raises the completed-screen mark to 5 but never lowers it: a stored 3 becomes 5,
                // while 9 stays 9.
                if (lastCompletedScreennumber < 5) {
                    appSharedPref.setCompletedScreen(5);
                }

                // Opens CleaningSolutions06, then saves with an empty target string. The JSON is
                // rebuilt for that call, and nothing changes the map or flags between the two
                // builds, so it matches what was stored in DairySingleton.
                Intent washAssessment = new Intent(DHIWashProgram05.this, CleaningSolutions06.class);
                startActivity(washAssessment);
                utility.saveData(DHIWashProgram05.this, dairySingleton, 5, dataBaseHelper,getInvestigationStepFiveData(), "");
            }
        });
        // Keeps a single group open: expanding a group collapses the one expanded before it.
        // previousGroup belongs to this listener and starts at -1, and its value carries over when
        // txtAddTest swaps in a new adapter.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
                // Hides the keyboard on each expand, so a field left focused in the group that
                // closes doesn't keep it open.
                utility.hideVirtualKeyboard(DHIWashProgram05.this);
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });

        // Adds a blank cycle named from the incremented cycleCount and rebuilds the adapter over
        // the whole map, with the current disableFlag. With "Cycle 1" and "Cycle 2" present, the
        // next tap adds "Cycle 3".
        txtAddTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleCount++;
                MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj("Cycle "+cycleCount,"","","","","","","","");
                expandableListDetail1.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());

                expandableListAdapter = new CustomExpandableListAdapterDHIWashProg(DHIWashProgram05.this, expandableListTitle, expandableListDetail1,disableFlag);
                expandableListView.setAdapter(expandableListAdapter);
            }
        });
        // The dashboard icon saves the same way as Save and Exit but passes "MainActivity.class"
        // as the target string.
        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    utility.saveData(DHIWashProgram05.this,dairySingleton,5,dataBaseHelper,getInvestigationStepFiveData(),"MainActivity.class");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    private boolean validatingRequired() {
        String error = "";
        String latestBacto = edtLatestBactoscan.getText().toString();
        String noCowsMilked = edtNoCowsMilked.getText().toString();
        String thermoduricCount = edtThermoduric.getText().toString();
        String milkProduction = edtMilkProd.getText().toString();
        String bulkMilkTemp = edtBulkMilkTemp.getText().toString();
        String currVacuumLevel = edtCurVol.getText().toString();
        String whenTempNoted = edtWhenTempNoted.getText().toString();
        String hours = edtHrs.getText().toString();
        String mins = edtMins.getText().toString();
        String comments = edtComments.getText().toString();
        if (latestBacto.isEmpty()) {
            error = getResources().getString(R.string.EmailErrorMessage);
            edtLatestBactoscan.setError(error);
        } else if(noCowsMilked.isEmpty()) {
            error = getResources().getString(R.string.MandatoryErrorMessage);
            edtNoCowsMilked.setError(error);
        } else if(thermoduricCount.isEmpty()) {
            error = getResources().getString(R.string.MandatoryErrorMessage);
            edtThermoduric.setError(error);
        } else if(milkProduction.isEmpty()) {
            error = getResources().getString(R.string.MandatoryErrorMessage);
            edtMilkProd.setError(error);
        } else if(bulkMilkTemp.isEmpty()) {
            error = getResources().getString(R.string.MandatoryErrorMessage);
            edtBulkMilkTemp.setError(error);
        } else if(currVacuumLevel.isEmpty()) {
            error = getResources().getString(R.string.MandatoryErrorMessage);
            edtCurVol.setError(error);
        }else if(whenTempNoted.isEmpty()) {
            error = getResources().getString(R.string.MandatoryErrorMessage);
            edtWhenTempNoted.setError(error);
        } else if(hours.isEmpty()) {
            error = getResources().getString(R.string.MandatoryErrorMessage);
            edtHrs.setError(error);
        } else if(mins.isEmpty()) {
            error = getResources().getString(R.string.MandatoryErrorMessage);
            edtMins.setError(error);
        } else if(comments.isEmpty()) {
            error = getResources().getString(R.string.MandatoryErrorMessage);
            edtComments.setError(error);
        }
        if(error.equalsIgnoreCase("")|| error == null){
            return true;
        } else {
            return false;
        }
    }

    // Updates one field of the cycle at the given position
    public void updateList(int fieldId, int itemType, String itemText) {
        // fieldId counts positions in the map's insertion order, the same order as the list
        // groups. itemType picks the field: 1 description, 2 volume, 3 cleaner, 4 start
        // temperature, 5 comments, 6 dose, 7 dump temperature, 8 pass/fail status; any other value
        // does nothing. For example, updateList(1, 2, "40") sets the volume of "Cycle 2". A
        // position past the end throws ArrayIndexOutOfBoundsException.
        MilkingMachineCycleObj milkingMachineCycleObj = (MilkingMachineCycleObj) expandableListDetail1.values().toArray()[fieldId];

        switch (itemType) {
            case 1:
                milkingMachineCycleObj.setCycleDesc(itemText);
                break;
            case 2:
                milkingMachineCycleObj.setVolume(itemText);
                break;
            case 3:
                milkingMachineCycleObj.setCleanser(itemText);
                break;
            case 4:
                milkingMachineCycleObj.setStartTemp(itemText);
                break;
            case 5:
                milkingMachineCycleObj.setComments(itemText);
                break;
            case 6:
                milkingMachineCycleObj.setDose(itemText);
                break;
            case 7:
                milkingMachineCycleObj.setDumpTemp(itemText);
                break;
            case 8:
                // The text is stored as given; getInvestigationStepFiveData recognises only pass,
                // fail or the empty string, in any case.
                milkingMachineCycleObj.setPassFailStatus(itemText);
                break;
        }
    }
    /**
     * Turns each numbered circle into a shortcut. A tap calls Utility.changeScreenListener with
     * that number only if the completed-screen mark, read fresh on every tap, is at least that
     * number. For example, with a mark of 7, circles 1 to 7 respond and 8 to 16 do nothing. Circle
     * 5 gets no listener.
     */
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=1){
                    Utility.changeScreenListener(DHIWashProgram05.this,1);
                }
            }
        });
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=2){
                    Utility.changeScreenListener(DHIWashProgram05.this,2);
                }
            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=3){
                    Utility.changeScreenListener(DHIWashProgram05.this,3);
                }
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=4){
                    Utility.changeScreenListener(DHIWashProgram05.this,4);
                }
            }
        });
        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=6){
                    Utility.changeScreenListener(DHIWashProgram05.this,6);
                }
            }
        });
        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=7){
                    Utility.changeScreenListener(DHIWashProgram05.this,7);
                }
            }
        });
        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=8){
                    Utility.changeScreenListener(DHIWashProgram05.this,8);
                }
            }
        });
        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=9){
                    Utility.changeScreenListener(DHIWashProgram05.this,9);
                }
            }
        });
        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=10){
                    Utility.changeScreenListener(DHIWashProgram05.this,10);
                }
            }
        });
        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=11){
                    Utility.changeScreenListener(DHIWashProgram05.this,11);
                }
            }
        });
        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=12){
                    Utility.changeScreenListener(DHIWashProgram05.this,12);
                }
            }
        });
        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=13){
                    Utility.changeScreenListener(DHIWashProgram05.this,13);
                }
            }
        });
        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=14){
                    Utility.changeScreenListener(DHIWashProgram05.this,14);
                }
            }
        });
        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=15){
                    Utility.changeScreenListener(DHIWashProgram05.this,15);
                }
            }
        });
        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new AppSharedPref(DHIWashProgram05.this).getCompletedScreen()>=16){
                    Utility.changeScreenListener(DHIWashProgram05.this,16);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first.
        super.onBackPressed();
        Intent bckintent = new Intent(DHIWashProgram05.this, DHIEquipmentInspection.class);
        // DHIEquipmentInspection then starts in a cleared task, so it becomes the only activity
        // and pressing back there does not return here.
        bckintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(bckintent);
    }

    @Override
    protected void onDestroy() {
        // Closes the helper behind the writable database opened in initData, before the superclass
        // teardown runs.
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }
}
