/*
 * Runs the cleaning-solutions step of a multi-screen investigation form. The step keeps a row of
 * test tabs, and each tab holds five readings that share one set of text inputs. An
 * insertion-ordered map holds one CleaningSolutionObj per tab, keyed by the tab's tag minus one,
 * while curPos, previousPos and type track which tab the inputs show. Switching tabs goes through
 * maintainData, which stores the inputs under the old key and loads the new one. Saved data
 * arrives as a JSON string on a shared singleton, is unpacked into tabs at start, and is rebuilt
 * from the map by getInvestigationStepSixData on each save. The singleton's data type, sync flag,
 * status and owner decide whether the screen is read-only, and numbered step labels show progress
 * in green and jump to steps already reached.
 */
package com.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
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

import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.CleaningSolutionObj;
import com.app.fragments.HelpDialog;
import com.app.helpers.DecimalDigitsInputFilter;
import com.app.helpers.SharedPrefrence;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CleaningSolutions06 extends AppActivity {

    /**
     * The five reading inputs are shared by all tests, and they show only the selected tab's test.
     * Its values reach testCycleDataHash when another tab is chosen or a save runs.
     */
    EditText edtAlkaliWash,edtAcidWash,edtChlorine, edtActiveAlk ,edtSanitizer;
    /**
     * txtScreen1 to txtScreen16 form the numbered step bar. checkProgressBarStatus colours them,
     * and onClickScreenTexts makes the steps already reached clickable.
     */
    private TextView txtAddTest, txtSaveAndContinue,textViewSaveandExit,txtMyFarms,txtScreen1,txtScreen2,txtScreen3,txtScreen4,txtScreen5,txtScreen6,txtScreen7,txtScreen8
            ,txtScreen9,txtScreen10,txtScreen11, txtScreen12,txtScreen13,txtScreen14, txtScreen15, txtScreen16;
    private ListView listUserInvites;
    private DairySingleton dairySingleton;
    private ImageView imgDashboard,imageViewHelp;
    private Toolbar toolbar;
    /**
     * Writable handle opened in initData. The helper that returned it is closed in onDestroy.
     */
    private SQLiteDatabase sb;
    private DataBaseHelper dataBaseHelper;
    /**
     * Mode flag read by the tab click handler. "delete" makes the next maintainData call skip
     * storing the inputs, and maintainData resets it to "save" on every call.
     */
    String type="save";
    private Tracker mTracker;
    /**
     * Next map key to hand out. addTab stores under its current value and then increments it, so
     * keys run "0", "1", "2"... and are never reused after a delete. Each tab's tag equals its key
     * plus one.
     */
    int tagg=0;
    String status = "1";
    LinearLayout main_lay;private Utility utility;
    CustomSpinnerAdapterIam customAdapter;
    private EditText edtCurVol, edtBulkMilkTemp, edtLatestBactoscan, edtThermoduric, edtHrs, edtMins,
            edtWhenTempNoted, edtMilkProd, edtNoCowsMilked, edtComments;
    private ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    private String[] spinnerItems={"Item 1","Item 2","Item 3"};
    private LinearLayout testHeadLay;
    private Spinner spnrFrequency;
    private int cycleCount =1;
    /**
     * Number of tabs currently present. addTab raises it and a confirmed delete lowers it. The Add
     * test button only acts while it is below 3, so that button yields at most three tabs.
     */
    int count =0;
    /**
     * curPos is the one-based tag of the tab whose data the inputs show, so its map key is
     * curPos-1. Starting at 1 means the first tab created (tag 1, key "0") counts as selected.
     * previousPos holds the tab being left during a switch.
     */
    int previousPos =-1,curPos =1;
    /**
     * Insertion-ordered map from key string to test data. getInvestigationStepSixData walks it in
     * this order, so tests are saved in the order they were first added. Re-putting an existing
     * key keeps its original place.
     */
    HashMap<String,CleaningSolutionObj> testCycleDataHash = new LinkedHashMap<>();
    private boolean disableFlag=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics tracker records one screen view, named after this class, each time the
        // activity is created.
        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName(CleaningSolutions06.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        setContentView(R.layout.dhi_cleaning_solutions);

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // initData must run first because it finds every view. bindControls,
        // checkProgressBarStatus and onClickScreenTexts then use those views, including the
        // buttons and the txtScreen labels, and would hit null fields otherwise.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();
        // Toggles the soft keyboard as the screen opens, with SHOW_IMPLICIT as the show flag and
        // no hide flags.
        InputMethodManager im =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    }

    /* To check Green circle status */
    private void checkProgressBarStatus() {
        // The stored completed-screen count picks one branch below. Each branch paints labels 2 up
        // to that count green with white text; for example, 9 colours screens 2 to 9. Counts below
        // 7 or above 16 change nothing, and label 1 is never recoloured here.
        int completeScrenNumber=new AppSharedPref(CleaningSolutions06.this).getCompletedScreen();
        if(completeScrenNumber==7)
        {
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
        }
        else  if(completeScrenNumber==8) {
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
        }
        else  if(completeScrenNumber==9) {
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
        }
        else  if(completeScrenNumber==10) {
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
        }
        else  if(completeScrenNumber==11) {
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
        else  if(completeScrenNumber==12) {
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
        else  if(completeScrenNumber==13) {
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
        else  if(completeScrenNumber==14) {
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
        else  if(completeScrenNumber==15) {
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
        else  if(completeScrenNumber==16) {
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

    /* To hide keyboard on screen touch*/
    public void setupUI(View view) {
        // Every view that is not an EditText gets a listener that hides the keyboard on touch.
        // Tapping outside an input dismisses the keyboard, while taps inside inputs keep it open.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    utility.hideVirtualKeyboard(CleaningSolutions06.this);
                    // Returning false leaves the touch unconsumed, so the view's own click or
                    // scroll handling still runs after the keyboard is hidden.
                    return false;
                }
            });
        }
        // The recursion covers the whole subtree, but only the views present at call time. Tabs
        // inflated later by addTab get no listener from this pass.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
    /**
     * Finds the views and opens the database, then fills the tabs from the singleton's saved
     * step-six JSON and applies the read-only rules. It runs from onCreate before any listener
     * exists.
     */
    public void initData() {
        super.initData();
        imageViewHelp = (ImageView)findViewById(R.id.help);
        utility=new Utility(CleaningSolutions06.this);
        main_lay=  (LinearLayout)findViewById(R.id.main_lay);
        setupUI(main_lay);
        imgDashboard=(ImageView)findViewById(R.id.imgDashboard);
        dataBaseHelper = new DataBaseHelper(this);
        // The writable database is kept in sb. The helper itself is what each utility.saveData
        // call receives.
        sb= dataBaseHelper.getWritableDatabase();
        textViewSaveandExit = (TextView)findViewById(R.id.textViewSaveandExit);
        txtSaveAndContinue=(TextView)findViewById(R.id.txtNext);
        // The toolbar label shows the selected farm's name as formatted by Utility.getCurrentFarm.
        // AppInstance's selectedFarm must already be set when this screen opens.
        txtMyFarms=(TextView)findViewById(R.id.txtMyFarms);txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));

        // All five inputs get the same DecimalDigitsInputFilter(5,1). setFilters replaces the
        // whole filter array, so any filters set in the layout are dropped.
        edtAlkaliWash = (EditText)findViewById(R.id.edtAlkaliWash);edtAlkaliWash.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,1)});
        edtChlorine = (EditText) findViewById(R.id.edtChlorine); edtChlorine.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,1)});
        edtActiveAlk = (EditText) findViewById(R.id.edtActiveAlk); edtActiveAlk.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,1)});
        edtAcidWash = (EditText)findViewById(R.id.edtAcidWash); edtAcidWash.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,1)});
        edtSanitizer = (EditText)findViewById(R.id.edtSanitizer); edtSanitizer.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,1)});
        txtAddTest = (TextView) findViewById(R.id.txtAddTest);

        testHeadLay = (LinearLayout) findViewById(R.id.testHeadLay);

        txtScreen1= (TextView)findViewById(R.id.textViewScreen1);
        txtScreen2= (TextView)findViewById(R.id.textViewScreen2);
        txtScreen3= (TextView)findViewById(R.id.textViewScreen3);
        txtScreen4= (TextView)findViewById(R.id.textViewScreen4);
        txtScreen5= (TextView)findViewById(R.id.textViewScreen5);
        txtScreen6= (TextView)findViewById(R.id.textViewScreen6);
        txtScreen7= (TextView)findViewById(R.id.textViewScreen7);
        txtScreen8= (TextView)findViewById(R.id.textViewScreen8);
        txtScreen9= (TextView)findViewById(R.id.textViewScreen9);
        txtScreen10= (TextView)findViewById(R.id.textViewScreen10);
        txtScreen11= (TextView)findViewById(R.id.textViewScreen11);
        txtScreen12= (TextView)findViewById(R.id.textViewScreen12);
        txtScreen13= (TextView)findViewById(R.id.textViewScreen13);
        txtScreen14= (TextView)findViewById(R.id.textViewScreen14);
        txtScreen15= (TextView)findViewById(R.id.textViewScreen15);
        txtScreen16= (TextView)findViewById(R.id.textViewScreen16);

        // The singleton carries the data type, the saved step-six JSON, the sync flag, the status
        // and the owner that the branches below read.
        dairySingleton=DairySingleton.getInstance();
        // The "OLD" branch loads data and then applies the read-only checks; the "NEW" branch only
        // loads data. Any other value adds no tab at all.
        if(dairySingleton.dairyDataType.equalsIgnoreCase("OLD"))
        {
            try {
                // Saved data is used unless it is empty or the literal "{}". Otherwise one blank
                // test is added, so the inputs have a tab behind them.
                if(!dairySingleton.investigationStepSix.isEmpty() && !dairySingleton.investigationStepSix.equalsIgnoreCase("{}")){
                    putDataIntoFields(dairySingleton.investigationStepSix);
                }
                else
                {
                    CleaningSolutionObj cleaningSolutionObj=new CleaningSolutionObj();
                    addTab(cleaningSolutionObj);
                }
                // The read-only rules depend on the sync flag. With "0", only status 2 locks the
                // screen. With "1", status 2 locks it, and so does status 1 when an owner is set
                // and differs, ignoring case, from the email stored in preferences. Any other sync
                // value leaves the screen editable.
                if(dairySingleton.sync.equalsIgnoreCase("0")){
                    if (dairySingleton.status == 2) {
                        // Status 2: hide the delete buttons and make the screen read-only
                        disableFlag=true;
                        // Besides disabling the inputs, this hides the delete crosses, as
                        // disableAlltheFields does too.
                        for (int i = 0; i < testHeadLay.getChildCount(); i++) {
                            LinearLayout linearLayout = ((LinearLayout) testHeadLay.getChildAt(i));
                            ImageView cross = (ImageView)linearLayout.findViewById(R.id.cross);
                            previousPos=curPos;
                            cross.setVisibility(View.GONE);
                        }
                        // Also relabels the buttons and disables the inputs and Add test. The
                        // surrounding catch prints and swallows any failure and keeps whatever was
                        // already set up.
                        disableAlltheFields();
                    }
                }
                else if(dairySingleton.sync.equalsIgnoreCase("1")){
                    // Read-only when status is 2, or when status is 1 and the signed-in user is not the owner
                    String email = SharedPrefrence.getInstance(this).getString("email");
                    if (dairySingleton.status == 2) {
                        disableAlltheFields();
                    }
                    else if (!dairySingleton.owner.isEmpty() && !email.equalsIgnoreCase(dairySingleton.owner.toString())) {
                        if (dairySingleton.status == 1) {
                            disableAlltheFields();
                        }
                    }
                }

            }
            catch (Exception e){ e.printStackTrace();}
        }
        else if(dairySingleton.dairyDataType.equalsIgnoreCase("NEW"))
        {
            // No try/catch wraps this branch, unlike the "OLD" one. An empty string adds no tab,
            // because only an exact "{}" leads to the blank test.
            if(!dairySingleton.investigationStepSix.isEmpty() && !dairySingleton.investigationStepSix.equalsIgnoreCase("{}"))
            {
                putDataIntoFields(dairySingleton.investigationStepSix);
            }
            // No saved data yet: start with one empty test
            else if(dairySingleton.investigationStepSix.equalsIgnoreCase("{}")){
                CleaningSolutionObj cleaningSolutionObj=new CleaningSolutionObj();
                addTab(cleaningSolutionObj);
            }
        }
    }

    /* To disable all fields */
    private void disableAlltheFields() {
        // Relabels the two buttons but keeps their click handlers, and hides every delete cross.
        // The test tabs stay clickable, so other tests can still be viewed.
        textViewSaveandExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Continue  ");
        edtChlorine.setEnabled(false);
        edtAcidWash.setEnabled(false);
        edtSanitizer.setEnabled(false);
        edtAlkaliWash.setEnabled(false);
        edtActiveAlk.setEnabled(false);
        // Disabling Add test keeps the number of tabs fixed. Switching tabs still runs
        // maintainData, so the shown values keep moving between the map and the disabled inputs.
        txtAddTest.setEnabled(false);
        for (int i = 0; i < testHeadLay.getChildCount(); i++) {
            testHeadLay.getChildAt(i).findViewById(R.id.cross).setVisibility(View.GONE);
        }
    }

    /* To Set data to fields */
    private void putDataIntoFields(String data) {
        try {
            // Expects {"cleaning_solution": [ {...}, ... ]}. The array is read as a string and
            // parsed again, so the value must be a JSON array or its text. A missing key throws,
            // and the catch keeps the tabs added before the failure.
            JSONObject jsonObject = new JSONObject(data);
            String cowMilkingData = jsonObject.getString("cleaning_solution");
            JSONArray jsonArray = new JSONArray(cowMilkingData);
            if(jsonArray.length()>0)
            {
                // An empty array adds no tab, which leaves the tab row empty.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());

                    String alkali_ph_level = jsonObject1.getString("alkali_ph_level");
                    String wash_active = jsonObject1.getString("wash_active");
                    String chlorine_level = jsonObject1.getString("chlorine_level");
                    String acid_ph_level = jsonObject1.getString("acid_ph_level");
                    String sanitiser_ph_level = jsonObject1.getString("sanitiser_ph_level");
                    // The arguments follow the order the save handlers use when reading the
                    // inputs: alkali, sanitiser, acid, chlorine, active alkalinity. Keeping the
                    // same order keeps each value in its own field after a reload.
                    addTab(new CleaningSolutionObj(alkali_ph_level, sanitiser_ph_level, acid_ph_level, chlorine_level, wash_active));
                    // curPos stays 1 while loading, so this always reads key "0", and the inputs
                    // end up showing the first test. That matches the dark-blue first tab. For
                    // three saved tests, addTab fills keys "0" to "2" and the inputs are set from
                    // key "0" three times.
                    CleaningSolutionObj cleaningSolutionObj =testCycleDataHash.get(""+(curPos-1));
                    edtChlorine.setText(cleaningSolutionObj.getChlorine());
                    edtAcidWash.setText(cleaningSolutionObj.getAcidWash());
                    edtSanitizer.setText(cleaningSolutionObj.getAcidSanitiser());
                    edtAlkaliWash.setText(cleaningSolutionObj.getAlkaliWash());
                    edtActiveAlk.setText(cleaningSolutionObj.getActiveAlkalinity());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wires the help icon, the two save buttons, the dashboard icon and Add test. It must run
     * after initData because every view it touches is found there.
     */
    public void bindControls() {
        super.bindControls();
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                // The help dialog picks its content from the HelpId argument. The tag string only
                // names the fragment transaction.
                bundle.putString("HelpId", Constants.HelpId.MILKING_MACHINE_CLEANING_SOLUTIONS);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");

            }
        });
        // Save and continue stores the shown inputs, puts the JSON on the singleton, raises the
        // completed-screen mark and opens the next step.
        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strAlkaine = edtAlkaliWash.getText().toString();
                String strSanitizer = edtSanitizer.getText().toString();
                String strAcidWash = edtAcidWash.getText().toString();
                String strChlorine = edtChlorine.getText().toString();
                String strActiveAlac =edtActiveAlk.getText().toString();

                CleaningSolutionObj formObj = new CleaningSolutionObj(strAlkaine,strSanitizer,strAcidWash,strChlorine,strActiveAlac);
                // The shown inputs must be written back under the selected key first, or the last
                // edits on the current tab would be missing from the JSON. Other tabs were already
                // stored when the user switched away from them.
                testCycleDataHash.put(""+(curPos-1),formObj);

                /* To check update Green status*/
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                // Writing the JSON to the singleton makes it available in memory to later screens,
                // separately from the database write below.
                dairySingleton.investigationStepSix = getInvestigationStepSixData();
                 int completeScrenNumber=appSharedPref.getCompletedScreen();
                 // The mark only rises, so coming back here from a later step does not lower
                 // progress; for example, 9 stays 9 while 4 becomes 6.
                 if(completeScrenNumber<6)
                     appSharedPref.setCompletedScreen(6);
                // startActivity only queues the new screen, so the saveData call below still runs
                // in this handler.
                Intent intent =new Intent(CleaningSolutions06.this,DHICipAssessmentSolutions07.class);
                startActivity(intent);
                // saveData receives step index 6 and an empty destination string. The JSON is
                // rebuilt here and matches what was just put on the singleton.
                utility.saveData(CleaningSolutions06.this,dairySingleton,6,dataBaseHelper,getInvestigationStepSixData(),"");


            }
        });

        // New tests start blank. With three tabs already present, the click does nothing and shows
        // no message.
        txtAddTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(count<3) {
                    CleaningSolutionObj obj =new CleaningSolutionObj();
                    addTab(obj);
                }
            }
        });

        /* To save data*/
        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Save and exit does the same capture as Save and continue, but without the
               // progress mark or the singleton update. It passes the string
               // "OpenInvestigation.class" as the destination, and any exception is printed and
               // swallowed.
               try{
                   String strAlkaine = edtAlkaliWash.getText().toString();
                   String strSanitizer = edtSanitizer.getText().toString();
                   String strAcidWash = edtAcidWash.getText().toString();
                   String strChlorine = edtChlorine.getText().toString();
                   String strActiveAlac =edtActiveAlk.getText().toString();
                   CleaningSolutionObj formObj = new CleaningSolutionObj(strAlkaine,strSanitizer,strAcidWash,strChlorine,strActiveAlac);
                   testCycleDataHash.put(""+(curPos-1),formObj);
                   utility.saveData(CleaningSolutions06.this,dairySingleton,6,dataBaseHelper,getInvestigationStepSixData(),"OpenInvestigation.class");
               }
               catch (Exception e){
                   e.printStackTrace();
               }
            }
        });

        /* To goto dashboard*/
        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dashboard icon saves the same way but passes "MainActivity.class" as the
                // destination string.
                try{
                    String strAlkaine = edtAlkaliWash.getText().toString();
                    String strSanitizer = edtSanitizer.getText().toString();
                    String strAcidWash = edtAcidWash.getText().toString();
                    String strChlorine = edtChlorine.getText().toString();
                    String strActiveAlac =edtActiveAlk.getText().toString();
                    CleaningSolutionObj formObj = new CleaningSolutionObj(strAlkaine,strSanitizer,strAcidWash,strChlorine,strActiveAlac);
                    testCycleDataHash.put(""+(curPos-1),formObj);
                    utility.saveData(CleaningSolutions06.this,dairySingleton,6,dataBaseHelper,getInvestigationStepSixData(),"MainActivity.class");
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The date label is set once, when the controls are bound.
        TextView textViewDate = ((TextView)findViewById(R.id.txtDate));
        textViewDate.setText(Utility.getCurrentDate());
    }

    /**
     * Builds {"cleaning_solution":[...]} with one object per map entry, in insertion order. Map
     * keys are not written, so gaps left by deleted tests disappear. putDataIntoFields reads the
     * same five field names back, so the two methods must change together.
     */
    private String getInvestigationStepSixData() {
        JSONObject cleaningSolution = null;
        try {
            cleaningSolution=new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Only the values are read, so an entry stored for a tab that got no view (past the
            // fifth) is still written.
            for (Map.Entry<String, CleaningSolutionObj> entry : testCycleDataHash.entrySet()) {
                CleaningSolutionObj value = entry.getValue() ;
                JSONObject jsonObject1 = new JSONObject();

                    // These field names are the stored format: alkali wash is alkali_ph_level,
                    // active alkalinity is wash_active, and sanitiser is sanitiser_ph_level.
                    jsonObject1.put("alkali_ph_level",value.getAlkaliWash());
                    jsonObject1.put("wash_active",value.getActiveAlkalinity());
                    jsonObject1.put("chlorine_level", value.getChlorine());
                    jsonObject1.put("acid_ph_level", value.getAcidWash());
                    jsonObject1.put("sanitiser_ph_level",value.getAcidSanitiser());

                    jsonArray.put(jsonObject1);

            }
            // The array is put as a JSONArray, so it nests directly in the output.
            // putDataIntoFields reads it back with getString, which coerces it to text, and then
            // reparses it.
            cleaningSolution.put("cleaning_solution",jsonArray);
        }catch (Exception e){
            e.printStackTrace();
        }
        // If a put above throws, the catch skips putting the array, and the result is "{}".
        return cleaningSolution.toString();
    }



    /**
     * Builds the delete confirmation for one tab but does not show it. iv is that tab's cross,
     * whose tag equals the tab's tag, and testTab is its label, used to find the view's current
     * index.
     */
    private AlertDialog AskOption(final View iv, final TextView testTab)
    {
        return new AlertDialog.Builder(this)
                // set title and message
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete this test?")

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    // On confirm, stores the shown inputs, drops the tab's map entry and view,
                    // renumbers the rest, then clicks each remaining tab so the inputs end on the
                    // last one.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Stores the shown test's fields before the tabs are reloaded.
                        maintainData(curPos,curPos,"save");
                        status = "2";
                        // Each pass sets curPos to the deleted tab's tag. That is why previousPos
                        // points at the deleted tab when the tabs are clicked below. The cross
                        // looked up here is not used.
                        for (int i = 0; i < testHeadLay.getChildCount(); i++) {
                            ImageView cross = (ImageView) testHeadLay.findViewById(R.id.cross);
                            previousPos=curPos;
                            curPos=(int) iv.getTag();
                        }
                        Gson gson = new Gson();
                        Log.e("count",""+ count);
                        // The cross tag minus one is the deleted test's map key, because addTab
                        // tags each tab with its key plus one.
                        int id=Integer.parseInt(iv.getTag().toString())-1;
                        Log.e("iddd",""+ id);Log.e("iddd",""+ curPos);
                        Log.e("testCycleDataHash",""+ gson.toJson(testCycleDataHash));
                        testCycleDataHash.remove(""+id);
                        // The view index comes from the label, not the tag, because tags keep
                        // growing while labels are renumbered. Example: with tags 1, 2 and 3,
                        // deleting tag 2 leaves tag 3 labelled "Test 2" at index 1; deleting that
                        // tab removes key "2" and view index 1. Only labels containing 1, 2 or 3
                        // are handled, which matches the three-tab limit of Add test.
                        if(testTab.getText().toString().contains("1"))
                        {
                            id=0;
                        }
                        else if(testTab.getText().toString().contains("2"))
                        {
                            id=1;
                        }
                        else if(testTab.getText().toString().contains("3"))
                        {
                            id=2;
                        }
                        testHeadLay.removeViewAt(id);
                        // Keeps count equal to the number of tabs, so Add test works again and new
                        // labels continue the numbering.
                        count--;
                        Log.e("child count 111dsa",""+testCycleDataHash.entrySet());
                        for (int i = 0; i < testHeadLay.getChildCount(); i++) {
                            LinearLayout linearLayout = ((LinearLayout) testHeadLay.getChildAt(i));
                            TextView tv = (TextView) linearLayout.getChildAt(0);
                            ImageView cross  = (ImageView) linearLayout.findViewById(R.id.cross);
                            previousPos=curPos;
                            curPos=(int) iv.getTag();

                            // Relabels the tabs 1, 2, ... in view order so labels always match
                            // positions, which the label-to-index mapping above relies on.
                            tv.setText("Test "+(i+1));
                            Log.e("wwww",""+ testHeadLay.getChildCount());
                            // When a single tab is left, its cross is hidden, so the last test
                            // cannot be deleted.
                            if(testHeadLay.getChildCount()==1)
                                cross.setVisibility(View.GONE);
                            // "delete" makes the click's first maintainData call skip storing the
                            // inputs under previousPos, which still names the deleted tab. Storing
                            // there would put the removed key back into the map and into the saved
                            // JSON. maintainData resets type, so it is set again before each
                            // click.
                            type = "delete";
                            // Clicking every tab in turn leaves the last one selected in dark
                            // blue, with its values in the inputs. Example: with tags 1 and 3
                            // left, the first click loads key "0", and the second stores key "0"
                            // and loads key "2".
                            tv.performClick();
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

    /* To add tab on click of Add test button*/
    public void addTab(final  CleaningSolutionObj cleaningSolutionObj) {
        // Stores the test under the next unused key before any view exists, so the data is kept
        // even if no view is added below. count and tagg then advance, and tagg's new value
        // becomes the tab's tag, one more than its key.
        testCycleDataHash.put(""+tagg,cleaningSolutionObj);
        count++;
        tagg++;
        View child = getLayoutInflater().inflate(R.layout.dhi_test_layout, null);
        final TextView testTab = (TextView)child.findViewById(R.id.testTab);
       final ImageView cross = (ImageView)child.findViewById(R.id.cross);
        testTab.setTag(tagg);
        cross.setTag(tagg);
        // Only the first tab starts dark blue. Later tabs keep the layout's default colour until
        // clicked, and adding a tab does not switch the inputs to it.
        if(count==1)
        {
            testTab.setBackgroundColor(ContextCompat.getColor(this,R.color.darkblue));

        }
        // The label uses count, the tab's position in the row, rather than its tag, so after
        // deletions a new tab still gets the next number in sequence.
        testTab.setText("Test "+count);
        // Each cross opens its own confirmation, bound to this tab's label.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskOption(v,testTab).show();

            }
        });
        // Switching tabs: every pass sets a tab to light blue and updates previousPos and curPos,
        // but only the first pass sees a real change. Example: with curPos 1 and tag 3 tapped,
        // pass one stores the inputs under key "0" and loads key "2"; later passes store and
        // reload key "2" with unchanged values.
        testTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < testHeadLay.getChildCount(); i++) {
                    LinearLayout linearLayout = ((LinearLayout) testHeadLay.getChildAt(i));
                    TextView tv = (TextView) linearLayout.getChildAt(0);
                    TextView test = (TextView) v;
                    previousPos=curPos;
                    curPos=(int) v.getTag();
                    tv.setBackgroundColor(ContextCompat.getColor(CleaningSolutions06.this,R.color.lightblue));
                    maintainData(previousPos,curPos,type);
                }
                // Set after the loop, so the tapped tab is the only dark-blue one.
                v.setBackgroundColor(ContextCompat.getColor(CleaningSolutions06.this,R.color.darkblue));

            }
        });
        // Tabs beyond the fifth get a map entry and a count but no view. Add test stops at three,
        // so only putDataIntoFields can add more tabs than that.
        if(count<=5) {
            testHeadLay.addView(child);
            // A lone tab has its cross hidden so that one test always remains. With two or more
            // tabs, every cross is shown again, including the first tab's.
            if(testHeadLay.getChildCount()==1) {
                cross.setVisibility(View.GONE);
            }
            else
            {
                for (int i = 0; i < testHeadLay.getChildCount(); i++) {
                    LinearLayout linearLayout = ((LinearLayout) testHeadLay.getChildAt(i));
                    ImageView cross1 = (ImageView) linearLayout.findViewById(R.id.cross);
                    previousPos=curPos;
                    cross1.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Moves data between the inputs and the map. In "save" mode the inputs are stored under
     * fromPos-1; then the entry at toPos-1 is loaded into the inputs. toPos must be the tag of a
     * tab still in the map, or the lookup returns null and the setText calls throw.
     */
    public void maintainData(int fromPos, int toPos,String mode) {
        if(mode.equalsIgnoreCase("save")) {
            String strAlkaine = edtAlkaliWash.getText().toString();
            String strSanitizer = edtSanitizer.getText().toString();
            String strAcidWash = edtAcidWash.getText().toString();
            String strChlorine = edtChlorine.getText().toString();
            String strActiveAlac =edtActiveAlk.getText().toString();
            CleaningSolutionObj formObj = new CleaningSolutionObj(strAlkaine,strSanitizer,strAcidWash,strChlorine,strActiveAlac);
            // Storing replaces the whole object for that key, and LinkedHashMap keeps the key's
            // original position.
            testCycleDataHash.put(""+(fromPos-1),formObj);
        }
        CleaningSolutionObj cleaningSolutionObj =testCycleDataHash.get(""+(toPos-1));
        edtAlkaliWash.setText(cleaningSolutionObj.getAlkaliWash());
        edtChlorine.setText(cleaningSolutionObj.getChlorine());
        edtActiveAlk.setText(cleaningSolutionObj.getActiveAlkalinity());
        edtAcidWash.setText(cleaningSolutionObj.getAcidWash());
        edtSanitizer.setText(cleaningSolutionObj.getAcidSanitiser());
        // Resetting here makes "delete" last for exactly one call.
        type = "save";
    }



    /**
     * Makes each step label jump to its step only once the stored completed-screen count has
     * reached it. The count is read again on each tap, so progress saved in the meantime counts.
     * Label 6 gets no listener, so tapping it does nothing.
     */
    private void onClickScreenTexts(){
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                // Screen 1 opens once the count is at least 1; with a count of 0 the tap does
                // nothing.
                if(completeScrenNumber>=1)
                    Utility.changeScreenListener(CleaningSolutions06.this,1);
            }
        });
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=2)
                    Utility.changeScreenListener(CleaningSolutions06.this,2);
            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=3)
                    Utility.changeScreenListener(CleaningSolutions06.this,3);
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=4)
                    Utility.changeScreenListener(CleaningSolutions06.this,4);
            }
        });
        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=5)
                    Utility.changeScreenListener(CleaningSolutions06.this,5);
            }
        });
        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=7)
                    Utility.changeScreenListener(CleaningSolutions06.this,7);
            }
        });
        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=8)
                    Utility.changeScreenListener(CleaningSolutions06.this,8);
            }
        });
        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=9)
                    Utility.changeScreenListener(CleaningSolutions06.this,9);
            }
        });
        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=10)
                    Utility.changeScreenListener(CleaningSolutions06.this,10);
            }
        });
        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=11)
                    Utility.changeScreenListener(CleaningSolutions06.this,11);
            }
        });
        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=12)
                    Utility.changeScreenListener(CleaningSolutions06.this,12);
            }
        });
        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=13)
                    Utility.changeScreenListener(CleaningSolutions06.this,13);
            }
        });
        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=14)
                Utility.changeScreenListener(CleaningSolutions06.this,14);

            }
        });
        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=15)
                Utility.changeScreenListener(CleaningSolutions06.this,15);

            }
        });
        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref=new AppSharedPref(CleaningSolutions06.this);
                int completeScrenNumber=appSharedPref.getCompletedScreen();
                if(completeScrenNumber>=16)
                Utility.changeScreenListener(CleaningSolutions06.this,16);
            }
        });
    }

    /**
     * super.onBackPressed finishes this activity. The wash-program step is then started as the
     * root of a fresh task, because CLEAR_TASK with NEW_TASK removes every other activity from the
     * task. Nothing on this screen is saved on this path.
     */
    public void onBackPressed() {
        super.onBackPressed();
        final Intent intent3 = new Intent(CleaningSolutions06.this, DHIWashProgram05.class);
        startActivity(intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void onDestroy() {
        // Closing the helper also closes the sb database it returned. The null check covers a
        // destroy that happens before initData ran.
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }
}
