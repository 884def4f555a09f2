package com.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.AfterMilkingHorizontalAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.UserShare;
import com.app.fragments.HelpDialog;
import com.app.fragments.ShareDialogActions;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.ItemTouchHelperAdapter;
import com.app.interfaces.ItemTouchHelperViewHolder;
import com.app.interfaces.OnStartDragListener;
import com.app.model.WashProgramModel;
import com.app.model.WashProgramModelInput;
import com.app.model.WashProgramModelResponse;
import com.app.utils.Constants;
import com.app.utils.EditItemTouchHelperCallback;
import com.app.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zentelin.dairyapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Screen that builds, edits or copies a wash program wall chart and stores it as WashProgramModel
 * JSON in the dairyWashProgram table. A wall chart is a list of cycles; each cycle has a
 * description, its rinse and after-rinse settings, and the milkings of two weeks (slots "1" to
 * "16" of week1 and week2) on which it runs. The cycle form at the bottom adds a cycle, or updates
 * the one picked from the list. Cycles can be reordered by dragging, deleted, and given photos
 * through the crop screen.
 *
 * The launching intent carries "type": "blank" starts with no cycles, "edit" and "copy" load the
 * stored chart at "pos" (a decimal string indexing getWashProgramAppDataList for the selected farm
 * and user), "copy" also takes "routine_name", and any other value starts from the default cycles.
 * The views listed first are bound by the committed WashProgramCreateNewActivity_ViewBinding
 * (ButterKnife.bind), so their names and types must not change.
 */
public class WashProgramCreateNewActivity extends AppActivity implements OnStartDragListener {

    // ---- views bound by WashProgramCreateNewActivity_ViewBinding
    @BindView(R.id.main_lay)
    LinearLayout main_lay;
    @BindView(R.id.rel_cycle1)
    RelativeLayout rel_cycle1;
    @BindView(R.id.rel_cycle2)
    RelativeLayout rel_cycle2;
    @BindView(R.id.txtviewShare)
    TextView txtviewShare;
    @BindView(R.id.help)
    ImageView help;
    @BindView(R.id.chkCycleTwo1)
    CheckBox chkCycleTwo1;
    @BindView(R.id.chkCycleTwo2)
    CheckBox chkCycleTwo2;
    @BindView(R.id.chkCycleTwo3)
    CheckBox chkCycleTwo3;
    @BindView(R.id.chkCycleTwo4)
    CheckBox chkCycleTwo4;
    @BindView(R.id.chkCycleTwo5)
    CheckBox chkCycleTwo5;
    @BindView(R.id.chkCycleTwo6)
    CheckBox chkCycleTwo6;
    @BindView(R.id.chkCycleTwo7)
    CheckBox chkCycleTwo7;
    @BindView(R.id.chkCycleTwo8)
    CheckBox chkCycleTwo8;
    @BindView(R.id.chkCycleTwo9)
    CheckBox chkCycleTwo9;
    @BindView(R.id.chkCycleTwo10)
    CheckBox chkCycleTwo10;
    @BindView(R.id.chkCycleTwo11)
    CheckBox chkCycleTwo11;
    @BindView(R.id.chkCycleTwo12)
    CheckBox chkCycleTwo12;
    @BindView(R.id.chkCycleTwo13)
    CheckBox chkCycleTwo13;
    @BindView(R.id.chkCycleTwo14)
    CheckBox chkCycleTwo14;
    @BindView(R.id.chkCycleTwo15)
    CheckBox chkCycleTwo15;
    @BindView(R.id.chkCycleTwo16)
    CheckBox chkCycleTwo16;
    @BindView(R.id.chkCycleTwoAfter1)
    CheckBox chkCycleTwoAfter1;
    @BindView(R.id.chkCycleTwoAfter2)
    CheckBox chkCycleTwoAfter2;
    @BindView(R.id.chkCycleTwoAfter3)
    CheckBox chkCycleTwoAfter3;
    @BindView(R.id.chkCycleTwoAfter4)
    CheckBox chkCycleTwoAfter4;
    @BindView(R.id.chkCycleTwoAfter5)
    CheckBox chkCycleTwoAfter5;
    @BindView(R.id.chkCycleTwoAfter6)
    CheckBox chkCycleTwoAfter6;
    @BindView(R.id.chkCycleTwoAfter7)
    CheckBox chkCycleTwoAfter7;
    @BindView(R.id.chkCycleTwoAfter8)
    CheckBox chkCycleTwoAfter8;
    @BindView(R.id.chkCycleTwoAfter9)
    CheckBox chkCycleTwoAfter9;
    @BindView(R.id.chkCycleTwoAfter10)
    CheckBox chkCycleTwoAfter10;
    @BindView(R.id.chkCycleTwoAfter11)
    CheckBox chkCycleTwoAfter11;
    @BindView(R.id.chkCycleTwoAfter12)
    CheckBox chkCycleTwoAfter12;
    @BindView(R.id.chkCycleTwoAfter13)
    CheckBox chkCycleTwoAfter13;
    @BindView(R.id.chkCycleTwoAfter14)
    CheckBox chkCycleTwoAfter14;
    @BindView(R.id.chkCycleTwoAfter15)
    CheckBox chkCycleTwoAfter15;
    @BindView(R.id.chkCycleTwoAfter16)
    CheckBox chkCycleTwoAfter16;
    @BindView(R.id.description_two_edttxt)
    EditText description_two_edttxt;
    @BindView(R.id.rinse_after_mins)
    EditText rinse_after_mins;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.txtMyFarms)
    TextView txtMyFarms;
    @BindView(R.id.logout)
    ImageView logout;
    @BindView(R.id.imageViewDashboard)
    ImageView imageViewDashboard;

    /**
     * Index into cycleList of the cycle the next cropped image is attached to. Static, like the
     * twin screens, so it survives the activity being recreated while the crop screen is open.
     */
    public static int selectedImagePos;

    /**
     * Default cycles, loaded only when "type" is neither "blank", "edit" nor "copy". Every slot of
     * both weeks starts at "0" (WashProgramModel.Week defaults).
     */
    String[] defaultCycles = {"Pre-Rinse", "Wash", "Sanitise", "Final Rinse"};

    Toolbar toolbar;
    EditText edtRoutineName;
    EditText rinse_litre, rinse_temp, rinse_drop_temp, rinse_mins, rinse_value, rinse_qwantity;
    EditText rinse_after_litre, rinse_after_temp, rinse_after_drop_temp, rinse_after_value, rinse_after_qwantity;
    EditText edtPrior;
    private TextView button_add, textViewSave, textViewNoCycle, txtCycleEditorTitle;
    RecyclerView listViewCycles;
    CheckBox[] week1Boxes, week2Boxes;

    private DataBaseHelper dataBaseHelper;
    private SQLiteDatabase sb;
    Utility utilObj;
    ArrayList<WashProgramModelResponse> washProgramDataList;
    ArrayList<UserShare> arrayListShareList = new ArrayList<>();
    /** "disable" when an edited chart belongs to another user: the screen is then read-only. */
    String enableDisableStatus = "";
    /** local_db_id of the stored chart in edit mode, else null (save inserts a new row). */
    String editLocalDbId;

    List<WashProgramModel.Row> cycleList;
    /**
     * Photos of each cycle (bare file names under <external>/dairy, or URLs once synced), keyed
     * by the Row object itself so they follow it when the list is reordered. WashProgramModel.Row
     * has no image field, so they are written into each row's "image" array after serializing.
     */
    Map<WashProgramModel.Row, List<String>> cycleImages = new IdentityHashMap<>();
    /** The cycle loaded into the form for changing, or null when the form adds a new cycle. */
    WashProgramModel.Row editingRow;
    CycleAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_program_create_new);
        // The binding looks the views up in the window's decor view, so the content view must be
        // set first.
        ButterKnife.bind(this);
        dataBaseHelper = new DataBaseHelper(WashProgramCreateNewActivity.this);
        initView();
        click();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar shows the up arrow; it leaves without saving, like the back key.
        finish();
        return true;
    }

    //for close soft kEYBOARD WHEM PRESS OUTSIDE LAYOUT
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    //for close soft kEYBOARD WHEM PRESS OUTSIDE LAYOUT
    public void setupUI(View view) {
        // Every view except an EditText hides the keyboard when touched. Returning false leaves the
        // touch to the view's own handling.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(WashProgramCreateNewActivity.this);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setupUI(main_lay);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        edtRoutineName = (EditText) findViewById(R.id.edtRoutineName);
        if (getIntent().hasExtra("routine_name")) {
            edtRoutineName.setText(getIntent().getStringExtra("routine_name"));
        }
        button_add = (TextView) findViewById(R.id.button_add);
        textViewSave = (TextView) findViewById(R.id.textViewSave);
        textViewNoCycle = (TextView) findViewById(R.id.textViewNoCycle);
        txtCycleEditorTitle = (TextView) findViewById(R.id.txtCycleEditorTitle);
        listViewCycles = (RecyclerView) findViewById(R.id.listViewCycles);
        rinse_litre = (EditText) findViewById(R.id.rinse_litre);
        rinse_temp = (EditText) findViewById(R.id.rinse_temp);
        rinse_drop_temp = (EditText) findViewById(R.id.rinse_drop_temp);
        rinse_mins = (EditText) findViewById(R.id.rinse_mins);
        rinse_value = (EditText) findViewById(R.id.rinse_value);
        rinse_qwantity = (EditText) findViewById(R.id.rinse_qwantity);
        rinse_after_litre = (EditText) findViewById(R.id.rinse_after_litre);
        rinse_after_temp = (EditText) findViewById(R.id.rinse_after_temp);
        rinse_after_drop_temp = (EditText) findViewById(R.id.rinse_after_drop_temp);
        rinse_after_value = (EditText) findViewById(R.id.rinse_after_value);
        rinse_after_qwantity = (EditText) findViewById(R.id.rinse_after_qwantity);
        edtPrior = (EditText) findViewById(R.id.edtPrior);

        // Box i-1 holds slot "i" of its week.
        week1Boxes = new CheckBox[]{chkCycleTwo1, chkCycleTwo2, chkCycleTwo3, chkCycleTwo4, chkCycleTwo5,
                chkCycleTwo6, chkCycleTwo7, chkCycleTwo8, chkCycleTwo9, chkCycleTwo10, chkCycleTwo11,
                chkCycleTwo12, chkCycleTwo13, chkCycleTwo14, chkCycleTwo15, chkCycleTwo16};
        week2Boxes = new CheckBox[]{chkCycleTwoAfter1, chkCycleTwoAfter2, chkCycleTwoAfter3, chkCycleTwoAfter4,
                chkCycleTwoAfter5, chkCycleTwoAfter6, chkCycleTwoAfter7, chkCycleTwoAfter8, chkCycleTwoAfter9,
                chkCycleTwoAfter10, chkCycleTwoAfter11, chkCycleTwoAfter12, chkCycleTwoAfter13,
                chkCycleTwoAfter14, chkCycleTwoAfter15, chkCycleTwoAfter16};

        //toolbar content
        utilObj = new Utility(this);
        // selectedFarm must be set before this screen opens.
        txtMyFarms.setText(AppInstance.getAppInstance().selectedFarm.farm_name);

        String type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "default";
        }
        if (type.equalsIgnoreCase("blank")) {
            txtDate.setText(Utility.getCurrentDate());
            cycleList = new ArrayList<>();
        } else if (type.equalsIgnoreCase("edit") || type.equalsIgnoreCase("copy")) {
            String id = SharedPrefrence.getInstance(this).getString("user_id");
            sb = dataBaseHelper.getWritableDatabase();
            washProgramDataList = dataBaseHelper.getWashProgramAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, id);
            // "pos" is the list adapter's position, in the same order as this query returns.
            WashProgramModelResponse stored = washProgramDataList.get(Integer.parseInt(getIntent().getStringExtra("pos")));
            String dataString = stored.getData();
            Gson gson = new GsonBuilder().create();
            WashProgramModel washProgramModel = gson.fromJson(dataString, WashProgramModel.class);
            cycleList = new ArrayList<>();
            if (washProgramModel != null && washProgramModel.getRows() != null) {
                cycleList.addAll(washProgramModel.getRows());
            }
            for (WashProgramModel.Row row : cycleList) {
                // A chart from elsewhere may leave parts out; the form expects them set.
                if (row.getWeek() == null) {
                    row.setWeek(new WashProgramModel.Week());
                }
                if (row.getWeek2() == null) {
                    row.setWeek2(new WashProgramModel.Week());
                }
                if (row.getDescription() == null) {
                    row.setDescription("");
                }
            }
            readImages(dataString);

            if (type.equalsIgnoreCase("edit")) {
                editLocalDbId = stored.getTimeStamp();
                if (washProgramModel != null) {
                    edtRoutineName.setText(washProgramModel.getRoutine_name());
                    // Keeps the people the chart was already shared with, so a save does not
                    // drop them.
                    if (washProgramModel.getShare_pdf_invite_users() != null) {
                        arrayListShareList = new ArrayList<>(washProgramModel.getShare_pdf_invite_users());
                    }
                }
                txtDate.setText(Utility.timeStampToDate(stored.getTimeStamp()));
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    JSONObject createdBy = new JSONObject(jsonObject.getString("created_by"));
                    Log.e("email", createdBy.getString("email"));
                    // only the creator of the chart may change it
                    if (createdBy.getString("email").equalsIgnoreCase(SharedPrefrence.getInstance(this).getString("loggedemail"))) {
                        enableDisableStatus = "";
                    } else {
                        enableDisableStatus = "disable";
                    }
                } catch (JSONException e) {
                    // Without a readable created_by the chart stays editable.
                    e.printStackTrace();
                }
            } else {
                edtRoutineName.setText(getIntent().getStringExtra("routine_name"));
                txtDate.setText(Utility.getCurrentDate());
            }
        } else {
            txtDate.setText(Utility.getCurrentDate());
            cycleList = getSampleData(defaultCycles);
        }

        if (enableDisableStatus.equalsIgnoreCase("disable")) {
            setReadOnly();
        }

        listViewCycles.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CycleAdapter();
        ItemTouchHelper.Callback callback = new EditItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(listViewCycles);
        listViewCycles.setAdapter(mAdapter);
        // The list sits inside the screen's ScrollView.
        ViewCompat.setNestedScrollingEnabled(listViewCycles, false);
        clearEditor();
        updateList();
    }

    /**
     * A chart created by someone else can be looked at (tapping a cycle shows it in the form) but
     * not changed; the save button only leaves the screen.
     */
    private void setReadOnly() {
        edtRoutineName.setEnabled(false);
        description_two_edttxt.setEnabled(false);
        button_add.setEnabled(false);
        button_add.setVisibility(View.GONE);
        txtviewShare.setEnabled(false);
        edtPrior.setEnabled(false);
        EditText[] edits = {rinse_litre, rinse_temp, rinse_drop_temp, rinse_mins, rinse_value, rinse_qwantity,
                rinse_after_litre, rinse_after_temp, rinse_after_drop_temp, rinse_after_mins, rinse_after_value,
                rinse_after_qwantity};
        for (EditText editText : edits) {
            editText.setEnabled(false);
        }
        for (int i = 0; i < 16; i++) {
            week1Boxes[i].setEnabled(false);
            week2Boxes[i].setEnabled(false);
        }
        txtCycleEditorTitle.setText("Cycle");
        textViewSave.setText("Exit");
    }

    //-----button click
    public void click() {
        txtviewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back through setShareData.
                ShareDialogActions recommendationDialog = new ShareDialogActions();
                Bundle bundle = new Bundle();
                bundle.putInt("RecommendationType", 5);
                recommendationDialog.setArguments(bundle);
                recommendationDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (description_two_edttxt.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(WashProgramCreateNewActivity.this, "Please enter cycle description", Toast.LENGTH_SHORT).show();
                } else {
                    if (editingRow != null && cycleList.contains(editingRow)) {
                        readEditor(editingRow);
                    } else {
                        WashProgramModel.Row row = new WashProgramModel.Row();
                        readEditor(row);
                        // New cycles always go to the end of the list.
                        cycleList.add(row);
                    }
                    clearEditor();
                    updateList();
                }
            }
        });

        textViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (enableDisableStatus.equalsIgnoreCase("disable")) {
                    // Someone else's chart: "Exit" leaves it as it is.
                    finish();
                    return;
                }
                saveAndExit();
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDialog recommendationDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                bundle.putString("HelpId", Constants.HelpId.WASHPROGRAM);
                recommendationDialog.setArguments(bundle);
                recommendationDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        imageViewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                Intent intent = new Intent(WashProgramCreateNewActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK leaves the dashboard as the only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(WashProgramCreateNewActivity.this);
                // requestFeature must run before setContentView.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.log_out);
                TextView txtViewLogout = (TextView) dialog.findViewById(R.id.textViewlogout);
                TextView txtViewProfile = (TextView) dialog.findViewById(R.id.textViewProfile);
                TextView dashboard = (TextView) dialog.findViewById(R.id.textView13);

                txtViewLogout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utilObj.logOut(WashProgramCreateNewActivity.this);
                    }
                });

                txtViewProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(WashProgramCreateNewActivity.this, ProfileDetails.class);
                        startActivity(i);
                        dialog.dismiss();
                    }
                });

                dashboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WashProgramCreateNewActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Builds the chart JSON and stores it: edit updates the loaded row, every other mode inserts a
     * new row with cp_id "" and status 0 (local only until the list screen syncs it).
     */
    private void saveAndExit() {
        Gson gson = new GsonBuilder().create();
        WashProgramModel washProgramModel = new WashProgramModel();
        washProgramModel.setRoutine_name(edtRoutineName.getText().toString());
        washProgramModel.setShare_pdf_invite_users(arrayListShareList);
        washProgramModel.setRows(cycleList);
        // created_by is left out of the Gson pass (Gson does not write an org.json JSONObject as
        // plain JSON) and put in with org.json below. Its email is what the sync's owner check
        // compares with "loggedemail".
        JSONObject createdBy = getCreatedBy();
        String newData = "";
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(washProgramModel));
            jsonObject.put("created_by", createdBy);
            putImages(jsonObject);
            newData = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (editLocalDbId != null) {
            dataBaseHelper.updateWashProgramData(newData, editLocalDbId);
        } else {
            // The millisecond clock at save time, a 13-digit string, is the local record id.
            String localDBId = String.valueOf(System.currentTimeMillis());
            WashProgramModelInput washProgramModelInput = new WashProgramModelInput();
            washProgramModelInput.setCp_id("");
            washProgramModelInput.setCreated_by(createdBy.toString());
            washProgramModelInput.setData(newData);
            washProgramModelInput.setFarm_id(AppInstance.getAppInstance().selectedFarm.farm_id);
            washProgramModelInput.setLocal_db_id(localDBId);
            washProgramModelInput.setUser_id(SharedPrefrence.getInstance(WashProgramCreateNewActivity.this).getString("user_id"));
            washProgramModelInput.setStatus(0);
            dataBaseHelper.insertWashProgramData(washProgramModelInput);
        }
        finish();
    }

    public JSONObject getCreatedBy() {
        SharedPrefrence pref = SharedPrefrence.getInstance(WashProgramCreateNewActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            String position = null;
            if (AppInstance.outputLogin != null && AppInstance.outputLogin.data != null) {
                position = AppInstance.outputLogin.data.position;
            }
            if (position == null) {
                position = pref.getString(SharedPrefrence.position);
            }
            jsonObject.put("company", pref.getString(SharedPrefrence.companyname));
            jsonObject.put("email", pref.getString("loggedemail"));
            jsonObject.put("first_name", pref.getString(SharedPrefrence.firstname));
            jsonObject.put("home_contact", pref.getString(SharedPrefrence.homecontact));
            jsonObject.put("i_am", pref.getString(SharedPrefrence.iam));
            jsonObject.put("id", pref.getString("user_id"));
            jsonObject.put("invite_status", "");
            jsonObject.put("is_exist", "");
            jsonObject.put("last_name", pref.getString(SharedPrefrence.lastname));
            jsonObject.put("mobile", pref.getString(SharedPrefrence.mobilenumber));
            jsonObject.put("position", position);
            jsonObject.put("name", "");
            jsonObject.put("role", "");
            jsonObject.put("version", pref.getString("version"));
            jsonObject.put("webservice_token", pref.getString("webservice_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Writes each cycle's photos as an "image" array on its row (the shape the list screen's sync
     * reads to upload them). Rows without photos get no "image" key.
     */
    private void putImages(JSONObject chart) throws JSONException {
        JSONArray rows = chart.optJSONArray("rows");
        if (rows == null) {
            return;
        }
        for (int i = 0; i < rows.length() && i < cycleList.size(); i++) {
            List<String> images = cycleImages.get(cycleList.get(i));
            if (images != null && images.size() > 0) {
                JSONArray imageArray = new JSONArray();
                for (String image : images) {
                    imageArray.put(image);
                }
                rows.getJSONObject(i).put("image", imageArray);
            }
        }
    }

    /**
     * Reads the "image" array of each stored row into cycleImages. Rows are matched by index with
     * cycleList, which was filled from the same rows in the same order.
     */
    private void readImages(String dataString) {
        try {
            JSONArray rows = new JSONObject(dataString).optJSONArray("rows");
            if (rows == null) {
                return;
            }
            for (int i = 0; i < rows.length() && i < cycleList.size(); i++) {
                JSONArray imageArray = rows.getJSONObject(i).optJSONArray("image");
                if (imageArray != null) {
                    List<String> images = new ArrayList<>();
                    for (int j = 0; j < imageArray.length(); j++) {
                        if (!imageArray.isNull(j)) {
                            images.add(imageArray.getString(j));
                        }
                    }
                    cycleImages.put(cycleList.get(i), images);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one empty cycle per description, in array order.
     */
    private List<WashProgramModel.Row> getSampleData(String[] descriptions) {
        List<WashProgramModel.Row> rows = new ArrayList<>();
        for (int i = 0; i < descriptions.length; ++i) {
            WashProgramModel.Row row = new WashProgramModel.Row();
            row.setDescription(descriptions[i]);
            rows.add(row);
        }
        return rows;
    }

    // ---- cycle form

    /** Copies the form into the row; empty fields are stored as "", week boxes as "1"/"0". */
    private void readEditor(WashProgramModel.Row row) {
        row.setDescription(description_two_edttxt.getText().toString().trim());
        row.setRinse_litre(rinse_litre.getText().toString());
        row.setRinse_temp(rinse_temp.getText().toString());
        row.setRinse_drop_temp(rinse_drop_temp.getText().toString());
        row.setRinse_mins(rinse_mins.getText().toString());
        row.setRinse_value(rinse_value.getText().toString());
        row.setRinse_qwantity(rinse_qwantity.getText().toString());
        row.setRinse_after_litre(rinse_after_litre.getText().toString());
        row.setRinse_after_temp(rinse_after_temp.getText().toString());
        row.setRinse_after_drop_temp(rinse_after_drop_temp.getText().toString());
        row.setRinse_after_mins(rinse_after_mins.getText().toString());
        row.setRinse_after_value(rinse_after_value.getText().toString());
        row.setRinse_after_qwantity(rinse_after_qwantity.getText().toString());
        row.setPrior(edtPrior.getText().toString());
        WashProgramModel.Week week1 = row.getWeek() != null ? row.getWeek() : new WashProgramModel.Week();
        WashProgramModel.Week week2 = row.getWeek2() != null ? row.getWeek2() : new WashProgramModel.Week();
        for (int i = 1; i <= 16; i++) {
            setWeekValue(week1, i, week1Boxes[i - 1].isChecked() ? "1" : "0");
            setWeekValue(week2, i, week2Boxes[i - 1].isChecked() ? "1" : "0");
        }
        row.setWeek(week1);
        row.setWeek2(week2);
    }

    /** Shows the row in the form. */
    private void fillEditor(WashProgramModel.Row row) {
        description_two_edttxt.setText(nonNull(row.getDescription()));
        rinse_litre.setText(nonNull(row.getRinse_litre()));
        rinse_temp.setText(nonNull(row.getRinse_temp()));
        rinse_drop_temp.setText(nonNull(row.getRinse_drop_temp()));
        rinse_mins.setText(nonNull(row.getRinse_mins()));
        rinse_value.setText(nonNull(row.getRinse_value()));
        rinse_qwantity.setText(nonNull(row.getRinse_qwantity()));
        rinse_after_litre.setText(nonNull(row.getRinse_after_litre()));
        rinse_after_temp.setText(nonNull(row.getRinse_after_temp()));
        rinse_after_drop_temp.setText(nonNull(row.getRinse_after_drop_temp()));
        rinse_after_mins.setText(nonNull(row.getRinse_after_mins()));
        rinse_after_value.setText(nonNull(row.getRinse_after_value()));
        rinse_after_qwantity.setText(nonNull(row.getRinse_after_qwantity()));
        edtPrior.setText(nonNull(row.getPrior()));
        for (int i = 1; i <= 16; i++) {
            week1Boxes[i - 1].setChecked(isSlotOn(getWeekValue(row.getWeek(), i)));
            week2Boxes[i - 1].setChecked(isSlotOn(getWeekValue(row.getWeek2(), i)));
        }
    }

    /** Loads a listed cycle into the form; the add button then changes that cycle. */
    private void editCycle(int position) {
        if (position < 0 || position >= cycleList.size()) {
            return;
        }
        editingRow = cycleList.get(position);
        fillEditor(editingRow);
        if (!enableDisableStatus.equalsIgnoreCase("disable")) {
            txtCycleEditorTitle.setText("Change cycle " + (position + 1));
            button_add.setText("Update cycle");
        } else {
            txtCycleEditorTitle.setText("Cycle " + (position + 1));
        }
        description_two_edttxt.requestFocus();
    }

    /** Empties the form and returns it to adding a new cycle. */
    private void clearEditor() {
        editingRow = null;
        fillEditor(new WashProgramModel.Row());
        if (!enableDisableStatus.equalsIgnoreCase("disable")) {
            txtCycleEditorTitle.setText("Add a cycle");
            button_add.setText("Add cycle");
        } else {
            txtCycleEditorTitle.setText("Cycle");
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /** A slot is on when it holds "1" (what this screen writes) or "true". */
    private static boolean isSlotOn(String value) {
        return value != null && (value.trim().equals("1") || value.trim().equalsIgnoreCase("true"));
    }

    /** Slot "slot" (1..16) of the week; the Week getters are named by key. */
    static String getWeekValue(WashProgramModel.Week week, int slot) {
        if (week == null) {
            return "0";
        }
        switch (slot) {
            case 1: return week.get1();
            case 2: return week.get2();
            case 3: return week.get3();
            case 4: return week.get4();
            case 5: return week.get5();
            case 6: return week.get6();
            case 7: return week.get7();
            case 8: return week.get8();
            case 9: return week.get9();
            case 10: return week.get10();
            case 11: return week.get11();
            case 12: return week.get12();
            case 13: return week.get13();
            case 14: return week.get14();
            case 15: return week.get15();
            case 16: return week.get16();
            default: return "0";
        }
    }

    static void setWeekValue(WashProgramModel.Week week, int slot, String value) {
        switch (slot) {
            case 1: week.set1(value); break;
            case 2: week.set2(value); break;
            case 3: week.set3(value); break;
            case 4: week.set4(value); break;
            case 5: week.set5(value); break;
            case 6: week.set6(value); break;
            case 7: week.set7(value); break;
            case 8: week.set8(value); break;
            case 9: week.set9(value); break;
            case 10: week.set10(value); break;
            case 11: week.set11(value); break;
            case 12: week.set12(value); break;
            case 13: week.set13(value); break;
            case 14: week.set14(value); break;
            case 15: week.set15(value); break;
            case 16: week.set16(value); break;
            default: break;
        }
    }

    /** One line for the list: rinse settings, after-rinse settings and the ticked slots. */
    private String describeCycle(WashProgramModel.Row row) {
        StringBuilder text = new StringBuilder();
        String rinse = describeRinse(row.getRinse_litre(), row.getRinse_temp(), row.getRinse_drop_temp(),
                row.getRinse_mins(), row.getRinse_value(), row.getRinse_qwantity());
        if (rinse.length() > 0) {
            text.append("Rinse: ").append(rinse);
        }
        String after = describeRinse(row.getRinse_after_litre(), row.getRinse_after_temp(), row.getRinse_after_drop_temp(),
                row.getRinse_after_mins(), row.getRinse_after_value(), row.getRinse_after_qwantity());
        if (after.length() > 0) {
            appendLine(text, "Rinse after: " + after);
        }
        if (!isEmpty(row.getPrior())) {
            appendLine(text, "Prior: " + row.getPrior());
        }
        appendLine(text, "Week 1: " + describeWeek(row.getWeek()));
        appendLine(text, "Week 2: " + describeWeek(row.getWeek2()));
        return text.toString();
    }

    private static String describeRinse(String litre, String temp, String dropTemp, String mins, String value, String quantity) {
        List<String> parts = new ArrayList<>();
        if (!isEmpty(litre)) parts.add(litre + " L");
        if (!isEmpty(temp)) parts.add(temp + " \u00b0C");
        if (!isEmpty(dropTemp)) parts.add("drop " + dropTemp + " \u00b0C");
        if (!isEmpty(mins)) parts.add(mins + " min");
        if (!isEmpty(value)) parts.add(value);
        if (!isEmpty(quantity)) parts.add("qty " + quantity);
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (text.length() > 0) text.append(", ");
            text.append(part);
        }
        return text.toString();
    }

    private static String describeWeek(WashProgramModel.Week week) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 16; i++) {
            if (isSlotOn(getWeekValue(week, i))) {
                if (text.length() > 0) text.append(", ");
                text.append(i);
            }
        }
        return text.length() > 0 ? text.toString() : "-";
    }

    private static void appendLine(StringBuilder text, String line) {
        if (text.length() > 0) text.append("\n");
        text.append(line);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    public void updateList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        textViewNoCycle.setVisibility(cycleList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Throws FileNotFoundException when the URI cannot be opened. Returns null when the stream
     * cannot be decoded as an image.
     */
    public static final Bitmap getBitmapFromUri(Context context, String uri) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //for selected image capture
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            return;
        }
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        if (resultCode == Activity.RESULT_OK && result != null) {
            Uri resultUri = result.getUri();
            Bitmap bitmap = null;
            try {
                bitmap = getBitmapFromUri(WashProgramCreateNewActivity.this, String.valueOf(resultUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                Toast.makeText(this, "Could not read the image", Toast.LENGTH_SHORT).show();
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Re-encoded as JPEG at quality 90 whatever its original format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            // Only the bare name "<millis>.jpg" is stored on the cycle; the thumbnails and the
            // upload look for it under <external>/dairy.
            String imagePath = System.currentTimeMillis() + ".jpg";
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "dairy");
            folder.mkdirs();
            File f = new File(folder, imagePath);
            try {
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectedImagePos >= 0 && selectedImagePos < cycleList.size()) {
                WashProgramModel.Row row = cycleList.get(selectedImagePos);
                List<String> images = cycleImages.get(row);
                if (images == null) {
                    images = new ArrayList<>();
                    cycleImages.put(row, images);
                }
                images.add(imagePath);
                updateList();
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE && result != null) {
            Exception error = result.getError();
            Log.e("crop", "" + error);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onStopDrag() {
        // Rebinds every row once a drag ends so that the numbers follow the new order.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * pos must still index cycleList when the user confirms, because the removal happens only on
     * the positive button.
     */
    private AlertDialog AskOption(final int pos) {
        return new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to Delete")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        removeCycle(pos);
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

    private void removeCycle(int pos) {
        if (pos < 0 || pos >= cycleList.size()) {
            return;
        }
        WashProgramModel.Row removed = cycleList.remove(pos);
        cycleImages.remove(removed);
        if (removed == editingRow) {
            clearEditor();
        }
        updateList();
    }

    /**
     * The result of the share dialog (RecommendationType 5). The list is kept as is and stored
     * with the chart on the next save.
     */
    public void setShareData(ArrayList<UserShare> shareList) {
        arrayListShareList = shareList;
    }

    /**
     * The cycles of the chart. Rows are numbered by position; the handle drags a row, the camera
     * adds a photo, Delete asks first, and a tap shows the cycle in the form. Positions are read
     * from the holder when an event happens, so they stay right after a drag.
     */
    class CycleAdapter extends RecyclerView.Adapter<CycleAdapter.CycleHolder> implements ItemTouchHelperAdapter {

        @Override
        public CycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wash_program_cycle, parent, false);
            return new CycleHolder(v);
        }

        @Override
        public void onBindViewHolder(final CycleHolder holder, int position) {
            final WashProgramModel.Row row = cycleList.get(position);
            holder.txtview_data.setText((position + 1) + ". " + nonNull(row.getDescription()));
            holder.txtview_details.setText(describeCycle(row));
            final boolean disabled = enableDisableStatus.equalsIgnoreCase("disable");
            holder.drag_icon.setVisibility(disabled ? View.GONE : View.VISIBLE);
            holder.upload_icon.setVisibility(disabled ? View.GONE : View.VISIBLE);
            holder.textViewDeleteCip.setVisibility(disabled ? View.GONE : View.VISIBLE);

            List<String> images = cycleImages.get(row);
            if (images != null && images.size() > 0) {
                holder.horizontal_list.setVisibility(View.VISIBLE);
                holder.horizontal_list.setLayoutManager(new LinearLayoutManager(WashProgramCreateNewActivity.this, LinearLayoutManager.HORIZONTAL, false));
                // Deleting a thumbnail removes it from this same list, so the save sees it gone.
                holder.horizontal_list.setAdapter(new AfterMilkingHorizontalAdapter(images, WashProgramCreateNewActivity.this, enableDisableStatus));
            } else {
                holder.horizontal_list.setVisibility(View.GONE);
                holder.horizontal_list.setAdapter(null);
            }

            holder.main_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editCycle(holder.getAdapterPosition());
                }
            });
            holder.txtview_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editCycle(holder.getAdapterPosition());
                }
            });
            holder.upload_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!disabled && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The crop result comes back to the activity; this says which cycle gets it.
                        selectedImagePos = holder.getAdapterPosition();
                        CropImage.activity()
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start(WashProgramCreateNewActivity.this);
                    }
                }
            });
            holder.textViewDeleteCip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!disabled && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        AskOption(holder.getAdapterPosition()).show();
                    }
                }
            });
            holder.drag_icon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!disabled) {
                        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                            onStartDrag(holder);
                        }
                        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                            onStopDrag();
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return cycleList.size();
        }

        /**
         * Moves the cycle by adjacent swaps, so the rows in between shift by one. Out-of-range
         * positions change nothing.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            if (enableDisableStatus.equalsIgnoreCase("disable")) {
                return false;
            }
            if (fromPosition < cycleList.size() && toPosition < cycleList.size()) {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(cycleList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(cycleList, i, i - 1);
                    }
                }
                notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            if (enableDisableStatus.equalsIgnoreCase("disable")) {
                notifyDataSetChanged();
                return;
            }
            removeCycle(position);
        }

        class CycleHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
            TextView txtview_data, txtview_details, textViewDeleteCip;
            ImageView drag_icon, upload_icon;
            LinearLayout main_lay;
            RecyclerView horizontal_list;

            CycleHolder(View itemView) {
                super(itemView);
                txtview_data = (TextView) itemView.findViewById(R.id.txtview_data);
                txtview_details = (TextView) itemView.findViewById(R.id.txtview_details);
                textViewDeleteCip = (TextView) itemView.findViewById(R.id.textViewDeleteCip);
                drag_icon = (ImageView) itemView.findViewById(R.id.drag_icon);
                upload_icon = (ImageView) itemView.findViewById(R.id.upload_icon);
                main_lay = (LinearLayout) itemView.findViewById(R.id.main_lay);
                horizontal_list = (RecyclerView) itemView.findViewById(R.id.horizontal_list);
            }

            @Override
            public void onItemSelected() {
                // Highlighted while picked up.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }
        }
    }
}
