/*
 * Drives one step of a multi-step investigation form, the step that collects seven free-text
 * answers about milking equipment, cooling, heating, washing, staff and other changes. On creation
 * it fills the text fields from the JSON string held in DairySingleton.investigationStepTwo, locks
 * them when the record's sync, status and owner values say so, and colours a sixteen-circle
 * progress bar from the completed-screen count kept in AppSharedPref. Every save path turns the
 * fields back into JSON with getInvestigationStepTwo and hands that string to Utility.saveData as
 * step 2. The circles act as shortcuts to other steps, allowed only up to the stored
 * completed-screen count. The writable database opened in initData stays open until onDestroy
 * closes it.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;

/**
 * Screen for investigation step 2; initData must run before bindControls and
 * checkProgressBarStatus, because both use the views that initData looks up.
 */
public class DHIAnyChange extends AppActivity {

	
	/**
	 * Relabelled to "Exit" by disableAlltheFields; a click always saves through saveAndExit.
	 */
	private TextView textViewSaveandExit;
	/**
	 * Relabelled to "Continue" by disableAlltheFields; a click still saves, marks step 2 complete
	 * and moves on to WaterDetails.
	 */
	private TextView txtSaveAndContinue;
	private TextView txtMyFarms;

	/**
	 * Helper passed to every Utility.saveData call; it also supplies the database handle below.
	 */
	private DataBaseHelper dataBaseHelper;
	private ListView listUserInvites;
	/**
	 * Writable handle opened in initData and closed in onDestroy; nothing else in this class uses
	 * it.
	 */
	private SQLiteDatabase database;

	/**
	 * The seven answer fields map one-to-one onto the JSON keys written by getInvestigationStepTwo
	 * and read by putDataIntoFields.
	 */
	private EditText edtMilkingEquipment;
	private EditText edtCoolingEqt;
	private EditText edtCleaningHeating;
	private EditText edtWashProg;
	private EditText edtWashRoutine;
	private EditText editOther;
	private EditText edtStaff;
	private ImageView imgDashboard;
	/**
	 * Progress-bar circles for steps 1 to 16; checkProgressBarStatus recolours them and
	 * onClickScreenTexts makes them navigation shortcuts.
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
	private ImageView imageViewHelp;
	/**
	 * Root layout handed to setupUI so that a tap anywhere outside a text field hides the
	 * keyboard.
	 */
	LinearLayout main_lay;
	/**
	 * Instance handed to Utility.saveData; the stored step data, sync flag, status and owner are
	 * read from static fields of DairySingleton instead.
	 */
	DairySingleton dairySingleton;
	private Utility utility;
	private Toolbar toolbar;

	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before any findViewById call, so this pair stays first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dhi_any_change);

		// Reports a screen view named after this class to the app's shared analytics tracker.
		Tracker t = ((MyApp) getApplication()).getDefaultTracker();
		// Set screen name.
		t.setScreenName(DHIAnyChange.class.getSimpleName());

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());

		// The toolbar becomes the action bar so that the up arrow set below appears; the title is
		// hidden.
		toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		// Order matters: initData finds the views, bindControls fills and wires them, and the last
		// two calls rely on the circles and main_lay being non-null.
		initData();
		bindControls();
		// Runs after bindControls, so the circles are recoloured from the completed-screen count
		// as it stands when the screen opens.
		checkProgressBarStatus();
		onClickScreenTexts();
		// Asks for the soft keyboard to be shown implicitly when the screen opens.
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		// Must follow initData, which assigns main_lay; setupUI walks the whole tree below it.
		setupUI(main_lay);

	}

	/**
	 * Recursively walks the view tree from the given view and gives every view that is not an
	 * EditText a touch listener that hides the keyboard; EditTexts are left alone so that tapping
	 * them still opens it.
	 */
	public void setupUI(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(DHIAnyChange.this);
					// Returning false leaves the touch unconsumed, so buttons and other views
					// still get their normal click handling after the keyboard is hidden.
					return false;
				}
			});
		}
		// Containers are descended into child by child, so a nested layout gets listeners at every
		// depth, not just on the root's direct children.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	/**
	 * Closes the soft keyboard for whichever view currently has focus in the given activity.
	 */
	public void hideSoftKeyboard(Activity activity) {
		View focused = activity.getCurrentFocus();
		// Hiding needs the focused view's window token; with no focused view there is nothing to
		// hide and the method returns early.
		if (focused == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	}

	// Marks every step up to the last completed one as done in the progress bar.
	private void checkProgressBarStatus() {
		int screenNumber = new AppSharedPref(DHIAnyChange.this).getCompletedScreen();
		// Only stored values 2 through 16 change anything; 0, 1 or any value above 16 leaves every
		// circle in its layout default, and txtScreen1 is never recoloured here.
		if (screenNumber == 2) {
			txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
			txtScreen2.setTextColor(getResources().getColor(R.color.white));
		} else if (screenNumber == 3) {
			txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
			txtScreen2.setTextColor(getResources().getColor(R.color.white));
			txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
			txtScreen3.setTextColor(getResources().getColor(R.color.white));

		} else if (screenNumber == 4) {
			txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
			txtScreen2.setTextColor(getResources().getColor(R.color.white));
			txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
			txtScreen3.setTextColor(getResources().getColor(R.color.white));
			txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
			txtScreen4.setTextColor(getResources().getColor(R.color.white));
		}  else if (screenNumber == 5) {
			// For a stored value of 5 this branch paints circles 2, 3, 4 and 5 green with white
			// text, and circles 6 to 16 keep their default look.
			txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
			txtScreen2.setTextColor(getResources().getColor(R.color.white));
			txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
			txtScreen3.setTextColor(getResources().getColor(R.color.white));
			txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
			txtScreen4.setTextColor(getResources().getColor(R.color.white));
			txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
			txtScreen5.setTextColor(getResources().getColor(R.color.white));
		}  else if (screenNumber == 6) {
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
		}  else if (screenNumber == 7) {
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
		}  else if (screenNumber == 8) {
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
		} else if (screenNumber == 9) {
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
		} else if (screenNumber == 10) {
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
		}else if (screenNumber == 11) {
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
		}else if (screenNumber == 12) {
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
		}else if (screenNumber == 13) {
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
		}else if (screenNumber == 14) {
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
		}else if (screenNumber == 15) {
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
		}else if (screenNumber == 16) {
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
	 * Looks up every view this screen uses and creates the helpers; it must run before anything
	 * that touches these fields.
	 */
	public void initData() {
		// The parent version runs first so any setup it does is in place before this class adds
		// its own.
		super.initData();
		imageViewHelp = (ImageView) findViewById(R.id.help);
		utility = new Utility(this);
		imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
		dataBaseHelper = new DataBaseHelper(this);
		// The handle opened here is closed in onDestroy.
		database = dataBaseHelper.getWritableDatabase();
		dairySingleton = DairySingleton.getInstance();
		textViewSaveandExit = (TextView) findViewById(R.id.textViewSaveandExit);
		txtSaveAndContinue = (TextView) findViewById(R.id.txtSaveAndContinue);
		txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
		edtMilkingEquipment = (EditText) findViewById(R.id.edtMilkingEquipment);
		edtCoolingEqt = (EditText) findViewById(R.id.edtCoolingEqt);
		edtCleaningHeating = (EditText) findViewById(R.id.edtCleaningHeating);
		edtWashProg = (EditText) findViewById(R.id.edtWashProg);
		edtWashRoutine = (EditText) findViewById(R.id.edtWashRoutine);
		editOther = (EditText) findViewById(R.id.editOther);
		edtStaff = (EditText) findViewById(R.id.edtStaff);
		// Circle views 1 to 16 are stored in separate fields, so checkProgressBarStatus and
		// onClickScreenTexts address each one by name.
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
		// main_lay must be assigned here because onCreate passes it to setupUI.
		main_lay = (LinearLayout) findViewById(R.id.main_lay);
		

	}

	/**
	 * Fills the fields from stored data, decides whether they are editable, shows the farm name
	 * and date, and wires the help, save-and-continue, save-and-exit and dashboard actions.
	 */
	public void bindControls() {
		super.bindControls();

		imageViewHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpDialog helpDialog = new HelpDialog();
				Bundle b = new Bundle();
				// The help dialog picks its content from the ANY_CHANGES key passed in its
				// arguments bundle.
				b.putString("HelpId", Constants.HelpId.ANY_CHANGES);
				helpDialog.setArguments(b);
				helpDialog.show(getSupportFragmentManager(), "recommendation2");
			}
		});
		
		try {
			// If dairyDataType is null, equalsIgnoreCase throws a NullPointerException, which the
			// outer catch logs, skipping both filling and locking; the farm name, date and click
			// actions below are still set up.
			if (DairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
				try {
					// An empty stored string is skipped so that no JSON parse is attempted on it.
					if (!DairySingleton.investigationStepTwo.isEmpty()) {
						putDataIntoFields(DairySingleton.investigationStepTwo);
					}

					// Locking depends on the sync flag: with "0" only status 2 locks the fields;
					// with "1" status 2 locks them, and status 1 also locks them when the owner
					// differs from the signed-in user.
					if (DairySingleton.sync.equalsIgnoreCase("0")) {
						if (DairySingleton.status == 2) {
							disableAlltheFields();
						}
					} else if (DairySingleton.sync.equalsIgnoreCase("1")) {
						// The signed-in user's email, read from shared preferences, is compared
						// case-insensitively with the record owner.
						SharedPrefrence preferences = SharedPrefrence.getInstance(this);
						String email = preferences.getString("email");
						if (DairySingleton.status == 2) {
							disableAlltheFields();
						} else if ((!DairySingleton.owner.isEmpty()) && (!email.equalsIgnoreCase(DairySingleton.owner.toString()))) {
							if (DairySingleton.status == 1) {
								disableAlltheFields();
							}
						}
					}
					

				} catch (Exception e) {
					// Any failure while filling or checking the lock rules is only logged, which
					// leaves the fields editable and continues setup.
					e.printStackTrace();
				}
				
				
			} else if (DairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
				// For a new record, both an empty string and an empty JSON object "{}" are
				// skipped, so the fields stay blank.
				if (!DairySingleton.investigationStepTwo.isEmpty() && !DairySingleton.investigationStepTwo.equalsIgnoreCase("{}")) {
					putDataIntoFields(DairySingleton.investigationStepTwo);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		

		// Shows the selected farm's name as formatted by Utility.getCurrentFarm.
		txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));

		txtSaveAndContinue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current field values are written to the shared singleton before leaving, so
				// the next screen and a return to this one see the latest answers.
				DairySingleton.investigationStepTwo = getInvestigationStepTwo();
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				// The completed-screen count only ever grows here: a stored 7 stays 7, and only
				// values below 2 are raised to 2.
				if (pref.getCompletedScreen() < 2) {
					pref.setCompletedScreen(2);
				}
				// WaterDetails is started before saveData runs; both happen on this click.
				Intent intent = new Intent(DHIAnyChange.this, WaterDetails.class);
				startActivity(intent);
				// Saves as step 2 with an empty final argument, while the exit and dashboard paths
				// pass a class-name string there instead.
				utility.saveData(DHIAnyChange.this, dairySingleton, 2, dataBaseHelper, getInvestigationStepTwo(), "");
				// Logs the whole dairy data held by the singleton after the save call.
				Log.d("DaityDate", "" + DairySingleton.getDairyData());

			}
		});

		// Save-and-exit delegates to saveAndExit, which saves step 2 with the OpenInvestigation
		// target string.
		textViewSaveandExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveAndExit();
			}
		});
		// The dashboard icon saves step 2 with the MainActivity target string; errors thrown by
		// the save are logged only.
		imgDashboard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					utility.saveData(DHIAnyChange.this, dairySingleton, 2, dataBaseHelper, getInvestigationStepTwo(), "MainActivity.class");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Shows today's date as formatted by Utility.getCurrentDate.
		TextView txtDate = (TextView) findViewById(R.id.txtDate);
		txtDate.setText(Utility.getCurrentDate());
	}

	/**
	 * Makes the step read-only: all seven fields are disabled and the two actions are relabelled,
	 * though both still run their save logic when clicked.
	 */
	private void disableAlltheFields() {
		// The padding spaces in the labels are part of the displayed text.
		textViewSaveandExit.setText("  Exit  ");
		txtSaveAndContinue.setText("  Continue  ");
		edtMilkingEquipment.setEnabled(false);
		edtCoolingEqt.setEnabled(false);
		edtCleaningHeating.setEnabled(false);
		edtWashProg.setEnabled(false);
		edtWashRoutine.setEnabled(false);
		edtStaff.setEnabled(false);
		editOther.setEnabled(false);
	}

	/**
	 * Saves step 2 from the current fields with the OpenInvestigation target string; any exception
	 * from the save is logged and nothing else happens.
	 */
	private void saveAndExit() {
		try {
			utility.saveData(DHIAnyChange.this, dairySingleton, 2, dataBaseHelper, getInvestigationStepTwo(), "OpenInvestigation.class");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the stored step JSON and copies its seven values into the matching fields.
	 */
	private void putDataIntoFields(String valueObject) {
		try {
			// A string that is not valid JSON throws here, and the empty catch below leaves every
			// field unchanged.
			JSONObject object = new JSONObject(valueObject);

			// getString throws if a key is absent, and all seven reads happen before any setText,
			// so one missing key leaves every field as it was.
			String value = object.getString("milking_equipment");
			String cooling_equipment = object.getString("cooling_equipment");
			String heating_equipment = object.getString("heating_equipment");
			String wash_program = object.getString("wash_program");
			String wash_routinue = object.getString("wash_routinue");
			String staff_changes = object.getString("staff_changes");
			String other = object.getString("other");

			// Setting text here also works on disabled fields, so locked records still show their
			// stored answers.
			edtMilkingEquipment.setText(value);
			edtCoolingEqt.setText(cooling_equipment);
			edtCleaningHeating.setText(heating_equipment);
			edtWashProg.setText(wash_program);
			edtWashRoutine.setText(wash_routinue);
			edtStaff.setText(staff_changes);
			editOther.setText(other);
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the step JSON from the seven fields, using exactly the keys putDataIntoFields reads,
	 * including the spelling "wash_routinue"; renaming a key on one side only would stop saved
	 * answers from reloading.
	 */
	private String getInvestigationStepTwo() {
		// Stays empty if building the object throws, so callers may receive an empty string rather
		// than JSON.
		String value = "";
		try {
			JSONObject obj = new JSONObject();
			// Empty fields are stored as empty strings, so all seven keys are present in every
			// successful result.
			obj.put("milking_equipment", edtMilkingEquipment.getText().toString());
			obj.put("cooling_equipment", edtCoolingEqt.getText().toString());
			obj.put("heating_equipment", edtCleaningHeating.getText().toString());
			obj.put("wash_program", edtWashProg.getText().toString());
			obj.put("wash_routinue", edtWashRoutine.getText().toString());
			obj.put("staff_changes", edtStaff.getText().toString());
			obj.put("other", editOther.getText().toString());
			// The full JSON, including every typed answer, is written to the error-level log.
			Log.e("InvestigationSteepTwo", obj.toString());
			value = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is what saveData stores and what DairySingleton.investigationStepTwo holds
		// for this step.
		return value;
	}

	/**
	 * Returns true only when all seven fields are non-empty; errors are cleared first and then at
	 * most one field, the first empty one in the checked order, gets the mandatory message.
	 */
	private boolean validatingRequired() {
		// Clearing first makes sure an error from an earlier check does not linger on a field that
		// has since been filled.
		removeError();
		boolean validateStatus = false;
		String value = "";
		String edtMilking = edtMilkingEquipment.getText().toString();
		String edtCooling = edtCoolingEqt.getText().toString();
		String edtCleaning = edtCleaningHeating.getText().toString();
		String edtWash = edtWashProg.getText().toString();
		String edtWashRouti = edtWashRoutine.getText().toString();
		String edtStaffvalue = edtStaff.getText().toString();
		String edtOther = editOther.getText().toString();
		// Example: milking filled and cooling empty; cooling gets the error, the later fields are
		// not checked, value holds the message and the method returns false.
		if (edtMilking.isEmpty()) {
			value = getResources().getString(R.string.MandatoryErrorMessage);
			edtMilkingEquipment.setError(value);
		} else if (edtCooling.isEmpty()) {
			value = getResources().getString(R.string.MandatoryErrorMessage);
			edtCoolingEqt.setError(value);
		} else if (edtCleaning.isEmpty()) {
			value = getResources().getString(R.string.MandatoryErrorMessage);
			edtCleaningHeating.setError(value);
		} else if (edtWash.isEmpty()) {
			value = getResources().getString(R.string.MandatoryErrorMessage);
			edtWashProg.setError(value);
		} else if (edtWashRouti.isEmpty()) {
			value = getResources().getString(R.string.MandatoryErrorMessage);
			edtWashRoutine.setError(value);
		} else if (edtStaffvalue.isEmpty()) {
			value = getResources().getString(R.string.MandatoryErrorMessage);
			edtStaff.setError(value);
		} else if (edtOther.isEmpty()) {
			value = getResources().getString(R.string.MandatoryErrorMessage);
			editOther.setError(value);
		}

		// value stays empty only when no branch above matched, which is the all-filled case that
		// returns true.
		if (value.equalsIgnoreCase("") || value == null) {
			validateStatus = true;
		}
		return validateStatus;
	}

	/**
	 * Clears the error marker on each of the seven fields.
	 */
	public void removeError() {
		edtMilkingEquipment.setError(null);
		edtCoolingEqt.setError(null);
		edtCleaningHeating.setError(null);
		edtWashProg.setError(null);
		edtWashRoutine.setError(null);
		edtStaff.setError(null);
		editOther.setError(null);
	}
	
	/**
	 * Makes the progress circles act as navigation: tapping circle N calls
	 * Utility.changeScreenListener with N only when the stored completed-screen count is at least
	 * N; this method sets no listener on txtScreen2.
	 */
	private void onClickScreenTexts() {
		// The count is read on every tap rather than once, so progress saved after this screen
		// opened is honoured.
		txtScreen1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				// Circle 1 needs a count of at least 1; a fresh count of 0 makes the tap do
				// nothing.
				if (screenNumber >= 1) {
					Utility.changeScreenListener(DHIAnyChange.this, 1);
				}
				
			}
		});
		
		// Example: with a stored count of 7, tapping circle 3 navigates to step 3, while tapping
		// circle 9 does nothing because 7 is below 9.
		txtScreen3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 3) {
					Utility.changeScreenListener(DHIAnyChange.this, 3);
				}
				
			}
		});
		
		txtScreen4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 4) {
					Utility.changeScreenListener(DHIAnyChange.this, 4);
				}
			}
		});
		
		txtScreen5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 5) {
					Utility.changeScreenListener(DHIAnyChange.this, 5);
				}
			}
		});
		
		txtScreen6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 6) {
					Utility.changeScreenListener(DHIAnyChange.this, 6);
				}
				
			}
		});
		
		txtScreen7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 7) {
					Utility.changeScreenListener(DHIAnyChange.this, 7);
				}
				
			}
		});
		
		txtScreen8.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 8) {
					Utility.changeScreenListener(DHIAnyChange.this, 8);
				}
				
			}
		});
		
		txtScreen9.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 9) {
					Utility.changeScreenListener(DHIAnyChange.this, 9);
				}
				
			}
		});
		
		txtScreen10.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 10) {
					Utility.changeScreenListener(DHIAnyChange.this, 10);
				}
				
			}
		});
		
		txtScreen11.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 11) {
					Utility.changeScreenListener(DHIAnyChange.this, 11);
				}
				
			}
		});
		txtScreen11.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 11) {
					Utility.changeScreenListener(DHIAnyChange.this, 11);
				}
				
			}
		});
		
		txtScreen12.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 12) {
					Utility.changeScreenListener(DHIAnyChange.this, 12);
				}
				
			}
		});
		txtScreen13.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 13) {
					Utility.changeScreenListener(DHIAnyChange.this, 13);
				}
				
			}
		});
		
		txtScreen14.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 14) {
					Utility.changeScreenListener(DHIAnyChange.this, 14);
				}
				
			}
		});
		txtScreen15.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 15) {
					Utility.changeScreenListener(DHIAnyChange.this, 15);
				}
				
			}
		});
		txtScreen16.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSharedPref pref = new AppSharedPref(DHIAnyChange.this);
				int screenNumber = pref.getCompletedScreen();
				if (screenNumber >= 16) {
					Utility.changeScreenListener(DHIAnyChange.this, 16);
				}
				
			}
		});
	}

	/**
	 * Closes the database handle opened in initData before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		// The null check covers the case where initData never assigned the handle.
		if (database != null) {
			database.close();
		}
		super.onDestroy();
	}

	/**
	 * Back finishes this screen and then opens DHIDescription as the only screen left in a new
	 * task.
	 */
	@Override
	public void onBackPressed() {
		// The parent call runs first and finishes this activity; the explicit start below still
		// takes the user to DHIDescription.
		super.onBackPressed();
		Intent gotoBack = new Intent(this, DHIDescription.class);
		// NEW_TASK together with CLEAR_TASK clears every activity from the task, so pressing back
		// on DHIDescription does not return here.
		gotoBack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(gotoBack);

	}
}
