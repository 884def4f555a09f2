/*
 * Lets the user enter up to three water tests on the screen counted as step 3 of a numbered
 * sequence. One test is shown at a time in a single set of ten input fields, with a row of tabs
 * above them. Saved data arrives as JSON in DairySingleton.investigationStepThree, is parsed into
 * testCycleDataHash with one tab per entry, and is written back in the same shape by
 * getInvestigationStepThirdData before Utility.saveData stores it. Switching tabs goes through
 * maintainData, which copies the shown fields into the map under key tag minus one and then loads
 * the chosen test. The fields curPos, previousPos, count, tagg and type carry that state between
 * the tab, add and delete handlers.
 */
package com.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.adapters.UserInviteListAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.UserInviteData;
import com.app.dataobject.WaterDetailObj;
import com.app.fragments.DialogForSearch;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DialogForSearch.SetDate so that the date picker opened from the test-date field can
 * hand its choice back through onDateSelection.
 */
public class WaterDetails extends AppActivity implements DialogForSearch.SetDate {
	private Utility utility;
	private TextView textViewSaveandExit, txtTitleToolbar;
    private EditText edtDateOfTest, edtHotWater, edtColdWater, edtComment,
            edtsampleTakenFrom,edtpH,edtEcount,edtIron,edtPlateCount,editHardness;
	private ImageView imageViewHelp,imgDashboard;
	private TextView txtAdd,txtAddTest,txtMyFarms,txtNext;
	/**
	 * Writable database opened from dataBaseHelper in initData; the helper that supplied it is
	 * closed in onDestroy.
	 */
	private SQLiteDatabase sb;
	private DataBaseHelper dataBaseHelper;
	/**
	 * Row holding one inflated tab layout per test, each with a label and a delete cross. The code
	 * here treats each child's first child as the tab label. Child order is tab order, and labels
	 * are renumbered from that order after a delete.
	 */
	private LinearLayout testHeadLay;
	LinearLayout main_lay;
	private Toolbar toolbar;
	String status = "1";
	/**
	 * count is the number of tabs now present and caps additions at three. tagg is the next map
	 * key; it only ever grows, so a key freed by a delete is never reused. Example: after adding
	 * tests with keys 0, 1 and 2, tagg is 3, and deleting one leaves count at 2 but tagg still at
	 * 3.
	 */
	int count = 0,tagg=0;
	/**
	 * Mode for the next maintainData call. With "save" the shown fields are stored before
	 * switching, and with "delete" that store is skipped once; maintainData resets the mode to
	 * "save" after every call.
	 */
	String type="save";
	/**
	 * curPos is the one-based tag of the tab whose data the fields show, and previousPos is the
	 * tag shown before the last switch. Map keys are these tags minus one, so curPos 1 reads and
	 * writes key "0".
	 */
	int previousPos=-1,curPos=1;
	private UserInviteListAdapter userInviteListAdapter;
	private ArrayList<UserInviteData> userInviteList;
	private DairySingleton dairySingleton;
	private TextView txtDefaultTest,  edtName, edtMobile, edtEmail;
	private ListView listUserInvites;
    /**
     * Test data keyed by the string form of a zero-based index ("0", "1", ...). The LinkedHashMap
     * keeps insertion order, which is the order tests are written to JSON and therefore the order
     * tabs are rebuilt in on the next load.
     */
    HashMap<String, WaterDetailObj> testCycleDataHash= new LinkedHashMap<String, WaterDetailObj>();
    WaterDetailObj currentWaterDetailObj= new WaterDetailObj();

    /**
     * Numbered progress circles 1 to 16 for the whole sequence; checkProgressBarStatus colors them
     * and onClickScreenTexts makes them navigate.
     */
    private TextView txtScreen1,txtScreen2,txtScreen3,txtScreen4,txtScreen5,txtScreen6,txtScreen7,txtScreen8,txtScreen9
    ,txtScreen10,txtScreen11,txtScreen12,txtScreen13,txtScreen14,txtScreen15,txtScreen16;
    boolean disableFlag=false;

	/**
	 * Sets up analytics and the toolbar, then builds the screen. The order of the calls below
	 * matters: initData must run after the toolbar is assigned and before everything else, since
	 * the other calls use the views and tabs it creates.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dhi_water_detail);

		// Obtain the shared Tracker instance.
		Tracker t = ((MyApp) getApplication()).getDefaultTracker();
		// Set screen name (class name)
		t.setScreenName(WaterDetails.class.getSimpleName());
		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());

		toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		// Hides the action bar's own title text and shows the Up arrow, only when a support action
		// bar exists.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			// Enable the back button
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}



		// initData looks up the title view inside toolbar, so it needs the toolbar assigned above.
		// bindControls, the progress methods and setupUI all use views that initData finds, so it
		// must come first.
		initData();
		bindControls();

		checkProgressBarStatus();
		onClickScreenTexts();

        // Runs after initData has built the tabs from saved data, so those tab views get the
        // keyboard-hiding listener too; tabs added later with the add button are not covered.
        setupUI(main_lay);

		// toggleSoftInput flips the keyboard between shown and hidden rather than only showing it,
		// passing SHOW_IMPLICIT as the show flag.
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

	}
    /**
     * Walks the view tree depth first from the given root and gives every view that is not an
     * EditText a touch listener that hides the keyboard. ViewGroups get the listener as well as
     * their children, so a tap on empty space inside a layout also hides it. setOnTouchListener
     * replaces any touch listener already on a view.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(WaterDetails.this);
                    // Returning false leaves the touch unconsumed, so click listeners on the same
                    // view, such as the tabs and buttons, still fire.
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
     * Hides the keyboard using the window token of the focused view. When nothing has focus there
     * is no token to pass, so the call is skipped.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }


    /**
     * Paints progress circles 2 through the completed-screen number green with white text, reading
     * that number from AppSharedPref. Only values 4 to 16 change anything. For example, 6 turns
     * circles 2 to 6 green, while 3 or less, or anything above 16, paints nothing. Circle 1 is
     * never painted here. Each branch repeats the previous branch plus one more circle, so a new
     * circle needs its own branch.
     */
    private void checkProgressBarStatus() {

        AppSharedPref appSharedPref = new AppSharedPref(this);
        int completedScreen =appSharedPref.getCompletedScreen();

        if(completedScreen ==4)
        {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
        }
        else if(completedScreen ==5)
        {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
            txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen5.setTextColor(getResources().getColor(R.color.white));
        }
        else if(completedScreen ==6)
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
        }
        else if(completedScreen ==7)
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
        else if(completedScreen ==8)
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
            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));
        }
        else if(completedScreen ==9)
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
            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));
            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));
        }
        else if(completedScreen ==10)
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
            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));
            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));
            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));
        }
        else if(completedScreen ==11)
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
            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));
            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));
            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));
            txtScreen11.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen11.setTextColor(getResources().getColor(R.color.white));
        }
        else if(completedScreen ==12)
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
        else if(completedScreen ==13)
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
        else if(completedScreen ==14)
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

        else if(completedScreen ==15)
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

        else if(completedScreen ==16)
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
	 * Looks up every view, then fills the tabs from DairySingleton according to dairyDataType. For
	 * "OLD" data, empty or "{}" step data gets one blank tab and other data is parsed into tabs.
	 * After that, the sync flag, status and owner decide whether the form is locked. For "NEW"
	 * data there is no locking step, and any other type leaves the tab row empty.
	 */
	@Override
	public void initData() {
		super.initData();
		utility = new Utility(this);
		imageViewHelp = (ImageView) findViewById(R.id.help);
		imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
		dataBaseHelper = new DataBaseHelper(this);
		// Kept open for the activity's lifetime; onDestroy closes the helper rather than this
		// handle.
		sb = dataBaseHelper.getWritableDatabase();
		textViewSaveandExit = (TextView) findViewById(R.id.textViewSaveandExit);
		edtDateOfTest = (EditText) findViewById(R.id.edtDateOfTest);


        edtHotWater =(EditText)findViewById(R.id.edtHotWater);
        edtColdWater =(EditText)findViewById(R.id.edtColdWater);
        edtComment=(EditText)findViewById(R.id.edtComment);

        edtsampleTakenFrom = (EditText)findViewById(R.id.edtsampleTakenFrom);
        edtpH = (EditText)findViewById(R.id.edtpH);
        edtEcount = (EditText)findViewById(R.id.edtEcount);
        edtIron = (EditText)findViewById(R.id.edtIron);
        edtIron.setFilters(
                new InputFilter[] { new DecimalDigitsInputFilter(5,1) });
        edtPlateCount = (EditText)findViewById(R.id.edtPlateCount);
        txtAddTest = (TextView) findViewById(R.id.txtAddTest);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        txtTitleToolbar=(TextView) toolbar.findViewById(R.id.txtTitleToolbar);
        testHeadLay = (LinearLayout) findViewById(R.id.testHeadLay);
        txtNext = (TextView) findViewById(R.id.txtNext);


        editHardness = (EditText)findViewById(R.id.editHardness);
        // The number class with the decimal flag accepts digits and a decimal point but no sign.
        editHardness.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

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
        txtScreen11= (TextView) findViewById(R.id.textViewScreen11);
        txtScreen12 = (TextView) findViewById(R.id.textViewScreen12);
        txtScreen13= (TextView) findViewById(R.id.textViewScreen13);
        txtScreen14 = (TextView) findViewById(R.id.textViewScreen14);
        txtScreen15= (TextView) findViewById(R.id.textViewScreen15);
        txtScreen16 = (TextView) findViewById(R.id.textViewScreen16);
        main_lay=(LinearLayout)findViewById(R.id.main_lay);

		// PUTTING DATA INTO FIELDS IF WATER DETAILS TAB WAS FILLED UP EARLIER.
		dairySingleton = DairySingleton.getInstance();
		// The whole OLD branch sits inside a try. An exception while parsing or locking is only
		// printed, and any tabs already added stay in place.
		if(DairySingleton.dairyDataType.equalsIgnoreCase("OLD")){
			try{

				// "{}" or an empty string means no tests were saved, so one blank test is added
				// and the screen opens with a tab to edit.
				if(DairySingleton.investigationStepThree.isEmpty() || DairySingleton.investigationStepThree.equalsIgnoreCase("{}")) {
					WaterDetailObj o = new WaterDetailObj();
					addTab(o);
				}
                else
                {
                    putDataIntoFields(DairySingleton.investigationStepThree);
                }
				// Sync "0" with status 2 locks the form. The crosses hidden in this loop are
				// hidden again by disableAlltheFields.
				if (DairySingleton.sync.equalsIgnoreCase("0") && DairySingleton.status==2) {
					disableFlag=true;
					for (int i=0;i<testHeadLay.getChildCount();i++){

						LinearLayout tabLayout = (LinearLayout) testHeadLay.getChildAt(i);
						ImageView cross = (ImageView)tabLayout.findViewById(R.id.cross);
                        previousPos=curPos;
						cross.setVisibility(View.GONE);
					}
					disableAlltheFields();
				}
                else if (DairySingleton.sync.equalsIgnoreCase("1")) {
                    SharedPrefrence sharedPrefrence = SharedPrefrence.getInstance(WaterDetails.this);
                    String VoLIEmail = sharedPrefrence.getString("email");
                    if(DairySingleton.status==2){
                        disableFlag=true;
                        disableAlltheFields();
                    }
					else if(!DairySingleton.owner.isEmpty() && !VoLIEmail.equalsIgnoreCase(DairySingleton.owner.toString())){
                        if(DairySingleton.status==1){
                            disableFlag=true;
                            disableAlltheFields();}}}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        else if(DairySingleton.dairyDataType.equalsIgnoreCase("NEW")){
            // NEW data is handled outside any try. An empty string matches neither branch, so no
            // tab is created for it, while exactly "{}" gets one blank test.
            if (!DairySingleton.investigationStepThree.isEmpty() && !DairySingleton.investigationStepThree.equalsIgnoreCase("{}")) {
                putDataIntoFields(DairySingleton.investigationStepThree);
            }
            else if(DairySingleton.investigationStepThree.equalsIgnoreCase("{}")){
                WaterDetailObj o = new WaterDetailObj();
                addTab(o);
            }



		}
	}


    /**
     * Locks the form by disabling every input and the add-test control, relabels the two
     * buttons, and hides every delete cross. Tab switching is not changed here.
     */
    private void disableAlltheFields() {

        textViewSaveandExit.setText("  Exit  ");
        txtNext.setText("  Continue  ");
        txtAddTest.setEnabled(false);
        edtHotWater.setEnabled(false);
        edtColdWater.setEnabled(false);
        edtComment.setEnabled(false);
        edtDateOfTest.setEnabled(false);
        edtsampleTakenFrom.setEnabled(false);
        edtpH.setEnabled(false);
        edtEcount.setEnabled(false);
        edtIron.setEnabled(false);
        edtPlateCount.setEnabled(false);
        editHardness.setEnabled(false);
        for (int i=0;i<testHeadLay.getChildCount();i++){
            testHeadLay.getChildAt(i).findViewById(R.id.cross).setVisibility(View.GONE);
        }
    }

    /**
     * Parses {"water_details": [...]} and adds one tab per array element, in array order, reading
     * ten values with the same keys getInvestigationStepThirdData writes. getString throws when a
     * key is missing, and the catch then ends the loop, keeping tabs already added. After each
     * addTab the fields are set from key curPos-1. addTab never changes curPos, so with curPos at
     * 1 three saved tests give keys "0", "1" and "2" and the fields end up showing key "0",
     * matching the highlighted first tab.
     */
    private void putDataIntoFields(String investigationStepThree) {
        try
        {
            JSONObject object1 = new JSONObject(investigationStepThree);
            // getString returns an array value's JSON text, so this accepts either a real array or
            // a string holding array text, and both are parsed again as a JSONArray.
            String waterDetails = object1.getString("water_details");
            JSONArray array = new JSONArray(waterDetails);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = new JSONObject(array.get(i).toString());
                    String hotWater = object.getString("hot_water");
                    String coldWater = object.getString("cold_water");
                    String testDate = object.getString("test_date");
                    String sampleFrom = object.getString("sample_from");
                    String ph = object.getString("ph");
                    String ecount = object.getString("e_coli_count");
                    String iron = object.getString("iron");
                    String totalPlateCount = object.getString("total_plate_count");
                    String waterHardness = object.getString("total_hardness");
                    String comment = object.getString("comments");


                    // A fourth or later element is still stored in the map by addTab but gets no
                    // tab view, because addTab adds views only while count is at most three.
                    addTab(new WaterDetailObj(hotWater,coldWater,comment,testDate,sampleFrom,ph,ecount,iron,totalPlateCount,waterHardness));
                    WaterDetailObj o = testCycleDataHash.get(""+(curPos-1));
                    edtHotWater.setText(o.getHotWater());
                    edtColdWater.setText(o.getColdWater());
                    edtComment.setText(o.getComments());
                    edtDateOfTest.setText(o.getDate());
                    edtsampleTakenFrom.setText(o.getWaterSampleTakenFrom());
                    edtpH.setText(o.getPh());
                    edtEcount.setText(o.getColiCount());
                    edtIron.setText(o.getIron());
                    edtPlateCount.setText(o.getTotalPlate());
                    editHardness.setText(o.getHardness());
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Attaches the click handlers and shows the farm name and today's date. Next, Save and Exit
     * and the dashboard icon each first store the shown fields under key curPos-1. The map only
     * receives a tab's edits at a tab switch, a delete or one of these stores, so skipping that
     * step would lose unsaved typing.
     */
    @Override
	public void bindControls() {
		super.bindControls();

		imageViewHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // HelpDialog reads its topic from the "HelpId" argument; "recommendation2" is only
                // the fragment manager tag.
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                bundle.putString("HelpId", Constants.HelpId.WATER_DETAILS);

                /** Setting the bundle object to the fragment **/
                helpDialog.setArguments(bundle);

                helpDialog.show(getSupportFragmentManager(), "recommendation2");

			}
		});

		// Reads the farm name from the shared AppInstance, which must already hold a selected farm
		// when this screen is bound.
		txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));

		txtNext.setOnClickListener(new View.OnClickListener() {



			@Override
			public void onClick(View v) {

                // Captures the shown test so that edits made since the last tab switch are in the
                // map before it is serialized.
                String hotWater= edtHotWater.getText().toString();
                String coldWater=edtColdWater.getText().toString();
                String comments=edtComment.getText().toString();
                String dateOfTest=edtDateOfTest.getText().toString();
                String sampleFrom=edtsampleTakenFrom.getText().toString();
                String pH=edtpH.getText().toString();
                String ecount=edtEcount.getText().toString();
                String iron=edtIron.getText().toString();
                String plateCount=edtPlateCount.getText().toString();
                String hardness=editHardness.getText().toString();

                WaterDetailObj obj = new WaterDetailObj(hotWater,coldWater,comments,dateOfTest,sampleFrom,pH,ecount,iron,plateCount,hardness);
                testCycleDataHash.put(""+(curPos-1),obj);
                // Next is the only handler here that writes the JSON back to
                // DairySingleton.investigationStepThree, which initData reads when this screen is
                // created again. Save and Exit and the dashboard icon pass the JSON only to
                // saveData.
                DairySingleton.investigationStepThree=getInvestigationStepThirdData();
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);

                // Raises the completed-screen mark to 3 but never lowers it. Returning here after
                // reaching a later screen therefore keeps the later circles green and reachable.
                if (preference.getCompletedScreen() < 3) {
                    preference.setCompletedScreen(3);
                }
 				// The next screen is started before saveData is called; the JSON is built a second
 				// time from the same map for that call.
 				Intent i = new Intent(WaterDetails.this,
						DHIEquipmentInspection.class);
				startActivity(i);
                // Passes step number 3 and an empty last argument; the other two handlers pass a
                // class-name string in that position instead.
                utility.saveData(WaterDetails.this, dairySingleton, 3, dataBaseHelper, getInvestigationStepThirdData(),"");
			}
		});

		// Does the same capture as Next, but leaves DairySingleton and the completed-screen mark
		// unchanged and passes "OpenInvestigation.class" as saveData's last argument. Exceptions
		// are only printed.
		textViewSaveandExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                try {


                    String hotWater = edtHotWater.getText().toString();
                    String coldWater = edtColdWater.getText().toString();
                    String comments = edtComment.getText().toString();
                    String dateOfTest = edtDateOfTest.getText().toString();
                    String sampleFrom = edtsampleTakenFrom.getText().toString();
                    String pH = edtpH.getText().toString();
                    String ecount = edtEcount.getText().toString();
                    String iron = edtIron.getText().toString();
                    String plateCount = edtPlateCount.getText().toString();
                    String hardness = editHardness.getText().toString();

                    WaterDetailObj obj = new WaterDetailObj(hotWater, coldWater, comments, dateOfTest, sampleFrom, pH, ecount, iron, plateCount, hardness);
                    testCycleDataHash.put("" + (curPos - 1), obj);
                    utility.saveData(WaterDetails.this, dairySingleton, 3, dataBaseHelper, getInvestigationStepThirdData(),"OpenInvestigation.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }

			}
		});

		// Opens the date dialog. The chosen date comes back through onDateSelection, which writes
		// it into this field.
		edtDateOfTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogForSearch f = new DialogForSearch();
				f.show(getSupportFragmentManager(),"Select Date");
			}
		});

		// Adds a blank test only while fewer than three tabs exist. The new tab is not selected:
		// the fields still show the current test, and curPos is unchanged until a tab is tapped.
		// The blank object is stored under the next tagg key, never under a freed one.
		txtAddTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (count < 3) {
                    WaterDetailObj o = new WaterDetailObj();
					addTab(o);
				}

			}
		});

        // Does the same capture as Save and Exit, passing "MainActivity.class" as saveData's last
        // argument.
        imgDashboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String hotWater = edtHotWater.getText().toString();
                    String coldWater = edtColdWater.getText().toString();
                    String comments = edtComment.getText().toString();
                    String dateOfTest = edtDateOfTest.getText().toString();
                    String sampleFrom = edtsampleTakenFrom.getText().toString();
                    String pH = edtpH.getText().toString();
                    String ecount = edtEcount.getText().toString();
                    String iron = edtIron.getText().toString();
                    String plateCount = edtPlateCount.getText().toString();
                    String hardness = editHardness.getText().toString();


                    WaterDetailObj obj = new WaterDetailObj(hotWater, coldWater, comments, dateOfTest, sampleFrom, pH, ecount, iron, plateCount, hardness);
                    testCycleDataHash.put("" + (curPos - 1), obj);
                    utility.saveData(WaterDetails.this, dairySingleton, 3, dataBaseHelper, getInvestigationStepThirdData(),
                            "MainActivity.class");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

		// txtDate shows today's date from Utility, separate from the test date the user enters.
		TextView tv=(TextView) findViewById(R.id.txtDate);
		tv.setText(Utility.getCurrentDate());
	}

    /**
     * Serializes every map entry, in insertion order, as one object in the "water_details" array,
     * using the ten keys putDataIntoFields reads back. The map keys themselves are not written, so
     * on reload the tests are keyed again from "0" by position. An empty map gives
     * {"water_details":[]}. Exceptions are swallowed after the outer object exists, so the result
     * is never null but can lack entries if a put fails.
     */
    private String getInvestigationStepThirdData() {
        JSONObject waterDetails = null;
        try {
            waterDetails = new JSONObject();
            JSONArray arr = new JSONArray();

            for (Map.Entry<String,WaterDetailObj> hashValue : testCycleDataHash.entrySet()){
                WaterDetailObj obj = hashValue.getValue();
                JSONObject innerObj = new JSONObject();
                innerObj.put("hot_water", obj.getHotWater());
                innerObj.put("cold_water", obj.getColdWater());
                innerObj.put("test_date", obj.getDate());
                innerObj.put("sample_from", obj.getWaterSampleTakenFrom());
                innerObj.put("ph", obj.getPh());
                innerObj.put("e_coli_count",obj.getColiCount());
                innerObj.put("iron", obj.getIron());
                innerObj.put("total_plate_count", obj.getTotalPlate());
                innerObj.put("total_hardness", obj.getHardness());
                innerObj.put("comments", obj.getComments());

                arr.put(innerObj);
            }
            waterDetails.put("water_details", arr);

        } catch (Exception e) {

        }

        // waterDetails is assigned before anything that can throw, so there is always an object to
        // stringify here.
        return waterDetails.toString();
    }

    /**
     * Callback from DialogForSearch. It only changes the field; the date reaches the map at the
     * next store of the shown test.
     */
    @Override
	public void onDateSelection(String date) {
		edtDateOfTest.setText(date);
	}

	/**
	 * Checks the ten fields in order and marks only the first empty one with the mandatory-field
	 * error, because the checks form an else-if chain. Returns true only when all ten, the comment
	 * included, are non-empty. Old errors are cleared first so that a corrected field loses its
	 * mark. Example: with hot water filled and cold water empty, only the cold-water field gets
	 * the error and the result is false.
	 */
	private boolean validatingRequired(){
        String sMsg = "";
        removeErrorMessage();
        String hotWater=edtHotWater.getText().toString();
        String coldWater=edtColdWater.getText().toString();
        String comments=edtComment.getText().toString();
        String dateOfTest=edtDateOfTest.getText().toString();
        String sampleFrom=edtsampleTakenFrom.getText().toString();
        String pH=edtpH.getText().toString();
        String ecount=edtEcount.getText().toString();
        String iron=edtIron.getText().toString();
        String plateCount=edtPlateCount.getText().toString();
        String hardness=editHardness.getText().toString();
        if (hotWater.isEmpty()) {
            sMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtHotWater.setError(sMsg);
        }
        else if (coldWater.isEmpty()) {
        sMsg = getResources().getString(R.string.MandatoryErrorMessage);
        edtColdWater.setError(sMsg);
    }
        else if (comments.isEmpty()) {
            sMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtComment.setError(sMsg);
        }
        else if (dateOfTest.isEmpty()) {
            sMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtDateOfTest.setError(sMsg);
        }
        else if (sampleFrom.isEmpty()) {
            sMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtsampleTakenFrom.setError(sMsg);
        }
        else if (pH.isEmpty()) {
            sMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtpH.setError(sMsg);
        }
        else if (ecount.isEmpty()) {
            sMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtEcount.setError(sMsg);
        }
        else if (iron.isEmpty()) {
            sMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtIron.setError(sMsg);
        }
        else if (plateCount.isEmpty()) {
            sMsg = getResources().getString(R.string.MandatoryErrorMessage);
            edtPlateCount.setError(sMsg);
        }
        else if (hardness.isEmpty()) {
            sMsg = getResources().getString(R.string.MandatoryErrorMessage);
            editHardness.setError(sMsg);
        }

		return (sMsg.equalsIgnoreCase("") || sMsg == null);

	}

	/**
	 * setError(null) removes the error icon and message from each field.
	 */
	public void removeErrorMessage() {
		edtDateOfTest.setError(null);
        edtHotWater.setError(null);
        edtColdWater.setError(null);
        edtComment.setError(null);
        edtsampleTakenFrom.setError(null);
        edtpH.setError(null);
        edtEcount.setError(null);
        edtIron.setError(null);
        edtPlateCount.setError(null);
        editHardness.setError(null);
	}

	/**
	 * Builds, without showing, a confirm dialog for deleting the test whose cross was tapped. view
	 * is that cross, which carries the tab's one-based tag, and text is that tab's label.
	 * Confirming stores the shown fields, removes the test's map entry and tab view, then relabels
	 * the remaining tabs and clicks through them so that the fields and highlight match a
	 * remaining test.
	 */
	private AlertDialog AskOption(final View view, final TextView text) {

		return new AlertDialog.Builder(this)
				// set title and message
				.setTitle("Delete")
				.setMessage("Are you sure you want to delete this test?")

				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Stores the shown test's fields before the tabs are reloaded.
						maintainData(curPos,curPos,"save");
						status = "2";
						TextView view1;
						LinearLayout tabLayout;

						// Whenever at least one tab exists, this loop leaves curPos at the deleted
						// tab's tag and previousPos at the tag that was shown before.
						for (int i=0;i<testHeadLay.getChildCount();i++){

							ImageView cross = (ImageView) testHeadLay.findViewById(R.id.cross);
							previousPos=curPos;
							curPos=Integer.parseInt(view.getTag().toString());
						}

                        Gson gson = new Gson();
                        Log.e("count",count+"");
                        // This local tagg hides the field. The map key is the tag minus one, so
                        // tag 2 removes key "1". The field tagg is not reduced, so tabs added
                        // later still get fresh keys.
                        int tagg = (Integer.parseInt(view.getTag().toString())-1);
                        String id = String.valueOf(tagg);
                        Log.e("iddd",id);
                        Log.e("iddd",curPos+"");
                        Log.e("testCycleDataHash",""+ gson.toJson(testCycleDataHash));
                        // Later keys are not shifted after the removal, so every remaining tab's
                        // tag still points at its own entry.
                        testCycleDataHash.remove(id);


                        // The view to remove is found from the label's digit rather than from the
                        // tag. Labels are renumbered after each delete and so match position,
                        // while tags keep their creation numbers. Example: tags 1, 3 and 4 labeled
                        // Test 1 to Test 3; deleting tag 3 ("Test 2") removes index 1, where the
                        // tag-based index 2 would point at another tab. The tag-based index is
                        // used only if no digit matches.
                        int viewRemoveIndex=tagg;
                        if (text.getText().toString().contains("1")){
                            viewRemoveIndex=0;
                        }
                        else if (text.getText().toString().contains("2")){
                            viewRemoveIndex=1;
                        }
                        else if (text.getText().toString().contains("3")){
                            viewRemoveIndex=2;
                        }

						testHeadLay.removeViewAt(viewRemoveIndex);

						// count follows the number of tabs, so Add Test is allowed again once it
						// drops below three.
						count--;

                        Log.e("child count 111dsa",""+testCycleDataHash.entrySet());

						for (int i=0;i<testHeadLay.getChildCount();i++){

							// The label is the view whose tag and click handler addTab set, so
							// clicking it below runs the normal tab-selection code.
							tabLayout = (LinearLayout) testHeadLay.getChildAt(i);
							view1 = (TextView) tabLayout.getChildAt(0);
							ImageView cross = (ImageView) tabLayout.findViewById(R.id.cross);

							previousPos=curPos;

							// Reset before each click so that the click's first maintainData call
							// receives the deleted tab's tag as its previous position.
							curPos=Integer.parseInt(view.getTag().toString());
							view1.setText("Test " + (i+1));

                            Log.e("wwww",testHeadLay.getChildCount()+"");

							// Once one tab remains its cross is hidden, so the last remaining test
							// cannot be deleted.
							if(testHeadLay.getChildCount()==1){
								cross.setVisibility(View.GONE);
							}

							// Set before every click because maintainData resets it to "save". In
							// "save" mode the first maintainData call would store the shown fields
							// under the deleted tab's key and put the removed entry back into the
							// map.
							type="delete";
							// Clicking each remaining tab in turn loads its data and highlights
							// it, so the last remaining tab ends up selected and shown. With tests
							// 1, 2 and 3 and test 2 deleted, the screen ends on the tab relabeled
							// "Test 2", which was Test 3. The fields are not written back during
							// these clicks; the shown test was stored before the delete.
							view1.performClick();
						}

                        Log.e("child count",""+testCycleDataHash.entrySet());
						dialog.dismiss();

					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

					// Cancel leaves the tabs, the map and curPos unchanged.
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}
				}).create();
	}


	/**
	 * Stores the test under key tagg, then tags its new label and cross with tagg plus one, so a
	 * tab's tag minus one is its map key. The label uses count and so numbers tabs by position.
	 * After deleting one of three tests and adding another, the new tab gets key "3", tag 4 and
	 * label "Test 3". Only a tab added while it is the sole test is painted dark blue.
	 */
	public void addTab(final WaterDetailObj o) {
        testCycleDataHash.put(""+tagg,o);
		count++;
		tagg++;
		View layout = getLayoutInflater().inflate(R.layout.dhi_test_layout, null);
		final TextView testTab= (TextView) layout.findViewById(R.id.testTab);
		final ImageView cross = (ImageView) layout.findViewById(R.id.cross);

		testTab.setTag(tagg);
		cross.setTag(tagg);
		 if (count == 1) {
			testTab.setBackgroundColor(ContextCompat.getColor(this,R.color.darkblue));

		}
		testTab.setText("Test " + count);
		// The cross opens the delete dialog with itself and this tab's label, which AskOption uses
		// to find the tag and the position.
		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				AskOption(v,testTab).show();
			}
		});

		// Selecting a tab resets every tab to light blue and calls maintainData once per tab. The
		// first call stores the fields under the old curPos key and loads the clicked test. Later
		// calls store and reload the clicked test itself, which changes nothing. Example: with
		// Test 1 shown and tag 2 clicked, the fields go to key "0" and key "1" is loaded. The
		// clicked tab is then painted dark blue.
		testTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				for (int i=0;i<testHeadLay.getChildCount();i++){


					LinearLayout tabLayout = (LinearLayout) testHeadLay.getChildAt(i);
					TextView tv = (TextView) tabLayout.getChildAt(0);


					TextView testView = (TextView) view;

					previousPos=curPos;
					curPos=Integer.parseInt(view.getTag().toString());


					tv.setBackgroundColor(ContextCompat.getColor(WaterDetails.this,R.color.lightblue));
                    Log.e("pre and cur",""+previousPos+","+curPos);
					maintainData(previousPos,curPos,type);

				}
				view.setBackgroundColor(ContextCompat.getColor(WaterDetails.this, R.color.darkblue));
			}
		});

		// The add button stops at three, so a count above three comes only from loading more than
		// three saved tests.
		if(count<=3){
            testHeadLay.addView(layout);
            // A single tab hides its cross so the last test cannot be deleted. With two or more
            // tabs, every cross is made visible again, including one hidden earlier.
            if(testHeadLay.getChildCount()==1){
				cross.setVisibility(View.GONE);

			}else{
                for (int i=0;i<testHeadLay.getChildCount();i++){
					LinearLayout tabLayout = (LinearLayout) testHeadLay.getChildAt(i);
					ImageView tabCross = (ImageView) tabLayout.findViewById(R.id.cross);

					previousPos=curPos;

					tabCross.setVisibility(View.VISIBLE);
				}


			}

		}
	}
    /**
     * Switches the fields from one test to another. In "save" mode the shown fields are first
     * stored under key preTag-1, and then the test under key curTag-1 is loaded into the fields.
     * An entry for curTag-1 must exist; addTab creates one for each tab tag, and it lasts until
     * that tab is deleted. The parameter type hides the field, which is reset to "save" at the end
     * so that "delete" covers only one call. Example: (1, 2, "save") stores the fields as key "0"
     * and shows key "1".
     */
    public void maintainData(int preTag,int curTag,String type){
        Log.e("type",type);
        if (type.equalsIgnoreCase("save")) {
        String hotWater= edtHotWater.getText().toString();
        String coldWater=edtColdWater.getText().toString();
        String comments=edtComment.getText().toString();
        String dateOfTest=edtDateOfTest.getText().toString();
        String sampleFrom=edtsampleTakenFrom.getText().toString();
        String pH=edtpH.getText().toString();
        String ecount=edtEcount.getText().toString();
        String iron=edtIron.getText().toString();
        String plateCount=edtPlateCount.getText().toString();
        String hardness=editHardness.getText().toString();

        WaterDetailObj obj = new WaterDetailObj(hotWater,coldWater,comments,dateOfTest,sampleFrom,pH,ecount,iron,plateCount,hardness);
        testCycleDataHash.put(""+(preTag-1),obj);
        }
        WaterDetailObj o1 = testCycleDataHash.get(""+(curTag-1));
        edtHotWater.setText(o1.getHotWater());
        edtColdWater.setText(o1.getColdWater());
        edtComment.setText(o1.getComments());
        edtDateOfTest.setText(o1.getDate());
        edtsampleTakenFrom.setText(o1.getWaterSampleTakenFrom());
        edtpH.setText(o1.getPh());
        edtEcount.setText(o1.getColiCount());
        edtIron.setText(o1.getIron());
        edtPlateCount.setText(o1.getTotalPlate());
        editHardness.setText(o1.getHardness());
        this.type="save";
    }

    /**
     * Makes each progress circle jump to its screen through Utility.changeScreenListener, but only
     * when the completed-screen mark is at least that circle's number. Circle 3 gets no listener.
     * Example: with the mark at 5, tapping circle 4 or 5 navigates and tapping circle 6 does
     * nothing. The mark is read from AppSharedPref at each tap rather than once at binding, so a
     * later change is honored.
     */
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 1)
                {
                    Utility.changeScreenListener(WaterDetails.this,1);
                }
            }
        });

        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 2)
                {
                    Utility.changeScreenListener(WaterDetails.this,2);
                }
            }
        });

        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 4)
                {
                    Utility.changeScreenListener(WaterDetails.this,4);
                }
            }
        });

        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 5)
                {
                    Utility.changeScreenListener(WaterDetails.this,5);
                }
            }
        });

        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 6)
                {
                    Utility.changeScreenListener(WaterDetails.this,6);
                }
            }
        });

        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 7)
                {
                    Utility.changeScreenListener(WaterDetails.this,7);
                }
            }
        });

        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 8)
                {
                    Utility.changeScreenListener(WaterDetails.this,8);
                }
            }
        });

        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 9)
                {
                    Utility.changeScreenListener(WaterDetails.this,9);
                }
            }
        });

        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 10)
                {
                    Utility.changeScreenListener(WaterDetails.this,10);
                }
            }
        });

        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 11)
                {
                    Utility.changeScreenListener(WaterDetails.this,11);
                }
            }
        });

        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 12)
                {
                    Utility.changeScreenListener(WaterDetails.this,12);
                }
            }
        });
        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 13)
                {
                    Utility.changeScreenListener(WaterDetails.this,13);
                }
            }
        });

        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 14)
                {
                    Utility.changeScreenListener(WaterDetails.this,14);
                }
            }
        });

        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 15)
                {
                    Utility.changeScreenListener(WaterDetails.this,15);
                }
            }
        });

        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref preference = new AppSharedPref(WaterDetails.this);
                if(preference.getCompletedScreen() >= 16)
                {
                    Utility.changeScreenListener(WaterDetails.this,16);
                }
            }
        });
    }

    /**
     * Closes the helper that supplied sb before calling super.
     */
    @Override
    protected void onDestroy() {
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    /**
     * super.onBackPressed finishes this screen first. DHIAnyChange is then started with NEW_TASK
     * and CLEAR_TASK, which clear the existing task so that it becomes the only activity in it.
     * The shown fields are neither stored in the map nor saved on this path.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent dhi = new Intent(this,DHIAnyChange.class);
        dhi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(dhi);
    }
    }
