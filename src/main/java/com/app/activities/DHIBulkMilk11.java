/*
 * Shows one investigation screen with five numeric readings for bulk milk tank cleaning, stored as
 * a JSON string with five keys. onCreate must call initData before bindControls,
 * checkProgressBarStatus and onClickScreenTexts, because initData looks up every view those
 * methods use. initData fills the fields from dairySingleton.bulkMilkTankCleaning through
 * putDataIntoFields and may lock them with disableAlltheFields. getInvestigationElevenData turns
 * the fields back into JSON with the same keys, and each save handler passes that JSON to
 * utility.saveData as screen 11. The numbered circles in the progress bar are coloured and made
 * clickable from the completed-screen count held in AppSharedPref.
 */
package com.app.activities;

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

import java.util.List;

import org.json.JSONObject;

/**
 * Screen 11 of the DHI investigation: bulk milk tank cleaning solutions.
 */

public class DHIBulkMilk11 extends AppActivity {
    private LinearLayout testHeadLay;
    private TextView txtAddTest;
    /**
     * Opened here so that the writable database sb can be taken from it; the same helper is passed
     * to every utility.saveData call.
     */
    private DataBaseHelper dataBaseHelper;
    /**
     * Writable database opened in initData; onDestroy closes it when it is not null.
     */
    private SQLiteDatabase sb;
    private ImageView imageViewHelp;
    private Utility utility;
    /**
     * The five reading fields. Each one's id matches the JSON key that putDataIntoFields reads and
     * getInvestigationElevenData writes, so a saved record loads back into the same field.
     */
    private EditText alkali_ph_level, acid_ph_level, alkal_wash_active, sanitizer_ph_level, chlorine_level;
    private DairySingleton dairySingleton;
    LinearLayout main_lay;
    /**
     * Progress-bar circles for screens 1 to 16, looked up in initData. checkProgressBarStatus
     * colours them and onClickScreenTexts makes them tap targets.
     */
    private TextView txtScreen1, txtScreen2, txtScreen3, txtScreen4, txtScreen5, txtScreen6, txtScreen7, txtScreen8, txtScreen9,
            txtScreen10, txtScreen11,txtScreen12,txtScreen13,txtScreen14,txtScreen15,txtScreen16;
    private TextView txtSaveAndContinue;
    private Toolbar toolbar;
    private TextView txtMyFarms;
    private ImageView imgDashboard;
    private TextView textViewSaveAndExit;
    private Spinner spnrFrequency;
    private ListView listUserInvites;
    private ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    private String[] spinnerItems={"Item 1","Item 2","Item 3"};

    CustomSpinnerAdapterIam customAdapter;
    private int cycleCount=1;
    int count = 0;
    int previousPos = -1;
    int curPos = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_bulk_milk_11);
        // Sends one analytics screen view per creation, named by the simple class name of this
        // activity.
        Tracker mTracker = ((MyApp) getApplication()).getDefaultTracker();
        mTracker.setScreenName(DHIBulkMilk11.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Set a Toolbar to replace the ActionBar.
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // Show menu icon
        setSupportActionBar(toolbar);
        // The support action bar can be null, for example when no toolbar was found, so each call
        // on it is guarded by this check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        // The order matters: bindControls, checkProgressBarStatus and onClickScreenTexts all
        // dereference views that initData assigns, and calling them first would throw
        // NullPointerException.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();


        // toggleSoftInput flips the keyboard's current visibility and does not force it open, so
        // the result depends on whether the keyboard was already showing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    }

    /**
     * Reads the completed-screen count and paints circles green with white text. Only counts 12 to
     * 16 change anything. Each of those branches colours circles 2 up to the count; for example, a
     * count of 14 colours circles 2 through 14. Circle 1 is never changed here, and counts of 11
     * or less, or above 16, leave every circle as the layout drew it.
     */
    private void checkProgressBarStatus() {
        int screenCount = 0;
        AppSharedPref pref = new AppSharedPref(this);
        screenCount = pref.getCompletedScreen();

        // The branches differ only in how far they go, with each one extending the one before by
        // one circle. A new screen count needs its own branch, because the chain tests for exact
        // values and not for ranges.
        if(screenCount == 12){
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
        else if(screenCount == 13){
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
        else if(screenCount == 14){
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
        else if(screenCount == 15)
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

        else if(screenCount == 16)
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
     * Walks the view tree from the given root, depth first. Every view that is not an EditText,
     * including containers, gets a touch listener that hides the keyboard, so tapping outside a
     * text field dismisses it.
     */
    public void setupUI(final View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            // setOnTouchListener replaces any touch listener the view already had, so calling this
            // on a view that relies on its own touch listener removes that listener.
            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    utility.hideVirtualKeyboard(DHIBulkMilk11.this);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on the
                    // same view still work after the keyboard is hidden.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recursion passes EditText children too: they get no listener, but if one of them
            // were a ViewGroup its children would still be visited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }
    @Override
    public void initData() {
        // Runs the parent activity's setup first. Everything below only looks up views in this
        // layout and reads state.
        super.initData();

        imageViewHelp = (ImageView) findViewById(R.id.help);

        utility = new Utility(this);
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        // Needs utility, which is assigned just above, because every installed listener calls
        // utility.hideVirtualKeyboard.
        setupUI(main_lay);
        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);

        dataBaseHelper = new DataBaseHelper(this);
        // Opened once per activity instance and closed in onDestroy.
        sb = dataBaseHelper.getWritableDatabase();
        textViewSaveAndExit = (TextView) findViewById(R.id.textViewSaveandExit);
        txtSaveAndContinue = (TextView) findViewById(R.id.txtNext);
        txtMyFarms = (TextView) this.findViewById(R.id.txtMyFarms);
        txtMyFarms.setText(AppInstance.getAppInstance().selectedFarm.farm_name);
        // Overwrites the text set on the previous line, so the label shows the value returned by
        // Utility.getCurrentFarm for the selected farm's name.
        txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));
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

        alkali_ph_level = (EditText) findViewById(R.id.alkali_ph_level);
        // setFilters replaces any filters declared in the layout. All five fields get their own
        // DecimalDigitsInputFilter with the same arguments, 5 and 1.
        alkali_ph_level.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,1)});

        acid_ph_level = (EditText) findViewById(R.id.acid_ph_level);
        acid_ph_level.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,1)});

        alkal_wash_active = (EditText) findViewById(R.id.alkal_wash_active);
        alkal_wash_active.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,1)});

        sanitizer_ph_level = (EditText) findViewById(R.id.sanitizer_ph_level);
        sanitizer_ph_level.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,1)});

        chlorine_level = (EditText) findViewById(R.id.chlorine_level);
        chlorine_level.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,1)});


        // The OLD and NEW branches are compared without regard to case, and any other value leaves
        // the fields empty and editable. For OLD, the saved JSON is loaded, then the record's sync
        // flag, status and owner decide whether the fields become read-only.
        if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
            try {
                String bulkMilkTankCleaning = dairySingleton.bulkMilkTankCleaning;
                // A null string throws here. The catch below swallows it, which also skips the
                // locking decision, so the fields stay empty and editable.
                if (!bulkMilkTankCleaning.isEmpty())
                {
                    putDataIntoFields(dairySingleton.bulkMilkTankCleaning);

                }

                // With sync "0", only status 2 locks the fields. With sync "1", status 2 locks
                // them, and so does status 1 when an owner is set and differs from the signed-in
                // email. Example: sync "1", status 1, owner "a@x", email "b@x" gives locked
                // fields; with email "A@x" they stay editable, because the comparison ignores
                // case.
                if (dairySingleton.sync.equalsIgnoreCase("0"))
                {
                    if(dairySingleton.status == 2){
                        disableAlltheFields();
                    }
                }
                else if(dairySingleton.sync.equalsIgnoreCase("1")){
                    String email = SharedPrefrence.getInstance(DHIBulkMilk11.this).getString("email");

                    if(dairySingleton.status == 2){
                        disableAlltheFields();
                    }
                    else if(!dairySingleton.owner.isEmpty() && !email.equalsIgnoreCase(dairySingleton.owner.toString())){
                        if(dairySingleton.status == 1){
                            disableAlltheFields();
                        }
                    }


                }
            } catch (Exception e) {
                // Any failure in this branch is printed and then ignored, so the screen still
                // opens with whatever fields were filled before the error.
                e.printStackTrace();
            }

        } else if (dairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {

            String bulkMilkTankCleaning = dairySingleton.bulkMilkTankCleaning;

            // For NEW records the string "{}" is also skipped, since it would have none of the
            // five keys. This branch has no try block and never locks the fields.
            if (!bulkMilkTankCleaning.isEmpty() && !bulkMilkTankCleaning.equalsIgnoreCase("{}"))
            {
                putDataIntoFields(bulkMilkTankCleaning);

            }
        }


    }

    /**
     * Makes the screen read-only. The button captions change to Exit and Continue, and the five
     * fields stop taking input. The buttons' handlers are not changed, so they still save whatever
     * text the fields hold.
     */
    private void disableAlltheFields() {
        textViewSaveAndExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Continue  ");

        try{
            alkali_ph_level.setEnabled(false);
            acid_ph_level.setEnabled(false);
            alkal_wash_active.setEnabled(false);
            sanitizer_ph_level.setEnabled(false);
            chlorine_level.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the saved JSON and copies the five values into the fields. getString throws if a key
     * is missing, and all five reads happen before any setText. So a record missing even one key
     * leaves every field as it was, and the exception is only printed.
     */
    private void putDataIntoFields(String s) {

        try {
            JSONObject jsonObject = new JSONObject(s);

            // getString turns non-string JSON values into text, so a stored number such as 6.5 is
            // shown as "6.5".
            String alkali_ph_level1 = jsonObject.getString("alkali_ph_level");
            String acid_ph_level1 = jsonObject.getString("acid_ph_level");
            String alkal_wash_active1 = jsonObject.getString("alkal_wash_active");
            String sanitizer_ph_level1 = jsonObject.getString("sanitizer_ph_level");
            String chlorine_level1 = jsonObject.getString("chlorine_level");

            alkali_ph_level.setText(alkali_ph_level1);
            acid_ph_level.setText(acid_ph_level1);
            alkal_wash_active.setText(alkal_wash_active1);
            sanitizer_ph_level.setText(sanitizer_ph_level1);
            chlorine_level.setText(chlorine_level1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindControls() {
        // The help icon and the save buttons looked up in initData must already be assigned, or
        // the listeners below throw NullPointerException.
        super.bindControls();

        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle args = new Bundle();
                // The constant tells HelpDialog which help content to show for this screen. The
                // tag "recommendation2" only labels the fragment transaction.
                args.putString("HelpId", Constants.HelpId.BULK_MILK_TANK_CLEANING_SOLUTIONS);
                helpDialog.setArguments(args);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        // The date label shows the date when the screen was bound, not a date stored with the
        // record.
        String currentDateTime = Utility.getCurrentDate();
        TextView txtDate = (TextView) findViewById(R.id.txtDate);
        txtDate.setText(currentDateTime);

        //Click Listeners for the views
        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the JSON in dairySingleton before leaving, so the next screen can read
                // this screen's values without reloading them from the database.
                dairySingleton.bulkMilkTankCleaning = getInvestigationElevenData();
                AppSharedPref pref = new AppSharedPref(DHIBulkMilk11.this);

                // Raises the completed-screen count to 11 but never lowers it. A stored count of
                // 14 stays 14, so circles for later screens stay green and tappable.
                if (pref.getCompletedScreen() < 11) {
                    pref.setCompletedScreen(11);
                }
                //Go to the investigation completed screen
                Intent intent = new Intent(DHIBulkMilk11.this, DHIInvestigationCompleted.class);
                // The completed screen starts before saveData runs. getInvestigationElevenData is
                // called a second time here and builds the same JSON from the unchanged fields.
                // The empty last argument differs from the class-name strings that the exit and
                // dashboard handlers pass.
                startActivity(intent);
                utility.saveData(DHIBulkMilk11.this, dairySingleton, 11, dataBaseHelper, getInvestigationElevenData(), "");

            }

        });

        textViewSaveAndExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saves the current field values as screen 11 and passes
                    // "OpenInvestigation.class" as the last argument. Any exception is printed,
                    // and the activity stays open.
                    utility.saveData(DHIBulkMilk11.this, dairySingleton, 11, dataBaseHelper, getInvestigationElevenData(), "OpenInvestigation.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same save as the exit button, but with "MainActivity.class" as the last
                    // argument.
                    utility.saveData(DHIBulkMilk11.this, dairySingleton, 11, dataBaseHelper, getInvestigationElevenData(), "MainActivity.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the JSON that putDataIntoFields reads back, one string per field, with empty fields
     * stored as "". If building it throws, the result is "". That value later counts as empty in
     * initData, so nothing is loaded into the fields.
     */
    private String getInvestigationElevenData() {
        String jsonString = "";
        try {


            JSONObject createNewDairy = new JSONObject();
            createNewDairy.put("alkali_ph_level", alkali_ph_level.getText().toString());
            createNewDairy.put("acid_ph_level", acid_ph_level.getText().toString());
            createNewDairy.put("alkal_wash_active", alkal_wash_active.getText().toString());
            createNewDairy.put("sanitizer_ph_level",sanitizer_ph_level.getText().toString());
            createNewDairy.put("chlorine_level", chlorine_level.getText().toString());

            // Logs the full payload at error level on every call, including twice for each tap on
            // the continue button.
            Log.e("InvestigationSteepTwo", createNewDairy.toString());
            jsonString = createNewDairy.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }


    /**
     * Gives each circle n a listener that opens screen n through Utility.changeScreenListener, but
     * only when the completed count is at least n. Example: with a count of 9, tapping circle 3
     * navigates and tapping circle 10 does nothing. Circle 11, the current screen, gets no
     * listener.
     */
    private void  onClickScreenTexts(){
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count is read at tap time, not when the listener is set, so raising it
                // elsewhere takes effect without rebinding.
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 1){
                    Utility.changeScreenListener(DHIBulkMilk11.this,1);
                }



            }
        });

        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 2){
                    Utility.changeScreenListener(DHIBulkMilk11.this,2);
                }
            }
        });

        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 3){
                    Utility.changeScreenListener(DHIBulkMilk11.this,3);
                }


            }
        });

        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 4){
                    Utility.changeScreenListener(DHIBulkMilk11.this,4);
                }
            }
        });

        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 5){
                    Utility.changeScreenListener(DHIBulkMilk11.this,5);
                }
            }
        });

        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 6){
                    Utility.changeScreenListener(DHIBulkMilk11.this,6);
                }

            }
        });

        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 7){
                    Utility.changeScreenListener(DHIBulkMilk11.this,7);
                }

            }
        });

        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 8){
                    Utility.changeScreenListener(DHIBulkMilk11.this,8);
                }

            }
        });

        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 9){
                    Utility.changeScreenListener(DHIBulkMilk11.this,9);
                }

            }
        });

        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 10){
                    Utility.changeScreenListener(DHIBulkMilk11.this,10);
                }

            }
        });

        // This block skips from 10 to 12. Circles 12 to 16 follow the same rule of opening only
        // when the count is at least their number.
        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 12){
                    Utility.changeScreenListener(DHIBulkMilk11.this,12);
                }

            }
        });
        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 13){
                    Utility.changeScreenListener(DHIBulkMilk11.this,13);
                }

            }
        });
        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 14){
                    Utility.changeScreenListener(DHIBulkMilk11.this,14);
                }

            }
        });
        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 15){
                    Utility.changeScreenListener(DHIBulkMilk11.this,15);
                }

            }
        });

        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref appSharedPref = new AppSharedPref(DHIBulkMilk11.this);
                int screenCount = appSharedPref.getCompletedScreen();
                if(screenCount >= 16){
                    Utility.changeScreenListener(DHIBulkMilk11.this,16);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // sb is assigned in initData, so it is null only if onCreate failed before that point. The
        // database is closed before the superclass finishes its teardown.
        if (sb != null) {
            sb.close();
        }
        super.onDestroy();
    }

    /**
     * Handle the click on the back arrow click
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then screen 10 is started with NEW_TASK and
        // CLEAR_TASK. That empties the task, so screen 10 is created fresh and not resumed.
        // Nothing on this screen is saved when going back.
        super.onBackPressed();
        Intent intent = new Intent(this, DHIBulkWashProgram10.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
