/*
 * Lists the selected farm's stored hygiene investigations in completed and in-progress groups, and
 * runs a sync chain from the sync button. getImagesFromInvestigation gathers local image names,
 * and UploadImageTask uploads them and writes the returned URLs into the stored JSON. hitSyncData
 * and hitSyncApi then post completed records one at a time through SyncDataToServer, sharing the
 * index and syncDataSize fields. After the last post, GetInvestigationList stores the server's
 * records, and its dialog calls refreshView. The create button seeds DairySingleton with empty
 * step templates, and deleteInvestigationFromServer removes a record on the server and locally.
 */
package com.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adapters.CompleteOpenInvestigationAdapter;
import com.app.adapters.InProgressOpenInvestigationAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.DairyAppData;
import com.app.dataobject.UploadedImageData;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.ApiInterface;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.CommunicationManager;
import com.app.managers.LoginManager;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ServiceRedirection so the activity can be passed as the callback to the LoginManager
 * built in initData. onCreate sets the layout before calling initData and bindControls, because
 * both look up views by id.
 */
public class OpenInvestigation extends AppActivity implements ServiceRedirection{
    private Toolbar toolbar;
    /**
     * Log tag used by the three HttpURLConnection tasks for their response-code messages.
     */
    private static final String TAG="Response";
    /**
     * Created in initData and closed in onDestroy. Every local read, insert, update and delete of
     * investigation records in this class goes through it.
     */
    private DataBaseHelper dataBaseHelper;
    private ImageView imageViewDashboard ;
    private String userId;
    private LoginManager loginManager;
    private TextView textViewNoItem , textInProgress , textCompleted;
    private TextView textViewMyFarm , txtDate,txtCreateInvestigation ,textViewSync;
    private ListView listViewInProgress , listViewCompleter;
    private SQLiteDatabase writableDatabase;
    private ImageView help;
    /**
     * Value of the "ActionType" intent extra. It decides whether initData forwards straight to
     * another screen.
     */
    private String actionType;
    private ImageView logout ;
    public Utility utilObj;
    private RelativeLayout relsynccreate;
    CompleteOpenInvestigationAdapter completeOpenInvestigationAdapter;
    InProgressOpenInvestigationAdapter inProgressOpenInvestigationAdapter;
    /**
     * All records for the selected farm and user, in both groups. Filled in initData, reloaded by
     * replaceImage and refreshView, and scanned by getImagesFromInvestigation and
     * UploadImageTask.onPostExecute.
     */
    ArrayList<DairyAppData> dairyAppDataArrayList;
    /**
     * Only the records hitSyncData loads for posting. index points into it. The locals of the same
     * name in initData and refreshView shadow this field and never change it.
     */
    ArrayList<DairyAppData> dairyAppDataArrayListCompleted;
    /**
     * Token from shared preferences. All four network tasks send it in the webservice-token
     * header.
     */
    String authentication;
    CommunicationManager commObj;
    ApiInterface apiService;
    /**
     * Position of the last record in dairyAppDataArrayListCompleted, which is its size minus one.
     * SyncDataToServer compares it with index to find the end of the chain.
     */
    int syncDataSize;
    int tasksID;
    /**
     * Position of the record currently being posted. hitSyncData sets it to 0 and
     * SyncDataToServer.onPostExecute moves it forward after each response, so only one post is in
     * flight at a time.
     */
    int index;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_investigation);
        // Sends a screen-view hit named after this class to the application's analytics tracker.
        Tracker t = ((MyApp) getApplication()).getDefaultTracker();
        t.setScreenName(OpenInvestigation.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // The toolbar becomes the action bar with its title hidden and the up and home affordances
        // shown. The null check skips this when no action bar is attached.
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initData();
        bindControls();
    }

    @Override
    public void initData() {
        super.initData();
        textInProgress=(TextView)findViewById(R.id.textOpenActions);
        textCompleted=(TextView)findViewById(R.id.closedaction);
        help=(ImageView)findViewById(R.id.help);
        imageViewDashboard= (ImageView)findViewById(R.id.imageViewDashboard);
        logout=(ImageView)findViewById(R.id.logout);

        try {

            // With no "ActionType" extra this is null, so equalsIgnoreCase throws a
            // NullPointerException. The catch below swallows it and the screen loads normally.
            actionType=getIntent().getStringExtra("ActionType");

            // "1" opens DHICheckProgress and "0" opens DHIDescription, and both store OpenType "1"
            // first. The rest of initData still runs, so this screen is built beneath the one just
            // started.
            if (actionType.equalsIgnoreCase("1")){
                Intent intent = new Intent(OpenInvestigation.this, DHICheckProgress.class);
                SharedPrefrence.getInstance(this).saveString("OpenType","1");
                startActivity(intent);

            }

            else if (actionType.equalsIgnoreCase("0")){
                Intent intent = new Intent(OpenInvestigation.this, DHIDescription.class);
                SharedPrefrence.getInstance(this).saveString("OpenType","1");
                startActivity(intent);

            }
        }

        catch ( Exception e){
            e.printStackTrace();

        }


        // Read here, before any listener can start a network task that uses them.
        authentication = SharedPrefrence.getInstance(this).getString("webservice_token");
        userId= SharedPrefrence.getInstance(this).getString("user_id");
        dataBaseHelper=new DataBaseHelper(this);
        loginManager=new LoginManager(this , this);
        writableDatabase = dataBaseHelper.getWritableDatabase();

        utilObj=new Utility(this);
        txtCreateInvestigation=(TextView)findViewById(R.id.txtCreateInvestigation);
        textViewSync=(TextView)findViewById(R.id.textViewSync);
        relsynccreate=(RelativeLayout)findViewById(R.id.relsynccreate);
        textViewNoItem=(TextView)findViewById(R.id.textViewNoItem);
        textViewMyFarm=(TextView )findViewById(R.id.txtMyFarms);
        // selectedFarm must already be set when this screen opens. It is not inside a try, so a
        // null farm throws, and its farm_id is used again for every query below.
        textViewMyFarm.setText(AppInstance.getAppInstance().selectedFarm.farm_name);
        txtDate=(TextView)findViewById(R.id.txtDate);
        txtDate.setText(Utility.getCurrentDate());
        listViewInProgress=(ListView)findViewById(R.id.listViewOpenIvestigationInProgress);
        listViewCompleter=(ListView)findViewById(R.id.listViewOpenIvestigationCompleted);
        dairyAppDataArrayList= dataBaseHelper.getdairyAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id,userId);
        // With no records, the sync/create area and the no-item text are shown, and both headers
        // and lists are hidden.
        if(dairyAppDataArrayList.size()==0){
            relsynccreate.setVisibility(View.VISIBLE);
            textCompleted.setVisibility(View.INVISIBLE);
            textInProgress.setVisibility(View.INVISIBLE);
            listViewInProgress.setVisibility(View.INVISIBLE);
            listViewCompleter.setVisibility(View.INVISIBLE);
            textViewNoItem.setVisibility(View.VISIBLE);
        }



        else if (dairyAppDataArrayList.size()>0) {
            textViewNoItem.setVisibility(View.GONE);
            ArrayList<DairyAppData> dairyAppDataArrayListInProgress = new ArrayList<>();
            ArrayList<DairyAppData> dairyAppDataArrayListCompleted = new ArrayList<>();

            for (int i = 0; i < dairyAppDataArrayList.size(); i++) {



                if (dairyAppDataArrayList.get(i).getStatus()==2){
                    dairyAppDataArrayListCompleted.add(dairyAppDataArrayList.get(i));
                }

                else if (dairyAppDataArrayList.get(i).getStatus()==0 ||
                        dairyAppDataArrayList.get(i).getStatus()==1 ||
                        dairyAppDataArrayList.get(i).getStatus()==-1){
                    dairyAppDataArrayListInProgress.add(dairyAppDataArrayList.get(i));
                }

            }


            // Each header is hidden together with its list. INVISIBLE keeps their layout space,
            // while the no-item text above uses GONE.
            if (dairyAppDataArrayListCompleted.size()==0){
                textCompleted.setVisibility(View.INVISIBLE);
                listViewCompleter.setVisibility(View.INVISIBLE);

            }

            else
            {
                textCompleted.setVisibility(View.VISIBLE);
                listViewCompleter.setVisibility(View.VISIBLE);
            }

            if (dairyAppDataArrayListInProgress.size()==0){

                textInProgress.setVisibility(View.INVISIBLE);
                listViewInProgress.setVisibility(View.INVISIBLE);

            }

           else
            {
                textInProgress.setVisibility(View.VISIBLE);
                listViewInProgress.setVisibility(View.VISIBLE);
            }



            // Both adapters are built over fresh local lists. deleteInvestigation later notifies
            // these instances, and refreshView replaces them.
            completeOpenInvestigationAdapter =new CompleteOpenInvestigationAdapter(dairyAppDataArrayListCompleted,this);
            listViewCompleter.setAdapter(completeOpenInvestigationAdapter);

            inProgressOpenInvestigationAdapter =new InProgressOpenInvestigationAdapter(dairyAppDataArrayListInProgress,this);
            listViewInProgress.setAdapter(inProgressOpenInvestigationAdapter);

        }
    }


    @Override
    public void bindControls() {
        super.bindControls();
        help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the help dialog fragment with the ACTIONS help id.
                HelpDialog dialogFragment = new HelpDialog ();
                Bundle bundle = new Bundle();
                bundle.putString("HelpId", Constants.HelpId.ACTIONS);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "recommendation2");

            }

        });
        imageViewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(OpenInvestigation.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so MainActivity becomes the
                // only activity and back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Small menu dialog with no title and a transparent background, offering logout,
                // profile and home.
                final Dialog dialog = new Dialog(OpenInvestigation.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.log_out);


                TextView  textViewLogout=(TextView )dialog.findViewById(R.id.textViewlogout);
                TextView textViewProfile=(TextView )dialog.findViewById(R.id.textViewProfile);

                textViewLogout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logging out is left entirely to Utility.logOut. The dialog is not
                        // dismissed here.
                        utilObj.logOut(OpenInvestigation.this);
                    }
                });

                textViewProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Profile is the only menu action that dismisses the dialog before
                        // leaving, so coming back shows this screen without it.
                        Intent intent = new Intent(OpenInvestigation.this, ProfileDetails.class);
                        startActivity(intent);
                        dialog.dismiss();


                    }
                });


                TextView textView13 = (TextView) dialog.findViewById(R.id.textView13);

                textView13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        // Same stack-clearing jump to MainActivity as the dashboard icon.
                        Intent intent = new Intent(OpenInvestigation.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });



                dialog.show();

            }
        });
        txtCreateInvestigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting a new investigation overwrites every shared DairySingleton field listed
                // below. Values from an investigation opened earlier are replaced by blank JSON
                // templates: sync "0", type "NEW" and an empty owner.
                DairySingleton.getInstance().sync= "0";
                DairySingleton.getInstance().dairyDataType = "NEW";
                DairySingleton.getInstance().owner="";
                // Each template holds the keys that step's screen reads, with empty strings or
                // "0". Step four starts with an empty equipment_inspection array, so a new record
                // has no images to upload.
                DairySingleton.getInstance().investigationStepOne = "{\"bactoscan_tpc\": \"0\",\"cows_milked\": \"\",\"elapsed_hour\": \"\",\"invite_data\": [],\"tank_volume\": \"\",\"milk_production_day\": \"\",\"latest_thermoducric\": \"\",\"bmilk_temprature\": \"\",\"elapsed_minutes\": \"\",\"latest_bactoscan\": \"\",\"thermodurics\": \"0\",\"comments\": \"\",\"temp_note_time\": \"\",\"other_description\": \"\",\"milk_frequency\": \"\",\"other\": \"0\"}";
                DairySingleton.getInstance().investigationStepTwo  ="{\"milking_equipment\": \"\",\"cooling_equipment\": \"\",\"heating_equipment\": \"\",\"wash_program\": \"\",\"wash_routinue\": \"\",\"staff_changes\": \"\",\"other\": \"\"}" ;
                DairySingleton.getInstance().investigationStepThree  = "{\"water_details\": [{\"hot_water\": \"\",\"cold_water\": \"\",\"test_date\": \"\",\"sample_from\": \"\",\"ph\": \"\",\"e_coli_count\": \"\",\"iron\": \"\",\"total_plate_count\": \"\",\"total_hardness\": \"\",\"comments\": \"\"}]}" ;
                DairySingleton.getInstance().investigationStepFour  = "{\"equipment_inspection\":[]}" ;
                DairySingleton.getInstance().investigationStepFive  = "{\"wash_assessment_cycle\":[{\"description\":\"\",\"volume\":\"\",\"dump_temperature\":\"\",\"cleaner_sanitiser\":\"\",\"start_temp\":\"\",\"comments\":\"\",\"dose\":\"\",\"pass\":\"0\",\"fail\":\"0\"}],\"am\":\"0\",\"pm\":\"0\",\"other\":\"0\",\"name\":\"\"}" ;
                DairySingleton.getInstance().investigationStepSix    ="{\"cleaning_solution\": [{\"alkali_ph_level\": \"\",\"wash_active\": \"\",\"chlorine_level\": \"\",\"acid_ph_level\": \"\",\"sanitiser_ph_level\": \"\"}]}" ;
                DairySingleton.getInstance().investigationStepSeven   = "{\"liner_mouthpiece_yes\": \"0\",\"liner_mouthpiece_no\": \"0\",\"which_unit_liner_description\": \"\",\"cleaning_solution_flow_yes\": \"0\",\"cleaning_solution_flow_no\": \"0\",\"which_unit_cleaning_description\": \"\",\"working_vacuum_yes\": \"0\",\"working_vacuum_no\": \"0\",\"vacuum_kevek_description\": \"\",\"effective_reserve_yes\": \"0\",\"effective_reserve_no\": \"0\"}" ;
                DairySingleton.getInstance().investigationStepEight    = "{\"injector_yes\": \"\",\"injector_no\": \"\",\"slug_wash_cycle\": \"\",\"estimated_slug_screen\": \"\",\"receiver_volume_1_2l\": \"\",\"receiver_volume_2_3_f\": \"\",\"receiver_volume_1_3_f\": \"\",\"receiver_volume_2_3_g\": \"\",\"receiver_volume_1_2_f\": \"\",\"after_turn_yes\": \"\",\"after_turn_no\": \"\",\"instant_after_turn_yes\": \"\",\"instant_after_turn_no\": \"\",\"before_turn_yes\": \"\",\"before_turn_no\": \"\",\"little_no_action_yes\": \"\",\"little_no_action_no\": \"\",\"good_action_yes\": \"\",\"good_action_no\": \"\",\"little_action_yes\": \"\",\"little_action_no\": \"\",\"other_yes\": \"\",\"other_no\": \"\",\"comments\": \"\"}" ;
                DairySingleton.getInstance().investigationStepNine   = "{\"pre_rinse\":\"0\",\"wash\":\"0\",\"average_flow_rate\":\"\",\"final_rinse\":\"0\",\"allowance\":\"\",\"flow_rate_unit\":[{\"unit_no\":\"\",\"letter_line\":\"\",\"volume_collected\":\"\",\"time_elapsed\":\"\",\"flow_rate\":\"\",\"pass_fail\":\"\",\"comments\":\"\"}]}" ;
                DairySingleton.getInstance().investigationStepTen   = "{\"milk_tank\": [{\"milk_cycle\": [{\"cycling_description\": \"\",\"volume\": \"\",\"cleanser_sanitiser\": \"\",\"temp_start\": \"\",\"comment\": \"\",\"dose\": \"\",\"pass\": \"0\",\"fail\": \"0\",\"dump_temperature\": \"dsad\"}]},{\"milk_cycle\": [{\"cycling_description\": \"\",\"volume\": \"\",\"cleanser_sanitiser\": \"\",\"temp_start\": \"\",\"comment\": \"\",\"dose\": \"\",\"pass\": \"0\",\"fail\": \"0\",\"dump_temperature\": \"\"}]}]}" ;
                DairySingleton.getInstance().bulkMilkTankCleaning  = "{\"alkali_ph_level\": \"\",\"acid_ph_level\": \"\",\"alkal_wash_active\": \"\",\"sanitizer_ph_level\": \"\",\"chlorine_level\": \"\"}" ;
                DairySingleton.getInstance().completeInvestigation   = "{\"other_test_observation\": \"\"}" ;
                DairySingleton.getInstance().investigationRecommendation1  = "{\"action_data\":[]}" ;
                DairySingleton.getInstance().investigationRecommendation2  = "{\"reference_number\": \"\",\"retain_existing\": \"0\",\"machine_wash_data\": [{\"cycle\": [{\"dump_temperature\": \"\",\"thursday\": \"0\",\"monday\": \"0\",\"cleaner_sanitiser\": \"\",\"dose\": \"\",\"pass\": \"0\",\"start_temp\": \"\",\"wednesday\": \"0\",\"fail\": \"0\",\"description\": \"\",\"sunday\": \"0\",\"volume\": \"\",\"saturday\": \"0\",\"friday\": \"0\",\"tuesday\": \"0\",\"comments\": \"\"}],\"wash_type\": \"\"}, {\"cycle\": [{\"dump_temperature\": \"\",\"thursday\": \"0\",\"monday\": \"0\",\"cleaner_sanitiser\": \"\",\"dose\": \"\",\"pass\": \"0\",\"start_temp\": \"\",\"wednesday\": \"0\",\"fail\": \"0\",\"description\": \"\",\"sunday\": \"0\",\"volume\": \"\",\"saturday\": \"0\",\"friday\": \"0\",\"tuesday\": \"0\",\"comments\": \"\"}],\"wash_type\": \"\"}],\"new_recommendation\": \"0\"}" ;
                DairySingleton.getInstance().investigationRecommendation3  = "{\"retain_existing\": \"0\",\"milk_tank\": [{\"milk_cycle\": [{\"temp_start\": \"\",\"fail\": \"\",\"dump_temperature\": \"\",\"description\": \"Select\",\"volume\": \"\",\"cleaner_sanitiser\": \"\",\"comment\": \"\",\"dose\": \"\",\"pass\": \"0\"}]}, {\"milk_cycle\": [{\"temp_start\": \"\",\"fail\": \"\",\"dump_temperature\": \"\",\"description\": \"Select\",\"volume\": \"\",\"cleaner_sanitiser\": \"\",\"comment\": \"\",\"dose\": \"\",\"pass\": \"0\"}]}, {\"milk_cycle\": [{\"temp_start\": \"\",\"fail\": \"\",\"dump_temperature\": \"\",\"description\": \"Select\",\"volume\": \"\",\"cleaner_sanitiser\": \"\",\"comment\": \"\",\"dose\": \"\",\"pass\": \"\"}]}],\"new_recommendation\": \"0\"}" ;
                DairySingleton.getInstance().investigationRecommendation4  = "{\"action_data\":[]}" ;


                // Resets the stored completed-screen marker to 0 before the first step screen
                // opens.
                new AppSharedPref(OpenInvestigation.this).setCompletedScreen(0);

                Intent intent = new Intent(OpenInvestigation.this, DHIDescription.class);
                SharedPrefrence.getInstance( OpenInvestigation.this).saveString("OpenType","1");
                startActivity(intent);

            }
        });
        textViewSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This loader is stopped in GetInvestigationList.onPostExecute, by the offline
                // alerts of hitSyncApi and SyncDataToServer, or by the catch in hitSyncApi.
                utilObj.startLoader(OpenInvestigation.this ,R.drawable.image_for_rotation);
                // The upload runs first, so replaceImage has written server URLs into the stored
                // JSON before hitSyncData reads the completed records.
                getImagesFromInvestigation();

            }
        });

    }


    /**
     * Walks investigationStep4.equipment_inspection[].image[] in each record's JSON. A record
     * missing any of these keys throws a JSONException, which is caught inside the loop, so the
     * remaining records are still scanned.
     */
    private void getImagesFromInvestigation() {

        ArrayList<String> arrayListImageFile = new ArrayList<>();

        if(dairyAppDataArrayList != null && dairyAppDataArrayList.size()>0){

            for(int i=0;i<dairyAppDataArrayList.size();i++){

                String data = dairyAppDataArrayList.get(i).getData();
                try {

                    JSONObject investigationObject = new JSONObject(data);
                    JSONObject stepFour = investigationObject.getJSONObject("investigationStep4");
                    JSONArray arrayEquipmentInspections = stepFour.getJSONArray("equipment_inspection");
                    if(arrayEquipmentInspections != null && arrayEquipmentInspections.length()>0){

                        for(int j=0;j<arrayEquipmentInspections.length();j++){

                            JSONObject jsonObjectImage = arrayEquipmentInspections.getJSONObject(j);

                            JSONArray arrayListOfImages = jsonObjectImage.getJSONArray("image");
                            if(arrayListOfImages != null && arrayListOfImages.length()>0){

                                for(int k=0;k<arrayListOfImages.length();k++){

                                    String imageFileNme = (String) arrayListOfImages.get(k);

                                    // only local files still need uploading
                                    if(!imageFileNme.contains("http")) {
                                        arrayListImageFile.add(imageFileNme);
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
        }

        // Either branch ends in hitSyncData, and the loader started by the sync button keeps
        // spinning until the chain ends.
        if(arrayListImageFile.size()>0){
            new UploadImageTask(arrayListImageFile).execute();
        }else{
            hitSyncData();
        }
    }



    /**
     * Sends every collected local image in one multipart POST. onPostExecute writes the returned
     * URLs into the stored records and always continues to hitSyncData, even when the upload
     * failed.
     */
    class UploadImageTask extends AsyncTask<String, String, String> {

        /**
         * Starts empty rather than null. On any failure doInBackground returns "", parsing in
         * onPostExecute fails, no replacements are made, and the sync still goes on.
         */
        private String responseImage = "";
        private String serviceurl;
        private String data;
        private ArrayList<String> arrayListImageFile;


        public UploadImageTask(ArrayList<String> arrayListImageFile) {
            this.arrayListImageFile = arrayListImageFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {


                // The user id goes as a plain string part next to the files.
                String user_id = SharedPrefrence.getInstance(OpenInvestigation.this).getString("user_id");
                HttpClient httpClient = new DefaultHttpClient();
                String serviceurl = Constants.WebServices.WS_BASE_URL + "Dashboard/uploadImage";

                HttpPost httpPost = new HttpPost(serviceurl);

                MultipartEntity entity = new MultipartEntity();
                httpPost.setHeader("webservice-token", authentication);

                File rootSDDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "dairy");

                entity.addPart("user_id", new StringBody(user_id));

                // All images go in a single multipart request, with paths relative to the dairy
                // folder on external storage, where DHIEquipmentInspection saves them.
                if (arrayListImageFile != null && arrayListImageFile.size() > 0) {

                    for (int i = 0; i < arrayListImageFile.size(); i++) {

                        File imageFile = new File(rootSDDirectory + File.separator + arrayListImageFile.get(i));
                        // name is the last path segment only: "eq/pic1.jpg" gives "pic1.jpg". The
                        // file itself is read from the full path under the dairy folder.
                        String name = imageFile.getName();
                        FileBody fileBody = new FileBody(new File(rootSDDirectory + File.separator + arrayListImageFile.get(i)));
                        // Parts are numbered by list position, so each file and its name share an
                        // index. The second image is sent as image_arr[1] with filename[1].
                        entity.addPart("image_arr" + "[" + i + "]", fileBody);
                        entity.addPart("filename" + "[" + i + "]", new StringBody(name));

                    }
                }
                httpPost.setEntity(entity);
                // A blocking call, which is allowed here because doInBackground runs off the main
                // thread.
                HttpResponse response = httpClient.execute(httpPost);
                responseImage = EntityUtils.toString(response.getEntity());
                Log.d("Respome", "" + responseImage);

            } catch (Exception e) {
                // A missing file or a network error lands here. No image part is retried, and the
                // method returns whatever responseImage held, usually "".
                Log.e("Error: ", "" + e.getMessage());
            }
            return responseImage;
        }


        @Override
        protected void onPostExecute(String result) {

            // Holds the (name, url) pairs the server reports as uploaded. Only these have their
            // local names swapped in the stored JSON.
            ArrayList<UploadedImageData> arrayState = new ArrayList<>();

            try {

                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.getString("status");
                // Needs top-level status "1". Entries whose uploaded flag is not "1" are skipped,
                // so their local names stay in the data and are collected again on the next sync.
                if (status.equalsIgnoreCase("1")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                            String uploaded = jsonObjectData.getString("uploaded");

                            if (uploaded.equalsIgnoreCase("1")) {

                                String name = jsonObjectData.getString("name");
                                String imageUrl = jsonObjectData.getString("image_url");

                                UploadedImageData uploadedImageData = new UploadedImageData(name, imageUrl);
                                arrayState.add(uploadedImageData);

                            }

                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            if (dairyAppDataArrayList != null && dairyAppDataArrayList.size() > 0) {

                // Every uploaded pair is tried against every record position. Each replaceImage
                // call re-reads the database, so replacements made on one record build up. With 3
                // records and 2 images that is 6 reads.
                for (int i = 0; i < dairyAppDataArrayList.size(); i++) {

                    if (arrayState.size() > 0) {

                        for (int j = 0; j < arrayState.size(); j++) {
                            replaceImage(arrayState.get(j).getImageName(), arrayState.get(j).getImageUrl(), i);
                        }

                    }
                }

                // Both branches continue the chain in the same way. Only the replacement loop
                // depends on records being present.
                hitSyncData();
            } else {
                hitSyncData();
            }


        }
    }


    /**
     * Starts the posting part of the sync. It reloads completed records from the database, so the
     * URLs written by replaceImage are included, and with none it goes straight to fetching the
     * server list.
     */
    private void hitSyncData() {

        index=0;

        // Fills the field, not a local, because hitSyncApi and SyncDataToServer read it by index
        // across several asynchronous steps.
        dairyAppDataArrayListCompleted =dataBaseHelper.getCompleteddairyAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id,userId);

        if(dairyAppDataArrayListCompleted.size()==0){
            getInvestigationList();
        }else  if (dairyAppDataArrayListCompleted.size()>0 && dairyAppDataArrayListCompleted !=null){

            // Three completed records give syncDataSize 2, so the chain stops after the record at
            // index 2 has been answered.
            syncDataSize=dairyAppDataArrayListCompleted.size()-1;
            Log.d("",""+syncDataSize);
            hitSyncApi();


        }

    }



    /**
     * Posts the record at index. If its JSON cannot be parsed, the catch leaves data as the raw
     * stored string and that text is posted without a user_id.
     */
    private void hitSyncApi(){
        String data = dairyAppDataArrayListCompleted.get(index).getData();
        try {
            JSONObject recordJson=new JSONObject(dairyAppDataArrayListCompleted.get(index).getData());
            // The user id is added to each record's JSON before sending.
            recordJson.put("user_id", SharedPrefrence.getInstance(this).getString("user_id"));
            Log.d("DDDDD", ""+recordJson.toString());
            data = recordJson.toString();
        } catch (Exception d){

        }

        // The timestamp identifies the local row. SyncDataToServer deletes that row by it once the
        // server accepts the post.
        String ts = dairyAppDataArrayListCompleted.get(index).getTimeStamp();
        // Of the task's own fields, only timeStamp is read after construction.
        int completedIndex = dairyAppDataArrayListCompleted.get(index).getIndex();
        int status = dairyAppDataArrayListCompleted.get(index).getStatus();
        try {
            String syncUrl = Constants.WebServices.WS_BASE_URL + "FarmHygeineInvestigation/offlineFarmHygeineInvestigation";
            // Connectivity is checked before every post. When offline, the chain stops at this
            // record, index is left where it is, and the server list is not fetched.
            if(isNetworkAvailable( OpenInvestigation.this)) {
                new SyncDataToServer(syncUrl, data,ts,completedIndex,status).execute();
            }else {
                utilObj.showAlertDialog( OpenInvestigation.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0,new DialogActionCallback() {
                    @Override
                    public void doOnPositive() {

                        utilObj.stopLoader();
                    }
                    @Override
                    public void doOnNegative() {

                        utilObj.stopLoader();
                    }
                });
            }

        }catch (Exception e){
            // A failure while starting the task also stops the loader, so the screen does not stay
            // blocked.
            e.printStackTrace();
            utilObj.stopLoader();
        }
    }
    /**
     * Posts one completed record as JSON; on finishing, deletes it locally if the server accepted
     * it and either continues or ends the chain.
     */
    class SyncDataToServer extends AsyncTask<String,String,String> {
        private String serviceurl;
        private String data,owner;
        private String timeStamp;
        private int completedIndex;
        private int status;


        private String response;

        public SyncDataToServer(String serviceurl, String data, String timeStamp,int completedIndex, int status){
            this.serviceurl=serviceurl;
            this.data=data;
            this.timeStamp = timeStamp;
            this.completedIndex = completedIndex;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Posts data as UTF-8 JSON with a 5-second connect timeout. jsonFormattedString and
            // newData are only logged, and the bytes sent are data unchanged.
            HttpURLConnection connection = null;
            try {
                URL url = new URL(serviceurl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("webservice-token", authentication);
                connection.setConnectTimeout(5000);
                String jsonFormattedString = data.replaceAll("\\'", "");
                String newData = data.replace("\"[", "[").replace("]\"", "]").replace("\\\"{", "{").replace("}\\\"", "}").replace("\\\\\\\"", "\"");
                Log.d("jsonFormattedString", "" + data.replaceAll("\\\\", ""));
                Log.d("newData", "" + newData);
                Log.d("Result", "" + jsonFormattedString);
                DataOutputStream os;
                byte[] postData = data.getBytes("UTF-8");
                os = new DataOutputStream(connection.getOutputStream());
                os.write(postData);
                os.close();
                int HttpResult = connection.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + HttpResult);
                // Any non-200 code sets response to "", which onPostExecute cannot parse, so the
                // record is kept.
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // response starts as null, so read text comes back prefixed with "null".
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response= "";
                }
            } catch (Exception e) {
                // After an exception, response keeps what was read so far, which may be null or a
                // partial body.
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;

        }


        @Override
        protected void onPostExecute(String result) {

            // The local record is deleted by its timestamp only when the server answered status 1.
            // A refusal, an empty response or an exception in doInBackground keeps it for the
            // next sync, and the chain below moves on all the same.
            try {
                // Parsing starts at the first '{', which skips a leading "null" prefix:
                // "null{\"status\":\"1\"}" parses as status "1". An empty result gives indexOf -1
                // and substring throws, and a null result throws too. Both are caught, so nothing
                // is deleted.
                if (new JSONObject(result.substring(result.indexOf('{'))).getString("status").equals("1")) {
                    dataBaseHelper.deleteInvestigation( timeStamp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // True only after the response for the last record. Otherwise index moves forward and
            // hitSyncApi posts the next one, so records go out strictly in list order.
            if(syncDataSize==index) {
                if (!isNetworkAvailable(OpenInvestigation.this)) {
                    // As with the offline alert in hitSyncApi, both alert callbacks stop the
                    // loader.
                    utilObj.showAlertDialog(OpenInvestigation.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0, new DialogActionCallback() {
                        @Override
                        public void doOnPositive() {

                            utilObj.stopLoader();
                        }

                        @Override
                        public void doOnNegative() {

                            utilObj.stopLoader();
                        }
                    });
                } else{

                    // The server list is fetched only after the last completed record has been
                    // posted.
                    getInvestigationList();

                }}else {

                // This runs whether or not the previous post was accepted, so one rejected record
                // does not stop the rest.
                index++;

                hitSyncApi();
            }
        }
    }

    /**
     * Reloads all records, takes the one at position, and rewrites its stored JSON only when
     * oldImagePath occurs in it as a whole word. The update is keyed by the record's timestamp.
     */
    private void replaceImage(String oldImagePath, String newImagePath, int position) {

        dairyAppDataArrayList = dataBaseHelper.getdairyAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id,userId);
        String parseString = dairyAppDataArrayList.get(position).getData();
        String ts = dairyAppDataArrayList.get(position).getTimeStamp();

        if (isContain(parseString, oldImagePath)) {

            // String.replace is literal and changes every occurrence, so a name listed twice in
            // one record gets the URL in both places.
            String newData = parseString.replace(oldImagePath, newImagePath);
            Log.d("newData", "" + newData);
            dataBaseHelper.updateData(newData, ts);

        }
    }

    /**
     * The name is placed between \b word boundaries and compiled as a regular expression.
     * "pic1.jpg" is found in "\"eq/pic1.jpg\"", because '/' is not a word character, but not in
     * "mypic1.jpg", where 'y' and 'p' leave no boundary.
     */
    private static boolean isContain(String source, String subItem) {

        String pattern = "\\b" + subItem + "\\b";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);

        return m.find();
    }


    /**
     * Sends {user_id, farm_id} for the selected farm. If building the JSON fails, no task starts
     * and nothing here stops the loader.
     */
    private void getInvestigationList() {

        SharedPrefrence.getInstance( OpenInvestigation.this).getString("user_id");
        String farm_id= AppInstance.getAppInstance().selectedFarm.farm_id;
        String getInvestigationServiceUrl = Constants.WebServices.WS_BASE_URL + "FarmHygeineInvestigation/getInvestigationList";
        String data = null;

        try {
            JSONObject logReqParam = new JSONObject();
            logReqParam.put("user_id", SharedPrefrence.getInstance( OpenInvestigation.this).getString("user_id"));
            logReqParam.put("farm_id", AppInstance.getAppInstance().selectedFarm.farm_id);
            data = logReqParam.toString();

            new GetInvestigationList( getInvestigationServiceUrl , data).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the server's investigations for the farm. onPostExecute stores them locally and
     * shows the result dialog, whose button refreshes the lists.
     */
    class GetInvestigationList extends AsyncTask<String,String,String>{

        private String serviceurl;
        private String data;
        private String response;

        public GetInvestigationList( String serviceurl, String data){
            this.serviceurl=serviceurl;
            this.data=data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection connection = null;
            try{
                URL url = new URL(serviceurl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("webservice-token", authentication);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // As in the other tasks, only the connect step has a 5-second limit. No read
                // timeout is set.
                connection.setConnectTimeout(5000);

                DataOutputStream os;
                os = new DataOutputStream(connection.getOutputStream());
                byte[] postData = data.getBytes("UTF-8");
                os.write(postData);
                os.close();
                int HttpResult = connection.getResponseCode();
                Log.e( TAG, "13 - responseCode : " + HttpResult);
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    Log.e( TAG, "14 - HTTP_OK");
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // response starts as null, so the first appended line is prefixed with
                        // "null", which onPostExecute strips.
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e( TAG, "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }


        /**
         * The loader is stopped first so it ends even when parsing below fails. If doInBackground
         * threw before reading, result is null and the prefix check throws into the catch, so no
         * dialog is shown.
         */
        @Override
        protected void onPostExecute(String result) {

            utilObj.stopLoader();
            String dataParam = null;
            try {
                // The response fields of SyncDataToServer and GetInvestigationList start as null,
                // so the first `response += line` yields text beginning with "null". Only that
                // prefix is stripped before parsing; null text elsewhere in the payload is kept.
                if (result.startsWith("null")) {
                    result = result.substring(4);
                }
                JSONObject jsonObjectSyncOne = new JSONObject(result);
                String status = jsonObjectSyncOne.getString("status");
                String msg = jsonObjectSyncOne.getString("msg");

                // The branch depends on msg, not on status. Any other message skips storing and
                // shows that message in the dialog.
                if (msg.equalsIgnoreCase("Data found")) {

                    dataParam = jsonObjectSyncOne.getString("data");
                    JSONArray jsonArraySync = new JSONArray(dataParam);

                    if (jsonArraySync.length()>0){
                        for (int i=0;i<jsonArraySync.length();i++){
                            // Every field is read with getString, so a missing key throws, ends
                            // the loop and skips the dialog. Entries already inserted stay stored.
                            JSONObject dataObject= new JSONObject(jsonArraySync.get(i).toString());
                            String fhiId = dataObject.getString("fhi_id");
                            String localDBId = dataObject.getString("local_db_id");
                            // A record whose post failed is still stored under its local_db_id,
                            // and the server's older copy is not added beside it.
                            boolean unsent = false;
                            // The completed list is queried again for each server entry, so 5
                            // entries mean 5 queries, and each query sees rows inserted earlier in
                            // this loop.
                            for (DairyAppData stored : dataBaseHelper.getCompleteddairyAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId)) {
                                unsent = unsent || localDBId.equals(stored.getTimeStamp());
                            }
                            if (unsent) {
                                continue;
                            }
                            String farmId = dataObject.getString("farm_id");
                            String investigationStatus = dataObject.getString("Status");
                            String data = dataObject.toString();
                            String userId = SharedPrefrence.getInstance(OpenInvestigation.this).getString("user_id");
                            // The stored timestamp is today's date from Utility, not a value from
                            // the server. The server's local_db_id is passed as the first field.
                            String timeStamp = Utility.getCurrentDate();
                            String lastCompletedIndex = dataObject.getString("Last_completed_index");

                            // A non-numeric Status or Last_completed_index makes parseInt throw a
                            // NumberFormatException, handled by the same catch.
                            DairyAppData dairyAppData = new DairyAppData(localDBId, farmId, userId, Integer.parseInt(investigationStatus), data, "hygiene_investigation", Integer.parseInt(lastCompletedIndex), timeStamp, "1");
                            dairyAppData.setFhiId(fhiId);
                            dataBaseHelper.insertDairyData( dairyAppData);
                        }

                    }


                }




                // The result dialog can't be closed by touching outside it. Only its textView13
                // button dismisses it and calls refreshView, so the lists are redrawn only after
                // the user confirms.
                final Dialog dialog = new Dialog(OpenInvestigation.this);
                dialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT));
                dialog.setContentView(R.layout.select_equpment);
                dialog.setCanceledOnTouchOutside(false);
                TextView textView= (TextView)dialog.findViewById(R.id.txt_please_enter);
                // This test is case-insensitive like the one above, so "Data Found" and "Data
                // found" both show the success text.
                if (msg.equalsIgnoreCase("Data Found"))
                {
                    textView.setText("Sync Successfully");
                }
                else {

                    textView.setText(msg);
                }

                TextView textView13= (TextView)dialog.findViewById(R.id.textView13);
                textView13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        refreshView();

                    }
                });

                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Rebuilds both lists from the database. As in initData, status 0, 1 and -1 count as in
     * progress here.
     * relsynccreate visibility is left as it is.
     */
    public void refreshView() {

        // The list is cleared and then replaced by a new list from the database, so the adapters
        // built next never share the list object they held before.
        dairyAppDataArrayList.clear();
        dairyAppDataArrayList= dataBaseHelper.getdairyAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id,userId);

        if (dairyAppDataArrayList.size()==0){

            textViewNoItem.setVisibility(View.VISIBLE);
            textCompleted.setVisibility(View.INVISIBLE);
            textInProgress.setVisibility(View.INVISIBLE);
            listViewInProgress.setVisibility(View.INVISIBLE);
            listViewCompleter.setVisibility(View.INVISIBLE);
        }
        else if (dairyAppDataArrayList.size()>0){

            textViewNoItem.setVisibility(View.GONE);

            ArrayList<DairyAppData> dairyAppDataArrayListInProgress = new ArrayList<>();
            ArrayList<DairyAppData> dairyAppDataArrayListCompleted = new ArrayList<>();

            for (int i = 0; i < dairyAppDataArrayList.size(); i++) {


                if (dairyAppDataArrayList.get(i).getStatus()==2){
                    dairyAppDataArrayListCompleted.add(dairyAppDataArrayList.get(i));
                }

                else if (dairyAppDataArrayList.get(i).getStatus()==0 ||
                        dairyAppDataArrayList.get(i).getStatus()==1 ||
                        dairyAppDataArrayList.get(i).getStatus()==-1){
                    dairyAppDataArrayListInProgress.add(dairyAppDataArrayList.get(i));
                }

            }

            if (dairyAppDataArrayListCompleted.size()==0){

                textCompleted.setVisibility(View.INVISIBLE);
                listViewCompleter.setVisibility(View.INVISIBLE);

            }

            else
            {
                textCompleted.setVisibility(View.VISIBLE);
                listViewCompleter.setVisibility(View.VISIBLE);
            }


            if (dairyAppDataArrayListInProgress.size()==0){

                textInProgress.setVisibility(View.INVISIBLE);
                listViewInProgress.setVisibility(View.INVISIBLE);

            }

           else
            {
                textInProgress.setVisibility(View.VISIBLE);
                listViewInProgress.setVisibility(View.VISIBLE);

            }

            // New adapters replace the ones notified earlier, so the ListViews show exactly what
            // the database holds now.
            completeOpenInvestigationAdapter =new CompleteOpenInvestigationAdapter(dairyAppDataArrayListCompleted,this);
            listViewCompleter.setAdapter(completeOpenInvestigationAdapter);

            inProgressOpenInvestigationAdapter =new InProgressOpenInvestigationAdapter(dairyAppDataArrayListInProgress,this);
            listViewInProgress.setAdapter(inProgressOpenInvestigationAdapter);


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
    public void onBackPressed() {
        super.onBackPressed();

         Intent  intent = new Intent(this, FarmDetail.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * Sends {user_id, fhi_id} to the delete endpoint. timeStamp names the local row to remove and
     * type picks which adapter to notify: "Complete" or "InProgress".
     */
    public void deleteInvestigationFromServer(String investigationId, String timeStamp, String type) {

        String serviceurl = Constants.WebServices.WS_BASE_URL + "FarmHygeineInvestigation/deleteInvestigation";

        String data = null;

        try {
            JSONObject logReqParam = new JSONObject();
            logReqParam.put("user_id", SharedPrefrence.getInstance( OpenInvestigation.this).getString("user_id"));
            logReqParam.put("fhi_id", investigationId);
            data = logReqParam.toString();
            new DeleteInvestigation(serviceurl, data, timeStamp, type).execute();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccessRedirection(int tag) {

    }

    @Override
    public void onFailureRedirection(String error) {

    }

    class DeleteInvestigation extends AsyncTask<String,String,String>{
        private String serviceurl;
        private String data, timeStamp , type;
        /**
         * Starts as "" rather than null, so a successful body has no "null" prefix and
         * onPostExecute parses result directly.
         */
        private String response = "";
        public DeleteInvestigation(String serviceurl, String data, String timeStamp, String type){
            this.serviceurl=serviceurl;
            this.data=data;
            this.timeStamp = timeStamp;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection connection = null;
            try{
                URL url = new URL(serviceurl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("webservice-token", authentication);
                // Unlike the other two tasks, no Content-Type is set. The body is the JSON string
                // as UTF-8 bytes.
                connection.setConnectTimeout(5000);

                DataOutputStream os;
                os = new DataOutputStream(connection.getOutputStream());
                byte[] postData = data.getBytes("UTF-8");
                os.write(postData);
                os.close();
                int HttpResult = connection.getResponseCode();
                Log.e( TAG, "13 - responseCode : " + HttpResult);
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    Log.e( TAG, "14 - HTTP_OK");
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e( TAG, "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }


        @Override
        protected void onPostExecute(String result) {

            try {
                JSONObject jsonObjectSyncOne = new JSONObject(result);
                String status = jsonObjectSyncOne.getString("status");

                // Both branches do the same work, so the local row is deleted whatever status the
                // server returns. Only an unparsable or empty result, caught below, leaves the row
                // in place.
                if (status.equalsIgnoreCase("1")) {
                    dataBaseHelper.deleteInvestigation(timeStamp);
                    if(type.equalsIgnoreCase("Complete")){
                        // The adapter is notified and then refreshView rebuilds both lists and
                        // adapters from the database, so the removed record disappears from
                        // whichever group held it.
                        completeOpenInvestigationAdapter.notifyDataSetChanged();
                    }else if(type.equalsIgnoreCase("InProgress")){
                        inProgressOpenInvestigationAdapter.notifyDataSetChanged();
                    }
                    refreshView();
                }else{
                    dataBaseHelper.deleteInvestigation(timeStamp);
                    if(type.equalsIgnoreCase("Complete")){
                        completeOpenInvestigationAdapter.notifyDataSetChanged();
                    }else if(type.equalsIgnoreCase("InProgress")){
                        inProgressOpenInvestigationAdapter.notifyDataSetChanged();
                    }
                    refreshView();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
