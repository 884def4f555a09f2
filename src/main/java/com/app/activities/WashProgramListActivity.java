/*
 * Lists the wash programme routines stored on the device for the selected farm and user, and syncs
 * them with the server when Sync is pressed. Sync runs as a chain: it uploads any image still
 * named by a local file, rewrites the stored rows so those names become the returned URLs, posts
 * the rows one at a time, and then downloads the server's list into the local database. Each step
 * starts the next from an AsyncTask's onPostExecute on the main thread. cipAppDataArrayList holds
 * the rows, and index and syncDataSize are the chain's cursor, shared by hitSyncApi and
 * SyncDataToServer.
 */
package com.app.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.WashMilkListAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.UploadedImageData;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
import com.app.model.BulkMilkModel;
import com.app.model.CipTypesModel;
import com.app.model.WashProgramModelInput;
import com.app.model.WashProgramModelResponse;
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

public class WashProgramListActivity extends AppActivity {
    /**
     * Writable handle opened in onCreate; the helper that owns it is closed in onDestroy.
     */
    private SQLiteDatabase sb;
    private DataBaseHelper dataBaseHelper;
    RecyclerView listViewCip;
    ArrayList<BulkMilkModel> cipAppUnderDataArrayList;
    /**
     * In-memory copy of the stored rows for the selected farm and user. onResume, hitSyncData,
     * replaceImage and the delete and list tasks each reassign it from the database, so a
     * reference taken earlier can point at an outdated list.
     */
    ArrayList<WashProgramModelResponse> cipAppDataArrayList;
    WashMilkListAdapter cipListAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    Utility utilObj;
    /**
     * Read from shared preferences in onCreate and sent as the webservice-token header by each of
     * the four request tasks.
     */
    String authentication;
    String userId;
    TextView txtCreateCip, textViewNoItem;
    private TextView txtDate, textViewSync, textViewMyFarm;
    private ImageView help, imageViewDashboard, logout;
    private static final String TAG = "Response";
    /**
     * index is the position of the row being synced and syncDataSize is the last valid position
     * (size minus one), so the chain ends when they are equal. For example, three rows give
     * syncDataSize 2, and the chain visits positions 0, 1 and 2.
     */
    int syncDataSize, index;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_program_list);
        textViewNoItem = (TextView) findViewById(R.id.textViewNoItem);
        dataBaseHelper = new DataBaseHelper(this);
        sb = dataBaseHelper.getWritableDatabase();
        // Together with the selected farm's id, this user id decides which stored rows the screen
        // lists and syncs.
        userId = SharedPrefrence.getInstance(this).getString("user_id");
        authentication = SharedPrefrence.getInstance(this).getString("webservice_token");
        Gson gson = new GsonBuilder().create();
        // initView must run before click, because click attaches listeners to the views initView
        // looks up; in the other order those fields would still be null.
        initView();
        click();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getCurrentFocus() != null) {
            // Hide keyboard when paused or closed
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Runs on every return to the foreground and is the only place the list is loaded before Sync,
     * so getImagesFromInvestigation scans the copy read here.
     */
    protected void onResume() {
        super.onResume();
        if (getCurrentFocus() != null) {
            // Hide keyboard when paused or closed
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // Clearing empties the list still held by the previous adapter; then a fresh list and a
        // fresh adapter replace both, so the screen shows the database as it is now.
        if (cipAppDataArrayList != null) {
            cipAppDataArrayList.clear();
        }
        cipAppDataArrayList = dataBaseHelper.getWashProgramAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
        Log.e("db list", "" + cipAppDataArrayList.size());
        // The empty-state text is shown for zero rows and hidden for any other count.
        if (cipAppDataArrayList.size() == 0) {
            textViewNoItem.setVisibility(View.VISIBLE);
        } else if (cipAppDataArrayList.size() > 0) {
            textViewNoItem.setVisibility(View.GONE);
        }
        cipListAdapter = new WashMilkListAdapter(WashProgramListActivity.this, cipAppDataArrayList);
        listViewCip.setAdapter(cipListAdapter);
    }

    @Override
    protected void onDestroy() {
        // Closing the helper releases the writable database opened in onCreate; the null check
        // covers an activity destroyed before onCreate set it.
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    /**
     * Handles the row at index and then advances the chain. The row's JSON is read for
     * created_by.email, which is compared, ignoring case, with the logged-in email. A row created
     * by this account is posted by SyncDataToServer, whose onPostExecute moves on to the next row.
     * A row created by anyone else is deleted locally without being posted, and the method calls
     * itself for the next index. hitSyncApi and SyncDataToServer never re-read the list, so local
     * deletions do not shift the positions still to be visited.
     */
    private void hitSyncApi() {
        String data = cipAppDataArrayList.get(index).getData();
        Log.e("d last", "" + data);
        Gson gson = new GsonBuilder().create();
        CipTypesModel cipTypesModel = gson.fromJson(data, CipTypesModel.class);
        JSONObject jsonObject = null;
        JSONObject jsonObject1 = null;
        String email = "", ownEmail = "";
        try {
            jsonObject = new JSONObject(data);
            // created_by is read as text and parsed again, so the row works whether it stores
            // created_by as a nested object or as a JSON string.
            jsonObject1 = new JSONObject(jsonObject.getString("created_by"));
            Log.e("email", jsonObject1.getString("email"));
            Log.e("own email", SharedPrefrence.getInstance(WashProgramListActivity.this).getString("loggedemail"));
            email = jsonObject1.getString("email");
            ownEmail = SharedPrefrence.getInstance(WashProgramListActivity.this).getString("loggedemail");
            Log.e("dd", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String newData = gson.toJson(jsonObject.toString());
        // The row's timestamp acts as its local id: it is sent to the server as local_db_id and is
        // the key that deleteWashProgram removes.
        String local_db_id = cipAppDataArrayList.get(index).getTimeStamp();
        String farm_id = cipAppDataArrayList.get(index).getFarmId();
        int status = cipAppDataArrayList.get(index).getStatus();
        try {
            String post_url = Constants.WebServices.WS_BASE_URL + "APIV2/washProgramWallChartV2";
            // Without a network the chain stops here. No further rows are tried, and the loader
            // stays on screen until the alert's button is pressed.
            if (!isNetworkAvailable(WashProgramListActivity.this)) {
                Utility.showAlertDialog(WashProgramListActivity.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0,
                        new DialogActionCallback() {
                            @Override
                            public void doOnPositive() {
                                utilObj.stopLoader();
                            }

                            @Override
                            public void doOnNegative() {
                                utilObj.stopLoader();
                            }
                        });
            } else {
                if (email.equalsIgnoreCase(ownEmail)) {
                    SyncDataToServer syncDataToServer = new SyncDataToServer(post_url, jsonObject, userId, farm_id, status, local_db_id);
                    syncDataToServer.execute();
                } else {
                    dataBaseHelper.deleteWashProgram(local_db_id);
                    // Mirrors the end-of-chain step in SyncDataToServer.onPostExecute, so a chain
                    // whose last row belongs to another user still ends by fetching the server
                    // list.
                    if (syncDataSize == index) {
                        utilObj.stopLoader();
                        if (!isNetworkAvailable(WashProgramListActivity.this)) {
                            Utility.showAlertDialog(WashProgramListActivity.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0,
                                    new DialogActionCallback() {
                                        @Override
                                        public void doOnPositive() {
                                        }

                                        @Override
                                        public void doOnNegative() {
                                        }
                                    });
                        } else {
                            getInvestigationList();
                        }
                    } else {
                        index++;
                        // This is direct recursion: a run of rows owned by other users is walked
                        // synchronously, one stack frame per row, until an owned row or the last
                        // position is reached.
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
     * Builds the request for the farm's routine list and hands it to GetInvestigationList, which
     * runs the call off the main thread and then stores the result. It is the last step of every
     * sync chain, and it also runs alone when there are no local rows to send.
     */
    private void getInvestigationList() {
        String user_id = SharedPrefrence.getInstance(this).getString("user_id");
        String farm_id = AppInstance.getAppInstance().selectedFarm.farm_id;
        String getAPIUrl = Constants.WebServices.WS_BASE_URL + "APIV2/getActionsListWashProgramWallChart";
        String data = null;
        try {

            JSONObject jsonobject = new JSONObject();
            jsonobject.put("user_id", SharedPrefrence.getInstance(this).getString("user_id"));
            jsonobject.put("farm_id", AppInstance.getAppInstance().selectedFarm.farm_id);
            Log.e("url", getAPIUrl);
            Log.e("get cip params", "" + jsonobject);
            data = jsonobject.toString();
            GetInvestigationList optionsList = new GetInvestigationList(getAPIUrl, data);
            optionsList.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's content
        // changes.
        listViewCip.setHasFixedSize(true);
// use a linear layout manager
        mLayoutManager = new LinearLayoutManager(WashProgramListActivity.this);
        listViewCip.setLayoutManager(mLayoutManager);
        // Reformats the farm's creation date from year-month-day to day/month/year order for the
        // header.
        txtDate.setText(Utility.getMyDateFormat(AppInstance.getAppInstance().selectedFarm.create_date, "yyyy-MM-dd", "dd/MM/yyyy"));

        // utilObj drives the rotating loader and logout for the whole screen; it is created here,
        // before any listener or sync step can use it.
        utilObj = new Utility(this);
        textViewMyFarm = (TextView) findViewById(R.id.txtMyFarms);
        txtCreateCip = (TextView) findViewById(R.id.txtCreateCip);

        textViewMyFarm.setText(AppInstance.getAppInstance().selectedFarm.farm_name);
        help = (ImageView) findViewById(R.id.help);
        imageViewDashboard = (ImageView) findViewById(R.id.imageViewDashboard);
        logout = (ImageView) findViewById(R.id.logout);
    }

    /**
     * Offers a choice between a blank and a default new routine. Each choice opens
     * MilkWashCreateNewActivity with the matching type extra and then cancels the dialog.
     */
    public void selectionDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.selection_dialog, null);

        final AlertDialog.Builder alert = new AlertDialog.Builder(WashProgramListActivity.this);
        alert.setView(alertLayout); // Set the view
        // With cancelling disabled, the back key and touches outside are ignored, so only Cancel
        // or one of the two choices closes the dialog.
        alert.setCancelable(false);
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final AlertDialog dialog = alert.create();
        TextView blank_btn,default_btn;
        blank_btn = (TextView) alertLayout.findViewById(R.id.blank_btn);
        default_btn = (TextView) alertLayout.findViewById(R.id.default_btn);
        blank_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WashProgramListActivity.this, MilkWashCreateNewActivity.class);
                intent.putExtra("type", "blank");
                startActivity(intent);
                dialog.cancel();
            }
        });
        default_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WashProgramListActivity.this, MilkWashCreateNewActivity.class);
                intent.putExtra("type", "default");
                startActivity(intent);
                dialog.cancel();
            }
        });
        // The size is applied after show as fractions of the screen; on a 1080 by 1920 pixel
        // display the dialog becomes 756 by 576 pixels.
        dialog.show();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = (int) (metrics.widthPixels);
        int screenHeight = (int) (metrics.heightPixels);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (screenWidth * 0.7f);
        lp.height = (int) (screenHeight * 0.3f);

        dialog.getWindow().setAttributes(lp);
    }

    public void click() {
        txtCreateCip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The create button always asks WashProgramCreateNewActivity for the default type;
                // the blank option appears only in selectionDialog.
                Intent intent = new Intent(WashProgramListActivity.this, WashProgramCreateNewActivity.class);
                intent.putExtra("type", "default");
                startActivity(intent);
            }
        });
        textViewSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loader started here is stopped where the chain ends or halts: in hitSyncApi,
                // in SyncDataToServer or in GetInvestigationList.
                utilObj.startLoader(WashProgramListActivity.this, R.drawable.image_for_rotation);
                // Sync always begins with the image step, which scans the list last loaded by
                // onResume.
                getImagesFromInvestigation();
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                bundle.putString("HelpId", Constants.HelpId.WASHPROGRAM);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(),
                        "recommendation2");
            }
        });
        imageViewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registerIntent = new Intent(WashProgramListActivity.this, MainActivity.class);
                // Together, the two flags start MainActivity as a fresh task and remove this
                // screen and everything beneath it from the back stack.
                registerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(registerIntent);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(WashProgramListActivity.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.log_out);
                TextView textViewLogOut = (TextView) dialog.findViewById(R.id.textViewlogout);
                TextView textViewProfile = (TextView) dialog.findViewById(R.id.textViewProfile);
                textViewLogOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        utilObj.logOut(WashProgramListActivity.this);

                    }
                });
                textViewProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WashProgramListActivity.this, ProfileDetails.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                // This third option does not just close the popup; like the dashboard icon, it
                // returns to MainActivity as a fresh task.
                TextView textViewCancel = (TextView) dialog.findViewById(R.id.textView13);
                textViewCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent registerIntent = new Intent(WashProgramListActivity.this, MainActivity.class);
                        registerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(registerIntent);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Re-reads the rows so the posting step sees any text the image step rewrote, then resets the
     * cursor to 0. If rows remain it posts them; if none remain it goes straight to the server
     * list. For four rows, syncDataSize becomes 3.
     */
    private void hitSyncData() {
        index = 0;
        cipAppDataArrayList = dataBaseHelper.getWashProgramAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
        if (cipAppDataArrayList.size() == 0) {
            getInvestigationList();
        } else if (cipAppDataArrayList.size() > 0 && cipAppDataArrayList != null) {
            syncDataSize = cipAppDataArrayList.size() - 1;
            Log.d("", "" + syncDataSize);
            hitSyncApi();
        }
    }

    /**
     * Runs once per uploaded image. The list is re-read from the database each call, so each
     * replacement starts from the row text saved by the previous one. String.replace swaps every
     * occurrence of the name quoted as a whole JSON string in the row, not only the first.
     */
    private void replaceImage(String prevImage, String currentImage, int index) {
        // The list is re-read because an earlier call in the same upload pass may already have
        // rewritten this row.
        cipAppDataArrayList = dataBaseHelper.getWashProgramAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
        // Here index is this method's parameter, the row position from UploadImageTask's loop, not
        // the sync cursor field of the same name.
        String data = cipAppDataArrayList.get(index).getData();
        String newData = null;
        String id = cipAppDataArrayList.get(index).getTimeStamp();
        // The regex test only decides whether to write. The replace itself needs the name wrapped
        // in double quotes, so an unquoted occurrence passes the test but the row is written back
        // unchanged.
        if (isContain(data, prevImage)) {
            newData = data.replace("\"" + prevImage + "\"", "\"" + currentImage + "\"");
            Log.d("newData", "" + newData);
            dataBaseHelper.updateWashProgramData(newData, id);
        }
    }

    // Whole-word match of subItem inside source
    private static boolean isContain(String source, String subItem) {
        // The name is compiled as a regular expression exactly as given, so a '.' in it matches
        // any character. For a name that begins and ends with letters or digits, such as a.jpg
        // inside ["a.jpg"], the word boundaries fall at the quotes and find returns true.
        String pattern = "\\b" + subItem + "\\b";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);
        return m.find();
    }

    /**
     * Collects every image entry across all rows that is not yet a URL and uploads them in one
     * request; when there is nothing to upload it moves straight to hitSyncData. Rows are parsed
     * as BulkMilkModel, and only their rows and image lists are read. A name used in several
     * places is added once for each occurrence.
     */
    private void getImagesFromInvestigation() {
        ArrayList<String> arrayListImageFile = new ArrayList<String>();
        if (cipAppDataArrayList != null && cipAppDataArrayList.size() > 0) {
            for (int i = 0; i < cipAppDataArrayList.size(); i++) {
                String data = cipAppDataArrayList.get(i).getData();
                Gson gson = new GsonBuilder().create();

                BulkMilkModel model = gson.fromJson(data, BulkMilkModel.class);
                // The try wraps a single stored row, so a row without rows or image lists is
                // skipped and the remaining rows are still scanned.
                try {

                    for (int j = 0; j < model.getRows().size(); j++) {
                        if (model.getRows().get(j).getImage() != null && model.getRows().get(j).getImage().size() > 0) {
                            for (int k = 0; k < model.getRows().get(j).getImage().size(); k++) {
                                String prevImage = model.getRows().get(j).getImage().get(k);
                                // Image entries holding "http" are treated as already uploaded
                                // URLs. Any other entry is taken as a file name relative to the
                                // dairy folder on external storage.
                                if (!prevImage.contains("http")) {
                                    arrayListImageFile.add(prevImage);
                                }
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("imageeesss 1", "" + arrayListImageFile.size());
        if (arrayListImageFile.size() > 0) {
            UploadImageTask uploadImageTask = new UploadImageTask(arrayListImageFile);
            uploadImageTask.execute();
        } else {
            hitSyncData();
        }
    }

    /**
     * Deletes a routine on the server, sending its server id as bmt_id along with the user id.
     * DeleteInvestigation then removes the local row whose timestamp equals local_db_id.
     */
    public void deleteInvestigationFromServer(String id, String local_db_id, String cp_id, String title) {
        String followupPostUrl = Constants.WebServices.WS_BASE_URL + "APIV2/deleteWashProgramWallChartV2";
        String data = "";
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("bmt_id", id);
            jsonobject.put("user_id", SharedPrefrence.getInstance(this).getString("user_id"));
            data = jsonobject.toString();
            DeleteInvestigation deleteInvestigation = new DeleteInvestigation(followupPostUrl, data, local_db_id, cp_id);
            deleteInvestigation.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one delete request off the main thread and then rebuilds the on-screen list from the
     * database in onPostExecute.
     */
    class DeleteInvestigation extends AsyncTask<String, String, String> {
        private String data, serviceurl;
        private String response = "";
        private String timeStamp, type;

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

            HttpURLConnection conn = null;
            try {
                URL url = new URL(serviceurl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("webservice-token", authentication);
                // The connection attempt gives up after 5 seconds, and the failure is caught
                // below, leaving an empty response.
                conn.setConnectTimeout(5000);
                byte[] outputBytes = data.getBytes("UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(outputBytes);
                os.close();
                int responseCode = conn.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + responseCode);
                // Only a 200 body is read, and its lines are joined without separators, which JSON
                // parsing tolerates. Any other code resets response to empty; an exception is
                // logged and whatever was read so far is returned.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));

                    String line = null;
                    while ((line = in.readLine()) != null) {
                        response += line;
                    }
                    in.close();
                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            }
            if (conn != null) {
                conn.disconnect();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Both status branches delete the local row and rebuild the list. Only a body that
                // does not parse as JSON with a status field, such as the empty string from a
                // failed request, leaves the row in place.
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("1")) {

                    dataBaseHelper.deleteWashProgram(timeStamp);
                    cipAppDataArrayList.clear();
                    cipAppDataArrayList = dataBaseHelper.getWashProgramAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);

                    Log.e("db list", "" + cipAppDataArrayList.size());
                    if (cipAppDataArrayList.size() == 0) {
                        textViewNoItem.setVisibility(View.VISIBLE);
                    } else if (cipAppDataArrayList.size() > 0) {
                        textViewNoItem.setVisibility(View.GONE);
                    }
                    cipListAdapter = new WashMilkListAdapter(WashProgramListActivity.this, cipAppDataArrayList);
                    listViewCip.setAdapter(cipListAdapter);
                } else {
                    dataBaseHelper.deleteWashProgram(timeStamp);
                    cipAppDataArrayList.clear();
                    cipAppDataArrayList = dataBaseHelper.getWashProgramAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);

                    Log.e("db list", "" + cipAppDataArrayList.size());
                    if (cipAppDataArrayList.size() == 0) {
                        textViewNoItem.setVisibility(View.VISIBLE);
                    } else if (cipAppDataArrayList.size() > 0) {
                        textViewNoItem.setVisibility(View.GONE);
                    }
                    cipListAdapter = new WashMilkListAdapter(WashProgramListActivity.this, cipAppDataArrayList);
                    listViewCip.setAdapter(cipListAdapter);
                    cipListAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the server's routines for the farm and adds the new ones to local storage; the
     * request is handled as in DeleteInvestigation.
     */
    class GetInvestigationList extends AsyncTask<String, String, String> {
        private String data, serviceurl;
        private String response = "";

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
            HttpURLConnection conn = null;
            try {
                URL url = new URL(serviceurl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("webservice-token", authentication);
                conn.setConnectTimeout(5000);
                byte[] outputBytes = data.getBytes("UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(outputBytes);
                os.close();
                int responseCode = conn.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));

                    String line = null;
                    while ((line = in.readLine()) != null) {
                        response += line;
                    }
                    in.close();
                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            }
            if (conn != null) {
                conn.disconnect();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // The loader is stopped before parsing, so it disappears even when the reply can't be
            // read.
            utilObj.stopLoader();
            Log.e("response", "" + s);
            try {
                // The response field starts empty, so the body arrives as sent.
                String data = s;
                JSONObject jsonObject = new JSONObject(data);
                String msg = jsonObject.getString("msg");
                String status = jsonObject.getString("status");
                // Status "0" shows the server's msg in a popup. Any other status counts as success
                // and ends with the toast.
                if (status.equalsIgnoreCase("0")) {
                    final Dialog dialog = new Dialog(WashProgramListActivity.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.no_farm);
                    TextView textView = (TextView) dialog.findViewById(R.id.txt_please_enter);
                    textView.setText(msg);
                    TextView textViewOk = (TextView) dialog.findViewById(R.id.textView13);
                    textViewOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // Routines are stored only when msg equals "Data found", ignoring case; other
                    // success messages show the toast without storing anything.
                    if (msg.equalsIgnoreCase("Data found")) {
                        Gson gson = new Gson();
                        String data1 = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data1);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                                String local_db_id = jsonObject1.getString("local_db_id");
                                // A routine whose post failed is still stored under its
                                // local_db_id, and the server's older copy is not added beside it.
                                boolean unsent = false;
                                for (WashProgramModelResponse stored : dataBaseHelper.getWashProgramAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId)) {
                                    unsent = unsent || local_db_id.equals(stored.getTimeStamp());
                                }
                                if (unsent) {
                                    continue;
                                }
                                // A missing key in any item throws, which ends the loop and skips
                                // the toast; items inserted before it remain stored.
                                String cp_id = jsonObject1.getString("cp_id");
                                String user_id = SharedPrefrence.getInstance(WashProgramListActivity.this).getString("user_id");
                                String farm_id = jsonObject1.getString("farm_id");
                                String routine = jsonObject1.getString("routine");
                                // Each server routine is stored with status 0, an empty created_by
                                // and the current user's id, and it carries the server's
                                // local_db_id.
                                WashProgramModelInput washProgramModel = new WashProgramModelInput();
                                washProgramModel.setCp_id(cp_id);
                                washProgramModel.setCreated_by("");
                                washProgramModel.setData(routine);
                                washProgramModel.setFarm_id(farm_id);
                                washProgramModel.setLocal_db_id(local_db_id);
                                washProgramModel.setUser_id(user_id);
                                washProgramModel.setStatus(0);
                                dataBaseHelper.insertWashProgramData(washProgramModel);
                                // The list and adapter are rebuilt after every insert, so with n
                                // new items the database is read n extra times here, on top of the
                                // per-item lookup above.
                                cipAppDataArrayList = dataBaseHelper.getWashProgramAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
                                if (cipAppDataArrayList.size() == 0) {
                                    textViewNoItem.setVisibility(View.VISIBLE);
                                } else if (cipAppDataArrayList.size() > 0) {
                                    textViewNoItem.setVisibility(View.GONE);
                                }
                                cipListAdapter = new WashMilkListAdapter(WashProgramListActivity.this, cipAppDataArrayList);
                                listViewCip.setAdapter(cipListAdapter);
                            }
                        }
                    }
                    Toast.makeText(WashProgramListActivity.this, "Sync Successfully", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one stored row, wrapped with user, farm and local id, to the server. It then deletes
     * that row locally if the server stored it and either continues the chain or fetches the
     * server list.
     */
    class SyncDataToServer extends AsyncTask<String, String, String> {
        private String serviceurl, local_db_id, response = "", timeStamp, owner, user_id, farm_id;
        private int status, completedIndex;
        private JSONObject data;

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

            HttpURLConnection conn = null;
            try {
                URL url = new URL(serviceurl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("webservice-token", authentication);
                conn.setConnectTimeout(5000);


                // The row goes in as a nested JSON object under input_json, next to the user, farm
                // and local ids, so the server receives it as an object rather than as escaped
                // text.
                JSONObject object = null;
                try {
                    object = new JSONObject();
                    // user_id and farm_id are read again here from preferences and the app
                    // instance; the values passed to the constructor are not used for the body.
                    object.put("user_id", SharedPrefrence.getInstance(WashProgramListActivity.this).getString("user_id"));
                    object.put("farm_id", AppInstance.getAppInstance().selectedFarm.farm_id);
                    object.put("local_db_id", local_db_id);
                    object.put("input_json", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String newData = object.toString();
                Log.e("newData", "" + newData);
                Log.e("post url", "" + serviceurl);

                byte[] outputBytes = newData.getBytes("UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(outputBytes);
                os.close();
                int responseCode = conn.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + responseCode);
                // As in the other tasks, only a 200 body is kept; otherwise the empty response
                // fails to parse in onPostExecute and the row is left stored.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));
                    String line = null;
                    while ((line = in.readLine()) != null) {
                        response += line;
                    }
                    in.close();
                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            }
            if (conn != null) {
                conn.disconnect();
            }
            Log.e("post rspomnse", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The local row is deleted only when the server answered status "1", i.e. stored the
            // routine. Otherwise it stays for the next sync, and the chain still moves on by index.
            try {
                if (new JSONObject(result).getString("status").equalsIgnoreCase("1")) {
                    dataBaseHelper.deleteWashProgram(local_db_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The delete above runs before this check, so when the server stored the last row,
            // GetInvestigationList no longer finds its local_db_id locally and can insert the
            // server's copy.
            if (syncDataSize == index) {
                utilObj.stopLoader();
                // If the network has dropped by the end, only an alert is shown and the server
                // list is skipped; the loader is already gone at this point.
                if (!isNetworkAvailable(WashProgramListActivity.this)) {
                    Utility.showAlertDialog(WashProgramListActivity.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0,
                            new DialogActionCallback() {
                                @Override
                                public void doOnPositive() {
                                }

                                @Override
                                public void doOnNegative() {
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
     * Uploads all collected local images in one multipart POST. From onPostExecute it rewrites the
     * stored rows to use the returned URLs and then starts the posting step.
     */
    class UploadImageTask extends AsyncTask<String, String, String> {
        private String data, serviceurl;
        private ArrayList<String> arrayListImageFile;
        private String responseImage = "";

        public UploadImageTask(ArrayList<String> arrayListImageFile) {
            this.arrayListImageFile = arrayListImageFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            try {

                String user_id = SharedPrefrence.getInstance(WashProgramListActivity.this).getString("user_id");
                String post_url = Constants.WebServices.WS_BASE_URL + "Dashboard/uploadImage";
                HttpPost httppost = new HttpPost(post_url);
                MultipartEntity builder = new MultipartEntity();
                httppost.setHeader("webservice-token", authentication);
                // Local image names are resolved against a dairy folder at the root of external
                // storage.
                String folderPath = Environment.getExternalStorageDirectory() + File.separator + "dairy";
                builder.addPart("user_id", new StringBody(user_id));
                if (arrayListImageFile != null && arrayListImageFile.size() > 0) {
                    for (int i = 0; i < arrayListImageFile.size(); i++) {
                        // Files are read from <external storage>/dairy/<name>. Each one is sent as
                        // image_arr[i], with its bare file name in filename[i] at the same i.
                        String imageName = folderPath + File.separator + arrayListImageFile.get(i);
                        String filename = new File(imageName).getName();
                        FileBody fileImage = new FileBody(new File(imageName));
                        builder.addPart("image_arr[" + i + "]", fileImage);
                        builder.addPart("filename[" + i + "]", new StringBody(filename));
                    }
                }
                httppost.setEntity(builder);
                // Unlike the other tasks, the body is kept whatever the HTTP status is;
                // onPostExecute decides by the status field in the JSON.
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                responseImage = EntityUtils.toString(entity);
                Log.d("Respome", "" + responseImage);

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                // Shutting down in finally releases the client's connections whether the upload
                // succeeds or throws.
                httpclient.getConnectionManager().shutdown();
            }
            return responseImage;
        }

        @Override
        protected void onPostExecute(String s) {
            // Only entries flagged uploaded "1" produce a name-to-URL pair. A failed request, an
            // unparseable body or a status other than "1" leaves this list empty.
            ArrayList<UploadedImageData> imageArrayList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String uploaded = jsonObject1.getString("uploaded");
                            if (uploaded.equalsIgnoreCase("1")) {
                                String name = jsonObject1.getString("name");
                                String image_url = jsonObject1.getString("image_url");
                                UploadedImageData uploadedImageData = new UploadedImageData(name, image_url);
                                imageArrayList.add(uploadedImageData);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every pair is tried against every row, so 2 rows and 3 images mean 6 replaceImage
            // calls, each re-reading the database. Posting follows in both branches, so after a
            // failed upload the rows are still synced with their file names.
            if (cipAppDataArrayList != null && cipAppDataArrayList.size() > 0) {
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
}
