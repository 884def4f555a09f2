/*
 * Runs step four of a multi-screen investigation, the equipment inspection. It shows one
 * expandable row per equipment item, records clean or dirty, pass or fail, deposit status, a
 * condition, a comment and photos for each row, and saves them as JSON. Rows live in
 * expandableListDetail1, keyed by name, and the adapter, the update callbacks and the photo
 * handlers all address a row by its position in that map's iteration order. onCreate runs
 * initData, which sets read-only mode and loads rows from DairySingleton or from the default name
 * list, and then bindControls. getInvestigationStepFourthData turns the rows back into JSON for
 * Utility.saveData.
 */
package com.app.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.CustomExpandableListAdapterInspection;
import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.ImspectionCommentData;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends AppActivity and overrides initData and bindControls, which onCreate calls in that order
 * after the layout is set.
 */
public class DHIEquipmentInspection extends AppActivity {
    private ImageView setting, imageViewHelp;
    /**
     * Replaced by a new instance whenever the set or order of rows changes. notifyDataSetChanged
     * alone is used only when a row's image lists change.
     */
    CustomExpandableListAdapterInspection expandableListAdapter;
    /**
     * Group titles given to the adapter. It is always rebuilt from expandableListDetail1.keySet(),
     * so its order matches the order of the map's values that the update methods index into.
     */
    List<String> expandableListTitle;
    /**
     * Holds the group most recently expanded, written by the group-expand listener in onCreate.
     */
    int expandablelistPosition;
    /**
     * Adapter over inspectionResults, attached to spnrFrequency at the end of onCreate.
     */
    CustomSpinnerAdapterIam customAdapter;
    /*&Spinner select equipment&*/
    CustomSpinnerAdapterIam eqpAdapter;
    LinearLayout main_lay;
    /**
     * Filter labels, indexed directly by spinner position. Position 0, "Select", is ignored by the
     * listener. The other labels are compared case-insensitively with each row's stored statuses,
     * and deposit statuses are first translated to "Deposit Found" or "Deposit Not Found".
     */
    private String[] inspectionResults = {"Select", "Clean", "Dirty", "Deposit Found", "Deposit Not Found", "Pass", "Fail"};
    /**
     * Default rows: these 26 names are added in this order by addDummyData when no saved step-four
     * JSON is available.
     */
    private String[] eqpNamesNames = {"Claw bowl", "Claw", "Liner", "Milk tube", "Receiver", "Milk line", "In-line components", "Sanitary trap", "Main receiver air line", "Pulsator air line", "Main air line", "Interceptor", "Milk pump(s)", "Milk pump drain valve(s)", "Milk purge connection", "Filter(s)", "Filter drain valve(s)", "Plate cooler(s)", "Milk delivery line", "Bulk milk tank (1) outlet", "Bulk milk tank (2) outlet", "Bulk milk tank 1", "Bulk milk tank 2", "Jetter assemblies", "Jetter line(s)", "Test bucket(s)"};
    /**
     * Row store keyed by equipment name, created as a LinkedHashMap so iteration keeps insertion
     * order. Putting a name that is already present replaces its value but keeps its place.
     * Position-based lookups such as values().toArray()[position] depend on this stable order.
     */
    HashMap<String, ImspectionCommentData> expandableListDetail1 = new LinkedHashMap<String, ImspectionCommentData>();
    private DataBaseHelper dataBaseHelper;
    /**
     * Writable database opened in initData. The helper that owns it is closed in onDestroy.
     */
    private SQLiteDatabase sb;
    /**
     * spnrEquipment is an EditText that holds the name typed for a new equipment row and is
     * cleared after each add.
     */
    private EditText edtCurVol, edtBulkMilkTemp, edtWhenTempNoted, edtComments, edtMilkProd, edtHrs, edtMins, edtNoCowsMilked, edtLatestBactoscan, edtThermoduric, spnrEquipment;
    private int cycleCount = 1;
    ArrayList<MilkingMachineCycleObj> milkingMachineCycleObjArrayList = new ArrayList<>();
    setImage imageSet;
    private ExpandableListView expandableListView;
    private ListView listUserInvites;
    private Spinner spnrFrequency;
    private TextView txtScreen1, txtScreen2, txtScreen3, txtScreen4, txtScreen5, txtScreen6, txtScreen7, txtScreen8, txtScreen9, txtScreen10, txtScreen11, txtScreen12, txtScreen13, txtScreen14, txtScreen15, txtScreen16;
    private TextView txtMyFarms;
    private TextView textViewSaveandExit;
    private TextView txtSaveAndContinue;
    private Toolbar toolbar;
    public Utility utilObj;
    /**
     * Request code sent with the camera permission request in cameraRunTimePermission.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 99;
    private TextView txtAddEquipment;
    private TextView txtAddTest;
    /**
     * Row index captured in selectImage and read later, when the camera or gallery result arrives
     * in onActivityResult.
     */
    private int positionToUpdate;
    /**
     * Most recent row object created by addDummyData or by the add-equipment button before it is
     * put into the map.
     */
    private ImspectionCommentData euipmentToBeAdded;
    /**
     * Shared investigation state. It supplies dairyDataType, sync, status, owner and the saved
     * step-four JSON, and receives the new JSON on save and continue.
     */
    private DairySingleton dairySingleton;
    /**
     * Request codes that onActivityResult uses to route a result: 0 goes to onCaptureImageResult
     * and 1 goes to onSelectFromGalleryResult.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private boolean isChanged = false;

    ImageView imgClickImage;
    private ImageView ivImage;
    int selectedPosition = -1;

    /**
     * True when this investigation is read-only for the current user. It is set in initData before
     * any adapter is built and is passed into every CustomExpandableListAdapterInspection created
     * afterwards.
     */
    private boolean disableFlag = false;
    /**
     * Records which source, camera or gallery, was chosen last in the photo dialog.
     */
    private String userChoosenTask;
    private ImageView imgDashboard;


    /**
     * The order matters. setContentView must come before any findViewById. initData must run
     * before bindControls, because the listeners use the views and dairySingleton it assigns.
     * checkProgressBarStatus and onClickScreenTexts need the txtScreen views that initData finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_equipment_inspection);
        // To track the Screen section
        Tracker t = ((MyApp) getApplication()).getDefaultTracker();
        // Reports a screen view to Google Analytics under this activity's simple class name.
        t.setScreenName(DHIEquipmentInspection.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // The action bar can be absent when the theme provides none, hence the null guard. When
        // present, the title is hidden and the up arrow is shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();
        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The JSON is built twice in this handler, once for the shared DairySingleton
                // field and once for saveData. Nothing changes the rows in between, so both
                // strings match.
                DairySingleton.investigationStepFour = getInvestigationStepFourthData();
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                // Progress only moves forward. A stored count of 2 becomes 4, while a stored count
                // of 7 stays 7, so returning to this screen never hides later completed steps.
                if (prefs.getCompletedScreen() < 4) {
                    prefs.setCompletedScreen(4);
                }
                // The next screen is started before saveData runs. The last saveData argument is
                // an empty string here, while the exit and dashboard handlers pass a class name
                // string.
                Intent newIntent = new Intent(DHIEquipmentInspection.this, DHIWashProgram05.class);
                startActivity(newIntent);
                utilObj.saveData(DHIEquipmentInspection.this, dairySingleton, 4, dataBaseHelper, getInvestigationStepFourthData(), "");
            }
        });
        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from saveData is caught and printed, so a failed save on exit does
                // not crash the activity.
                try {
                    utilObj.saveData(DHIEquipmentInspection.this, dairySingleton, 4, dataBaseHelper, getInvestigationStepFourthData(), "OpenInvestigation.class");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Both spinner adapters are built after bindControls has already attached the filter
        // listener. The filter adapter is attached to spnrFrequency only at the end of onCreate.
        customAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), inspectionResults);
        eqpAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), eqpNamesNames);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // previousGroup belongs to this listener instance and starts at -1. Expanding group 3
            // while group 1 is open collapses group 1, which gives accordion behaviour. Expanding
            // the same group again skips the collapse.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
                expandablelistPosition = previousGroup;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

                // Returning false leaves the child click unconsumed, so the list's default click
                // handling still runs.
                return false;
            }
        });
        // Setting the adapter makes the spinner report its initial selection, position 0, and the
        // filter listener ignores position 0.
        spnrFrequency.setAdapter(customAdapter);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard with SHOW_IMPLICIT as the screen opens.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);


    }

    /**
     * Serializes every row in map order into {"equipment_inspection":[...]}. Each status becomes a
     * pair of "1"/"0" string flags, matched case-insensitively. "Clean" gives clean 1 and dirty 0,
     * "Dirty" gives the reverse, and "" gives 0 for both. Pass/fail and deposit found/not found
     * follow the same pattern, so lowercase values written by putDataIntoFields round-trip. A
     * status outside these values leaves its pair out of the object. An exception inside the loop
     * skips the final put, and the method then returns "{}".
     */
    private String getInvestigationStepFourthData() {
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();
            JSONObject jsonObject2;
            JSONArray jsonArray = new JSONArray();

            // Iteration follows the LinkedHashMap's insertion order, so the saved array keeps the
            // on-screen row order, including any reordering done by the filter spinner.
            for (Map.Entry<String, ImspectionCommentData> obj : expandableListDetail1.entrySet()) {
                ImspectionCommentData dataObj = obj.getValue();
                jsonObject2 = new JSONObject();
                jsonObject2.put("name", obj.getKey());
                if (dataObj.getCleanDirtyStatus().equalsIgnoreCase("Clean")) {
                    jsonObject2.put("clean", "1");
                    jsonObject2.put("dirty", "0");
                }
                if (dataObj.getCleanDirtyStatus().equalsIgnoreCase("Dirty")) {
                    jsonObject2.put("clean", "0");
                    jsonObject2.put("dirty", "1");
                }
                if (dataObj.getCleanDirtyStatus().equalsIgnoreCase("")) {
                    jsonObject2.put("clean", "0");
                    jsonObject2.put("dirty", "0");
                }
                if (dataObj.getStatus().equalsIgnoreCase("Pass")) {
                    jsonObject2.put("pass", "1");
                    jsonObject2.put("fail", "0");
                }
                if (dataObj.getStatus().equalsIgnoreCase("Fail")) {
                    jsonObject2.put("pass", "0");
                    jsonObject2.put("fail", "1");
                }
                if (dataObj.getStatus().equalsIgnoreCase("")) {
                    jsonObject2.put("pass", "0");
                    jsonObject2.put("fail", "0");
                }

                // "found" and "notfound" are matched ignoring case, so the "NotFound" value set by
                // putDataIntoFields is read back as deposit_not_found 1.
                if (dataObj.getDepositStatus().equalsIgnoreCase("found")) {
                    jsonObject2.put("deposit_found", "1");
                    jsonObject2.put("deposit_not_found", "0");
                }

                if (dataObj.getDepositStatus().equalsIgnoreCase("notfound")) {
                    jsonObject2.put("deposit_found", "0");
                    jsonObject2.put("deposit_not_found", "1");
                }
                if (dataObj.getDepositStatus().equalsIgnoreCase("")) {
                    jsonObject2.put("deposit_found", "0");
                    jsonObject2.put("deposit_not_found", "0");
                }
                // Condition and comment are copied as they are. JSONObject.put drops a key whose
                // value is null.
                jsonObject2.put("condition", dataObj.getCondition());
                jsonObject2.put("comment", dataObj.getComment());
                // Only image names are saved, never bitmaps. Names written by the photo handlers
                // are bare file names under the dairy folder, and names containing "http" get a
                // placeholder when the JSON is loaded again.
                ArrayList<String> imageNameList = new ArrayList<>();
                imageNameList = dataObj.getImageName();
                JSONArray jsonImageArray = new JSONArray();
                for (int j = 0; j < imageNameList.size(); j++) {
                    jsonImageArray.put(imageNameList.get(j));
                }
                jsonObject2.put("image", jsonImageArray);
                jsonArray.put(jsonObject2);
            }
            jsonObject.put("equipment_inspection", jsonArray);

        } catch (Exception e) {

        }
        // jsonObject is created as the first statement of the try, so it is never null here.
        return jsonObject.toString();
    }


    /**
     * Colours the step indicators for completed screens. For a stored count n from 5 to 16,
     * txtScreen2 through txtScreen-n get the green circle and white text, so 7 colours screens 2
     * to 7. A count below 5 or above 16 matches no branch, and the indicators keep their layout
     * appearance. txtScreen1 is not touched in any branch.
     */
    private void checkProgressBarStatus() {
        AppSharedPref prefs = new AppSharedPref(this);
        int counter = prefs.getCompletedScreen();

        if (counter == 5) {
            //Green Background
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
            txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen5.setTextColor(getResources().getColor(R.color.white));
        } else if (counter == 6) {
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
        } else if (counter == 7) {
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
        } else if (counter == 8) {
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
        } else if (counter == 9) {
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
        } else if (counter == 10) {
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
        } else if (counter == 11) {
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
        } else if (counter == 12) {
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
        } else if (counter == 13) {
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
        } else if (counter == 14) {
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
        } else if (counter == 15) {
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
        } else if (counter == 16) {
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
     * Hides the keyboard using the focused view's window token, and does nothing when no view has
     * focus. It is static and takes the activity as a parameter, so the touch listeners built in
     * setupUI can call it.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Walks the view tree depth-first from view. Every view that is not an EditText, containers
     * included, gets a touch listener that hides the keyboard and returns false, so the touch
     * still reaches the view. Any touch listener already set on those views is replaced.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(DHIEquipmentInspection.this);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // A container is handled above and then recursed into, so nested layouts at any depth
            // are covered.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    public void initData() {
        setting = (ImageView) findViewById(R.id.setting);
        imageViewHelp = (ImageView) findViewById(R.id.help);
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        // setupUI is applied to the layout before the rows are loaded into the expandable list.
        setupUI(main_lay);
        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);

        expandableListTitle = new ArrayList<String>();
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        dataBaseHelper = new DataBaseHelper(this);
        // Opens the database through the helper created on the line above. It stays open until
        // onDestroy closes the helper.
        sb = dataBaseHelper.getWritableDatabase();
        utilObj = new Utility(this);
        textViewSaveandExit = (TextView) findViewById(R.id.textViewSaveandExit);
        txtSaveAndContinue = (TextView) findViewById(R.id.txtSaveAndContinue);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        txtAddEquipment = (TextView) findViewById(R.id.txtAddEquipment);

        spnrFrequency = (Spinner) findViewById(R.id.spnrFrequency);
        spnrEquipment = (EditText) findViewById(R.id.spnrEquipment);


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


        dairySingleton = DairySingleton.getInstance();
        // An "OLD" investigation loads its stored data with getDairyData, then checks whether this
        // user may edit it. A "NEW" investigation skips the lock checks.
        if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
            dairySingleton.getDairyData();
            try {
                // The lock rules are as follows. With sync "0", only status 2 locks the screen.
                // With sync "1", status 2 locks it. Otherwise, status 1 locks it when owner is
                // non-empty and differs from the stored email, compared case-insensitively. For
                // example, sync "1" with status 1 and another user's owner email is read-only,
                // while the same email stays editable.
                if (dairySingleton.sync.equalsIgnoreCase("0")) {
                    if (dairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    }
                } else if (dairySingleton.sync.equalsIgnoreCase("1")) {

                    String userEmail = SharedPrefrence.getInstance(DHIEquipmentInspection.this).getString("email");

                    if (dairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    } else if (!dairySingleton.owner.isEmpty()) {
                        if (!(userEmail.equalsIgnoreCase(dairySingleton.owner.toString()))) {
                            if (dairySingleton.status == 1) {
                                disableFlag = true;
                                disableAlltheFields();
                            }
                        }
                    }

                }
                // Saved JSON is used unless it is empty or exactly the empty-array literal. Any
                // other text, even one differing only in spacing, goes to putDataIntoFields.
                if (!dairySingleton.investigationStepFour.isEmpty() && !dairySingleton.investigationStepFour.equalsIgnoreCase("{\"equipment_inspection\":[]}")) {
                    putDataIntoFields(dairySingleton.investigationStepFour);
                } else {
                    addDummyData();
                }

            } catch (Exception e) {
                // An exception here, such as a null field on the singleton, is printed. Any row
                // loading that had not yet run is skipped.
                e.printStackTrace();
            }

        } else if (dairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
            // Same loading choice as the "OLD" branch. No lock check is made, so disableFlag stays
            // false.
            if (!dairySingleton.investigationStepFour.isEmpty() && !dairySingleton.investigationStepFour.equalsIgnoreCase("{\"equipment_inspection\":[]}")) {
                putDataIntoFields(dairySingleton.investigationStepFour);
            } else {
                addDummyData();
            }

        }


    }

    /**
     * Relabels the two save buttons as plain Exit and Continue and disables the new-equipment
     * input and its add button. Per-row controls get the lock through disableFlag, which the
     * adapters receive.
     */
    private void disableAlltheFields() {

        textViewSaveandExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Continue  ");
        spnrEquipment.setEnabled(false);
        txtAddEquipment.setEnabled(false);




    }

    /**
     * Adds one blank row per name in eqpNamesNames, in array order. None of the 26 names equals
     * the checked text, so all of them become rows. A name already in the map keeps its place and
     * gets a blank value.
     */
    private void addDummyData() {

        for (int i = 0; i < eqpNamesNames.length; i++) {
            if (!eqpNamesNames[i].equalsIgnoreCase("Select Equipment Name")) {

                // All five constructor arguments are empty strings, which
                // getInvestigationStepFourthData serializes as all-zero flags.
                euipmentToBeAdded = new ImspectionCommentData(eqpNamesNames[i], "", "", "", "");
                expandableListDetail1.put(euipmentToBeAdded.getEquipmentName(), euipmentToBeAdded);
                // The title list is rebuilt after every put. Only the version left after the loop
                // reaches the adapter.
                expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());

            }
        }

        // A new adapter is built after the loop, so the list shows every default row in map order.
        expandableListAdapter = new CustomExpandableListAdapterInspection(this,
                expandableListTitle, expandableListDetail1, disableFlag);
        expandableListView.setAdapter(expandableListAdapter);


    }

    /**
     * Rebuilds rows from saved step-four JSON. Each array element sets name, comment and
     * condition, turns the "1"/"0" flag pairs back into status strings, and loads the image names
     * and bitmaps. An exception ends the loop. Rows put before it stay in the map, but no adapter
     * is built from this method.
     */
    private void putDataIntoFields(String investigationStepFour) {
        try {

            JSONObject jsonObject = new JSONObject(investigationStepFour);
            String a = jsonObject.getString("equipment_inspection");
            JSONArray arr = new JSONArray(a);
            // With an empty array nothing is put into the map and no adapter is set here.
            if (arr.length() > 0) {
                JSONObject jsonObj1 = null;
                for (int l = 0; l < arr.length(); l++) {
                    jsonObj1 = new JSONObject(arr.get(l).toString());

                    ImspectionCommentData data = new ImspectionCommentData();
                    data.setEquipmentName(jsonObj1.getString("name"));
                    data.setComment(jsonObj1.getString("comment"));
                    data.setCondition(jsonObj1.getString("condition"));
                    // A status is set only when a flag is "1", and pass is checked before fail.
                    // With both flags "0", no setter runs and the row keeps whatever status the
                    // no-argument constructor left.
                    if (jsonObj1.getString("pass").equalsIgnoreCase("1")) {
                        data.setStatus("pass");
                    } else if (jsonObj1.getString("fail").equalsIgnoreCase("1")) {
                        data.setStatus("fail");
                    }

                    // Dirty is checked before clean, so dirty wins if both flags are "1".
                    if (jsonObj1.getString("dirty").equalsIgnoreCase("1")) {
                        data.setCleanDirtyStatus("dirty");
                    } else if (jsonObj1.getString("clean").equalsIgnoreCase("1")) {
                        data.setCleanDirtyStatus("clean");
                    }

                    if (jsonObj1.getString("deposit_found").equalsIgnoreCase("1")) {
                        data.setDepositStatus("found");
                    } else if (jsonObj1.getString("deposit_not_found").equalsIgnoreCase("1")) {
                        // Stored as "NotFound". The filter and the serializer both compare
                        // ignoring case, so this form matches their "NotFound" and "notfound"
                        // checks.
                        data.setDepositStatus("NotFound");
                    }


                    ArrayList<String> imageList = new ArrayList<>();
                    // getJSONArray throws when "image" is missing or is not an array, which stops
                    // loading through the outer catch.
                    JSONArray jsonArray = jsonObj1.getJSONArray("image");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            imageList.add(jsonArray.get(i).toString());
                        }
                    }
                    data.setImageName(imageList);
                    if (dairySingleton.dairyDataType.equalsIgnoreCase("old")) {  //local images are loaded from storage, remote ones get a blank placeholder

                        ArrayList<Bitmap> bitmapList = new ArrayList<>();
                        if (imageList.size() > 0) {
                            for (int k = 0; k < imageList.size(); k++) {
                                // A name without "http" is read from <external
                                // storage>/dairy/<name>, the folder the photo handlers write to. A
                                // decoded image is scaled to 50×50. A missing or undecodable file
                                // decodes to null and is replaced by a blank 50×50 ARGB_8888
                                // bitmap, so bitmapList stays index-aligned with imageList.
                                if (!imageList.get(k).contains("http")) {
                                    String imageFolder = Environment.getExternalStorageDirectory() + File.separator + "dairy" + File.separator;
                                    String bitmapInternal = imageList.get(k);

                                    File imgFile = new File(imageFolder + bitmapInternal);
                                    File file = Environment.getExternalStorageDirectory();
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                                    myBitmap = myBitmap != null ? Bitmap.createScaledBitmap(myBitmap, 50, 50, true) : Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
                                    bitmapList.add(myBitmap);
                                }else
                                {
                                    Bitmap bitmap = Bitmap.createBitmap(50,50, Bitmap.Config.ARGB_8888);
                                    bitmapList.add(bitmap);
                                }
                            }
                            // setImageList is called only when at least one image name was saved.
                            // With no names, the row keeps its default image list.
                            data.setImageList(bitmapList);
                        }

                    } else if (dairySingleton.dairyDataType.equalsIgnoreCase("new")) {
                        ArrayList<Bitmap> bitmapList = new ArrayList<>();
                        if (imageList.size() > 0) {
                            for (int k = 0; k < imageList.size(); k++) {
                                // In the NEW branch only names without "http" are decoded. Entries
                                // that are URLs get a blank placeholder in bitmapList.
                                if (!imageList.get(k).contains("http")) {
                                    String imageFolder = Environment.getExternalStorageDirectory() + File.separator + "dairy" + File.separator;
                                    String bitmapInternal = imageList.get(k);

                                    File imgFile = new File(imageFolder + bitmapInternal);
                                    File file = Environment.getExternalStorageDirectory();
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                                    myBitmap = myBitmap != null ? Bitmap.createScaledBitmap(myBitmap, 50, 50, true) : Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
                                    bitmapList.add(myBitmap);
                                } else {
                                    Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
                                    bitmapList.add(bitmap);
                                }

                            }
                            data.setImageList(bitmapList);
                        }

                    }
                    // A name that appears twice in the JSON overwrites the earlier row, and the
                    // row keeps the earlier row's position.
                    expandableListDetail1.put(data.getEquipmentName(), data);
                    expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());
                }

                // The adapter is replaced only after every element has loaded, so titles and
                // positions match the finished map.
                expandableListAdapter = new CustomExpandableListAdapterInspection(this,
                        expandableListTitle, expandableListDetail1, disableFlag);
                expandableListView.setAdapter(expandableListAdapter);
                expandableListAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {

        }

    }

    @Override
    public void bindControls() {
        super.bindControls();
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is delegated to Utility with this activity, and no data is saved first.
                utilObj.logOut(DHIEquipmentInspection.this);
            }
        });

        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog help = new HelpDialog();
                Bundle b = new Bundle();
                // The help dialog is told which help entry to show through the "HelpId" argument.
                b.putString("HelpId", Constants.HelpId.EQUIPMENT_INSPECTIONS);
                help.setArguments(b);
                help.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        // Adds a blank row named exactly as typed, which is case-sensitive and untrimmed, so " "
        // becomes a row. An existing name is reset to blank in its current place. The adapter is
        // replaced so titles and positions match the map, and then the input is cleared. Empty
        // input only shows a toast.
        txtAddEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!spnrEquipment.getText().toString().isEmpty()) {
                    euipmentToBeAdded = new ImspectionCommentData(spnrEquipment.getText().toString(), "", "", "", "");
                    expandableListDetail1.put(euipmentToBeAdded.getEquipmentName(), euipmentToBeAdded);
                    expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());

                    expandableListAdapter = new CustomExpandableListAdapterInspection(DHIEquipmentInspection.this,
                            expandableListTitle, expandableListDetail1, disableFlag);
                    expandableListView.setAdapter(expandableListAdapter);
                    spnrEquipment.setText("");
                } else {

                    Toast.makeText(DHIEquipmentInspection.this, "Please enter equipment name", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shows the selected farm's name, passed through Utility.getCurrentFarm, in the header.
        txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));

        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Saves step four before leaving for the dashboard. Any exception is printed,
                    // not thrown.
                    utilObj.saveData(DHIEquipmentInspection.this, dairySingleton, 4, dataBaseHelper, getInvestigationStepFourthData(), "MainActivity.class");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The filter reorders rows and hides none. Rows whose pass/fail, clean/dirty or translated
        // deposit status equals the chosen label, ignoring case, move to the front. The rest
        // follow, and each group keeps its previous order. Choosing "Dirty" with rows A clean, B
        // dirty and C dirty gives B, C, A.
        spnrFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position != 0) {
                    String selectedTest = inspectionResults[position];

                    // With no rows there is nothing to reorder, and the map and adapter are left
                    // as they are.
                    if (expandableListDetail1 != null && expandableListDetail1.size() > 0) {

                        ArrayList<ImspectionCommentData> matchList = new ArrayList<>();
                        ArrayList<ImspectionCommentData> unMatchList = new ArrayList<>();
                        ArrayList<ImspectionCommentData> finalList = new ArrayList<>();
                        for (Map.Entry<String, ImspectionCommentData> obj : expandableListDetail1.entrySet()) {
                            ImspectionCommentData dataObj = obj.getValue();
                            String passStatus = dataObj.getStatus();
                            String cleanDirty = dataObj.getCleanDirtyStatus();
                            String depositStatus = dataObj.getDepositStatus();
                            // Deposit status is stored as "found" or "notfound" in some case, so
                            // it is translated into the spinner's wording before comparing. Any
                            // other value stays "" and never matches a label.
                            String partialyDepositFound = "";
                            if (depositStatus.equalsIgnoreCase("Found")) {
                                partialyDepositFound = "Deposit Found";
                            }
                            else if (depositStatus.equalsIgnoreCase("NotFound")) {
                                partialyDepositFound = "Deposit Not Found";
                            }
                            // One row can match through any of its three statuses. For example,
                            // "Pass" matches a row whose pass/fail status is "pass", whatever its
                            // clean/dirty value.
                            if (passStatus.equalsIgnoreCase(selectedTest) || cleanDirty.equalsIgnoreCase(selectedTest) || partialyDepositFound.equalsIgnoreCase(selectedTest)) {
                                matchList.add(dataObj);
                            } else {
                                unMatchList.add(dataObj);
                            }
                        }
                        if (matchList.size() > 0) {

                            for (int i = 0; i < matchList.size(); i++) {
                                finalList.add(matchList.get(i));
                            }
                        }
                        if (unMatchList.size() > 0) {
                            for (int i = 0; i < unMatchList.size(); i++) {
                                finalList.add(unMatchList.get(i));
                            }
                        }
                        // The map is cleared and refilled in the new order, so later
                        // position-based updates and photo results address rows in that new order.
                        // The adapter is recreated on each pass, and the last one covers every
                        // row.
                        if (finalList.size() > 0) {
                            expandableListDetail1.clear();

                            for (int i = 0; i < finalList.size(); i++) {
                                expandableListDetail1.put(finalList.get(i).getEquipmentName(), finalList.get(i));
                                expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());

                                expandableListAdapter = new CustomExpandableListAdapterInspection(DHIEquipmentInspection.this,
                                        expandableListTitle, expandableListDetail1, disableFlag);
                                expandableListView.setAdapter(expandableListAdapter);
                            }
                        }

                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        TextView tvDate = (TextView) findViewById(R.id.txtDate);
        // Shows today's date as formatted by Utility.getCurrentDate.
        tvDate.setText(Utility.getCurrentDate());
    }


    /**
     * Callback type for delivering a chosen bitmap. The imageSet field is declared with this type.
     */
    public interface setImage {
        void onImageSelection(Bitmap bmp);
    }

    /**
     * Shows the photo source dialog for a row, where position follows map iteration order.
     * builder.show returns at once, so positionToUpdate is stored before the user can choose and
     * before onActivityResult reads it.
     */
    public void selectImage(int position) {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(DHIEquipmentInspection.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission check runs for every choice, Cancel included. A false result
                // means no camera or gallery intent starts for that tap, though the choice is
                // still recorded.
                boolean result = Utility.checkPermission(DHIEquipmentInspection.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result) {
                        cameraIntent();
                    }
                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    if (result) {
                        galleryIntent();
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
        positionToUpdate = position;
    }

    /**
     * Opens a chooser for any image type with ACTION_GET_CONTENT. The result returns with request
     * code SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it requests the permission,
     * first showing an explanation dialog when the platform says a rationale is due, and returns
     * false so cameraIntent does not start a capture on this call.
     */
    private boolean cameraRunTimePermission() {
        if (ContextCompat.checkSelfPermission(DHIEquipmentInspection.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(DHIEquipmentInspection.this, Manifest.permission.CAMERA)) {
                new AlertDialog.Builder(DHIEquipmentInspection.this)
                        .setTitle("Camera Permission")
                        .setMessage("Please allow app to access camera")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(DHIEquipmentInspection.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        MY_PERMISSIONS_REQUEST_CAMERA);
                            }
                        })
                        .create()
                        .show();

            } else {
                ActivityCompat.requestPermissions(DHIEquipmentInspection.this, new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
            return false;
        } else {
            return true;
        }
    }

    private void cameraIntent() {
        // Capture starts only when the camera permission is already held at the time of the tap.
        if (cameraRunTimePermission()) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // No EXTRA_OUTPUT is supplied, so the camera app returns a small thumbnail in the
            // "data" extra, not a full-size file.
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Saves the thumbnail from the "data" extra as JPEG at quality 90 to <external
     * storage>/dairy/<currentTimeMillis>.jpg. Write errors are printed, not thrown, and the row
     * still receives the bitmap and the name.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // Using the current time in milliseconds gives each saved photo its own name unless two
        // saves land in the same millisecond.
        String imgName = System.currentTimeMillis() + ".jpg";
        File destination = new File(Environment.getExternalStorageDirectory() + File.separator + "dairy" + File.separator,
                imgName);
        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // The row is found by positionToUpdate in map order. The bitmap and name are appended
        // together, so the two lists stay index-aligned, which updateImageList and the serializer
        // rely on. The in-memory bitmap is the thumbnail at its own size, while a reload from JSON
        // gives 50×50.
        ImspectionCommentData data1 = (ImspectionCommentData) expandableListDetail1.values().toArray()[positionToUpdate];
        data1.getImageList().add(thumbnail);
        data1.getImageName().add(imgName);
        expandableListAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the picked image through the content resolver. When data is null or loading fails, it
     * returns before writing a file or changing any row.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),
                        data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (bm == null) {
            return;
        }
        // The gallery image is re-encoded as JPEG at quality 90 and written under a new time-based
        // name in the dairy folder, the same folder putDataIntoFields reads from.
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        String imgName = System.currentTimeMillis() + ".jpg";
        File destination = new File(Environment.getExternalStorageDirectory() + File.separator + "dairy" + File.separator,
                imgName);
        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The full-size gallery bitmap is appended to the row at positionToUpdate, along with its
        // file name, keeping both lists aligned.
        ImspectionCommentData data1 = (ImspectionCommentData) expandableListDetail1.values().toArray()[positionToUpdate];
        data1.getImageList().add(bm);
        data1.getImageName().add(imgName);
        expandableListAdapter.notifyDataSetChanged();

    }

    /**
     * Sets pass/fail on the row at position in map iteration order. The position must match the
     * order of the adapter's title list. An index outside the map's size throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updatePassFail(int position, String status) {
        ImspectionCommentData data = (ImspectionCommentData) expandableListDetail1.values().toArray()[position];
        data.setStatus(status);
    }

    /**
     * Sets clean/dirty on the row at position. The serializer recognises only "clean", "dirty" or
     * "", in any case.
     */
    public void updateCleanDirty(int position, String status) {
        ImspectionCommentData data = (ImspectionCommentData) expandableListDetail1.values().toArray()[position];
        data.setCleanDirtyStatus(status);
    }

    /**
     * Sets the deposit status on the row at position. The serializer recognises only "found",
     * "notfound" or "", in any case.
     */
    public void updateDeposit(int position, String depositStatus) {
        ImspectionCommentData data = (ImspectionCommentData) expandableListDetail1.values().toArray()[position];
        data.setDepositStatus(depositStatus);
    }


    /**
     * Stores the comment on the row at position. No adapter refresh is made here.
     */
    public void updateComment(int position, String comment) {
        ImspectionCommentData data = (ImspectionCommentData) expandableListDetail1.values().toArray()[position];
        data.setComment(comment);
    }

    /**
     * Stores the condition on the row at position. Like the other setters, it does not refresh the
     * adapter.
     */
    public void updateCondition(int position, String condition) {
        ImspectionCommentData data = (ImspectionCommentData) expandableListDetail1.values().toArray()[position];
        data.setCondition(condition);
    }

    /**
     * Removes the image at imageListPosition from both the bitmap list and the name list, so they
     * stay aligned. The int overload of remove is used, so removal is by index. The adapter is
     * then refreshed so the row redraws.
     */
    public void updateImageList(int position, int imageListPosition) {
        ImspectionCommentData data = (ImspectionCommentData) expandableListDetail1.values().toArray()[position];
        data.getImageList().remove(imageListPosition);
        data.getImageName().remove(imageListPosition);
        expandableListAdapter.notifyDataSetChanged();
    }


    /**
     * Each step indicator navigates through Utility.changeScreenListener only if the stored
     * completed count is at least its own number. With 4 completed, tapping 3 navigates and
     * tapping 5 does nothing. Each listener reads the count at tap time. txtScreen4 gets no
     * listener in this method.
     */
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 1) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 1);
                }
            }
        });
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 2) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 2);
                }
            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 3) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 3);
                }
            }
        });
        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 5) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 5);
                }
            }
        });
        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 6) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 6);
                }
            }
        });
        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 7) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 7);
                }
            }
        });
        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 8) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 8);
                }
            }
        });
        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 9) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 9);
                }
            }
        });
        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 10) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 10);
                }
            }
        });
        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 11) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 11);
                }
            }
        });
        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 12) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 12);
                }
            }
        });
        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 13) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 13);
                }
            }
        });
        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 14) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 14);
                }
            }
        });
        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 15) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 15);
                }
            }
        });
        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref prefs = new AppSharedPref(DHIEquipmentInspection.this);
                if (prefs.getCompletedScreen() >= 16) {
                    Utility.changeScreenListener(DHIEquipmentInspection.this, 16);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent newIntent = new Intent(DHIEquipmentInspection.this, WaterDetails.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(newIntent);
    }


}
