/*
 * Third screen of a multi-step farm setup: it edits a farm's bulk milk tank rows, hws rows and one
 * cleaning method, then either passes the data on to the next step or posts the whole farm to the
 * server. initData fills three ListViews from AppInstance.selectedFarm.farmStep3 or from default
 * rows. Both tank lists read one shared ArrayList, so every tank row change notifies both
 * adapters. Row edits arrive through the public update and delete methods, and getStep3Data turns
 * the rows into JSON merged into the accumulated wizard JSON kept under the "StepOne" preference.
 * Save and exit adds steps 4 to 6 from the local database and sends the result with the CreateFarm
 * AsyncTask, while the farm-completed-screen counter in AppSharedPref drives the progress circles
 * and which of them can be tapped.
 */
package com.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.BulkMilkTankAdapter;
import com.app.adapters.BulkMilkTankHotAdapter;
import com.app.adapters.HwsAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.BulkMilkTank;
import com.app.dataobject.FarmData;
import com.app.dataobject.FarmListOutput;
import com.app.dataobject.MilkHws;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in the two row lists and cleaningReading; the JSON built on save or next
 * reflects each row only as far as the matching update method has been called for it.
 */
public class NewFarmStep3 extends AppActivity {

    private Toolbar toolbar;
    /**
     * The circles txtScreen1 to txtScreen6 show wizard progress; they are looked up in initData,
     * so checkProgressBarStatus and onClickScreenTexts only work once initData has run.
     */
    private TextView txtAddMilkTank, txtAddHws, txtNext, textViewSaveandExit,txtScreen1,txtScreen2,txtScreen3,txtScreen4,txtScreen5,txtScreen6;
    private ImageView help,imageViewDashboard;
    private ListView listViewBulkMilkTank,listViewHws,listViewBulkMilkTankHot;
    private RadioButton checkboxauto, checkBoxManual, checkBoxManualCip;
    private RadioGroup rgwash;
   private BulkMilkTankAdapter bulkMilkTankAdapter;
    private BulkMilkTankHotAdapter bulkMilkTankHotAdapter;
    private HwsAdapter hwsAdapter;
    /**
     * Both bulkMilkTankAdapter and bulkMilkTankHotAdapter are built over this one list instance,
     * so an add or remove here changes both on-screen lists and each needs its own notify and
     * height call afterwards.
     */
    private ArrayList<BulkMilkTank> arrayListBulkMilkTank = new ArrayList<BulkMilkTank>();
    /**
     * Hws rows, read by hwsAdapter and written back into JSON by getStep3Data in list order.
     */
    private ArrayList<MilkHws> arrayListHws = new ArrayList<MilkHws>();
    /**
     * cleaningReading stays empty until a radio button is checked or a saved reading is loaded,
     * after which it holds "1", "2" or "3" as mapped in the group listener; step3Data is the
     * accumulated wizard JSON read once from the "StepOne" preference in initData.
     */
    private String authentication, action, step3Data,cleaningReading="";
    private Utility utility;

    /**
     * Holds the farm-completed-screen counter that both the progress circles and the step
     * navigation read.
     */
    AppSharedPref appSharedPref;
    DataBaseHelper dataBaseHelper;
    /**
     * Opened in onCreate from dataBaseHelper, which onDestroy closes.
     */
    private SQLiteDatabase database;
    private TextView txtMyFarms;
    private ImageView imageViewLogout;
    private LinearLayout main_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_farm3);

        // Sends one screen-view hit to the application's default analytics tracker, named after
        // this class's simple name.
        MyApp application = (MyApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(NewFarmStep3.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // The helper must exist before bindControls runs, because the save handler reads the
        // stored farm record through dataBaseHelper.
        dataBaseHelper = new DataBaseHelper(NewFarmStep3.this);
        database = dataBaseHelper.getWritableDatabase();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Shows today's date as formatted by Utility.getCurrentDate.
        TextView txtDate = (TextView)findViewById(R.id.txtDate);
        txtDate.setText(Utility.getCurrentDate());
        // initData has to come first: it looks up every view that bindControls,
        // checkProgressBarStatus and onClickScreenTexts use, and it fills the row lists before any
        // listener can touch them.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();
    }
    /**
     * Hides the keyboard for whichever view currently has focus; getCurrentFocus is dereferenced
     * directly, so a focused view is needed when this runs.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }
    /**
     * Walks the view tree depth first from the given root and gives every view that isn't an
     * EditText a touch listener that hides the keyboard. Text fields are left alone so touching
     * one doesn't close the keyboard it opens. A ViewGroup gets the listener and is then recursed
     * into, so nested children are covered too.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Utility utility = new Utility(NewFarmStep3.this);
                    utility.hideVirtualKeyboard(NewFarmStep3.this);
                    // Returning false leaves the touch unconsumed, so the view's own click or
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
     * Colours progress circles green with white text from the stored counter: 4 colours circles 2
     * to 4, 5 colours 2 to 5, and 6 colours 2 to 6. Any other value, including 3, leaves every
     * circle as laid out, and circle 1 is never changed here. For example a stored 5 turns
     * txtScreen2 through txtScreen5 green and leaves txtScreen6 in its default look.
     */
    private void checkProgressBarStatus() {
        AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep3.this);
        int completedScreen = appSharedPref.getFarmCompletedScreen();

        if( completedScreen==4)
        {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));

            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));

            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
        }
        else if( completedScreen==5)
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
        else if( completedScreen==6)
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
    }
    /**
     * Makes circles 1, 2, 4, 5 and 6 jump to their step, each allowed only once the counter has
     * reached that step's number; circle 3, this screen, gets no listener. The counter is reread
     * on every tap, so progress saved after onCreate is honoured. For example with a counter of 4,
     * tapping circle 4 opens step 4 while tapping circle 5 does nothing.
     */
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep3.this);
                int completedScreen = appSharedPref.getFarmCompletedScreen();
                if( completedScreen >= 1) {
                    Utility.changeScreenListenerFarm(NewFarmStep3.this, 1);
                }
            }
        });

        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep3.this);
                int completedScreen = appSharedPref.getFarmCompletedScreen();
                if( completedScreen >= 2) {
                    Utility.changeScreenListenerFarm(NewFarmStep3.this, 2);
                }
            }
        });

        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep3.this);
                int completedScreen = appSharedPref.getFarmCompletedScreen();
                if( completedScreen >= 4) {
                    Utility.changeScreenListenerFarm(NewFarmStep3.this, 4);
                }
            }
        });

        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep3.this);
                int completedScreen = appSharedPref.getFarmCompletedScreen();
                if( completedScreen >= 5) {
                    Utility.changeScreenListenerFarm(NewFarmStep3.this, 5);
                }
            }
        });

        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref appSharedPref = new AppSharedPref(NewFarmStep3.this);
                int completedScreen = appSharedPref.getFarmCompletedScreen();
                if( completedScreen >= 6) {
                    Utility.changeScreenListenerFarm(NewFarmStep3.this, 6);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the helper that onCreate opened the writable database from.
        dataBaseHelper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then step 2 is started as the root of a new task
        // with the existing task cleared.
        super.onBackPressed();
        Intent i = new Intent(NewFarmStep3.this, NewFarmStep2.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Looks up views, reads Action, the web-service token and the accumulated JSON from
     * preferences, attaches the adapters, then loads rows. With Action "Update" rows come from
     * AppInstance.selectedFarm.farmStep3; with "New" they come from it when any of its lists has
     * rows, otherwise two default tanks and two blank hws rows are added. Any other Action leaves
     * all lists empty. Action is compared without a null check, so it must be stored before this
     * screen opens.
     */
    @Override
    public void initData() {
        super.initData();
        help=(ImageView)findViewById(R.id.help);
        main_lay=(LinearLayout)findViewById(R.id.main_lay);
        setupUI(main_lay);
        txtScreen1=(TextView)findViewById(R.id.textViewScreen1);
        txtScreen2=(TextView)findViewById(R.id.textViewScreen2);
        txtScreen3=(TextView)findViewById(R.id.textViewScreen3);
        txtScreen4=(TextView)findViewById(R.id.textViewScreen4);
        txtScreen5=(TextView)findViewById(R.id.textViewScreen5);
        txtScreen6=(TextView)findViewById(R.id.textViewScreen6);
        txtMyFarms = (TextView)findViewById(R.id.txtMyFarms);
        // AppInstance.selectedFarm is read directly here and throughout, so a farm has to be
        // selected before this screen starts.
        txtMyFarms.setText(AppInstance.selectedFarm.farm_name);
        appSharedPref=new AppSharedPref(NewFarmStep3.this);

        action = SharedPrefrence.getInstance(NewFarmStep3.this).getString("Action");
        authentication = SharedPrefrence.getInstance(NewFarmStep3.this).getString("webservice_token");
        step3Data = SharedPrefrence.getInstance(NewFarmStep3.this).getString("StepOne");
        utility = new Utility(NewFarmStep3.this);
        txtNext = (TextView) findViewById(R.id.txtNext);
        textViewSaveandExit = (TextView) findViewById(R.id.textViewSaveandExit);
        rgwash = (RadioGroup) findViewById(R.id.rgwash);
        checkboxauto = (RadioButton) findViewById(R.id.checkboxauto);
        checkBoxManualCip = (RadioButton) findViewById(R.id.checkboxmanualcip);
        checkBoxManual = (RadioButton) findViewById(R.id.checkboxmanual);
        txtAddMilkTank = (TextView) findViewById(R.id.txtAddMilkTank);
        txtAddHws = (TextView) findViewById(R.id.txtAddHws);
        imageViewDashboard=(ImageView)findViewById(R.id.imgDashboard);

        listViewBulkMilkTank = (ListView) findViewById(R.id.relbulkmilktank1);
        listViewHws = (ListView) findViewById(R.id.relmilkmachinehws);
        listViewBulkMilkTankHot = (ListView) findViewById(R.id.listViewBulkMilkHot);


        // The hot-tank adapter further down receives this same list, so the two tank views always
        // show the same rows.
        bulkMilkTankAdapter = new BulkMilkTankAdapter(arrayListBulkMilkTank,NewFarmStep3.this);
        listViewBulkMilkTank.setAdapter(bulkMilkTankAdapter);

        hwsAdapter = new HwsAdapter(arrayListHws,NewFarmStep3.this);
        listViewHws.setAdapter(hwsAdapter);

        bulkMilkTankHotAdapter = new BulkMilkTankHotAdapter(arrayListBulkMilkTank,NewFarmStep3.this);
        listViewBulkMilkTankHot.setAdapter(bulkMilkTankHotAdapter);

        // Called while the hot list is still empty; every later row change calls it again for the
        // lists it touches.
        utility.setListViewHeightBasedOnChildren(listViewBulkMilkTankHot);

        if (action.equalsIgnoreCase("Update")) {
            // Only the label changes in update mode; the button's handler in bindControls is the
            // same for both actions.
            textViewSaveandExit.setText("Update and Exit");
            if(AppInstance.selectedFarm.farmStep3!=null) {
                if (AppInstance.selectedFarm.farmStep3.farm_cleanings != null && AppInstance.selectedFarm.farmStep3.farm_cleanings.size() > 0) {
                    // Only the first cleaning entry is read; getStep3Data inserts each new entry
                    // at index 0, so this is the most recent choice. Reading "1" checks
                    // checkboxauto, "2" checkBoxManualCip and "3" checkBoxManual; any other text
                    // checks nothing but is still kept in cleaningReading and sent again on save.
                    if (AppInstance.selectedFarm.farmStep3.farm_cleanings.get(0).reading != null) {
                        // Set directly because the group's change listener is attached later in
                        // bindControls, so setChecked here doesn't update cleaningReading by
                        // itself.
                        cleaningReading = AppInstance.selectedFarm.farmStep3.farm_cleanings.get(0).reading;
                        if (cleaningReading.equalsIgnoreCase("1")) {
                            checkboxauto.setChecked(true);
                        } else if (cleaningReading.equalsIgnoreCase("2")) {
                            checkBoxManualCip.setChecked(true);
                        } else if (cleaningReading.equalsIgnoreCase("3")) {
                            checkBoxManual.setChecked(true);
                        }
                    }
                }
                if (AppInstance.selectedFarm.farmStep3.farm_hws != null && AppInstance.selectedFarm.farmStep3.farm_hws.size() > 0) {
                    for (int i = 0; i < AppInstance.selectedFarm.farmStep3.farm_hws.size(); i++) {
                        // Only volume and temp are copied into each hws row; the stored reading
                        // isn't carried into MilkHws.
                        arrayListHws.add(new MilkHws(AppInstance.selectedFarm.farmStep3.farm_hws.get(i).volume, AppInstance.selectedFarm.farmStep3.farm_hws.get(i).temp));
                    }
                    hwsAdapter.notifyDataSetChanged();
                    utility.setListViewHeightBasedOnChildren(listViewHws);
                }

                if (AppInstance.selectedFarm.farmStep3.farm_tank != null && AppInstance.selectedFarm.farmStep3.farm_tank.size() > 0) {
                    for (int i = 0; i < AppInstance.selectedFarm.farmStep3.farm_tank.size(); i++) {
                        // Loaded tanks get empty strings for the first three constructor
                        // arguments; the last four take capacity, volume, temp and reading, the
                        // same fields getStep3Data writes back out.
                        arrayListBulkMilkTank.add(new BulkMilkTank("", "", "", AppInstance.selectedFarm.farmStep3.farm_tank.get(i).capacity, AppInstance.selectedFarm.farmStep3.farm_tank.get(i).volume, AppInstance.selectedFarm.farmStep3.farm_tank.get(i).temp, AppInstance.selectedFarm.farmStep3.farm_tank.get(i).reading));
                    }
                    bulkMilkTankAdapter.notifyDataSetChanged();
                    utility.setListViewHeightBasedOnChildren(listViewBulkMilkTank);

                    // The hot list shares the tank list, so it is refreshed along with the main
                    // tank list.
                    bulkMilkTankHotAdapter.notifyDataSetChanged();
                    utility.setListViewHeightBasedOnChildren(listViewBulkMilkTankHot);
                }
            }

        } else if (action.equalsIgnoreCase("New")) {
             // Step 3 data exists once any of its lists has rows; MyFarms empties all three for a
             // new farm, which then gets the default rows in the else branch.
             FarmListOutput.Data.Step3 step3 = AppInstance.selectedFarm.farmStep3;
             if(step3!=null && ((step3.farm_cleanings != null && step3.farm_cleanings.size() > 0)
                     || (step3.farm_hws != null && step3.farm_hws.size() > 0)
                     || (step3.farm_tank != null && step3.farm_tank.size() > 0))) {
                // Same loading as the update branch, except the save button keeps its layout
                // label.
                if (AppInstance.selectedFarm.farmStep3.farm_cleanings != null && AppInstance.selectedFarm.farmStep3.farm_cleanings.size() > 0) {
                    if (AppInstance.selectedFarm.farmStep3.farm_cleanings.get(0).reading != null) {
                        cleaningReading = AppInstance.selectedFarm.farmStep3.farm_cleanings.get(0).reading;
                        if (cleaningReading.equalsIgnoreCase("1")) {
                            checkboxauto.setChecked(true);
                        } else if (cleaningReading.equalsIgnoreCase("2")) {
                            checkBoxManualCip.setChecked(true);
                        } else if (cleaningReading.equalsIgnoreCase("3")) {
                            checkBoxManual.setChecked(true);
                        }
                    }
                }
                if (AppInstance.selectedFarm.farmStep3.farm_hws != null && AppInstance.selectedFarm.farmStep3.farm_hws.size() > 0) {
                    for (int i = 0; i < AppInstance.selectedFarm.farmStep3.farm_hws.size(); i++) {
                        arrayListHws.add(new MilkHws(AppInstance.selectedFarm.farmStep3.farm_hws.get(i).volume, AppInstance.selectedFarm.farmStep3.farm_hws.get(i).temp));
                    }
                    hwsAdapter.notifyDataSetChanged();
                    utility.setListViewHeightBasedOnChildren(listViewHws);
                }

                if (AppInstance.selectedFarm.farmStep3.farm_tank != null && AppInstance.selectedFarm.farmStep3.farm_tank.size() > 0) {
                    for (int i = 0; i < AppInstance.selectedFarm.farmStep3.farm_tank.size(); i++) {
                        arrayListBulkMilkTank.add(new BulkMilkTank("", "", "", AppInstance.selectedFarm.farmStep3.farm_tank.get(i).capacity, AppInstance.selectedFarm.farmStep3.farm_tank.get(i).volume, AppInstance.selectedFarm.farmStep3.farm_tank.get(i).temp, AppInstance.selectedFarm.farmStep3.farm_tank.get(i).reading));
                    }
                    bulkMilkTankAdapter.notifyDataSetChanged();
                    utility.setListViewHeightBasedOnChildren(listViewBulkMilkTank);

                    bulkMilkTankHotAdapter.notifyDataSetChanged();
                    utility.setListViewHeightBasedOnChildren(listViewBulkMilkTankHot);
                }
            }
            else {
                 // Default rows for a new farm: two tanks with only their first three fields set
                 // and the rest blank, followed by two blank hws rows; unless edited, getStep3Data
                 // sends these blanks as they are.
                 arrayListBulkMilkTank.add(new BulkMilkTank("1", "0", "0", "", "", "", ""));
                 arrayListBulkMilkTank.add(new BulkMilkTank("2", "0", "0", "", "", "", ""));

                 bulkMilkTankAdapter.notifyDataSetChanged();
                 bulkMilkTankHotAdapter.notifyDataSetChanged();

                 utility.setListViewHeightBasedOnChildren(listViewBulkMilkTank);
                 utility.setListViewHeightBasedOnChildren(listViewBulkMilkTankHot);

                 arrayListHws.add(new MilkHws("", ""));
                 arrayListHws.add(new MilkHws("", ""));

                 hwsAdapter.notifyDataSetChanged();
                 utility.setListViewHeightBasedOnChildren(listViewHws);
            }
        }
    }



    @Override
    public void bindControls() {
        super.bindControls();
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle b = new Bundle();
                // The help dialog is told which help text to show through the "HelpId" argument.
                b.putString("HelpId", Constants.HelpId.FARM_CLEANING_HOT_SERVICES);
                helpDialog.setArguments(b);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        imageViewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity and closes this screen, without saving the rows edited here.
                Intent i = new Intent(NewFarmStep3.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        txtAddMilkTank.setOnClickListener(new View.OnClickListener() {  //adds one tank row per click
            @Override
            public void onClick(View v) {
                // Each added tank gets "1" as its first field, the same as the first default row;
                // because both adapters share the list, both are notified and resized.
                arrayListBulkMilkTank.add(new BulkMilkTank("1", "0", "0", "", "", "", ""));
                bulkMilkTankAdapter.notifyDataSetChanged();

                bulkMilkTankHotAdapter.notifyDataSetChanged();

                utility.setListViewHeightBasedOnChildren(listViewBulkMilkTank);
                utility.setListViewHeightBasedOnChildren(listViewBulkMilkTankHot);
            }
        });

        txtAddHws.setOnClickListener(new View.OnClickListener() {   //adds one hws row per click
            @Override
            public void onClick(View v) {
                arrayListHws.add(new MilkHws("", ""));
                hwsAdapter.notifyDataSetChanged();
                utility.setListViewHeightBasedOnChildren(listViewHws);
            }
        });

        rgwash.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {    //radio button click
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked button id into the reading kept in cleaningReading; ids
                // outside these three leave the previous reading unchanged.
                switch (checkedId) {
                    case R.id.checkboxauto:
                        cleaningReading = "1";        // 1 correspond to auto clean in cleaning reading
                        break;

                    case R.id.checkboxmanualcip:
                        cleaningReading = "2";
                        break;

                    case R.id.checkboxmanual:
                        cleaningReading ="3";
                        break;
                }
            }
        });

        //update and exit
        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds step 3 JSON, merges steps 4 to 6 from the locally stored farm record, and
                // posts the result. The loader started here is stopped either by the outer catch
                // or by CreateFarm.onPostExecute, so every outcome of this handler reaches one of
                // the two.
                try {
                    utility.startLoader(NewFarmStep3.this, R.drawable.image_for_rotation);
                    // If getStep3Data fails it returns an empty string, and parsing that throws,
                    // so the outer catch stops the loader and no request is sent.
                    String data = getStep3Data();

                    JSONObject obj = new JSONObject(data);

                    /****ADD STEP 4 DATA TO THE STEP 3 JSON**********/

                    try {
                        // Each of the three merges reads the stored record for the selected farm
                        // on its own and has its own catch, so a failure in one step only leaves
                        // that step's key out of the request while the others still go through.
                        ArrayList<FarmData> farmData= dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);
                        if(farmData!=null && farmData.size()>0) {
                            String farmDataString = farmData.get(0).getFarmData();
                            JSONObject obj1 = new JSONObject(farmDataString);
                            // getString throws when the key is absent, which skips this merge; a
                            // stored JSON null comes back as the text "null", hence that check.
                            // Step 4 is put back as a JSON string, not as a nested object, unlike
                            // steps 5 and 6.
                            String step4String = obj1.getString("farmStep4");
                            if(step4String!=null && !step4String.isEmpty()) {
                                if (!step4String.equalsIgnoreCase("null")) {
                                    JSONObject step4JsonObject = new JSONObject(step4String);
                                    obj.put("farmStep4", step4JsonObject.toString());
                                }
                            }
                        }
                        else
                        {
                            // With no stored record farmStep4 is sent as an empty string, whereas
                            // steps 5 and 6 are simply left out in that case.
                            obj.put("farmStep4", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    /****ADD STEP 5 DATA TO THE STEP 3 JSON**********/
                    try {
                        ArrayList<FarmData> farmData= dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);
                        if(farmData!=null && farmData.size()>0) {
                            String farmDataString = farmData.get(0).getFarmData();
                            JSONObject obj1 = new JSONObject(farmDataString);
                            String step5String = obj1.getString("farmStep5");
                            if (step5String != null && !step5String.isEmpty()) {
                                JSONObject step5JsonObject = new JSONObject(step5String);
                                String reference_number = step5JsonObject.getString("reference_number");

                                JSONArray array5Washtanks = step5JsonObject.getJSONArray("wash_tanks");
                                JSONArray array5Final = new JSONArray();
                                JSONObject step5Final = new JSONObject();

                                // Only the first two wash_tanks entries are copied; with fewer
                                // than two, get(1) throws and farmStep5 is left out. Example: a
                                // stored array of three tanks sends tanks 0 and 1 together with
                                // reference_number.
                                array5Final.put(array5Washtanks.get(0));
                                array5Final.put(array5Washtanks.get(1));
                                step5Final.put("wash_tanks", array5Final);
                                step5Final.put("reference_number", reference_number);

                                obj.put("farmStep5", step5Final);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    /****ADD STEP 6 DATA TO THE STEP 3 JSON**********/
                    try {
                        ArrayList<FarmData> farmData= dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);
                        if(farmData!=null && farmData.size()>0) {
                            String farmDataString = farmData.get(0).getFarmData();
                            JSONObject obj1 = new JSONObject(farmDataString);
                            String step6String = obj1.getString("farmStep6");
                            if (step6String != null && !step6String.isEmpty()) {
                                JSONObject step6JsonObject = new JSONObject(step6String);

                                JSONArray array6Washtanks = step6JsonObject.getJSONArray("wash_tanks");
                                JSONArray array6Final = new JSONArray();
                                JSONObject step6Final = new JSONObject();

                                // Same two-entry copy as step 5, but no reference_number is
                                // carried for step 6.
                                array6Final.put(array6Washtanks.get(0));
                                array6Final.put(array6Washtanks.get(1));
                                step6Final.put("wash_tanks", array6Final);

                                obj.put("farmStep6", step6Final);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    String farmUpdateUrl = Constants.WebServices.WS_BASE_URL + "Farm/createUpdateFarm";

                    // The post runs on a background thread; the user id from preferences is handed
                    // to the task alongside the merged JSON.
                    CreateFarm createFarm = new CreateFarm(farmUpdateUrl,obj.toString(),SharedPrefrence.getInstance(NewFarmStep3.this).getString("user_id"));
                    createFarm.execute();

                } catch (Exception e) {
                    utility.stopLoader();
                    e.printStackTrace();
                }
            }
        });

        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure getStep3Data returns an empty string, so the earlier value under
                // "StepOne" is kept and step 4 still opens with it.
                String stepData = getStep3Data();
                if(!stepData.isEmpty()) {
                    SharedPrefrence.getInstance(NewFarmStep3.this).saveString("StepOne", stepData);
                }
                Intent intent = new Intent(NewFarmStep3.this, NewFarmStep4.class);
                // Step 4 is started for a result with request code 102; onActivityResult only
                // hands results to the superclass.
                startActivityForResult(intent,102);

                // A successful getStep3Data has already raised the counter to 3; this repeat
                // raises it even when building failed, and never lowers a higher value.
                if(appSharedPref.getFarmCompletedScreen() < 3) {
                    appSharedPref.setFarmCompletedScreen(3);
                }

            }
        });
    }

    /**
     * Returns the accumulated wizard JSON with a farmStep3 object holding farm_hws, farm_cleanings
     * and farm_tank arrays, or an empty string if step3Data isn't valid JSON or any put throws. As
     * a side effect it rewrites the matching lists on AppInstance.selectedFarm.farmStep3 when that
     * object exists, so reopening this screen reloads the edited rows, and it raises the
     * completed-screen counter to 3. Every array entry carries the keys reading, volume, capacity
     * and temp, with empty strings where a row has no such field.
     */
    private String getStep3Data() {
        String step3DataString = "";
        try {
            JSONObject oldObject = new JSONObject(step3Data);
            JSONObject newObject = new JSONObject();
            JSONArray hwsArray = new JSONArray();


            // farm_hws is created if absent and then emptied, so add(i, ...) in the loop places
            // rows at positions 0, 1, 2 in list order.
            if(AppInstance.selectedFarm.farmStep3!=null && AppInstance.selectedFarm.farmStep3.farm_hws==null)
                AppInstance.selectedFarm.farmStep3.farm_hws = new ArrayList<>();
            if(AppInstance.selectedFarm.farmStep3!=null)
                AppInstance.selectedFarm.farmStep3.farm_hws.clear();

            for (int i = 0; i < arrayListHws.size(); i++) {

                // Hws entries send volume and temp from the row; reading and capacity are always
                // empty strings.
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("reading", "");
                jsonobj.put("volume", arrayListHws.get(i).getVolume());//volume
                jsonobj.put("capacity", "");
                jsonobj.put("temp", arrayListHws.get(i).getTemperature());//temp
                hwsArray.put(jsonobj);

                FarmListOutput farmListOutput = new FarmListOutput();
                FarmListOutput.Data dt = farmListOutput.new Data();
                FarmListOutput.Data.FarmHws farmHws = dt.new FarmHws();
                farmHws.volume=arrayListHws.get(i).getVolume();
                farmHws.reading="";
                farmHws.temp=arrayListHws.get(i).getTemperature();
                if(AppInstance.selectedFarm.farmStep3!=null)
                    AppInstance.selectedFarm.farmStep3.farm_hws.add(i,farmHws);
            }

            // Exactly one cleaning entry is sent, with cleaningReading as its reading; if no
            // option was ever chosen or loaded, that reading is an empty string.
            JSONArray cleanArray = new JSONArray();
            JSONObject cleanObj = new JSONObject();
            cleanObj.put("reading", cleaningReading);    //cleaning reading
            cleanObj.put("volume", "");
            cleanObj.put("capacity", "");
            cleanObj.put("temp", "");
            cleanArray.put(cleanObj);

            FarmListOutput farmListOutput = new FarmListOutput();
            FarmListOutput.Data dt = farmListOutput.new Data();
            FarmListOutput.Data.FarmCleaning farmCleaning = dt.new FarmCleaning();
            farmCleaning.reading=cleaningReading;
            farmCleaning.volume="";
            farmCleaning.temp="";
            farmCleaning.capacity="";
            if(AppInstance.selectedFarm.farmStep3!=null) {
                if(AppInstance.selectedFarm.farmStep3.farm_cleanings==null)
                    AppInstance.selectedFarm.farmStep3.farm_cleanings = new ArrayList<>();
                // farm_cleanings isn't cleared, so each call puts the new entry in front of older
                // ones and the list grows by one per call; initData reads only index 0, the
                // newest.
                AppInstance.selectedFarm.farmStep3.farm_cleanings.add(0,farmCleaning);
            }

            JSONArray tankArray = new JSONArray();
            JSONObject tankObject = new JSONObject();

            // Same create-then-empty step as for farm_hws, so tank positions match list order.
            if(AppInstance.selectedFarm.farmStep3!=null && AppInstance.selectedFarm.farmStep3.farm_tank==null)
                AppInstance.selectedFarm.farmStep3.farm_tank = new ArrayList<>();
            if(AppInstance.selectedFarm.farmStep3!=null)
            AppInstance.selectedFarm.farmStep3.farm_tank.clear();

            for (int i = 0; i < arrayListBulkMilkTank.size(); i++) {

                // Tank fields map as reading from getLearning, capacity from getBulkMilkTank, and
                // volume and temp directly. Example: two rows on screen produce a two-element
                // farm_tank array in the same order.
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("reading", arrayListBulkMilkTank.get(i).getLearning());  //reading
                jsonobj.put("volume", arrayListBulkMilkTank.get(i).getVolume());//volume
                jsonobj.put("capacity", arrayListBulkMilkTank.get(i).getBulkMilkTank());  //capacity
                jsonobj.put("temp", arrayListBulkMilkTank.get(i).getTemperature());   //temp
                tankArray.put(jsonobj);

                FarmListOutput farmListOutput1 = new FarmListOutput();
                FarmListOutput.Data dt1 = farmListOutput1.new Data();
                FarmListOutput.Data.FarmTank farmTank = dt1.new FarmTank();
                farmTank.reading=arrayListBulkMilkTank.get(i).getLearning();
                farmTank.volume=arrayListBulkMilkTank.get(i).getVolume();
                farmTank.capacity=arrayListBulkMilkTank.get(i).getBulkMilkTank();
                farmTank.temp=arrayListBulkMilkTank.get(i).getTemperature();
                if(AppInstance.selectedFarm.farmStep3!=null)
                    AppInstance.selectedFarm.farmStep3.farm_tank.add(i,farmTank);
            }

            newObject.put("farm_hws", hwsArray);
            newObject.put("farm_cleanings", cleanArray);
            newObject.put("farm_tank", tankArray);
            // Replaces any farmStep3 already in the accumulated JSON while keeping every other key
            // from earlier steps.
            oldObject.put("farmStep3", newObject);
            if(appSharedPref.getFarmCompletedScreen() < 3) {
                appSharedPref.setFarmCompletedScreen(3);
            }

            step3DataString = oldObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return step3DataString;
    }

    /**
     * Removes the tank row at position from the shared list and refreshes both tank views;
     * position must lie between 0 and size minus 1, or ArrayList throws.
     */
    public void deleteBulkMilkItem(int position) {
        arrayListBulkMilkTank.remove(position);
        bulkMilkTankAdapter.notifyDataSetChanged();

        bulkMilkTankHotAdapter.notifyDataSetChanged();

        utility.setListViewHeightBasedOnChildren(listViewBulkMilkTank);
        utility.setListViewHeightBasedOnChildren(listViewBulkMilkTankHot);
    }

    /**
     * Removes the hws row at position and refreshes its view; the same index range rule applies.
     */
    public void deleteHwsItem(int position) {
        arrayListHws.remove(position);
        hwsAdapter.notifyDataSetChanged();

        utility.setListViewHeightBasedOnChildren(listViewHws);
    }

    /**
     * Each update method writes one edited field into the row at position without notifying an
     * adapter, so no list is redrawn; the value is picked up the next time getStep3Data reads the
     * rows.
     */
    public void updateCapacity(int position, String value) {
        arrayListBulkMilkTank.get(position).setBulkMilkTank(value);
    }

    public void updateVolume(int position, String value) {
        arrayListBulkMilkTank.get(position).setVolume(value);
    }

    public void updateTemperature(int position, String value) {
        arrayListBulkMilkTank.get(position).setTemperature(value);
    }

    public void updateVolumeHws(int position, String value) {
        arrayListHws.get(position).setVolume(value);
    }

    public void updateTemperatureHws(int position, String value) {
        arrayListHws.get(position).setTemperature(value);
    }

    /**
     * The value stored here is what getStep3Data sends as the tank's reading.
     */
    public void updateMilkTankLearning(int position, String value) {
        arrayListBulkMilkTank.get(position).setLearning(value);
    }

     //defining async task and its methods
    class CreateFarm extends AsyncTask<String, String, String> {

        /**
         * response starts empty and is appended line by line, so a failed request hands an empty
         * string, never null, to onPostExecute.
         */
        private String serviceurl, response = "", data, userId;

        /**
         * Keeps the endpoint, the merged JSON and the user id for doInBackground; nothing runs
         * until execute.
         */
        public CreateFarm(String serviceurl, String data,String userId) {
            this.serviceurl = serviceurl;
            this.userId = userId;
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            HttpURLConnection httpUrlConnection = null;
            try {
                httpUrlConnection = (HttpURLConnection) new URL(serviceurl).openConnection();
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setDoInput(true);
                httpUrlConnection.setDoOutput(true);

                httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpUrlConnection.setRequestProperty("Accept", "application/json");
                httpUrlConnection.setRequestProperty("webservice-token", authentication);
                // Only the connect timeout is set here, at five seconds; reads use the
                // connection's default.
                httpUrlConnection.setConnectTimeout(5000);


                String param="";
                try {
                    JSONObject obj= new JSONObject(data);
                    // Adds last_completed_index from the counter as it stands at send time; if
                    // data isn't JSON, param stays empty and an empty body is posted.
                    obj.put("last_completed_index", String.valueOf(appSharedPref.getFarmCompletedScreen()));
                    param=obj.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The body is the JSON text encoded as UTF-8, written under the Content-Type
                // header set above.
                byte[] outputInBytes = param.getBytes("UTF-8");
                OutputStream os = httpUrlConnection.getOutputStream();
                os.write(outputInBytes);
                os.close();

                // Reading the code waits for the server's reply; only 200 leads to the body being
                // read.
                int responseCode = httpUrlConnection.getResponseCode();
                Log.e("", "13 - responseCode : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                if (httpUrlConnection != null) {
                    // Disconnect runs on both success and failure paths through finally.
                    httpUrlConnection.disconnect();
                }
            }
            return response;
        }
        @Override
        protected void onPostExecute(final String result) {
            Log.d("Response", result);
            try {
                JSONObject serverObject = new JSONObject(result);
                String status = serverObject.getString("status");
                String message = serverObject.getString("msg");

                if (status.equalsIgnoreCase("1")) {

                    utility.stopLoader();
                    final Dialog dialog=new Dialog(NewFarmStep3.this);
                    // requestFeature has to be called before setContentView on the dialog, which
                    // is why it comes first here.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.select_equpment);
                    TextView txt_please_enter=(TextView)dialog.findViewById(R.id.txt_please_enter) ;
                    txt_please_enter.setText(message);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView ok=(TextView)dialog.findViewById(R.id.textView13);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(NewFarmStep3.this,MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                    dialog.show();

                }
                else {
                    finish();
                    Toast.makeText(NewFarmStep3.this, message, Toast.LENGTH_SHORT).show();
                    utility.stopLoader();
                }
            } catch (Exception e) {
                utility.stopLoader();
                Toast.makeText(NewFarmStep3.this, "Server Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
