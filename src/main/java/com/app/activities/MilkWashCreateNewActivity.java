/*
 * Lets a user build, copy or edit a bulk milk tank cleaning routine: an ordered, draggable list of
 * steps, each with a name and a list of image file names, saved as JSON in the local database. The
 * "type" intent extra picks the start state: "blank" starts with no steps, "edit" and "copy" load
 * a stored routine by its "pos" index, and any other value starts with the nine default steps.
 * Every path keeps the steps in the static listMilking, which the BulkMilkAdapter, the add-step
 * button and the image crop result all change in place. On save, the rows, routine name, share
 * list and a creator JSON map are serialised with Gson. An edit updates the stored record found by
 * its timestamp, and every other type inserts a new record. When an edited routine was created by
 * another email address, all inputs are disabled and the save button only closes the screen.
 */
package com.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.AfterMilkingAdapter;
import com.app.adapters.BulkMilkAdapter;
import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.adapters.SectionedRecyclerViewAdapterNew;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.OutputLogin;
import com.app.dataobject.UserShare;
import com.app.fragments.HelpDialog;
import com.app.fragments.ShareDialogActions;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.OnCustomerListChangedListener;
import com.app.interfaces.OnStartDragListener;
import com.app.model.BulkMilkModel;
import com.app.model.BulkMilkModelInput;
import com.app.model.BulkMilkModelResponse;
import com.app.model.CipTypesModel;
import com.app.utils.Constants;
import com.app.utils.EditItemTouchHelperCallback;
import com.app.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zentelin.dairyapp.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MilkWashCreateNewActivity extends AppActivity implements OnCustomerListChangedListener, OnStartDragListener, AfterMilkingAdapter.Listener {
    public static final String LIST_OF_SORTED_DATA_ID = "json_list_sorted_data_id";
    /**
     * Row index in listMilking that receives the next cropped image in onActivityResult; it must
     * be a valid index into listMilking when a crop result arrives.
     */
    public static int selectedImagePos;
    /**
     * count is set back to zero whenever the list is rebuilt or refreshed: on resume, after adding
     * a step, after an image, after a drag and after a delete.
     */
    public static int selecteddropPos, selecteddragPos, count = 0;
    private static final Random RANDOM = new Random();
    public static String TAGPre, TAGWash, TAGFinal, TAGMilking;
    /**
     * Every save appends its model here; the list is created anew in each onCreate.
     */
    public static ArrayList<BulkMilkModel> bulkMilkModels;
    public static List<CipTypesModel> list;
    public static List<String> imagesNames;
    public static List<CipTypesModel.Row> mAfterMilkingData;
    public static List<CipTypesModel.Sections> listMilkingSection;
    /**
     * The live step list shared with mAdapter; edits, drags, new steps and images all change this
     * list, and save serialises it as it stands.
     */
    public static List<BulkMilkModel.Row> listMilking;
    public static List<CipTypesModel> mAfterMilking;
    public static RecyclerView listViewWash, listViewFinalRinse, listViewPreRinse, listViewAfterMilking;
    public static List<String> mAfterMilkingDataTemp;
    public static String mCIPTypeImages = "After Milking";
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    BulkMilkModel cipTypesModel;
    RecyclerView.LayoutManager mLayoutManager;
    private TextView textViewMyFarm;
    private DataBaseHelper dataBaseHelper;
    private SQLiteDatabase sb;
    private ImageView imageViewDashboard;
    private ImageView logout;
    private TextView txtviewCipShare;
    Utility utilObj;
    /**
     * Users chosen for sharing; setShareData replaces it, and save writes it into the model's
     * share_pdf_invite_users.
     */
    ArrayList<UserShare> arrayListShareList = new ArrayList<>();
    private TextView txtDate;
    /**
     * Either "" (editable) or "disable" (read-only); it is passed to every BulkMilkAdapter built
     * here and checked first by the save button.
     */
    String enableDisableStatus = "";
    /**
     * Filled only in the edit and copy branches, where "pos" indexes into it both when loading and
     * when saving an edit.
     */
    ArrayList<BulkMilkModelResponse> cipAppDataArrayList;
    BulkMilkAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private ItemTouchHelper touchHelper;

    Spinner spnrCiptypes;
    /**
     * Follows the spinner through cipTypes[position]; it is only logged when a step is added.
     */
    private String mCIPType = "After Milking";
    /**
     * Order matches the spinner positions, because the spinner adapter is built from this array
     * and onItemSelected indexes it by position.
     */
    String[] cipTypes = {"After Milking", "Pre-Rinse", "WASH", "Final Rinse"};
    /**
     * The nine default step texts; getSampleData turns each one into a row with no images.
     */
    String[] afterMilkingArray = {"Inspect the bulk milk tank and ensure it does not contain milk.", "If tank is empty, ensure cooling is turned off.", "Open the tank outlet valve and allow any milk residue to drain from the tank.", "If (excessive) milk foam is present rinse the tank using clean cold water.", "Clean the surfaces of the tank outlet valve and connect the cleaning hose", "Ensure that bulk milk tank lids/covers are in the closed position.", "Ensure there is sufficient cleaning chemicals to perform the wash.", "Select wash on the bulk milk tank’s control panel.", "Check to see that water is being used and for operation of the agitator(s)."};

    private TextView button_add, textViewSave;
    EditText edtRoutineName, edtAddAnotherStep;
    TextView txtCreateCip;

    ItemTouchHelper.Callback callback;
    private SectionedRecyclerViewAdapterNew sectionAdapter;
    private ImageView help;

    LinearLayout main_lay;
    Toolbar toolbar;

    CustomSpinnerAdapterIam dairyFactoryAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the database helper and the empty saved-models list before initView, because the
        // edit branch of initView reads from the database. Click handlers are attached after the
        // views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milk_wash_create_new);
        dataBaseHelper = new DataBaseHelper(MilkWashCreateNewActivity.this);
        bulkMilkModels = new ArrayList<>();
        initView();
        click();
        cipTypesModel = new BulkMilkModel();
    }

    @NonNull
    private String randomSectionTag() {
        // Produces "section" + a random number from 0 to 99999 + "Tag"; for example, a draw of 42
        // gives "section42Tag". Two calls can return the same tag.
        return String.format("section%sTag", String.valueOf(RANDOM.nextInt(100000)));
    }


    @Override
    protected void onDestroy() {
        // Closes the helper held in the field when the activity ends.
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard only if some view has focus, because the window token comes from
        // that view.
        super.onPause();
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared static counter each time the screen comes back to the front, and hides
        // the keyboard as onPause does.
        count = 0;
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    //for close soft kEYBOARD WHEM PRESS OUTSIDE LAYOUT
    public static void hideSoftKeyboard(Activity activity) {
        // Static so any activity can use it; nothing happens when no view has focus.
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    //for close soft kEYBOARD WHEM PRESS OUTSIDE LAYOUT
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            // Any touch on a non-text view hides the keyboard. Returning false leaves the event
            // unconsumed, so clicks and scrolls on that view still work.
            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(MilkWashCreateNewActivity.this);
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Walks the whole view tree depth-first, so a touch on any nested non-EditText view,
            // containers included, gets the same listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                // Recursion stops at views that are not ViewGroups.
                setupUI(innerView);
            }
        }
    }


    /**
     * Finds every view, wires the spinner, share and toolbar, and then builds the step list in one
     * of three ways chosen by the "type" extra. An adapter must be set on listViewAfterMilking in
     * every branch, because updateList casts it to BulkMilkAdapter.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        //initialize click interface on mainlayout
        setupUI(main_lay);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        txtDate = (TextView) findViewById(R.id.txtDate);
        button_add = (TextView) findViewById(R.id.button_add);
        edtRoutineName = (EditText) findViewById(R.id.edtRoutineName);
        // The routine name may come in with the intent for any type; the edit branch below
        // replaces it with the stored name.
        if (getIntent().hasExtra("routine_name")) {
            edtRoutineName.setText(getIntent().getStringExtra("routine_name"));
        }
        edtAddAnotherStep = (EditText) findViewById(R.id.edtAddAnotherStep);
        textViewSave = (TextView) findViewById(R.id.textViewSave);
        txtviewCipShare = (TextView) findViewById(R.id.txtviewCipShare);
        spnrCiptypes = (Spinner) findViewById(R.id.spnrCiptypes);
        spnrCiptypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cipTypes directly, which works only while the spinner
                // adapter is built from that same array.
                mCIPType = cipTypes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dairyFactoryAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), cipTypes);
        spnrCiptypes.setAdapter(dairyFactoryAdapter);

        txtviewCipShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialogActions recommendationDialog = new ShareDialogActions();
                Bundle bundle = new Bundle();
                // Share type 4 is passed to the share dialog as its RecommendationType argument.
                bundle.putInt("RecommendationType", 4);
                recommendationDialog.setArguments(bundle);
                recommendationDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        //toolbar content
        utilObj = new Utility(this);
        textViewMyFarm = (TextView) findViewById(R.id.txtMyFarms);
        txtCreateCip = (TextView) findViewById(R.id.txtCreateCip);
        textViewMyFarm.setText(AppInstance.getAppInstance().selectedFarm.farm_name);
        help = (ImageView) findViewById(R.id.help);
        imageViewDashboard = (ImageView) findViewById(R.id.imageViewDashboard);
        logout = (ImageView) findViewById(R.id.logout);
        // Opens a private preferences file named "aa" with an editor ready for use.
        mSharedPreferences = getApplicationContext().getSharedPreferences("aa", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        listViewAfterMilking = (RecyclerView) findViewById(R.id.listViewAfterMilking);
        sectionAdapter = new SectionedRecyclerViewAdapterNew();
        listViewWash = (RecyclerView) findViewById(R.id.listViewWash);
        listViewWash.setHasFixedSize(true);
        // A separate LinearLayoutManager is needed for each RecyclerView, since one layout manager
        // cannot be attached to two lists; the field is reassigned for each list.
        mLayoutManager = new LinearLayoutManager(this);
        listViewWash.setLayoutManager(mLayoutManager);

        listViewFinalRinse = (RecyclerView) findViewById(R.id.listViewFinalRinse);
        listViewFinalRinse.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        listViewFinalRinse.setLayoutManager(mLayoutManager);
        Gson gson = new Gson();

        listViewPreRinse = (RecyclerView) findViewById(R.id.listViewPreRinse);
        listViewPreRinse.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        listViewPreRinse.setLayoutManager(mLayoutManager);

        mAfterMilking = new ArrayList<>();
        mAfterMilkingData = new ArrayList<>();

        // A blank routine still goes through getSampleData and then clears the result, so
        // listMilking is a mutable list that starts empty and grows as steps are added.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("blank")) {
            txtDate.setText(Utility.getCurrentDate());
            listMilking = getSampleData(afterMilkingArray);
            listMilking.clear();
            listViewAfterMilking.setLayoutManager(new LinearLayoutManager(this));
            // The adapter receives this activity three times, presumably to serve as the
            // interfaces it implements (drag start, list change and adapter listener). 0 and
            // "After Milking" fix the stage the adapter shows.
            mAdapter = new BulkMilkAdapter(listMilking, this, this, 0, this, "After Milking", enableDisableStatus);
            ItemTouchHelper.Callback callback =
                    new EditItemTouchHelperCallback(mAdapter);
            // The touch helper gives drag reordering through the callback built on mAdapter;
            // onStartDrag hands drags to this same helper.
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(listViewAfterMilking);
            listViewAfterMilking.setAdapter(mAdapter);
        } else if (getIntent().getStringExtra("type").equalsIgnoreCase("edit") || getIntent().getStringExtra("type").equalsIgnoreCase("copy")) {
            // Loads the stored routines for the selected farm and the logged-in user; "pos" must
            // parse as a decimal index within that list, or parseInt or get throws.
            String id = SharedPrefrence.getInstance(this).getString("user_id");
            dataBaseHelper = new DataBaseHelper(MilkWashCreateNewActivity.this);
            sb = dataBaseHelper.getWritableDatabase();
            cipAppDataArrayList = dataBaseHelper.getBulkMilkAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, id);
            listMilking = getSampleData(afterMilkingArray);
            listMilking.clear();
            // The stored record's data field holds the full routine JSON that the save handler
            // wrote as newData.
            String dataString = cipAppDataArrayList.get(Integer.parseInt(getIntent().getStringExtra("pos"))).getData();
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Gson maps the stored JSON onto BulkMilkModel to get the routine name and rows. The
            // same text is parsed again below with org.json to read the creator.
            BulkMilkModel bulkMilkModel = gson.fromJson(dataString, BulkMilkModel.class);
            if (getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {
                edtRoutineName.setText(bulkMilkModel.getRoutine_name());
                txtDate.setText(Utility.timeStampToDate(cipAppDataArrayList.get(Integer.parseInt(getIntent().getStringExtra("pos"))).getTimeStamp()));
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    // getString returns the nested created_by map as JSON text, and that text is
                    // parsed again into its own object to read the creator's email.
                    JSONObject object = new JSONObject(jsonObject.getString("created_by"));
                    Log.e("email", object.getString("email"));
                    Log.e("own email", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("loggedemail"));
                    // only the creator of the routine may edit it
                    if (object.getString("email").equalsIgnoreCase(SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("loggedemail"))) {
                        enableDisableStatus = "";
                    } else {
                        // Read-only mode: the add, name, new-step and share controls are disabled,
                        // and the save button is relabelled Exit. The adapter also receives
                        // "disable" below.
                        enableDisableStatus = "disable";
                        button_add.setEnabled(false);
                        edtRoutineName.setEnabled(false);
                        edtAddAnotherStep.setEnabled(false);
                        textViewSave.setText("Exit");
                        txtviewCipShare.setEnabled(false);
                    }
                } catch (JSONException e) {
                    // If the stored JSON has no usable created_by or email, the exception is only
                    // logged and the routine stays editable.
                    e.printStackTrace();
                }

            } else {
                // A copy takes the name from the intent and today's date, so it is saved later as
                // a new record.
                edtRoutineName.setText(getIntent().getStringExtra("routine_name"));
                txtDate.setText(Utility.getCurrentDate());
            }

            // Replaces the empty list with the deserialised rows, so the adapter edits the loaded
            // routine's own row objects.
            listMilking = bulkMilkModel.getRows();
            listViewAfterMilking.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new BulkMilkAdapter(listMilking, this, this, 0, this, "After Milking", enableDisableStatus);
            ItemTouchHelper.Callback callback =
                    new EditItemTouchHelperCallback(mAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(listViewAfterMilking);
            listViewAfterMilking.setAdapter(mAdapter);
        } else {
            listViewAfterMilking.setLayoutManager(new LinearLayoutManager(this));
            // Any other type starts with the nine default steps from afterMilkingArray.
            listMilking = getSampleData(afterMilkingArray);
            mAdapter = new BulkMilkAdapter(listMilking, this, this, 0, this, "After Milking", enableDisableStatus);
            ItemTouchHelper.Callback callback =
                    new EditItemTouchHelperCallback(mAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(listViewAfterMilking);
            listViewAfterMilking.setAdapter(mAdapter);
            txtDate.setText(Utility.getCurrentDate());
            // A second layout manager is set after the adapter; the list keeps using the same
            // adapter.
            listViewAfterMilking.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            listViewAfterMilking.setLayoutManager(mLayoutManager);
        }
    }


    //-----button click
    public void click() {
        // Builds the routine model from the current rows, name and share list, adds a creator map,
        // then updates or inserts the record and closes the screen. In read-only mode it only
        // closes the screen.
        textViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (enableDisableStatus.equalsIgnoreCase("disable")) {
                    // Someone else's routine: the button reads "Exit" and leaves it unchanged.
                    finish();
                    return;
                }

                // The model is rebuilt on each press, so the field never carries rows over from an
                // earlier save.
                Gson gson = new GsonBuilder().create();
                cipTypesModel = new BulkMilkModel();
                cipTypesModel.setShare_pdf_invite_users(arrayListShareList);
                cipTypesModel.setRows(listMilking);
                cipTypesModel.setRoutine_name(edtRoutineName.getText().toString());
                JSONObject jsonObject = null;
                // Filled field by field from preferences; its Gson JSON becomes jsonString, which
                // an insert stores as the record's separate created_by column.
                OutputLogin userLoginData = new OutputLogin();
                try {
                    jsonObject = new JSONObject();
                    userLoginData.data.last_name = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.lastname);
                    userLoginData.data.webservice_token = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("webservice_token");
                    userLoginData.data.position = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.position);
                    userLoginData.data.mobile = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.mobilenumber);
                    userLoginData.data.first_name = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.firstname);
                    userLoginData.data.company = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.companyname);
                    userLoginData.data.email = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("email");
                    userLoginData.data.version = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("version");
                    userLoginData.data.home_contact = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.homecontact);
                    userLoginData.data.i_am = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.iam);
                    userLoginData.data.id = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("user_id");

                    //----------------
                    jsonObject.put("company", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.companyname));
                    jsonObject.put("email", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("loggedemail"));
                    jsonObject.put("first_name", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.firstname));
                    jsonObject.put("home_contact", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.homecontact));
                    jsonObject.put("i_am", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.iam));
                    jsonObject.put("id", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("user_id"));
                    jsonObject.put("invite_status", "");
                    jsonObject.put("is_exist", "");
                    jsonObject.put("last_name", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.lastname));
                    jsonObject.put("mobile", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.mobilenumber));
                    // Unlike the other keys, position is read from the in-memory login in
                    // AppInstance, not from preferences.
                    jsonObject.put("position", AppInstance.outputLogin.data.position);
                    jsonObject.put("name", "");
                    jsonObject.put("role", "");
                    jsonObject.put("version", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("version"));
                    jsonObject.put("webservice_token", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("webservice_token"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<OutputLogin> outputLogins = new ArrayList<>();
                outputLogins.add(userLoginData);
                String jsonString = gson.toJson(userLoginData.data);
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // jsonObject stays null if a put above throws, and is then stored as the creator.
                cipTypesModel.setCreated_by(jsonObject);
                // Each press also appends the model to the static bulkMilkModels list.
                bulkMilkModels.add(cipTypesModel);
                String data = gson.toJson(cipTypesModel);
                String newData = "";
                try {
                    JSONObject jsonObject1 = new JSONObject(data);
                    // Overwrites the created_by entry written by Gson with the org.json map, so
                    // the stored text has the email key that initView reads back. If parsing
                    // fails, newData stays "".
                    jsonObject1.put("created_by", jsonObject);
                    newData = jsonObject1.toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only "edit" updates in place, matching the stored record by the timestamp of the
                // entry at "pos"; "copy", "blank" and any other type insert a new record.
                if (getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {
                    Log.e("if", "if");
                    dataBaseHelper.updateBulkMilkData(newData, cipAppDataArrayList.get(Integer.parseInt(getIntent().getStringExtra("pos"))).getTimeStamp());
                    finish();
                } else {
                    Log.e("else", "else");
                    // The current time in milliseconds becomes the local record id for the new
                    // routine.
                    String localDBId = String.valueOf(System.currentTimeMillis());
                    String farmId = AppInstance.getAppInstance().selectedFarm.farm_id;
                    String id = SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("user_id");
                    BulkMilkModelInput bulkMilkModelInput = new BulkMilkModelInput();
                    bulkMilkModelInput.setCp_id("");
                    bulkMilkModelInput.setCreated_by(jsonString);
                    bulkMilkModelInput.setData(newData);
                    bulkMilkModelInput.setFarm_id(farmId);
                    bulkMilkModelInput.setLocal_db_id(localDBId);
                    bulkMilkModelInput.setUser_id(id);
                    // New records are saved with status 0 and an empty cp_id.
                    bulkMilkModelInput.setStatus(0);
                    dataBaseHelper.insertBulkMilkData(bulkMilkModelInput);
                    finish();
                }

            }
        });

        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // An empty step text is rejected with a toast; spaces alone count as text and are
                // accepted.
                if (edtAddAnotherStep.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(MilkWashCreateNewActivity.this, "Please enter another step", Toast.LENGTH_SHORT).show();
                } else {
                    BulkMilkModel.Row rowsdata = new BulkMilkModel.Row();
                    rowsdata.setName(edtAddAnotherStep.getText().toString());
                    // New steps start with a null image list; onActivityResult checks for null
                    // before copying existing images.
                    rowsdata.setImage(null);
                    listMilking.add(rowsdata);
                    count = 0;
                    // The step is appended at the end of listMilking, and updateList redraws the
                    // whole list through the adapter.
                    updateList();
                    Log.e("type", mCIPType);
                    edtAddAnotherStep.setText("");
                }
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDialog recommendationDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                // The help dialog opens with the bulk milk help id from Constants.
                bundle.putString("HelpId", Constants.HelpId.BULKMILK);
                recommendationDialog.setArguments(bundle);
                recommendationDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        imageViewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                Intent intent = new Intent(MilkWashCreateNewActivity.this, MainActivity.class);

                // NEW_TASK together with CLEAR_TASK removes this activity and every other activity
                // in the task, then starts MainActivity as the only one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom title-less dialog with a clear background, offering logout, profile and
                // dashboard actions.
                final Dialog dialog = new Dialog(MilkWashCreateNewActivity.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.log_out);
                TextView textViewLogout = (TextView) dialog.findViewById(R.id.textViewlogout);
                TextView txtViewProfile = (TextView) dialog.findViewById(R.id.textViewProfile);

                textViewLogout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logging out goes through Utility with this activity; the dialog is not
                        // dismissed here.
                        utilObj.logOut(MilkWashCreateNewActivity.this);
                    }
                });

                txtViewProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(MilkWashCreateNewActivity.this, ProfileDetails.class);
                        startActivity(i);
                        // The dialog is closed after the profile screen starts, so it is gone when
                        // the user comes back.
                        dialog.dismiss();
                    }
                });

                TextView dashboard = (TextView) dialog.findViewById(R.id.textView13);

                dashboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MilkWashCreateNewActivity.this, MainActivity.class);
                        // Same task reset as the toolbar dashboard icon.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Opens the content URI through the content resolver and decodes it. FileNotFoundException
     * comes from openInputStream when the URI cannot be opened; decodeStream returns null if the
     * bytes are not an image.
     */
    public static final Bitmap getBitmapFromUri(Context context, String uri) throws FileNotFoundException {
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(uri)));
    }

    //for selected image capture
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Handles only the image cropper's result. A successful crop is saved as a JPEG under
        // "dairy" on external storage, and its file name is appended to the images of the row at
        // selectedImagePos.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImage.ActivityResult result = CropImage.getActivityResult(data);
            Log.e("ss", "aa");
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                Log.e("ss", "" + resultUri);
                Bitmap bitmap = null;
                try {
                    bitmap = getBitmapFromUri(MilkWashCreateNewActivity.this, String.valueOf(resultUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Re-encodes the cropped bitmap as JPEG at quality 90 into memory before writing
                // it to the file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                // The file is named by the current time in milliseconds. Only this bare name, not
                // the full path, is stored in the row.
                String imagePath = System.currentTimeMillis() + ".jpg";
                // Files go to the "dairy" directory under the external storage root; createNewFile
                // needs that directory to exist.
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "dairy" + File.separator, imagePath);
                try {
                    f.createNewFile();
                    //write the bytes in file
                    FileOutputStream fo = null;
                    fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    // close the fileOutputStream
                    fo.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("type", mCIPTypeImages);
                // A new list is built from the row's current images plus the new name. Rows made
                // by getSampleData all share one empty list, so copying first keeps other rows
                // from getting the image. For example, a row with ["a.jpg"] ends with ["a.jpg",
                // "<millis>.jpg"].
                mAfterMilkingDataTemp = new ArrayList<>();
                imagesNames = new ArrayList<>();
                if (listMilking.get(selectedImagePos).getImage() != null) {
                    mAfterMilkingDataTemp.addAll(listMilking.get(selectedImagePos).getImage());
                }
                CipTypesModel.Images images = new CipTypesModel.Images();
                images.setFilename(imagePath);
                mAfterMilkingDataTemp.add(imagePath);
                // The new list replaces the row's image list in listMilking.
                listMilking.get(selectedImagePos).setImage(mAfterMilkingDataTemp);
                count = 0;
                sectionAdapter.notifyDataSetChanged();
                // updateList redraws the adapter that shows listMilking.
                updateList();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Returns one row per title, in order, so nine titles give nine rows.
     */
    private List<BulkMilkModel.Row> getSampleData(String[] mSampleTitles) {
        List<BulkMilkModel.Row> rowses = new ArrayList<>();
        // A single list instance is given to every row as its image list, so it must not be
        // changed in place.
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < mSampleTitles.length; ++i) {
            BulkMilkModel.Row rows = new BulkMilkModel.Row();
            rows.setName(mSampleTitles[i]);
            rows.setImage(arrayList);
            rowses.add(rows);
        }
        return rowses;
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag on the helper attached to listViewAfterMilking; before initView runs,
        // mItemTouchHelper is null.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onStopDrag() {
        // After a drag ends, the whole list is redrawn from listMilking.
        count = 0;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds, but does not show, a confirm dialog. Only the Delete button removes the element at
     * pos from the list passed in, then refreshes sectionAdapter; cancel only dismisses.
     */
    private AlertDialog AskOption(final List<CipTypesModel.Row> list, final int pos) {
        return new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to Delete")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // pos must still be a valid index in list when Delete is pressed.
                        list.remove(pos);
                        sectionAdapter.notifyDataSetChanged();
                        count = 0;
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Builds the same creator map as the save handler, without the "name" key, into a local
     * JSONObject. A JSONException is only logged.
     */
    public void getCeatedBy() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("company", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.companyname));
            jsonObject.put("email", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("loggedemail"));
            jsonObject.put("first_name", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.firstname));
            jsonObject.put("home_contact", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.homecontact));
            jsonObject.put("i_am", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.iam));
            jsonObject.put("id", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("user_id"));
            jsonObject.put("invite_status", "");
            jsonObject.put("is_exist", "");
            jsonObject.put("last_name", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.lastname));
            jsonObject.put("mobile", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString(SharedPrefrence.mobilenumber));
            // position comes from the in-memory login, as in the save handler.
            jsonObject.put("position", AppInstance.outputLogin.data.position);
            jsonObject.put("role", "");
            jsonObject.put("version", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("version"));
            jsonObject.put("webservice_token", SharedPrefrence.getInstance(MilkWashCreateNewActivity.this).getString("webservice_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every row of the step list. It requires initView to have set a BulkMilkAdapter on
     * listViewAfterMilking, which each of its three branches does.
     */
    public void updateList() {
        ((BulkMilkAdapter) listViewAfterMilking.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void setEmptyList(boolean isEmpty) {

    }


    @Override
    public void onNoteListChanged(List<CipTypesModel> notes) {

    }


    /**
     * The next save stores whatever list was passed here as the routine's share list.
     */
    public void setShareData(ArrayList<UserShare> shareList) {
        arrayListShareList = shareList;
    }
}
