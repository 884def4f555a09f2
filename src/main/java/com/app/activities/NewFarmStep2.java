/*
 * Runs the second screen of a six-screen farm setup flow. It restores and edits the milking-shed
 * type, the air-injector choice, the unit count and the milk-line size, then either passes them to
 * the next screen or uploads the whole farm. onCreate finds the views and restores saved values in
 * initData, attaches listeners in bindControls, then colours and enables the step circles from the
 * completed-screen count in AppSharedPref. The radio listeners write the dairy_type and
 * air_injector fields, and getStep2Data reads them and merges them into the JSON text kept under
 * "StepOne". Save and exit adds steps 3 to 6 to that JSON, from memory and from the local
 * database, and posts it with the CreateFarm task.
 */
package com.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.FarmData;
import com.app.dataobject.FarmListOutput;
import com.app.fragments.HelpDialog;
import com.app.helpers.CustomRadioBook;
import com.app.helpers.DecimalDigitsInputFilter;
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
 * Each override here calls the AppActivity version of initData or bindControls first, then adds
 * this screen's own views and listeners.
 */
public class NewFarmStep2 extends AppActivity {

    private EditText editTextUnit, editTextMilkLine;
    /**
     * step2Data is the JSON text read from the "StepOne" preference, which getStep2Data parses as
     * the base object before adding the farmStep2 section; authentication is the token that
     * CreateFarm sends in the webservice-token header.
     */
    private String authentication, step2Data;
    private RadioGroup rgDairy, rgDairy2, rgDairy3, rgYesNo;
    /**
     * dairy_type holds "1" to "5" for the rotary, swing over, double up, ams and walk-through
     * buttons, matching the restore code and the listeners; it stays empty until a pick or a
     * restore, and an empty value is sent as is.
     */
    private String dairy_type = "", action;
    /**
     * "1" means the yes button, "2" the no button, and empty means neither has been picked or
     * restored.
     */
    private String air_injector = "";
    private Utility utility;
    /**
     * The radio listeners write these one-hot flags: each pick sets one of them to "1" and the
     * other four to "0".
     */
    private String rotary = "0";
    private String swing = "0";
    private String doubleup = "0";
    private String ams = "0";
    private String walk = "0";
    /**
     * Each checkBox name and its checkbox twin are looked up by the same id, so checkBoxSwing and
     * checkboxSwingOver are one button, and a setChecked through either name changes the same
     * view.
     */
    private RadioButton checkboxwalkthrogh, checkboxmas, checkboxSwingOver, checkBoxRotary, checkBoxSwing, checkBoxDouble, checkBoxAms, checkBoxWalk, checkboxDoubleUp, checkBoxAirYes, checkBoxAirNo;
    private TextView textViewNext, textViewSaveandExit, txtScreen1, txtScreen2, txtScreen3, txtScreen4, txtScreen5, txtScreen6, txtMyFarms;
    private ImageView imageViewLogout, imageViewDashboard, help;
    private Toolbar toolbar;
    private LinearLayout main_lay;
    DataBaseHelper dataBaseHelper;
    /**
     * Writable database opened in onCreate; onDestroy closes it through the helper.
     */
    private SQLiteDatabase sb;
    AppSharedPref appSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_farm2);
        // Records a screen view under the class's simple name with the application's default
        // analytics tracker.
        Tracker t = ((MyApp) getApplication()).getDefaultTracker();
        t.setScreenName(NewFarmStep2.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // The helper is kept for the whole screen life, because save and exit reads the stored
        // farm record through it.
        dataBaseHelper = new DataBaseHelper(this);
        sb = dataBaseHelper.getWritableDatabase();
        TextView tv = (TextView) findViewById(R.id.txtDate);
        tv.setText(Utility.getCurrentDate());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The order matters. initData restores the saved choices before bindControls attaches the
        // radio listeners, so the setChecked calls during restore trigger no listener, and the
        // restore sets the fields itself. checkProgressBarStatus and onClickScreenTexts also need
        // the txtScreen views that initData finds.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();
    }

    @Override
    protected void onDestroy() {
        // Closing the helper also closes the database held in sb.
        dataBaseHelper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen. Restarting NewFarm with NEW_TASK and CLEAR_TASK then drops
        // the rest of the task, so back from here lands on a fresh step-1 screen with no history
        // behind it.
        super.onBackPressed();
        Intent intent = new Intent(NewFarmStep2.this, NewFarm.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // hideSoftInputFromWindow needs a window token; with no focused view there is no token,
        // and no keyboard to hide.
        if (focus == null) return;
        inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public void setupUI(View view) {

        // Touching any view that is not an EditText hides the keyboard. Returning false leaves the
        // touch unconsumed, so buttons and radio groups still get their clicks.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(NewFarmStep2.this);
                    return false;
                }
            });
        }
        // Recursing into every child gives the whole tree under main_lay the listener. EditTexts
        // are skipped, so tapping a field keeps its keyboard open.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * Each branch colours screens 2 up to the completed count. For example, a count of 4 turns
     * circles 2, 3 and 4 green with white text and leaves 5 and 6 as they are. A count below 3 or
     * above 6 changes nothing, and circle 1 is never coloured here.
     */
    private void checkProgressBarStatus() {
        int progress = new AppSharedPref(NewFarmStep2.this).getFarmCompletedScreen();
        if (progress == 3) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
        } else if (progress == 4) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
        } else if (progress == 5) {
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
            txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen5.setTextColor(getResources().getColor(R.color.white));
        } else if (progress == 6) {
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
     * Screen 2 is this screen, so it gets no listener. Each tap reads a fresh AppSharedPref, so a
     * count raised by Next is seen, and the tap navigates only when the count is at least the
     * circle's number. For example, with a count of 4, tapping 1, 3 or 4 opens that screen through
     * Utility.changeScreenListenerFarm, and tapping 5 or 6 does nothing.
     */
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int active_screen = 1;
                int progress = new AppSharedPref(NewFarmStep2.this).getFarmCompletedScreen();
                if (progress >= active_screen) {
                    Utility.changeScreenListenerFarm(NewFarmStep2.this, active_screen);
                }
            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int active_screen = 3;
                int progress = new AppSharedPref(NewFarmStep2.this).getFarmCompletedScreen();
                if (progress >= active_screen) {
                    Utility.changeScreenListenerFarm(NewFarmStep2.this, active_screen);
                }
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int active_screen = 4;
                int progress = new AppSharedPref(NewFarmStep2.this).getFarmCompletedScreen();
                if (progress >= active_screen) {
                    Utility.changeScreenListenerFarm(NewFarmStep2.this, active_screen);
                }
            }
        });
        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int active_screen = 5;
                int progress = new AppSharedPref(NewFarmStep2.this).getFarmCompletedScreen();
                if (progress >= active_screen) {
                    Utility.changeScreenListenerFarm(NewFarmStep2.this, active_screen);
                }
            }
        });
        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int active_screen = 6;
                int progress = new AppSharedPref(NewFarmStep2.this).getFarmCompletedScreen();
                if (progress >= active_screen) {
                    Utility.changeScreenListenerFarm(NewFarmStep2.this, active_screen);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        help = (ImageView) findViewById(R.id.help);
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        // setupUI only attaches touch listeners, so it can run before the fields below are looked
        // up.
        setupUI(main_lay);
        txtScreen1 = (TextView) findViewById(R.id.textViewScreen1);
        txtScreen2 = (TextView) findViewById(R.id.textViewScreen2);
        txtScreen3 = (TextView) findViewById(R.id.textViewScreen3);
        txtScreen4 = (TextView) findViewById(R.id.textViewScreen4);
        txtScreen5 = (TextView) findViewById(R.id.textViewScreen5);
        txtScreen6 = (TextView) findViewById(R.id.textViewScreen6);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        // The toolbar shows the name of the farm held in AppInstance.selectedFarm, which this
        // screen reads without a null check.
        txtMyFarms.setText(AppInstance.selectedFarm.farm_name);
        appSharedPref = new AppSharedPref(NewFarmStep2.this);
        // action picks the restore branch below and relabels the save button for "Update".
        // step2Data comes from "StepOne", the key that Next writes back to.
        action = SharedPrefrence.getInstance(NewFarmStep2.this).getString("Action");
        authentication = SharedPrefrence.getInstance(NewFarmStep2.this).getString("webservice_token");
        step2Data = SharedPrefrence.getInstance(NewFarmStep2.this).getString("StepOne");
        utility = new Utility(NewFarmStep2.this);
        textViewSaveandExit = (TextView) findViewById(R.id.textViewSaveandExit);
        rgDairy = (RadioGroup) findViewById(R.id.rgtypeOfDairy);
        rgDairy2 = (RadioGroup) findViewById(R.id.rgtypeOfDairy2);
        rgDairy3 = (RadioGroup) findViewById(R.id.rgtypeOfDairy3);
        checkBoxRotary = (CustomRadioBook) findViewById(R.id.checkBoxRotary);
        checkboxSwingOver = (CustomRadioBook) findViewById(R.id.checkboxSwingOver);
        checkboxDoubleUp = (CustomRadioBook) findViewById(R.id.checkboxDoubleUp);
        checkboxmas = (CustomRadioBook) findViewById(R.id.checkboxmas);
        checkboxwalkthrogh = (CustomRadioBook) findViewById(R.id.checkboxwalkthrogh);
        rgYesNo = (RadioGroup) findViewById(R.id.rgYesNo);
        textViewNext = (TextView) findViewById(R.id.textViewNext);
        imageViewDashboard = (ImageView) findViewById(R.id.imgDashboard);
        checkBoxRotary = (RadioButton) findViewById(R.id.checkBoxRotary);
        checkBoxSwing = (RadioButton) findViewById(R.id.checkboxSwingOver);
        checkBoxDouble = (RadioButton) findViewById(R.id.checkboxDoubleUp);
        checkBoxAms = (RadioButton) findViewById(R.id.checkboxmas);
        checkBoxWalk = (RadioButton) findViewById(R.id.checkboxwalkthrogh);
        editTextUnit = (EditText) findViewById(R.id.edtUnit);
        editTextMilkLine = (EditText) findViewById(R.id.edtMilkLine);
        editTextMilkLine.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 1)});
        checkBoxAirYes = (RadioButton) findViewById(R.id.rgYes);
        checkBoxAirNo = (RadioButton) findViewById(R.id.rgNo);

        // Both branches restore from AppInstance.selectedFarm.farmStep2, which getStep2Data fills
        // when the user leaves this screen, so returning here shows the last entries. The Update
        // branch compares with the constant first, so a null code matches no case. The new branch
        // checks each field for null before using it. Any other action value restores nothing.
        if (action.equalsIgnoreCase("Update")) {
            textViewSaveandExit.setText("Update and Exit");

            if (AppInstance.selectedFarm.farmStep2 != null) {
                if ("1".equalsIgnoreCase(AppInstance.selectedFarm.farmStep2.air_injector)) {
                    air_injector = "1";
                    checkBoxAirYes.setChecked(true);
                } else if ("2".equalsIgnoreCase(AppInstance.selectedFarm.farmStep2.air_injector)) {
                    air_injector = "2";
                    checkBoxAirNo.setChecked(true);
                }
                // For example, a saved dairy_type of "3" checks the double-up button and sets the
                // field to "3". A code outside "1" to "5" checks nothing and leaves dairy_type
                // empty.
                if ("1".equalsIgnoreCase(AppInstance.selectedFarm.farmStep2.dairy_type)) {
                    checkBoxRotary.setChecked(true);
                    dairy_type = "1";
                } else if ("2".equalsIgnoreCase(AppInstance.selectedFarm.farmStep2.dairy_type)) {
                    checkBoxSwing.setChecked(true);
                    dairy_type = "2";
                } else if ("3".equalsIgnoreCase(AppInstance.selectedFarm.farmStep2.dairy_type)) {
                    checkBoxDouble.setChecked(true);
                    dairy_type = "3";
                } else if ("4".equalsIgnoreCase(AppInstance.selectedFarm.farmStep2.dairy_type)) {
                    checkBoxAms.setChecked(true);
                    dairy_type = "4";
                } else if ("5".equalsIgnoreCase(AppInstance.selectedFarm.farmStep2.dairy_type)) {
                    checkBoxWalk.setChecked(true);
                    dairy_type = "5";
                }

                editTextMilkLine.setText(AppInstance.selectedFarm.farmStep2.milk_line_size);
                editTextUnit.setText(AppInstance.selectedFarm.farmStep2.no_of_units);
            }
        } else if (action.equalsIgnoreCase("new")) {

            if (AppInstance.selectedFarm.farmStep2 != null) {
                if (AppInstance.selectedFarm.farmStep2.air_injector != null) {
                    if (AppInstance.selectedFarm.farmStep2.air_injector.equalsIgnoreCase("1")) {
                        air_injector = "1";
                        checkBoxAirYes.setChecked(true);
                    } else if (AppInstance.selectedFarm.farmStep2.air_injector.equalsIgnoreCase("2")) {
                        air_injector = "2";
                        checkBoxAirNo.setChecked(true);
                    }
                }
                if (AppInstance.selectedFarm.farmStep2.dairy_type != null) {
                    if (AppInstance.selectedFarm.farmStep2.dairy_type.equalsIgnoreCase("1")) {
                        checkBoxRotary.setChecked(true);
                        dairy_type = "1";
                    } else if (AppInstance.selectedFarm.farmStep2.dairy_type.equalsIgnoreCase("2")) {
                        checkBoxSwing.setChecked(true);
                        dairy_type = "2";
                    } else if (AppInstance.selectedFarm.farmStep2.dairy_type.equalsIgnoreCase("3")) {
                        checkBoxDouble.setChecked(true);
                        dairy_type = "3";
                    } else if (AppInstance.selectedFarm.farmStep2.dairy_type.equalsIgnoreCase("4")) {
                        checkBoxAms.setChecked(true);
                        dairy_type = "4";
                    } else if (AppInstance.selectedFarm.farmStep2.dairy_type.equalsIgnoreCase("5")) {
                        checkBoxWalk.setChecked(true);
                        dairy_type = "5";
                    }
                }
                if (AppInstance.selectedFarm.farmStep2.milk_line_size != null) {
                    editTextMilkLine.setText(AppInstance.selectedFarm.farmStep2.milk_line_size);
                }
                if (AppInstance.selectedFarm.farmStep2.no_of_units != null) {
                    editTextUnit.setText(AppInstance.selectedFarm.farmStep2.no_of_units);
                }
            }
        }
    }

    @Override
    public void bindControls() {
        super.bindControls();

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                HelpDialog helpDialog = new HelpDialog();
                Bundle b = new Bundle();
                // The HelpDialog finds which help text to show from the "HelpId" argument in its
                // bundle.
                b.putString("HelpId", Constants.HelpId.FARM_EQUIPMEN_DETAILS);
                helpDialog.setArguments(b);
                helpDialog.show(fragmentManager, "recommendation2");
            }
        });

        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The loader starts before the payload is built. It is stopped either by the
                    // outer catch below, when building fails, or by CreateFarm's onPostExecute
                    // after the request.
                    utility.startLoader(NewFarmStep2.this, R.drawable.image_for_rotation);
                    // getStep2Data returns "" when the "StepOne" text does not parse. new
                    // JSONObject("") then throws, the outer catch stops the loader, and nothing is
                    // sent.
                    String step2_data = getStep2Data();
                    JSONObject jsonObjectMain = new JSONObject(step2_data);
                    // Step 3 is rebuilt only from the in-memory farmStep3. When that is null, the
                    // payload has no farmStep3 key.
                    if (AppInstance.selectedFarm.farmStep3 != null) {
                        JSONObject jsonObjectMainStep3 = new JSONObject();
                        JSONArray jsonObjectHWS = new JSONArray();
                        // Each hot-water entry keeps its volume and temp; reading and capacity are
                        // sent blank.
                        if (AppInstance.selectedFarm.farmStep3.farm_hws != null && AppInstance.selectedFarm.farmStep3.farm_hws.size() > 0) {
                            for (int i = 0; i < AppInstance.selectedFarm.farmStep3.farm_hws.size(); i++) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("reading", "");
                                jsonObject.put("volume", AppInstance.selectedFarm.farmStep3.farm_hws.get(i).volume);
                                jsonObject.put("capacity", "");
                                jsonObject.put("temp", AppInstance.selectedFarm.farmStep3.farm_hws.get(i).temp);
                                jsonObjectHWS.put(jsonObject);
                            }
                        }

                        JSONArray jsonObjectfarm_cleanings = new JSONArray();
                        // Only the first cleaning entry is used, and only its reading. When that
                        // reading is null the array stays empty.
                        if (AppInstance.selectedFarm.farmStep3.farm_cleanings != null && AppInstance.selectedFarm.farmStep3.farm_cleanings.size() > 0) {
                            JSONObject jsonObject = new JSONObject();
                            if (AppInstance.selectedFarm.farmStep3.farm_cleanings.get(0).reading != null) {
                                jsonObject.put("reading", AppInstance.selectedFarm.farmStep3.farm_cleanings.get(0).reading);
                                jsonObject.put("volume", "");
                                jsonObject.put("capacity", "");
                                jsonObject.put("temp", "");
                                jsonObjectfarm_cleanings.put(jsonObject);
                            }
                        }

                        JSONArray jsonObjectfarm_tank = new JSONArray();
                        JSONObject jsonObjectMain1 = new JSONObject();
                        // Every tank entry is copied with all four of its fields.
                        if (AppInstance.selectedFarm.farmStep3.farm_tank != null && AppInstance.selectedFarm.farmStep3.farm_tank.size() > 0) {
                            for (int i = 0; i < AppInstance.selectedFarm.farmStep3.farm_tank.size(); i++) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("reading", AppInstance.selectedFarm.farmStep3.farm_tank.get(i).reading);
                                jsonObject.put("volume", AppInstance.selectedFarm.farmStep3.farm_tank.get(i).volume);
                                jsonObject.put("capacity", AppInstance.selectedFarm.farmStep3.farm_tank.get(i).capacity);
                                jsonObject.put("temp", AppInstance.selectedFarm.farmStep3.farm_tank.get(i).temp);
                                jsonObjectfarm_tank.put(jsonObject);
                            }
                        }
                        jsonObjectMainStep3.put("farm_hws", jsonObjectHWS);
                        jsonObjectMainStep3.put("farm_cleanings", jsonObjectfarm_cleanings);
                        jsonObjectMainStep3.put("farm_tank", jsonObjectfarm_tank);
                        jsonObjectMain.put("farmStep3", jsonObjectMainStep3);
                    }
                    try {
                        // Steps 4 to 6 come from the first stored row for this farm id. Each is
                        // read in its own try, so a missing key or bad JSON in one step leaves
                        // only that step out; getString throws when the key is absent.
                        ArrayList<FarmData> farmDataArrayList = dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);
                        if (farmDataArrayList != null && farmDataArrayList.size() > 0) {
                            JSONObject jsonObject = new JSONObject(farmDataArrayList.get(0).getFarmData());
                            String farmStep5 = jsonObject.getString("farmStep4");
                            // farmStep4 goes into the payload as JSON text in a string, not as a
                            // nested object. An empty value or the text "null" is skipped, and
                            // with no stored row an empty string is sent.
                            if (farmStep5 != null && !farmStep5.isEmpty() && !farmStep5.equalsIgnoreCase("null")) {
                                jsonObjectMain.put("farmStep4", new JSONObject(farmStep5).toString());
                            }
                        } else {
                            jsonObjectMain.put("farmStep4", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ArrayList<FarmData> farmDataArrayList = dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);
                        if (farmDataArrayList != null && farmDataArrayList.size() > 0) {
                            JSONObject jsonObject = new JSONObject(farmDataArrayList.get(0).getFarmData());
                            String farmStep5 = jsonObject.getString("farmStep5");
                            // Step 5 keeps reference_number and only the first two wash_tanks
                            // entries. With fewer than two entries get(1) throws and farmStep5 is
                            // left out. A stored "null" text also fails to parse as an object and
                            // is left out.
                            if (farmStep5 != null && !farmStep5.isEmpty()) {
                                JSONObject jsonObjectStep5Main = new JSONObject(farmStep5);
                                String reference_number = jsonObjectStep5Main.getString("reference_number");
                                JSONArray wash_tanks = jsonObjectStep5Main.getJSONArray("wash_tanks");
                                JSONArray wash_tanksArray = new JSONArray();
                                JSONObject jsonObjectStep5 = new JSONObject();

                                wash_tanksArray.put(wash_tanks.get(0));
                                wash_tanksArray.put(wash_tanks.get(1));

                                jsonObjectStep5.put("wash_tanks", wash_tanksArray);
                                jsonObjectStep5.put("reference_number", reference_number);
                                jsonObjectMain.put("farmStep5", jsonObjectStep5);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ArrayList<FarmData> farmDataArrayList = dataBaseHelper.getFarmData(AppInstance.selectedFarm.farm_id);
                        if (farmDataArrayList != null && farmDataArrayList.size() > 0) {
                            JSONObject jsonObject = new JSONObject(farmDataArrayList.get(0).getFarmData());
                            String farmStep6 = jsonObject.getString("farmStep6");
                            // Step 6 is copied in the same way as step 5, but keeps only the first
                            // two wash_tanks entries and no reference number.
                            if (farmStep6 != null && !farmStep6.isEmpty()) {
                                JSONObject jsonObjectStep6Main = new JSONObject(farmStep6);
                                JSONArray wash_tanks = jsonObjectStep6Main.getJSONArray("wash_tanks");
                                JSONArray wash_tanksArray = new JSONArray();
                                JSONObject jsonObjectStep6 = new JSONObject();

                                wash_tanksArray.put(wash_tanks.get(0));
                                wash_tanksArray.put(wash_tanks.get(1));
                                jsonObjectStep6.put("wash_tanks", wash_tanksArray);

                                jsonObjectMain.put("farmStep6", jsonObjectStep6);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The payload goes to Farm/createUpdateFarm with the user id. The task runs
                    // off the UI thread, and its onPostExecute stops the loader and handles the
                    // reply.
                    String URL = Constants.WebServices.WS_BASE_URL + "Farm/createUpdateFarm";
                    CreateFarm createFarm = new CreateFarm(URL, jsonObjectMain.toString(), SharedPrefrence.getInstance(NewFarmStep2.this).getString("user_id"));
                    createFarm.execute();

                } catch (Exception ex) {
                    utility.stopLoader();
                    ex.printStackTrace();
                }
            }
        });

        textViewNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Next writes the merged JSON back under "StepOne", the same key this screen
                // reads, so the next screen gets steps 1 and 2 together. Request code 101 is the
                // one onActivityResult answers after the later steps.
                SharedPrefrence.getInstance(NewFarmStep2.this).saveString("StepOne", getStep2Data());
                Intent intent = new Intent(NewFarmStep2.this, NewFarmStep3.class);
                startActivityForResult(intent, 101);
                // getStep2Data has already raised the count; the check here only raises it to 2
                // and never lowers a higher count.
                if (appSharedPref.getFarmCompletedScreen() < 2) {
                    appSharedPref.setFarmCompletedScreen(2);
                }
            }
        });

        imageViewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dashboard opens MainActivity and closes this screen without saving what was
                // entered.
                Intent intent = new Intent(NewFarmStep2.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // In this group a rotary or swing-over pick also unchecks the double-up, ams and
        // walk-through buttons, because a RadioGroup keeps only its own children exclusive. The
        // other three ids only update the fields.
        rgDairy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Unchecking a button from another row reports that button too: act only for a pick.
                if (!((RadioButton) radioGroup.findViewById(i)).isChecked()) return;
                switch (i) {
                    case R.id.checkBoxRotary:
                        rotary = "1";
                        swing = "0";
                        doubleup = "0";
                        ams = "0";
                        walk = "0";
                        dairy_type = "1";
                        checkboxDoubleUp.setChecked(false);
                        checkboxmas.setChecked(false);
                        checkboxwalkthrogh.setChecked(false);
                        break;
                    case R.id.checkboxSwingOver:
                        rotary = "0";
                        swing = "1";
                        doubleup = "0";
                        ams = "0";
                        walk = "0";
                        dairy_type = "2";
                        checkboxDoubleUp.setChecked(false);
                        checkboxmas.setChecked(false);
                        checkboxwalkthrogh.setChecked(false);
                        break;
                    case R.id.checkboxDoubleUp:
                        rotary = "0";
                        swing = "0";
                        doubleup = "1";
                        ams = "0";
                        walk = "0";
                        dairy_type = "3";
                        break;
                    case R.id.checkboxmas:
                        rotary = "0";
                        swing = "0";
                        doubleup = "0";
                        ams = "1";
                        walk = "0";
                        dairy_type = "4";
                        break;
                    case R.id.checkboxwalkthrogh:
                        rotary = "0";
                        swing = "0";
                        doubleup = "0";
                        ams = "0";
                        walk = "1";
                        dairy_type = "5";
                        break;
                }
            }
        });

        // In this group a double-up or ams pick unchecks the rotary, swing-over and walk-through
        // buttons. The rotary, swing-over and walk-through cases only update the fields.
        rgDairy2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!((RadioButton) radioGroup.findViewById(i)).isChecked()) return;
                switch (i) {
                    case R.id.checkBoxRotary:
                        rotary = "1";
                        swing = "0";
                        doubleup = "0";
                        ams = "0";
                        walk = "0";
                        dairy_type = "1";
                        break;
                    case R.id.checkboxSwingOver:
                        rotary = "0";
                        swing = "1";
                        doubleup = "0";
                        ams = "0";
                        walk = "0";
                        dairy_type = "2";
                        break;
                    case R.id.checkboxDoubleUp:
                        rotary = "0";
                        swing = "0";
                        doubleup = "1";
                        ams = "0";
                        walk = "0";
                        dairy_type = "3";
                        checkBoxRotary.setChecked(false);
                        checkboxSwingOver.setChecked(false);
                        checkboxwalkthrogh.setChecked(false);
                        break;
                    case R.id.checkboxmas:
                        rotary = "0";
                        swing = "0";
                        doubleup = "0";
                        ams = "1";
                        walk = "0";
                        dairy_type = "4";
                        checkBoxRotary.setChecked(false);
                        checkboxSwingOver.setChecked(false);
                        checkboxwalkthrogh.setChecked(false);
                        break;
                    case R.id.checkboxwalkthrogh:
                        rotary = "0";
                        swing = "0";
                        doubleup = "0";
                        ams = "0";
                        walk = "1";
                        dairy_type = "5";
                        break;
                }
            }
        });

        // In this group a walk-through pick unchecks the other four buttons. The remaining ids
        // only update the fields.
        rgDairy3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!((RadioButton) radioGroup.findViewById(i)).isChecked()) return;
                switch (i) {
                    case R.id.checkBoxRotary:
                        rotary = "1";
                        swing = "0";
                        doubleup = "0";
                        ams = "0";
                        walk = "0";
                        dairy_type = "1";
                        break;
                    case R.id.checkboxSwingOver:
                        rotary = "0";
                        swing = "1";
                        doubleup = "0";
                        ams = "0";
                        walk = "0";
                        dairy_type = "2";
                        break;
                    case R.id.checkboxDoubleUp:
                        rotary = "0";
                        swing = "0";
                        doubleup = "1";
                        ams = "0";
                        walk = "0";
                        dairy_type = "3";
                        break;
                    case R.id.checkboxmas:
                        rotary = "0";
                        swing = "0";
                        doubleup = "0";
                        ams = "1";
                        walk = "0";
                        dairy_type = "4";
                        break;
                    case R.id.checkboxwalkthrogh:
                        rotary = "0";
                        swing = "0";
                        doubleup = "0";
                        ams = "0";
                        walk = "1";
                        dairy_type = "5";
                        checkBoxRotary.setChecked(false);
                        checkboxSwingOver.setChecked(false);
                        checkboxmas.setChecked(false);
                        checkboxDoubleUp.setChecked(false);
                        break;
                }
            }
        });

        rgYesNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, such as -1 when the group is cleared, leaves air_injector
                // unchanged.
                switch (checkedId) {
                    case R.id.rgYes:
                        air_injector = "1";
                        break;
                    case R.id.rgNo:
                        air_injector = "2";
                }
            }
        });
    }

    /**
     * Parses the "StepOne" text first, then builds a new Step2 through the inner-class
     * constructors and puts it in place of AppInstance.selectedFarm.farmStep2. The current fields
     * and texts are copied both into that object and into a "farmStep2" JSON object. For example,
     * rotary, no air injector, 12 units and 2.5 give
     * {"dairy_type":"1","air_injector":"2","no_of_units":"12","milk_line_size":"2.5"}. Because the
     * parse comes first, a failure returns "" and leaves selectedFarm unchanged.
     */
    private String getStep2Data() {
        String step2Data = "";
        try {
            JSONObject jsonObjectStep2 = new JSONObject(NewFarmStep2.this.step2Data);
            JSONObject jsonObjectMain = new JSONObject();
            FarmListOutput farmListOutput = new FarmListOutput();
            FarmListOutput.Data data = farmListOutput.new Data();
            FarmListOutput.Data.Step2 step2 = data.new Step2();

            jsonObjectMain.put("dairy_type", dairy_type);
            AppInstance.selectedFarm.farmStep2 = step2;
            AppInstance.selectedFarm.farmStep2.dairy_type = dairy_type;

            jsonObjectMain.put("air_injector", air_injector);
            AppInstance.selectedFarm.farmStep2.air_injector = air_injector;

            jsonObjectMain.put("no_of_units", editTextUnit.getText().toString());
            AppInstance.selectedFarm.farmStep2.no_of_units = editTextUnit.getText().toString();

            jsonObjectMain.put("milk_line_size", editTextMilkLine.getText().toString());
            AppInstance.selectedFarm.farmStep2.milk_line_size = editTextMilkLine.getText().toString();

            jsonObjectStep2.put("farmStep2", jsonObjectMain);
            // Building step 2 counts as finishing screen 2, so the count rises to 2 but never
            // drops from a higher value.
            if (appSharedPref.getFarmCompletedScreen() < 2) {
                appSharedPref.setFarmCompletedScreen(2);
            }

            step2Data = jsonObjectStep2.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return step2Data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. When a later step returns 101, this screen returns 100 to
        // whatever started it and closes, passing the finish signal back along the chain.
        if (resultCode == 101) {
            setResult(100);
            finish();
        }
    }

    /**
     * Holds one upload request. The response field gathers text across reads, so each instance
     * serves a single execute, which AsyncTask enforces as well.
     */
    class CreateFarm extends AsyncTask<String, String, String> {
        private String response = "";
        private String data;
        private String serviceurl, userId;

        public CreateFarm(String serviceurl, String data, String userId) {
            this.serviceurl = serviceurl;
            this.userId = userId;
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try{
                urlConnection = (HttpURLConnection)new URL(serviceurl).openConnection();
                // Set method and headers
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty( "Accept", "application/json");
                // The token read into authentication in initData goes in the webservice-token
                // header.
                urlConnection.setRequestProperty("webservice-token", authentication);
                // The 5000 ms limit applies only to opening the connection.
                urlConnection.setConnectTimeout(5000);
                String finalDataStr = "";
                try {
                    JSONObject jsonPara = new JSONObject(data);
                    // last_completed_index is added as a string holding the completed-screen count
                    // at send time. If data is not valid JSON, finalDataStr stays "" and an empty
                    // body is posted.
                    jsonPara.put("last_completed_index",  String.valueOf(appSharedPref.getFarmCompletedScreen()));
                    finalDataStr =jsonPara.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                byte[] outputBytes = finalDataStr.getBytes("UTF-8");
                OutputStream os = urlConnection.getOutputStream();
                os.write(outputBytes);
                os.close();

                int responseCode=urlConnection.getResponseCode();
                Log.e("", "13 - responseCode : " + responseCode);
                // Connect and check the status 200
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String inputStr;
                    // The lines are joined with no separators, which keeps JSON text intact.
                    while ((inputStr = reader.readLine()) != null)
                        response += inputStr;
                    reader.close();
                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    // A non-200 status gives "". An exception keeps whatever was read before it,
                    // which is "" when the failure comes before reading; onPostExecute then fails
                    // to parse it.
                    response = "";
                }
            }catch(Exception e){
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // Runs on the UI thread, so it can show dialogs and toasts and stop the loader.
            Log.d("Response",response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                final String msg = jsonObject.getString("msg");
                // Status "1" shows the server message in a dialog that outside touches cannot
                // close, and its OK restarts MainActivity in a cleared task. Any other status
                // closes this screen and shows the message as a toast. A reply missing status or
                // msg lands in the catch, which shows "Server Error" and leaves the screen open.
                if (status.equalsIgnoreCase("1")) {
                    utility.stopLoader();
                    final Dialog dialog = new Dialog(NewFarmStep2.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(R.layout.select_equpment);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView pleaseEnter = (TextView) dialog.findViewById(R.id.txt_please_enter);
                    pleaseEnter.setText(msg);

                    TextView textViewOk = (TextView) dialog.findViewById(R.id.textView13);
                    textViewOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(NewFarmStep2.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                    dialog.show();

                } else {
                    finish();
                    Toast.makeText(NewFarmStep2.this, msg, Toast.LENGTH_SHORT).show();
                    utility.stopLoader();
                }

            } catch (Exception ex) {
                utility.stopLoader();
                Toast.makeText(NewFarmStep2.this,"Server Error", Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        }
    }
}
