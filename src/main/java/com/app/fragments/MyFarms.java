/*
 * Shows the user's farms in an expandable list with one group per farm name, and lets the user
 * open a farm, start a new one, or filter the list by typing. On every resume it either fetches
 * the farm list from the web service in a background task, when a network is available, or
 * rebuilds the list from farm JSON rows stored in the local SQLite database. A successful fetch
 * deletes the stored farm rows, inserts one row per returned farm, then reads them back and
 * decodes them with Gson into the shared AppInstance farm list, which then fills the name-keyed
 * map behind the adapter. The search box and child clicks work from that same map and database,
 * and a child click puts the chosen farm into AppInstance before the detail activity starts.
 */
package com.app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activities.FarmDetail;
import com.app.activities.MyApp;
import com.app.activities.NewFarm;
import com.app.adapters.CustomExpandableListAdapter1;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.FarmData;
import com.app.dataobject.FarmListOutput;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zentelin.dairyapp.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself to a LoginManager as the ServiceRedirection receiver; those callbacks stop the
 * loader and then open farm details, extend the list, or show a toast.
 */
public class MyFarms extends Fragment implements ServiceRedirection {
    /**
     * Token read from the "webservice_token" preference; GetFarmList sends it as the
     * webservice-token header, and onResume reads it again so the latest stored token is used.
     */
    String authentication;

    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final int PLUS_ONE_REQUEST_CODE = 0;
    ExpandableListView expandableListView;
    public Utility utilObj;
    CustomExpandableListAdapter1 expandableListAdapter;
    /**
     * Group titles in display order, rebuilt from the map's key set after every refill; a group
     * position is an index into this list, and onChildClick maps it back to a farm through the
     * map.
     */
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;
    /**
     * Maps farm name to farm data. LinkedHashMap keeps insertion order, so groups appear in list
     * order; when two farms share a name, the later put replaces the value but keeps the first
     * position, so both show as one group holding the later farm.
     */
    LinkedHashMap<String, FarmListOutput.Data> expandableListDetail1 = new LinkedHashMap<>();
    private TextView txtNewFarm;
    AppSharedPref appSharedPref;
    private EditText search;

    private TextView textViewVersion;

    // Database Object
    private DataBaseHelper dataBaseHelper;

    // Database Object
    private SQLiteDatabase sb;

    /**
     * Builds the fragment with both strings stored in its arguments bundle under the keys above.
     */
    public static MyFarms newInstance(String param1, String param2) {
        MyFarms fragment = new MyFarms();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MyFarms() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the hosting application to be MyApp; the screen view is reported under
        // the simple class name "MyFarms".
        Tracker tracker = ((MyApp) getActivity().getApplication()).getDefaultTracker();
        tracker.setScreenName(MyFarms.class.getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_myfarms, container,
                false);
        return view;
    }

    /**
     * Creates the helpers, opens the writable database that onDestroyView closes, and wires every
     * list, button and search listener; the search listener needs dataBaseHelper, so the helper is
     * created before the listeners are set.
     */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        appSharedPref = new AppSharedPref(getActivity());
        authentication = SharedPrefrence.getInstance(getActivity()).getString(
                "webservice_token");
        utilObj = new Utility(getActivity());
        dataBaseHelper = new DataBaseHelper(getActivity());
        sb = dataBaseHelper.getWritableDatabase();
        loginManager = new LoginManager(getActivity(), this);
        search = (EditText) v.findViewById(R.id.search);

        textViewVersion = (TextView) v.findViewById(R.id.textViewVersion);
        String version = SharedPrefrence.getInstance(getActivity()).getString("version");
        textViewVersion.setText(version);
        txtNewFarm = (TextView) v.findViewById(R.id.txtNewFarm);
        expandableListView = (ExpandableListView) v
                .findViewById(R.id.expandableListView);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Remembers the last expanded group so that only one group stays open, as in an
            // accordion.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: expanding group 2 and then group 5 collapses 2 and records 5; expanding
                // 5 again collapses nothing because the positions match.
                if (groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });



        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Resolves the group position to its title and then to the farm in the map; the
                // position is also saved as a string under "FarmPosition" for later screens.
                AppInstance.getAppInstance().selectedFarm = expandableListDetail1.get(expandableListTitle.get(groupPosition));
                SharedPrefrence.getInstance(getActivity()).saveString("FarmPosition", groupPosition+"");
                try {
                    Intent intent = new Intent(getActivity(),
                            FarmDetail.class);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false reports the click as not handled by this listener.
                return false;
            }

        });


        // Opens the new-farm screen and resets the shared selectedFarm so that the form starts
        // empty; the "Action" preference set to "New" marks the visit as a creation rather than an
        // edit.
        txtNewFarm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // startActivity only queues the launch, so the resets below still run before
                // NewFarm is created.
                Intent intent = new Intent(getActivity(), NewFarm.class);
                getActivity().startActivity(intent);
                appSharedPref.setFarmCompletedScreen(0);


                // Fields are cleared in place on the existing selectedFarm object and its nested
                // contact, officer, technician and step objects, so they must all be non-null
                // here.
                AppInstance.getAppInstance().selectedFarm.farm_id = "";
                AppInstance.getAppInstance().selectedFarm.farm_name = "";
                AppInstance.getAppInstance().selectedFarm.primary_contact.first_name = "";
                AppInstance.getAppInstance().selectedFarm.primary_contact.last_name = "";
                AppInstance.getAppInstance().selectedFarm.primary_contact.role = "";
                AppInstance.getAppInstance().selectedFarm.primary_contact.mobile = "";
                AppInstance.getAppInstance().selectedFarm.primary_contact.email = "";
                AppInstance.getAppInstance().selectedFarm.dairy_factory = "";
                AppInstance.getAppInstance().selectedFarm.region = "";
                AppInstance.getAppInstance().selectedFarm.sub_region = "";
                AppInstance.getAppInstance().selectedFarm.secondary_contact.first_name = "";
                AppInstance.getAppInstance().selectedFarm.secondary_contact.last_name = "";
                AppInstance.getAppInstance().selectedFarm.secondary_contact.role = "";
                AppInstance.getAppInstance().selectedFarm.secondary_contact.mobile = "";
                AppInstance.getAppInstance().selectedFarm.secondary_contact.email = "";

                AppInstance.getAppInstance().selectedFarm.farm_address = "";
                AppInstance.getAppInstance().selectedFarm.farm_town = "";
                AppInstance.getAppInstance().selectedFarm.farm_post_code = "";
                AppInstance.getAppInstance().selectedFarm.farm_gps_cordinates = "";
                AppInstance.getAppInstance().selectedFarm.supplier_no = "";

                AppInstance.getAppInstance().selectedFarm.field_officer.first_name = "";
                AppInstance.getAppInstance().selectedFarm.field_officer.last_name = "";
                AppInstance.getAppInstance().selectedFarm.field_officer.mobile = "";
                AppInstance.getAppInstance().selectedFarm.field_officer.email = "";

                AppInstance.getAppInstance().selectedFarm.machine_technician.first_name = "";
                AppInstance.getAppInstance().selectedFarm.machine_technician.last_name = "";
                AppInstance.getAppInstance().selectedFarm.machine_technician.mobile = "";
                AppInstance.getAppInstance().selectedFarm.machine_technician.email = "";
                AppInstance.getAppInstance().selectedFarm.machine_technician.company = "";
                AppInstance.getAppInstance().selectedFarm.chemical_representative.first_name = "";
                AppInstance.getAppInstance().selectedFarm.chemical_representative.last_name = "";
                AppInstance.getAppInstance().selectedFarm.chemical_representative.mobile = "";
                AppInstance.getAppInstance().selectedFarm.chemical_representative.email = "";
                AppInstance.getAppInstance().selectedFarm.chemical_representative.company = "";

                AppInstance.getAppInstance().selectedFarm.farmStep2.milk_line_size = "";
                AppInstance.getAppInstance().selectedFarm.farmStep2.dairy_type = "";
                AppInstance.getAppInstance().selectedFarm.farmStep2.no_of_units = "";
                AppInstance.getAppInstance().selectedFarm.farmStep2.air_injector = "";

                // The step 3 lists are emptied rather than replaced, so any holder of these list
                // objects sees them empty.
                AppInstance.getAppInstance().selectedFarm.farmStep3.farm_hws.clear();
                AppInstance.getAppInstance().selectedFarm.farmStep3.farm_cleanings.clear();
                AppInstance.getAppInstance().selectedFarm.farmStep3.farm_tank.clear();

                SharedPrefrence.getInstance(getActivity()).saveString("Action", "New");


            }
        });

        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs on every edit: rereads all farm rows for the user from the database, decodes
            // each with Gson, and keeps those whose farm_name or user_details.first_name contains
            // the typed text, ignoring case. Example: "gr" keeps "Green Acres" and a farm whose
            // owner is "Greg". An empty box matches every farm, because every string contains "".
            public void afterTextChanged(Editable s) {
                ArrayList<FarmListOutput.Data> searchFarmList = new ArrayList<>();
                ArrayList<FarmListOutput.Data> arrayFarmList = new ArrayList<>();
                String s1 = s.toString();

                String userId = SharedPrefrence.getInstance(getActivity()).getString("user_id");
                ArrayList<FarmData> farmDataArrayList = dataBaseHelper.getFarmList(userId);
                if (farmDataArrayList != null && farmDataArrayList.size() > 0) {

                    for (int i = 0; i < farmDataArrayList.size(); i++) {
                        String data = farmDataArrayList.get(i).getFarmData();
                        JsonParser parser = new JsonParser();
                        JsonElement mJson = parser.parse(data);
                        Gson gson = new Gson();
                        FarmListOutput.Data farmList = gson.fromJson(mJson, FarmListOutput.Data.class);
                        arrayFarmList.add(farmList);
                    }

                }

                if (arrayFarmList.size() > 0) {
                    for (int i = 0; i < arrayFarmList.size(); i++) {

                        if (arrayFarmList.get(i).farm_name.toLowerCase().contains(s1.toLowerCase()) || arrayFarmList.get(i).user_details.first_name.toLowerCase().contains(s1.toLowerCase()) || arrayFarmList.get(i).user_details.first_name.contains(s1.toLowerCase())) {
                            // The match is found in the list decoded from the database, and the
                            // farm added is taken from that same list.
                            searchFarmList.add(arrayFarmList.get(i));
                        }
                    }
                }
                // Cleared before the refill so that no farm from an earlier query survives; with
                // no matches the map stays empty and the list shows no groups.
                expandableListDetail1.clear();

                if (searchFarmList.size() > 0) {

                    for (int i = 0; i < searchFarmList.size(); i++) {

                        expandableListDetail1
                                .put(searchFarmList.get(i).farm_name,
                                        searchFarmList.get(i));
                    }

                }
                // A new adapter is built on each keystroke instead of notifying the old one, so
                // the view always reflects the freshly filled map and title list.
                expandableListTitle = new ArrayList<String>(
                        expandableListDetail1.keySet());
                expandableListAdapter = new CustomExpandableListAdapter1(
                        getActivity(), expandableListTitle,
                        expandableListDetail1);
                expandableListView.setAdapter(expandableListAdapter);

            }
        });
        // Treats a tap on the right-hand compound drawable (index 2) as a clear button. Example: a
        // 400 px wide field with a 48 px icon clears when the finger lifts at x >= 352.
        search.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (search.getWidth() - search.getCompoundDrawables()[2]
                            .getBounds().width())) {
                        // Setting empty text fires afterTextChanged, which lists every stored farm
                        // again.
                        search.setText("");
                        // Consuming the event keeps the field from also handling the tap as a
                        // cursor move.
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Shows the network alert with a single Ok button; both callbacks are empty, so the dialog
     * only informs and takes no action.
     */
    private void showNetworkDialog() {
        Utility.showAlertDialog(getActivity(),
                R.string.network_service_message_title,
                R.string.network_service_message, R.string.Ok, 0,
                new DialogActionCallback() {

                    @Override
                    public void doOnPositive() {
                    }

                    @Override
                    public void doOnNegative() {

                    }
                });

    }

    /**
     * Runs each time the fragment comes back into view, so the list is refreshed after returning
     * from NewFarm or FarmDetail.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (utilObj.isNetworkConnected()) {
            // The loader started here is stopped in GetFarmList.onPostExecute on each of its
            // paths.
            utilObj.startLoader(getActivity(),
                    R.drawable.image_for_rotation);
            authentication = SharedPrefrence.getInstance(getActivity()).getString(
                    "webservice_token");
            String gettingFarmList = Constants.WebServices.WS_BASE_URL
                    + "Farm/getFarmList";
            JSONObject params = new JSONObject();
            try {

                params.put("user_id", SharedPrefrence.getInstance(getActivity()).getString(
                        "user_id"));
                // The task receives the URL and the stored user id in its constructor, so execute
                // is called without arguments.
                new GetFarmList(gettingFarmList,SharedPrefrence.getInstance(getActivity()).getString(
                        "user_id")).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, the list is rebuilt only from rows saved by the last successful fetch.
            loadDataFromLocalDatabase();
        }
    }


    LoginManager loginManager;

    /**
     * Decodes each stored row's JSON with Gson into FarmListOutput.Data, fills the shared list and
     * a new map, and sets a new adapter. When no rows are stored, the adapter already on the view
     * is left in place.
     */
    private void loadDataFromLocalDatabase() {

        // A fresh list replaces the shared data, so it holds only what this method decodes.
        AppInstance.getAppInstance().farmListOutput.data = new ArrayList<>();
        try {
            String userId = SharedPrefrence.getInstance(getActivity()).getString("user_id");
            ArrayList<FarmData> farmDataArrayList = dataBaseHelper.getFarmList(userId);
            expandableListDetail1 = new LinkedHashMap<>();
            if (farmDataArrayList != null && farmDataArrayList.size() > 0) {
                for (int i = 0; i < farmDataArrayList.size(); i++) {
                    String data = farmDataArrayList.get(i).getFarmData();
                    JsonParser parser = new JsonParser();
                    JsonElement mJson = parser.parse(data);
                    Gson gson = new Gson();
                    FarmListOutput.Data farmList = gson.fromJson(mJson, FarmListOutput.Data.class);
                    AppInstance.getAppInstance().farmListOutput.data.add(farmList);
                }

            }

            // Each farm is keyed by farm_name, so the duplicate-name rule of the map applies here
            // too.
            if (AppInstance.getAppInstance().farmListOutput.data.isEmpty() == false) {
                for (int i = 0; i < AppInstance.getAppInstance().farmListOutput.data.size(); i++) {

                    expandableListDetail1
                            .put(AppInstance.getAppInstance().farmListOutput.data.get(i).farm_name,
                                    AppInstance.getAppInstance().farmListOutput.data.get(i));
                }
                expandableListTitle = new ArrayList<String>(
                        expandableListDetail1.keySet());
                expandableListAdapter = new CustomExpandableListAdapter1(
                        getActivity(), expandableListTitle,
                        expandableListDetail1);
                expandableListView.setAdapter(expandableListAdapter);
                // The adapter was just built from the filled map, so this notification has nothing
                // further to apply.
                expandableListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the database that onViewCreated opened; each new view opens its own again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sb.close();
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
     * Called through the ServiceRedirection interface. FARM_DETAIL opens the detail screen;
     * FARM_LIST puts every farm of the shared list into the existing map by name, so a farm
     * already present keeps its position and takes the new data, then rebuilds titles and adapter.
     */
    @Override
    public void onSuccessRedirection(int taskID) {
        utilObj.stopLoader();
        if (taskID == Constants.TaskID.FARM_DETAIL) {
            Intent intent = new Intent(getActivity(), FarmDetail.class);
            getActivity().startActivity(intent);

        } else if (taskID == Constants.TaskID.FARM_LIST) {
            if (AppInstance.getAppInstance().farmListOutput.data.isEmpty() == false) {
                for (int i = 0; i < AppInstance.getAppInstance().farmListOutput.data.size(); i++) {

                    expandableListDetail1
                            .put(AppInstance.getAppInstance().farmListOutput.data.get(i).farm_name,
                                    AppInstance.getAppInstance().farmListOutput.data.get(i));
                }

                expandableListTitle = new ArrayList<String>(
                        expandableListDetail1.keySet());
                expandableListAdapter = new CustomExpandableListAdapter1(
                        getActivity(), expandableListTitle,
                        expandableListDetail1);
                expandableListView.setAdapter(expandableListAdapter);
            }

        }

    }

    /**
     * Stops the loader and shows the failure text as a short toast.
     */
    @Override
    public void onFailureRedirection(String failureMessage) {
        utilObj.stopLoader();
        Toast.makeText(getActivity(), failureMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only logs the list's size, with 0 for a null list; it changes no state.
     */
    public static void updateSearchFarmList(
            ArrayList<FarmListOutput.Data> searchFarmList) {
        Log.d("calll", "calll" + (searchFarmList != null ? searchFarmList.size() : 0));
        if (searchFarmList != null) {
            searchFarmList.size();
        }
    }

    /**
     * Fetches the farm list off the main thread: doInBackground posts the request and returns the
     * raw body, and onPostExecute, on the main thread, stores the farms and refreshes the list. As
     * an inner class it reads the fragment's token, database helper and views.
     */
    class GetFarmList extends AsyncTask<String, String, String> {

        private String serviceurl;
        private String userId;
        /**
         * Starts empty so that a failed request hands "" to onPostExecute.
         */
        private String response = "";

        public GetFarmList(String serviceurl,String userId) {
            this.serviceurl = serviceurl;
            this.userId = userId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Posts the form body "user_id=<id>" with a 5000 ms connect timeout and reads the
            // whole body line by line; readLine drops line breaks, which JSON does not need. A
            // non-200 status yields "", and an exception is logged and whatever response holds so
            // far is returned.
            HttpURLConnection conn = null;
            try {
                URL url = new URL(serviceurl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("webservice-token", authentication);
                conn.setConnectTimeout(5000);
                String param = "user_id=" + userId;
                Log.e("params", param);

                Log.e("url", "" + url);
                // The form body is sent as UTF-8 bytes through the connection's output stream.
                byte[] data = param.getBytes("UTF-8");

                OutputStream os = conn.getOutputStream();

                os.write(data);
                os.close();
                // getResponseCode completes the request and blocks until the status line arrives.
                int responseCode = conn.getResponseCode();
                Log.e("", "13 - responseCode : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    String inputLine;
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    while ((inputLine = br.readLine()) != null) {
                        response += inputLine;
                    }
                    br.close();

                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {

                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return response;

        }

        /**
         * Parses the body: status "1" replaces the stored farms and rebuilds the list, status "0"
         * shows the server's msg in a dialog, and any other status only stops the loader. An empty
         * or non-JSON body, or a missing status or msg key, throws into the outer catch, which
         * only stops the loader. Example: {"status":"1","msg":"ok","data":[{"farm_id":"7",…}]}
         * stores one row.
         */
        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            Log.e("Response", result);
            try {
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                String msg = object.getString("msg");

               if (status.equalsIgnoreCase("1")) {

                    // Stored farm rows are cleared first so that the rows left afterwards are the
                    // ones in this response.
                    dataBaseHelper.deleteFarmData();
                    // If "data" is missing, getJSONArray throws after the rows were already
                    // deleted, and the outer catch only stops the loader.
                    JSONArray data = object.getJSONArray("data");
                   if (data != null
                           && data.length() > 0) {
                       for (int i = 0; i < data.length(); i++) {
                           // Each element must have farm_id; the row keeps that id, the user id
                           // from preferences, and the element's full JSON text, which the offline
                           // path and search decode later.
                           JSONObject object1 = new JSONObject(data.get(i).toString());
                           String farm_id = object1.getString("farm_id");
                           String user_id = SharedPrefrence.getInstance(getActivity()).getString("user_id");
                           FarmData farmData = new FarmData(farm_id, user_id, object1.toString());
                           dataBaseHelper.insertFarmData(farmData);
                       }
                   }
                   // Reads the rows back from the database rather than using the JSON array, so
                   // the list is decoded the same way as in the offline path and the search.
                   try {
                       String userId = SharedPrefrence.getInstance(getActivity()).getString("user_id");
                       ArrayList<FarmData> farmDataArrayList = new ArrayList<>();
                       expandableListDetail1 = new LinkedHashMap<>();
                       // The shared list is cleared in place and refilled from the rows, so it
                       // holds only this response's farms.
                       AppInstance.getAppInstance().farmListOutput.data.clear();

                       farmDataArrayList = dataBaseHelper.getFarmList(userId);
                       if (farmDataArrayList != null && farmDataArrayList.size() > 0) {
                           for (int i = 0; i < farmDataArrayList.size(); i++) {
                               String dataF = farmDataArrayList.get(i).getFarmData();
                               JsonParser parser = new JsonParser();
                               JsonElement mJson = parser.parse(dataF);
                               Gson gson = new Gson();
                               FarmListOutput.Data farmList = gson.fromJson(mJson, FarmListOutput.Data.class);
                               AppInstance.getAppInstance().farmListOutput.data.add(farmList);
                           }

                       }

                       if (AppInstance.getAppInstance().farmListOutput.data.isEmpty() == false) {

                           for (int i = 0; i < AppInstance.getAppInstance().farmListOutput.data.size(); i++) {

                               expandableListDetail1
                                       .put(AppInstance.getAppInstance().farmListOutput.data.get(i).farm_name,
                                               AppInstance.getAppInstance().farmListOutput.data.get(i));
                           }

                           expandableListTitle = new ArrayList<String>(expandableListDetail1.keySet());
                           expandableListAdapter = new CustomExpandableListAdapter1(getActivity(), expandableListTitle, expandableListDetail1);
                           expandableListView.setAdapter(expandableListAdapter);
                       } else {
                           // With no farms, an empty adapter replaces the old one so that stale
                           // groups disappear.
                           expandableListTitle = new ArrayList<String>();
                           expandableListAdapter = new CustomExpandableListAdapter1(getActivity(), expandableListTitle, expandableListDetail1);
                           expandableListView.setAdapter(expandableListAdapter);
                       }

                   } catch (Exception e) {
                       // A decode or UI failure while rebuilding stops the loader and shows
                       // "Server Error"; the freshly inserted rows stay stored.
                       utilObj.stopLoader();
                       Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                       e.printStackTrace();
                   }

                } else if (status.equalsIgnoreCase("0")) {
                    // Shows the server's msg in a dialog with no title and a transparent
                    // background; requestFeature must run before setContentView or Android throws.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.no_farm);
                    TextView textDesc=(TextView)dialog.findViewById(R.id.txt_please_enter);
                    textDesc.setText(msg);
                    TextView txt_ok = (TextView) dialog
                            .findViewById(R.id.textView13);

                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();


                        }
                    });

                    dialog.show();
                }
                // Reached after either status branch; the catch below also stops the loader, so a
                // parse failure does not leave it spinning.
                utilObj.stopLoader();
            } catch (Exception e) {
                utilObj.stopLoader();
            }


        }

    }
}
