/*
 * Shows the current user's open and closed actions as two expandable lists. Both are filled first
 * from the action rows cached in the local database, and then, when the device is online, from a
 * list fetched from the server and written back to that cache. onViewCreated opens the database,
 * loads the cached rows, starts GetActionList and installs the listeners;
 * GetActionList.onPostExecute rebuilds both adapters from the fresh rows. Each list is backed by a
 * LinkedHashMap from action ID to row plus a title list of the same keys, and the expand,
 * collapse, child-click and search listeners all share these fields, indexing them by group
 * position. Tapping an open action of type 0 or 1 loads or creates the matching local
 * investigation record, copies it into DairySingleton and opens OpenInvestigation.
 */
package com.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activities.MyApp;
import com.app.activities.OpenInvestigation;
import com.app.adapters.CustomExpandableListAdapterActions;
import com.app.adapters.CustomExpandableListAdapterClosedActions;
import com.app.database.DataBaseHelper;
import com.app.dataobject.ActionDatabaseData;
import com.app.dataobject.AppInstance;
import com.app.dataobject.DairyAppData;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ServiceRedirection so that the LoginManager created in onViewCreated can call back
 * into this fragment; both callbacks only stop the loader.
 */
public class Actions extends Fragment implements ServiceRedirection {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    /**
     * Section headings for the two lists. onPostExecute makes each one INVISIBLE when its list
     * read back from the database is empty and VISIBLE otherwise; the local load never changes
     * them.
     */
    private TextView textClosedActions;
    private TextView textOpenActions;
    CustomExpandableListAdapterClosedActions expandableListAdapterClosed;
    /**
     * Map currently bound to the open-actions adapter, keyed by action ID in display order.
     * expandableListTitle holds the same keys as a list, so a group position indexes
     * expandableListTitle and the key found there looks up the row here. Every rebuild replaces
     * both fields together.
     */
    LinkedHashMap<String, ActionDatabaseData> expandableListDetail1;
    /**
     * Closed-list counterpart of expandableListDetail1, paired with expandableListTitleClosed in
     * the same way and rebuilt at the same points.
     */
    LinkedHashMap<String, ActionDatabaseData> expandableListDetail1Closed;
    List<String> expandableListTitle;
    List<String> expandableListTitleClosed;
    ExpandableListView expandableListView;
    ExpandableListView expandableListViewClosed;
    LoginManager loginManager;
    String authentication;
    private TextView textViewVersion;
    private EditText search;
    TextView txtNewFarm;

    /**
     * Writable handle opened in onViewCreated and closed in onDestroyView; the queries themselves
     * go through dataBaseHelper.
     */
    private SQLiteDatabase database;
    private DataBaseHelper dataBaseHelper;
    public Utility utilObj;
    /**
     * Staging maps that each rebuild fills and then assigns to the adapter's map field, so after a
     * rebuild that sets an adapter, hashData and expandableListDetail1 refer to the same object,
     * and likewise for the closed pair.
     */
    LinkedHashMap<String, ActionDatabaseData> hashData = new LinkedHashMap<>();
    LinkedHashMap<String, ActionDatabaseData> hashDataClosed = new LinkedHashMap<>();
    /**
     * Open rows last read from the database, reloaded by loadDataFromLocalDatabase and
     * onPostExecute; the expand and collapse listeners flip showStatus on entries in this list.
     */
    ArrayList<ActionDatabaseData> actionDataArrayList = new ArrayList<>();
    /**
     * Results of the last search for the open and closed lists. Both stay null until the search
     * text first changes, which is why the listeners check for null before scanning them.
     */
    ArrayList<ActionDatabaseData> searchActionData;
    ArrayList<ActionDatabaseData> searchActionDataClose;
    CustomExpandableListAdapterActions expandableListAdapter;

    /**
     * Closed rows last read from the database. The search listener declares a local variable of
     * the same name, so searching leaves this field unchanged.
     */
    private ArrayList<ActionDatabaseData> arrayListClose = new ArrayList<>();

    public Actions() {
    }

    /**
     * Reports a screen view named after this class to the application's default analytics tracker.
     * getActivity() is non-null here because a fragment is always attached before onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Tracker t = ((MyApp) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName(Actions.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragactions, container, false);
    }

    /**
     * Binds the views, opens the database and loads the cached actions before installing any
     * listener, so the lists already have their data by the time a listener can fire. The version
     * label, the user ID and the token sent by GetActionList all come from SharedPrefrence.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        expandableListViewClosed = (ExpandableListView) view.findViewById(R.id.expandableListViewClosed);
        textOpenActions = (TextView) view.findViewById(R.id.textOpenActions);
        textClosedActions = (TextView) view.findViewById(R.id.closedaction);
        textViewVersion = (TextView) view.findViewById(R.id.textViewVersion);
        search = (EditText) view.findViewById(R.id.search);


        String version = SharedPrefrence.getInstance(getActivity()).getString("version");
        textViewVersion.setText(version);


        // Utility, DataBaseHelper and the database handle must exist before
        // loadDataFromLocalDatabase runs, since it queries through dataBaseHelper and the branch
        // below uses utilObj.
        utilObj = new Utility(getActivity());
        dataBaseHelper = new DataBaseHelper(getActivity());
        database = dataBaseHelper.getWritableDatabase();

        // LoginManager is given this fragment as its ServiceRedirection target.
        loginManager = new LoginManager(getActivity(), this);

        // Read once here; GetActionList sends this field as its webservice-token header.
        authentication = SharedPrefrence.getInstance(getActivity()).getString("webservice_token");
        String userId = SharedPrefrence.getInstance(getActivity()).getString("user_id");

        // Online, the cached rows are shown at once while the loader spins and the server fetch
        // runs; onPostExecute later stops the loader and replaces both lists. Offline, only the
        // cached rows are shown and no loader is started.
        if (utilObj.isNetworkConnected()) {
            utilObj.startLoader(getActivity(), R.drawable.image_for_rotation);

            loadDataFromLocalDatabase();

            // The endpoint is the configured base URL plus Farm/getActionsList; the task does its
            // network work in the background and returns its result on the main thread.
            String serviceurl = Constants.WebServices.WS_BASE_URL + "Farm/getActionsList";
            new GetActionList(serviceurl, userId).execute();
        } else {
            loadDataFromLocalDatabase();
        }

        // This method is called when the item is expanded
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Position of the last expanded group, -1 before the first expansion. It lives in this
            // listener instance, so only one open group stays expanded at a time.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing the previous group before recording the new one gives accordion
                // behaviour: expanding group 3 while group 1 is open collapses 1 and sets
                // previousGroup to 3. The size check skips a stored position that is past the end
                // of a list that shrank after a search.
                if (groupPosition != previousGroup) {
                    if (previousGroup < expandableListTitle.size()) {
                        expandableListView.collapseGroup(previousGroup);
                    }
                    previousGroup = groupPosition;
                }

                // Looks up the expanded row through its title key, then clears showStatus on the
                // first entry with the same action ID, compared ignoring case, in both the full
                // list and the search results. Both lists are updated because after a search the
                // adapter holds the objects from searchActionData rather than those in
                // actionDataArrayList.
                ActionDatabaseData actionDatabaseData = expandableListDetail1.get(expandableListTitle.get(groupPosition));
                for (int i = 0; i < actionDataArrayList.size(); i++) {
                    if (actionDatabaseData.getActionId().equalsIgnoreCase(actionDataArrayList.get(i).getActionId())) {
                        actionDataArrayList.get(i).setShowStatus(false);
                        break;
                    }
                }
                if (searchActionData != null && searchActionData.size() > 0) {
                    for (int i = 0; i < searchActionData.size(); i++) {
                        if (actionDatabaseData.getActionId().equalsIgnoreCase(searchActionData.get(i).getActionId())) {
                            searchActionData.get(i).setShowStatus(false);
                            break;
                        }
                    }
                }
                // Redraws the open list so the adapter picks up the changed flag.
                expandableListAdapter.notifyDataSetChanged();
            }
        });

        // This method is called when the group is collapsed
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Sets showStatus back to true on the matching entries, mirroring the expand
                // listener, so a collapsed group is drawn as it was before expanding. The -1 guard
                // skips a position that does not refer to a group.
                if (groupPosition != -1) {
                    ActionDatabaseData actionDatabaseData = expandableListDetail1.get(expandableListTitle.get(groupPosition));
                    for (int i = 0; i < actionDataArrayList.size(); i++) {
                        if (actionDatabaseData.getActionId().equalsIgnoreCase(actionDataArrayList.get(i).getActionId())) {
                            actionDataArrayList.get(i).setShowStatus(true);
                            break;
                        }
                    }
                    if (searchActionData != null && searchActionData.size() > 0) {
                        for (int i = 0; i < searchActionData.size(); i++) {
                            if (actionDatabaseData.getActionId().equalsIgnoreCase(searchActionData.get(i).getActionId())) {
                                searchActionData.get(i).setShowStatus(true);
                                break;
                            }
                        }
                    }
                    expandableListAdapter.notifyDataSetChanged();
                }
            }
        });

        // Same accordion and flag logic as the open list, applied to the closed list's own map,
        // title list, rows and search results, with its own previous-position counter.
        expandableListViewClosed.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroupClosed = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroupClosed) {
                    if (previousGroupClosed < expandableListTitleClosed.size()) {
                        expandableListViewClosed.collapseGroup(previousGroupClosed);
                    }
                    previousGroupClosed = groupPosition;
                }

                ActionDatabaseData actionDatabaseData = expandableListDetail1Closed.get(expandableListTitleClosed.get(groupPosition));
                for (int i = 0; i < arrayListClose.size(); i++) {
                    if (actionDatabaseData.getActionId().equalsIgnoreCase(arrayListClose.get(i).getActionId())) {
                        arrayListClose.get(i).setShowStatus(false);
                        break;
                    }
                }
                if (searchActionDataClose != null && searchActionDataClose.size() > 0) {
                    for (int i = 0; i < searchActionDataClose.size(); i++) {
                        if (actionDatabaseData.getActionId().equalsIgnoreCase(searchActionDataClose.get(i).getActionId())) {
                            searchActionDataClose.get(i).setShowStatus(false);
                            break;
                        }
                    }
                }
                expandableListAdapterClosed.notifyDataSetChanged();
            }
        });

        // Mirrors the open list's collapse listener for the closed list's map, rows and search
        // results.
        expandableListViewClosed.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                if (groupPosition != -1) {
                    ActionDatabaseData actionDatabaseData = expandableListDetail1Closed.get(expandableListTitleClosed.get(groupPosition));
                    for (int i = 0; i < arrayListClose.size(); i++) {
                        if (actionDatabaseData.getActionId().equalsIgnoreCase(arrayListClose.get(i).getActionId())) {
                            arrayListClose.get(i).setShowStatus(true);
                            break;
                        }
                    }
                    if (searchActionDataClose != null && searchActionDataClose.size() > 0) {

                        for (int i = 0; i < searchActionDataClose.size(); i++) {
                            if (actionDatabaseData.getActionId().equalsIgnoreCase(searchActionDataClose.get(i).getActionId())) {
                                searchActionDataClose.get(i).setShowStatus(true);
                                break;
                            }
                        }
                    }
                    expandableListAdapterClosed.notifyDataSetChanged();
                }
            }
        });

        // Only the open list reacts to child taps. The tapped group's action JSON is read for its
        // name, creation date, type and farm; the farm is written to AppInstance.selectedFarm
        // before the type is checked, so it changes even for actions that open nothing.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                ActionDatabaseData actionDatabaseData = expandableListDetail1.get(expandableListTitle.get(groupPosition));
                Log.d("ActionData", "" + actionDatabaseData);

                // Any missing key or malformed value throws inside this block and lands in the
                // outer catch, which only prints the stack trace, so the tap has no further
                // effect.
                try {
                    JSONObject jsonObject = new JSONObject(actionDatabaseData.getActionData());
                    String actionName = jsonObject.getString("action_name");
                    String createDate = jsonObject.getString("create_date");
                    // Reformats the creation date from year-month-day to day/month/year; the
                    // result is used only as the date of a newly created local record below.
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(createDate);
                    String formatDate = new SimpleDateFormat("dd/MM/yyyy").format(date);
                    String actionType = jsonObject.getString("action_type");
                    JSONObject jsonObjectFarmDetails = jsonObject.getJSONObject("farm_details");
                    String farmName = jsonObjectFarmDetails.getString("farm_name");
                    String farmId = jsonObjectFarmDetails.getString("farm_id");
                    AppInstance.selectedFarm.farm_name = farmName;
                    AppInstance.selectedFarm.farm_id = farmId;

                    // Only action types "0" and "1" open an investigation; any other type just
                    // updates the selected farm.
                    if (actionType.equalsIgnoreCase("0") || actionType.equalsIgnoreCase("1")) {
                        JSONObject jsonObjectActionDetails = jsonObject.getJSONObject("action_details");
                        String fId = jsonObjectActionDetails.getString("farm_id");
                        String localDbId = jsonObjectActionDetails.getString("local_db_id");
                        // Status and Last_completed_index arrive as strings and are parsed here; a
                        // non-numeric value throws NumberFormatException, which the outer catch
                        // absorbs.
                        int status = Integer.parseInt(jsonObjectActionDetails.getString("Status"));
                        int index = Integer.parseInt(jsonObjectActionDetails.getString("Last_completed_index"));
                        String fhiId = jsonObjectActionDetails.getString("fhi_id");

                        // When a local record exists for this farm, local ID and user, its stored
                        // data, status, index, date and sync flag are used and the server's
                        // action_details are ignored; only the first match is taken.
                        ArrayList<DairyAppData> arrayList = dataBaseHelper.getInvestigation(fId, localDbId, userId);
                        DairyAppData dairyAppData = null;
                        if (arrayList != null && arrayList.size() > 0) {
                            DairyAppData dairyAppDataActionDatabase = arrayList.get(0);
                            String data = dairyAppDataActionDatabase.getData();
                            String storedSync = dairyAppDataActionDatabase.getSync();

                            JSONObject jsonObjectDetails = new JSONObject(data);
                            String storedFarmId = jsonObjectDetails.getString("farm_id");
                            String storedLocalDbId = jsonObjectDetails.getString("local_db_id");
                            int storedStatus = Integer.parseInt(jsonObjectDetails.getString("Status"));
                            int storedIndex = Integer.parseInt(jsonObjectDetails.getString("Last_completed_index"));
                            String createDateCommon = dairyAppDataActionDatabase.getDate();

                            dairyAppData = new DairyAppData(storedLocalDbId, storedFarmId, userId, storedStatus, jsonObjectDetails.toString(), "hygiene_investigation", storedIndex, createDateCommon, storedSync);
                        } else {
                            // With no local record, one is built from the server's action_details
                            // with sync flag "1" and the reformatted date, given the fhi_id and
                            // inserted into the local database.
                            dairyAppData = new DairyAppData(localDbId, fId, userId, status, jsonObjectActionDetails.toString(), "hygiene_investigation", index, formatDate, "1");
                            dairyAppData.setFhiId(fhiId);
                            dataBaseHelper.insertDairyData(dairyAppData);
                        }

                        // DairySingleton is filled before OpenInvestigation starts: first the
                        // record's timestamp, data, sync flag and status, then the owner and every
                        // step and recommendation field parsed from the data. Each key is read
                        // with getString, so a record missing any one of them throws and the
                        // activity is not started.
                        DairySingleton dairySingleton = DairySingleton.getInstance();
                        dairySingleton.timeStamp = dairyAppData.getTimeStamp();
                        dairySingleton.dairyData = dairyAppData.getData();
                        dairySingleton.sync = dairyAppData.getSync();
                        dairySingleton.status = dairyAppData.getStatus();
                        String dairyData = dairySingleton.dairyData;
                        try {
                            JSONObject jsonObjectActionDetailsCommon = new JSONObject(dairyData);
                            dairySingleton.owner = jsonObjectActionDetailsCommon.getString("Owner");
                            dairySingleton.investigationStepOne = jsonObjectActionDetailsCommon.getString("investigationStep1");
                            dairySingleton.investigationStepTwo = jsonObjectActionDetailsCommon.getString("investigationStep2");
                            dairySingleton.investigationStepThree = jsonObjectActionDetailsCommon.getString("investigationStep3");
                            dairySingleton.investigationStepFour = jsonObjectActionDetailsCommon.getString("investigationStep4");
                            dairySingleton.investigationStepFive = jsonObjectActionDetailsCommon.getString("investigationStep5");
                            dairySingleton.investigationStepSix = jsonObjectActionDetailsCommon.getString("investigationStep6");
                            dairySingleton.investigationStepSeven = jsonObjectActionDetailsCommon.getString("investigationStep7");
                            dairySingleton.investigationStepEight = jsonObjectActionDetailsCommon.getString("investigationStep8");
                            dairySingleton.investigationStepNine = jsonObjectActionDetailsCommon.getString("investigationStep9");
                            dairySingleton.investigationStepTen = jsonObjectActionDetailsCommon.getString("investigationStep10");
                            dairySingleton.bulkMilkTankCleaning = jsonObjectActionDetailsCommon.getString("bulkMilkTankCleaning");
                            dairySingleton.completeInvestigation = jsonObjectActionDetailsCommon.getString("completeInvestigation");
                            dairySingleton.investigationRecommendation1 = jsonObjectActionDetailsCommon.getString("investigationRecommendation1");
                            dairySingleton.investigationRecommendation2 = jsonObjectActionDetailsCommon.getString("investigationRecommendation2");
                            dairySingleton.investigationRecommendation3 = jsonObjectActionDetailsCommon.getString("investigationRecommendation3");
                            dairySingleton.investigationRecommendation4 = jsonObjectActionDetailsCommon.getString("investigationRecommendation4");

                            // Marks the loaded data as "OLD" and saves Last_completed_index as the
                            // completed screen in AppSharedPref before OpenInvestigation starts
                            // with the action type as its ActionType extra.
                            dairySingleton.dairyDataType = "OLD";
                            int lastCompletedIndex = Integer.parseInt(jsonObjectActionDetailsCommon.getString("Last_completed_index"));
                            new AppSharedPref(getActivity()).setCompletedScreen(lastCompletedIndex);

                            Intent intent = new Intent(getActivity(), OpenInvestigation.class);
                            intent.putExtra("ActionType", actionType);
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the click unconsumed, so ExpandableListView still
                // performs its default child-click handling.
                return false;
            }
        });

        // Every edit re-queries both action lists from the database and keeps the rows whose
        // action_name contains the typed text, ignoring case; an empty text matches every row.
        // Unlike the two loaders, the search neither filters by the six category keys nor groups
        // rows by category, so matches keep the order getActionList returns.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // New result lists are created on each edit, so the listeners always scan the
                // latest search; the local arrayListClose declared below hides the field of the
                // same name.
                searchActionData = new ArrayList<>();
                ArrayList<ActionDatabaseData> arrayListOpen = new ArrayList<>();
                searchActionDataClose = new ArrayList<>();
                ArrayList<ActionDatabaseData> arrayListClose = new ArrayList<>();
                String searchedText = editable.toString();
                String userId = SharedPrefrence.getInstance(getActivity()).getString("user_id");
                ArrayList<ActionDatabaseData> actionDatabaseDataOpenNew = dataBaseHelper.getActionList(userId, "Open");
                ArrayList<ActionDatabaseData> actionDatabaseDataCloseNew = dataBaseHelper.getActionList(userId, "Close");

                // The copied lists hold the same row objects getActionList returned, so the search
                // results and the adapter maps built from them share those objects.
                if (actionDatabaseDataOpenNew != null && actionDatabaseDataOpenNew.size() > 0) {
                    for (int i = 0; i < actionDatabaseDataOpenNew.size(); i++) {
                        arrayListOpen.add(actionDatabaseDataOpenNew.get(i));
                    }
                }

                if (actionDatabaseDataCloseNew != null && actionDatabaseDataCloseNew.size() > 0) {
                    for (int i = 0; i < actionDatabaseDataCloseNew.size(); i++) {
                        arrayListClose.add(actionDatabaseDataCloseNew.get(i));
                    }
                }

                // Rows whose JSON fails to parse or lacks action_name are skipped silently by the
                // empty catch. Example: typing "tank" keeps a row named "Milk Tank check" because
                // both strings are lower-cased before contains is called.
                if (arrayListOpen.size() > 0) {
                    for (int i = 0; i < arrayListOpen.size(); i++) {
                        try {
                            JSONObject jsonObject = new JSONObject(arrayListOpen.get(i).getActionData());
                            String searchText = jsonObject.getString("action_name");
                            if (searchText.toLowerCase().contains(searchedText.toLowerCase())) {
                                searchActionData.add(arrayListOpen.get(i));
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // Clearing the bound map first empties the open list. When nothing matches,
                // hashData is not rebuilt, so the adapter is bound to whatever that map still
                // holds after this clear.
                if (expandableListDetail1 != null) {
                    expandableListDetail1.clear();
                }
                if (searchActionData != null && searchActionData.size() > 0) {
                    // Keyed by action ID, so two rows sharing an ID become one entry: the later
                    // row's data at the earlier row's position, since LinkedHashMap keeps the
                    // first insertion order when a key is put again.
                    hashData = new LinkedHashMap<>();
                    for (int i = 0; i < searchActionData.size(); i++) {
                        hashData.put(searchActionData.get(i).getActionId(), searchActionData.get(i));
                    }
                }
                expandableListDetail1 = hashData;
                expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());

                // A new adapter is created and set on each edit, which shows every group collapsed
                // again; the expand listener's stored previous position is not reset.
                expandableListAdapter = new CustomExpandableListAdapterActions(getActivity(), expandableListTitle, expandableListDetail1);
                expandableListView.setAdapter(expandableListAdapter);

                // Same matching for the closed rows, which rebuild the closed list through
                // hashDataClosed and a new closed adapter.
                if (arrayListClose.size() > 0) {
                    for (int i = 0; i < arrayListClose.size(); i++) {
                        try {
                            JSONObject jsonObject = new JSONObject(arrayListClose.get(i).getActionData());
                            String searchTextClose = jsonObject.getString("action_name");
                            if (searchTextClose.toLowerCase().contains(searchedText.toLowerCase())) {
                                searchActionDataClose.add(arrayListClose.get(i));
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                if (expandableListDetail1Closed != null) {
                    expandableListDetail1Closed.clear();
                }
                if (searchActionDataClose != null && searchActionDataClose.size() > 0) {
                    hashDataClosed = new LinkedHashMap<>();
                    for (int i = 0; i < searchActionDataClose.size(); i++) {
                        hashDataClosed.put(searchActionDataClose.get(i).getActionId(), searchActionDataClose.get(i));
                    }
                }
                expandableListDetail1Closed = hashDataClosed;
                expandableListTitleClosed = new ArrayList<>(expandableListDetail1Closed.keySet());

                expandableListAdapterClosed = new CustomExpandableListAdapterClosedActions(getActivity(), expandableListTitleClosed, expandableListDetail1Closed);
                expandableListViewClosed.setAdapter(expandableListAdapterClosed);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        // Clears the text when a touch is released over the right compound drawable; clearing
        // fires afterTextChanged, which rebuilds both lists with every row matching.
        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, in Android's left,
                // top, right, bottom order.
                final int DRAWABLE_RIGHT = 2;

                // a tap on the right-hand drawable clears the search text
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the icon when its x lies within the drawable's
                    // width of the view's right edge: with a 600-pixel view and a 48-pixel
                    // drawable, x of 552 or more clears the text. Returning true consumes that
                    // release; other touches return false so normal editing works.
                    if (event.getX() >= (search.getWidth() - search.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        search.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Builds both lists from the cached action rows of the current user without any network
     * access. Open rows are regrouped by category key in a fixed order: recommendation, hygiene
     * investigation, cooling performance, CIP cleaning routine, milk tank cleaning, milking
     * machine cleaning; rows with any other key are left out. The closed list uses the same order.
     */
    private void loadDataFromLocalDatabase() {

        // Replaced by the query result on the next line; arrayListClose is reloaded as well, so
        // the expand and collapse listeners match against these fresh rows.
        actionDataArrayList = new ArrayList<>();
        String userId = SharedPrefrence.getInstance(getActivity()).getString("user_id");
        actionDataArrayList = dataBaseHelper.getActionList(userId, "Open");
        arrayListClose = dataBaseHelper.getActionList(userId, "Close");

        ArrayList<ActionDatabaseData> arrayList = new ArrayList<>();
        ArrayList<ActionDatabaseData> arrayListClosed = new ArrayList<>();

        // Each pass scans the whole list for one key, so rows come out grouped by category and
        // keep their database order within a category. A null or empty result from getActionList
        // skips every pass.
        if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
            for (int i = 0; i < actionDataArrayList.size(); i++) {
                if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("farm_hygiene_investigation_recommendation")) {
                    arrayList.add(actionDataArrayList.get(i));
                }
            }
        }

        if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
            for (int i = 0; i < actionDataArrayList.size(); i++) {
                if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("farm_hygiene_investigation")) {
                    arrayList.add(actionDataArrayList.get(i));
                }
            }
        }

        if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
            for (int i = 0; i < actionDataArrayList.size(); i++) {
                if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("cooling_performance")) {
                    arrayList.add(actionDataArrayList.get(i));
                }
            }
        }

        if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
            for (int i = 0; i < actionDataArrayList.size(); i++) {
                if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("cip_cleaning_routine")) {
                    arrayList.add(actionDataArrayList.get(i));
                }
            }
        }

        if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
            for (int i = 0; i < actionDataArrayList.size(); i++) {
                if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("milk_tank_cleaning")) {
                    arrayList.add(actionDataArrayList.get(i));
                }
            }
        }

        if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
            for (int i = 0; i < actionDataArrayList.size(); i++) {
                if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("milking_machine_cleaning")) {
                    arrayList.add(actionDataArrayList.get(i));
                }
            }
        }
        // The map is rebuilt only when some row matched; with none, hashData keeps whatever it
        // held before.
        if (arrayList.size() > 0) {
            hashData = new LinkedHashMap<>();
            for (int i = 0; i < arrayList.size(); i++) {
                hashData.put(arrayList.get(i).getActionId(), arrayList.get(i));
            }
        }


        // The open adapter is set only when the map has entries, so with no cached open actions
        // the list has no adapter until onPostExecute or the search listener sets one.
        if (hashData != null && hashData.size() > 0) {
            expandableListDetail1 = hashData;
            expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());

            expandableListAdapter = new CustomExpandableListAdapterActions(getActivity(), expandableListTitle, expandableListDetail1);
            expandableListView.setAdapter(expandableListAdapter);
        }

        // Same six-key grouping for the closed rows, in the same order as the open list.
        if (arrayListClose != null && arrayListClose.size() > 0) {
            for (int i = 0; i < arrayListClose.size(); i++) {
                if (arrayListClose.get(i).getKey().equalsIgnoreCase("farm_hygiene_investigation_recommendation")) {
                    arrayListClosed.add(arrayListClose.get(i));
                }
            }
        }

        if (arrayListClose != null && arrayListClose.size() > 0) {
            for (int i = 0; i < arrayListClose.size(); i++) {
                if (arrayListClose.get(i).getKey().equalsIgnoreCase("farm_hygiene_investigation")) {
                    arrayListClosed.add(arrayListClose.get(i));
                }
            }
        }

        if (arrayListClose != null && arrayListClose.size() > 0) {
            for (int i = 0; i < arrayListClose.size(); i++) {
                if (arrayListClose.get(i).getKey().equalsIgnoreCase("cooling_performance")) {
                    arrayListClosed.add(arrayListClose.get(i));
                }
            }
        }

        if (arrayListClose != null && arrayListClose.size() > 0) {
            for (int i = 0; i < arrayListClose.size(); i++) {
                if (arrayListClose.get(i).getKey().equalsIgnoreCase("cip_cleaning_routine")) {
                    arrayListClosed.add(arrayListClose.get(i));
                }
            }
        }

        if (arrayListClose != null && arrayListClose.size() > 0) {
            for (int i = 0; i < arrayListClose.size(); i++) {
                if (arrayListClose.get(i).getKey().equalsIgnoreCase("milk_tank_cleaning")) {
                    arrayListClosed.add(arrayListClose.get(i));
                }
            }
        }

        if (arrayListClose != null && arrayListClose.size() > 0) {
            for (int i = 0; i < arrayListClose.size(); i++) {
                if (arrayListClose.get(i).getKey().equalsIgnoreCase("milking_machine_cleaning")) {
                    arrayListClosed.add(arrayListClose.get(i));
                }
            }
        }

        // Rebuilt and bound only when closed rows matched, mirroring the open list above.
        if (arrayListClosed.size() > 0) {
            hashDataClosed= new LinkedHashMap<>();
            for (int i = 0; i < arrayListClosed.size(); i++) {
                hashDataClosed.put(arrayListClosed.get(i).getActionId(), arrayListClosed.get(i));
            }
        }

        if (hashDataClosed != null && hashDataClosed.size() > 0) {
            expandableListDetail1Closed = hashDataClosed;
            expandableListTitleClosed = new ArrayList<>(expandableListDetail1Closed.keySet());

            expandableListAdapterClosed = new CustomExpandableListAdapterClosedActions(getActivity(), expandableListTitleClosed, expandableListDetail1Closed);
            expandableListViewClosed.setAdapter(expandableListAdapterClosed);
        }
    }

    /**
     * Shows an alert with the network-service title and message and an OK button; both callbacks
     * are empty, so no action follows either button.
     */
    private void showNetworkDialog() {
        utilObj.showAlertDialog(getActivity(), R.string.network_service_message_title, R.string.network_service_message,
                R.string.Ok, 0, new DialogActionCallback() {
                    @Override
                    public void doOnPositive() {

                    }

                    @Override
                    public void doOnNegative() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Closes the handle opened in onViewCreated; a recreated view opens a new one there.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        database.close();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Both ServiceRedirection callbacks only stop the loader that onViewCreated started while
     * online.
     */
    @Override
    public void onSuccessRedirection(int action) {
        utilObj.stopLoader();
    }

    @Override
    public void onFailureRedirection(String message) {
        utilObj.stopLoader();
    }

    /**
     * Background POST of the user ID to the action-list service. doInBackground returns the raw
     * body, or an empty string on a non-200 status, and onPostExecute turns it into cached rows
     * and both lists. One task is created and executed per onViewCreated while online.
     */
    class GetActionList extends AsyncTask<String, String, String> {
        /**
         * Accumulates the body line by line; starting empty means a failed request returns ""
         * unless some lines were already read.
         */
        private String response = "";
        private String serviceurl;
        private String userId;

        public GetActionList(String serviceUrl, String userId) {
            this.serviceurl = serviceUrl;
            this.userId = userId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts a form-encoded body with the token in the webservice-token header and waits up to
         * 5000 ms to connect; no read timeout is set, so reading uses the connection's default.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {

                URL url = new URL(serviceurl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("webservice-token", authentication);
                connection.setConnectTimeout(5000);

                // The body is the single form field user_id. The first two derived strings are
                // only logged; the string sent is rebuilt from requestParams by the replace chain,
                // which strips quotes around brackets and escaped quotes around braces and turns
                // doubly escaped quotes into plain ones. For a user ID without quotes, brackets or
                // braces it changes nothing.
                String requestParams = "user_id=" + this.userId;
                String jsonFormattedString = requestParams.replaceAll("\\'", "");
                String requestString = requestParams.replaceAll("\\\\", "");
                Log.d("jsonFormattedString", "" + requestString);
                requestString = requestParams.replace("\"[", "[").replace("]\"", "]").replace("\\\"{", "{").replace("}\\\"", "}").replace("\\\\\\\"", "\"");
                Log.d("newData", "" + requestString);
                Log.d("Result", "" + jsonFormattedString);

                // The body is encoded as UTF-8 and written, and the stream closed, before
                // getResponseCode, which waits for the server's reply.
                byte[] outputBytes = requestString.getBytes("UTF-8");
                OutputStream os = connection.getOutputStream();
                os.write(outputBytes);
                os.close();

                int statusCode = connection.getResponseCode();

                Log.e("", "13 - responseCode : " + statusCode);


                // Only HTTP 200 reads the body; lines are joined without separators, which does
                // not change how JSON parses. Any other status leaves response empty.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response += line;
                    }
                    reader.close();

                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    response = "";

                }

            } catch (Exception e) {
                // Exceptions such as a connect timeout are only logged; response is returned as it
                // stands, which onPostExecute then tries to parse.
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                // Released in finally, whether the request succeeded or threw.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return response;
        }

        /**
         * Runs on the main thread. An empty or non-JSON result throws at once and lands in the
         * catch, which stops the loader and shows "Server Error" while the cached lists stay on
         * screen.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.d("Response", result);
            try {
                JSONObject getFarmListObject = new JSONObject(result);
                String message = getFarmListObject.getString("msg");
                String status = getFarmListObject.getString("status");
                // Status "1" means success; any other value shows the server's msg as a toast and
                // leaves the cached rows and lists as they are.
                if (status.equalsIgnoreCase("1")) {

                    // The reply is parsed in full before the cached action rows are replaced. If a
                    // lookup throws, the cache is left untouched and the catch below shows
                    // "Server Error".
                    ArrayList<ActionDatabaseData> receivedActions = new ArrayList<>();

                    // data.open and data.close map each category key to an object whose
                    // action_details array holds that category's actions; a missing open, close or
                    // action_details throws before anything is written.
                    JSONObject getObject = getFarmListObject.getJSONObject("data");
                    JSONObject jsonObjectOpen = getObject.getJSONObject("open");
                    JSONObject jsonObjectClosed = getObject.getJSONObject("close");

                    Iterator length = jsonObjectOpen.keys();

                    while (length.hasNext()) {
                        String key = (String) length.next();
                        // Values that are not objects are skipped. Each action becomes a row
                        // holding its JSON text, the current user ID, its action_id, the category
                        // key and the state "Open".
                        if (jsonObjectOpen.get(key) instanceof JSONObject) {
                            JSONObject concatProgress = jsonObjectOpen.getJSONObject(key);
                            JSONArray jsonArrayActionDetails = concatProgress.getJSONArray("action_details");
                            if (jsonArrayActionDetails != null && jsonArrayActionDetails.length() > 0) {

                                for (int j = 0; j < jsonArrayActionDetails.length(); j++) {
                                    String userId = SharedPrefrence.getInstance(getActivity()).getString("user_id");
                                    JSONObject jsonObjectActionDetailsResponse = jsonArrayActionDetails.getJSONObject(j);
                                    String actionId = jsonObjectActionDetailsResponse.getString("action_id");

                                    ActionDatabaseData actionDatabaseData = new ActionDatabaseData(jsonObjectActionDetailsResponse.toString(), userId, actionId, key, "Open");
                                    receivedActions.add(actionDatabaseData);
                                }
                            }
                        }
                    }

                    // Same parsing for data.close, with each row tagged "Close".
                    Iterator lengthClose = jsonObjectClosed.keys();

                    while (lengthClose.hasNext()) {
                        String key = (String) lengthClose.next();
                        if (jsonObjectClosed.get(key) instanceof JSONObject) {
                            JSONObject concatProgress = jsonObjectClosed.getJSONObject(key);
                            JSONArray jsonArrayActionDetails = concatProgress.getJSONArray("action_details");

                            if (jsonArrayActionDetails != null && jsonArrayActionDetails.length() > 0) {
                                for (int j = 0; j < jsonArrayActionDetails.length(); j++) {

                                    String userId = SharedPrefrence.getInstance(getActivity()).getString("user_id");
                                    JSONObject jsonObjectActionDetailsResponse = jsonArrayActionDetails.getJSONObject(j);
                                    String actionId = jsonObjectActionDetailsResponse.getString("action_id");

                                    ActionDatabaseData actionDatabaseData = new ActionDatabaseData(jsonObjectActionDetailsResponse.toString(), userId, actionId, key, "Close");
                                    receivedActions.add(actionDatabaseData);

                                }
                            }
                        }
                    }

                    // Replaces the cached rows: deleteActionData runs first, then every parsed row
                    // is inserted in reply order, and both lists are read back from the database
                    // so the display shows what was stored.
                    dataBaseHelper.deleteActionData();
                    for (int i = 0; i < receivedActions.size(); i++) {
                        dataBaseHelper.insertActionData(receivedActions.get(i));
                    }

                    String userId = SharedPrefrence.getInstance(getActivity()).getString("user_id");
                    actionDataArrayList = dataBaseHelper.getActionList(userId, "Open");
                    arrayListClose = dataBaseHelper.getActionList(userId, "Close");

                    if (actionDataArrayList.size() == 0) {
                        // INVISIBLE hides a heading but keeps its space in the layout.
                        textOpenActions.setVisibility(View.INVISIBLE);
                    } else {
                        textOpenActions.setVisibility(View.VISIBLE);
                    }

                    if (arrayListClose.size() == 0) {
                        textClosedActions.setVisibility(View.INVISIBLE);
                    } else {
                        textClosedActions.setVisibility(View.VISIBLE);
                    }

                    ArrayList<ActionDatabaseData> arrayList = new ArrayList<>();
                    ArrayList<ActionDatabaseData> arrayListClosed = new ArrayList<>();

                    // Open rows are grouped here in a different order from the local load:
                    // recommendation, CIP cleaning routine, milking machine cleaning, milk tank
                    // cleaning, hygiene investigation, cooling performance. Rows with other keys
                    // are left out.
                    if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
                        for (int i = 0; i < actionDataArrayList.size(); i++) {
                            if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("farm_hygiene_investigation_recommendation")) {
                                arrayList.add(actionDataArrayList.get(i));
                            }
                        }
                    }

                    if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
                        for (int i = 0; i < actionDataArrayList.size(); i++) {
                            if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("cip_cleaning_routine")) {
                                arrayList.add(actionDataArrayList.get(i));
                            }
                        }
                    }

                    if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
                        for (int i = 0; i < actionDataArrayList.size(); i++) {
                            if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("milking_machine_cleaning")) {
                                arrayList.add(actionDataArrayList.get(i));
                            }
                        }
                    }

                    if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
                        for (int i = 0; i < actionDataArrayList.size(); i++) {
                            if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("milk_tank_cleaning")) {
                                arrayList.add(actionDataArrayList.get(i));
                            }
                        }
                    }

                    if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
                        for (int i = 0; i < actionDataArrayList.size(); i++) {
                            if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("farm_hygiene_investigation")) {
                                arrayList.add(actionDataArrayList.get(i));
                            }
                        }
                    }

                    if (actionDataArrayList != null && actionDataArrayList.size() > 0) {
                        for (int i = 0; i < actionDataArrayList.size(); i++) {
                            if (actionDataArrayList.get(i).getKey().equalsIgnoreCase("cooling_performance")) {
                                arrayList.add(actionDataArrayList.get(i));
                            }
                        }
                    }


                    // Rebuilt unconditionally, unlike the local load; rows sharing an action ID
                    // end up as one entry.
                    hashData = new LinkedHashMap<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        hashData.put(arrayList.get(i).getActionId(), arrayList.get(i));
                    }

                    // Unlike the local load, the adapter is always replaced here, even when
                    // arrayList is empty, so actions the server no longer lists are dropped.
                    expandableListDetail1 = hashData;
                    expandableListTitle = new ArrayList<>(expandableListDetail1.keySet());

                    expandableListAdapter = new CustomExpandableListAdapterActions(getActivity(), expandableListTitle, expandableListDetail1);
                    expandableListView.setAdapter(expandableListAdapter);

                    // Closed rows use the order recommendation, hygiene investigation, cooling
                    // performance, CIP cleaning routine, milking machine cleaning, milk tank
                    // cleaning, which differs from the local load only in the last two.
                    if (arrayListClose != null && arrayListClose.size() > 0) {
                        for (int i = 0; i < arrayListClose.size(); i++) {
                            if (arrayListClose.get(i).getKey().equalsIgnoreCase("farm_hygiene_investigation_recommendation")) {
                                arrayListClosed.add(arrayListClose.get(i));
                            }
                        }
                    }

                    if (arrayListClose != null && arrayListClose.size() > 0) {
                        for (int i = 0; i < arrayListClose.size(); i++) {
                            if (arrayListClose.get(i).getKey().equalsIgnoreCase("farm_hygiene_investigation")) {
                                arrayListClosed.add(arrayListClose.get(i));
                            }
                        }
                    }

                    if (arrayListClose != null && arrayListClose.size() > 0) {
                        for (int i = 0; i < arrayListClose.size(); i++) {
                            if (arrayListClose.get(i).getKey().equalsIgnoreCase("cooling_performance")) {
                                arrayListClosed.add(arrayListClose.get(i));
                            }
                        }
                    }

                    if (arrayListClose != null && arrayListClose.size() > 0) {
                        for (int i = 0; i < arrayListClose.size(); i++) {
                            if (arrayListClose.get(i).getKey().equalsIgnoreCase("cip_cleaning_routine")) {
                                arrayListClosed.add(arrayListClose.get(i));
                            }
                        }
                    }

                    if (arrayListClose != null && arrayListClose.size() > 0) {
                        for (int i = 0; i < arrayListClose.size(); i++) {
                            if (arrayListClose.get(i).getKey().equalsIgnoreCase("milking_machine_cleaning")) {
                                arrayListClosed.add(arrayListClose.get(i));
                            }
                        }
                    }

                    if (arrayListClose != null && arrayListClose.size() > 0) {
                        for (int i = 0; i < arrayListClose.size(); i++) {
                            if (arrayListClose.get(i).getKey().equalsIgnoreCase("milk_tank_cleaning")) {
                                arrayListClosed.add(arrayListClose.get(i));
                            }
                        }
                    }

                    // The closed map and adapter are replaced even when empty, matching the open
                    // list above.
                    hashDataClosed = new LinkedHashMap<>();
                    for (int i = 0; i < arrayListClosed.size(); i++) {
                        hashDataClosed.put(arrayListClosed.get(i).getActionId(), arrayListClosed.get(i));
                    }

                    expandableListDetail1Closed = hashDataClosed;
                    expandableListTitleClosed = new ArrayList<>(expandableListDetail1Closed.keySet());

                    expandableListAdapterClosed = new CustomExpandableListAdapterClosedActions(getActivity(), expandableListTitleClosed, expandableListDetail1Closed);
                    expandableListViewClosed.setAdapter(expandableListAdapterClosed);

                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                // Stops the loader on both the success and the rejected-status paths.
                utilObj.stopLoader();
            } catch (Exception exception) {
                utilObj.stopLoader();
                exception.printStackTrace();
                // The toast is shown only while the fragment is attached, since getActivity()
                // returns null after it detaches.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
