/*
 * Step one of a hygiene investigation. The screen loads the step-one JSON held in DairySingleton
 * into its form, lets the user edit the fields and the list of invited users, and writes the
 * result back. On save, the step-one JSON is wrapped with the other stored step strings, the
 * owner, the status and the completed-screen count, and inserted into or updated in the local
 * database through DataBaseHelper. State is shared through three places: DairySingleton fields
 * (dairyDataType "NEW" or "OLD", owner, status, sync, timeStamp), the SharedPrefrence keys
 * "email", "owner", "user_id" and "OpenType", and the completed-screen counter in AppSharedPref.
 * onCreate must assign the toolbar before initData, which loads the data. Only then does
 * bindControls attach listeners, so loading values into the fields does not fire the text
 * watchers.
 */
package com.app.activities;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.adapters.UserAddAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.DairyAppData;
import com.app.dataobject.SearchListResponse;
import com.app.dataobject.UserInviteData;
import com.app.dataobject.UserSearch;
import com.app.fragments.HelpDialog;
import com.app.fragments.SearchDialog;
import com.app.helpers.DecimalDigitsInputFilter;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.IMethodCaller;
import com.app.utils.AppListeners;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity behind the step-one form. It also receives three callbacks: picked search results
 * through onResult, a user chosen in SearchDialog through onUserSelection, and owner-selection
 * changes through changeSelectionStatus, which the invite list adapter can reach because it is
 * given this activity.
 */
public class DHIDescription extends AppActivity implements AppListeners.OnResultCallBack,
        SearchDialog.SetUser, IMethodCaller {
    /**
     * Checked when the stored "owner" preference and the signed-in user's email match.
     * putDataIntoFields sets it on load; its click listener and changeSelectionStatus change it
     * afterwards.
     */
    private CheckBox checkowner;
    /**
     * Adapter over milkingFrequencies. Because slot 0 of that array is rewritten after loading,
     * notifyDataSetChanged must follow any change to the array.
     */
    CustomSpinnerAdapterIam customAdapter;
    /**
     * In-memory holder for the whole investigation. This screen reads every step string from it
     * and writes investigationStepOne. For new records it also updates timeStamp, dairyDataType
     * and status.
     */
    private DairySingleton dairySingleton;
    /**
     * Opened in initData and closed in onDestroy. saveandexit and the dashboard handler use it for
     * inserts and updates.
     */
    private DataBaseHelper dataBaseHelper;
    private EditText editTextOtherDescription;
    private EditText edtBulkMilkTemp;
    private EditText edtComments;
    private EditText edtCurVol;
    private TextView edtEmail;
    private EditText edtHrs;
    private EditText edtLatestBactoscan;
    private EditText edtMilkProd;
    private EditText edtMins;
    private TextView edtMobile;
    private TextView edtName;
    private EditText edtNoCowsMilked;
    private EditText edtThermoduric;
    private TextView edtWhenTempNoted;
    /**
     * Label at the spinner position last selected. It reaches the saved JSON only while
     * frequencyChanges is true; otherwise an empty string is stored.
     */
    private String frequencySelected;
    private ImageView imageViewHelp;
    private ImageView imgDashBoard;
    private ListView listUserInvites;
    private LinearLayout lluserdata;
    /**
     * Read from the intent extra "OpenType", with -1 when the extra is absent. onBackPressed reads
     * its own value under the same key from preferences instead.
     */
    int openType;
    private RadioGroup radioGroup;
    /**
     * The three problem-type boxes are not trusted for their own checked state. bactoScanTpc,
     * thermoduric and othernew hold the value that gets saved, and the click listeners force each
     * box to match its flag.
     */
    private CheckBox rgTypeBacto;
    private CheckBox rgTypeOther;
    private CheckBox rgTypeThermo;
    private SQLiteDatabase writableDatabase;
    private Spinner spnrFrequency;
    private TextView textViewDate;
    private TextView textViewSaveAndExit;
    private TextView txtAdd;
    private TextView txtMyFarms;
    private TextView txtSaveAndContinue;
    private TextView txtSearch;
    private TextView txtTitleToolbar;
    /**
     * Rows backing the invite list adapter. Rows come from the stored invite_data on load, from
     * the Add button, and from search results, and getInvestigationStepOneData appends the current
     * user before saving.
     */
    private ArrayList<UserInviteData> userInviteList;
    /**
     * Replaced in disableAlltheFields so that the new adapter receives the disableFlag current at
     * that moment. The instance built in initData always receives false.
     */
    private UserAddAdapter userInviteListAdapter;
    private Utility utilObj;
    /**
     * Slot 0 is the placeholder. putDataIntoFields overwrites it with the stored frequency, so a
     * loaded value that matches no entry is still shown and can be saved again. For example, a
     * stored value of "weekly" leaves position 0 selected with the label "weekly".
     */
    private String[] milkingFrequencies = {"Select", "every day", "skip-a-day", "twice-a-day"};
    /**
     * String flags "0" or "1", written unchanged to the step-one keys bactoscan_tpc, thermodurics
     * and other. putDataIntoFields sets them on load and each box's click flips them.
     */
    private String bactoScanTpc = "0";
    private String thermoduric = "0";
    private String othernew = "0";
    /**
     * True once the spinner sits on an entry whose label is not "Select". Only then is
     * frequencySelected saved as milk_frequency.
     */
    private boolean frequencyChanges = false;
    /**
     * Stays -1 until putDataIntoFields finds the stored frequency. It falls back to 0 when no
     * entry matches.
     */
    private int selectedItemPosition = -1;
    /**
     * Set to true while loading an OLD record that must be read-only. It is passed to the invite
     * adapter, and it stops getInvestigationStepOneData from adding the current user to the list.
     */
    private boolean disableFlag = false;
    private TextView startInvestigation;
    private Toolbar toolbar;
    private LinearLayout main_lay;
    /**
     * Progress indicators for sixteen screens. checkProgressBarStatus paints 2 to 16 by the
     * completed-screen count, and onClickScreenTexts makes them navigate. txtScreen1 is only
     * looked up.
     */
    private TextView txtScreen1, txtScreen2, txtScreen3, txtScreen4, txtScreen5, txtScreen6, txtScreen7,
            txtScreen8, txtScreen9, txtScreen10, txtScreen11, txtScreen12, txtScreen13, txtScreen14,
            txtScreen15, txtScreen16;

    /**
     * Hides the keyboard by asking InputMethodManager to release the window token of the focused
     * view. When no view has focus there is no token to pass, so nothing is done.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Walks the view tree depth-first from the given root. Every view that is not an EditText,
     * containers included, gets a touch listener that hides the keyboard. Each ViewGroup's
     * children are then visited in turn, so tapping outside any text field closes the keyboard.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(DHIDescription.this);
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still get their normal clicks after the keyboard is hidden.
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recursion covers nested layouts of any depth. A view that is both a container and a
            // non-EditText gets its own listener and also passes listeners on to its children.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below or in initData; without it
        // those lookups return null.
        setContentView(R.layout.dhi_description);

        // Sends one analytics screen view named after this class each time the activity is
        // created.
        Tracker t = ((MyApp) getApplication()).getDefaultTracker();
        t.setScreenName(DHIDescription.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Stored in the field, but the back-button routing reads the preference value, not this
        // extra.
        openType = getIntent().getIntExtra("OpenType", -1);

        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        // Keyboard-hiding listeners are attached across the whole main layout once, before the
        // other screen listeners are bound.
        setupUI(main_lay);
        // The toolbar must be assigned here, ahead of initData, because initData looks up the
        // title view through toolbar.findViewById. A null toolbar would throw there.
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can be null when no support action bar is installed, so the title
        // and up-button settings are applied only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Order matters. initData finds the views and loads stored values, bindControls then adds
        // listeners, so the loaded text does not fire the temperature watchers. The progress
        // colours and indicator clicks come last, once the txtScreen views are found.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();

        // Requests the soft keyboard implicitly when the screen opens. setupUI's touch listeners
        // hide it again on the first tap outside a text field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Reads the completed-screen count and paints indicators 2 up to that count green with white
     * text. For example, a count of 4 paints screens 2, 3 and 4. A count below 2 or above 16
     * matches no branch and leaves every indicator as the layout defines it.
     */
    private void checkProgressBarStatus() {
        AppSharedPref pref = new AppSharedPref(this);
        int teststatus = pref.getCompletedScreen();
        // Count 2: only the second indicator is painted. Each later branch repeats the earlier
        // ones and adds the next indicator.
        if (teststatus == 2) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));

        } else if (teststatus == 3) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));

        } else if (teststatus == 4) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));

        } else if (teststatus == 5) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
            txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen5.setTextColor(getResources().getColor(R.color.white));

        } else if (teststatus == 6) {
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

        } else if (teststatus == 7) {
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

        } else if (teststatus == 8) {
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

        } else if (teststatus == 9) {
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

        } else if (teststatus == 10) {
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

        } else if (teststatus == 11) {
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

        } else if (teststatus == 12) {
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

        } else if (teststatus == 13) {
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

        } else if (teststatus == 14) {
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

        } else if (teststatus == 15) {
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


        } else if (teststatus == 16) {
            // Count 16, the highest value handled: all fifteen indicators from 2 to 16 are
            // painted.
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
        // Superclass setup runs first, then the database helper and the views. Data is loaded only
        // at the end, once every field the loader writes into exists.
        super.initData();
        dataBaseHelper = new DataBaseHelper(this);
        // A writable handle is opened once, when the screen is created.
        writableDatabase = dataBaseHelper.getWritableDatabase();

        checkowner = (CheckBox) findViewById(R.id.checkowner);
        imageViewHelp = (ImageView) findViewById(R.id.help);
        lluserdata = (LinearLayout) findViewById(R.id.lluserdata);
        // The invite section starts hidden. It becomes visible only when the list holds at least
        // one row, after loading or after an add.
        lluserdata.setVisibility(View.GONE);
        imgDashBoard = (ImageView) findViewById(R.id.imgDashboard);
        rgTypeBacto = (CheckBox) findViewById(R.id.rgTypeBacto);
        rgTypeThermo = (CheckBox) findViewById(R.id.rgTypeThermo);
        // The three problem-type boxes; each pairs with a "0"/"1" flag field used when saving.
        rgTypeOther = (CheckBox) findViewById(R.id.rgTypeOther);
        editTextOtherDescription = (EditText) findViewById(R.id.edtOther);
        radioGroup = (RadioGroup) findViewById(R.id.rgType);
        textViewSaveAndExit = (TextView) findViewById(R.id.textViewSaveandExit);
        spnrFrequency = (Spinner) findViewById(R.id.spnrFrequency);
        txtSaveAndContinue = (TextView) findViewById(R.id.txtSaveAndContinue);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        txtTitleToolbar = (TextView) toolbar.findViewById(R.id.txtTitleToolbar);
        edtLatestBactoscan = (EditText) findViewById(R.id.edtLatestBactoscan);
        edtNoCowsMilked = (EditText) findViewById(R.id.edtNoCowsMilked);
        edtThermoduric = (EditText) findViewById(R.id.edtThermoduric);
        edtMilkProd = (EditText) findViewById(R.id.edtMilkProd);
        edtBulkMilkTemp = (EditText) findViewById(R.id.edtBulkMilkTemp);
        // Temperature input is restricted by DecimalDigitsInputFilter, given the arguments 5 and
        // 1. Text rejected by that filter never reaches the temperature watcher.
        edtBulkMilkTemp.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 1)});
        edtCurVol = (EditText) findViewById(R.id.edtCurVol);
        edtWhenTempNoted = (TextView) findViewById(R.id.edtWhenTempNoted);
        edtHrs = (EditText) findViewById(R.id.edtHrs);
        edtMins = (EditText) findViewById(R.id.edtMins);
        edtComments = (EditText) findViewById(R.id.edtComments);
        listUserInvites = (ListView) findViewById(R.id.listUserInvites);
        edtName = (TextView) findViewById(R.id.edtName);
        edtEmail = (TextView) findViewById(R.id.edtEmail);
        edtMobile = (TextView) findViewById(R.id.edtMobile);
        txtAdd = (TextView) findViewById(R.id.txtAdd);
        startInvestigation = (TextView) findViewById(R.id.startInvestigation);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        txtSearch = (TextView) findViewById(R.id.txtSearch);
        textViewDate = (TextView) findViewById(R.id.txtDate);
        txtTitleToolbar = (TextView) toolbar.findViewById(R.id.txtTitleToolbar);
        txtTitleToolbar.setText("Description of \nPresenting Problem");
        userInviteList = new ArrayList<>();
        // At this point disableFlag is still false, so this first adapter treats rows as editable.
        // disableAlltheFields swaps in a new adapter when the record turns out to be locked.
        userInviteListAdapter = new UserAddAdapter(userInviteList, getApplicationContext(), DHIDescription.this, disableFlag);
        utilObj = new Utility(this);
        // The farm label comes from the globally selected farm's name through
        // Utility.getCurrentFarm.
        txtMyFarms.setText(utilObj.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));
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
        // The list sits inside a scrolling parent. Asking the parent not to intercept lets the
        // list scroll its own rows. Returning false still lets the list handle the touch.
        listUserInvites.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The spinner labels come from milkingFrequencies. Later edits to entry 0 are followed by
        // notifyDataSetChanged.
        customAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), milkingFrequencies);
        // The adapter is set here so that putDataIntoFields can select a position. bindControls
        // sets the same adapter again.
        spnrFrequency.setAdapter(customAdapter);
        // Loading depends on dairyDataType. "OLD" reloads a stored record and may lock it; "NEW"
        // clears the owner preference and fills the form only when step one already holds data.
        dairySingleton = DairySingleton.getInstance();
        if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
            // getDairyData is called for an OLD record before its fields are filled. Its return
            // value is not used here.
            dairySingleton.getDairyData();
            try {
                // After filling, the lock rules are: sync "0" with status 2 locks; sync "1" with
                // status 2 locks; sync "1" with status 1 locks when the signed-in email differs
                // from the record owner, case ignored. Every other combination stays editable. For
                // example, sync "1", status 1, owner equal to the user's email: editable.
                putDataIntoFields(dairySingleton.investigationStepOne);
                if (dairySingleton.sync.equalsIgnoreCase("0")) {
                    if (dairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    }
                } else if (dairySingleton.sync.equalsIgnoreCase("1")) {
                    String email = SharedPrefrence.getInstance(DHIDescription.this).getString("email");

                    if (dairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    } else if (!email.equalsIgnoreCase(dairySingleton.owner.toString())
                            && dairySingleton.status == 1) {
                        disableFlag = true;
                        disableAlltheFields();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (dairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
            // Clearing "owner" first means the owner chosen in an earlier investigation does not
            // carry over. putDataIntoFields then stores the current email when the record's owner
            // is empty.
            SharedPrefrence.getInstance(DHIDescription.this).saveString("owner", "");
            String dairyData = dairySingleton.investigationStepOne;
            // An empty string or "{}" means step one has never been saved, so nothing is parsed.
            // The JSON parser would reject the empty string anyway.
            if (!dairyData.isEmpty() && !dairyData.equalsIgnoreCase("{}")) {
                putDataIntoFields(dairyData);
            }
        }
    }

    /**
     * Puts the screen into read-only mode. It relabels the save buttons, disables every input,
     * box, spinner and invite control, then rebuilds the invite adapter. It is called while
     * loading a locked record and again after a save that marks a record as locked.
     */
    private void disableAlltheFields() {
        // The buttons keep their handlers, so Exit and Continue still store step one and write the
        // record; only their labels change.
        textViewSaveAndExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Continue  ");
        rgTypeBacto.setEnabled(false);
        rgTypeThermo.setEnabled(false);
        rgTypeOther.setEnabled(false);
        editTextOtherDescription.setEnabled(false);
        edtThermoduric.setEnabled(false);
        edtLatestBactoscan.setEnabled(false);
        edtNoCowsMilked.setEnabled(false);
        edtMilkProd.setEnabled(false);
        edtBulkMilkTemp.setEnabled(false);
        edtCurVol.setEnabled(false);
        edtWhenTempNoted.setEnabled(false);
        edtHrs.setEnabled(false);
        edtMins.setEnabled(false);
        edtComments.setEnabled(false);
        lluserdata.setEnabled(false);
        txtAdd.setEnabled(false);
        txtSearch.setEnabled(false);
        spnrFrequency.setEnabled(false);
        checkowner.setEnabled(false);
        edtName.setEnabled(false);
        edtEmail.setEnabled(false);
        edtMobile.setEnabled(false);

        // A fresh adapter is needed because disableFlag is only read when the adapter is created.
        // The list gets the same rows under the new flag.
        userInviteListAdapter = new UserAddAdapter(userInviteList, getApplicationContext(), this, disableFlag);
        listUserInvites.setAdapter(userInviteListAdapter);
    }

    /**
     * Fills the form from a step-one JSON string. It first settles the owner checkbox and the
     * "owner" preference, then reads every key before writing any field. A missing key, a
     * non-numeric hour or minute, or a bad temperature throws into the final catch, so no field is
     * filled; only the owner state set earlier remains.
     */
    private void putDataIntoFields(String investigationStepOne) {

        try {
            // NEW record with no owner yet: when the signed-in email differs from that empty
            // owner, the box is checked and the email becomes the "owner" preference. That is the
            // case whenever an email is stored.
            if (dairySingleton.dairyDataType.equalsIgnoreCase("new")) {
                if (dairySingleton.owner.isEmpty()) {
                    String currentEmail = SharedPrefrence.getInstance(DHIDescription.this).getString("email");
                    if (!currentEmail.equalsIgnoreCase(dairySingleton.owner)) {
                        checkowner.setChecked(true);
                        SharedPrefrence.getInstance(DHIDescription.this).saveString("owner", currentEmail);
                    }
                }
            } else if (dairySingleton.dairyDataType.equalsIgnoreCase("old")) {
                // OLD record: the box shows whether the signed-in user owns the record, ignoring
                // case. In both branches the "owner" preference ends up holding the record's
                // owner.
                String currentEmail = SharedPrefrence.getInstance(DHIDescription.this).getString("email");
                if (currentEmail.equalsIgnoreCase(dairySingleton.owner)) {
                    checkowner.setChecked(true);
                    SharedPrefrence.getInstance(DHIDescription.this).saveString("owner", currentEmail);
                } else {
                    checkowner.setChecked(false);
                    String currentEemail = dairySingleton.owner.toString();
                    SharedPrefrence.getInstance(DHIDescription.this).saveString("owner", currentEemail);
                }
            }

            // getString and getJSONArray throw JSONException when a key is absent, so every key
            // listed here must be present in the stored JSON.
            JSONObject jsonObject = new JSONObject(investigationStepOne);
            String bactoscan = jsonObject.getString("bactoscan_tpc");
            String thermodurics = jsonObject.getString("thermodurics");
            String latestThermoduric = jsonObject.getString("latest_thermoducric");
            String other = jsonObject.getString("other");
            String otherDescription = jsonObject.getString("other_description");
            String cowsMilked = jsonObject.getString("cows_milked");
            String milkProductionDay = jsonObject.getString("milk_production_day");
            String latestBactoScan = jsonObject.getString("latest_bactoscan");
            String bulkMilkTemperature = jsonObject.getString("bmilk_temprature");
            String tankVolume = jsonObject.getString("tank_volume");
            String whenTempNoted = jsonObject.getString("temp_note_time");
            String elapsedHour = jsonObject.getString("elapsed_hour");
            String elapsedMinutes = jsonObject.getString("elapsed_minutes");

            // Empty hour or minute text counts as zero; any other text must parse as an integer.
            int hour = 0, mins = 0;
            if (elapsedHour.isEmpty()) {
                hour = 0;
            } else {
                hour = Integer.parseInt(elapsedHour);
            }
            if (elapsedMinutes.isEmpty()) {
                mins = 0;
            } else {
                mins = Integer.parseInt(elapsedMinutes);
            }

            // Elapsed time in minutes. For example, hours "2" and minutes "25" give 120 + 25 =
            // 145.
            int hrsToMin = hour * 60;

            int totalPassedMins = mins + hrsToMin;

            if (!bulkMilkTemperature.isEmpty()) {
                // Same rule as checkTemperatureValidation: a temperature above 5 and more than 140
                // elapsed minutes. For example, "6.5" with 145 minutes warns; "5" or exactly 140
                // minutes does not. This check is needed here because the text watchers are not
                // attached yet when the fields are filled.
                if (Double.parseDouble(bulkMilkTemperature) > 5 && totalPassedMins > 140) {

                    Toast toast = Toast.makeText(this, "It appears that the rate of milk cooling is outside the industry's Cooling Envelope requirements.", Toast.LENGTH_LONG);
                    View view = toast.getView();
                    // A text toast has no view of its own on API 30 and later; it is shown unstyled.
                    if (view != null) {
                        // The grey background and red text apply only when the toast has a custom
                        // view to style.
                        view.setBackgroundColor(Color.GRAY);
                        TextView text = (TextView) view.findViewById(android.R.id.message);

                        text.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                        text.setPadding(15, 5, 5, 5);
                    }
                    toast.setGravity(Gravity.BOTTOM, 10, 0);
                    toast.show();

                    // A non-null empty error marks all three fields as flagged without message
                    // text. checkTemperatureValidation clears these marks only when one of the
                    // fields becomes empty.
                    edtHrs.setError("");
                    edtMins.setError("");
                    edtBulkMilkTemp.setError("");
                }
            }
            String comments = jsonObject.getString("comments");
            String milkFrequency = jsonObject.getString("milk_frequency");
            // Each invite entry becomes a row with selection 0. An is_exist of "0" maps to "Invite
            // Pending", "1" to "Existing user", and any other value to an empty status.
            JSONArray userDetailArray = jsonObject.getJSONArray("invite_data");
            if (userDetailArray != null && userDetailArray.length() > 0) {
                for (int i = 0; i < userDetailArray.length(); i++) {
                    // Each element is turned back into text and parsed again as its own JSON
                    // object.
                    JSONObject userJsonObject = new JSONObject(userDetailArray.get(i).toString());
                    String name = userJsonObject.getString("name");
                    String mobile = userJsonObject.getString("mobile");
                    String emailid = userJsonObject.getString("email");
                    String uid = userJsonObject.getString("uid");
                    String isExist = userJsonObject.getString("is_exist");
                    String status = "";
                    if (isExist.equalsIgnoreCase("0")) {
                        status = "Invite Pending";
                    } else if (isExist.equalsIgnoreCase("1")) {
                        status = "Existing user";
                    }
                    UserInviteData userInviteDatas = new UserInviteData(name, emailid, mobile, status, 0, uid);
                    userInviteList.add(userInviteDatas);
                }
            }

            // The signed-in user's own row is taken out of the displayed list; only the first
            // email match is removed. getInvestigationStepOneData adds that user back when saving,
            // unless the record is locked.
            String email = SharedPrefrence.getInstance(DHIDescription.this).getString("email");
            int index = -1;
            if (userInviteList != null && userInviteList.size() > 0) {
                for (int i = 0; i < userInviteList.size(); i++) {
                    if (userInviteList.get(i).getEmail().equalsIgnoreCase(email)) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                userInviteList.remove(index);
            }

            // The invite section shows only when rows remain after that removal.
            if (userInviteList != null && userInviteList.size() == 0) {
                lluserdata.setVisibility(View.GONE);
            } else if (listUserInvites != null && userInviteList.size() > 0) {
                lluserdata.setVisibility(View.VISIBLE);
                // The row whose email matches the record owner, ignoring case, gets selected
                // status 1, which the adapter can use to mark the owner.
                if (!dairySingleton.owner.isEmpty()) {
                    for (int i = 0; i < userInviteList.size(); i++) {
                        if (userInviteList.get(i).getEmail().equalsIgnoreCase(dairySingleton.owner)) {
                            userInviteList.get(i).setSelectedStatus(1);
                        }
                    }
                }
            }
            // The spinner is selected before slot 0 is rewritten. A stored "skip-a-day" selects
            // position 2 and also becomes the label of slot 0. An empty stored value selects 0 and
            // restores "Select". A value matching no entry selects 0, becomes that slot's label,
            // and therefore counts as a chosen frequency.
            if (milkFrequency != null) {

                selectedItemPosition = 0;
                for (int i = 0; i < milkingFrequencies.length; i++) {
                    if (milkingFrequencies[i].equalsIgnoreCase(milkFrequency)) {
                        selectedItemPosition = i;
                        break;
                    }
                }

                spnrFrequency.setSelection(selectedItemPosition);
                if (milkFrequency.equalsIgnoreCase("")) {
                    milkingFrequencies[0] = "Select";
                } else {
                    milkingFrequencies[0] = milkFrequency;
                }
                // Refreshes the spinner so the rewritten slot 0 label is shown.
                customAdapter.notifyDataSetChanged();
            }
            // Only "0" and "1" are recognised. Any other stored value leaves both the box and its
            // flag at their defaults ("0", unchecked).
            if (bactoscan.equalsIgnoreCase("1")) {
                rgTypeBacto.setChecked(true);
                bactoScanTpc = "1";
            } else if (bactoscan.equalsIgnoreCase("0")) {
                rgTypeBacto.setChecked(false);
                bactoScanTpc = "0";
            }

            if (thermodurics.equalsIgnoreCase("1")) {
                rgTypeThermo.setChecked(true);
                thermoduric = "1";
            } else if (thermodurics.equalsIgnoreCase("0")) {
                rgTypeThermo.setChecked(false);
                thermoduric = "0";
            }

            // The description field is enabled only while "other" is set, on load as well as on
            // click.
            if (other.equalsIgnoreCase("1")) {
                othernew = "1";
                rgTypeOther.setChecked(true);
                editTextOtherDescription.setEnabled(true);
            } else if (other.equalsIgnoreCase("0")) {
                othernew = "0";
                rgTypeOther.setChecked(false);
                editTextOtherDescription.setEnabled(false);
            }

            // Text values are written last, after the invite list and spinner, so any exception
            // above leaves all of them empty.
            editTextOtherDescription.setText(otherDescription);
            edtThermoduric.setText(latestThermoduric);
            edtLatestBactoscan.setText(latestBactoScan);
            edtNoCowsMilked.setText(cowsMilked);
            edtMilkProd.setText(milkProductionDay);
            edtBulkMilkTemp.setText(bulkMilkTemperature);
            edtCurVol.setText(tankVolume);
            edtWhenTempNoted.setText(whenTempNoted);
            edtHrs.setText(elapsedHour);
            edtMins.setText(elapsedMinutes);
            edtComments.setText(comments);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindControls() {
        // Sets the date label and then attaches every listener. Called from onCreate after
        // initData, so the values loaded there do not trigger the watchers added below.
        super.bindControls();
        textViewDate.setText(utilObj.getCurrentDate());
        spnrFrequency.setAdapter(customAdapter); // Set The Adapter
        spnrFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The label is read from the array at selection time. If slot 0 holds a loaded
                // value, choosing position 0 yields that value and sets frequencyChanges. Only a
                // label equal to "Select" clears it.
                frequencySelected = milkingFrequencies[position];
                if (frequencySelected.equalsIgnoreCase("Select")) {
                    frequencyChanges = false;
                } else {
                    frequencyChanges = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        customAdapter.notifyDataSetChanged();
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help dialog with the help id for this screen, passed as the "HelpId"
                // argument.
                HelpDialog helpDialog = new HelpDialog();
                Bundle dialog = new Bundle();
                dialog.putString("HelpId", Constants.HelpId.DESCRIPTION_OF_PRESENTING_PROBLEM);
                helpDialog.setArguments(dialog);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        // A CheckBox toggles itself before its click listener runs. The flag is flipped here and
        // the box is then set to match it, so the box and its saved value stay equal even if they
        // had drifted apart.
        rgTypeBacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bactoScanTpc.equalsIgnoreCase("0")) {
                    rgTypeBacto.setChecked(true);
                    bactoScanTpc = "1";
                } else if (bactoScanTpc.equalsIgnoreCase("1")) {
                    rgTypeBacto.setChecked(false);
                    bactoScanTpc = "0";
                }
            }
        });
        rgTypeThermo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thermoduric.equalsIgnoreCase("0")) {
                    rgTypeThermo.setChecked(true);
                    thermoduric = "1";
                } else if (thermoduric.equalsIgnoreCase("1")) {
                    rgTypeThermo.setChecked(false);
                    thermoduric = "0";
                }
            }
        });
        // Also enables the description field while "other" is set and disables it when cleared.
        // Text already typed there is kept and still saved.
        rgTypeOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othernew.equalsIgnoreCase("0")) {
                    editTextOtherDescription.setEnabled(true);
                    rgTypeOther.setChecked(true);
                    othernew = "1";
                } else if (othernew.equalsIgnoreCase("1")) {
                    editTextOtherDescription.setEnabled(false);
                    rgTypeOther.setChecked(false);
                    othernew = "0";
                }
            }
        });
        // Save and continue does three things in order. Storing step one in the singleton first
        // also adds the current user to the invite list. The completed-screen count is then raised
        // to at least 1, the next screen is started, and the record is written to the database
        // within the same click.
        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dairySingleton.investigationStepOne = getInvestigationStepOneData();

                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                // The count is only ever raised here, never lowered, so returning to this screen
                // keeps progress already recorded.
                if (testStatusscreen < 1) {
                    sharedPref.setCompletedScreen(1);
                }

                Intent myIntent = new Intent(DHIDescription.this, DHIAnyChange.class);
                startActivity(myIntent);
                saveandexit();

                Log.d("DaityDate", "" + dairySingleton.dairyData);
                Log.d("DaityDate", "" + dairySingleton.getDairyData());
            }
        });

        // The list is connected to its adapter here. Every later change to userInviteList is
        // followed by notifyDataSetChanged.
        listUserInvites.setAdapter(userInviteListAdapter);
        // Adds a row only when name, email and mobile are all non-empty; it gets status "Invite
        // Pending", selection 0 and an empty uid. An email already in the list is added again as
        // another row. Whether or not a row was added, the visibility is refreshed and the three
        // inputs and their errors are cleared.
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtName.getText().toString().isEmpty() || edtEmail.getText().toString().isEmpty() || edtMobile.getText().toString().isEmpty()) {
                    Toast.makeText(DHIDescription.this, "Please add name,email and number", Toast.LENGTH_SHORT).show();
                } else {
                    UserInviteData userInviteDatas = new UserInviteData(edtName.getText().toString(), edtEmail.getText().toString(), edtMobile.getText().toString(), "Invite Pending", 0, "");
                    userInviteList.add(userInviteDatas);
                }
                if (userInviteList != null && userInviteList.size() == 0) {
                    lluserdata.setVisibility(View.GONE);
                } else if (userInviteList != null && userInviteList.size() > 0) {
                    lluserdata.setVisibility(View.VISIBLE);
                }
                userInviteListAdapter.notifyDataSetChanged();
                edtEmail.setText("");
                edtName.setText("");
                edtMobile.setText("");
                edtEmail.setError(null);
                edtName.setError(null);
                edtMobile.setError(null);
            }
        });
        // Opens the user search dialog. A chosen user comes back through onUserSelection, which
        // fills the three inputs, or through onResult, which adds a row directly.
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDialog searchDialog = new SearchDialog();
                searchDialog.show(getSupportFragmentManager(), "");
            }
        });
        // Stores step one in the singleton and saves. It then returns to the investigation list as
        // a new task, clearing the back stack so this screen cannot be reached with Back.
        textViewSaveAndExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dairySingleton.investigationStepOne = getInvestigationStepOneData();
                saveandexit();
                Intent mIntent = new Intent(DHIDescription.this, OpenInvestigation.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mIntent);
            }
        });
        // Builds the same record as saveandexit from the form, stores it, and opens the main
        // screen as a new task. For a NEW record this path does not update the singleton's
        // timeStamp or dairyDataType after inserting.
        imgDashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dairySingleton.investigationStepOne = getInvestigationStepOneData();
                JSONObject userDetailsArray, jsonObject7;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("bactoscan_tpc", bactoScanTpc);
                    jsonObject.put("thermodurics", thermoduric);
                    jsonObject.put("other", othernew);
                    jsonObject.put("other_description", editTextOtherDescription.getText().toString());
                    jsonObject.put("latest_bactoscan", edtLatestBactoscan.getText().toString());
                    jsonObject.put("cows_milked", edtNoCowsMilked.getText().toString());
                    jsonObject.put("latest_thermoducric", edtThermoduric.getText().toString());
                    jsonObject.put("milk_production_day", edtMilkProd.getText().toString());
                    if (frequencyChanges) {
                        jsonObject.put("milk_frequency", frequencySelected);
                    } else {
                        jsonObject.put("milk_frequency", "");
                    }
                    jsonObject.put("bmilk_temprature", edtBulkMilkTemp.getText().toString());
                    jsonObject.put("tank_volume", edtCurVol.getText().toString());
                    jsonObject.put("temp_note_time", edtWhenTempNoted.getText().toString());
                    jsonObject.put("elapsed_hour", edtHrs.getText().toString());
                    jsonObject.put("elapsed_minutes", edtMins.getText().toString());
                    jsonObject.put("comments", edtComments.getText().toString());

                    // Same step-one JSON as getInvestigationStepOneData, which re-added the current
                    // user above.
                    if (userInviteList != null && userInviteList.size() > 0) {
                        // Each row is written with is_exist "1" for "Existing user" and "0" for
                        // "Invite Pending". For any other status the key is left out, while uid,
                        // email, mobile and name are always written.
                        JSONArray userListArray = new JSONArray();

                        for (int i = 0; i < userInviteList.size(); i++) {
                            userDetailsArray = new JSONObject();
                            if (userInviteList.get(i).getStatus().equalsIgnoreCase("Existing user")) {
                                userDetailsArray.put("is_exist", "1");

                            } else if (userInviteList.get(i).getStatus().equalsIgnoreCase("Invite Pending")) {
                                userDetailsArray.put("is_exist", "0");
                            }
                            userDetailsArray.put("uid", userInviteList.get(i).getUserId());
                            userDetailsArray.put("email", userInviteList.get(i).getEmail());
                            userDetailsArray.put("mobile", userInviteList.get(i).getMobile());
                            userDetailsArray.put("name", userInviteList.get(i).getUserName());
                            userListArray.put(userDetailsArray);
                        }
                        jsonObject.put("invite_data", userListArray);
                    } else if (userInviteList != null && userInviteList.size() == 0) {
                        // An empty list still writes an empty invite_data array, so the key that
                        // putDataIntoFields requires is always present.
                        JSONArray userListArray = new JSONArray();
                        jsonObject.put("invite_data", userListArray);
                    }

                    Log.e("JsonInvestigation1", jsonObject.toString());
                    String userId = SharedPrefrence.getInstance(DHIDescription.this).getString("user_id");
                    String farmId = AppInstance.getAppInstance().selectedFarm.farm_id;
                    // Status stays -1 and the timestamp stays empty if dairyDataType is neither
                    // "NEW" nor "OLD".
                    int status = -1;
                    String timeStamp = "";
                    jsonObject7 = new JSONObject();
                    if (dairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
                        // A NEW record uses the current time in milliseconds as both its
                        // local_db_id and its database key.
                        timeStamp = String.valueOf(System.currentTimeMillis());
                        status = 1;
                    } else if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
                        timeStamp = dairySingleton.timeStamp;
                        status = dairySingleton.status;
                    }

                    jsonObject7.put("user_id", userId);
                    jsonObject7.put("local_db_id", timeStamp);
                    jsonObject7.put("farm_id", farmId);
                    jsonObject7.put("investigationStep1", jsonObject);
                    // Each other step string must be valid JSON. The parser throws on an empty or
                    // malformed string, which skips the save and the navigation through the catch
                    // below.
                    JSONObject jsonObject2 = new JSONObject(dairySingleton.investigationStepTwo);
                    jsonObject7.put("investigationStep2", jsonObject2);
                    JSONObject jsonObject3 = new JSONObject(dairySingleton.investigationStepThree);
                    jsonObject7.put("investigationStep3", jsonObject3);
                    JSONObject jsonObject4 = new JSONObject(dairySingleton.investigationStepFour);
                    jsonObject7.put("investigationStep4", jsonObject4);
                    JSONObject jsonObject5 = new JSONObject(dairySingleton.investigationStepFive);
                    jsonObject7.put("investigationStep5", jsonObject5);
                    JSONObject jsonObject6 = new JSONObject(dairySingleton.investigationStepSix);
                    jsonObject7.put("investigationStep6", jsonObject6);
                    JSONObject jsonObjectStep7 = new JSONObject(dairySingleton.investigationStepSeven);
                    jsonObject7.put("investigationStep7", jsonObjectStep7);
                    JSONObject jsonObject8 = new JSONObject(dairySingleton.investigationStepEight);
                    jsonObject7.put("investigationStep8", jsonObject8);
                    JSONObject jsonObject9 = new JSONObject(dairySingleton.investigationStepNine);
                    jsonObject7.put("investigationStep9", jsonObject9);
                    JSONObject jsonObject10 = new JSONObject(dairySingleton.investigationStepTen);
                    jsonObject7.put("investigationStep10", jsonObject10);
                    JSONObject jsonObject11 = new JSONObject(dairySingleton.bulkMilkTankCleaning);
                    jsonObject7.put("bulkMilkTankCleaning", jsonObject11);
                    JSONObject jsonObject12 = new JSONObject(dairySingleton.completeInvestigation);
                    jsonObject7.put("completeInvestigation", jsonObject12);
                    JSONObject jsonObject13 = new JSONObject(dairySingleton.investigationRecommendation1);
                    jsonObject7.put("investigationRecommendation1", jsonObject13);
                    JSONObject jsonObject14 = new JSONObject(dairySingleton.investigationRecommendation2);
                    jsonObject7.put("investigationRecommendation2", jsonObject14);
                    JSONObject jsonObject15 = new JSONObject(dairySingleton.investigationRecommendation3);
                    jsonObject7.put("investigationRecommendation3", jsonObject15);
                    JSONObject jsonObject16 = new JSONObject(dairySingleton.investigationRecommendation4);
                    jsonObject7.put("investigationRecommendation4", jsonObject16);
                    // The owner saved with the record is the "owner" preference, which reflects
                    // the checkbox and load logic, not the singleton's owner field.
                    String ConstOwner = SharedPrefrence.getInstance(DHIDescription.this).getString("owner");
                    jsonObject7.put("Owner", ConstOwner);
                    jsonObject7.put("Status", status);

                    AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                    int testStatusscreen = sharedPref.getCompletedScreen();
                    if (testStatusscreen < 1) {
                        sharedPref.setCompletedScreen(1);
                    }
                    // Re-read after the possible raise, so the saved index is at least 1.
                    testStatusscreen = sharedPref.getCompletedScreen();
                    jsonObject7.put("Last_completed_index", String.valueOf(testStatusscreen));

                    String jsonBody = jsonObject7.toString();
                    String date = utilObj.getCurrentDate();
                    // Record fields passed in order: timestamp, farm, user, status, the full JSON
                    // body, the type "hygiene_investigation", the completed-screen count, today's
                    // date and "0".
                    DairyAppData dairyObject = new DairyAppData(timeStamp, farmId, userId, status, jsonBody, "hygiene_investigation", testStatusscreen, date, "0");

                    // The value passed to updateInvestigation is "0" unless sync is "1" and one of
                    // three cases holds. The case "owner set and equal to the user's email" needs
                    // status 2. The case "owner set but different" needs nothing more. The case
                    // "owner empty" needs status 2. Each of these also locks the form.
                    if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
                        String editable = "0";

                        if (!dairySingleton.sync.equalsIgnoreCase("0")) {
                            if (dairySingleton.sync.equalsIgnoreCase("1")) {
                                String email = SharedPrefrence.getInstance(DHIDescription.this).getString("email");
                                if (!dairySingleton.owner.isEmpty()) {
                                    if (email.equalsIgnoreCase(dairySingleton.owner.trim())) {
                                        if (dairySingleton.status == 2) {
                                            disableAlltheFields();
                                            editable = "1";
                                        }
                                    } else {
                                        disableAlltheFields();
                                        editable = "1";
                                    }
                                } else {
                                    if (dairySingleton.status == 2) {
                                        disableAlltheFields();
                                        editable = "1";
                                    }
                                }
                            }
                        }
                        // Updates the row keyed by the singleton's timestamp, which for OLD
                        // records matches the local_db_id in the body.
                        dataBaseHelper.updateInvestigation(dairyObject, dairySingleton.timeStamp, editable);
                    } else if (dairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
                        dataBaseHelper.insertDairyData(dairyObject);
                    }
                    // Leaves for the main screen, clearing the task. It is reached only when the
                    // save above did not throw.
                    Intent myIntent = new Intent(DHIDescription.this, MainActivity.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(myIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        });
        // Shows a time picker and writes the chosen time in 12-hour form. The field is a TextView,
        // so this picker is the only way the value changes.
        edtWhenTempNoted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimePickerDialog mTimePicker;

                // Get Current Time
                final Calendar c = Calendar.getInstance();
                // The picker always opens at the device's current time, not at a time already
                // shown in the field.
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The Material alert dialog theme exists only from API 21, so it is used
                    // behind this version check. Older devices get the default dialog, with the
                    // same formatting.
                    mTimePicker = new TimePickerDialog(DHIDescription.this, android.R.style.Theme_Material_Dialog_Alert,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay,
                                                      int minute) {
                                    String amPm;
                                    // Converts the 24-hour value. 13:05 becomes "1:05 PM", 0:30
                                    // becomes "12:30 AM" and 12:00 becomes "12:00 PM".
                                    if (hourOfDay < 12) {
                                        amPm = "AM";
                                    } else {
                                        hourOfDay = hourOfDay - 12;
                                        amPm = "PM";
                                    }
                                    // 12-hour clock shows 12 for midnight and noon
                                    if (hourOfDay == 0) {
                                        hourOfDay = 12;
                                    }

                                    // Single-digit minutes are zero-padded, so 9:07 shows as "9:07
                                    // AM". Hours are never padded.
                                    if (String.valueOf(minute).length() == 1) {
                                        edtWhenTempNoted.setText(hourOfDay + ":" + "0" + minute + " " + amPm);
                                    } else {
                                        edtWhenTempNoted.setText(hourOfDay + ":" + minute + " " + amPm);
                                    }
                                }
                            }, mHour, mMinute, false);
                    mTimePicker.show();
                } else {
                    mTimePicker = new TimePickerDialog(DHIDescription.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {
                            String amPm;
                            // Same 24-to-12-hour conversion and AM/PM choice as the themed picker
                            // above.
                            if (hourOfDay < 12) {
                                amPm = "AM";
                            } else {
                                hourOfDay = hourOfDay - 12;
                                amPm = "PM";
                            }
                            // 12-hour clock shows 12 for midnight and noon
                            if (hourOfDay == 0) {
                                hourOfDay = 12;
                            }

                            // Same padding rule: a minute of 3 is written as "03".
                            if (String.valueOf(minute).length() == 1) {
                                edtWhenTempNoted.setText(hourOfDay + ":" + "0" + minute + " " + amPm);
                            } else {
                                edtWhenTempNoted.setText(hourOfDay + ":" + minute + " " + amPm);
                            }
                        }
                    }, mHour, mMinute, false);
                    mTimePicker.show();
                }

            }
        });

        // The signed-in user's email is always stored as the new owner. If that email was already
        // the owner, the box is forced back to checked, so the current owner's click cannot clear
        // it. The adapter is then refreshed so its rows redraw against the new owner.
        checkowner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String owner = SharedPrefrence.getInstance(DHIDescription.this).getString("owner");
                String currentUserEmail = SharedPrefrence.getInstance(DHIDescription.this).getString("email");
                SharedPrefrence.getInstance(DHIDescription.this).saveString("owner", currentUserEmail);
                if (owner.equalsIgnoreCase(currentUserEmail)) {
                    checkowner.setChecked(true);
                }
                userInviteListAdapter.notifyDataSetChanged();

            }
        });

        // Temperature, hours and minutes each re-run the cooling check on every text change. The
        // warning can therefore appear again with each keystroke while the condition holds.
        edtBulkMilkTemp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                checkTemperatureValidation();


            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        edtHrs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                checkTemperatureValidation();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        edtMins.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                checkTemperatureValidation();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    private void saveandexit() {

        // Writes the whole investigation to the database from the current form. It reads step one
        // from the fields and invite list, and every other step from the singleton, then inserts a
        // NEW record or updates an OLD one. Any exception, such as an invalid step string, is
        // printed and nothing is written.
        JSONObject userDetailsArray, jsonObject7;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bactoscan_tpc", bactoScanTpc);
            jsonObject.put("thermodurics", thermoduric);
            jsonObject.put("other", othernew);
            jsonObject.put("other_description", editTextOtherDescription.getText().toString());
            jsonObject.put("latest_bactoscan", edtLatestBactoscan.getText().toString());
            jsonObject.put("cows_milked", edtNoCowsMilked.getText().toString());
            jsonObject.put("latest_thermoducric", edtThermoduric.getText().toString());
            jsonObject.put("milk_production_day", edtMilkProd.getText().toString());
            if (frequencyChanges) {
                jsonObject.put("milk_frequency", frequencySelected);
            } else {
                jsonObject.put("milk_frequency", "");
            }
            jsonObject.put("bmilk_temprature", edtBulkMilkTemp.getText().toString());
            jsonObject.put("tank_volume", edtCurVol.getText().toString());
            jsonObject.put("temp_note_time", edtWhenTempNoted.getText().toString());
            jsonObject.put("elapsed_hour", edtHrs.getText().toString());
            jsonObject.put("elapsed_minutes", edtMins.getText().toString());
            jsonObject.put("comments", edtComments.getText().toString());

            // Same invite serialisation as getInvestigationStepOneData. The current user is
            // included only if that method ran first and added them.
            if (userInviteList != null && userInviteList.size() > 0) {
                JSONArray userListArray = new JSONArray();

                for (int i = 0; i < userInviteList.size(); i++) {
                    userDetailsArray = new JSONObject();
                    if (userInviteList.get(i).getStatus().equalsIgnoreCase("Existing user")) {
                        userDetailsArray.put("is_exist", "1");

                    } else if (userInviteList.get(i).getStatus().equalsIgnoreCase("Invite Pending")) {
                        userDetailsArray.put("is_exist", "0");
                    }
                    userDetailsArray.put("uid", userInviteList.get(i).getUserId());
                    userDetailsArray.put("email", userInviteList.get(i).getEmail());
                    userDetailsArray.put("mobile", userInviteList.get(i).getMobile());
                    userDetailsArray.put("name", userInviteList.get(i).getUserName());
                    userListArray.put(userDetailsArray);
                }
                jsonObject.put("invite_data", userListArray);
            } else if (userInviteList != null && userInviteList.size() == 0) {
                JSONArray userListArray = new JSONArray();
                jsonObject.put("invite_data", userListArray);
            }

            Log.e("JsonInvestigation1", jsonObject.toString());
            String userId = SharedPrefrence.getInstance(DHIDescription.this).getString("user_id");
            String farmId = AppInstance.getAppInstance().selectedFarm.farm_id;
            int status = -1;
            String timeStamp = "";
            jsonObject7 = new JSONObject();
            // For a NEW record the singleton's status is also set to 1 here, so later lock checks
            // see the value just saved.
            if (dairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
                timeStamp = String.valueOf(System.currentTimeMillis());
                status = 1;
                dairySingleton.status = 1;
            } else if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
                timeStamp = dairySingleton.timeStamp;
                status = dairySingleton.status;
            }

            jsonObject7.put("user_id", userId);
            jsonObject7.put("local_db_id", timeStamp);
            jsonObject7.put("farm_id", farmId);
            jsonObject7.put("investigationStep1", jsonObject);
            // Every stored step string must parse as JSON, or the whole save is abandoned in the
            // catch.
            JSONObject jsonObject2 = new JSONObject(dairySingleton.investigationStepTwo);
            jsonObject7.put("investigationStep2", jsonObject2);
            JSONObject jsonObject3 = new JSONObject(dairySingleton.investigationStepThree);
            jsonObject7.put("investigationStep3", jsonObject3);
            JSONObject jsonObject4 = new JSONObject(dairySingleton.investigationStepFour);
            jsonObject7.put("investigationStep4", jsonObject4);
            JSONObject jsonObject5 = new JSONObject(dairySingleton.investigationStepFive);
            jsonObject7.put("investigationStep5", jsonObject5);
            JSONObject jsonObject6 = new JSONObject(dairySingleton.investigationStepSix);
            jsonObject7.put("investigationStep6", jsonObject6);
            JSONObject jsonObjectStep7 = new JSONObject(dairySingleton.investigationStepSeven);
            jsonObject7.put("investigationStep7", jsonObjectStep7);
            JSONObject jsonObject8 = new JSONObject(dairySingleton.investigationStepEight);
            jsonObject7.put("investigationStep8", jsonObject8);
            JSONObject jsonObject9 = new JSONObject(dairySingleton.investigationStepNine);
            jsonObject7.put("investigationStep9", jsonObject9);
            JSONObject jsonObject10 = new JSONObject(dairySingleton.investigationStepTen);
            jsonObject7.put("investigationStep10", jsonObject10);
            JSONObject jsonObject11 = new JSONObject(dairySingleton.bulkMilkTankCleaning);
            jsonObject7.put("bulkMilkTankCleaning", jsonObject11);
            JSONObject jsonObject12 = new JSONObject(dairySingleton.completeInvestigation);
            jsonObject7.put("completeInvestigation", jsonObject12);
            JSONObject jsonObject13 = new JSONObject(dairySingleton.investigationRecommendation1);
            jsonObject7.put("investigationRecommendation1", jsonObject13);
            JSONObject jsonObject14 = new JSONObject(dairySingleton.investigationRecommendation2);
            jsonObject7.put("investigationRecommendation2", jsonObject14);
            JSONObject jsonObject15 = new JSONObject(dairySingleton.investigationRecommendation3);
            jsonObject7.put("investigationRecommendation3", jsonObject15);
            JSONObject jsonObject16 = new JSONObject(dairySingleton.investigationRecommendation4);
            jsonObject7.put("investigationRecommendation4", jsonObject16);
            // Owner and status go into the envelope next to the steps; the completed-screen index
            // follows.
            String ConstOwner = SharedPrefrence.getInstance(DHIDescription.this).getString("owner");
            jsonObject7.put("Owner", ConstOwner);
            jsonObject7.put("Status", status);

            // Ensures the completed-screen count is at least 1 before it is saved, then re-reads
            // it.
            AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
            int testStatusscreen = sharedPref.getCompletedScreen();
            if (testStatusscreen < 1) {
                sharedPref.setCompletedScreen(1);
            }
            testStatusscreen = sharedPref.getCompletedScreen();
            jsonObject7.put("Last_completed_index", String.valueOf(testStatusscreen));

            String jsonBody = jsonObject7.toString();


            Log.e("JsonInvestigation111", jsonBody);
            String date = utilObj.getCurrentDate();
            DairyAppData dairyObject = new DairyAppData(timeStamp, farmId, userId, status, jsonBody, "hygiene_investigation", testStatusscreen, date, "0");

            // Same value rules as the dashboard handler. It stays "0" unless sync is "1" and the
            // owner or status case applies, and every case that sets "1" also locks the form.
            if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
                String editable = "0";
                if (!dairySingleton.sync.equalsIgnoreCase("0")) {
                    if (dairySingleton.sync.equalsIgnoreCase("1")) {
                        String email = SharedPrefrence.getInstance(DHIDescription.this).getString("email");
                        if (!dairySingleton.owner.isEmpty()) {
                            if (email.equalsIgnoreCase(dairySingleton.owner.trim())) {
                                if (dairySingleton.status == 2) {
                                    disableAlltheFields();
                                    editable = "1";
                                }
                            } else {
                                disableAlltheFields();
                                editable = "1";
                            }
                        } else {
                            if (dairySingleton.status == 2) {
                                disableAlltheFields();
                                editable = "1";
                            }
                        }
                    }
                }
                dataBaseHelper.updateInvestigation(dairyObject, dairySingleton.timeStamp, editable);
            } else if (dairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
                // After the first insert the singleton takes the new timestamp and turns into
                // "OLD". Later saves of the same investigation then update this row instead of
                // inserting another.
                dairySingleton.timeStamp = timeStamp;
                dairySingleton.dairyDataType = "OLD";
                dataBaseHelper.insertDairyData(dairyObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Warns when milk is still above 5 after more than 140 minutes. If any of temperature, hours
     * or minutes is empty, all three error marks are cleared. Text that does not parse (for
     * example ".") ends the check, leaving existing marks as they were. For example, "5.5" with 2
     * hours and 21 minutes (141) warns; 2 hours 20 minutes (140) does not, and the marks stay.
     */
    private void checkTemperatureValidation() {
        if (edtHrs.getText().toString().isEmpty() || edtMins.getText().toString().isEmpty() || edtBulkMilkTemp.getText().toString().isEmpty()) {
            edtHrs.setError(null);
            edtMins.setError(null);
            edtBulkMilkTemp.setError(null);
        } else if (!edtHrs.getText().toString().isEmpty() && !edtMins.getText().toString().isEmpty() && !edtBulkMilkTemp.getText().toString().isEmpty()) {
            int hrsToMin;
            int totalPassedMins;
            double temperature;
            try {
                // Hours are converted to minutes before adding: 3 hours and 5 minutes give 185.
                hrsToMin = Integer.parseInt(edtHrs.getText().toString()) * 60;
                totalPassedMins = Integer.parseInt(edtMins.getText().toString()) + hrsToMin;
                temperature = Double.parseDouble(edtBulkMilkTemp.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }

            if (temperature > 5 && totalPassedMins > 140) {
                Toast toast = Toast.makeText(this, "It appears that the rate of milk cooling is outside the industry's Cooling Envelope requirements.", Toast.LENGTH_LONG);
                View view = toast.getView();
                if (view != null) {
                    view.setBackgroundColor(Color.GRAY);
                    TextView text = (TextView) view.findViewById(android.R.id.message);

                    text.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }

                // Shown at the bottom of the screen. When the condition holds, all three fields
                // are also flagged with empty errors.
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
                edtHrs.setError("");
                edtMins.setError("");
                edtBulkMilkTemp.setError("");
            }
        }
    }


    /**
     * Builds the step-one JSON string from the form. When the screen is editable and the user's
     * email is not yet in the invite list, that user is first appended to the list as an "Existing
     * user", with the farm owner details' name and id and an empty mobile. The list change is not
     * sent to the adapter. The result is an empty string if building the JSON fails.
     */
    private String getInvestigationStepOneData() {
        JSONObject userDetailsArray;
        String value = "";
        String email = SharedPrefrence.getInstance(DHIDescription.this).getString("email");
        String selectedOwner = SharedPrefrence.getInstance(DHIDescription.this).getString("owner");

        boolean flag = false;
        try {
            // Case-insensitive email search. Any exception during the search is only printed and
            // leaves the flag false.
            for (int i = 0; i < userInviteList.size(); i++) {
                if (userInviteList.get(i).getEmail().equalsIgnoreCase(email)) {
                    flag = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A locked record keeps its invite list as loaded. In editable mode the current user is
        // present exactly once afterwards, provided they were absent before.
        if (!disableFlag) {
            if (!flag) {
                UserInviteData userInviteDatas = new UserInviteData((AppInstance.selectedFarm.user_details.first_name + " " + AppInstance.selectedFarm.user_details.last_name), email,
                        "",
                        "Existing user", 0, AppInstance.selectedFarm.user_details.id);
                userInviteList.add(userInviteDatas);

            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Same keys and value sources as the other two serialisers, so the stored string
            // matches what putDataIntoFields reads.
            jsonObject.put("bactoscan_tpc", bactoScanTpc);
            jsonObject.put("thermodurics", thermoduric);
            jsonObject.put("other", othernew);
            jsonObject.put("other_description", editTextOtherDescription.getText().toString());
            jsonObject.put("latest_bactoscan", edtLatestBactoscan.getText().toString());
            jsonObject.put("cows_milked", edtNoCowsMilked.getText().toString());
            jsonObject.put("latest_thermoducric", edtThermoduric.getText().toString());
            jsonObject.put("milk_production_day", edtMilkProd.getText().toString());
            // Without a chosen frequency an empty string is stored, which reloads as "Select".
            if (frequencyChanges) {
                jsonObject.put("milk_frequency", frequencySelected);
            } else {
                jsonObject.put("milk_frequency", "");
            }
            jsonObject.put("bmilk_temprature", edtBulkMilkTemp.getText().toString());
            jsonObject.put("tank_volume", edtCurVol.getText().toString());
            jsonObject.put("temp_note_time", edtWhenTempNoted.getText().toString());
            jsonObject.put("elapsed_hour", edtHrs.getText().toString());
            jsonObject.put("elapsed_minutes", edtMins.getText().toString());
            jsonObject.put("comments", edtComments.getText().toString());

            if (userInviteList != null && userInviteList.size() > 0) {
                JSONArray userListArray = new JSONArray();

                for (int i = 0; i < userInviteList.size(); i++) {
                    userDetailsArray = new JSONObject();
                    if (userInviteList.get(i).getStatus().equalsIgnoreCase("Existing user")) {
                        userDetailsArray.put("is_exist", "1");

                    } else if (userInviteList.get(i).getStatus().equalsIgnoreCase("Invite Pending")) {
                        userDetailsArray.put("is_exist", "0");
                    }
                    userDetailsArray.put("uid", userInviteList.get(i).getUserId());
                    userDetailsArray.put("email", userInviteList.get(i).getEmail());
                    userDetailsArray.put("mobile", userInviteList.get(i).getMobile());
                    userDetailsArray.put("name", userInviteList.get(i).getUserName());
                    userListArray.put(userDetailsArray);
                }
                jsonObject.put("invite_data", userListArray);
            } else if (userInviteList != null && userInviteList.size() == 0) {
                JSONArray userListArray = new JSONArray();
                jsonObject.put("invite_data", userListArray);
            }

            // Set only after every put succeeds. On failure the method returns the initial empty
            // string, which the NEW branch of initData treats as no data.
            value = jsonObject.toString();
            Log.e("JsonInvestigation1", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Clears earlier marks, then checks the ten form fields in a fixed order and flags only the
     * first empty one with the mandatory-field message. It returns true only when none is empty.
     * For example, with bactoscan filled and cows milked empty, only cows milked is marked and
     * false is returned.
     */
    private boolean validatingRequired() {
        removeError();
        boolean isValid;
        String errorMessage = "";
        String edtLatest = edtLatestBactoscan.getText().toString();
        String edtNoCows = edtNoCowsMilked.getText().toString();
        String edtThermo = edtThermoduric.getText().toString();
        String edtmilkProd = edtMilkProd.getText().toString();
        String edtBulkmilk = edtBulkMilkTemp.getText().toString();
        String edtcurrentVol = edtCurVol.getText().toString();
        String edtWhenTemp = edtWhenTempNoted.getText().toString();
        String edthrs = edtHrs.getText().toString();
        String edtmins = edtMins.getText().toString();
        String edtComment = edtComments.getText().toString();

        if (edtLatest.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtLatestBactoscan.setError(errorMessage);
        } else if (edtNoCows.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtNoCowsMilked.setError(errorMessage);
        } else if (edtThermo.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtThermoduric.setError(errorMessage);
        } else if (edtmilkProd.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtMilkProd.setError(errorMessage);
        } else if (edtBulkmilk.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtBulkMilkTemp.setError(errorMessage);
        } else if (edtcurrentVol.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtCurVol.setError(errorMessage);
        } else if (edtWhenTemp.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtWhenTempNoted.setError(errorMessage);
        } else if (edthrs.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtHrs.setError(errorMessage);
        } else if (edtmins.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtMins.setError(errorMessage);
        } else if (edtComment.isEmpty()) {
            errorMessage = getResources().getString(R.string.MandatoryErrorMessage);
            edtComments.setError(errorMessage);
        }
        // errorMessage starts empty and is assigned only when a field is empty, so the result is
        // true exactly when no field was flagged.
        if (errorMessage.equalsIgnoreCase("") || errorMessage == null) {
            isValid = true;
        } else {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears error marks on the three invite inputs: name, email and mobile.
     */
    public void removeErrorMarks() {
        edtEmail.setError(null);
        edtName.setError(null);
        edtMobile.setError(null);
    }

    /**
     * Fills the three invite inputs from the user picked in the search dialog. No row is created
     * until Add is pressed, which then runs the usual non-empty check.
     */
    @Override
    public void onUserSelection(UserSearch userDetail) {
        edtName.setText(userDetail.getUserName());
        edtEmail.setText(userDetail.getEmail());
        edtMobile.setText(userDetail.getMobile());
    }


    /**
     * Clears error marks on all ten fields that validatingRequired can flag.
     */
    public void removeError() {
        edtLatestBactoscan.setError(null);
        edtNoCowsMilked.setError(null);
        edtThermoduric.setError(null);
        edtMilkProd.setError(null);
        edtBulkMilkTemp.setError(null);
        edtCurVol.setError(null);
        edtWhenTempNoted.setError(null);
        edtHrs.setError(null);
        edtMins.setError(null);
        edtComments.setError(null);
    }

    /**
     * Makes indicators 2 to 16 clickable. Indicator n opens screen n through
     * Utility.changeScreenListener only if the completed-screen count, read at click time, is at
     * least n. For example, with a count of 5, taps on 2 to 5 navigate and a tap on 6 does
     * nothing. Indicator 1 gets no listener.
     */
    private void onClickScreenTexts() {

        // The count is read on every click rather than once, so progress recorded after this
        // screen opened is honoured.
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 2) {
                    Utility.changeScreenListener(DHIDescription.this, 2);
                }
            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 3) {
                    Utility.changeScreenListener(DHIDescription.this, 3);
                }
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 4) {
                    Utility.changeScreenListener(DHIDescription.this, 4);
                }
            }
        });

        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 5) {
                    Utility.changeScreenListener(DHIDescription.this, 5);
                }
            }
        });

        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 6) {
                    Utility.changeScreenListener(DHIDescription.this, 6);
                }
            }
        });

        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 7) {
                    Utility.changeScreenListener(DHIDescription.this, 7);
                }
            }
        });
        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 8) {
                    Utility.changeScreenListener(DHIDescription.this, 8);
                }
            }
        });
        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 9) {
                    Utility.changeScreenListener(DHIDescription.this, 9);
                }
            }
        });
        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 10) {
                    Utility.changeScreenListener(DHIDescription.this, 10);
                }
            }
        });
        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 11) {
                    Utility.changeScreenListener(DHIDescription.this, 11);
                }
            }
        });
        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 12) {
                    Utility.changeScreenListener(DHIDescription.this, 12);
                }
            }
        });
        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 13) {
                    Utility.changeScreenListener(DHIDescription.this, 13);
                }
            }
        });
        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 14) {
                    Utility.changeScreenListener(DHIDescription.this, 14);
                }
            }
        });
        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 15) {
                    Utility.changeScreenListener(DHIDescription.this, 15);
                }
            }
        });
        // The last indicator opens screen 16 only when the count has reached 16.
        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIDescription.this);
                int testStatusscreen = sharedPref.getCompletedScreen();
                if (testStatusscreen >= 16) {
                    Utility.changeScreenListener(DHIDescription.this, 16);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. Navigation then depends on the "OpenType"
        // preference: "0" opens FarmDetail and "1" opens OpenInvestigation, each as a new task
        // with the back stack cleared. Any other value adds no navigation. Edits are not saved on
        // this path.
        super.onBackPressed();
        String openType = SharedPrefrence.getInstance(DHIDescription.this).getString("OpenType");
        if (openType.equalsIgnoreCase("0")) {
            Intent mIntent = new Intent(DHIDescription.this, FarmDetail.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
        } else if (openType.equalsIgnoreCase("1")) {
            Intent mIntent = new Intent(DHIDescription.this, OpenInvestigation.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
        }
    }

    @Override
    protected void onDestroy() {
        // The helper exists once initData has run; the null check covers a screen destroyed
        // earlier in onCreate.
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public void onResult(SearchListResponse.SearchUserDetail objSearchUserDetail) {

        // A search result is ignored if it is the signed-in user, or if its email is already in
        // the list, case ignored. Otherwise it becomes an "Existing user" row carrying the search
        // id as uid, and the list is shown and refreshed.
        String email = SharedPrefrence.getInstance(DHIDescription.this).getString("email");
        boolean exists = false;
        if (objSearchUserDetail.getEmail().equalsIgnoreCase(email)) {
            exists = true;
        } else if (userInviteList != null && userInviteList.size() > 0) {
            for (int i = 0; i < userInviteList.size(); i++) {
                if (userInviteList.get(i).getEmail().equalsIgnoreCase(objSearchUserDetail.getEmail())) {
                    exists = true;
                    break;
                }
            }
        }
        if (!exists) {
            UserInviteData userInviteDatas = new UserInviteData(objSearchUserDetail.getFirstName() + " " + objSearchUserDetail.getLastName(), objSearchUserDetail.getEmail(), objSearchUserDetail.getMobile(),
                    "Existing user", 0, objSearchUserDetail.getId());
            userInviteList.add(userInviteDatas);
            // The list cannot be empty right after an add, so the section always becomes visible
            // here.
            if (userInviteList != null && userInviteList.size() > 0) {
                lluserdata.setVisibility(View.VISIBLE);
            } else if (userInviteList != null && userInviteList.size() == 0) {
                lluserdata.setVisibility(View.GONE);
            }
            userInviteListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void changeSelectionStatus(String user, int radioIndex) {
        // The owner box is unchecked whenever the stored owner is no longer the signed-in user.
        // The arguments are not read; only the two preferences decide.
        String selectedEmail = SharedPrefrence.getInstance(DHIDescription.this).getString("owner");
        String currentUserEmail = SharedPrefrence.getInstance(DHIDescription.this).getString("email");
        if (!selectedEmail.equalsIgnoreCase(currentUserEmail)) {
            checkowner.setChecked(false);
        }
    }
}
