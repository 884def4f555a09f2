/*
 * Builds the last step's summary screen from the shared investigation record and lets the user
 * finish it or leave it. onCreate runs initData (views, database, read-only flag, invitees parsed
 * from recommendation 4) before bindControls. It then colours the sixteen progress circles, makes
 * fifteen of them clickable and fills the step list, all from the progress counter kept in
 * AppSharedPref. Every save goes through saveRecord, which rebuilds the full record JSON from the
 * DairySingleton sections and the current share list, stores it through DataBaseHelper and then
 * mirrors status, body and recommendation 4 back into the singleton. ShareDialog calls
 * setShareData to replace the share list, and disableFlag, set once in initData, gates every path
 * that saves.
 */
package com.app.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.DairyAppData;
import com.app.dataobject.UserShare;
import com.app.fragments.HelpDialog;
import com.app.fragments.ShareDialog;
import com.app.helpers.SharedPrefrence;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Step 16 of the investigation flow. Shows which of steps 1 to 15 the open record has reached,
 * lets the user pick who receives the report (ShareDialog, RecommendationType 4, stored in
 * investigationRecommendation4.share_pdf_invite_users) and completes the investigation: the
 * record is saved with Status 2 and Last_completed_index 16, after which every step screen opens
 * it read-only. Started with no extras; the record comes from DairySingleton.
 */
public class DHICheckProgress extends AppActivity {

    /**
     * Step titles in step order (index 0 = step 1).
     */
    private static final String[] STEP_NAMES = {
            "Description of presenting problem",
            "Any changes",
            "Water details",
            "Equipment inspection",
            "Milking machine wash program",
            "Milking machine cleaning solutions",
            "CIP assessment",
            "Slug assessment",
            "Flow rate",
            "Bulk milk tank wash program",
            "Bulk milk tank cleaning solutions",
            "Complete investigation",
            "Recommended actions",
            "Milking machine wash recommendation",
            "Bulk milk tank wash recommendation"};

    /**
     * Sixteen circle ids, one more than STEP_NAMES: circle 16 stands for this screen. txtScreens
     * is filled from this array by index, so both must keep the same length.
     */
    private static final int[] SCREEN_IDS = {R.id.textViewScreen1, R.id.textViewScreen2, R.id.textViewScreen3,
            R.id.textViewScreen4, R.id.textViewScreen5, R.id.textViewScreen6, R.id.textViewScreen7,
            R.id.textViewScreen8, R.id.textViewScreen9, R.id.textViewScreen10, R.id.textViewScreen11,
            R.id.textViewScreen12, R.id.textViewScreen13, R.id.textViewScreen14, R.id.textViewScreen15,
            R.id.textViewScreen16};

    private Toolbar toolbar;
    private TextView txtMyFarms, textViewSaveandExit, textViewShare, txtComplete, txtProgressStatus, txtShareUsers;
    private ImageView imgDashboard, imageViewHelp;
    /**
     * Sized 16 to match SCREEN_IDS; a longer id array would overrun it in initData.
     */
    private TextView[] txtScreens = new TextView[16];
    private LinearLayout layoutSteps;
    /**
     * The helper and its writable database are opened in initData and both are closed in
     * onDestroy.
     */
    private DataBaseHelper dataBaseHelper;
    private SQLiteDatabase writableDb;
    private DairySingleton dairySingleton;
    private Utility utility;
    /**
     * Stays false for NEW records and for anything initData cannot check; once true, the share,
     * save and complete handlers do nothing that writes.
     */
    private boolean disableFlag;
    /**
     * Entries carry only an email. They are loaded from the stored record in initData, replaced as
     * a whole by setShareData, and rewritten into recommendation 4 on each save.
     */
    ArrayList<UserShare> arrayListShareList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_check_progress);
        // Reports one screen view to the app's analytics tracker on each creation.
        MyApp application = (MyApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(DHICheckProgress.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // initData must run first: bindControls uses the views it finds and the disableFlag it
        // sets.
        initData();
        bindControls();

        // These three read the progress counter, so they show its value at creation time;
        // showProgress also needs the share list that initData loaded.
        checkProgressBarStatus();
        onClickScreenTexts();
        showProgress();
    }

    @Override
    public void initData() {
        super.initData();
        imageViewHelp = (ImageView) findViewById(R.id.help);
        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        textViewSaveandExit = (TextView) findViewById(R.id.textViewSaveandExit);
        textViewShare = (TextView) findViewById(R.id.textViewShare);
        txtComplete = (TextView) findViewById(R.id.txtComplete);
        txtProgressStatus = (TextView) findViewById(R.id.txtProgressStatus);
        txtShareUsers = (TextView) findViewById(R.id.txtShareUsers);
        layoutSteps = (LinearLayout) findViewById(R.id.layoutSteps);
        for (int i = 0; i < SCREEN_IDS.length; i++) {
            txtScreens[i] = (TextView) findViewById(SCREEN_IDS[i]);
        }
        utility = new Utility(DHICheckProgress.this);
        dataBaseHelper = new DataBaseHelper(this);
        // Held for the activity's lifetime rather than opened per save.
        writableDb = dataBaseHelper.getWritableDatabase();

        dairySingleton = DairySingleton.getInstance();

        // Same read-only rule as the other step screens: a completed record (status 2) is always
        // locked; a server record (sync "1") in progress is locked for anyone but its owner.
        try {
            // A null dairyDataType, sync or owner throws here; the catch leaves disableFlag false,
            // so the screen stays editable.
            if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
                if (dairySingleton.sync.equalsIgnoreCase("0")) {
                    if (dairySingleton.status == 2) {
                        disableFlag = true;
                    }
                } else if (dairySingleton.sync.equalsIgnoreCase("1")) {
                    String email_id = SharedPrefrence.getInstance(this).getString("email");
                    if (dairySingleton.status == 2) {
                        disableFlag = true;
                    } else if (!dairySingleton.owner.isEmpty() && !email_id.equalsIgnoreCase(dairySingleton.owner.trim()) && dairySingleton.status == 1) {
                        disableFlag = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Invitees already stored in the record are kept unless the user shares again.
        try {
            // A null or unparseable recommendation 4 throws and is caught, leaving the share list
            // empty; invitees without an email are skipped.
            JSONObject recommendationFour = new JSONObject(dairySingleton.investigationRecommendation4);
            if (recommendationFour.has("share_pdf_invite_users")) {
                JSONArray users = recommendationFour.getJSONArray("share_pdf_invite_users");
                for (int i = 0; i < users.length(); i++) {
                    String email = users.getJSONObject(i).optString("email", "");
                    if (!email.isEmpty()) {
                        arrayListShareList.add(new UserShare(email, "0", "", "", "", ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the views are found, since disableAlltheFields changes them.
        if (disableFlag) {
            disableAlltheFields();
        }
    }

    /**
     * Read-only mode: nothing can be shared or completed, and Save &amp; Exit only leaves.
     */
    private void disableAlltheFields() {
        // The spaces pad the shorter label.
        textViewSaveandExit.setText("  Exit  ");
        textViewShare.setEnabled(false);
        textViewShare.setAlpha(0.5f);
        txtComplete.setEnabled(false);
        txtComplete.setVisibility(View.GONE);
    }

    @Override
    public void bindControls() {
        super.bindControls();
        ((TextView) findViewById(R.id.txtDate)).setText(Utility.getCurrentDate());
        AppInstance.getAppInstance();
        // Fills the header with the farm AppInstance currently holds as selected.
        txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.selectedFarm.farm_name));

        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                bundle.putString("HelpId", Constants.HelpId.COMPLETE);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        textViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is already disabled in read-only mode; this check also covers clicks
                // that arrive anyway.
                if (disableFlag) {
                    return;
                }
                ShareDialog shareDialog = new ShareDialog();
                Bundle bundle = new Bundle();
                // ShareDialog hands the list back through setShareData for type 4.
                bundle.putInt("RecommendationType", 4);
                shareDialog.setArguments(bundle);
                shareDialog.show(getSupportFragmentManager(), "");
            }
        });

        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain save keeps the current status and the stored counter, so it never marks
                // the record completed. In read-only mode nothing is written and the screen only
                // navigates.
                if (!disableFlag) {
                    saveRecord(currentStatus(), new AppSharedPref(DHICheckProgress.this).getCompletedScreen());
                }
                openClearTask(OpenInvestigation.class);
            }
        });

        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same save as Save & Exit, then opens the home screen instead of the
                // investigation list.
                if (!disableFlag) {
                    saveRecord(currentStatus(), new AppSharedPref(DHICheckProgress.this).getCompletedScreen());
                }
                openClearTask(MainActivity.class);
            }
        });

        txtComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeInvestigation();
            }
        });
    }

    /**
     * Closes the investigation: Status 2, progress 16, saved to the dairyData table, then back to
     * the farm's investigation list (where it is listed under Completed).
     */
    private void completeInvestigation() {
        if (disableFlag) {
            return;
        }
        // saveRecord returns false when anything threw before or during the write; the singleton
        // is then left as it was and the screen stays open.
        if (saveRecord(2, 16)) {
            AppSharedPref appSharedPref = new AppSharedPref(DHICheckProgress.this);
            // The counter only moves up; 16 is the last screen, so a higher value is left alone.
            if (appSharedPref.getCompletedScreen() < 16) {
                appSharedPref.setCompletedScreen(16);
            }
            // The new task is started before finish, so the user lands on the list rather than on
            // a closed screen.
            openClearTask(OpenInvestigation.class);
            finish();
        } else {
            Toast.makeText(DHICheckProgress.this, "The investigation could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    private void openClearTask(Class<?> target) {
        Intent intent = new Intent(DHICheckProgress.this, target);
        // OpenInvestigation reads ActionType; "" only lists the farm's investigations.
        intent.putExtra("ActionType", "");
        // Clearing the task drops the step screens below, so Back from the target cannot return
        // into the flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Writes the whole record (the shape DHIDescription builds) with the given status and
     * Last_completed_index. A NEW record is inserted and the singleton switches to OLD; an OLD one
     * is updated by its timestamp, keeping its sync value. Returns false if nothing was written.
     */
    private boolean saveRecord(int status, int completedIndex) {
        try {
            String userId = SharedPrefrence.getInstance(this).getString("user_id");
            String farmId = AppInstance.getAppInstance().selectedFarm.farm_id;
            boolean isNew = dairySingleton.dairyDataType.equalsIgnoreCase("NEW");
            // A NEW record gets the current time in milliseconds as its key, which also becomes
            // local_db_id; an OLD record reuses its key so the update hits the same row.
            String timeStamp = isNew ? String.valueOf(System.currentTimeMillis()) : dairySingleton.timeStamp;
            String owner = dairySingleton.owner;
            // An empty owner falls back to the "owner" preference.
            if (owner == null || owner.isEmpty()) {
                owner = SharedPrefrence.getInstance(this).getString("owner");
            }
            // Rebuilt from the in-memory share list, so invitees chosen since the last save are
            // written.
            String recommendationFour = getRecommendationFourData();

            JSONObject record = new JSONObject();
            record.put("user_id", userId);
            record.put("local_db_id", timeStamp);
            record.put("farm_id", farmId);
            // Each stored section text is parsed back into an object, so the body nests JSON
            // rather than quoted strings; one malformed section throws and nothing is written.
            record.put("investigationStep1", section(dairySingleton.investigationStepOne));
            record.put("investigationStep2", section(dairySingleton.investigationStepTwo));
            record.put("investigationStep3", section(dairySingleton.investigationStepThree));
            record.put("investigationStep4", section(dairySingleton.investigationStepFour));
            record.put("investigationStep5", section(dairySingleton.investigationStepFive));
            record.put("investigationStep6", section(dairySingleton.investigationStepSix));
            record.put("investigationStep7", section(dairySingleton.investigationStepSeven));
            record.put("investigationStep8", section(dairySingleton.investigationStepEight));
            record.put("investigationStep9", section(dairySingleton.investigationStepNine));
            record.put("investigationStep10", section(dairySingleton.investigationStepTen));
            record.put("bulkMilkTankCleaning", section(dairySingleton.bulkMilkTankCleaning));
            record.put("completeInvestigation", section(dairySingleton.completeInvestigation));
            record.put("investigationRecommendation1", section(dairySingleton.investigationRecommendation1));
            record.put("investigationRecommendation2", section(dairySingleton.investigationRecommendation2));
            record.put("investigationRecommendation3", section(dairySingleton.investigationRecommendation3));
            record.put("investigationRecommendation4", section(recommendationFour));
            record.put("Owner", owner);
            record.put("Status", status);
            // Status goes in as a number and Last_completed_index as a string.
            record.put("Last_completed_index", String.valueOf(completedIndex));

            String jsonBody = record.toString();
            // A new row starts unsynced ("0"); an existing row keeps whatever sync value it had.
            String sync = isNew ? "0" : dairySingleton.sync;
            DairyAppData dairyObject = new DairyAppData(timeStamp, farmId, userId, status, jsonBody,
                    "hygiene_investigation", completedIndex, Utility.getCurrentDate(), sync);
            // After the insert the singleton becomes OLD with this key, so the next save on this
            // screen updates the same row instead of inserting a second one.
            if (isNew) {
                dataBaseHelper.insertDairyData(dairyObject);
                dairySingleton.dairyDataType = "OLD";
                dairySingleton.timeStamp = timeStamp;
                dairySingleton.sync = "0";
            } else {
                dataBaseHelper.updateInvestigation(dairyObject, timeStamp, sync);
            }
            // The singleton is updated only after the database call returned, so a failed save
            // leaves it unchanged.
            dairySingleton.investigationRecommendation4 = recommendationFour;
            dairySingleton.status = status;
            dairySingleton.dairyData = jsonBody;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Status kept by a plain save: an unsaved (NEW) record starts in progress (1), as DHIDescription
    // inserts it.
    private int currentStatus() {
        // Example: a stored record in progress (status 1) stays 1; an unsaved one is saved as 1.
        return dairySingleton.dairyDataType.equalsIgnoreCase("NEW") ? 1 : dairySingleton.status;
    }

    // A section that was never filled is written as an empty object.
    private static JSONObject section(String json) throws Exception {
        // null, "" and blank text give {}; any other text must parse, or the exception reaches the
        // caller.
        if (json == null || json.trim().isEmpty()) {
            return new JSONObject();
        }
        return new JSONObject(json);
    }

    /**
     * investigationRecommendation4 as stored ({"action_data":[]} by default) with
     * share_pdf_invite_users rebuilt from the share list: [{email}], left out when the list is
     * empty, as DHIRecommendation2/3 do.
     */
    private String getRecommendationFourData() {
        JSONObject jsonObjFinal;
        try {
            // Unparseable stored text falls back to an empty object instead of failing the save.
            jsonObjFinal = section(dairySingleton.investigationRecommendation4);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObjFinal = new JSONObject();
        }
        try {
            if (!jsonObjFinal.has("action_data")) {
                jsonObjFinal.put("action_data", new JSONArray());
            }
            // The old list is removed first, so an emptied share list clears the stored invitees.
            // Example: invitees a@x and b@y give
            // {"action_data":[],"share_pdf_invite_users":[{"email":"a@x"},{"email":"b@y"}]}.
            jsonObjFinal.remove("share_pdf_invite_users");
            if ((arrayListShareList != null) && (arrayListShareList.size() > 0)) {
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0; i < arrayListShareList.size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("email", arrayListShareList.get(i).getEmail());
                    jsonArray1.put(jsonObject1);
                }
                jsonObjFinal.put("share_pdf_invite_users", jsonArray1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObjFinal.toString();
    }

    /**
     * The record's field for a step (1..15), as the step screens store it.
     */
    private String sectionForStep(int step) {
        // Step 11 maps to bulkMilkTankCleaning and 12 to completeInvestigation; any number outside
        // 1 to 15 gives "".
        switch (step) {
            case 1: return dairySingleton.investigationStepOne;
            case 2: return dairySingleton.investigationStepTwo;
            case 3: return dairySingleton.investigationStepThree;
            case 4: return dairySingleton.investigationStepFour;
            case 5: return dairySingleton.investigationStepFive;
            case 6: return dairySingleton.investigationStepSix;
            case 7: return dairySingleton.investigationStepSeven;
            case 8: return dairySingleton.investigationStepEight;
            case 9: return dairySingleton.investigationStepNine;
            case 10: return dairySingleton.investigationStepTen;
            case 11: return dairySingleton.bulkMilkTankCleaning;
            case 12: return dairySingleton.completeInvestigation;
            case 13: return dairySingleton.investigationRecommendation1;
            case 14: return dairySingleton.investigationRecommendation2;
            case 15: return dairySingleton.investigationRecommendation3;
            default: return "";
        }
    }

    /**
     * One row per step 1..15: reached when the progress counter has got there; a reached step
     * whose section holds nothing is flagged. A reached row opens its step.
     */
    private void showProgress() {
        int completed = new AppSharedPref(this).getCompletedScreen();
        // Clearing first lets the list be rebuilt without duplicate rows.
        layoutSteps.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // 8 dp in pixels; at density 2.0 that is 16 px of padding on each side.
        int pad = (int) (8 * density);
        for (int i = 1; i <= STEP_NAMES.length; i++) {
            final int step = i;
            // Example: a counter of 5 marks steps 1 to 5 reached and 6 to 15 not reached.
            boolean reached = completed >= step;
            String state;
            if (!reached) {
                state = "Not reached";
            } else {
                String section = sectionForStep(step);
                // "{}" counts as empty because saveRecord writes an unfilled section as an empty
                // object.
                if (section == null || section.trim().isEmpty() || section.trim().equals("{}")) {
                    state = "Reached (nothing saved)";
                } else {
                    state = "Reached";
                }
            }
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(this);
            name.setText(step + ". " + STEP_NAMES[step - 1]);
            name.setTextColor(getResources().getColor(R.color.darkblue));
            // Zero width with weight 1 lets the name take the free space and pushes the status to
            // the right edge.
            name.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            TextView status = new TextView(this);
            status.setText(state);
            status.setTextColor(getResources().getColor(reached ? R.color.darkblue : R.color.lightblue));
            row.addView(name);
            row.addView(status);
            // Rows not yet reached get no listener, so they cannot be opened.
            if (reached) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utility.changeScreenListener(DHICheckProgress.this, step);
                    }
                });
            }
            layoutSteps.addView(row);
        }

        if (dairySingleton.status == 2) {
            txtProgressStatus.setText("Investigation completed");
        } else {
            // Capped at 15: after completion the counter is 16, which would otherwise read "16 of
            // 15".
            txtProgressStatus.setText("In progress: " + Math.min(completed, STEP_NAMES.length) + " of " + STEP_NAMES.length + " steps reached");
        }
        showShareUsers();
    }

    /**
     * Joins the invitee emails with ", ", or shows a placeholder when there are none.
     */
    private void showShareUsers() {
        if (arrayListShareList == null || arrayListShareList.isEmpty()) {
            txtShareUsers.setText("Report shared with: nobody yet");
        } else {
            StringBuilder builder = new StringBuilder("Report shared with: ");
            for (int i = 0; i < arrayListShareList.size(); i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(arrayListShareList.get(i).getEmail());
            }
            txtShareUsers.setText(builder.toString());
        }
    }

    /**
     * Circles of the steps reached so far are green.
     */
    private void checkProgressBarStatus() {
        // Only turns circles green; circles above the counter keep their layout look. Example: a
        // counter of 3 colours circles 1 to 3, and 16 colours all of them.
        int completed = new AppSharedPref(this).getCompletedScreen();
        for (int i = 0; i < txtScreens.length; i++) {
            if (completed >= i + 1) {
                txtScreens[i].setBackground(getResources().getDrawable(R.drawable.green_circle));
                txtScreens[i].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Each circle opens its step once the progress counter has reached it; circle 16 is this
     * screen and has no listener.
     */
    private void onClickScreenTexts() {
        // Stops before the last index, so only circles 1 to 15 get listeners.
        for (int i = 0; i < txtScreens.length - 1; i++) {
            final int screen = i + 1;
            txtScreens[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppSharedPref appSharedPref = new AppSharedPref(DHICheckProgress.this);
                    // The counter is read at click time, so progress made after creation counts.
                    if (appSharedPref.getCompletedScreen() >= screen) {
                        Utility.changeScreenListener(DHICheckProgress.this, screen);
                    }
                }
            });
        }
    }

    /**
     * Back leads to step 15, in a cleared task, like the other step screens.
     */
    @Override
    public void onBackPressed() {
        // super finishes this screen before step 15 is started in a cleared task.
        super.onBackPressed();
        Intent intent = new Intent(this, DHIRecommendation3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The database is closed before the helper that opened it.
        if (writableDb != null) {
            writableDb.close();
        }
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    /**
     * Called by ShareDialog (RecommendationType 4). Replaces the invite list and stores it in the
     * record's investigationRecommendation4 as share_pdf_invite_users; saving writes it.
     */
    public void setShareData(ArrayList<UserShare> arrayListShareList) {
        // The dialog's list replaces the current one; nothing is written to the database until a
        // save.
        this.arrayListShareList = arrayListShareList;
        // Mirrored into the singleton at once, so the record reflects the new invitees before a
        // save.
        dairySingleton.investigationRecommendation4 = getRecommendationFourData();
        showShareUsers();
    }
}
