/*
 * Shows and edits the routine actions of one cooling routine for the selected farm; the routine is
 * held as JSON in the static DairySingleton.coolingdata. initData parses that JSON's
 * "routine_actions" array into PriorityObj rows, which are shown through DynamicAdapterCooling.
 * The public update and delete methods change those rows in place. The click handlers set up in
 * bindControls write the rows and any share emails back into the JSON. A routine whose coolingtype
 * is "new" is inserted into the database as a new record; otherwise the existing record is updated
 * through updateCoolingData along with DairySingleton.timeStampCooling. A statuscooling of 2 makes
 * the screen read-only: editing, sharing and adding are disabled, and the complete button only
 * exits.
 */
package com.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.DynamicAdapter;
import com.app.adapters.DynamicAdapterCooling;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.CoolingData;
import com.app.dataobject.PriorityObj;
import com.app.dataobject.UserShare;
import com.app.fragments.HelpDialog;
import com.app.fragments.ShareDialogActions;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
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
 * The editing state lives in `list` while the screen is open and in static DairySingleton fields
 * between screens. Every saving path re-reads DairySingleton.coolingdata and replaces only the
 * "routine_actions" and "share_pdf_invite_users" keys, so all other keys of that JSON object pass
 * through unchanged.
 */
public class CoolingActions extends AppActivity {

    ListView gridView;
    /**
     * Rows of the routine in display order. Positions given to the update and delete methods index
     * into this list, and every save writes it out in this order.
     */
    ArrayList<PriorityObj> list = new ArrayList<>();
    private DynamicAdapterCooling adapter;
    boolean disableFlag = false;
    private ImageView help;
    private TextView textComplete;
    private ImageView imgDashboard;
    private TextView txtMyFarms;
    private ImageView addRow;
    private EditText edtRowToBeAdded;
    private Utility utility;
    private Toolbar toolbar;
    private DairySingleton dairySingleton;
    private DataBaseHelper dataBaseHelper;
    private TextView textViewSaveandExit;
    private LinearLayout main_lay;
    /**
     * Set to true in initData when statuscooling is 2, and passed to the adapters built in
     * initData and deletePosition so the rows share the read-only state.
     */
    private boolean isDisableFlag = false;
    private TextView textViewShare;
    /**
     * Email recipients written into the saved JSON. The list starts empty and is replaced only
     * through setShareData, so a save without that call stores no recipients.
     */
    ArrayList<UserShare> arrayListShareList = new ArrayList<>();

    /**
     * Reports the screen name to the analytics tracker before inflating the layout, then installs
     * the toolbar as the action bar with its title hidden and an up arrow shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker t = ((MyApp) getApplication()).getDefaultTracker();
        t.setScreenName(CoolingActions.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.cooling_action);

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        utility = new Utility(this);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        // initData must run before bindControls: it assigns every view field the listeners are
        // attached to, and it fills `list` before any handler can write it out.
        initData();
        bindControls();
    }

    /**
     * Static, so it works with any activity. It needs the window token of the focused view, so it
     * returns without doing anything when no view has focus, for example when the user touches the
     * screen before tapping any field.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                focus.getWindowToken(), 0);
    }

    /**
     * Walks the view tree depth first from the given root, so one call on main_lay reaches every
     * descendant view.
     */
    public void setupUI(View view) {
        // EditText views get no listener, so tapping a field to type does not immediately close
        // the keyboard that tap opens.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(CoolingActions.this);
                    // Returning false leaves the touch unconsumed, so buttons and the list under
                    // the finger still receive their clicks and scrolls.
                    return false;
                }

            });

        }


        // Containers, main_lay included, get the listener above and then hand the walk to each
        // child in index order.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }

    }

    /**
     * Looks up the views, applies the closed state, then parses the routine JSON into `list` and
     * attaches the adapter.
     */
    @Override
    public void initData() {
        super.initData();

        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
        this.help = (ImageView) findViewById(R.id.help);
        this.main_lay = (LinearLayout) findViewById(R.id.main_lay);

        // Set up touch listener for non-text box views to hide keyboard.
        setupUI(main_lay);

        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        textViewSaveandExit = (TextView) findViewById(R.id.textViewSaveandExit);
        dataBaseHelper = new DataBaseHelper(this);
        this.textComplete = (TextView) findViewById(R.id.textComplete);
        this.dairySingleton = DairySingleton.getInstance();
        textViewShare = (TextView) findViewById(R.id.txtshare);

        addRow = (ImageView) findViewById(R.id.addRow);
        edtRowToBeAdded = (EditText) findViewById(R.id.edtRowToBeAdded);
        gridView = (ListView) findViewById(R.id.gridview);
        txtMyFarms.setText(AppInstance.selectedFarm.farm_name);
        // A statuscooling of 2 is the closed state. Sharing, typing a new action and adding rows
        // are switched off here; onResume then hides the save button and relabels the complete
        // button.
        if (dairySingleton.statuscooling == 2) {
            isDisableFlag = true;
            textViewShare.setEnabled(false);
            edtRowToBeAdded.setEnabled(false);
            addRow.setEnabled(false);
        }
        try {
            // Expects DairySingleton.coolingdata to be a JSON object with a "routine_actions"
            // array. Each element must hold all four keys read below, because getString throws
            // when a key is missing.
            JSONArray mMainArray = new JSONObject(DairySingleton.coolingdata).getJSONArray("routine_actions");
            for (int i = 0; i < mMainArray.length(); i++) {
                JSONObject inerData = mMainArray.getJSONObject(i);
                String title = inerData.getString("action_name");
                String okStateValue = inerData.getString("complete_status");
                // The "comments" value is kept in the assignedTo slot of PriorityObj.
                // updateComments writes that slot and every save writes it back under "comments",
                // so these three places must stay consistent.
                String assignByValue = inerData.getString("comments");
                String dateValue = inerData.getString("completion_date");
                PriorityObj obj = new PriorityObj();
                obj.setTitle(title);
                obj.setCompleteStatus(okStateValue);
                obj.setAssignedTo(assignByValue);
                obj.setDate(dateValue);
                list.add(obj);
            }
            // The adapter receives this activity, the shared `list`, the constant 1 and the
            // read-only flag. The same 1 is passed to every adapter this class builds.
            adapter = new DynamicAdapterCooling(CoolingActions.this, list, 1, isDisableFlag);
            gridView.setAdapter(adapter);
            Utility.setListViewHeightBasedOnChildren(gridView);
            ((DynamicAdapterCooling) gridView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            // On any parse error the stack trace is printed and setAdapter may not have run,
            // leaving the list view empty. Rows parsed before the error remain in `list`.
            e.printStackTrace();
        }

    }

    /**
     * Replaces the completion date of the row at position, then redraws through whatever adapter
     * the list view currently holds. A position outside 0 to list.size()-1 throws
     * IndexOutOfBoundsException before the redraw.
     */
    public void updateList(int position, String date) {
        list.get(position).setDate(date);
        ((DynamicAdapterCooling) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Stores the status string exactly as given; every save writes it back unchanged under
     * "complete_status".
     */
    public void updateCompleteStatus(int position, String okState) {
        list.get(position).setCompleteStatus(okState);
        ((DynamicAdapterCooling) gridView.getAdapter()).notifyDataSetChanged();

    }

    /**
     * Changes the text that every save writes under "action_name".
     */
    public void updateActionName(int position, String actionName) {
        list.get(position).setTitle(actionName);
        ((DynamicAdapterCooling) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Comments go into the assignedTo slot, matching the mapping used when the JSON is parsed.
     */
    public void updateComments(int position, String comments) {
        list.get(position).setAssignedTo(comments);
        ((DynamicAdapterCooling) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Removes the row and builds a fresh adapter rather than only notifying, so every row view is
     * recreated with its new index. With rows A, B and C, deleting position 1 leaves A at 0 and C
     * at 1; any caller still holding C's old position 2 must now use 1.
     */
    public void deletePosition(int position) {
        list.remove(position);
        adapter = new DynamicAdapterCooling(CoolingActions.this, list, 1, isDisableFlag);
        gridView.setAdapter(adapter);
        DynamicAdapterCooling adapter2 = (DynamicAdapterCooling) gridView.getAdapter();
        adapter2.notifyDataSetChanged();

    }

    /**
     * Attaches six click handlers. Three of them, the dashboard icon, the complete button and
     * save-and-exit, write the rows back and leave the screen, and each chooses between inserting
     * and updating by DairySingleton.coolingtype.
     */
    @Override
    public void bindControls() {
        super.bindControls();
        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A "new" routine has no stored record yet, so it is inserted with status 1
                    // and the user lands on MainActivity. A null coolingtype throws here and is
                    // only printed by the outer catch.
                    if (DairySingleton.coolingtype.equalsIgnoreCase("new")) {
                        saveandexitToMainActivity(1);
                    } else if (DairySingleton.coolingtype.equalsIgnoreCase("old") || DairySingleton.statuscooling == 1 || DairySingleton.statuscooling == 0) {
                        // Reached for an "old" routine, or for any other type whose statuscooling
                        // is 0 or 1. A routine of some other type with status 2 matches neither
                        // branch, so the click does nothing.
                        try {
                            JSONObject mObject1 = new JSONObject(DairySingleton.coolingdata);
                            mObject1.remove("routine_actions");
                            JSONArray array1 = new JSONArray();
                            // Each row becomes an object with fifteen keys. Four come from the
                            // PriorityObj; the rest are written as empty strings, and user_details
                            // as an empty array, so values the loaded JSON had for those keys are
                            // not kept.
                            for (int i = 0; i < list.size(); i++) {

                                JSONObject mObject2 = new JSONObject();

                                mObject2.put("action_id", "");
                                mObject2.put("action_invite_id", "");
                                mObject2.put("action_name", list.get(i).getTitle());
                                mObject2.put("action_type", "");
                                mObject2.put("assign_id", "");
                                mObject2.put("assign_name", "");
                                mObject2.put("comments", list.get(i).getAssignedTo());
                                mObject2.put("complete_status", list.get(i).getCompleteStatus());
                                mObject2.put("completion_date", list.get(i).getDate());
                                mObject2.put("create_date", "");
                                mObject2.put("due_date", "");
                                mObject2.put("open", "");
                                mObject2.put("task_id", "");
                                mObject2.put("task_status", "");
                                mObject2.put("user_details", new JSONArray());

                                array1.put(mObject2);

                            }
                            mObject1.put("routine_actions", array1);
                            // The key is removed first and added back only when share emails
                            // exist, so saving with an empty or null share list drops any stored
                            // recipients. For example, two UserShare entries become an array of
                            // two objects, each holding one "email".
                            mObject1.remove("share_pdf_invite_users");
                            if (arrayListShareList != null && arrayListShareList.size() > 0) {
                                JSONArray array2 = new JSONArray();
                                for (int j = 0; j < arrayListShareList.size(); j++) {
                                    JSONObject mObject3 = new JSONObject();
                                    mObject3.put("email", arrayListShareList.get(j).getEmail());
                                    array2.put(mObject3);
                                }
                                mObject1.put("share_pdf_invite_users", array2);

                            }

                            // The rebuilt JSON goes into the static field before the database
                            // call, so DairySingleton.coolingdata holds the edits even if that
                            // call throws.
                            DairySingleton.coolingdata = mObject1.toString();
                            // Status "1" keeps the routine open; a closed (read-only) routine
                            // keeps its "2". The close path writes "2", which later opens the
                            // screen read-only.
                            dataBaseHelper.updateCoolingData(DairySingleton.coolingdata, DairySingleton.timeStampCooling, DairySingleton.statuscooling == 2 ? "2" : "1");
                            Intent intent = new Intent(CoolingActions.this, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so
                            // pressing Back from MainActivity cannot return to this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                // The help topic travels only in the "HelpId" argument, which is set before show
                // so the fragment has it from creation.
                bundle.putString("HelpId", Constants.HelpId.COOLING_PERFORMANCE_RECOMMENDATIONS);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });
        textViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown with RecommendationType 2 under the same fragment tag as the help dialog.
                // Emails chosen there reach the saved JSON only if setShareData is called with
                // them before a save.
                ShareDialogActions helpDialog = new ShareDialogActions();
                Bundle bundle = new Bundle();
                bundle.putInt("RecommendationType", 2);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });
        addRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; a name made only of spaces is accepted as
                // typed.
                if (edtRowToBeAdded.getText().toString().isEmpty()) {
                    Toast.makeText(CoolingActions.this, "Please enter action name", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // This millisecond timestamp belongs to the new row only. It is separate from
                    // DairySingleton.timeStampCooling, which the update paths pass to the
                    // database.
                    String timeStampCooling =String.valueOf (System.currentTimeMillis());

                    PriorityObj obj = new PriorityObj(
                            "", edtRowToBeAdded.getText().toString(), "",
                            "0", timeStampCooling, "5"
                    );
                    // The row is appended at the end, so it takes index list.size()-1 and is saved
                    // after the loaded actions.
                    list.add(obj);
                    // The adapter is rebuilt as in deletePosition, and the field is then cleared,
                    // so a second tap shows the empty-name toast instead of adding a duplicate
                    // row.
                    adapter = new DynamicAdapterCooling(CoolingActions.this, list, 1, disableFlag);
                    gridView.setAdapter(adapter);
                    ((DynamicAdapterCooling) gridView.getAdapter()).notifyDataSetChanged();
                    edtRowToBeAdded.setText("");
                }


            }
        });
        textComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button's label selects the behaviour: onResume sets it to "Exit" for a
                    // closed routine, and in that case the button goes to DHICoolingListing
                    // without writing anything.
                    if (textComplete.getText().toString().equalsIgnoreCase("Exit")) {
                        Intent intent = new Intent(CoolingActions.this, DHICoolingListing.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        // Closing asks for confirmation first. On Yes a "new" routine is inserted
                        // directly with status 2; Cancel does nothing.
                        if (DairySingleton.coolingtype.equalsIgnoreCase("new")) {
                            utility.showAlertDialog1(CoolingActions.this, R.string.delete_investigation, "This cooling routine will be closed and no further edits or changes can be made. Closed cooling routines cannot be re-opened. Do you wish to close this routine", R.string.yes, R.string.cancel, new DialogActionCallback() {
                                        @Override
                                        public void doOnPositive() {

                                            saveandexit(2);
                                        }

                                        @Override
                                        public void doOnNegative() {

                                        }
                                    }
                            );
                        } else if (DairySingleton.coolingtype.equalsIgnoreCase("old") || DairySingleton.statuscooling == 1 || DairySingleton.statuscooling == 0) {
                            // For a stored routine the rows are written out as in the dashboard
                            // handler and the record is updated with status "2". Any exception
                            // here is swallowed without a trace, so a failed close leaves the user
                            // on this screen with nothing updated.
                            utility.showAlertDialog1(CoolingActions.this, R.string.delete_investigation,
                                    "This cooling routine will be closed and no further edits or changes can be made. Closed cooling routines cannot be re-opened. Do you wish to close this routine?",
                                    R.string.yes, R.string.cancel, new DialogActionCallback() {
                                        @Override
                                        public void doOnPositive() {
                                            try {
                                                JSONObject mObject1 = new JSONObject(DairySingleton.coolingdata);
                                                mObject1.remove("routine_actions");
                                                JSONArray array1 = new JSONArray();
                                                for (int i = 0; i < list.size(); i++) {

                                                    JSONObject mObject2 = new JSONObject();

                                                    mObject2.put("action_id", "");
                                                    mObject2.put("action_invite_id", "");
                                                    mObject2.put("action_name", list.get(i).getTitle());
                                                    mObject2.put("action_type", "");
                                                    mObject2.put("assign_id", "");
                                                    mObject2.put("assign_name", "");
                                                    mObject2.put("comments", list.get(i).getAssignedTo());
                                                    mObject2.put("complete_status", list.get(i).getCompleteStatus());
                                                    mObject2.put("completion_date", list.get(i).getDate());
                                                    mObject2.put("create_date", "");
                                                    mObject2.put("due_date", "");
                                                    mObject2.put("open", "");
                                                    mObject2.put("task_id", "");
                                                    mObject2.put("task_status", "");
                                                    mObject2.put("user_details", new JSONArray());

                                                    array1.put(mObject2);

                                                }
                                                mObject1.put("routine_actions", array1);
                                                mObject1.remove("share_pdf_invite_users");
                                                if (arrayListShareList != null && arrayListShareList.size() > 0) {
                                                    JSONArray array2 = new JSONArray();
                                                    for (int j = 0; j < arrayListShareList.size(); j++) {
                                                        JSONObject mObject3 = new JSONObject();
                                                        mObject3.put("email", arrayListShareList.get(j).getEmail());
                                                        array2.put(mObject3);
                                                    }
                                                    mObject1.put("share_pdf_invite_users", array2);

                                                }
                                                DairySingleton.coolingdata = mObject1.toString();
                                                dataBaseHelper.updateCoolingData(DairySingleton.coolingdata, DairySingleton.timeStampCooling, "2");
                                                Intent intent = new Intent(CoolingActions.this, DHICoolingListing.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void doOnNegative() {

                                        }
                                    }
                            );
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // Saving keeps the routine open: a new routine is inserted with status 1 and a stored one
        // is updated with "1". onResume hides this button when statuscooling is 2.
        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (DairySingleton.coolingtype.equalsIgnoreCase("new")) {
                        saveandexit(1);
                    } else if (DairySingleton.coolingtype.equalsIgnoreCase("old") || DairySingleton.statuscooling == 1 || DairySingleton.statuscooling == 0) {
                        try {
                            JSONObject mObject1 = new JSONObject(DairySingleton.coolingdata);
                            mObject1.remove("routine_actions");
                            JSONArray array1 = new JSONArray();
                            for (int i = 0; i < list.size(); i++) {

                                JSONObject mObject2 = new JSONObject();

                                mObject2.put("action_id", "");
                                mObject2.put("action_invite_id", "");
                                mObject2.put("action_name", list.get(i).getTitle());
                                mObject2.put("action_type", "");
                                mObject2.put("assign_id", "");
                                mObject2.put("assign_name", "");
                                mObject2.put("comments", list.get(i).getAssignedTo());
                                mObject2.put("complete_status", list.get(i).getCompleteStatus());
                                mObject2.put("completion_date", list.get(i).getDate());
                                mObject2.put("create_date", "");
                                mObject2.put("due_date", "");
                                mObject2.put("open", "");
                                mObject2.put("task_id", "");
                                mObject2.put("task_status", "");
                                mObject2.put("user_details", new JSONArray());

                                array1.put(mObject2);

                            }
                            mObject1.put("routine_actions", array1);
                            mObject1.remove("share_pdf_invite_users");
                            if (arrayListShareList != null && arrayListShareList.size() > 0) {
                                JSONArray array2 = new JSONArray();
                                for (int j = 0; j < arrayListShareList.size(); j++) {
                                    JSONObject mObject3 = new JSONObject();
                                    mObject3.put("email", arrayListShareList.get(j).getEmail());
                                    array2.put(mObject3);
                                }
                                mObject1.put("share_pdf_invite_users", array2);

                            }

                            DairySingleton.coolingdata = mObject1.toString();


                            dataBaseHelper.updateCoolingData(DairySingleton.coolingdata, DairySingleton.timeStampCooling, "1");
                            // Unlike the dashboard handler, this path returns to DHICoolingListing
                            // rather than MainActivity.
                            Intent intent = new Intent(CoolingActions.this, DHICoolingListing.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Writes the rows and share emails into the JSON the same way the update paths do. It then
     * inserts a new CoolingData record under a fresh millisecond timestamp, with type as its
     * status (1 from save, 2 from close), and opens DHICoolingListing with a cleared back stack.
     */
    private void saveandexit(int type) {
        try {
            JSONObject mObject1 = new JSONObject(DairySingleton.coolingdata);
            mObject1.remove("routine_actions");
            JSONArray array1 = new JSONArray();
            for (int i = 0; i < list.size(); i++) {

                JSONObject mObject2 = new JSONObject();

                mObject2.put("action_id", "");
                mObject2.put("action_invite_id", "");
                mObject2.put("action_name", list.get(i).getTitle());
                mObject2.put("action_type", "");
                mObject2.put("assign_id", "");
                mObject2.put("assign_name", "");
                mObject2.put("comments", list.get(i).getAssignedTo());
                mObject2.put("complete_status", list.get(i).getCompleteStatus());
                mObject2.put("completion_date", list.get(i).getDate());
                mObject2.put("create_date", "");
                mObject2.put("due_date", "");
                mObject2.put("open", "");
                mObject2.put("task_id", "");
                mObject2.put("task_status", "");
                mObject2.put("user_details", new JSONArray());

                array1.put(mObject2);

            }
            mObject1.put("routine_actions", array1);
            mObject1.remove("share_pdf_invite_users");
            if (arrayListShareList != null && arrayListShareList.size() > 0) {
                JSONArray array2 = new JSONArray();
                for (int j = 0; j < arrayListShareList.size(); j++) {
                    JSONObject mObject3 = new JSONObject();
                    mObject3.put("email", arrayListShareList.get(j).getEmail());
                    array2.put(mObject3);
                }
                mObject1.put("share_pdf_invite_users", array2);

            }
            String timeStamp =String.valueOf (System.currentTimeMillis());
            AppInstance.getAppInstance();
            // Requires a selected farm. A null AppInstance.selectedFarm throws here, the empty
            // catch swallows it, and nothing is inserted or opened.
            String farm_id = AppInstance.selectedFarm.farm_id;
            String user_id = SharedPrefrence.getInstance(this).getString("user_id");

            String status = String.valueOf(type);


            // The fresh timeStamp is the first constructor argument.
            // DairySingleton.timeStampCooling is not updated here, so it still holds whatever
            // value it had before the insert.
            CoolingData coolingData = new CoolingData(timeStamp, "", farm_id, user_id, status, mObject1.toString(), "0");
            dataBaseHelper.insertCoolingData(coolingData);

            Intent intent = new Intent(CoolingActions.this, DHICoolingListing.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Performs the same insert as saveandexit but opens MainActivity afterwards. Its one call,
     * from the dashboard icon for a "new" routine, passes type 1.
     */
    private void saveandexitToMainActivity(int type) {
        try {
            JSONObject mObject1 = new JSONObject(DairySingleton.coolingdata);
            mObject1.remove("routine_actions");
            JSONArray array1 = new JSONArray();
            for (int i = 0; i < list.size(); i++) {

                JSONObject mObject2 = new JSONObject();

                mObject2.put("action_id", "");
                mObject2.put("action_invite_id", "");
                mObject2.put("action_name", list.get(i).getTitle());
                mObject2.put("action_type", "");
                mObject2.put("assign_id", "");
                mObject2.put("assign_name", "");
                mObject2.put("comments", list.get(i).getAssignedTo());
                mObject2.put("complete_status", list.get(i).getCompleteStatus());
                mObject2.put("completion_date", list.get(i).getDate());
                mObject2.put("create_date", "");
                mObject2.put("due_date", "");
                mObject2.put("open", "");
                mObject2.put("task_id", "");
                mObject2.put("task_status", "");
                mObject2.put("user_details", new JSONArray());

                array1.put(mObject2);

            }
            mObject1.put("routine_actions", array1);
            mObject1.remove("share_pdf_invite_users");
            if (arrayListShareList != null && arrayListShareList.size() > 0) {
                JSONArray array2 = new JSONArray();
                for (int j = 0; j < arrayListShareList.size(); j++) {
                    JSONObject mObject3 = new JSONObject();
                    mObject3.put("email", arrayListShareList.get(j).getEmail());
                    array2.put(mObject3);
                }
                mObject1.put("share_pdf_invite_users", array2);

            }
            String timeStamp =String.valueOf (System.currentTimeMillis());
            AppInstance.getAppInstance();
            String farm_id = AppInstance.selectedFarm.farm_id;
            String user_id = SharedPrefrence.getInstance(this).getString("user_id");

            String status = String.valueOf(type);


            CoolingData coolingData = new CoolingData(timeStamp, "", farm_id, user_id, status, mObject1.toString(), "0");
            dataBaseHelper.insertCoolingData(coolingData);

            Intent intent = new Intent(CoolingActions.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Back leaves without saving: neither DairySingleton.coolingdata nor the database is written,
     * so edits since the last save are discarded.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Runs after onCreate and on every return to the screen, and completes the closed state begun
     * in initData. With status 2 the save button disappears and the complete button reads "Exit",
     * which its click handler compares ignoring case.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (dairySingleton.statuscooling == 2) {

            textViewSaveandExit.setVisibility(View.GONE);
            textComplete.setText("Exit");
        }

    }

    /**
     * Replaces the whole recipient list with the given reference. The next save writes one "email"
     * object per entry; passing null or an empty list makes saves drop the stored recipients.
     */
    public void setShareData(ArrayList<UserShare> arrayListShareList) {
        this.arrayListShareList = arrayListShareList;
    }
}
