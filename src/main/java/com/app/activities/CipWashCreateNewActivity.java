/*
 * Hosts the screen where a clean-in-place routine is built, edited or copied as four ordered step
 * lists: After Milking, Pre-Rinse, Wash and Final Rinse. initView picks the starting rows from the
 * intent's "type" extra: empty lists, a routine saved in the local database, or the built-in
 * template arrays. Each list gets its own RecyclerView, with an AfterMilkingAdapter and an
 * ItemTouchHelper driven by a SwipeAndDragHelper. The add button appends a step to the list chosen
 * in the spinner, and a crop-image result appends a saved JPEG's filename to one step. The Save
 * handler in click writes the four lists plus a created_by record to JSON, then updates or inserts
 * the database row and closes the screen.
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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.AfterMilkingAdapter;
import com.app.adapters.AfterMilkingHorizontalAdapter;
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
import com.app.model.CipModelResponse;
import com.app.model.CipTypesModel;
import com.app.model.CipTypesModelInput;
import com.app.services.SwipeAndDragHelper;
import com.app.utils.Constants;
import com.app.utils.Listener;
import com.app.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zentelin.dairyapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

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

/**
 * Passes itself three times to each AfterMilkingAdapter constructor, as the listener arguments it
 * implements. Much of its state is static, so the handlers and the nested section class all work
 * on the same list objects.
 */
public class CipWashCreateNewActivity extends AppActivity implements OnCustomerListChangedListener, OnStartDragListener, AfterMilkingAdapter.Listener,Listener {

    /**
     * Step rows of the four sections, in screen order. They are static and are replaced by every
     * branch of initView. They are handed by reference to the section adapters, so adding,
     * removing or re-imaging a row here changes what that adapter shows once it is notified.
     */
    public static List<CipTypesModel.Row> listMilking;
    public static List<CipTypesModel.Row> listPre;
    public static List<CipTypesModel.Row> listWash;
    public static List<CipTypesModel.Row> listFinal;
    /**
     * Sections assembled for saving. The Save handler rebuilds it with four entries in the fixed
     * order After Milking, Pre Rinse, Wash, Final Rinse, and edit mode reads them back by index 0
     * to 3.
     */
    public static List<CipTypesModel.Sections> listMilkingSection;
    public static List<CipTypesModel> list;
    CipTypesModel cipTypesModel;
    AfterMilkingAdapter mAdapter;
    AfterMilkingAdapter mFinalRinseAdapter;
    AfterMilkingAdapter mPreRinseAdapter;
    AfterMilkingAdapter mWashAdapter;
    public static List<CipTypesModel> mAfterMilking;
    public static List<CipTypesModel.Row> mAfterMilkingData;
    /**
     * Scratch list for the image filenames of the step being updated in onActivityResult. It is
     * rebuilt on each crop result and then set as that step's image list.
     */
    public static List<String> mAfterMilkingDataTemp;
    public static List<CipTypesModel> mFinalRinse;
    public static List<CipTypesModel> mPreRinse;
    public static List<CipTypesModel> mWash;
    CustomSpinnerAdapterIam dairyFactoryAdapter;
    public static final String LIST_OF_SORTED_DATA_ID = "json_list_sorted_data_id";
    /**
     * Models built by Save, and by the FinalRinse case of NewsSection, are appended here. onCreate
     * starts it empty for each new screen.
     */
    public static ArrayList<CipTypesModel> cipTypesModels;

    /**
     * Position in its section of the row whose drag handle was last pressed, set on ACTION_DOWN in
     * NewsSection.
     */
    public static int selecteddragPos = 0;
    public static int selecteddropPos = 0;
    /**
     * Section name that onActivityResult uses to pick the list a cropped image belongs to. It is
     * compared case-insensitively against After Milking, Pre-Rinse, Wash and Final Rinse, and any
     * other value leaves every list unchanged.
     */
    public static String mCIPTypeImages = "After Milking";
    /**
     * Index, within the list named by mCIPTypeImages, of the step receiving the cropped image. It
     * must be valid for that list when the crop result arrives, because get is called with it
     * directly.
     */
    public static int selectedImagePos;
    public static List<String> imagesNames;
    /**
     * Running step number for NewsSection rows. Each item bind adds one and prints it before the
     * text, so it is reset to zero before every refresh; the next three binds then show 1., 2. and
     * 3.
     */
    public static int count = 0;
    /**
     * Tags of the sections last built by NewsSection for each topic.
     */
    public static String TAGMilking, TAGPre, TAGWash, TAGFinal;
    /**
     * Shared generator behind randomSectionTag.
     */
    private static final Random RANDOM = new Random();
    /**
     * ItemTouchHelper used by NewsSection drag handles. Only setTouchHelper assigns this field;
     * the helpers built in initView are local variables.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Sectioned adapter that NewsSection instances are added to, and that the image, drag and
     * delete handlers notify. It is created in initView.
     */
    private SectionedRecyclerViewAdapterNew sectionAdapter;
    private TextView button_add,textViewSave,textViewMyFarm,txtviewCipShare;
    /**
     * The four section lists, static like their rows. updateList expects each one to hold an
     * AfterMilkingAdapter.
     */
    public static RecyclerView listViewAfterMilking, listViewPreRinse, listViewWash, listViewFinalRinse;
    RecyclerView.LayoutManager mLayoutManager;
    EditText edtRoutineName,edtAddAnotherStep;
    private TextView txtDate;
    TextView txtCreateCip;
    LinearLayout main_lay;
    private ItemTouchHelper mItemTouchHelper;
    Toolbar toolbar;

    private ImageView help,logout,imageViewDashboard;
    ItemTouchHelper.Callback callback;
    Spinner spnrCiptypes;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    /**
     * Opened in onCreate and closed in onDestroy; Save uses it to update or insert the routine
     * row.
     */
    private DataBaseHelper dataBaseHelper;
    /**
     * Saved routines for the selected farm and user, loaded only in edit and copy modes. The "pos"
     * intent extra indexes into it when loading and, in edit mode, again when saving.
     */
    ArrayList<CipModelResponse> cipAppDataArrayList;
    Utility utilObj;

    private SQLiteDatabase writableDb;
    /**
     * Users chosen for sharing. setShareData replaces it and Save stores it with
     * setShare_pdf_invite_users; it starts empty.
     */
    ArrayList<UserShare> arrayListShareList = new ArrayList<>();
    /**
     * Either empty or "disable". Edit mode sets "disable" when the routine's creator email differs
     * from the logged-in one. The value is handed to every adapter and is checked by the Save,
     * upload, delete and drag handlers.
     */
    String enableDisableStatus="";
    /**
     * Section that the add button appends to. It is set from the spinner and by NewsSection's
     * upload icon; the default matches spinner index 0 ignoring case.
     */
    private String mCIPType = "After Milking";
    /**
     * Spinner labels, which are also the values stored in mCIPType. They differ in case from the
     * names the add button compares against, but equalsIgnoreCase matches each pair, for example
     * "Pre-rinse" against "Pre-Rinse".
     */
    String[] cipTypes = {"After milking", "Pre-rinse", "Wash", "Final rinse"};
    /**
     * Template Final Rinse steps, nine rows. getSampleData turns each string into one row.
     */
    String[] finalRinse = {"Allow sufficient time for the plant to drain before initiating the final rinse cycle.",
            "Rinse the plant with sufficient hot (85 \u00b0C) rinse water (if using heat to sanitise). Do not recirculate. If using a chemical sanitiser check label directions for temperatures and recirculation information.",
            "Hold milk pump override button on to clear sanitiser from the receiver (if using a chemical).",
            "Set the wash butterfly-valve (in the milk line on plants with looped milk lines) to the milking position.",
            "Close the tap that allows cleaning solution into the wash bend (at the end of the milk like on plants with dead-end milk lines).",
            "Open any manually operated drain valves.", "Remove filter sock and discard.",
            "Disconnect CIP hose (for rotaries).",
            "Disconnect the milk delivery line from the wash return line (if system is automated)."};
    /**
     * Template Wash steps, eight rows. Together with the 11 After Milking and 3 Pre-Rinse rows
     * this makes the 22 passed to the Final Rinse adapter.
     */
    String[] wash = {"Allow sufficient time for the plant to drain before initiating the wash cycle.",
            "Wash the plant with sufficient water, containing the correct detergent dose, at the temperature stated on the label. During recirculation ensure wash tank does not empty completely. If it does, cycle volume is insufficient \u2013 correction required.",
            "If using and alternating alkali/acid detergent program, ensure the scheduled detergent is being used.",
            "Inspect clusters to ensure the seal between the liner mouthpieces and the jetters have been maintained.",
            "Check to ensure slugs of wash solution are being produced and are creating turbulence in the receiver. Approximately 12\u201315 effective slugs are required per wash cycle.",
            " Cease recirculation after approximately 5 minutes or if the wash solution temperature drops below 60 \u00b0C (refer to label directions for specific details).",
            "Hold milk pump override button on to clear wash water from the receiver.",
            "Switch off air injector/flushing pulsator."};
    /**
     * Template Pre-Rinse steps, three rows. Added to the 11 After Milking rows, this gives the 14
     * passed to the Wash adapter.
     */
    String[] preRinse = {"Rinse the plant with sufficient warm (35\u201338 \u00b0C) rinse water (do not recirculate).",
            "Hold milk pump override button on to clear rinse water from the receiver.",
            "Set milk delivery line for recirculation (if recirculation is manually controlled)."};
    /**
     * Template After Milking steps, eleven rows. That count is the number passed to the Pre-Rinse
     * adapter.
     */
    String[] afterMilkingArray = {"Clean the external surfaces of the clusters and attach them to the jetters \u2013 ensure a good seal is established between the liner mouthpiece and the jetter. Lock on the auto shut-off valves on the clusters (if appropriate).",
            "Hold milk pump override button on to clear milk from the receiver.",
            "Purge milk from the milk delivery system (if milk purging equipment is fitted).",
            "Connect CIP hose (for rotaries).", "Switch on air injector/flushing pulsator.",
            "Set the wash butterfly-valve (in the milk line on plants with looped milk lines) to the wash position.",
            "Open the tap to allow cleaning solution into the wash bend (at the end of the milk like on plants with dead-end milk lines).",
            "Remove milk delivery line from bulk milk tank.",
            "Connect milk delivery line to wash return line (if system is automated).", "Clean filter body.",
            "Remove filter sock, rinse and then refit (do not wash without the filter sock)."};

    /**
     * initView must run before click, because click attaches listeners to views that initView
     * looks up. The static model list is reset here so it only reflects this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cip_wash_create_new);
        dataBaseHelper = new DataBaseHelper(this);
        cipTypesModels = new ArrayList<>();
        initView();
        click();
         cipTypesModel = new CipTypesModel();

    }

    /**
     * Returns "section<n>Tag" with n from 0 to 99999, so two calls can return the same tag.
     */
    @NonNull
    private String randomSectionTag() {
        return String.format("section%sTag", String.valueOf(RANDOM.nextInt(100000)));
    }

    /**
     * Adds a NewsSection for the given topic to sectionAdapter, notifies the insertion at the
     * section's first adapter position, and scrolls listViewAfterMilking to it.
     */
    private void addNewSectionToAdapter(int topic) {
        // randomSectionTag already returns "section<n>Tag", so the tag ends up nested. For n
        // = 42 it is "sectionsection42TagTag".
        String tag = String.format("section%sTag", randomSectionTag());
        NewsSection section = new NewsSection(tag, topic);
        sectionAdapter.addSection(tag, section);
        int positionStart = sectionAdapter.getSectionPosition(tag);
        sectionAdapter.notifyItemInserted(positionStart);
        listViewAfterMilking.smoothScrollToPosition(positionStart);
    }

    /**
     * Closes the database helper held in dataBaseHelper before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard when the screen leaves the foreground. This only happens if a view
     * holds focus, because the window token comes from the focused view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Resets the step counter so NewsSection numbering restarts at 1 on the next bind, then hides
     * the keyboard in the same way as onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        count = 0;
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Hides the keyboard using the window token of the activity's focused view, so getCurrentFocus
     * must return a view when this is called.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Walks the view tree depth first and gives every view that is not an EditText, groups
     * included, a touch listener that hides the keyboard. The listener returns false, so the touch
     * still reaches the view's normal handling. A view holds one touch listener, so a listener set
     * later on a view in this tree replaces this one.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(CipWashCreateNewActivity.this);
                    return false;
                }

            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Hides the keyboard when the routine name field loses focus; focus changes on other views are
     * ignored.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (v.getId() == R.id.edtRoutineName) {
                if (!hasFocus) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Looks up the views and wires the spinner and share link. It then fills the four step lists
     * and their adapters in one of three ways, chosen by the "type" extra. That extra must be
     * present, because equalsIgnoreCase is called on it directly.
     */
    private void initView() {
        toolbar = findViewById(R.id.my_toolbar);
        main_lay = findViewById(R.id.main_lay);
        setupUI(main_lay);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        txtDate = findViewById(R.id.txtDate);
        button_add = findViewById(R.id.button_add);
        edtRoutineName=findViewById(R.id.edtRoutineName);

        MyFocusChangeListener listener = new MyFocusChangeListener();
        edtRoutineName.setOnFocusChangeListener(listener);


        // A "routine_name" extra prefills the name; copy mode sets it again further down.
        if (getIntent().hasExtra("routine_name")) {
            edtRoutineName.setText(getIntent().getStringExtra("routine_name"));
        }
        edtAddAnotherStep=findViewById(R.id.edtAddAnotherStep);
        textViewSave = findViewById(R.id.textViewSave);
        txtviewCipShare = findViewById(R.id.txtviewCipShare);
        spnrCiptypes=findViewById(R.id.spnrCiptypes);

        // Hides the keyboard when the spinner is touched. Returning false lets the spinner still
        // open.
        spnrCiptypes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        // Stores the chosen label so the add button knows which list to append to. position
        // indexes cipTypes, the same array given to the spinner adapter.
        spnrCiptypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCIPType=cipTypes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dairyFactoryAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), cipTypes);
        spnrCiptypes.setAdapter(dairyFactoryAdapter);

        // Opens the share dialog with RecommendationType 3. setShareData is the method that
        // replaces the share list saved with the routine.
        txtviewCipShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogActions shareDialog = new ShareDialogActions();
                Bundle bundle = new Bundle();
                bundle.putInt("RecommendationType", 3);
                shareDialog.setArguments(bundle);
                shareDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });
        utilObj = new Utility(CipWashCreateNewActivity.this);
        textViewMyFarm = findViewById(R.id.txtMyFarms);
        txtCreateCip = findViewById(R.id.txtCreateCip);
        // Shows the selected farm's name, so AppInstance must already hold a selected farm.
        textViewMyFarm.setText(AppInstance.getAppInstance().selectedFarm.farm_name);
        help = findViewById(R.id.help);
        imageViewDashboard = findViewById(R.id.imageViewDashboard);
        logout = findViewById(R.id.logout);
        mSharedPreferences = getApplicationContext().getSharedPreferences("aa", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        listViewAfterMilking = findViewById(R.id.listViewAfterMilking);
        // Created here so the image, drag and delete handlers can notify it. The four step lists
        // display through their own AfterMilkingAdapters.
        sectionAdapter = new SectionedRecyclerViewAdapterNew();
        listViewWash = findViewById(R.id.listViewWash);
        listViewWash.setHasFixedSize(true);
        // Each RecyclerView gets its own LinearLayoutManager; mLayoutManager ends up holding the
        // last one created.
        mLayoutManager = new LinearLayoutManager(this);
        listViewWash.setLayoutManager(mLayoutManager);

        listViewFinalRinse = findViewById(R.id.listViewFinalRinse);
        listViewFinalRinse.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        listViewFinalRinse.setLayoutManager(mLayoutManager);
Gson gson=new Gson();
        listViewPreRinse = findViewById(R.id.listViewPreRinse);

        listViewPreRinse.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        listViewPreRinse.setLayoutManager(mLayoutManager);


        mAfterMilking = new ArrayList<>();
        mAfterMilkingData = new ArrayList<>();
        mFinalRinse = new ArrayList<>();
        mPreRinse = new ArrayList<>();
        mWash = new ArrayList<>();

        // Blank mode: four empty lists, dated today. Every branch attaches an adapter to all four
        // lists, which updateList relies on.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("blank")) {
            txtDate.setText(Utility.getCurrentDate());
            listMilking = new ArrayList<>();
            listPre = new ArrayList<>();
            listWash = new ArrayList<>();
            listFinal = new ArrayList<>();
            listViewAfterMilking.setLayoutManager(new LinearLayoutManager(this));
            // The int argument is the number of template steps in the sections before this one: 0
            // here, 11 for Pre-Rinse, 11 + 3 = 14 for Wash, and 14 + 8 = 22 for Final Rinse. In
            // all three modes it comes from the template arrays, not from the rows actually shown.
            mAdapter =
                    new AfterMilkingAdapter(listMilking, this,this, 0, this, "After Milking",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper = new SwipeAndDragHelper(mAdapter);
            // Each list gets its own ItemTouchHelper. The adapter receives it through
            // setTouchHelper, and it is attached to that list's RecyclerView.
            ItemTouchHelper touchHelper = new ItemTouchHelper(swipeAndDragHelper);
            mAdapter.setTouchHelper(touchHelper);
            listViewAfterMilking.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewAfterMilking, false);

            touchHelper.attachToRecyclerView(listViewAfterMilking);

            // mAdapter is reused for every section, so after initView it refers only to the Final
            // Rinse adapter.
            mAdapter = new AfterMilkingAdapter(listPre, this,this,
                    getSampleData(afterMilkingArray).size(), this, "Pre-Rinse",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper1 = new SwipeAndDragHelper(mAdapter);
            ItemTouchHelper touchHelper1 = new ItemTouchHelper(swipeAndDragHelper1);
            mAdapter.setTouchHelper(touchHelper1);
            listViewPreRinse.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewPreRinse, false);
            touchHelper1.attachToRecyclerView(listViewPreRinse);

            mAdapter = new AfterMilkingAdapter(listWash, this,this,
                    getSampleData(preRinse).size() + getSampleData(afterMilkingArray).size(), this, "Wash",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper2 = new SwipeAndDragHelper(mAdapter);
            ItemTouchHelper touchHelper2 = new ItemTouchHelper(swipeAndDragHelper2);
            mAdapter.setTouchHelper(touchHelper2);
            listViewWash.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewWash, false);
            touchHelper2.attachToRecyclerView(listViewWash);


            mAdapter = new AfterMilkingAdapter(listFinal, this,this,
                    getSampleData(preRinse).size() + getSampleData(afterMilkingArray).size() + getSampleData(wash).size(), this, "Final Rinse",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper3 = new SwipeAndDragHelper(mAdapter);
            ItemTouchHelper touchHelper3 = new ItemTouchHelper(swipeAndDragHelper3);
            mAdapter.setTouchHelper(touchHelper3);
            listViewFinalRinse.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewFinalRinse, false);
            touchHelper3.attachToRecyclerView(listViewFinalRinse);

        } else if (getIntent().getStringExtra("type").equalsIgnoreCase("edit")
                || getIntent().getStringExtra("type").equalsIgnoreCase("copy")) {
            // Edit and copy both load the saved routine at index "pos" from the farm's and user's
            // stored list. "pos" must therefore be a decimal integer within that list, or parseInt
            // or get throws.
            String user_id = SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("user_id");
            dataBaseHelper = new DataBaseHelper(this);
            writableDb = dataBaseHelper.getWritableDatabase();
            cipAppDataArrayList = dataBaseHelper.getcipAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, user_id);

            // The lists are filled from the templates and then cleared, which leaves them empty.
            // They are replaced further down by the rows of the saved model.
            listMilking = getSampleData(afterMilkingArray);
            listPre = getSampleData(preRinse);
            listWash = getSampleData(wash);
            listFinal = getSampleData(finalRinse);
            listFinal.clear();
            listWash.clear();
            listPre.clear();
            listMilking.clear();

            String json = cipAppDataArrayList.get(Integer.parseInt(getIntent().getStringExtra("pos"))).getData();
            GsonBuilder builder = new GsonBuilder();
            // Parses the stored routine into a CipTypesModel whose rows hold the four sections.
            CipTypesModel cipModel = gson.fromJson(json, CipTypesModel.class);

            // Only edit keeps the saved name and timestamp and checks ownership. Copy takes the
            // name from the intent and today's date, and is saved later as a new row.
            if (getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {
                edtRoutineName.setText(cipModel.getRoutine_name());
                txtDate.setText(Utility.timeStampToDate(cipAppDataArrayList.get(Integer.parseInt(getIntent().getStringExtra("pos"))).getTimeStamp()));
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    // created_by is read as text and parsed again to reach the creator's email.
                    JSONObject createdByjsonObject=new JSONObject(jsonObject.getString("created_by"));

                    Log.e("email",createdByjsonObject.getString("email"));
                    Log.e("own email",SharedPrefrence.getInstance(this).getString("loggedemail"));
                    // Ownership test: the stored creator email is compared with the logged-in
                    // email, ignoring case. When they differ the routine becomes read-only:
                    // editing controls are disabled and Save turns into Exit. A JSON error here
                    // skips the test and leaves the routine editable.
                    if (createdByjsonObject.getString("email").equalsIgnoreCase(SharedPrefrence.getInstance(this).getString("loggedemail"))){
                        enableDisableStatus="";
                    }
                    else {
                        enableDisableStatus="disable";
                        button_add.setEnabled(false);
                        edtRoutineName.setEnabled(false);
                        edtAddAnotherStep.setEnabled(false);
                        textViewSave.setText("Exit");
                        txtviewCipShare.setEnabled(false);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                edtRoutineName.setText(getIntent().getStringExtra("routine_name"));
                txtDate.setText(Utility.getCurrentDate());
            }

            // Sections are read by position 0 to 3, the order Save writes them in, so a stored
            // routine with fewer than four sections makes get throw. These lines come after the
            // ownership check, so the adapters below receive the final enableDisableStatus.
            listMilking = cipModel.getRows().get(0).getRows();
            listPre = cipModel.getRows().get(1).getRows();
            listWash = cipModel.getRows().get(2).getRows();
            listFinal = cipModel.getRows().get(3).getRows();
            listViewAfterMilking.setLayoutManager(new LinearLayoutManager(this));
            mAdapter =
                    new AfterMilkingAdapter(listMilking, this,this, 0, this, "After Milking",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper = new SwipeAndDragHelper(mAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(swipeAndDragHelper);
            mAdapter.setTouchHelper(touchHelper);
            listViewAfterMilking.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewAfterMilking, false);

            touchHelper.attachToRecyclerView(listViewAfterMilking);

            mAdapter = new AfterMilkingAdapter(listPre, this,this,
                    getSampleData(afterMilkingArray).size(), this, "Pre-Rinse",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper1 = new SwipeAndDragHelper(mAdapter);
            ItemTouchHelper touchHelper1 = new ItemTouchHelper(swipeAndDragHelper1);
            mAdapter.setTouchHelper(touchHelper1);
            listViewPreRinse.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewPreRinse, false);
            touchHelper1.attachToRecyclerView(listViewPreRinse);

            mAdapter = new AfterMilkingAdapter(listWash, this,this,
                    getSampleData(preRinse).size() + getSampleData(afterMilkingArray).size(), this, "Wash",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper2 = new SwipeAndDragHelper(mAdapter);
            ItemTouchHelper touchHelper2 = new ItemTouchHelper(swipeAndDragHelper2);
            mAdapter.setTouchHelper(touchHelper2);
            listViewWash.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewWash, false);
            touchHelper2.attachToRecyclerView(listViewWash);


            mAdapter = new AfterMilkingAdapter(listFinal, this,this,
                    getSampleData(preRinse).size() + getSampleData(afterMilkingArray).size() + getSampleData(wash).size(), this, "Final Rinse",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper3 = new SwipeAndDragHelper(mAdapter);
            ItemTouchHelper touchHelper3 = new ItemTouchHelper(swipeAndDragHelper3);
            mAdapter.setTouchHelper(touchHelper3);
            listViewFinalRinse.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewFinalRinse, false);
            touchHelper3.attachToRecyclerView(listViewFinalRinse);
        } else {
            // Any other type: each section starts from its template rows and is dated today.
            listViewAfterMilking.setLayoutManager(new LinearLayoutManager(this));
            listMilking = getSampleData(afterMilkingArray);
            mAdapter =
                    new AfterMilkingAdapter(listMilking, this,this, 0, this, "After Milking",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper = new SwipeAndDragHelper(mAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(swipeAndDragHelper);
            mAdapter.setTouchHelper(touchHelper);
            listViewAfterMilking.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewAfterMilking, false);

            touchHelper.attachToRecyclerView(listViewAfterMilking);


            listPre = getSampleData(preRinse);
            mAdapter = new AfterMilkingAdapter(listPre, this,this,
                    getSampleData(afterMilkingArray).size(), this, "Pre-Rinse",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper1 = new SwipeAndDragHelper(mAdapter);
            ItemTouchHelper touchHelper1 = new ItemTouchHelper(swipeAndDragHelper1);
            mAdapter.setTouchHelper(touchHelper1);
            listViewPreRinse.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewPreRinse, false);
            touchHelper1.attachToRecyclerView(listViewPreRinse);

            listWash = getSampleData(wash);
            mAdapter = new AfterMilkingAdapter(listWash, this,this,
                    getSampleData(preRinse).size() + getSampleData(afterMilkingArray).size(), this, "Wash",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper2 = new SwipeAndDragHelper(mAdapter);
            ItemTouchHelper touchHelper2 = new ItemTouchHelper(swipeAndDragHelper2);
            mAdapter.setTouchHelper(touchHelper2);
            listViewWash.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewWash, false);
            touchHelper2.attachToRecyclerView(listViewWash);


            listFinal = getSampleData(finalRinse);
            mAdapter = new AfterMilkingAdapter(listFinal, this,this,
                    getSampleData(preRinse).size() + getSampleData(afterMilkingArray).size() + getSampleData(wash).size(), this, "Final Rinse",enableDisableStatus);
            SwipeAndDragHelper swipeAndDragHelper3 = new SwipeAndDragHelper(mAdapter);
            ItemTouchHelper touchHelper3 = new ItemTouchHelper(swipeAndDragHelper3);
            mAdapter.setTouchHelper(touchHelper3);
            listViewFinalRinse.setAdapter(mAdapter);
            // Prevent conflicting scroll
            ViewCompat.setNestedScrollingEnabled(listViewFinalRinse, false);
            touchHelper3.attachToRecyclerView(listViewFinalRinse);
            txtDate.setText(Utility.getCurrentDate());


            // The layout manager set at the start of this branch is replaced here by a new
            // LinearLayoutManager.
            listViewAfterMilking.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            listViewAfterMilking.setLayoutManager(mLayoutManager);

        }
    }


    /**
     * Supplies the ItemTouchHelper that NewsSection drag handles use to start drags.
     */
    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    /**
     * Attaches all click handlers, using views that initView has already found.
     */
    public void click() {
        textViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (enableDisableStatus.equalsIgnoreCase("disable")) {
                    // Someone else's routine: the button reads "Exit" and leaves it unchanged.
                    finish();
                    return;
                }
           // The four sections are rebuilt from the current lists in a fixed order, which edit
           // mode later reads back by position. The Pre-Rinse section is stored under the name
           // "Pre Rinse".
           listMilkingSection = new ArrayList<>();
                CipTypesModel.Sections sections = new CipTypesModel.Sections();
                sections.setSection("After Milking");
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                Log.e("Converted section =>", "" + gson.toJson(sections));

                            sections.setRows(listMilking);
                            listMilkingSection.add(sections);
                            CipTypesModel.Sections sections1 = new CipTypesModel.Sections();

                                sections1.setRows(listPre);
                                sections1.setSection("Pre Rinse");


                                 listMilkingSection.add(sections1);
                            CipTypesModel.Sections sections2 = new CipTypesModel.Sections();

                                sections2.setRows(listWash);
                                sections2.setSection("Wash");

                            listMilkingSection.add(sections2);

                            cipTypesModel = new CipTypesModel();

                cipTypesModel.setShare_pdf_invite_users(arrayListShareList);
                            cipTypesModel.setRoutine_name(edtRoutineName.getText().toString());

        // outputLogin.data is filled from SharedPrefrence and serialized below for the inserted
        // row's created_by column. The separate creatdbyJsonObject goes into the routine JSON
        // itself.
        OutputLogin outputLogin = new OutputLogin();
                JSONObject creatdbyJsonObject=null;
                try {
                    creatdbyJsonObject = new JSONObject();
                outputLogin.data.last_name =SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.lastname);
                outputLogin.data.webservice_token =SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("webservice_token");
                outputLogin.data.position =SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.position);
                outputLogin.data.mobile =SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.mobilenumber);
                outputLogin.data.first_name =SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.firstname);
                outputLogin.data.company =SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.companyname);
                outputLogin.data.email =SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("email");
                outputLogin.data.version =SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("version");
                outputLogin.data.home_contact =SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.homecontact);
                outputLogin.data.i_am =SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.iam);
                outputLogin.data.id =SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("user_id");
          creatdbyJsonObject.put("company",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.companyname));
            // The email saved here comes from "loggedemail", the same key that edit mode compares
            // against, so whoever saves becomes the recorded creator.
            creatdbyJsonObject.put("email",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("loggedemail"));
            creatdbyJsonObject.put("first_name",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.firstname));
            creatdbyJsonObject.put("home_contact",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.homecontact));
            creatdbyJsonObject.put("i_am",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.iam));
            creatdbyJsonObject.put("id",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("user_id"));
            creatdbyJsonObject.put("invite_status","");
            creatdbyJsonObject.put("is_exist","");
            creatdbyJsonObject.put("last_name",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.lastname));
            creatdbyJsonObject.put("mobile",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.mobilenumber));
            // position is read from AppInstance.outputLogin rather than SharedPrefrence, so that
            // object must already be set.
            creatdbyJsonObject.put("position",AppInstance.outputLogin.data.position);
          creatdbyJsonObject.put("name","");
            creatdbyJsonObject.put("role","");
            creatdbyJsonObject.put("version",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("version"));
            creatdbyJsonObject.put("webservice_token",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("webservice_token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String createdByJson = gson.toJson(outputLogin.data);
        try {
            JSONObject jsonObject=new JSONObject(createdByJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

                // The Final Rinse section is added last, after created_by, which keeps it at index
                // 3 as edit mode expects.
                cipTypesModel.setCreated_by(creatdbyJsonObject);
                            CipTypesModel.Sections sections4 = new CipTypesModel.Sections();

                                sections4.setRows(listFinal);
                                sections4.setSection("Final Rinse");
                                 listMilkingSection.add(sections4);
                cipTypesModel.setRows(listMilkingSection);
                            cipTypesModels.add(cipTypesModel);
                            // Gson does not write an org.json JSONObject as its JSON text, so
                            // created_by is overwritten with put after the conversion. If parsing
                            // fails, json stays empty and that empty string is what gets stored.
                            String modelJson = gson.toJson(cipTypesModel);
                String json="";
                try {
                    JSONObject jsonObject=new JSONObject(modelJson);
                    jsonObject.put("created_by",creatdbyJsonObject);
                   json = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                     // Edit overwrites the row whose timestamp it was loaded from. Blank, copy and
                     // template modes insert a new row keyed by the current time in milliseconds,
                     // with an empty cp_id and status 0. Either way the screen then closes.
                     if (getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {
                         dataBaseHelper.updateCipData(json, cipAppDataArrayList.get(Integer.parseInt(getIntent().getStringExtra("pos"))).getTimeStamp());
                         CipWashCreateNewActivity.this.finish();
                     }
                    else {
                         String timestamp=String.valueOf(System.currentTimeMillis());
                         String farm_id = AppInstance.getAppInstance().selectedFarm.farm_id;
                         String user_id = SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("user_id");
                         CipTypesModelInput input = new CipTypesModelInput();
                         input.setCp_id("");
                         input.setCreated_by(createdByJson);
                         input.setData(json);
                         input.setFarm_id(farm_id);
                         input.setLocal_db_id(timestamp);
                         input.setUser_id(user_id);
                         input.setStatus(0);
                         dataBaseHelper.insertCipData(input);
                         CipWashCreateNewActivity.this.finish();
                     }
            }
        });

        // Appends a step with no images to the section chosen in the spinner, then refreshes all
        // four lists. Only an empty field is rejected; text made only of spaces passes the check.
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                if (edtAddAnotherStep.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(CipWashCreateNewActivity.this, "Please enter another step", Toast.LENGTH_SHORT).show();
                } else {
                    if (mCIPType.equalsIgnoreCase("After Milking")) {
                        CipTypesModel.Row row = new CipTypesModel.Row();
                        row.setName(edtAddAnotherStep.getText().toString());
                        row.setImage(null);

                        // count is reset before updateList so that any NewsSection numbering
                        // restarts from 1.
                        listMilking.add(row);
                        count = 0;
                        updateList();
                                Log.e("type", mCIPType);
                    } else if (mCIPType.equalsIgnoreCase("Pre-Rinse")) {

                        CipTypesModel.Row row = new CipTypesModel.Row();
                        row.setName(edtAddAnotherStep.getText().toString());
                        row.setImage(null);
                        sectionAdapter.getItemCount();
                        listPre.add(row);
                        count = 0;
                        updateList();
                    } else if (mCIPType.equalsIgnoreCase("Wash")) {
                        CipTypesModel.Row row = new CipTypesModel.Row();
                        row.setName(edtAddAnotherStep.getText().toString());
                        row.setImage(null);
                        sectionAdapter.getItemCount();
                        listWash.add(row);
                        count = 0;
                        updateList();
                    } else if (mCIPType.equalsIgnoreCase("Final Rinse")) {
                        CipTypesModel.Row row = new CipTypesModel.Row();
                        row.setName(edtAddAnotherStep.getText().toString());
                        row.setImage(null);
                        sectionAdapter.getItemCount();
                        listFinal.add(row);
                        count = 0;
                        updateList();
                    }
                    // The field is cleared after any non-empty entry, even when mCIPType matched
                    // none of the four names.
                    edtAddAnotherStep.setText("");
                }
            }


        });

        // Opens the help dialog for the CIP topic.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                bundle.putString("HelpId", Constants.HelpId.CIP);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        // Starts MainActivity with NEW_TASK and CLEAR_TASK, which removes this screen and the rest
        // of the task; unsaved changes are lost.
        imageViewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                Intent intent = new Intent(CipWashCreateNewActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Shows a small menu dialog with logout, profile and dashboard choices.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(CipWashCreateNewActivity.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.log_out);
                TextView logout = (TextView) dialog.findViewById(R.id.textViewlogout);
                TextView profile = (TextView) dialog.findViewById(R.id.textViewProfile);
                logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utilObj.logOut(CipWashCreateNewActivity.this);
                    }
                });
                profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CipWashCreateNewActivity.this, ProfileDetails.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                // The dashboard entry clears the task in the same way as the dashboard icon.
                final TextView textView13 = (TextView) dialog.findViewById(R.id.textView13);
                textView13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CipWashCreateNewActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Decodes the image behind a content URI string. It throws FileNotFoundException when the
     * resolver cannot open the URI, and BitmapFactory returns null when the data is not an image.
     */
    public final static Bitmap getBitmapFromUri(Context context, String uri) throws FileNotFoundException {
        return BitmapFactory.decodeStream(context.getContentResolver()
                .openInputStream(Uri.parse(uri)));
    }

    /**
     * Handles the crop screen's result, ignoring other request codes. The cropped image is
     * re-encoded as JPEG at quality 90 and written to a dairy folder on external storage, named by
     * the current time in milliseconds plus ".jpg". That filename is then appended to the chosen
     * step's image list, and every list is refreshed.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            Log.e("ss", "aa");
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                Log.e("ss", "" + resultUri);

                Bitmap bitmap = null;
                try {
                    bitmap = getBitmapFromUri(this, String.valueOf(resultUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                String dbUrl = System.currentTimeMillis() + ".jpg";
                // createNewFile needs the dairy folder to exist already; a failed write is only
                // logged.
                File filed = new File(Environment.getExternalStorageDirectory() + File.separator + "dairy" + File.separator, dbUrl); // the File to save to
                try {
                    filed.createNewFile();
                    FileOutputStream fos = new FileOutputStream(filed); // save
                    fos.write(bytes.toByteArray());
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.e("type", mCIPTypeImages);
                // The step is found from mCIPTypeImages and selectedImagePos. Existing names are
                // copied into a new list instead of appending in place, because every row from one
                // getSampleData call shares a single image list, so an in-place add would show the
                // picture on all of them. Rows added with the button have a null list, hence the
                // check.
                if (mCIPTypeImages.equalsIgnoreCase("After Milking")) {
                    mAfterMilkingDataTemp = new ArrayList<>();
                    imagesNames = new ArrayList<>();


                    if (listMilking.get(selectedImagePos).getImage() != null) {
                        mAfterMilkingDataTemp.addAll(listMilking.get(selectedImagePos).getImage());
                    }

                    CipTypesModel.Images images = new CipTypesModel.Images();
                    images.setFilename(dbUrl);
                    mAfterMilkingDataTemp.add(dbUrl);
                    listMilking.get(selectedImagePos).setImage(mAfterMilkingDataTemp);

                    count = 0;
                    sectionAdapter.notifyDataSetChanged();
                    updateList();
                } else if (mCIPTypeImages.equalsIgnoreCase("Pre-Rinse")) {
                    mAfterMilkingDataTemp = new ArrayList<>();

                    if (listPre.get(selectedImagePos).getImage() != null) {
                        mAfterMilkingDataTemp.addAll(listPre.get(selectedImagePos).getImage());
                    }

                    CipTypesModel.Images images = new CipTypesModel.Images();
                    images.setFilename(dbUrl);
                    mAfterMilkingDataTemp.add(dbUrl);
                    listPre.get(selectedImagePos).setImage(mAfterMilkingDataTemp);

                    count = 0;
                    sectionAdapter.notifyDataSetChanged();
                    updateList();
                } else if (mCIPTypeImages.equalsIgnoreCase("Wash")) {
                    mAfterMilkingDataTemp = new ArrayList<>();

                    if (listWash.get(selectedImagePos).getImage() != null) {
                        mAfterMilkingDataTemp.addAll(listWash.get(selectedImagePos).getImage());
                    }

                    CipTypesModel.Images images = new CipTypesModel.Images();
                    images.setFilename(dbUrl);
                    mAfterMilkingDataTemp.add(dbUrl);
                    listWash.get(selectedImagePos).setImage(mAfterMilkingDataTemp);

                    count = 0;
                    sectionAdapter.notifyDataSetChanged();
                    updateList();
                } else if (mCIPTypeImages.equalsIgnoreCase("Final Rinse")) {
                    mAfterMilkingDataTemp = new ArrayList<>();

                    if (listFinal.get(selectedImagePos).getImage() != null) {
                        mAfterMilkingDataTemp.addAll(listFinal.get(selectedImagePos).getImage());
                    }

                    CipTypesModel.Images images = new CipTypesModel.Images();
                    images.setFilename(dbUrl);
                    mAfterMilkingDataTemp.add(dbUrl);
                    listFinal.get(selectedImagePos).setImage(mAfterMilkingDataTemp);

                    count = 0;
                    sectionAdapter.notifyDataSetChanged();
                    updateList();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Section type for sectionAdapter. The topic picks a title and template rows, and the binders
     * draw numbered steps with image strips and upload, delete and drag controls. The section's
     * rows and the static list for its topic are the same object, so changes made here appear when
     * Save reads the static lists.
     */
    private class NewsSection extends StatelessSection {

        /**
         * Topic codes accepted by the constructor; any other value leaves title and list unset.
         */
        static final int AfterMilking = 0;
        static final int PreRinse = 1;
        static final int WASH = 2;
        static final int FinalRinse = 3;

        String title;
        List<CipTypesModel.Row> list;
        int topic;
        String tag;

        NewsSection(String tag, int topic) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.row_cip_adapter)
                    .headerResourceId(R.layout.section_ex2_header)
                    .footerResourceId(R.layout.section_ex2_footer)
                    .build());

            this.topic = topic;

            // Building a section replaces the static list for its topic with fresh template rows.
            // AfterMilking must be built first, because only that case creates listMilkingSection.
            // The other cases append to it, and FinalRinse completes the model and adds it to
            // cipTypesModels.
            switch (topic) {
                case AfterMilking:
                    title = "After Milking";
                    TAGMilking = tag;
                    list = getSampleData(afterMilkingArray);
                    listMilking = list;
                    listMilkingSection = new ArrayList<>();
                    CipTypesModel.Sections sections = new CipTypesModel.Sections();
                    sections.setSection("After Milking");
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    Log.e("Converted section =>", "" + gson.toJson(sections));
                    sectionAdapter.setUserList(list);
                    sections.setRows(listMilking);
                    listMilkingSection.add(sections);
                    String json = gson.toJson(cipTypesModels).replace("{", "[").replace("}", "]");
                    Log.e("11111=>", "" + json);
                    break;
                case PreRinse:
                    title = "Pre Rinse";
                    TAGPre = tag;
                    list = getSampleData(preRinse);
                    listPre = list;
                    cipTypesModel = new CipTypesModel();
                    CipTypesModel.Sections sections1 = new CipTypesModel.Sections();
                    sections1.setRows(listPre);
                    sections1.setSection("Pre Rinse");
                    sectionAdapter.setUserList(list);
                    listMilkingSection.add(sections1);
                    break;
                case WASH:
                    title = "Wash";
                    TAGWash = tag;
                    list = getSampleData(wash);
                    listWash = list;
                    cipTypesModel = new CipTypesModel();
                    CipTypesModel.Sections sections2 = new CipTypesModel.Sections();
                    sections2.setRows(listWash);
                    sections2.setSection("Wash");
                    sectionAdapter.setUserList(list);
                    listMilkingSection.add(sections2);
                    break;
                case FinalRinse:
                    title = "Final Rinse";
                    TAGFinal = tag;
                    list = getSampleData(finalRinse);
                    listFinal = list;
                    cipTypesModel = new CipTypesModel();
                    CipTypesModel.Sections sections3 = new CipTypesModel.Sections();
                    sections3.setRows(listFinal);
                    sections3.setSection("Final Rinse");
                    sectionAdapter.setUserList(list);
                    listMilkingSection.add(sections3);
                    cipTypesModel.setRows(listMilkingSection);
                    cipTypesModels.add(cipTypesModel);
                    break;
                default:
                    break;
            }
        }

        /**
         * Row count of this section, from the list chosen at construction.
         */
        @Override
        public int getContentItemsTotal() {
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final String item = list.get(position).getName();

            count++;
            itemHolder.txtview_data.setText(count + ". " + item);

            // The horizontal image strip is set up only when the row has an image list. Rows added
            // with the button have none until their first image.
            if (list.get(position).getImage()!= null){
                itemHolder.horizontal_recycler_view.setHasFixedSize(true);
                AfterMilkingHorizontalAdapter mAdapter = new AfterMilkingHorizontalAdapter(list.get(position).getImage(), CipWashCreateNewActivity.this,enableDisableStatus);
                itemHolder.horizontal_recycler_view.setLayoutManager(new LinearLayoutManager(CipWashCreateNewActivity.this, LinearLayoutManager.HORIZONTAL, false));
                itemHolder.horizontal_recycler_view.setAdapter(mAdapter);
            }
            if (title.equalsIgnoreCase("After Milking")) {
                itemHolder.rootView.setVisibility(View.VISIBLE);
            }

            // In read-only mode the upload icon does nothing. Otherwise it records the row index,
            // sets mCIPType to this section's title and opens the crop screen with a square crop;
            // onActivityResult reads selectedImagePos when the result comes back.
            itemHolder.upload_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enableDisableStatus.equalsIgnoreCase("disable")) {
                        itemHolder.getAdapterPosition();
                        selectedImagePos = position;
                        mCIPType=title;
                        CropImage.activity()
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .setAspectRatio(1, 1)
                                .start(CipWashCreateNewActivity.this);
                    }
                }
            });


            // Delete asks for confirmation through AskOption, and is ignored in read-only mode.
            itemHolder.textViewDeleteCip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!enableDisableStatus.equalsIgnoreCase("disable")) {
                        AskOption(list, position).show();
                    }
                }
            });

            // Pressing the handle records the position and starts a drag through the touchHelper
            // field. Lifting it resets count and refreshes sectionAdapter. Returning false leaves
            // the event to the view.
            itemHolder.drag_icon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!enableDisableStatus.equalsIgnoreCase("disable")) {

                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            selecteddragPos = position;
                            touchHelper.startDrag(holder);
                        }

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            count = 0;
                            Toast.makeText(CipWashCreateNewActivity.this, "up", Toast.LENGTH_SHORT).show();
                            sectionAdapter.notifyDataSetChanged();
                        }

                    }
                    return false;

                }
            });

            // Tapping the row only shows a toast with its position in the section and its text.
            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(CipWashCreateNewActivity.this, String.format("Clicked on position #%s of Section %s", sectionAdapter.getPositionInSection(itemHolder.getAdapterPosition()), item), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            headerHolder.tvTitle.setText(title);
        }

        @Override
        public RecyclerView.ViewHolder getFooterViewHolder(View view) {
            return new FooterViewHolder(view);
        }

        /**
         * Only the After Milking footer is visible. The others are set to GONE so they take up no
         * space.
         */
        @Override
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            if (title.equalsIgnoreCase("After Milking")) {
                footerHolder.rootView.setVisibility(View.VISIBLE);
                footerHolder.tvFooter.setVisibility(View.VISIBLE);

            } else {
                footerHolder.rootView.setVisibility(View.GONE);
                footerHolder.tvFooter.setVisibility(View.GONE);

            }
            footerHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(CipWashCreateNewActivity.this, String.format("Clicked on footer of Section %s", title), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Holds the section title view bound by onBindHeaderViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        HeaderViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Caches the row views that NewsSection binds. rootView is the whole row, used for tap
     * handling and visibility.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView txtview_data;
        public TextView textViewDeleteCip, header_txt;
        RecyclerView horizontal_recycler_view;
        public ImageView drag_icon, upload_icon, selected_imageview;
        private final View rootView;

        RelativeLayout main_lay;

        private List<CipTypesModel> usersList;

        ItemViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            txtview_data = itemView.findViewById(R.id.txtview_data);
            textViewDeleteCip = itemView.findViewById(R.id.textViewDeleteCip);
            main_lay = itemView.findViewById(R.id.main_lay);
            horizontal_recycler_view = itemView.findViewById(R.id.horizontal_list);
            header_txt = itemView.findViewById(R.id.header_txt);
            drag_icon = itemView.findViewById(R.id.drag_icon);
            upload_icon = itemView.findViewById(R.id.upload_icon);
            selected_imageview = itemView.findViewById(R.id.selected_imageview);
        }
    }


    /**
     * Footer views. rootView is the whole footer so that it can be hidden.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvFooter;
        private final View rootView;

        FooterViewHolder(View view) {
            super(view);

            tvFooter = (TextView) view.findViewById(R.id.tvSeeMore);
            this.rootView = view;
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }


    @Override
    public void onNoteListChanged(List<CipTypesModel> notes) {

    }

    @Override
    public void onStopDrag() {

    }

    @Override
    public void setEmptyList(boolean show) {

    }

    @Override
    public void setEmptyListTop(boolean show) {

    }

    @Override
    public void setEmptyListBottom(boolean show) {

    }

    /**
     * Turns each template string into a row, keeping array order; an empty array gives an empty
     * list. All rows get the same empty image list instance, which is why onActivityResult copies
     * it before adding.
     */
    private List<CipTypesModel.Row> getSampleData(String[] array) {
        List<CipTypesModel.Row> data = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            CipTypesModel.Row row = new CipTypesModel.Row();
            row.setName(array[i]);
            row.setImage(images);
            data.add(row);
        }
        return data;
    }

    /**
     * Builds a confirmation dialog; the caller must call show. Delete removes the row at the
     * captured position from the given list, refreshes sectionAdapter and resets count. Cancel
     * only closes the dialog.
     */
    private AlertDialog AskOption(final List<CipTypesModel.Row> sourceList, final int position) {
        return new AlertDialog.Builder(CipWashCreateNewActivity.this)
                .setTitle("Delete")
                .setMessage("Do you want to Delete")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        sourceList.remove(position);
                        sectionAdapter.notifyDataSetChanged();
                        count = 0;
                        dialog.dismiss();
                    }

                })

                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create();

    }
public void getCeatedBy(){

        JSONObject creatdbyJsonObject=new JSONObject();
    try {
       creatdbyJsonObject.put("company",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.companyname));
        creatdbyJsonObject.put("email",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("loggedemail"));
        creatdbyJsonObject.put("first_name",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.firstname));
        creatdbyJsonObject.put("home_contact",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.homecontact));
        creatdbyJsonObject.put("i_am",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.iam));
        creatdbyJsonObject.put("id",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("user_id"));
        creatdbyJsonObject.put("invite_status","");
        creatdbyJsonObject.put("is_exist","");
        creatdbyJsonObject.put("last_name",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.lastname));
        creatdbyJsonObject.put("mobile",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString(SharedPrefrence.mobilenumber));
        creatdbyJsonObject.put("position",AppInstance.outputLogin.data.position);
        creatdbyJsonObject.put("role","");
        creatdbyJsonObject.put("version",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("version"));
        creatdbyJsonObject.put("webservice_token",SharedPrefrence.getInstance(CipWashCreateNewActivity.this).getString("webservice_token"));
    } catch (JSONException e) {
        e.printStackTrace();
    }

}
    /**
     * Redraws all four step lists. Each RecyclerView must hold an AfterMilkingAdapter, which every
     * initView branch provides, or the cast throws.
     */
    public void updateList() {
        ((AfterMilkingAdapter) listViewAfterMilking.getAdapter()).notifyDataSetChanged();
        ((AfterMilkingAdapter) listViewPreRinse.getAdapter()).notifyDataSetChanged();
        ((AfterMilkingAdapter) listViewWash.getAdapter()).notifyDataSetChanged();
        ((AfterMilkingAdapter) listViewFinalRinse.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Replaces the share list that Save writes into the routine. The list is stored as given.
     */
    public void setShareData(ArrayList<UserShare> arrayListShareList) {
        this.arrayListShareList = arrayListShareList;
    }

}
