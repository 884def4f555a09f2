/*
 * Runs the screen where recommended actions for the current investigation are listed, edited and
 * reordered by drag. Each row holds an action name, an assignee, a due date, a status and a task
 * id. At start the assignee choices are gathered from the step-one invitees in DairySingleton and
 * from the selected farm's users. Any saved rows are then loaded from
 * DairySingleton.investigationRecommendation1 into the shared list that each DynamicAdapter shows.
 * getRecommendationEleven turns that same list back into JSON whenever a button saves, continues
 * or exits. The record's sync flag, status and owner can open the screen read-only, and a strip of
 * sixteen numbered badges reads progress from AppSharedPref and lets the user jump back to screens
 * already reached.
 */
package com.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapters.DynamicAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.FarmListOutput;
import com.app.dataobject.PriorityObj;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as screen 13 of the sequence: every save passes 13 to Utility.saveData, and continuing
 * raises the stored completed-screen mark to 13.
 */
public class DHIRecommendation1 extends AppActivity {

    private ImageView addRow;
    private LinearLayout main_lay;
    List<String> list_item = new ArrayList<>();
    List<PriorityObj> objList = new ArrayList<>();
    private EditText edtRowToBeAdded;
    private TextView txtTitleToolbar;
    private ImageView imgDashboard;
    private SQLiteDatabase sb;
    private Toolbar toolbar;
    private ImageView imageViewHelp;
    private TextView txtMyFarms;
    private TextView txtScreen1, txtScreen2, txtScreen3, txtScreen4, txtScreen5, txtScreen6, txtScreen7, txtScreen8, txtScreen9, txtScreen10, txtScreen11, txtScreen12, txtScreen13, txtScreen14, txtScreen15, txtScreen16;
    private DairySingleton dairySingleton;

    /**
     * Users of the selected farm, taken from AppInstance in initData and read again each time a
     * row is added.
     */
    private ArrayList<FarmListOutput.Data.FarmUser> userInviteList;
    /**
     * Assignee names and ids handed to every DynamicAdapter. initData fills them from the same two
     * sources in the same order, step-one invitees first and then farm users, so index i of one
     * matches index i of the other.
     */
    String[] userArray, userIds;
    DynamicAdapter adapter;
    /**
     * Holds the rows in display order. It is passed to each new adapter, reordered in place by
     * drag, and read by getRecommendationEleven, so its order is the order that gets saved.
     */
    ArrayList<PriorityObj> list = new ArrayList<>();
    private TextView txtSaveAndContinue;
    private Utility utility;
    DynamicGridView gridView;
    private TextView textViewSaveAndExit;
    private DataBaseHelper dataBaseHelper;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_recommendation1);
        /* Track current page */
        Tracker t = ((MyApp) getApplication()).getDefaultTracker();
        // Reports the screen view under the class's simple name, so analytics label it
        // DHIRecommendation1.
        t.setScreenName(DHIRecommendation1.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        /*END*/

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        // Walks the whole tree under main_lay, so a tap anywhere outside a text field hides the
        // keyboard.
        setupUI(main_lay);

        // initData must run first. It finds the views and builds the adapter that bindControls
        // wires up, and it assigns the txtScreen fields that checkProgressBarStatus and
        // onClickScreenTexts use; calling those earlier would hit null fields.
        initData();
        bindControls();
        checkProgressBarStatus();

        onClickScreenTexts();

        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the keyboard to show implicitly once the layout and listeners are in place.
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }

    /**
     * Hides the keyboard through the window token of the focused view. With nothing focused there
     * is no token to pass, so it returns without doing anything.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    /**
     * Adds a touch listener to every view in the tree except EditText views, recursing through
     * each ViewGroup's children, so text fields can still take focus while any other touch hides
     * the keyboard.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(DHIRecommendation1.this);
                    // Returning false leaves the touch unconsumed, so buttons, the grid and other
                    // views still get their normal clicks and drags after the keyboard hides.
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
     * Colors progress badges green with white text based on the stored completed-screen number. A
     * value of 14 covers badges 2 through 14, 15 covers 2 through 15, and 16 covers 2 through 16.
     * Any other value leaves all badges as the layout draws them, and badge 1 is never changed
     * here. For example, a stored 15 greens fourteen badges, numbers 2 to 15.
     */
    private void checkProgressBarStatus() {
        AppSharedPref sharedPref = new AppSharedPref(this);
        int completedScreenNumber = sharedPref.getCompletedScreen();


        if (completedScreenNumber == 14) {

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


        } else if (completedScreenNumber == 15) {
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


        } else if (completedScreenNumber == 16) {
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
     * Turns true only when initData finds the record read-only. Each DynamicAdapter built after
     * that point receives the new value.
     */
    boolean disableFlag = false;

    @Override
    public void initData() {
        super.initData();

        imageViewHelp = (ImageView) findViewById(R.id.help);

        gridView = (DynamicGridView) findViewById(R.id.gridview);

        // Names and ids are filled in lockstep, so position i in each list refers to the same
        // person.
        ArrayList<String> list_first = new ArrayList<>();
        ArrayList<String> listIdd_first = new ArrayList<>();

        try {

            // The step-one JSON must hold an "invite_data" array of objects with "name" and "uid".
            // Both values are read before either is added, so the two lists stay the same length.
            // A bad string or a missing key throws, the empty catch ends the loop, and the
            // invitees gathered so far are kept.
            String defData = DairySingleton.investigationStepOne;
            Log.d("dddd", defData + "");
            JSONObject jsonObject = new JSONObject(defData);
            JSONArray jsonArray = jsonObject.getJSONArray("invite_data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject invitee = new JSONObject(jsonArray.get(i).toString());
                    String name = invitee.getString("name");
                    String id = invitee.getString("uid");
                    list_first.add(name);
                    listIdd_first.add(id);

                }
            }
        } catch (Exception e) {
        }


        AppInstance appInstance = AppInstance.getAppInstance();
        userInviteList = appInstance.selectedFarm.farm_users;

        // Farm users are appended after the invitees. The display name is first_name, a space and
        // last_name, or first_name alone when last_name is null. For example, first "Ann" and last
        // "Lee" give "Ann Lee".
        if (userInviteList != null && userInviteList.size() > 0) {
            for (int i = 0; i < userInviteList.size(); i++) {
                if (userInviteList.get(i).last_name != null) {
                    String name = userInviteList.get(i).first_name + " " + userInviteList.get(i).last_name;
                    list_first.add(name);
                    listIdd_first.add(userInviteList.get(i).id);

                } else {
                    list_first.add(userInviteList.get(i).first_name);
                    listIdd_first.add(userInviteList.get(i).id);

                }
            }
        }

        userArray = new String[list_first.size()];
        // toArray fills the presized array, so userArray gets exactly one slot per collected name,
        // and userIds below one per id.
        userArray = list_first.toArray(userArray);

        userIds = new String[listIdd_first.size()];
        userIds = listIdd_first.toArray(userIds);


        utility = new Utility(this);
        imgDashboard = (ImageView) findViewById(R.id.imgDashboard);
        dataBaseHelper = new DataBaseHelper(this);
        // Opens a writable database through the helper that onDestroy closes.
        sb = dataBaseHelper.getWritableDatabase();
        textViewSaveAndExit = (TextView) findViewById(R.id.textViewSaveandExit);

        txtTitleToolbar = (TextView) toolbar.findViewById(R.id.txtTitleToolbar);
        txtSaveAndContinue = (TextView) findViewById(R.id.txtSaveAndContinue);
        addRow = (ImageView) findViewById(R.id.addRow);
        edtRowToBeAdded = (EditText) findViewById(R.id.edtRowToBeAdded);
        txtTitleToolbar.setText("Recommendations");


        // The first adapter wraps the still-empty list, with disableFlag still false.
        // putDataIntoFields replaces it once saved rows are loaded.
        adapter = new DynamicAdapter(this, list, 1, gridView, userArray, disableFlag, userIds);
        gridView.setAdapter(adapter);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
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

        dairySingleton = DairySingleton.getInstance();

        /**
         * getting data from singleton
         */
        if (DairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {

            try {
                String data = dairySingleton.investigationRecommendation1;

                if (DairySingleton.sync.equalsIgnoreCase("0")) {
                    txtSaveAndContinue.setText("Save and Continue");
                    if (DairySingleton.status == 2) {
                        disableFlag = true;
                        // disableAlltheFields relies on textViewSaveAndExit, txtSaveAndContinue,
                        // gridView, addRow and edtRowToBeAdded, which is why they are looked up
                        // earlier in this method.
                        disableAlltheFields();
                    }

                } else if (DairySingleton.sync.equalsIgnoreCase("1")) {
                    SharedPrefrence sharedPrefrence = SharedPrefrence.getInstance(this);
                    String loginEmail = sharedPrefrence.getString("email");
                    if (DairySingleton.status == 2) {
                        disableFlag = true;
                        disableAlltheFields();
                    } else if (!DairySingleton.owner.isEmpty() && !loginEmail.equalsIgnoreCase(DairySingleton.owner.toString())) {
                        if (DairySingleton.status == 1) {
                            disableFlag = true;
                            disableAlltheFields();
                        }
                    }
                }

                // On this path a "{}" string is still passed on. Reading "action_data" then throws
                // inside putDataIntoFields, is caught there, and the list stays empty.
                if (!data.isEmpty()) {
                    putDataIntoFields(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (DairySingleton.dairyDataType.equalsIgnoreCase("NEW")) {
            txtSaveAndContinue.setText("Save and Continue");
            String data = dairySingleton.investigationRecommendation1;
            if (!data.isEmpty() && !data.equalsIgnoreCase("{}")) {
                putDataIntoFields(data);

            } else if (data.equalsIgnoreCase("{}")) {
                //Do nothing
            }
        }
    }

    /**
     * Puts the screen in read-only mode. The save buttons are relabelled Exit and Continue, and
     * the grid, the add button and the input field stop taking input. Exceptions from disabling
     * are swallowed.
     */
    private void disableAlltheFields() {

        textViewSaveAndExit.setText("  Exit  ");
        txtSaveAndContinue.setText("  Continue  ");

        try {
            gridView.setEnabled(false);
            addRow.setEnabled(false);
            edtRowToBeAdded.setEnabled(false);
        } catch (Exception e) {
        }

    }

    /**
     * put values from the saved data to fields in screen
     *
     * @param data saved recommendation JSON
     */
    private void putDataIntoFields(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString returns the action_data value as JSON text, which is parsed again as an
            // array on the next line.
            String action_data = jsonObject.getString("action_data");

            JSONArray jsonArray = new JSONArray(action_data);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry needs all six keys. A missing key throws, which stops the loading
                    // and skips the adapter reset below, while the rows read before it stay in
                    // list.
                    JSONObject json = new JSONObject(jsonArray.get(i).toString());
                    String action_id = json.getString("task_id");
                    String action_name = json.getString("action_name");
                    String assigneeId = json.getString("assign_id");
                    String assigneeName = json.getString("assign_name");
                    String due_date = json.getString("due_date");
                    String task_status = json.getString("task_status");


                    // These are the keys getRecommendationEleven writes, so a saved list reloads
                    // with the same rows in the same order.
                    PriorityObj priorityObj = new PriorityObj(assigneeName, action_name, due_date, task_status, action_id, assigneeId);
                    list.add(priorityObj);


                }
            }


            // Builds a fresh adapter so the rows, the current disableFlag and userArray all take
            // effect together.
            adapter = new DynamicAdapter(this, list, 1, gridView, userArray, disableFlag, userIds);
            gridView.setAdapter(adapter);
            ((DynamicAdapter) gridView.getAdapter()).notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void bindControls() {

        super.bindControls();
        TextView txtDate = (TextView) findViewById(R.id.txtDate);
        // Shows today's date as produced by Utility.getCurrentDate.
        txtDate.setText(Utility.getCurrentDate());
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                // Opens the help dialog with the recommendation-actions help id, shown under the
                // fragment tag "recommendation2".
                bundle.putString("HelpId", Constants.HelpId.RECOMEMNDATION_ACTIONS);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {

            @Override
            public void onDragStarted(int position) {
                Log.e("position", "drag started at position " + position);
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                Log.d("drag position", String.format("drag item position changed from %d to %d", oldPosition, newPosition));

                // Swaps the rows at the two positions in list so the saved order follows the grid.
                // The higher index is removed first so the lower one stays valid, and the lower
                // index is inserted first so the higher one lands correctly. For example,
                // [A,B,C,D] with old 1 and new 3 becomes [A,C], then [A,D,C], then [A,D,C,B], so B
                // and D trade places.
                PriorityObj item1 = list.get(oldPosition);
                PriorityObj item2 = list.get(newPosition);
                if (oldPosition > newPosition) {
                    list.remove(oldPosition);
                    list.remove(newPosition);

                } else {
                    list.remove(newPosition);
                    list.remove(oldPosition);
                }

                if (oldPosition > newPosition) {
                    list.add(newPosition, item1);
                    list.add(oldPosition, item2);
                } else {
                    list.add(oldPosition, item2);
                    list.add(newPosition, item1);
                }

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // A long press starts the grid's edit mode at that cell, which is what makes
                // dragging possible. Returning true consumes the press, so no click follows it.
                gridView.startEditMode(position);
                return true;
            }

        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {


            }


        });

        addRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank input adds no row.
                if (!edtRowToBeAdded.getText().toString().isEmpty()) {
                    // The current time in milliseconds becomes the task id, so two rows added
                    // within the same millisecond would share an id.
                    String taskId = String.valueOf(System.currentTimeMillis());
                    // The new row has the typed action name, status "0", and an empty assignee
                    // name, due date and assignee id.
                    PriorityObj objList = new PriorityObj("", edtRowToBeAdded.getText().toString(), "", "0", taskId, "");
                    list.add(objList);
                    // Rebuilds userArray from the same two sources in the same order as initData,
                    // with names only; userIds keeps the array built in initData.
                    ArrayList<String> list_first = new ArrayList<>();

                    try {

                        String defData = DairySingleton.investigationStepOne;
                        Log.d("dddd", defData + "");
                        JSONObject jsonObject = new JSONObject(defData);
                        JSONArray jsonArray = jsonObject.getJSONArray("invite_data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject invitee = new JSONObject(jsonArray.get(i).toString());
                                String name = invitee.getString("name");
                                list_first.add(name);

                            }
                        }
                    } catch (Exception e) {
                    }

                    if (userInviteList != null && userInviteList.size() > 0) {
                        for (int i = 0; i < userInviteList.size(); i++) {
                            if (userInviteList.get(i).last_name != null) {
                                String name = userInviteList.get(i).first_name + " " + userInviteList.get(i).last_name;
                                list_first.add(name);
                            } else {
                                list_first.add(userInviteList.get(i).first_name);
                            }
                        }
                    }
                    userArray = new String[list_first.size()];
                    userArray = list_first.toArray(userArray);

                    // A new adapter is built over the grown list so the added row appears.
                    adapter = new DynamicAdapter(DHIRecommendation1.this, list, 1, gridView, userArray, disableFlag, userIds);
                    gridView.setAdapter(adapter);
                    ((DynamicAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    // Clears the input so the next row starts empty.
                    edtRowToBeAdded.setText("");

                }
            }
        });

        textViewSaveAndExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // Saves the current rows under screen 13 and passes "OpenInvestigation.class"
                    // as the last argument. Any exception is printed and the screen stays open.
                    utility.saveData(DHIRecommendation1.this, dairySingleton, 13, dataBaseHelper, getRecommendationEleven(), "OpenInvestigation.class");


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                /**
                 * setting the data to singleton
                 */
                dairySingleton.investigationRecommendation1 = getRecommendationEleven();

                /**
                 * set the screen value
                 */
                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);
                // Raises the completed-screen mark only when it is lower. For example, 9 becomes
                // 13, while 15 stays 15, so returning to this screen never lowers progress.
                int completedScreenNumber = sharedPref.getCompletedScreen();

                if (completedScreenNumber < 13) {
                    sharedPref.setCompletedScreen(13);
                }
                // Starts the next recommendation screen, then saves under screen 13 with an empty
                // last argument. Both calls to getRecommendationEleven read the same list, so the
                // singleton and the saved data get the same JSON.
                Intent intent = new Intent(DHIRecommendation1.this, DHIRecommendation2.class);
                startActivity(intent);
                utility.saveData(DHIRecommendation1.this, dairySingleton, 13, dataBaseHelper, getRecommendationEleven(), "");
            }
        });
        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saves like Save and Exit, but passes "MainActivity.class" as the last
                    // argument.
                    utility.saveData(DHIRecommendation1.this, dairySingleton, 13, dataBaseHelper, getRecommendationEleven(), "MainActivity.class");


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Serializes list in its current order as {"action_data":[...]}, one object per row. An empty
     * list gives {"action_data":[]}. A row typed as "Check water" and not yet assigned becomes
     * {"task_id":<millis>,"task_status":"0","action_name":"Check
     * water","assign_id":"","assign_name":"","due_date":""}. The object exists before anything can
     * throw, so a failure returns whatever was put so far.
     */
    private String getRecommendationEleven() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < list.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("task_id", list.get(i).getTaskId());
                json.put("task_status", list.get(i).getTaskStatus());
                json.put("action_name", list.get(i).getTitle());
                json.put("assign_id", list.get(i).getAssigneeId());
                json.put("assign_name", list.get(i).getAssignedTo());
                json.put("due_date", list.get(i).getDate());
                jsonArray.put(json);
            }
            jsonObject.put("action_data", jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public List<PriorityObj> getObjList() {
        return objList;
    }

    public void updateList(int position, String date) {
        // Looks up the row through the adapter at that position, sets its due date in place, and
        // redraws the grid.
        PriorityObj priorityObj = (PriorityObj) gridView.getAdapter().getItem(position);
        priorityObj.setDate(date);
        ((DynamicAdapter) gridView.getAdapter()).notifyDataSetChanged();

    }

    public void updateActionName(int position, String actionTitle) {
        // Sets the action name on the row the adapter holds at that position, then redraws the
        // grid.
        PriorityObj priorityObj = (PriorityObj) gridView.getAdapter().getItem(position);
        priorityObj.setTitle(actionTitle);
        ((DynamicAdapter) gridView.getAdapter()).notifyDataSetChanged();

    }

    /**
     * Removes the row at that index and resets the adapter, keeping the assignee names (step-one
     * invitees, then farm users) aligned with userIds. An index outside the list throws.
     */
    public void deletePosition(int currentFocus) {
        // Once the row is removed, later rows shift up by one index. The adapter is then rebuilt
        // over the shortened list.
        this.list.remove(currentFocus);

        adapter = new DynamicAdapter(this, list, 1, gridView, userArray, disableFlag, userIds);
        gridView.setAdapter(adapter);
        ((DynamicAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    public void updateAssignToList(int position, String title) {
        // Sets only the assignee display name on the row. Its assignee id is left as it was, and
        // the grid is not redrawn by this method.
        PriorityObj priorityObj = (PriorityObj) gridView.getAdapter().getItem(position);
        priorityObj.setAssignedTo(title);


    }

    /**
     * Each numbered badge N opens screen N through Utility.changeScreenListener only when the
     * stored completed number is at least N; otherwise the tap is ignored. The number is read
     * fresh on every tap. For example, a stored 13 lets badges 1 to 12 navigate and ignores 14 to
     * 16. Badge 13 gets no listener here.
     */
    private void onClickScreenTexts() {

        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 1) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 1);
                }
            }
        });
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 2) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 2);
                }
            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 3) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 3);
                }
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 4) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 4);
                }
            }
        });
        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 5) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 5);
                }



            }
        });

        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 6) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 6);
                }
            }
        });
        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 7) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 7);
                }
            }
        });
        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 8) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 8);
                }
            }
        });
        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 9) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 9);
                }
            }
        });
        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 10) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 10);
                }
            }
        });
        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 11) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 11);
                }
            }
        });

        txtScreen12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);

                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 12) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 12);
                }
            }
        });
        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);
                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 14) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 14);
                }
            }
        });
        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);
                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 15) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 15);
                }
            }
        });
        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIRecommendation1.this);
                int completedScreenNumber = sharedPref.getCompletedScreen();
                if (completedScreenNumber >= 16) {
                    Utility.changeScreenListener(DHIRecommendation1.this, 16);
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper opened in initData. The null check covers the case where the
        // screen is destroyed before initData assigned it.
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the default back handling run first, then opens the investigation-completed screen
        // with NEW_TASK and CLEAR_TASK. Those flags clear the existing task, so that screen
        // becomes the only one on the back stack.
        super.onBackPressed();
        Intent intent = new Intent(DHIRecommendation1.this, DHIInvestigationCompleted.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }


}
