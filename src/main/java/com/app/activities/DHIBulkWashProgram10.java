/*
 * Runs screen 10 of a sixteen-circle investigation flow, where the user records wash cycles for
 * two milk tanks in two expandable lists. onCreate sets up the toolbar and then calls initData,
 * which finds the views, decides from DairySingleton whether the screen is read-only, and fills
 * each tank's cycle map from the saved JSON string or with one blank cycle. bindControls then
 * wires the buttons, and checkProgressBarStatus and onClickScreenTexts both read the
 * completed-step count from AppSharedPref. updateListTank1 and updateListTank2 change single
 * fields of a cycle in place. getInvestigationTenData turns both maps into the JSON that is stored
 * in DairySingleton.investigationStepTen and passed to Utility.saveData.
 */
package com.app.activities;

import android.content.Context;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.app.adapters.CustomExpandableListAdapterDHIBulkWashTank1;
import com.app.adapters.CustomExpandableListAdapterDHIBulkWashTank2;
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

/**
 * Both tanks' cycle data lives in two insertion-ordered maps, which are the single source for what
 * the lists show and what is saved; every handler on the screen reads or writes those maps or the
 * shared DairySingleton state.
 */
public class DHIBulkWashProgram10 extends AppActivity {
    CustomSpinnerAdapterIam customAdapter;
    /**
     * These adapters are rebuilt from scratch, never updated, whenever a tank's map changes, so
     * each one points to the adapter currently set on the matching list.
     */
    ExpandableListAdapter expandableListAdapter, expandableListAdapte2;
    private EditText edtLatestBactoscan, edtNoCowsMilked, edtThermoduric, edtMilkProd, edtBulkMilkTemp,
            edtCurVol, edtWhenTempNoted, edtHrs, edtMins, edtComments;
    private Spinner spnrFrequency;
    private String[] spinnerItems = {"Select", "Item 1", "Item 2", "Item 3"};
    private TextView txtSaveAndContinue, txtScreen1, txtScreen2, txtScreen3,
            txtScreen4, txtScreen5, txtScreen6, txtScreen7, txtScreen8, txtScreen9,
            txtScreen10, txtScreen11, txtScreen12, txtScreen13, txtScreen14, txtScreen15,
            txtScreen16, txtAddTest, txtAddTestTanker2;
    private ImageView imageViewHelp;
    private ListView listUserInvites;
    private ExpandableListView expandableListView, expandableListViewTanker2;
    List<String> expandableListTitle, expandableListTitleTanker2;
    /**
     * LinkedHashMap keeps insertion order, so the first cycle added is group 0 in the list, comes
     * first in the saved JSON, and is index 0 for updateListTank1 and updateListTank2.
     */
    HashMap<String, MilkingMachineCycleObj> expandableListDetail1 = new LinkedHashMap<>(),
            expandableListDetail2= new LinkedHashMap<>();//key is cycle name
    /**
     * The writable database is opened in initData and closed in onDestroy.
     */
    private SQLiteDatabase sb;
    /**
     * These hold the number of cycles in each tank's list. Both start at 1 for the first cycle
     * that addDummyData or putDataIntoFields creates, and the add handlers use them to name the
     * next cycle and to cap each tank at five.
     */
    private int cycleCount = 1, cycleCount2 = 1;
    LinearLayout main_lay;
    private DataBaseHelper dataBaseHelper;
    private Utility utility;
            ArrayList<MilkingMachineCycleObj> milkingMachineCycleObjArrayList = new ArrayList<>();
    private int selectedPosition = -1;
    /**
     * The flag is set before the lists' adapters are built and is handed to each adapter, so a
     * locked investigation also gets locked cycle rows; nothing in this class sets it back to
     * false.
     */
    private boolean disableFlag = false;
    private Toolbar toolbar;
    private TextView txtMyFarms;
    private TextView textViewSaveAndExit;
    private ImageView imgDashboard;
    /**
     * initData reads investigationStepTen through the class name, which makes it a static field.
     * The save handler writes it through this instance, and both refer to the same value.
     */
    private DairySingleton dairySingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_bulk_milk_wash_program_10);
        MyApp application = (MyApp) getApplication();
        // Each time the activity is created, a screen view is reported to the app's analytics
        // tracker under the class's simple name.
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(DHIBulkWashProgram10.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        // AppInstance must already hold a selected farm here, or reading farm_name throws before
        // any other setup runs.
        txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));
        setSupportActionBar(toolbar);
        // The default title is hidden and the up arrow is shown. The null check covers the case
        // where no action bar was installed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Order matters here. initData assigns the views and builds the first adapters, and the
        // three calls after it all use those fields.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();

    }

    private

    void checkProgressBarStatus() {
        AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
        int completedStep = appSharedPref.getCompletedScreen();
        // Each branch lists its circles explicitly and repeats the branch before it plus one more
        // circle. Adding a screen therefore means adding a branch and adding a line to every later
        // branch.
        if (completedStep ==11) {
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
        }

        else if (completedStep ==12) {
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
        }
        else if (completedStep ==13) {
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
        }

        else if (completedStep ==14) {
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
        }
        else if (completedStep ==15) {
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
        }
        else if (completedStep ==16) {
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
     * Walks the view tree depth-first from the given view. Every view that is not an EditText,
     * containers included, gets a touch listener that hides the soft keyboard, so tapping outside
     * a text field dismisses it.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    utility.hideVirtualKeyboard(DHIBulkWashProgram10.this);
                    // Returning false leaves the touch unconsumed, so buttons and lists still
                    // receive and handle it after the keyboard is hidden.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Only views already in the tree when this runs are visited. Rows that an adapter
            // creates later are reached only if setupUI is called on them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        imageViewHelp = (ImageView) findViewById(R.id.help);
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        // utility is created before setupUI attaches listeners that call
        // utility.hideVirtualKeyboard.
        utility = new Utility(this);
        setupUI(main_lay);
        dataBaseHelper = new DataBaseHelper(this);
        // sb keeps this writable database for the life of the activity; onDestroy closes it.
        sb = dataBaseHelper.getWritableDatabase();
        textViewSaveAndExit = (TextView) findViewById(R.id.textViewSaveandExit);
        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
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
        txtScreen16= (TextView) findViewById(R.id.textViewScreen16);
        // The first list shows tank 1 cycles and the second shows tank 2 cycles; each gets its
        // adapter from addDummyData or putDataIntoFields.
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        expandableListViewTanker2 = (ExpandableListView) findViewById(R.id.expandableListViewTanker2);
        txtAddTest = (TextView) findViewById(R.id.txtAddTest);
        txtAddTestTanker2 = (TextView) findViewById(R.id.txtAddTestTanker2);
        txtSaveAndContinue = (TextView) findViewById(R.id.txtSaveAndContinue);
        spnrFrequency = (Spinner) findViewById(R.id.spnrFrequency);
        customAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), spinnerItems);
         dairySingleton = DairySingleton.getInstance();
        // Only OLD data can be locked by the checks below. The two branches also differ in how
        // they treat an empty saved string, as traced in each branch.
        if (DairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {

            try {


                // With sync "0", only a status of 2 locks the screen.
                if (DairySingleton.sync.equalsIgnoreCase("0")) {
                    if (DairySingleton.status == 2){
                        disableFlag = true;
                        disableAlltheFields();
                    }
                } else if (DairySingleton.sync.equalsIgnoreCase("1")) {
                    String email = SharedPrefrence.getInstance(DHIBulkWashProgram10.this).getString("email");
                    if (DairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    } else if (!DairySingleton.owner.isEmpty() && !email.equalsIgnoreCase(DairySingleton.owner.toString())) {
                        if (DairySingleton.status == 1) {
                            disableFlag = true;
                            disableAlltheFields();
                        }
                    }
                }



                // An empty string or "{}" means nothing was saved for this step, so each tank
                // starts with one blank cycle. Any other text is parsed as the JSON that
                // getInvestigationTenData writes.
                if (DairySingleton.investigationStepTen.isEmpty() || DairySingleton.investigationStepTen.equalsIgnoreCase("{}")) {
                    addDummyData();

                } else {
                    String data = DairySingleton.investigationStepTen;
                    putDataIntoFields(data);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
        else  if (DairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
            // An empty string matches neither condition in this branch, so nothing is loaded and
            // neither list gets an adapter. Only "{}" produces the blank first cycles here,
            // whereas the OLD branch treats empty and "{}" alike.
            if (!DairySingleton.investigationStepTen.isEmpty() && !DairySingleton.investigationStepTen.equalsIgnoreCase("{}")) {
                String data = DairySingleton.investigationStepTen.toString();
                putDataIntoFields(data);
            } else if (DairySingleton.investigationStepTen.equalsIgnoreCase("{}")) {
                addDummyData();
            }
        }

        // Asks for the soft keyboard once setup finishes. toggleSoftInput flips the keyboard's
        // current state rather than forcing it open.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
    /**
     * Puts the screen into read-only form by relabelling the two bottom actions to Exit and
     * Continue and disabling both add-cycle buttons, so their click handlers no longer fire. The
     * cycle rows themselves are locked only through disableFlag, which the caller sets before
     * calling this.
     */
    private void disableAlltheFields(){
        textViewSaveAndExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Continue  ");
        // If either add button is absent from the layout, the resulting exception is printed and
        // the relabelling above still stands.
        try{
            txtAddTest.setEnabled(false);
            txtAddTestTanker2.setEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts each tank with one blank cycle keyed "Cycle 1" and builds both adapters. The two maps
     * are separate, so the same key in both does not clash. cycleCount and cycleCount2 stay at 1
     * to match this single cycle, so the first add creates "Cycle 2".
     */
    private void addDummyData(){
        MilkingMachineCycleObj milkingMachineCycleObj1 = new MilkingMachineCycleObj("Cycle 1","","","","","","","","");
        MilkingMachineCycleObj milkingMachineCycleObj2 = new MilkingMachineCycleObj("Cycle 1","","","","","","","","");
        expandableListDetail1.put(milkingMachineCycleObj1.getCycleName(),milkingMachineCycleObj1);
        expandableListDetail2.put(milkingMachineCycleObj2.getCycleName(),milkingMachineCycleObj2);
        // The title list is a snapshot of the map's keys in insertion order. It has to be rebuilt
        // whenever the map gains a cycle, because it does not follow later changes.
        expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
        expandableListAdapter = new CustomExpandableListAdapterDHIBulkWashTank1(DHIBulkWashProgram10.this, expandableListTitle, expandableListDetail1, disableFlag);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListTitleTanker2 = new ArrayList<String>(expandableListDetail2.keySet());
        expandableListAdapte2 = new CustomExpandableListAdapterDHIBulkWashTank2(DHIBulkWashProgram10.this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
        expandableListViewTanker2.setAdapter(expandableListAdapte2);

    }

    /**
     * Parses JSON shaped as {"milk_tank":[{"milk_cycle":[...]},{"milk_cycle":[...]}]}, which is
     * the shape getInvestigationTenData produces. Element 0 fills tank 1 and element 1 fills tank
     * 2. Any missing key or malformed text throws to the catch at the end, which prints it and
     * keeps whatever cycles were already put into the maps.
     */
    private void putDataIntoFields(String data) {
        try{

            JSONObject jsonObject = new JSONObject(data);
            String milkTank = jsonObject.getString("milk_tank");
            // milk_tank is read with getString and parsed again, which works whether the value was
            // stored as a nested array or as array text.
            JSONArray jsonArray = new JSONArray(milkTank);
            if (jsonArray.length() > 0) {
                    if (jsonArray.get(0).toString() != null) {
                        String jsonObjectOne = new JSONObject(jsonArray.get(0).toString())
                                .getString("milk_cycle");
                        // The raw cycle array text for tank 1 is logged at error level on every
                        // load.
                        Log.e("data", jsonObjectOne);
                        JSONArray jsonArray1 = new JSONArray(jsonObjectOne);
                        if (jsonArray1.length() > 0) {
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                // Each cycle object is reparsed from its string form, which
                                // accepts both nested objects and object text.
                                JSONObject jsonObject1 = new JSONObject(jsonArray1.get(i).toString());
                                MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj();
                                // Pass takes precedence: when both flags are "1" the status is
                                // pass. When neither is "1", setPassFailStatus is not called and
                                // the status stays as the no-argument constructor leaves it.
                                if (jsonObject1.getString("pass").equalsIgnoreCase("1")) {
                                    milkingMachineCycleObj.setPassFailStatus("pass");
                                } else if (jsonObject1.getString("fail").equalsIgnoreCase("1")) {
                                    milkingMachineCycleObj.setPassFailStatus("fail");
                                }

                                // Every one of these keys must be present. getString throws on a
                                // missing key, which stops loading tank 1 before its adapter is
                                // set.
                                milkingMachineCycleObj.setDose(jsonObject1.getString("dose"));
                                milkingMachineCycleObj.setComments(jsonObject1.getString("comment"));
                                milkingMachineCycleObj.setStartTemp(jsonObject1.getString("temp_start"));
                                milkingMachineCycleObj.setCleanser(jsonObject1.getString("cleanser_sanitiser"));
                                milkingMachineCycleObj.setDumpTemp(jsonObject1.getString("dump_temperature"));
                                milkingMachineCycleObj.setCycleDesc(jsonObject1.getString("cycling_description"));
                                milkingMachineCycleObj.setVolume(jsonObject1.getString("volume"));
                                // Cycle names are not stored in the JSON, so they are rebuilt from
                                // position: the third entry becomes "Cycle 3". This keeps keys
                                // unique, so no map entry is overwritten while loading.
                                milkingMachineCycleObj.setCycleName("Cycle " + (i + 1));


                                // Both branches store the cycle the same way; only cycles after
                                // the first raise cycleCount. Loading three cycles therefore
                                // leaves cycleCount at 3, and the next add creates "Cycle 4".
                                if (i == 0) {
                                    expandableListDetail1.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                                    expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
                                } else {
                                    cycleCount++;
                                    expandableListDetail1.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                                    expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
                                }
                            }
                            // The adapter is built once, after every cycle of tank 1 has been
                            // added. A throw inside the loop skips this, leaving tank 1's list
                            // without an adapter from this call.
                            expandableListAdapter = new CustomExpandableListAdapterDHIBulkWashTank1(DHIBulkWashProgram10.this, expandableListTitle, expandableListDetail1, disableFlag);
                            expandableListView.setAdapter(expandableListAdapter);
                        }
                    }

                // Tank 2 is read only after tank 1 has been handled. If milk_tank holds a single
                // element, get(1) throws and the catch ends parsing, so tank 1 is shown and tank
                // 2's list gets no adapter.
                if (jsonArray.get(1).toString() != null){
                    String jsonObjectOne1 = new JSONObject(jsonArray.get(1).toString())
                            .getString("milk_cycle");
                    Log.e("data", jsonObjectOne1);
                    JSONArray jsonArray1 = new JSONArray(jsonObjectOne1);
                    if (jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject1 = new JSONObject(jsonArray1.get(i).toString());
                            MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj();
                            // This uses the same precedence as tank 1: a pass flag of "1" wins
                            // over a fail flag of "1".
                            if (jsonObject1.getString("pass").equalsIgnoreCase("1")) {
                                milkingMachineCycleObj.setPassFailStatus("pass");
                            } else if (jsonObject1.getString("fail").equalsIgnoreCase("1")) {
                                milkingMachineCycleObj.setPassFailStatus("fail");
                            }

                            milkingMachineCycleObj.setDose(jsonObject1.getString("dose"));
                            milkingMachineCycleObj.setComments(jsonObject1.getString("comment"));
                            milkingMachineCycleObj.setStartTemp(jsonObject1.getString("temp_start"));
                            milkingMachineCycleObj.setCleanser(jsonObject1.getString("cleanser_sanitiser"));
                            milkingMachineCycleObj.setDumpTemp(jsonObject1.getString("dump_temperature"));
                            milkingMachineCycleObj.setCycleDesc(jsonObject1.getString("cycling_description"));
                            milkingMachineCycleObj.setVolume(jsonObject1.getString("volume"));
                            // Names restart at "Cycle 1" for tank 2, which is fine because it has
                            // its own map.
                            milkingMachineCycleObj.setCycleName("Cycle " + (i + 1));

                            if (i == 0) {
                                expandableListDetail2.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                                expandableListTitleTanker2 = new ArrayList<String>(expandableListDetail2.keySet());
                            } else {
                                // This mirrors tank 1: three loaded cycles leave cycleCount2 at 3,
                                // so the five-cycle cap still counts loaded cycles.
                                cycleCount2++;
                                expandableListDetail2.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                                expandableListTitleTanker2 = new ArrayList<String>(expandableListDetail2.keySet());
                            }
                        }
                        // As with tank 1, this runs only when the whole tank 2 loop completes.
                        expandableListAdapte2 = new CustomExpandableListAdapterDHIBulkWashTank2(DHIBulkWashProgram10.this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
                        expandableListViewTanker2.setAdapter(expandableListAdapte2);
                    }
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void bindControls() {
        super.bindControls();
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens help for the bulk milk tank wash program id. The tag recommendation2
                // identifies the dialog inside the fragment manager.
                HelpDialog helpDialog = new HelpDialog();
                Bundle extras2 = new Bundle();
                extras2.putString("HelpId", Constants.HelpId.BULK_MILK_TANK_WASH_PROGRAM);
                helpDialog.setArguments(extras2);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }

        });
        // The date shown is today's date from Utility.getCurrentDate. It is not part of the JSON
        // built by getInvestigationTenData.
        String currentDate = Utility.getCurrentDate();

        TextView txtDate = (TextView) findViewById(R.id.txtDate);

        txtDate.setText(currentDate);
        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current JSON is stored in the shared DairySingleton before leaving, so the
                // next screen, and a later return to this one, see the latest cycles.
                dairySingleton.investigationStepTen = getInvestigationTenData();
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                // Raises the completed step to 10 but never lowers it. A stored 7 becomes 10,
                // while a stored 12 stays 12, so progress already shown further along is kept.
                if (completedStep < 10) {
                    appSharedPref.setCompletedScreen(10);

                }
                // The next screen is started before saveData runs. The save passes step 10 and an
                // empty target, whereas the exit and dashboard handlers pass a screen class name.
                Intent intent = new Intent(DHIBulkWashProgram10.this, DHIBulkMilk11.class);
                startActivity(intent);
                utility.saveData(DHIBulkWashProgram10.this, dairySingleton, 10, dataBaseHelper, getInvestigationTenData(), "");
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // The listener remembers the last expanded group, so expanding a different one
            // collapses it and tank 1 shows at most one open cycle at a time. On the first expand
            // the remembered value is still -1.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    expandableListView.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });

        // adding listener on expandable list view.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Returning false marks the click as not handled, so the list applies its default
            // behaviour.
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        txtAddTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps tank 1 at five cycles: with cycleCount at 4, a tap adds "Cycle 5" and sets
                // the count to 5, and taps after that do nothing. The new name comes from the
                // count, so it stays unique while the count equals the number of cycles in the
                // map.
                if (cycleCount < 5) {
                    cycleCount++;
                    MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj("Cycle " + cycleCount, "", "", "", "", "", "", "", "");
                    expandableListDetail1.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                    // The title list and adapter are rebuilt from the whole map so the new cycle
                    // appears last, in insertion order. Setting a fresh adapter also drops
                    // whatever groups were expanded.
                    expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
                    expandableListAdapter = null;
                    expandableListAdapter = new CustomExpandableListAdapterDHIBulkWashTank1(DHIBulkWashProgram10.this, expandableListTitle, expandableListDetail1, disableFlag);
                    expandableListView.setAdapter(expandableListAdapter);

                }


            }
        });

        //Expandable listview
        expandableListViewTanker2.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Tank 2 has its own remembered group, so opening a cycle in one tank does not
            // collapse a cycle in the other.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    expandableListViewTanker2.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });

        // adding listener on expandable list view.
        expandableListViewTanker2.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // As with tank 1, the click is left to the list's default handling.
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        txtAddTestTanker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tank 2 has the same five-cycle cap as tank 1, counted separately in cycleCount2.
                if (cycleCount2 < 5) {
                    cycleCount2++;
                    MilkingMachineCycleObj milkingMachineCycleObj = new MilkingMachineCycleObj("Cycle " + cycleCount2, "", "", "", "", "", "", "", "");
                    expandableListDetail2.put(milkingMachineCycleObj.getCycleName(), milkingMachineCycleObj);
                    expandableListTitleTanker2 = new ArrayList<String>(expandableListDetail2.keySet());
                    expandableListAdapte2 = null;
                    // The rebuild follows the same steps as tank 1, so tank 2's new cycle appears
                    // last and its expanded groups reset.
                    expandableListAdapte2 = new CustomExpandableListAdapterDHIBulkWashTank2(DHIBulkWashProgram10.this, expandableListTitleTanker2, expandableListDetail2, disableFlag);
                    expandableListViewTanker2.setAdapter(expandableListAdapte2);

                }


            }
        });
        // Saves step 10 and hands saveData the target "OpenInvestigation.class"; Utility.saveData
        // decides what happens next. Unlike Save and Continue, this handler does not update
        // DairySingleton.investigationStepTen or the completed step.
        textViewSaveAndExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    utility.saveData(DHIBulkWashProgram10.this, dairySingleton, 10, dataBaseHelper, getInvestigationTenData(), "OpenInvestigation" + ".class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // This performs the same save as the exit handler, with the target "MainActivity.class".
        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    utility.saveData(DHIBulkWashProgram10.this, dairySingleton, 10, dataBaseHelper, getInvestigationTenData(), "MainActivity" + ".class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Serialises both tank maps into {"milk_tank":[{"milk_cycle":[...]},{"milk_cycle":[...]}]},
     * with tank 1 first and each tank's cycles in insertion order. Each cycle carries pass and
     * fail as "1" or "0" strings plus seven text fields; cycle names are left out and rebuilt by
     * putDataIntoFields. If anything in the try throws, milk_tank is never added and the result is
     * "{}", which initData treats as no saved data.
     */
    private String getInvestigationTenData() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            JSONObject jsonObject4 = new JSONObject();
            JSONArray jsonArray1 = new JSONArray();
            for (Map.Entry<String,MilkingMachineCycleObj> entry : expandableListDetail1.entrySet()) {
                MilkingMachineCycleObj milkingMachineCycleObj = entry.getValue();
                JSONObject jsonObject3 = new JSONObject();

                // Status is compared ignoring case. "Pass" gives pass 1 and fail 0, "Fail" gives 0
                // and 1, and an empty status gives 0 and 0. Any other status leaves both keys out,
                // and reading that cycle back with putDataIntoFields then throws on the missing
                // pass key.
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    jsonObject3.put("pass", "1");
                    jsonObject3.put("fail", "0");
                }
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    jsonObject3.put("pass", "0");
                    jsonObject3.put("fail", "1");
                }
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("")) {
                    jsonObject3.put("pass", "0");
                    jsonObject3.put("fail", "0");
                }


                // These key names are exactly what putDataIntoFields reads, so renaming one here
                // without renaming it there breaks reloading.
                jsonObject3.put("cycling_description", milkingMachineCycleObj.getCycleDesc());
                jsonObject3.put("volume", milkingMachineCycleObj.getVolume());
                jsonObject3.put("dump_temperature", milkingMachineCycleObj.getDumpTemp());
                jsonObject3.put("cleanser_sanitiser", milkingMachineCycleObj.getCleanser());
                jsonObject3.put("temp_start", milkingMachineCycleObj.getStartTemp());
                jsonObject3.put("comment", milkingMachineCycleObj.getComments());
                jsonObject3.put("dose", milkingMachineCycleObj.getDose());


                jsonArray1.put(jsonObject3);
            }
            // Each tank is wrapped in its own object under milk_cycle, which is the level
            // putDataIntoFields reads from each element of milk_tank.
            jsonObject1.put("milk_cycle", jsonArray1);


            JSONArray jsonArray2 = new JSONArray();
            for (Map.Entry<String,MilkingMachineCycleObj> entry : expandableListDetail2.entrySet()) {
                MilkingMachineCycleObj milkingMachineCycleObj = entry.getValue();
                JSONObject jsonobj3 = new JSONObject();

                // Tank 2 uses the same status mapping as tank 1, including omitting both keys for
                // an unrecognised status.
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Pass")) {
                    jsonobj3.put("pass", "1");
                    jsonobj3.put("fail", "0");
                }
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Fail")) {
                    jsonobj3.put("pass", "0");
                    jsonobj3.put("fail", "1");
                }
                if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("")) {
                    jsonobj3.put("pass", "0");
                    jsonobj3.put("fail", "0");
                }


                jsonobj3.put("cycling_description", milkingMachineCycleObj.getCycleDesc());
                jsonobj3.put("volume", milkingMachineCycleObj.getVolume());
                jsonobj3.put("dump_temperature", milkingMachineCycleObj.getDumpTemp());
                jsonobj3.put("cleanser_sanitiser", milkingMachineCycleObj.getCleanser());
                jsonobj3.put("temp_start", milkingMachineCycleObj.getStartTemp());
                jsonobj3.put("comment", milkingMachineCycleObj.getComments());
                jsonobj3.put("dose", milkingMachineCycleObj.getDose());


                jsonArray2.put(jsonobj3);
            }
            jsonObject4.put("milk_cycle", jsonArray2);

            // Array position identifies the tank: index 0 is tank 1 and index 1 is tank 2,
            // matching how putDataIntoFields reads them back.
            jsonArray.put(jsonObject1);
            jsonArray.put(jsonObject4);

            jsonObject2.put("milk_tank", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is returned as text, and the save handlers call this again rather than
        // reusing the value stored in DairySingleton.
        return jsonObject2.toString();
    }


    /**
     * Checks ten text fields in a fixed order and marks only the first empty one with an error, so
     * at most one new error appears per call. It returns true only when none is empty. The first
     * field uses the EmailErrorMessage string; the rest use MandatoryErrorMessage.
     */
    private boolean validatingRequired() {
        String latestBactoscan = edtLatestBactoscan.getText().toString();
        String noCowsMilked = edtNoCowsMilked.getText().toString();
        String thermoduric = edtThermoduric.getText().toString();
        String milkProd = edtMilkProd.getText().toString();
        String bulkMilkTemp = edtBulkMilkTemp.getText().toString();
        String curVol = edtCurVol.getText().toString();
        String whenTempNoted = edtWhenTempNoted.getText().toString();
        String hrs = edtHrs.getText().toString();
        String mins = edtMins.getText().toString();
        String commentsEntered = edtComments.getText().toString();
        String result = "";
        if (latestBactoscan.isEmpty()) {

            result = getResources().getString(R.string.EmailErrorMessage);
            edtLatestBactoscan.setError(result);
        } else if (noCowsMilked.isEmpty()) {
            result = getResources().getString(R.string.MandatoryErrorMessage);
            edtNoCowsMilked.setError(result);
        } else if (thermoduric.isEmpty()) {
            result = getResources().getString(R.string.MandatoryErrorMessage);
            edtThermoduric.setError(result);
        } else if (milkProd.isEmpty()) {
            result = getResources().getString(R.string.MandatoryErrorMessage);
            edtMilkProd.setError(result);
        } else if (bulkMilkTemp.isEmpty()) {
            result = getResources().getString(R.string.MandatoryErrorMessage);
            edtBulkMilkTemp.setError(result);
        } else if (curVol.isEmpty()) {
            result = getResources().getString(R.string.MandatoryErrorMessage);
            edtCurVol.setError(result);
        } else if (whenTempNoted.isEmpty()) {
            result = getResources().getString(R.string.MandatoryErrorMessage);
            edtWhenTempNoted.setError(result);
        } else if (hrs.isEmpty()) {
            result = getResources().getString(R.string.MandatoryErrorMessage);
            edtHrs.setError(result);
        } else if (mins.isEmpty()) {
            result = getResources().getString(R.string.MandatoryErrorMessage);
            edtMins.setError(result);
        } else if (commentsEntered.isEmpty()) {
            result = getResources().getString(R.string.MandatoryErrorMessage);
            edtComments.setError(result);
        }


        // result stays empty only when every field passed, because each failing branch assigns a
        // resource string to it.
        if (result.equalsIgnoreCase("") || result == null) {
            return true;
        } else {
            return false;
        }
    }

    // type: 1 cycle description, 2 volume, 3 cleanser, 4 start temp, 5 comment, 6 dose, 7 dump temp, 8 pass/fail
    public void updateListTank1(int position, int type, String newValue){
        // Finds the cycle by its index in insertion order, the same order as the title list given
        // to tank 1's adapter, and changes one field of that object in place. No adapter is
        // rebuilt, and getInvestigationTenData sees the change because it reads the same object.
        // An index past the last cycle throws ArrayIndexOutOfBoundsException, and a type outside 1
        // to 8 changes nothing.
        MilkingMachineCycleObj oldValueObj = (MilkingMachineCycleObj) expandableListDetail1.values().toArray()[position];

        // Type 8 stores the status text that getInvestigationTenData later compares, ignoring
        // case, against "Pass", "Fail" or empty.
        switch (type){
            case 1:{
                oldValueObj.setCycleDesc(newValue);
                break;
            }
            case 2:{
                oldValueObj.setVolume(newValue);
                break;
            }
            case 3:{
                oldValueObj.setCleanser(newValue);
                break;
            }
            case 4:{
                oldValueObj.setStartTemp(newValue);
                break;
            }
            case 5:{
                oldValueObj.setComments(newValue);
                break;
            }
            case 6:{
                oldValueObj.setDose(newValue);
                break;
            }
            case 7:{
                oldValueObj.setDumpTemp(newValue);
                break;
            }
            case 8:{
                oldValueObj.setPassFailStatus(newValue);
                break;
            }
        }
    }
    public void updateListTank2(int position, int type, String newValue){
        // This works the same way as updateListTank1, using tank 2's map and its own indexes.
        MilkingMachineCycleObj oldValueObj = (MilkingMachineCycleObj) expandableListDetail2.values().toArray()[position];

        switch (type){
            case 1:{
                oldValueObj.setCycleDesc(newValue);
                break;
            }
            case 2:{
                oldValueObj.setVolume(newValue);
                break;
            }
            case 3:{
                oldValueObj.setCleanser(newValue);
                break;
            }
            case 4:{
                oldValueObj.setStartTemp(newValue);
                break;
            }
            case 5:{
                oldValueObj.setComments(newValue);
                break;
            }
            case 6:{
                oldValueObj.setDose(newValue);
                break;
            }
            case 7:{
                oldValueObj.setDumpTemp(newValue);
                break;
            }
            case 8:{
                oldValueObj.setPassFailStatus(newValue);
                break;
            }
        }
    }

    /**
     * Lets the user jump to another screen. Tapping circle n opens it through
     * Utility.changeScreenListener only when the stored completed step is at least n. With a
     * stored 10, circles 1 to 9 respond and 11 to 16 do not. The step is read again on every tap,
     * and this method attaches no listener to circle 10.
     */
    private void onClickScreenTexts() {

        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();
                // Circle 1 responds once the completed step is at least 1.
                if (completedStep >= 1) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 1);
                }
            }
        });
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                if (completedStep >= 2) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 2);
                }

            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                if (completedStep >= 3) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 3);
                }
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();
                if (completedStep >= 4) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 4);
                }

            }
        });
        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();
                if (completedStep >= 5) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 5);
                }

            }
        });
        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();
                if (completedStep >= 6) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 6);
                }
            }
        });
        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                if (completedStep >= 7) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 7);
                }
            }
        });
        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                if (completedStep >= 8) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 8);
                }
            }
        });
        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                if (completedStep >= 9) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 9);
                }
            }
        });
        // Circles beyond 10 respond only after some screen has raised the stored step to that
        // number or higher; this screen itself raises it to 10 at most.
        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                if (completedStep >= 11) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 11);
                }
            }
        });
        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                if (completedStep >= 12) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 12);
                }
            }
        });
        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                if (completedStep >= 13) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 13);
                }
            }
        });
        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                if (completedStep >= 14) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 14);
                }
            }
        });
        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                if (completedStep >= 15) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 15);
                }
            }
        });
        // Circle 16 needs the completed step to reach 16, the highest value checkProgressBarStatus
        // handles.
        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkWashProgram10.this);
                int completedStep = appSharedPref.getCompletedScreen();

                if (completedStep >= 16) {
                    Utility.changeScreenListener(DHIBulkWashProgram10.this, 16);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (sb != null) {
            sb.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, DHIEstimatedCleaning9.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


}
