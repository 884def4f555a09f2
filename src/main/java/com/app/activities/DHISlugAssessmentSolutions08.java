/*
 * Drives step eight of a multi-screen investigation form: slug-wash questions as yes/no radio
 * pairs, two decimal text fields, five receiver-volume checkboxes, and an "other" answer with free
 * text. onCreate runs initData to bind views and open the database, then bindControls to restore
 * earlier answers and attach handlers, then paints the progress circles and wires circle
 * navigation. Answers are shared with the other screens through the static
 * DairySingleton.investigationStepEight string, which holds a flat JSON object of "1"/"0" flags
 * and text. putDataIntoFields reads that JSON into the views, and getInvestigationStepEightData
 * builds it back from the views. The second result is passed to Utility.saveData with step number
 * 8 on continue, save-and-exit and dashboard taps.
 */
package com.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.MilkingMachineCycleObj;
import com.app.fragments.HelpDialog;
import com.app.helpers.DecimalDigitsInputFilter;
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

import org.json.JSONObject;

/**
 * Extends AppActivity and overrides its initData and bindControls hooks, calling the superclass
 * version first in each. onCreate calls them itself, in a fixed order, rather than leaving them to
 * the superclass.
 */
public class DHISlugAssessmentSolutions08 extends AppActivity {

    private String[] spinnerItems = {"Item 1", "Item 2", "Item 3"};

    CustomSpinnerAdapterIam customAdapter ;
    ExpandableListAdapter expandableListAdapter;
    private ExpandableListView expandableListView;
    List<String> expandableListTitle;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating this map gives entries back in the
     * order they were added.
     */
    HashMap<String, MilkingMachineCycleObj> expandableListDetail1 = new LinkedHashMap<String, MilkingMachineCycleObj>();
    private int cycleCount = 1;
    private Utility utility;
    private DairySingleton dairySingleton;
    private DataBaseHelper dataBaseHelper;
    /**
     * Writable connection opened in initData through dataBaseHelper. The helper is closed in
     * onDestroy, so the connection lives exactly as long as this activity.
     */
    private SQLiteDatabase sb;
    ArrayList<MilkingMachineCycleObj> milkingMachineCycleObjArrayList = new ArrayList<MilkingMachineCycleObj>();
    private ImageView imgDashboard;
    private TextView textViewSaveandExit;

    private TextView txtMyFarms;
    private TextView txtSaveAndContinue;
    private TextView txtAddTest;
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
     * Each question is a RadioGroup plus its yes and no buttons. The group listeners in
     * bindControls copy the choice into the string flags below. The saved JSON reads the buttons'
     * isChecked state directly, so what is stored always matches what is on screen.
     */
    private RadioGroup rgAirInjek;
    private RadioButton rgAirInjekYes;
    private RadioButton rgAirInjekNo;
    private EditText edtSlugWash;
    private EditText edtSlugSpeed;
    private RadioGroup rgWellAir;
    private RadioButton rgWellAirYes;
    private RadioButton rgWellAirNo;
    private RadioGroup rgInstant;
    private RadioButton rgInstantYes;
    private RadioButton rgInstantNo;
    private RadioGroup rgturn;
    private RadioButton rgturnYes;
    private RadioButton rgturnNo;
    private Spinner spnrFrequency;
    private RadioGroup rgSlugAction;
    private RadioButton rgSlugActionYes;
    private RadioButton rgSlugActionNo;
    private RadioGroup rgGoodStrong;
    private RadioButton rgGoodStrongYes;
    private RadioButton rgGoodStrongNo;
    private RadioGroup rgswirl;
    private RadioButton rgswirlYes;
    private RadioButton rgswirlNo;
    private RadioGroup rgOther;
    private RadioButton rgOtherYes;
    private RadioButton rgOtherNo;
    private EditText edtOther;
    private EditText edtComments;
    /**
     * These five receiver-volume options are checkboxes, not a radio group, so more than one may
     * be ticked. Each maps to its own JSON key and is saved as "1" or "0".
     */
    private CheckBox rgonebythreeless;
    private CheckBox rgtwobythree;
    private CheckBox rgonebythree;
    private CheckBox rggreatertwobythree;
    private CheckBox rgonebytwofull;
    private Toolbar toolbar;
    LinearLayout main_lay;
    private ListView listUserInvites;
    private ImageView imageViewHelp;
    /**
     * Flag pairs hold "1"/"0" once the matching group's listener fires, and stay "" until then.
     * They are not used to build the saved JSON, which is taken from the buttons.
     */
    private String injector_yes = "";
    private String injector_no = "";
    private String after_turn_yes = "";
    private String after_turn_no = "";
    private String instant_after_turn_yes = "";
    private String instant_after_turn_no = "";
    private String before_turn_yes = "";
    private String before_turn_no = "";
    private String little_no_action_yes = "";
    private String little_no_action_no = "";
    private String good_action_yes = "";
    private String good_action_no = "";
    private String little_action_yes = "";
    private String little_action_no = "";
    private String other_yes = "";
    private String other_no = "";
    private EditText edtHrs;
    private EditText edtMins;
    private EditText edtBulkMilkTemp;
    private EditText edtCurVol;
    private EditText edtLatestBactoscan;
    private EditText edtMilkProd;
    private EditText edtNoCowsMilked;
    private EditText edtThermoduric;
    private EditText edtWhenTempNoted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findViewById call in initData, or every lookup
        // returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_slug_assessment);
        // Sends one screen-view hit to the app's analytics tracker, named by this class's simple
        // name.
        Tracker mTracker = ((MyApp) getApplication()).getDefaultTracker();
        mTracker.setScreenName(DHISlugAssessmentSolutions08.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The toolbar becomes the action bar. Its title is hidden, and the home/up arrow is shown.
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Order matters: initData fills the view fields that bindControls, checkProgressBarStatus
        // and onClickScreenTexts dereference, and that setupUI walks from main_lay.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();
        // Walks the whole tree under main_lay so a touch anywhere outside a text field closes the
        // keyboard.
        setupUI(main_lay);
        // toggleSoftInput flips the keyboard's current visibility with the SHOW_IMPLICIT flag, so
        // on entry it is normally shown rather than hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Recursive depth-first walk. Every non-EditText view gets a touch listener that hides the
     * keyboard, and every ViewGroup's children are visited in turn. EditTexts are left alone, so
     * tapping a field does not immediately close the keyboard it just opened. setOnTouchListener
     * replaces any touch listener a view already had.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(DHISlugAssessmentSolutions08.this);
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still runs after the keyboard is hidden.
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
     * hideSoftInputFromWindow needs a window token, and this takes it from whichever view
     * currently has focus in the given activity.
     */
    public void hideSoftKeyboard(Activity activity) {

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // With nothing focused there is no token to pass, so the keyboard is left as it is.
        if (currentFocus == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                currentFocus.getWindowToken(), 0);
    }

    /**
     * Reads the count of completed screens from AppSharedPref and paints circles 2 through that
     * count green with white text. Only counts 9 to 16 have a branch. Any other value, 8 or below
     * included, leaves every circle as the layout defines it. Circle 1 is not repainted in any
     * branch. For example, a count of 12 paints circles 2 to 12 and leaves 13 to 16 alone.
     */
    private void checkProgressBarStatus() {

        int currentProgress = new AppSharedPref(DHISlugAssessmentSolutions08.this).getCompletedScreen();
        // Each later branch repeats the previous one and adds the next circle, so branch n paints
        // circles 2..n.
        if (currentProgress == 9) {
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

        } else if (currentProgress == 10) {
            // Count 10 adds circle 10 to the nine-screen set.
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
        } else if (currentProgress == 11) {

            // Count 11: circles 2 to 11.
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
        } else if (currentProgress == 12) {
            // Count 12: circles 2 to 12.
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
        } else if (currentProgress == 13) {
            // Count 13: circles 2 to 13.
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
        } else if (currentProgress == 14) {

            // Count 14: circles 2 to 14.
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
        } else if (currentProgress == 15) {
            // Count 15: circles 2 to 15.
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
        } else if (currentProgress == 16) {
            // Count 16 is the highest handled value and paints every circle from 2 to 16. A larger
            // count falls through all branches and paints nothing.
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
        // The superclass hook runs before any view here is looked up.
        super.initData();
        imageViewHelp = (ImageView) findViewById(R.id.help);

        utility = new Utility(DHISlugAssessmentSolutions08.this);
        // The helper is kept in a field so that onDestroy can close it and so that each saveData
        // call receives the same helper.
        dataBaseHelper = new DataBaseHelper(DHISlugAssessmentSolutions08.this);
        sb = dataBaseHelper.getWritableDatabase();

        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
        textViewSaveandExit = (TextView) findViewById(R.id.textViewSaveandExit);

        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);

        // Dereferences AppInstance's selectedFarm, so a farm must already be selected before this
        // screen opens. The shown text is whatever Utility.getCurrentFarm returns for that farm's
        // name.
        txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));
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

        rgAirInjek = (RadioGroup) findViewById(R.id.rgAirInjek);
        rgAirInjekYes = (RadioButton) findViewById(R.id.rgAirInjekYes);
        rgAirInjekNo = (RadioButton) findViewById(R.id.rgAirInjekNo);
        edtSlugWash = (EditText) findViewById(R.id.edtSlugWash);
        // setFilters replaces any filters set in the layout with this single
        // DecimalDigitsInputFilter, built with arguments 5 and 1. The speed field below gets an
        // identical filter.
        edtSlugWash.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 1)});
        edtSlugSpeed = (EditText) findViewById(R.id.edtSlugSpeed);
        edtSlugSpeed.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 1)});
        rgWellAir = (RadioGroup) findViewById(R.id.rgWellAir);
        rgWellAirYes = (RadioButton) findViewById(R.id.rgWellAirYes);
        rgWellAirNo = (RadioButton) findViewById(R.id.rgWellAirNo);
        rgInstant = (RadioGroup) findViewById(R.id.rgInstant);
        rgInstantYes = (RadioButton) findViewById(R.id.rgInstantYes);
        rgInstantNo = (RadioButton) findViewById(R.id.rgInstantNo);
        rgturn = (RadioGroup) findViewById(R.id.rgturn);
        rgturnYes = (RadioButton) findViewById(R.id.rgturnYes);
        rgturnNo = (RadioButton) findViewById(R.id.rgturnNo);
        // The five receiver-volume checkboxes. Their ids line up with the JSON keys used in
        // putDataIntoFields and getInvestigationStepEightData.
        rgonebythreeless = (CheckBox) findViewById(R.id.rgonebythreeless);
        rgtwobythree = (CheckBox) findViewById(R.id.rgtwobythree);
        rgonebythree = (CheckBox) findViewById(R.id.rgonebythree);
        rggreatertwobythree = (CheckBox) findViewById(R.id.rggreatertwobythree);
        rgonebytwofull = (CheckBox) findViewById(R.id.rgonebytwofull);
        rgSlugAction = (RadioGroup) findViewById(R.id.rgSlugAction);
        rgSlugActionYes = (RadioButton) findViewById(R.id.rgSlugActionYes);
        rgSlugActionNo = (RadioButton) findViewById(R.id.rgSlugActionNo);
        rgGoodStrong = (RadioGroup) findViewById(R.id.rgGoodStrong);
        rgGoodStrongYes = (RadioButton) findViewById(R.id.rgGoodStrongYes);
        rgGoodStrongNo = (RadioButton) findViewById(R.id.rgGoodStrongNo);
        rgswirl = (RadioGroup) findViewById(R.id.rgswirl);
        rgswirlYes = (RadioButton) findViewById(R.id.rgswirlYes);
        rgswirlNo = (RadioButton) findViewById(R.id.rgswirlNo);
        rgOther = (RadioGroup) findViewById(R.id.rgOther);
        rgOtherYes = (RadioButton) findViewById(R.id.rgOtherYes);
        rgOtherNo = (RadioButton) findViewById(R.id.rgOtherNo);
        edtOther = (EditText) findViewById(R.id.edtOther);
        // Root layout that onCreate hands to setupUI for the keyboard-hiding listeners.
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
    }

    @Override
    public void bindControls() {
        // Superclass bindings run first. Everything below relies on the views found in initData.
        super.bindControls();

        // Help icon opens a HelpDialog. Its arguments carry the slug-assessment help id under the
        // "HelpId" key, and the fragment is shown with a fixed tag.
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@SuppressWarnings("unused") View v) {
                HelpDialog helpDialogFragment = new HelpDialog();
                Bundle b = new Bundle();
                b.putString("HelpId", Constants.HelpId.SLUG_ASSESSMENT);
                helpDialogFragment.setArguments(b);
                helpDialogFragment.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        // The instance is kept for the continue handler and for saveData. The previous answers,
        // sync state, status and owner are read through static DairySingleton fields.
        dairySingleton = DairySingleton.getInstance();
        // dairyDataType picks the restore path. "OLD" restores answers and may lock the screen.
        // "NEW" only restores, and skips the "{}" placeholder. Any other value restores nothing.
        String availableString = DairySingleton.dairyDataType;
        if (availableString.equalsIgnoreCase("OLD")) {
            try {
                String previousData = DairySingleton.investigationStepEight;
                // An empty string means this step has no saved answers, so the fields keep their
                // layout defaults.
                if (!previousData.isEmpty()) {
                    String data = previousData;
                    putDataIntoFields(data);
                }
                // Locking rules. With sync "0", only status 2 locks. With sync "1", status 2
                // always locks. Status 1 locks only when a non-empty owner differs from the
                // signed-in email, compared case-insensitively. Example: sync "1", status 1, owner
                // "a@x", email "b@x" gives a locked screen. The same case with email "A@x" stays
                // editable, and status 0 stays editable either way.
                if (DairySingleton.sync.equalsIgnoreCase("0") && DairySingleton.status == 2) {
                    disableAlltheFields();
                } else if (DairySingleton.sync.equalsIgnoreCase("1")) {
                    // The signed-in user's email, kept in SharedPrefrence under "email". Only the
                    // sync "1" path needs it.
                    String currentUsername = SharedPrefrence.getInstance(DHISlugAssessmentSolutions08.this)
                            .getString("email");
                    if (DairySingleton.status == 2) {
                        disableAlltheFields();
                    } else if (!DairySingleton.owner.isEmpty()) {
                        if (!currentUsername.equalsIgnoreCase(DairySingleton.owner.toString())) {
                            if (DairySingleton.status == 1) {
                                disableAlltheFields();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception here, such as a null static field, is only printed. Whatever was
                // restored before it stays, and the screen remains editable.
                e.printStackTrace();
            }
        } else if (availableString.equalsIgnoreCase("NEW")) {
            String previousData = DairySingleton.investigationStepEight;
            // The NEW path also treats "{}" as no data. It never locks fields, whatever the sync
            // or status values are.
            if (!previousData.isEmpty() && !previousData.equalsIgnoreCase("{}")) {
                String data = previousData;
                putDataIntoFields(data);
            }
        }
        ((TextView) findViewById(R.id.txtDate)).setText(Utility.getCurrentDate());

        // Continue. Stores this step's JSON in the singleton, raises the progress count to at
        // least 8, opens screen nine, and then saves step 8 with an empty target string.
        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // investigationStepEight is a static field written through the instance, so every
                // later screen sees this JSON.
                dairySingleton.investigationStepEight = getInvestigationStepEightData();
                AppSharedPref pref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = pref.getCompletedScreen();
                // Progress only ever rises. A count of 5 becomes 8, while a count of 12 stays 12,
                // so finishing this step never greys out later circles.
                if (currentProgress < 8) {
                    pref.setCompletedScreen(8);
                }
                Intent intent = new Intent(DHISlugAssessmentSolutions08.this, DHIEstimatedCleaning9.class);
                startActivity(intent);
                // The JSON is rebuilt for the save instead of reusing the string stored above.
                // Nothing changes in between, so both copies are equal.
                utility.saveData(DHISlugAssessmentSolutions08.this, dairySingleton, 8, dataBaseHelper, getInvestigationStepEightData(), "");
            }
        });

        // Each group listener below maps the chosen button to a pair of string flags. The default
        // branch ignores any other id, such as the -1 reported when a group is cleared.
        rgAirInjek.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rgAirInjekYes: {
                        injector_yes = "1";
                        injector_no = "0";
                    }
                    break;
                    case R.id.rgAirInjekNo: {
                        injector_yes = "0";
                        injector_no = "1";
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // Records the well-air answer in the after_turn flag pair.
        rgWellAir.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rgWellAirYes: {
                        after_turn_yes = "1";
                        after_turn_no = "0";
                    }
                    break;
                    case R.id.rgWellAirNo: {
                        after_turn_yes = "0";
                        after_turn_no = "1";
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // Records the instant answer in the instant_after_turn flag pair.
        rgInstant.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rgInstantYes: {
                        instant_after_turn_yes = "1";
                        instant_after_turn_no = "0";
                    }
                    break;
                    case R.id.rgInstantNo: {
                        instant_after_turn_yes = "0";
                        instant_after_turn_no = "1";
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // Records the turn answer in the before_turn flag pair.
        rgturn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rgturnYes: {
                        before_turn_yes = "1";
                        before_turn_no = "0";
                    }
                    break;
                    case R.id.rgturnNo: {
                        before_turn_yes = "0";
                        before_turn_no = "1";
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        rgSlugAction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rgSlugActionYes: {
                        little_no_action_yes = "1";
                        little_no_action_no = "0";
                    }
                    break;
                    case R.id.rgSlugActionNo: {
                        little_no_action_yes = "0";
                        little_no_action_yes = "1";
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // Records the good-and-strong answer in the good_action flag pair.
        rgGoodStrong.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rgGoodStrongYes: {
                        good_action_yes = "1";
                        good_action_no = "0";
                    }
                    break;
                    case R.id.rgGoodStrongNo: {
                        good_action_yes = "0";
                        good_action_no = "1";
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // Records the swirl answer in the little_action flag pair.
        rgswirl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rgswirlYes: {
                        little_action_yes = "1";
                        little_action_no = "0";
                    }
                    break;
                    case R.id.rgswirlNo: {
                        little_action_yes = "0";
                        little_action_no = "1";
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // The other-answer group also drives edtOther. Yes enables the field and empties it, so
        // text typed before is lost. No disables it but keeps its text, and that text is still
        // saved under "comments" because getInvestigationStepEightData reads edtOther whether it
        // is enabled or not.
        rgOther.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rgOtherYes: {
                        edtOther.setEnabled(true);
                        edtOther.setText("");
                        other_yes = "1";
                        other_no = "0";
                    }
                    break;
                    case R.id.rgOtherNo: {
                        edtOther.setEnabled(false);
                        other_yes = "0";
                        other_no = "1";
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // Save-and-exit passes "OpenInvestigation.class" as saveData's last argument. Continue
        // passes "" and starts the next screen itself instead. A failure is only printed, and the
        // user stays on this screen.
        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    utility.saveData(DHISlugAssessmentSolutions08.this, dairySingleton, 8, dataBaseHelper, getInvestigationStepEightData(), "OpenInvestigation.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Dashboard icon does the same save, with "MainActivity.class" as the last argument.
        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    utility.saveData(DHISlugAssessmentSolutions08.this, dairySingleton, 8, dataBaseHelper, getInvestigationStepEightData(), "MainActivity.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Read-only mode. The two action labels become "Exit" and "Continue", and every answer control
     * is disabled. The individual buttons are disabled rather than their groups. The action and
     * navigation handlers are not touched, so they still build the JSON and call saveData.
     */
    private void disableAlltheFields() {
        textViewSaveandExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Continue  ");

        rgAirInjekYes.setEnabled(false);
        rgAirInjekNo.setEnabled(false);
        edtSlugWash.setEnabled(false);
        edtSlugSpeed.setEnabled(false);
        rgonebythreeless.setEnabled(false);
        rgtwobythree.setEnabled(false);
        rgonebythree.setEnabled(false);
        rggreatertwobythree.setEnabled(false);
        rgonebytwofull.setEnabled(false);
        rgWellAirYes.setEnabled(false);
        rgWellAirNo.setEnabled(false);
        rgInstantYes.setEnabled(false);
        rgInstantNo.setEnabled(false);
        rgturnYes.setEnabled(false);
        rgturnNo.setEnabled(false);
        rgSlugActionYes.setEnabled(false);
        rgSlugActionNo.setEnabled(false);
        rgGoodStrongYes.setEnabled(false);
        rgGoodStrongNo.setEnabled(false);
        rgswirlYes.setEnabled(false);
        rgswirlNo.setEnabled(false);
        rgOtherYes.setEnabled(false);
        rgOtherNo.setEnabled(false);
        edtOther.setEnabled(false);
    }

    /**
     * Restores answers from the JSON string. bindControls calls this before the group listeners
     * are attached, so the setChecked calls here do not fire them. The string flags stay "" and
     * edtOther's text is not cleared by the other-yes handler. getString throws on a missing key,
     * and the empty catch stops at the first one. Example: JSON without "after_turn_yes" restores
     * the injector pair, both text fields and the five checkboxes, and leaves every later question
     * unset.
     */
    private void putDataIntoFields(String investigationData) {
        // edtOther starts disabled and is enabled below only when "other_yes" is "1".
        edtOther.setEnabled(false);
        try {
            JSONObject object = new JSONObject(investigationData);

            // Each button of a pair is checked only for a "1" value. If both keys were "1", the
            // second setChecked wins, because a RadioGroup keeps one button checked.
            if (object.getString("injector_yes").equalsIgnoreCase("1")) {
                rgAirInjekYes.setChecked(true);
            }
            if (object.getString("injector_no").equalsIgnoreCase("1")) {
                rgAirInjekNo.setChecked(true);
            }
            // Text values are copied as stored, without any numeric check in this method.
            String slugWashCycle = object.getString("slug_wash_cycle");
            edtSlugWash.setText(slugWashCycle);
            String estimatedSlugScreen = object.getString("estimated_slug_screen");
            edtSlugSpeed.setText(estimatedSlugScreen);
            // Checkboxes are independent, so any mix of the five receiver-volume keys can be
            // restored.
            if (object.getString("receiver_volume_1_2l").equalsIgnoreCase("1")) {
                rgonebythreeless.setChecked(true);
            }
            if (object.getString("receiver_volume_2_3_f").equalsIgnoreCase("1")) {
                rgtwobythree.setChecked(true);
            }
            if (object.getString("receiver_volume_1_3_f").equalsIgnoreCase("1")) {
                rgonebythree.setChecked(true);
            }
            if (object.getString("receiver_volume_2_3_g").equalsIgnoreCase("1")) {
                rggreatertwobythree.setChecked(true);
            }
            if (object.getString("receiver_volume_1_2_f").equalsIgnoreCase("1")) {
                rgonebytwofull.setChecked(true);
            }
            if (object.getString("after_turn_yes").equalsIgnoreCase("1")) {
                rgWellAirYes.setChecked(true);
            }
            if (object.getString("after_turn_no").equalsIgnoreCase("1")) {
                rgWellAirNo.setChecked(true);
            }
            if (object.getString("instant_after_turn_yes").equalsIgnoreCase("1")) {
                rgInstantYes.setChecked(true);
            }
            if (object.getString("instant_after_turn_no").equalsIgnoreCase("1")) {
                rgInstantNo.setChecked(true);
            }
            if (object.getString("before_turn_yes").equalsIgnoreCase("1")) {
                rgturnYes.setChecked(true);
            }
            if (object.getString("before_turn_no").equalsIgnoreCase("1")) {
                rgturnNo.setChecked(true);
            }
            if (object.getString("little_no_action_yes").equalsIgnoreCase("1")) {
                rgSlugActionYes.setChecked(true);
            }
            if (object.getString("little_no_action_no").equalsIgnoreCase("1")) {
                rgSlugActionNo.setChecked(true);
            }
            if (object.getString("good_action_yes").equalsIgnoreCase("1")) {
                rgGoodStrongYes.setChecked(true);
            }
            if (object.getString("good_action_no").equalsIgnoreCase("1")) {
                rgGoodStrongNo.setChecked(true);
            }
            if (object.getString("little_action_yes").equalsIgnoreCase("1")) {
                rgswirlYes.setChecked(true);
            }
            if (object.getString("little_action_no").equalsIgnoreCase("1")) {
                rgswirlNo.setChecked(true);
            }
            // The free text lives under "comments". It is put back only when other is yes, so with
            // other no or unset any stored text is not shown.
            if (object.getString("other_yes").equalsIgnoreCase("1")) {
                rgOtherYes.setChecked(true);
                edtOther.setEnabled(true);
                edtOther.setText(object.getString("comments"));
            }
            if (object.getString("other_no").equalsIgnoreCase("1")) {
                rgOtherNo.setChecked(true);
                edtOther.setEnabled(false);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Builds the step's JSON from the current view state. Every key is always written, buttons and
     * checkboxes as "1" or "0" and the two text fields and comments as raw text. Example: injector
     * yes gives injector_yes "1" and injector_no "0", while neither button checked gives "0" for
     * both. The key names must stay identical to those read in putDataIntoFields. On an exception
     * the method returns the initial "".
     */
    private String getInvestigationStepEightData() {
        JSONObject object = new JSONObject();
        String investigationData = "";
        try {
            // A pair with neither button checked is saved as "0"/"0". On restore that leaves both
            // buttons unchecked.
            if (rgAirInjekYes.isChecked()) {
                object.put("injector_yes", "1");
            } else {
                object.put("injector_yes", "0");
            }
            if (rgAirInjekNo.isChecked()) {
                object.put("injector_no", "1");
            } else {
                object.put("injector_no", "0");
            }
            // Saved as typed, so an empty field is stored as "". The input filter set in initData
            // limits what can be typed.
            object.put("slug_wash_cycle", edtSlugWash.getText().toString());
            object.put("estimated_slug_screen", edtSlugSpeed.getText().toString());
            if (rgonebythreeless.isChecked()) {
                object.put("receiver_volume_1_2l", "1");
            } else {
                object.put("receiver_volume_1_2l", "0");
            }
            if (rgtwobythree.isChecked()) {
                object.put("receiver_volume_2_3_f", "1");
            } else {
                object.put("receiver_volume_2_3_f", "0");
            }
            if (rgonebythree.isChecked()) {
                object.put("receiver_volume_1_3_f", "1");
            } else {
                object.put("receiver_volume_1_3_f", "0");
            }
            if (rggreatertwobythree.isChecked()) {
                object.put("receiver_volume_2_3_g", "1");
            } else {
                object.put("receiver_volume_2_3_g", "0");
            }
            if (rgonebytwofull.isChecked()) {
                object.put("receiver_volume_1_2_f", "1");
            } else {
                object.put("receiver_volume_1_2_f", "0");
            }
            if (rgWellAirYes.isChecked()) {
                object.put("after_turn_yes", "1");
            } else {
                object.put("after_turn_yes", "0");
            }
            if (rgWellAirNo.isChecked()) {
                object.put("after_turn_no", "1");
            } else {
                object.put("after_turn_no", "0");
            }
            // Within the later pairs the no key is written before the yes key. Order does not
            // matter in a JSON object, so restore is unaffected.
            if (rgInstantNo.isChecked()) {
                object.put("instant_after_turn_no", "1");
            } else {
                object.put("instant_after_turn_no", "0");
            }
            if (rgInstantYes.isChecked()) {
                object.put("instant_after_turn_yes", "1");
            } else {
                object.put("instant_after_turn_yes", "0");
            }
            if (rgturnNo.isChecked()) {
                object.put("before_turn_no", "1");
            } else {
                object.put("before_turn_no", "0");
            }
            if (rgturnYes.isChecked()) {
                object.put("before_turn_yes", "1");
            } else {
                object.put("before_turn_yes", "0");
            }
            if (rgSlugActionNo.isChecked()) {
                object.put("little_no_action_no", "1");
            } else {
                object.put("little_no_action_no", "0");
            }
            if (rgSlugActionYes.isChecked()) {
                object.put("little_no_action_yes", "1");
            } else {
                object.put("little_no_action_yes", "0");
            }
            if (rgGoodStrongNo.isChecked()) {
                object.put("good_action_no", "1");
            } else {
                object.put("good_action_no", "0");
            }
            if (rgGoodStrongYes.isChecked()) {
                object.put("good_action_yes", "1");
            } else {
                object.put("good_action_yes", "0");
            }
            if (rgswirlNo.isChecked()) {
                object.put("little_action_no", "1");
            } else {
                object.put("little_action_no", "0");
            }
            if (rgswirlYes.isChecked()) {
                object.put("little_action_yes", "1");
            } else {
                object.put("little_action_yes", "0");
            }
            if (rgOtherNo.isChecked()) {
                object.put("other_no", "1");
            } else {
                object.put("other_no", "0");
            }
            if (rgOtherYes.isChecked()) {
                object.put("other_yes", "1");
            } else {
                object.put("other_yes", "0");
            }
            // Always taken from edtOther, even when the field is disabled because other is no.
            object.put("comments", edtOther.getText().toString());
            investigationData = object.toString();
            // Writes the full JSON to the log at error level with a fixed tag.
            Log.e("InvestigationSteepTwo", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return investigationData;
    }

    /**
     * Links the progress circles to their screens. Circle n calls
     * Utility.changeScreenListener(this, n) only when the completed count is at least n, and
     * otherwise does nothing. Example: with a count of 5, circles 1 to 5 navigate and 6 to 16
     * ignore taps.
     */
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read from AppSharedPref on every tap, not once at setup, so a count
                // raised by continue on another screen takes effect without rebuilding listeners.
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 1) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 1);
                }
            }
        });
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 2) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 2);
                }
            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 3) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 3);
                }
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 4) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 4);
                }
            }
        });
        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 5) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 5);
                }
            }
        });
        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 6) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 6);
                }
            }
        });
        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 7) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 7);
                }
            }
        });

        // Circle 9 opens only after screen nine has been completed, which the continue button
        // makes reachable by raising the count to 8 and opening that screen directly.
        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 9) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 9);
                }
            }
        });
        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 10) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 10);
                }
            }
        });
        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 11) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 11);
                }
            }
        });
        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 12) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 12);
                }
            }
        });
        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 13) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 13);
                }
            }
        });
        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 14) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 14);
                }
            }
        });
        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 15) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 15);
                }
            }
        });
        // Circle 16 is the last one. It requires the full count of 16.
        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHISlugAssessmentSolutions08.this);
                int currentProgress = appSharedPref.getCompletedScreen();
                if (currentProgress >= 16) {
                    Utility.changeScreenListener(DHISlugAssessmentSolutions08.this, 16);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in initData. The null check covers a destroy that happens
        // before initData ran.
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. Then the step-seven screen is started with
        // NEW_TASK and CLEAR_TASK, so the back stack is cleared and that screen becomes the new
        // root. Answers on this screen are not saved on this path.
        super.onBackPressed();
        Intent i = new Intent(DHISlugAssessmentSolutions08.this,
                DHICipAssessmentSolutions07.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
