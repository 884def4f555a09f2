/*
 * Shows the cooling performance records stored for the selected farm and user, split into an
 * in-progress list (status "0" or "1") and a completed list (status "2"), and syncs them with the
 * web service. A sync reads the completed rows from the local database into a queue and uploads
 * them one at a time. Each upload's completion starts the next through the shared index field.
 * After the last upload, the server's list for the farm is fetched and inserted into the database,
 * and a dialog is shown whose OK button rebuilds both lists. A server-side delete follows the same
 * pattern, removing the local row by timestamp and refreshing, while the create button resets the
 * shared DairySingleton fields before opening DHICoolingPad.
 */
package com.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adapters.CompletedCoolingAdapter;
import com.app.adapters.InProgressCoolingAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.CoolingData;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DHICoolingListing extends AppActivity{

    /**
     * Used as the log tag when the sync size is logged in hitSyncData.
     */
    private static final String TAG = "";
    private Toolbar toolbar;
    private ImageView imgdashboard;
    private TextView textCompletedActions,textInProgress,textViewNoItem;
    private ListView listViewInProgressCooling,listViewCompletedCooling;
    private InProgressCoolingAdapter inProgressCoolingAdapter;
    private CompletedCoolingAdapter completedCoolingAdapter;
    private TextView textViewSync;
    private TextView txtDate,txtMyFarms,txtCreateInvestigation;
    private DairySingleton dairySingleton;
    private ImageView imageViewHelp ;
    private RelativeLayout relsynccreate;
    private Utility utility;
    /**
     * Web service token read once in initData; each of the three request tasks sends it as the
     * webservice-token header.
     */
    String authentication;

    /**
     * Every row for the selected farm and current user, reloaded from the database in onResume,
     * hitSyncData and refreshView.
     */
    private ArrayList<CoolingData> arrayListCoolingDataAll = new ArrayList<>();
    /**
     * Created in onResume rather than at declaration, so it is null until the first resume.
     */
    private ArrayList<CoolingData> arrayListCoolingDataCompleted;
    /**
     * Filled in onResume from rows with status "0" or "1" and handed to the in-progress adapter.
     */
    private ArrayList<CoolingData> arrayListCoolingDataInProgress = new ArrayList<>();
    private DataBaseHelper dataBaseHelper;
    /**
     * Upload queue for a sync, holding the status "2" rows in the order the database returned
     * them; cleared at the start of every sync.
     */
    private ArrayList<CoolingData> arrayListCoolingDataCompletedSync = new ArrayList<>();
    /**
     * syncDataSize is the index of the last queued record and index is the record being uploaded;
     * with three queued rows syncDataSize is 2 and index runs 0, 1, 2 before the server list is
     * fetched.
     */
    private int syncDataSize,index;
    /**
     * User id cached in initData and used to scope database queries; the upload payload re-reads
     * it from preferences instead.
     */
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_cooling);
        // Reports a screen view, named after this class's simple name, to the application's
        // default analytics tracker.
        MyApp application = (MyApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(DHICoolingListing.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // set up the toolbar
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // The action bar is only configured when setSupportActionBar produced one; the title is
        // hidden and the up arrow is shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // initData must run before bindControls, because the listeners are attached to views that
        // initData looks up.
        initData();
        bindControls();
    }

    @Override
    public void initData() {
        super.initData();
        imgdashboard = (ImageView) findViewById(R.id.imageViewDashboard);
        imageViewHelp = (ImageView)findViewById(R.id.help);
        txtDate = (TextView) findViewById(R.id.txtDate);

        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        relsynccreate=(RelativeLayout) findViewById(R.id.relsynccreate);
        textCompletedActions = (TextView) findViewById(R.id.textCompleteActions);
        textInProgress=(TextView)findViewById(R.id.textInProgress);
        textViewNoItem = (TextView) findViewById(R.id.textViewNoItem);
        // The token and user id come from shared preferences, so they reflect whatever was stored
        // there when this screen was created.
        authentication = SharedPrefrence.getInstance(this).getString("webservice_token");
        utility = new Utility(this);
        dataBaseHelper = new DataBaseHelper(this);
        textViewSync = (TextView) findViewById(R.id.textViewSync);
        txtCreateInvestigation=(TextView)findViewById(R.id.txtCreateInvestigation);

        listViewInProgressCooling=(ListView)findViewById(R.id.listViewInProgressCooling);
        dairySingleton = DairySingleton.getInstance();
        listViewCompletedCooling = (ListView) findViewById(R.id.listViewCompletedCooling);
        userId = SharedPrefrence.getInstance(this).getString("user_id");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so records created or edited in DHICoolingPad appear
        // without restarting the activity.
        txtMyFarms.setText(AppInstance.selectedFarm.farm_name);
        txtDate.setText(Utility.getCurrentDate());
        // Fresh lists are made on each resume so rows from an earlier resume are not added a
        // second time.
        arrayListCoolingDataInProgress = new ArrayList<>();
        arrayListCoolingDataCompleted = new ArrayList<>();
        arrayListCoolingDataAll = new ArrayList<>();
        arrayListCoolingDataAll = dataBaseHelper.getCoolingDataList(AppInstance.getAppInstance().selectedFarm.farm_id,userId);

        // The adapters are given these list objects while they are still empty; the loops below
        // fill the same objects before the adapters are attached.
        inProgressCoolingAdapter = new InProgressCoolingAdapter(arrayListCoolingDataInProgress,this);
        completedCoolingAdapter = new CompletedCoolingAdapter(arrayListCoolingDataCompleted,this);
        // This first visibility pass only checks whether any row exists at all; the two checks at
        // the end of the method then override it for each list separately.
        if (arrayListCoolingDataAll != null && arrayListCoolingDataAll.size() > 0){
            textViewNoItem.setVisibility(View.GONE);
            listViewCompletedCooling.setVisibility(View.VISIBLE);
            listViewInProgressCooling.setVisibility(View.VISIBLE);
            textCompletedActions.setVisibility(View.VISIBLE);
            textInProgress.setVisibility(View.VISIBLE);
        }else {
            textViewNoItem.setVisibility(View.VISIBLE);
            listViewCompletedCooling.setVisibility(View.GONE);
            listViewInProgressCooling.setVisibility(View.GONE);
            textCompletedActions.setVisibility(View.GONE);
            textInProgress.setVisibility(View.GONE);
        }
        if (arrayListCoolingDataAll != null && arrayListCoolingDataAll.size() > 0){
            for (int i=0;i<arrayListCoolingDataAll.size();i++){
                CoolingData data = arrayListCoolingDataAll.get(i);
                // Status "0" or "1" counts as in progress; a row with any status other than "0",
                // "1" or "2" appears in neither list.
                if (data.getStatus().equalsIgnoreCase("0") || data.getStatus().equalsIgnoreCase("1")){
                    arrayListCoolingDataInProgress.add(data);
                }
            }
        }
        if (arrayListCoolingDataAll != null && arrayListCoolingDataAll.size() > 0){
            for (int i=0;i<arrayListCoolingDataAll.size();i++){
                CoolingData data = arrayListCoolingDataAll.get(i);
                if (data.getStatus().equalsIgnoreCase("2")){
                    arrayListCoolingDataCompleted.add(data);
                }
            }
        }
        // Each adapter is attached only when its list has rows; an empty section is hidden by the
        // checks that follow.
        if (arrayListCoolingDataInProgress != null && arrayListCoolingDataInProgress.size() > 0){
            listViewInProgressCooling.setAdapter(inProgressCoolingAdapter);
        }
        if (arrayListCoolingDataCompleted != null && arrayListCoolingDataCompleted.size() > 0){
            listViewCompletedCooling.setAdapter(completedCoolingAdapter);
        }
        // For example, two completed rows and no in-progress rows show the completed header and
        // list and hide the in-progress pair.
        if (arrayListCoolingDataCompleted != null && arrayListCoolingDataCompleted.size() > 0){
            listViewCompletedCooling.setVisibility(View.VISIBLE);
            textCompletedActions.setVisibility(View.VISIBLE);
        }else {
            listViewCompletedCooling.setVisibility(View.GONE);
            textCompletedActions.setVisibility(View.GONE);
        }
        if (arrayListCoolingDataInProgress != null && arrayListCoolingDataInProgress.size() > 0){
            listViewInProgressCooling.setVisibility(View.VISIBLE);
            textInProgress.setVisibility(View.VISIBLE);
        }else {
            listViewInProgressCooling.setVisibility(View.GONE);
            textInProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindControls() {
        super.bindControls();
        imgdashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        DHICoolingListing.this,
                        MainActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so the
                // dashboard becomes the only screen left.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                // The help dialog reads the HelpId argument to choose which topic to show for this
                // screen.
                bundle.putString("HelpId", Constants.HelpId.COOLING_PERFORMANCE_LISTING);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        textViewSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader started here is stopped by whichever step ends the sync: a no-network
                // alert, an exception in hitSyncApi, or GetCoolingList's result handling.
                utility.startLoader(DHICoolingListing.this, R.drawable.image_for_rotation);

                hitSyncData();
            }
        });
        txtCreateInvestigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dairySingleton = dairySingleton.getInstance();
                // A new investigation starts from a fixed JSON template whose readings, notes and
                // action dates are all empty strings.
                dairySingleton.coolingdata="{\"share_pdf_invite_users\": [],\"cooling_plate\": {\"coolant_entering\": {\"reading1\": \"\",\"reading2\": \"\",\"reading3\": \"\"},\"coolant_milk_leaving\": {\"reading1\": \"\",\"reading2\": \"\",\"reading3\": \"\"},\"first_bank_notes\": \"\",\"plate_cooler_name\": \"Double bank: M series\",\"second_bank_notes\": \"\",\"water_entering\": {\"reading1\": \"\",\"reading2\": \"\",\"reading3\": \"\"},\"water_milk_leaving\": {\"reading1\": \"\",\"reading2\": \"\",\"reading3\": \"\"}},\"created_by\": {\"company\": \"Abc\",\"email\": \"tester@mail.example\",\"first_name\": \"Alex\",\"home_contact\": \"\",\"i_am\": \"Dairy processor representative/field officer\",\"id\": \"642\",\"invite_status\": \"0\",\"is_exist\": \"0\",\"last_name\": \"3\",\"mobile\": \"555000000000\",\"name\": \"\",\"position\": \"Tester\",\"role\": \"\",\"version\": 1,\"webservice_token\": \"WEBSERVICE_TOKEN\"},\"routine_actions\": [{\"action_id\": \"\",\"action_invite_id\": \"\",\"action_name\": \"Monitor temperatures of the incoming water and outgoing milk for any decline in performance. The temperature of milk exiting an efficient plate cooler should be within 2oC for an industrial plate cooler and 3oC for a standard ('M' or 'P' series) of the incoming water.\",\"action_type\": \"\",\"assign_id\": \"\",\"assign_name\": \"\",\"comments\": \"\",\"complete_status\": \"1\",\"completion_date\": \"\",\"create_date\": \"\",\"due_date\": \"\",\"open\": \"0\",\"task_id\": \"\",\"task_status\": \"\",\"user_details\": []}, {\"action_id\": \"\",\"action_invite_id\": \"\",\"action_name\": \"Monitor temperatures of the incoming water and outgoing milk for any decline in performance. The temperature of milk exiting an efficient plate cooler should be within 2oC for an industrial plate cooler and 3oC for a standard ('M' or 'P' series) of the incoming water.\",\"action_type\": \"\",\"assign_id\": \"\",\"assign_name\": \"\",\"comments\": \"\",\"complete_status\": \"1\",\"completion_date\": \"\",\"create_date\": \"\",\"due_date\": \"\",\"open\": \"0\",\"task_id\": \"\",\"task_status\": \"\",\"user_details\": []}],\"milk_vats\": [{\"capacity\": \"\",\"compressor_size\": \"\",\"cooling_system\": \"\",\"days\": \"\",\"litres\": \"\",\"no_units\": \"\",\"notes\": \"\",\"temp_entering\": {\"reading1\": \"\",\"reading2\": \"\",\"reading3\": \"\"},\"temp_final\": {\"reading1\": \"\",\"reading2\": \"\",\"reading3\": \"\"},\"time_taken\": {\"reading1 \": \"\",\"reading2 \": \"\",\"reading3\": \"\"},\"volume_cooled\": {\"reading1\": \"\",\"reading2\": \"\",\"reading3\": \"\"}}],\"cooling_tower\": {\"after_operation\": {\"reading1\": \"\",\"reading2\": \"\",\"reading3\": \"\"},\"before_operation\": {\"reading1\": \"\",\"reading2\": \"\",\"reading3\": \"\"},\"cooling_twoer_name\": \"Natural draught\",\"during_operation\": {\"reading1\": \"\",\"reading2\": \"\",\"reading3\": \"\"},\"notes\": \"\"}}";
                // The singleton is set to type "new", status 0, not finalised and no timestamp
                // before DHICoolingPad is opened.
                dairySingleton.coolingtype="new";
                dairySingleton.statuscooling = 0;
                dairySingleton.finalise = false;
                dairySingleton.timeStampCooling = "";
                Intent success = new Intent(DHICoolingListing.this, DHICoolingPad.class);
                startActivity(success);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then FarmDetail is started in a cleared task so back
        // navigation does not return here.
        super.onBackPressed();
        Intent intent = new Intent(DHICoolingListing.this, FarmDetail.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    private void hitSyncData() {
        // index restarts at 0 so the first queued record is sent first.
        index = 0;
        // start each sync from an empty queue so already synced records are not sent again
        arrayListCoolingDataCompletedSync.clear();
        // Reloads from the database rather than reusing the lists from onResume, so rows changed
        // since the last resume are included.
        arrayListCoolingDataAll = dataBaseHelper.getCoolingDataList(AppInstance.getAppInstance().selectedFarm.farm_id,userId);
        if (arrayListCoolingDataAll != null && arrayListCoolingDataAll.size() > 0){
            for (int i=0;i<arrayListCoolingDataAll.size();i++){
                CoolingData data = arrayListCoolingDataAll.get(i);
                if (data.getStatus().equalsIgnoreCase("2")){
                    arrayListCoolingDataCompletedSync.add(data);
                }
            }
        }
        // With nothing to upload the sync goes straight to fetching the server list, which still
        // stops the loader and shows the result dialog.
        if (arrayListCoolingDataCompletedSync.size() == 0){
            getCoolingActionsList();
        }else {
            if (arrayListCoolingDataCompletedSync.size() > 0 && arrayListCoolingDataCompletedSync != null){
                // syncDataSize is the last valid queue index, compared against index in
                // SyncDataToServer.onPostExecute to detect the final upload.
                syncDataSize = arrayListCoolingDataCompletedSync.size() - 1;
                Log.d(TAG, syncDataSize + "");
                hitSyncApi();
            }
        }
    }
    private void hitSyncApi() {
        // The raw stored data is kept as the fallback body if building the wrapper below throws.
        String acttionDetail = arrayListCoolingDataCompletedSync.get(index).getData();
        JSONObject outerJSon = new JSONObject();
        try {
            // The stored data must parse as a JSON object; it is nested under "routine" next to
            // user_id, status, farm_id, and the row's timestamp sent as local_db_id.
            JSONObject actionDetail = new JSONObject(arrayListCoolingDataCompletedSync.get(index).getData());
            String status = arrayListCoolingDataCompletedSync.get(index).getStatus();
            String userfrmsharedPrefernce = SharedPrefrence.getInstance(DHICoolingListing.this).getString("user_id");
            String time = arrayListCoolingDataCompletedSync.get(index).getTimeStamp();
            outerJSon.put("user_id",userfrmsharedPrefernce);
            outerJSon.put("status",status);
            outerJSon.put("local_db_id",time);
            outerJSon.put("farm_id",AppInstance.getAppInstance().selectedFarm.farm_id);
            outerJSon.put("routine",actionDetail);
            Log.d("DDDDD", "" + outerJSon.toString());
            acttionDetail = outerJSon.toString();

        }catch (Exception e2){
            e2.printStackTrace();
        }
        String timestamp = arrayListCoolingDataCompletedSync.get(index).getTimeStamp();
        // The queue holds only status "2" rows, so this gives 2 for every upload.
        int status = Integer.parseInt(arrayListCoolingDataCompletedSync.get(index).getStatus());
        try {
                String actionCreateServicveUrl = Constants.WebServices.WS_BASE_URL + "/CoolingPerformance/createCoolingPerformanceDummy";
              // Without a network the chain stops here with an alert; records not yet sent stay in
              // the database and are queued again on the next sync.
              if(!isNetworkAvailable(DHICoolingListing.this)){
                    Utility.showAlertDialog(DHICoolingListing.this, R.string.network_service_message_title, R.string.network_service_message,
                            R.string.Ok, 0, new DialogActionCallback() {
                                @Override
                                public void doOnPositive() {
                                    utility.stopLoader();
                                }

                                @Override
                                public void doOnNegative() {
                                    utility.stopLoader();
                                }
                            });
                }else{
                    // Each task gets its own body, timestamp and status, but reads the activity's
                    // shared index and syncDataSize when it finishes.
                    SyncDataToServer syncDataToServer = new SyncDataToServer(actionCreateServicveUrl,acttionDetail,timestamp,status);
                    syncDataToServer.execute();
                }
        }catch(Exception e){
            // An exception here stops the chain and the loader, leaving the remaining rows unsent.
            e.printStackTrace();
            utility.stopLoader();
        }

    }

    /**
     * Uploads one queued record. On success it removes the local row, then either sends the next
     * index or, after the last, fetches the server list.
     */
    class SyncDataToServer extends AsyncTask<String, String, String> {
        private String data;
        private String serviceurl;
        private String timeStamp;
        private String response;
        private int status,completedIndex;
        private String owner;

        public SyncDataToServer(String urlToPost,String actionDetail, String timeStamp, int status) {
            this.serviceurl = urlToPost;
            this.data = actionDetail;
            this.timeStamp = timeStamp;
            this.status=status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(serviceurl);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // The body is the JSON wrapper built in hitSyncApi and is declared as JSON.
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("webservice-token", authentication);
                // Connection attempts give up after 5000 ms (5 seconds). The exception is then
                // logged and null is returned.
                urlConnection.setConnectTimeout(5000);
                String formattedString = null;

                formattedString = data.replaceAll("\\'", "");
                String jsonFormattedString = data.replaceAll("\\\\", "");
                Log.d("jsonFormattedString", "" + jsonFormattedString);
                String newData = data.replace("\"[","[").replace("]\"","]").replace("\\\"{", "{").replace("}\\\"", "}").replace("\\\\\\\"", "\"");
                Log.d("newData", "" + newData);
                Log.d("Result", "" + formattedString);
                // The data string is sent unchanged, encoded as UTF-8.
                byte[] outputInBytes = data.getBytes("UTF-8");

                OutputStream os = urlConnection.getOutputStream();

                os.write(outputInBytes);
                os.close();

                int responseCode = urlConnection.getResponseCode();

                Log.e("", "13 - responseCode : " + responseCode);
                // On HTTP 200 the body lines are joined without separators; because response
                // starts null the text begins with "null", which onPostExecute skips by parsing
                // from the first '{'.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    String line;

                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    // Any non-200 code yields an empty string, which onPostExecute cannot parse,
                    // so the local row is kept.
                    response = "";
                }

            } catch (Exception e) {
                // A failed connection or write yields null, which also leaves the local row in
                // place.
                response = null;
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (urlConnection != null) {
                    // The connection is released whether the request succeeded or threw.
                    urlConnection.disconnect();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The local row is deleted by its timestamp only when the server answered status "1",
            // before the next record is sent. A failed or refused upload keeps the record on the device.
            try {
                // For a reply of "null{"status":"1",...}" parsing starts at the '{' and the row
                // whose timestamp was sent is deleted; a null reply or one without '{' throws, is
                // caught and keeps the row.
                if (new JSONObject(response.substring(response.indexOf('{'))).getString("status").equals("1")) {
                    dataBaseHelper.deleteCoolingData(timeStamp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached whether or not this upload succeeded, so one refused record does not stop
            // the rest of the queue.
            if (syncDataSize == index) {
                 // The network is checked again before the final fetch; without it the alert stops
                 // the loader and the server list is not fetched.
                 if (!isNetworkAvailable(DHICoolingListing.this)) {
                    Utility.showAlertDialog(DHICoolingListing.this, R.string.network_service_message_title, R.string.network_service_message,
                            R.string.Ok, 0, new DialogActionCallback() {
                                @Override
                                public void doOnPositive() {
                                    utility.stopLoader();
                                }

                                @Override
                                public void doOnNegative() {
                                    utility.stopLoader();
                                }
                            });
                } else {
                    getCoolingActionsList();
                }

            }else {

                // index only advances after the previous task has finished, so uploads never
                // overlap and each one reads the next queue entry.
                index++;
                hitSyncApi();

            }
       }
    }

    private void getCoolingActionsList(){
        String user_id=  SharedPrefrence.getInstance(this).getString("user_id");
        String farm_id = AppInstance.getAppInstance().selectedFarm.farm_id;

        // The list endpoint is built from the shared base URL and a path constant.
        String coolingListServicveUrl = Constants.WebServices.WS_BASE_URL + Constants.WebServices.WS_GET_COOLING_LIST;
        try {
            JSONObject jsonObject = new JSONObject();


            // The request names the user and the selected farm whose records the server should
            // return.
            jsonObject.put("user_id", SharedPrefrence.getInstance(this).getString("user_id"));
            jsonObject.put("farm_id", AppInstance.getAppInstance().selectedFarm.farm_id);

            GetCoolingList hitTogglePdfInvites = new GetCoolingList(coolingListServicveUrl, jsonObject.toString());
            hitTogglePdfInvites.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    class GetCoolingList extends AsyncTask<String, String, String> {
        private String data;
        private String serviceurl;
        /**
         * Starts out null, so a successful read produces text beginning with "null".
         */
        private String response;

        public GetCoolingList(String urlToPost, String stringData) {
            this.serviceurl = urlToPost;
            this.data = stringData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(serviceurl);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("webservice-token", authentication);
                urlConnection.setConnectTimeout(5000);

                // The body is the JSON text built in getCoolingActionsList, encoded as UTF-8.
                byte[] outputInBytes = data.getBytes("UTF-8");

                OutputStream os = urlConnection.getOutputStream();

                os.write(outputInBytes);
                os.close();

                int responseCode = urlConnection.getResponseCode();

                Log.e("", "13 - responseCode : " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    String line;

                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    response = "";
                }

            } catch (Exception e) {
                // After an exception the response keeps its starting value of null; onPostExecute
                // then throws on it and shows the network alert.
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // The loader is stopped first so it is cleared even when the parsing below fails and
            // only an alert is shown.
            utility.stopLoader();

            try{
                // the response buffer starts out null, so its "null" prefix is stripped here
                String response = s.startsWith("null") ? s.substring(4) : s;
                JSONObject responceObject = new JSONObject(response);
                String status = responceObject.getString("status");
                String message = responceObject.getString("msg");
                // Rows are imported only when msg equals "Data found", ignoring case; any other
                // message is shown in the dialog instead.
                if(message.equalsIgnoreCase("Data found")){

                    String arrayResult = responceObject.getString("data");
                    JSONArray jsonArray = new JSONArray(arrayResult);

                    if (jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++){
                            // Each array element is reparsed as its own JSON object and must carry
                            // cp_id, local_db_id, farm_id, status and routine, or getString throws
                            // and the network alert is shown.
                            JSONObject eachObject = new JSONObject(jsonArray.get(i).toString());
                            String cooling_id_server = eachObject.getString("cp_id");
                            String local_db_id = eachObject.getString("local_db_id");
                            String farmId = eachObject.getString("farm_id");
                            String statusFromServer = eachObject.getString("status");
                            String routineId = eachObject.getString("routine");
                            String userFromshared = SharedPrefrence.getInstance(DHICoolingListing.this).getString("user_id");

                            // Each server row becomes a local CoolingData keyed by its
                            // local_db_id, with the user taken from preferences rather than from
                            // the row.
                            CoolingData coolingFromServer = new CoolingData(local_db_id,cooling_id_server,farmId,userFromshared,statusFromServer,routineId,"1");
                            dataBaseHelper.insertCoolingData(coolingFromServer);
                        }
                    }
                }

                // The result dialog has no title and a transparent background, so only the
                // select_equpment layout is visible.
                final Dialog dialog = new Dialog(DHICoolingListing.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.select_equpment);

                // Touching outside does not dismiss the dialog, so the only way out is the OK
                // text, which also refreshes the lists.
                dialog.setCanceledOnTouchOutside(false);
                TextView textMsg = (TextView) dialog.findViewById(R.id.txt_please_enter);
                if(message.equalsIgnoreCase("Data found")){
                    // A "Data found" reply shows a fixed success text; any other reply shows the
                    // server's msg.
                    textMsg.setText("Sync Successfully");
                }else {
                    Log.e("message",message);
                    textMsg.setText(message);
                }

                TextView txtOK = (TextView) dialog.findViewById(R.id.textView13);
                txtOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                        // The lists are rebuilt only after OK is tapped, reading the rows that
                        // were just inserted.
                        refreshView();
                    }
                });
                dialog.show();
            }catch (Exception e){
                e.printStackTrace();
                // Any parse or lookup failure above ends up here, shown as the network message;
                // the loader is already stopped.
                Utility.showAlertDialog(DHICoolingListing.this, R.string.network_service_message_title, R.string.network_service_message,
                        R.string.Ok, 0, new DialogActionCallback() {
                            @Override
                            public void doOnPositive() {
                                utility.stopLoader();
                            }

                            @Override
                            public void doOnNegative() {
                                utility.stopLoader();
                            }
                        });
            }
        }
    }
    public void refreshView() {
        // The old list is emptied and then replaced by a fresh database read for the current farm
        // and user.
        arrayListCoolingDataAll.clear();
        arrayListCoolingDataAll = dataBaseHelper.getCoolingDataList(AppInstance.getAppInstance().selectedFarm.farm_id,userId);
        // Unlike onResume, empty sections are hidden with INVISIBLE, which keeps their layout
        // space.
        if (arrayListCoolingDataAll.size() == 0){
            textViewNoItem.setVisibility(View.VISIBLE);

            textCompletedActions.setVisibility(View.INVISIBLE);
            textInProgress.setVisibility(View.INVISIBLE);
            listViewInProgressCooling.setVisibility(View.INVISIBLE);
            listViewCompletedCooling.setVisibility(View.INVISIBLE);
        }else if (arrayListCoolingDataAll.size() > 0){
            textViewNoItem.setVisibility(View.GONE);
            ArrayList<CoolingData> arrayListCoolingDataInProgressTemp = new ArrayList<>();
            ArrayList<CoolingData> arrayListCoolingDataCompletedTemp = new ArrayList<>();
            for (int i=0;i<arrayListCoolingDataAll.size();i++) {
                // Status "2" goes to completed, "0" or "1" to in progress, and any other status is
                // left out of both.
                if (arrayListCoolingDataAll.get(i).getStatus().equalsIgnoreCase("2")) {
                    arrayListCoolingDataCompletedTemp.add(arrayListCoolingDataAll.get(i));
                } else if (arrayListCoolingDataAll.get(i).getStatus().equalsIgnoreCase("0") || arrayListCoolingDataAll.get(i).getStatus().equalsIgnoreCase("1")) {
                    arrayListCoolingDataInProgressTemp.add(arrayListCoolingDataAll.get(i));
                }
            }
            if (arrayListCoolingDataCompletedTemp.size() == 0){
                textCompletedActions.setVisibility(View.INVISIBLE);
                listViewCompletedCooling.setVisibility(View.INVISIBLE);
            }else {
                textCompletedActions.setVisibility(View.VISIBLE);
                listViewCompletedCooling.setVisibility(View.VISIBLE);
            }
            if (arrayListCoolingDataInProgressTemp.size() == 0){
                textInProgress.setVisibility(View.INVISIBLE);
                listViewInProgressCooling.setVisibility(View.INVISIBLE);
            }else {
                textInProgress.setVisibility(View.VISIBLE);
                listViewInProgressCooling.setVisibility(View.VISIBLE);
            }
            // New adapters are built on the temporary lists every time, replacing the ones created
            // in onResume.
            completedCoolingAdapter = new CompletedCoolingAdapter(arrayListCoolingDataCompletedTemp,this);
            listViewCompletedCooling.setAdapter(completedCoolingAdapter);

            inProgressCoolingAdapter = new InProgressCoolingAdapter(arrayListCoolingDataInProgressTemp,DHICoolingListing.this);
            listViewInProgressCooling.setAdapter(inProgressCoolingAdapter);
        }
    }
    /**
     * Posts user_id and cp_id to the delete endpoint; timestampDelete identifies the local row to
     * remove after the reply, and type ("Complete" or "InProgress") picks the adapter to notify.
     */
    public void deleteActionFromServer(String cp_idFromServer,String timestampDelete,String type){
        String actiondeleteServicveUrl = Constants.WebServices.WS_BASE_URL + "/CoolingPerformance/deleteCoolingPerformance";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", SharedPrefrence.getInstance(this).getString("user_id"));
            jsonObject.put("cp_id", cp_idFromServer);
            // The request runs in the background, and the local row is only touched once the reply
            // arrives.
            DeleteCoolingAction deleteCoolingAction = new DeleteCoolingAction(actiondeleteServicveUrl, jsonObject.toString(),timestampDelete,type);
            deleteCoolingAction.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    class DeleteCoolingAction extends AsyncTask<String, String, String> {
        private String data;
        private String serviceurl;
        /**
         * Starts as an empty string, so a successful read has no "null" prefix; after an exception
         * it stays empty, fails to parse, and nothing is removed locally.
         */
        private String response = "";
        private String timeStamp,type;

        public DeleteCoolingAction(String urlToPost, String stringData, String timeStamp,String type) {
            this.serviceurl = urlToPost;
            this.data = stringData;
            this.timeStamp = timeStamp;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(serviceurl);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("webservice-token", authentication);
                urlConnection.setConnectTimeout(5000);

                // The body is the JSON text of user_id and cp_id, encoded as UTF-8.
                byte[] outputInBytes = data.getBytes("UTF-8");

                OutputStream os = urlConnection.getOutputStream();

                os.write(outputInBytes);
                os.close();

                int responseCode = urlConnection.getResponseCode();

                Log.e("", "13 - responseCode : " + responseCode);
                // Only a 200 reply is read; any other code leaves the reply empty, so the local
                // row is left as it is.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    String line;

                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    response = "";
                }

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            try{
                // The reply must be a JSON object with a status field, or the exception is printed
                // and the list is left unchanged.
                JSONObject jsonObject = new JSONObject(s);
                String responceStaus = jsonObject.getString("status");
                // Status "1" removes the row with deleteCoolingAction, and any other status
                // removes it with deleteCoolingData. Both key on the same timestamp and end in
                // refreshView.
                if(responceStaus.equalsIgnoreCase("1")){
                    dataBaseHelper.deleteCoolingAction(timeStamp);
                    // The old adapter is notified before refreshView replaces both adapters with
                    // ones built from the database.
                    if(type.equalsIgnoreCase("Complete")){

                        completedCoolingAdapter.notifyDataSetChanged();
                    }else if(type.equalsIgnoreCase("InProgress")){
                        inProgressCoolingAdapter.notifyDataSetChanged();
                    }
                    refreshView();
                }else{
                    dataBaseHelper.deleteCoolingData(timeStamp);
                    // The type check matches "Complete" or "InProgress" ignoring case; any other
                    // value notifies neither adapter, and refreshView still rebuilds both lists.
                    if(type.equalsIgnoreCase("Complete")){
                        completedCoolingAdapter.notifyDataSetChanged();
                    }else if(type.equalsIgnoreCase("InProgress")){
                        inProgressCoolingAdapter.notifyDataSetChanged();
                    }
                    refreshView();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

}
