/*
 * Shows the CIP wash routines stored locally for the selected farm and user, and runs a sync that
 * pushes them to the server and pulls the server's copies back. A tap on sync starts a fixed
 * chain. First, local image names found in the routine JSON are uploaded in one multipart request,
 * and the returned URLs are written back into the stored JSON. Then each stored row is posted in
 * turn, tracked by a shared index, and finally the server list is fetched and merged into the
 * local table. Each step hands off to the next from an AsyncTask onPostExecute on the UI thread,
 * sharing cipAppDataArrayList, index and syncDataSize as fields. Deleting a routine on the server,
 * choosing how to create a new one, and toolbar navigation sit alongside the sync.
 */
package com.app.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.CipListAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.UploadedImageData;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
import com.app.model.CipModelResponse;
import com.app.model.CipTypesModel;
import com.app.model.CipTypesModelInput;
import com.app.utils.Constants;
import com.app.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zentelin.dairyapp.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one database helper open from onCreate to onDestroy. Every list refresh re-reads rows for
 * AppInstance's selected farm and the user_id stored in preferences, then builds a new
 * CipListAdapter instead of notifying the old one.
 */
public class CipWashRoutineActivity extends AppActivity {

    private TextView txtDate;
    private ImageView help, imageViewDashboard, logout;
    private SQLiteDatabase sb;
    private DataBaseHelper dataBaseHelper;
    private TextView textViewSync;
    /**
     * Snapshot of the stored rows, replaced as a whole on each reload. The sync chain indexes into
     * the copy taken by hitSyncData while rows are deleted from the database underneath it, so
     * positions stay stable for the whole chain.
     */
    ArrayList<CipModelResponse> cipAppDataArrayList;
    ArrayList<CipTypesModel> cipAppUnderDataArrayList;
    CipListAdapter cipListAdapter;
    RecyclerView listViewCip;
    Toolbar toolbar;
    private TextView textViewMyFarm;
    TextView textViewNoItem, txtCreateCip;
    RecyclerView.LayoutManager mLayoutManager;
    Utility utilObj;
    String userId, authentication;
    /**
     * Index of the last row in the sync snapshot, i.e. size minus one; the chain ends when index
     * reaches it. Example: three stored rows give 2, so rows 0, 1 and 2 are each handled once.
     */
    int syncDataSize;
    /**
     * Position of the row being synced. hitSyncData resets it to 0, and it advances only after the
     * current row's post or local delete has finished.
     */
    int index;
    private static final String TAG = "Response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cip_wash_routine);
        dataBaseHelper = new DataBaseHelper(this);
        sb = dataBaseHelper.getWritableDatabase();
        userId = SharedPrefrence.getInstance(CipWashRoutineActivity.this).getString("user_id");
        // Sent as the webservice-token header by every request in this screen; it is read once,
        // when the activity is created.
        authentication = SharedPrefrence.getInstance(CipWashRoutineActivity.this).getString("webservice_token");
        textViewNoItem = (TextView) findViewById(R.id.textViewNoItem);
        Gson gson = new GsonBuilder().create();

        // initView must run before click, because click attaches listeners to views that initView
        // looks up; the list itself is filled later, in onResume.
        initView();
        click();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard if some view still holds focus when the screen comes back.
        View viewd = this.getCurrentFocus();
        if (viewd != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        if (cipAppDataArrayList != null) {
            cipAppDataArrayList.clear();
        }
        // Reloaded on every resume so rows created or changed elsewhere appear. The empty label is
        // toggled from the fresh size and a new adapter is set.
        cipAppDataArrayList = dataBaseHelper.getcipAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
        Log.e("db list", "" + cipAppDataArrayList.size());
        if (cipAppDataArrayList.size() == 0) {
            textViewNoItem.setVisibility(View.VISIBLE);
        } else if (cipAppDataArrayList.size() > 0) {
            textViewNoItem.setVisibility(View.GONE);
        }
        cipListAdapter = new CipListAdapter(this, cipAppDataArrayList);
        listViewCip.setAdapter(cipListAdapter);
    }

    @Override
    protected void onDestroy() {
        // Releases the helper opened in onCreate before the activity is torn down.
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    /**
     * Handles the row at index. It parses the row's stored JSON and reads the creator's email from
     * created_by, then posts the row only when that email matches the logged-in email, ignoring
     * case. A row made by anyone else is deleted locally and never sent. Either way the next step
     * is the same: at the last index it fetches the server list, otherwise it advances index and
     * repeats. After a post, the chain continues from SyncDataToServer.onPostExecute, while the
     * delete path calls this method again directly.
     */
    private void hitSyncApi() {

        String data = cipAppDataArrayList.get(index).getData();
        Log.e("d last", "" + data);
        Gson gson = new GsonBuilder().create();
        String email = "";
        String logemail = "";
        CipTypesModel postModel = gson.fromJson(data, CipTypesModel.class);
        JSONObject parent = null;
        try {
            parent = new JSONObject(data);
            // created_by is read as text and parsed again. org.json's getString returns text for a
            // nested object too, so both a nested object and a string holding JSON parse here.
            JSONObject obj = new JSONObject(parent.getString("created_by"));
            Log.e("email", obj.getString("email"));
            Log.e("own email", SharedPrefrence.getInstance(this).getString("loggedemail"));
            email = obj.getString("email");
            logemail = SharedPrefrence.getInstance(this).getString("loggedemail");
            Log.e("dd", parent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String newData = new Gson().toJson(parent.toString());
        // getTimeStamp() supplies the id sent as local_db_id and also the key for deleting the
        // local row.
        String localdbid = cipAppDataArrayList.get(index).getTimeStamp();
        String farmId = cipAppDataArrayList.get(index).getFarmId();
        int status = cipAppDataArrayList.get(index).getStatus();
        try {
            String url = Constants.WebServices.WS_BASE_URL + "APIV2/CIPWashRoutinueV2";
            // With no network the chain stops here: index is not advanced, nothing is deleted, and
            // either dialog button only clears the loader.
            if (!isNetworkAvailable(this)) {

                Utility.showAlertDialog(this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0, new DialogActionCallback() {
                    @Override
                    public void doOnNegative() {
                        utilObj.stopLoader();
                    }

                    @Override
                    public void doOnPositive() {
                        utilObj.stopLoader();
                    }
                });
            } else {
                if (email.equalsIgnoreCase(logemail)) {
                    new SyncDataToServer(url, parent, userId, farmId, status, localdbid).execute();
                } else {
                    // Only the local copy is removed; no request is made for another user's
                    // routine.
                    dataBaseHelper.deleteCipRoutine(localdbid);
                    // Same ending as SyncDataToServer: the loader is cleared, then the server list
                    // is fetched only if the network is still up. Otherwise a dialog whose buttons
                    // do nothing is shown and the list is not redrawn.
                    if (syncDataSize == index) {
                        utilObj.stopLoader();

                        if (!isNetworkAvailable(this)) {
                            Utility.showAlertDialog(this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0, new DialogActionCallback() {
                                @Override
                                public void doOnNegative() {

                                }

                                @Override
                                public void doOnPositive() {

                                }
                            });
                        } else {
                            getInvestigationList();
                        }
                    } else {
                        index++;
                        // Direct self-call with no task in between, so a run of N rows by other
                        // users nests N calls deep before the next post or the final fetch.
                        hitSyncApi();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            utilObj.stopLoader();
        }

    }

    /**
     * Requests every server-side routine for the stored user and the selected farm.
     * GetInvestigationList merges the results into the local table. Called at the end of a sync,
     * or straight from hitSyncData when no rows are stored.
     */
    private void getInvestigationList() {
        String user_id = SharedPrefrence.getInstance(CipWashRoutineActivity.this).getString("user_id");
        String farm_id = AppInstance.getAppInstance().selectedFarm.farm_id;
        String url = Constants.WebServices.WS_BASE_URL + "APIV2/getActionsCIPWashRoutinue";
        try {
            JSONObject params = new JSONObject();
            params.put("user_id", SharedPrefrence.getInstance(this).getString("user_id"));
            params.put("farm_id", AppInstance.getAppInstance().selectedFarm.farm_id);
            Log.e("url", url);
            Log.e("get cip params", "" + params);
            // The body is the JSON text of params; the task sends it without a Content-Type
            // header.
            new GetInvestigationList(url, params.toString()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views and fills the header. The farm's create_date is reformatted from
     * yyyy-MM-dd to dd/MM/yyyy and the farm name is shown. utilObj, which the loader, the dialogs
     * and logout use, is created here.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        txtDate = (TextView) findViewById(R.id.txtDate);
        textViewSync = (TextView) findViewById(R.id.textViewSync);
        listViewCip = (RecyclerView) findViewById(R.id.listViewCip);
        // Tells RecyclerView that its own size does not change with adapter contents.
        listViewCip.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        listViewCip.setLayoutManager(mLayoutManager);
        txtDate.setText(Utility.getMyDateFormat(AppInstance.getAppInstance().selectedFarm.create_date, "yyyy-MM-dd", "dd/MM/yyyy"));
        utilObj = new Utility(this);
        textViewMyFarm = (TextView) findViewById(R.id.txtMyFarms);
        txtCreateCip = (TextView) findViewById(R.id.txtCreateCip);
        textViewMyFarm.setText(AppInstance.getAppInstance().selectedFarm.farm_name);
        help = (ImageView) findViewById(R.id.help);
        imageViewDashboard = (ImageView) findViewById(R.id.imageViewDashboard);
        logout = (ImageView) findViewById(R.id.logout);
    }

    /**
     * Offers two ways to start a new routine. Both open CipWashCreateNewActivity and differ only
     * in the type extra, blank or default. The dialog is not cancelable, so only Cancel or one of
     * the two choices closes it.
     */
    public void selectionDialog() {
        View myView = getLayoutInflater().inflate(R.layout.selection_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(myView);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //dismiss the dialog
            }
        });
        AlertDialog dialog = builder.create();
        TextView blank_btn = (TextView) myView.findViewById(R.id.blank_btn);
        blank_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CipWashRoutineActivity.this, CipWashCreateNewActivity.class);
                intent.putExtra("type", "blank");
                startActivity(intent);
                // Cancelled after startActivity, so the chooser is gone when the user returns to
                // this list.
                dialog.cancel();
            }
        });
        TextView default_btn = (TextView) myView.findViewById(R.id.default_btn);
        default_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CipWashRoutineActivity.this, CipWashCreateNewActivity.class);
                intent.putExtra("type", "default");
                startActivity(intent);
                dialog.cancel();
            }
        });
        dialog.show();
        // The size is applied after show() from the display metrics: 70% of the width and 30% of
        // the height. A 1080 by 1920 screen gives 756 by 576 pixels, with the int cast truncating
        // any fraction.
        int width = 0;
        int height = 0;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) (width * 0.7f);
        layoutParams.height = (int) (height * 0.3f);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Wires the screen's buttons. The sync button starts the loader here, and it stays up through
     * the image upload and the row posts until one of the chain's ending steps stops it.
     */
    public void click() {
        txtCreateCip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionDialog();
            }
        });
        textViewSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utilObj.startLoader(CipWashRoutineActivity.this, R.drawable.image_for_rotation);
                // The chain begins with images, so routine JSON already holds server URLs in place
                // of local names before any row is posted.
                getImagesFromInvestigation();
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                // The help dialog learns which topic to show from the HelpId argument.
                bundle.putString("HelpId", Constants.HelpId.CIP);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });
        imageViewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CipWashRoutineActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the
                // dashboard does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom dialog with three actions: log out through Utility, open the profile
                // screen (which also dismisses the dialog), or go to the dashboard with the back
                // stack cleared.
                final Dialog dialog = new Dialog(CipWashRoutineActivity.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.log_out);
                TextView textView = (TextView) dialog.findViewById(R.id.textViewlogout);
                TextView textViewProfile = (TextView) dialog.findViewById(R.id.textViewProfile);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utilObj.logOut(CipWashRoutineActivity.this);
                    }
                });
                textViewProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(CipWashRoutineActivity.this, ProfileDetails.class);
                        startActivity(i);
                        dialog.dismiss();
                    }
                });
                TextView yes = (TextView) dialog.findViewById(R.id.textView13);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(CipWashRoutineActivity.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Downloads the server's routines for the farm and merges them into the local table, then
     * redraws the list from the database.
     */
    class GetInvestigationList extends AsyncTask<String, String, String> {
        private String serviceurl, data, response = "";

        public GetInvestigationList(String serviceurl, String data) {
            this.serviceurl = serviceurl;
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(serviceurl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("webservice-token", authentication);
                // Only connecting is bounded, at 5 seconds.
                urlConnection.setConnectTimeout(5 * 1000);
                byte[] outputInBytes = data.getBytes("UTF-8");
                OutputStream os = urlConnection.getOutputStream();
                os.write(outputInBytes);
                os.close();
                // Any code other than 200, or an exception, leaves an empty string. onPostExecute
                // then fails to parse it, so only the loader is stopped.
                int responseCode = urlConnection.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + String.valueOf(responseCode));
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        // readLine drops the line breaks, which leaves the JSON text still
                        // parseable.
                        response += inputLine;
                    }
                    in.close();
                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // Stopped before parsing, so a reply that fails to parse still clears the loader.
            utilObj.stopLoader();
            Log.e("response", "" + response);
            try {
                // the response field starts empty, so the body arrives as sent
                String res = response;
                JSONObject jsonObject = new JSONObject(res);
                String msg = jsonObject.getString("msg");
                // Status "0" shows the server's msg in a dialog and redraws from local rows. Any
                // other status counts as success and ends with the toast, even when msg is not
                // "Data found" and nothing is merged.
                if (jsonObject.getString("status").equalsIgnoreCase("0")) {
                    final Dialog dialog = new Dialog(CipWashRoutineActivity.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.no_farm);
                    TextView textViewText = (TextView) dialog.findViewById(R.id.txt_please_enter);
                    textViewText.setText(msg);
                    TextView textView13 = (TextView) dialog.findViewById(R.id.textView13);
                    textView13.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    cipAppDataArrayList = dataBaseHelper.getcipAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
                    if (cipAppDataArrayList.size() == 0) {
                        textViewNoItem.setVisibility(View.VISIBLE);
                    } else if (cipAppDataArrayList.size() > 0) {
                        textViewNoItem.setVisibility(View.GONE);
                    }
                    cipListAdapter = new CipListAdapter(CipWashRoutineActivity.this, cipAppDataArrayList);
                    listViewCip.setAdapter(cipListAdapter);
                } else {
                    // Only this exact message, in any case, triggers a merge. Each server entry
                    // carries the routine JSON as text under routine and is keyed by local_db_id.
                    if (msg.equalsIgnoreCase("Data found")) {
                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectInternal = new JSONObject(jsonArray.get(i).toString());
                                String localdbid = jsonObjectInternal.getString("local_db_id");
                                // A routine whose post failed is still stored under its
                                // local_db_id, and the server's older copy is not added beside it.
                                boolean unsent = false;
                                // The table is re-read for each entry, so rows inserted earlier in
                                // this same loop are included in the check.
                                for (CipModelResponse stored : dataBaseHelper.getcipAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId)) {
                                    unsent = unsent || localdbid.equals(stored.getTimeStamp());
                                }
                                if (unsent) {
                                    continue;
                                }
                                String cp_id = jsonObjectInternal.getString("cp_id");
                                String user_id = SharedPrefrence.getInstance(CipWashRoutineActivity.this).getString("user_id");
                                String farm_id = jsonObjectInternal.getString("farm_id");
                                String apiData = jsonObjectInternal.getString("routine");
                                // Server copies are stored with status 0 and an empty created_by.
                                // user_id comes from preferences and farm_id from the reply.
                                CipTypesModelInput cipTypesModelInput = new CipTypesModelInput();
                                cipTypesModelInput.setCp_id(cp_id);
                                cipTypesModelInput.setCreated_by("");
                                cipTypesModelInput.setData(apiData);
                                cipTypesModelInput.setFarm_id(farm_id);
                                cipTypesModelInput.setLocal_db_id(localdbid);
                                cipTypesModelInput.setUser_id(user_id);
                                cipTypesModelInput.setStatus(0);
                                dataBaseHelper.insertCipData(cipTypesModelInput);
                                // The list and adapter are rebuilt after every insert rather than
                                // once after the loop.
                                cipAppDataArrayList = dataBaseHelper.getcipAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
                                if (cipAppDataArrayList.size() == 0) {
                                    textViewNoItem.setVisibility(View.VISIBLE);
                                } else if (cipAppDataArrayList.size() > 0) {
                                    textViewNoItem.setVisibility(View.GONE);
                                }
                                cipListAdapter = new CipListAdapter(CipWashRoutineActivity.this, cipAppDataArrayList);
                                listViewCip.setAdapter(cipListAdapter);
                            }
                        }
                    }
                    Toast.makeText(CipWashRoutineActivity.this, "Sync Successfully", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Starts the posting stage. It reloads the snapshot, so URLs written by replaceImage are
     * included, and sets index to 0. With no rows it skips straight to the download. Example: four
     * rows set syncDataSize to 3, and hitSyncApi begins at row 0.
     */
    private void hitSyncData() {
        index = 0;
        cipAppDataArrayList = dataBaseHelper.getcipAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
        if (cipAppDataArrayList.size() == 0) {
            getInvestigationList();
        } else if (cipAppDataArrayList.size() > 0 && cipAppDataArrayList != null) {
            syncDataSize = cipAppDataArrayList.size() - 1;
            Log.d("", "" + syncDataSize);
            hitSyncApi();
        }

    }

    /**
     * Posts one routine. In onPostExecute it either moves the chain to the next index or starts
     * the final download.
     */
    class SyncDataToServer extends AsyncTask<String, String, String> {
        private String serviceurl, user_id, farm_id, local_db_id, response = "", timeStamp, owner;
        private JSONObject data;
        private int status, completedIndex;

        public SyncDataToServer(String serviceurl, JSONObject data, String user_id, String farm_id, int status, String local_db_id) {
            this.serviceurl = serviceurl;
            this.data = data;
            this.user_id = user_id;
            this.farm_id = farm_id;
            this.local_db_id = local_db_id;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(serviceurl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("webservice-token", authentication);
                urlConnection.setConnectTimeout(5 * 1000);
                JSONObject newData = null;
                try {
                    newData = new JSONObject();
                    // user_id and farm_id are read here from preferences and AppInstance when the
                    // request is sent. input_json holds the routine as a nested object, not as
                    // text.
                    newData.put("user_id", SharedPrefrence.getInstance(CipWashRoutineActivity.this).getString("user_id"));
                    newData.put("farm_id", AppInstance.getAppInstance().selectedFarm.farm_id);
                    newData.put("local_db_id", local_db_id);
                    newData.put("input_json", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String body = newData.toString();
                Log.e("newData", "" + body);
                Log.e("post url", "" + serviceurl);
                byte[] outputInBytes = body.getBytes("UTF-8");
                OutputStream os = urlConnection.getOutputStream();
                os.write(outputInBytes);
                os.close();
                // On a code other than 200 or any exception the response stays empty, and
                // onPostExecute treats it like a rejected post.
                int responseCode = urlConnection.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + String.valueOf(responseCode));
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        response += inputLine;
                    }
                    in.close();
                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Log.e("post rspomnse", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The local row is deleted only when the server answered status "1", i.e. stored the
            // routine. Otherwise it stays for the next sync, and the chain still moves on by index.
            try {
                if (new JSONObject(response).getString("status").equalsIgnoreCase("1")) {
                    dataBaseHelper.deleteCipRoutine(local_db_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // At the last index the loader is cleared before the download starts, so the download
            // itself runs without it.
            if (syncDataSize == index) {
                utilObj.stopLoader();
                if (!isNetworkAvailable(CipWashRoutineActivity.this)) {
                    Utility.showAlertDialog(CipWashRoutineActivity.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0, new DialogActionCallback() {
                        @Override
                        public void doOnNegative() {

                        }

                        @Override
                        public void doOnPositive() {

                        }
                    });
                } else {
                    getInvestigationList();
                }
            } else {
                index++;
                hitSyncApi();
            }
        }
    }


    /**
     * Rewrites one stored routine's JSON so that an uploaded file name, quoted as a JSON string,
     * becomes the returned URL, then saves it under the same local id. The list is re-read first,
     * so the row at index already carries replacements made earlier in the same pass.
     */
    private void replaceImage(String imageName, String url, int index) {
        cipAppDataArrayList = dataBaseHelper.getcipAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
        String data = cipAppDataArrayList.get(index).getData();
        String localdbid = cipAppDataArrayList.get(index).getTimeStamp();
        // The whole-word check means "a.jpg" does not match inside "data.jpg", because no word
        // boundary falls between "t" and "a". The replace that follows substitutes only
        // occurrences quoted as a whole JSON string.
        if (CipWashRoutineActivity.isContain(data, imageName)) {
            String newData = data.replace("\"" + imageName + "\"", "\"" + url + "\"");
            Log.d("newData", "" + newData);
            dataBaseHelper.updateCipData(newData, localdbid);
        }
    }

    /**
     * Pattern.quote makes characters such as the dot literal, so "a.jpg" does not match "axjpg".
     * The \b on each side needs a change between word and non-word characters at both edges of the
     * match.
     */
    private static boolean isContain(String source, String subItem) {
        String pattern = "\\b" + Pattern.quote(subItem) + "\\b";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);
        return m.find();
    }

    /**
     * Collects image entries from every routine in the current snapshot, two levels of rows deep,
     * keeping only entries without "http". Entries already replaced by URLs are left out, so a
     * repeated sync uploads only files still named locally. A name that appears in several places
     * is added once per occurrence. A record that fails to parse or lacks rows stops at that
     * point, but keeps any images gathered from it before the failure. With nothing to upload it
     * goes straight to posting rows.
     */
    private void getImagesFromInvestigation() {
        ArrayList<String> arrayListImages = new ArrayList<>();
        // Uses the list loaded at the last resume; hitSyncData reloads it afterwards.
        if (cipAppDataArrayList != null && cipAppDataArrayList.size() > 0) {
            for (int i = 0; i < cipAppDataArrayList.size(); i++) {
                String data = cipAppDataArrayList.get(i).getData();
                Gson gson = new GsonBuilder().create();
                CipTypesModel postModel = gson.fromJson(data, CipTypesModel.class);
                try {
                    for (int j = 0; j < postModel.getRows().size(); j++) {
                        for (int k = 0; k < postModel.getRows().get(j).getRows().size(); k++) {
                            if (postModel.getRows().get(j).getRows().get(k).getImage() != null && postModel.getRows().get(j).getRows().get(k).getImage().size() > 0) {
                                for (int p = 0; p < postModel.getRows().get(j).getRows().get(k).getImage().size(); p++) {
                                    String urlImage = postModel.getRows().get(j).getRows().get(k).getImage().get(p);
                                    if (!urlImage.contains("http")) {
                                        arrayListImages.add(urlImage);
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
        Log.e("imageeesss 1", "" + arrayListImages.size());
        if (arrayListImages.size() > 0) {
            new UploadImageTask(arrayListImages).execute();
        } else {
            hitSyncData();
        }
    }

    /**
     * Sends all collected files in a single multipart request, reading them from the "dairy"
     * folder on external storage as image_arr[i] with a matching filename[i].
     */
    class UploadImageTask extends AsyncTask<String, String, String> {
        /**
         * responseImage starts empty and stays empty if the request throws, which onPostExecute
         * treats as no uploads.
         */
        private String serviceurl, data, responseImage = "";
        private ArrayList<String> arrayListImageFile;

        public UploadImageTask(ArrayList<String> arrayList) {
            this.arrayListImageFile = arrayList;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            try {
                String user_id = SharedPrefrence.getInstance(CipWashRoutineActivity.this).getString("user_id");
                String url = Constants.WebServices.WS_BASE_URL + "Dashboard/uploadImage";
                HttpPost post = new HttpPost(url);
                MultipartEntity entity = new MultipartEntity();
                post.setHeader("webservice-token", authentication);
                // Files are read from a "dairy" folder at the root of external storage, joined
                // with each collected name.
                String imaPath = Environment.getExternalStorageDirectory() + File.separator
                        + "dairy";
                entity.addPart("user_id", new StringBody(user_id));
                if (arrayListImageFile != null && arrayListImageFile.size() > 0) {
                    for (int i = 0; i < arrayListImageFile.size(); i++) {
                        // getName keeps only the last path segment, so an entry that includes
                        // subfolders is sent with just its file name.
                        String imageName = new File(imaPath + "" + File.separator + arrayListImageFile.get(i)).getName();
                        FileBody pic = new FileBody(new File(imaPath + "" + File.separator + arrayListImageFile.get(i)));
                        entity.addPart("image_arr[" + i + "]", pic);
                        entity.addPart("filename[" + i + "]", new StringBody(imageName));
                    }
                }
                post.setEntity(entity);
                // Unlike the HttpURLConnection tasks, the body is read whatever the status code.
                HttpResponse response = client.execute(post);
                HttpEntity httpEntity = response.getEntity();
                responseImage = EntityUtils.toString(httpEntity);
                Log.d("Respome", "" + responseImage);
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                // Shutting the connection manager down releases the client's connections whether
                // or not the request succeeded.
                client.getConnectionManager().shutdown();
            }
            return responseImage;
        }

        /**
         * Keeps only entries marked uploaded "1", as name and URL pairs. A failed or unparsable
         * reply leaves the list empty, and posting still starts. Those images then keep their
         * local names in the JSON, so the next sync collects them again.
         */
        @Override
        protected void onPostExecute(String response) {
            ArrayList<UploadedImageData> imageArrayList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject imageObject = jsonArray.getJSONObject(i);
                            if (imageObject.getString("uploaded").equalsIgnoreCase("1")) {
                                String name = imageObject.getString("name");
                                String url = imageObject.getString("image_url");
                                UploadedImageData uploadedImageData = new UploadedImageData(name, url);
                                imageArrayList.add(uploadedImageData);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cipAppDataArrayList != null && cipAppDataArrayList.size() > 0) {
                // Every uploaded name is tried against every routine, and replaceImage changes
                // only rows that contain it. Example: 3 routines and 2 images make 6 calls, each
                // re-reading the table. The loop bound stays valid because updates never change
                // the row count.
                for (int i = 0; i < cipAppDataArrayList.size(); i++) {
                    if (imageArrayList.size() > 0) {
                        for (int j = 0; j < imageArrayList.size(); j++) {
                            replaceImage(imageArrayList.get(j).getImageName(), imageArrayList.get(j).getImageUrl(), i);
                        }
                    }
                }
                hitSyncData();
            } else {
                hitSyncData();
            }
        }
    }

    /**
     * Sends the server id as bmt_id together with the user id. ts is kept by the task to remove
     * the matching local row afterwards, and from is passed on as the task's type.
     */
    public void deleteInvestigationFromServer(String id, String ts, String from, String localdbid) {
        String url = Constants.WebServices.WS_BASE_URL + "APIV2/deleteCIPWashRoutinueV2";
        try {
            JSONObject params = new JSONObject();
            params.put("bmt_id", id);
            params.put("user_id", SharedPrefrence.getInstance(this).getString("user_id"));
            new DeleteInvestigation(url, params.toString(), ts, from).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class DeleteInvestigation extends AsyncTask<String, String, String> {
        private String serviceurl, data, response = "", timeStamp, type;

        public DeleteInvestigation(String serviceurl, String data, String timeStamp, String type) {
            this.serviceurl = serviceurl;
            this.data = data;
            this.timeStamp = timeStamp;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                // On a code other than 200 or any exception the response stays empty, and nothing
                // is deleted locally.
                URL url = new URL(serviceurl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("webservice-token", authentication);
                urlConnection.setConnectTimeout(5 * 1000);
                Log.e("delete params", data);
                Log.e("delete url", serviceurl);
                byte[] outputInBytes = data.getBytes("UTF-8");
                OutputStream os = urlConnection.getOutputStream();
                os.write(outputInBytes);
                os.close();
                int responseCode = urlConnection.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + String.valueOf(responseCode));
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        response += inputLine;
                    }
                    in.close();
                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Log.e("response", "" + response);
            return response;
        }

        /**
         * A reply that parses and has a status field removes the local row keyed by timeStamp and
         * redraws the list, whatever that status is. An empty or unparsable reply leaves both the
         * row and the list untouched.
         */
        @Override
        protected void onPostExecute(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                    dataBaseHelper.deleteCipRoutine(timeStamp);
                    // clear() empties the previous list object before the reload replaces the
                    // field with a new one.
                    cipAppDataArrayList.clear();
                    cipAppDataArrayList = dataBaseHelper.getcipAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
                    Log.e("db list", "" + cipAppDataArrayList.size());
                    if (cipAppDataArrayList.size() == 0) {
                        textViewNoItem.setVisibility(View.VISIBLE);
                    } else if (cipAppDataArrayList.size() > 0) {
                        textViewNoItem.setVisibility(View.GONE);
                    }
                    cipListAdapter = new CipListAdapter(CipWashRoutineActivity.this, cipAppDataArrayList);
                    listViewCip.setAdapter(cipListAdapter);
                } else {
                    dataBaseHelper.deleteCipRoutine(timeStamp);
                    cipAppDataArrayList.clear();
                    cipAppDataArrayList = dataBaseHelper.getcipAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
                    Log.e("db list", "" + cipAppDataArrayList.size());
                    if (cipAppDataArrayList.size() == 0) {
                        textViewNoItem.setVisibility(View.VISIBLE);
                    } else if (cipAppDataArrayList.size() > 0) {
                        textViewNoItem.setVisibility(View.GONE);
                    }
                    cipListAdapter = new CipListAdapter(CipWashRoutineActivity.this, cipAppDataArrayList);
                    listViewCip.setAdapter(cipListAdapter);
                    cipListAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
