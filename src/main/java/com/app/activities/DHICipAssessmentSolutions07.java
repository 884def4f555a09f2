/*
 * Runs one step of a multi-screen farm investigation form, where four yes/no questions about the
 * milking and cleaning equipment are answered with radio buttons, three of them with a text field
 * beside them. onCreate finds the views in initData, then bindControls restores earlier answers
 * from the dairySingleton JSON, may lock the form, and attaches the listeners; after that the
 * progress circles are coloured and their taps wired. Answers live in paired "1"/"0" string fields
 * that the radio listeners update and getInvestigationStepSevenData turns into JSON together with
 * the text fields. The completed-screen number kept in AppSharedPref decides both which progress
 * circles turn green and which other screens may be opened.
 */
package com.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
 * Extends AppActivity; both initData and bindControls are overridden here and each calls the
 * AppActivity version before doing its own work.
 */
public class DHICipAssessmentSolutions07 extends AppActivity {

    CustomSpinnerAdapterIam customAdapter;
    private Utility utility;
    private ImageView imageViewHelp;
    private ListView listUserInvites;
    private Toolbar toolbar;
    private EditText edtAirLeak, edtClean, edVacuum, edtBulkMilkTemp, edtWhenTempNoted;
    private TextView textViewSaveandExit;
    private TextView txtSaveAndContinue;
    private DairySingleton dairySingleton;
    /**
     * Writable database handle opened in initData through dataBaseHelper; onDestroy closes the
     * helper that produced it.
     */
    private SQLiteDatabase sb;
    private DataBaseHelper dataBaseHelper;
    private Spinner spnrFrequency;
    private RadioGroup rgAirLeaks, rgClean, rgVacuum, rgReserve;
    /**
     * Progress circles for the sixteen screens of the flow: checkProgressBarStatus paints them
     * from the stored completed-screen number, and onClickScreenTexts turns them into links that
     * open only screens already reached.
     */
    private TextView txtScreen1, txtScreen2, txtScreen3, txtScreen4, txtScreen5, txtScreen6,
            txtScreen7, txtScreen8, txtScreen9, txtScreen10, txtScreen11, txtScreen12, txtScreen13, txtScreen14, txtScreen15, txtScreen16;
    private TextView txtMyFarms;
    private ImageView imgDashboard;
    /**
     * The single buttons are kept alongside their groups so putDataIntoFields can check them one
     * by one and disableAlltheFields can disable each of them.
     */
    private RadioButton rgAirLeaksYes, rgAirLeaksNo, rgCleanYes, rgCleanNo, rgVacuumYes, rgVacuumNo, rgReserveYes, rgReserveNo;

    ExpandableListAdapter expandableListAdapter;
    private ExpandableListView expandableListView;
    List<String> expandableListTitle;
    private EditText edtMilkProd, edtNoCowsMilked, edtHrs, edtMins, edtLatestBactoscan;
    private EditText edtCurVol, edtThermoduric, edtComments;
    /**
     * A LinkedHashMap, so iterating over it follows the order in which entries were put in.
     */
    HashMap<String, MilkingMachineCycleObj> expandableListDetail1 = new LinkedHashMap<String, MilkingMachineCycleObj>();
    private int cycleCount = 1;
    ArrayList<MilkingMachineCycleObj> milkingMachineCycleObjArrayList = new ArrayList<MilkingMachineCycleObj>();
    /**
     * Each question is stored as a yes/no pair of "1"/"0" strings; both "0" means no answer has
     * been picked yet. The radio listeners and putDataIntoFields set them, and
     * getInvestigationStepSevenData writes them out under keys of the same names.
     */
    private String liner_mouthpiece_yes = "0", liner_mouthpiece_no = "0";
    private String cleaning_solution_flow_yes = "0", cleaning_solution_flow_no = "0", working_vacuum_yes = "0", working_vacuum_no = "0",
            effective_reserve_yes = "0", effective_reserve_no = "0";
    private String[] spinnerItems = {"Item 1", "Item 2", "Item 3"};
    LinearLayout main_lay;

    /**
     * Attached to edtAirLeak in initData; all three callbacks have empty bodies, so typing in that
     * field triggers no extra work.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // create method in base class will be called
        // The layout must be set before initData runs its findViewById lookups; without it every
        // lookup would return null and the first listener set would throw.
        setContentView(R.layout.dhi_cip_assessment);

        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getApplication();
        // Reports a screen view to Google Analytics under this class's simple name each time the
        // activity is created.
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(DHICipAssessmentSolutions07.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Hides the toolbar title and shows the home/up arrow; guarded because getSupportActionBar
        // can return null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Order matters: initData must find the views before bindControls restores answers into
        // them and attaches listeners, the progress circles need the txtScreen views from
        // initData, and setupUI needs main_lay, which initData also assigns.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();
        setupUI(main_lay);


        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the screen opens; because this is a toggle, the end state
        // depends on whether the keyboard was already showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);


    }

    /**
     * Walks the view tree from the given root and gives every view that is not an EditText a touch
     * listener that hides the keyboard, so tapping anywhere outside a text field dismisses it. Any
     * touch listener already set on those views is replaced by this one.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(DHICipAssessmentSolutions07.this);
                    // Returning false leaves the touch unconsumed, so the touched view still gets
                    // its normal click, check or scroll handling after the keyboard is hidden.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // ViewGroups themselves also received the listener above before their children are
            // visited, so touches on padding and empty space hide the keyboard too.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }

    }

    /**
     * Hides the soft keyboard from the window of whichever view currently holds focus in the given
     * activity.
     */
    public void hideSoftKeyboard(Activity activity) {

        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);

        View focusedView = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the call is skipped and the
        // keyboard is left as it is.
        if (focusedView == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                focusedView.getWindowToken(), 0);

    }

    /**
     * Paints the circles for screens 2 up to the stored completed-screen number green with white
     * text, but only for stored values 8 through 16; for example 10 colours circles 2 to 10. Any
     * other value, including 7 or less, leaves every circle as the layout drew it, and circle 1 is
     * never repainted here.
     */
    private void checkProgressBarStatus() {

        AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
        // Read from AppSharedPref each time the screen is built, so progress saved by other
        // screens shows up on return.
        int currentStatus = appSharedPref.getCompletedScreen();
        if (currentStatus == 8) {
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

        } else if (currentStatus == 9) {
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

        } else if (currentStatus == 10) {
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

        } else if (currentStatus == 11) {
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

        } else if (currentStatus == 12) {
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

        } else if (currentStatus == 13) {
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

        } else if (currentStatus == 14) {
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

        } else if (currentStatus == 15) {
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

        } else if (currentStatus == 16) {

            // The highest case paints every circle from 2 to 16.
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
        // Runs the AppActivity setup first, before this screen's own views are looked up.
        super.initData();
        imageViewHelp = (ImageView) findViewById(R.id.help);

        utility = new Utility(DHICipAssessmentSolutions07.this);
        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
        dataBaseHelper = new DataBaseHelper(DHICipAssessmentSolutions07.this);
        // getWritableDatabase opens the database through the helper; the handle is kept in sb for
        // the life of the activity.
        sb = dataBaseHelper.getWritableDatabase();
        textViewSaveandExit = (TextView) findViewById(R.id.textViewSaveandExit);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        textViewSaveandExit = (TextView) findViewById(R.id.textViewSaveandExit);
        // The header shows the selected farm's name taken from AppInstance and passed through
        // Utility.getCurrentFarm; a selected farm must already be set before this screen opens.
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


        rgAirLeaks = (RadioGroup) findViewById(R.id.rgAirLeaks);
        rgAirLeaksYes = (RadioButton) findViewById(R.id.rgAirLeaksYes);
        rgAirLeaksNo = (RadioButton) findViewById(R.id.rgAirLeaksNo);
        edtAirLeak = (EditText) findViewById(R.id.edtAirLeak);

        rgClean = (RadioGroup) findViewById(R.id.rgClean);
        rgCleanYes = (RadioButton) findViewById(R.id.rgCleanYes);
        rgCleanNo = (RadioButton) findViewById(R.id.rgCleanNo);
        edtClean = (EditText) findViewById(R.id.edtClean);

        rgVacuum = (RadioGroup) findViewById(R.id.rgVacuum);
        rgVacuumYes = (RadioButton) findViewById(R.id.rgVacuumYes);
        rgVacuumNo = (RadioButton) findViewById(R.id.rgVacuumNo);
        edVacuum = (EditText) findViewById(R.id.edVacuum);
        // Only the vacuum field gets the DecimalDigitsInputFilter, built with 5 and 2; the two
        // description fields accept any text.
        edVacuum.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});

        rgReserve = (RadioGroup) findViewById(R.id.rgReserve);
        rgReserveYes = (RadioButton) findViewById(R.id.rgReserveYes);
        rgReserveNo = (RadioButton) findViewById(R.id.rgReserveNo);
        // main_lay is the root that onCreate hands to setupUI for the keyboard-hiding listeners.
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        edtAirLeak.addTextChangedListener(textWatcher);

    }

    @Override
    public void bindControls() {
        super.bindControls();
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HelpDialog newFragment = new HelpDialog();
                Bundle args = new Bundle();
                // The help icon opens a HelpDialog fragment whose arguments carry the CIP
                // assessment help id under the key "HelpId".
                args.putString("HelpId", Constants.HelpId.CIP_ASSESSMENT);
                newFragment.setArguments(args);
                newFragment.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        // Restoring and locking depend on dairyDataType: "OLD" restores the stored step-seven JSON
        // and then applies read-only rules, "NEW" only restores, and any other value skips both.
        if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
            try {
                String oldData = dairySingleton.investigationStepSeven;
                // For OLD data only an empty string skips restoring; a "{}" value still reaches
                // putDataIntoFields, where the first getString throws and is swallowed, so the
                // defaults stay.
                if (!oldData.isEmpty()) {
                    putDataIntoFields(oldData);
                }

                // Read-only rules: unsynced data (sync "0") is locked when status is 2; synced
                // data (sync "1") is locked when status is 2, or when status is 1 and a recorded
                // owner differs, ignoring case, from the email kept in SharedPrefrence. Every
                // other combination leaves the fields editable.
                if (dairySingleton.sync.equalsIgnoreCase("0") && dairySingleton.status == 2) {
                    disableAlltheFields();
                } else if (dairySingleton.sync.equalsIgnoreCase("1")) {
                    //it has owner details
                    SharedPrefrence sharedPrefrence = SharedPrefrence.getInstance(this);
                    String email = sharedPrefrence.getString("email");
                    if (dairySingleton.status == 2) {
                        disableAlltheFields();
                    } else {
                        if (!dairySingleton.owner.isEmpty() && !email.equalsIgnoreCase(dairySingleton.owner.toString())) {
                            //makecheckbox read only
                            if (dairySingleton.status == 1) {
                                disableAlltheFields();
                            }

                        }

                    }
                }
            } catch (Exception e) {
                // Any exception while restoring or checking access is printed and bindControls
                // carries on, so the save buttons and radio listeners below are still attached.
                e.printStackTrace();
            }

        } else if (dairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
            String oldData = dairySingleton.investigationStepSeven;
            // For NEW data both an empty string and "{}" skip restoring, and no read-only rule is
            // applied, so this branch always leaves the form editable.
            if (!oldData.isEmpty() && !oldData.equalsIgnoreCase("{}")) {
                putDataIntoFields(oldData);
            }
        }


        TextView txtDate = (TextView) findViewById(R.id.txtDate);

        // The date label shows Utility.getCurrentDate each time the screen is built, not a stored
        // date.
        txtDate.setText(Utility.getCurrentDate());
        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the current answers on the singleton before moving on, so the next screen
                // sees this step's JSON.
                dairySingleton.investigationStepSeven = getInvestigationStepSevenData();

                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                // Progress only moves forward: a stored 5 becomes 7, while a stored 9 stays 9, so
                // screens already unlocked stay unlocked.
                if (currentStatus < 7) {
                    appSharedPref.setCompletedScreen(7);
                }
                // Continue always opens the slug assessment screen next, whether or not the form
                // is locked.
                Intent intent = new Intent(DHICipAssessmentSolutions07.this, DHISlugAssessmentSolutions08.class);
                startActivity(intent);

                // saveData gets step number 7, a freshly built JSON string and an empty
                // destination name; it runs straight after startActivity within the same click,
                // and its JSON is built a second time rather than reusing the value stored above.
                utility.saveData(DHICipAssessmentSolutions07.this, dairySingleton, 7, dataBaseHelper, getInvestigationStepSevenData(), "");

            }
        });

        // Yes enables the air-leak description; No disables and clears it, so a No answer always
        // saves an empty which_unit_liner_description.
        rgAirLeaks.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rgAirLeaksYes:
                        edtAirLeak.setEnabled(true);
                        liner_mouthpiece_yes = "1";

                        // Keeps the pair exclusive: after any selection exactly one of the two
                        // flags is "1".
                        liner_mouthpiece_no = "0";
                        break;

                    case R.id.rgAirLeaksNo:
                        edtAirLeak.setEnabled(false);
                        edtAirLeak.setText("");

                        liner_mouthpiece_yes = "0";

                        liner_mouthpiece_no = "1";
                        break;
                }
            }
        });

        // Works the other way round from the air-leak group: Yes clears and disables edtClean,
        // while No enables it so a description can be typed.
        rgClean.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rgCleanYes:
                        edtClean.setText("");
                        edtClean.setEnabled(false);

                        cleaning_solution_flow_yes = "1";

                        // As with the other groups, picking one button sets its flag to "1" and
                        // the other to "0".
                        cleaning_solution_flow_no = "0";
                        break;

                    case R.id.rgCleanNo:
                        edtClean.setEnabled(true);

                        cleaning_solution_flow_yes = "0";

                        cleaning_solution_flow_no = "1";
                        break;
                }
            }
        });

        // Only the two flags change here; edVacuum stays as it is, whichever answer is picked.
        rgVacuum.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rgVacuumYes:

                        working_vacuum_yes = "1";

                        working_vacuum_no = "0";
                        break;

                    case R.id.rgVacuumNo:

                        working_vacuum_yes = "0";

                        working_vacuum_no = "1";
                        break;
                }
            }
        });

        // This question has no text field, so only its two flags change.
        rgReserve.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rgReserveYes:
                        effective_reserve_yes = "1";

                        effective_reserve_no = "0";
                        break;

                    case R.id.rgReserveNo:
                        effective_reserve_yes = "0";

                        effective_reserve_no = "1";
                        break;
                }
            }
        });

        // Same save as Continue, but with the destination name "OpenInvestigation.class" and
        // without touching the completed-screen number; any exception is printed and the click
        // ends quietly.
        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    utility.saveData(DHICipAssessmentSolutions07.this, dairySingleton, 7, dataBaseHelper, getInvestigationStepSevenData(), "OpenInvestigation.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The dashboard icon saves the same way, passing the destination name
        // "MainActivity.class".
        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    utility.saveData(DHICipAssessmentSolutions07.this, dairySingleton, 7, dataBaseHelper, getInvestigationStepSevenData(), "MainActivity.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Locks every answer control. The two bottom buttons stay clickable and only get new labels,
     * so they still run the save paths, now with the restored values that can no longer be edited.
     */
    private void disableAlltheFields() {
        textViewSaveandExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Continue  ");
        rgAirLeaksYes.setEnabled(false);
        rgAirLeaksNo.setEnabled(false);
        edtAirLeak.setEnabled(false);
        rgCleanYes.setEnabled(false);
        rgCleanNo.setEnabled(false);
        edtClean.setEnabled(false);
        rgVacuumYes.setEnabled(false);
        rgVacuumNo.setEnabled(false);
        edVacuum.setEnabled(false);
        rgReserveYes.setEnabled(false);
        rgReserveNo.setEnabled(false);
    }

    /**
     * Restores answers from a step-seven JSON string. It is called from bindControls before the
     * radio listeners are attached, so setChecked here does not run them; that is why this method
     * sets the flag fields and the text fields' enabled state itself.
     */
    private void putDataIntoFields(String oldData) {
        try {
            // Both description fields start disabled; only a stored Yes for air leaks or a stored
            // No for cleaning turns one back on.
            edtAirLeak.setEnabled(false);
            edtClean.setEnabled(false);
            JSONObject jsonObject = new JSONObject(oldData);


            // getString throws when a key is absent, so a stored object missing, for example,
            // working_vacuum_yes restores every field before that key and none after it; the empty
            // catch at the end hides the failure.
            liner_mouthpiece_yes = jsonObject.getString("liner_mouthpiece_yes");
            if (liner_mouthpiece_yes.equalsIgnoreCase("1")) {
                rgAirLeaksYes.setChecked(true);
                rgAirLeaksNo.setChecked(false);
                edtAirLeak.setEnabled(true);
            }

            // If both air-leak flags were "1", this later No branch wins, leaving No checked and
            // the field disabled.
            liner_mouthpiece_no = jsonObject.getString("liner_mouthpiece_no");
            if (liner_mouthpiece_no.equalsIgnoreCase("1")) {
                rgAirLeaksYes.setChecked(false);
                rgAirLeaksNo.setChecked(true);
                edtAirLeak.setText("");
                edtAirLeak.setEnabled(false);
            }

            String which_unit_liner_description = jsonObject.getString("which_unit_liner_description");
            // Written after the yes/no branches, so the stored text ends up in the field whatever
            // its enabled state is.
            edtAirLeak.setText(which_unit_liner_description);


            cleaning_solution_flow_yes = jsonObject.getString("cleaning_solution_flow_yes");
            // Mirrors the listener: a stored Yes clears and disables edtClean.
            if (cleaning_solution_flow_yes.equalsIgnoreCase("1")) {
                rgCleanYes.setChecked(true);
                rgCleanNo.setChecked(false);

                edtClean.setText("");
                edtClean.setEnabled(false);
            }

            cleaning_solution_flow_no = jsonObject.getString("cleaning_solution_flow_no");

            // A stored No re-enables edtClean so its stored description, set next, can be edited.
            if (cleaning_solution_flow_no.equalsIgnoreCase("1")) {
                rgCleanYes.setChecked(false);
                rgCleanNo.setChecked(true);

                edtClean.setEnabled(true);

            }

            String which_unit_cleaning_description = jsonObject.getString("which_unit_cleaning_description");
            edtClean.setText(which_unit_cleaning_description);


            working_vacuum_yes = jsonObject.getString("working_vacuum_yes");
            // Vacuum only restores the checked button; edVacuum's enabled state is untouched here.
            if (working_vacuum_yes.equalsIgnoreCase("1")) {
                rgVacuumYes.setChecked(true);
                rgVacuumNo.setChecked(false);

            }

            working_vacuum_no = jsonObject.getString("working_vacuum_no");
            if (working_vacuum_no.equalsIgnoreCase("1")) {
                rgVacuumYes.setChecked(false);
                rgVacuumNo.setChecked(true);

            }
            // vacuum_kevek_description is the key used both here and in
            // getInvestigationStepSevenData; renaming it in one place alone would stop the vacuum
            // text from coming back.
            String vacuum_kevek_description = jsonObject.getString("vacuum_kevek_description");
            edVacuum.setText(vacuum_kevek_description);

            effective_reserve_yes = jsonObject.getString("effective_reserve_yes");
            // Reserve has no text field, so only the checked button and the two flags are
            // restored.
            if (effective_reserve_yes.equalsIgnoreCase("1")) {
                rgReserveYes.setChecked(true);
                rgReserveNo.setChecked(false);

            }

            effective_reserve_no = jsonObject.getString("effective_reserve_no");
            if (effective_reserve_no.equalsIgnoreCase("1")) {
                rgReserveYes.setChecked(false);
                rgReserveNo.setChecked(true);

            }


        } catch (Exception e) {
        }
    }

    /**
     * Builds the step-seven JSON from the eight flag strings and the three text fields, using the
     * same keys putDataIntoFields reads. On a fresh screen with nothing chosen every flag is "0"
     * and each description is empty. If building fails the exception is printed and an empty
     * string is returned.
     */
    private String getInvestigationStepSevenData() {
        String InvestigationSteepTwo = "";
        try {
            JSONObject jsonObjectInvestigationSteepTwo;
            jsonObjectInvestigationSteepTwo = new JSONObject();
            jsonObjectInvestigationSteepTwo.put("liner_mouthpiece_yes", liner_mouthpiece_yes);
            jsonObjectInvestigationSteepTwo.put("liner_mouthpiece_no", liner_mouthpiece_no);
            // The text is read as it stands, so a disabled field that was cleared by a listener is
            // saved as an empty string.
            jsonObjectInvestigationSteepTwo.put("which_unit_liner_description", edtAirLeak.getText().toString());
            jsonObjectInvestigationSteepTwo.put("cleaning_solution_flow_yes", cleaning_solution_flow_yes);
            jsonObjectInvestigationSteepTwo.put("cleaning_solution_flow_no", cleaning_solution_flow_no);
            jsonObjectInvestigationSteepTwo.put("which_unit_cleaning_description", edtClean.getText().toString());
            jsonObjectInvestigationSteepTwo.put("working_vacuum_yes", working_vacuum_yes);
            jsonObjectInvestigationSteepTwo.put("working_vacuum_no", working_vacuum_no);
            jsonObjectInvestigationSteepTwo.put("vacuum_kevek_description", edVacuum.getText().toString());

            jsonObjectInvestigationSteepTwo.put("effective_reserve_yes", effective_reserve_yes);
            jsonObjectInvestigationSteepTwo.put("effective_reserve_no", effective_reserve_no);


            // Logs the whole JSON at error level under the tag InvestigationSteepTwo on every
            // call, including the second build during Continue.
            Log.e("InvestigationSteepTwo", jsonObjectInvestigationSteepTwo.toString());
            InvestigationSteepTwo = jsonObjectInvestigationSteepTwo.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Either the JSON text or, after a failure, the empty string set at the start.
        return InvestigationSteepTwo;
    }

    /**
     * Makes each progress circle a link that works only once the stored completed-screen number
     * reaches that screen: with 5 stored, tapping circle 3 calls changeScreenListener with 3,
     * while tapping circle 8 does nothing. Circle 7 gets no listener here.
     */
    private void onClickScreenTexts() {

        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored number is read on every tap rather than once, so progress saved after
                // this screen opened is honoured.
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 1) {

                    // Circle 1 opens as soon as any screen is recorded; with 0 stored the tap is
                    // ignored.
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 1);
                }
            }
        });

        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 2) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 2);
                }
            }
        });

        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 3) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 3);
                }
            }
        });

        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 4) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 4);
                }
            }
        });

        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 5) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 5);
                }
            }
        });

        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 6) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 6);
                }
            }
        });


        // Screens after this one open only once reached; for example a stored 9 allows circles 8
        // and 9 but not 10.
        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 8) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 8);
                }
            }
        });

        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 9) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 9);
                }
            }
        });


        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 10) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 10);
                }
            }
        });

        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 11) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 11);
                }
            }
        });


        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 12) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 12);
                }
            }
        });


        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 13) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 13);
                }
            }
        });
        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 14) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 14);
                }
            }
        });

        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 15) {
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 15);
                }
            }
        });

        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSharedPref appSharedPref = new AppSharedPref(DHICipAssessmentSolutions07.this);
                int currentStatus = appSharedPref.getCompletedScreen();
                if (currentStatus >= 16) {
                    // The last circle needs the highest stored value, 16, before it responds.
                    utility.changeScreenListener(DHICipAssessmentSolutions07.this, 16);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (dataBaseHelper != null) {
            // Closes the helper that opened sb, releasing the database when the activity is
            // destroyed.
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; the screen then explicitly opens
        // CleaningSolutions06, and the NEW_TASK plus CLEAR_TASK flags clear the existing task so
        // going back from there does not return here.
        super.onBackPressed();
        Intent intent = new Intent(DHICipAssessmentSolutions07.this, CleaningSolutions06.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
