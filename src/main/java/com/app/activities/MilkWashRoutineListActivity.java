/*
 * Shows the bulk milk tank wash routines stored locally for the selected farm and user, and syncs
 * them with the server when the sync button is pressed. The sync is a chain of callbacks that run
 * one after another. getImagesFromInvestigation collects local image file names, and
 * UploadImageTask uploads them and rewrites each record's JSON to point at the returned URLs.
 * hitSyncData then posts the records one at a time through hitSyncApi and SyncDataToServer,
 * advancing the shared index field until it reaches syncDataSize, and GetInvestigationList finally
 * pulls the server's routines back into the local database. cipAppDataArrayList is the in-memory
 * snapshot of local rows that every step reads and reloads, and deletion runs separately through
 * deleteInvestigationFromServer and DeleteInvestigation.
 */
package com.app.activities;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.BulkMilkListAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.UploadedImageData;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
import com.app.model.BulkMilkModel;
import com.app.model.BulkMilkModelInput;
import com.app.model.BulkMilkModelResponse;
import com.app.model.CipTypesModel;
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
 * isNetworkAvailable is inherited, since this class does not declare it. It is checked before each
 * record is posted and again before the final list fetch.
 */
public class MilkWashRoutineListActivity extends AppActivity {
    RecyclerView listViewCip;
    private TextView txtDate, textViewMyFarm;
    TextView txtCreateCip, textViewNoItem;
    private ImageView help, imageViewDashboard, logout;
    /**
     * Snapshot of local routine rows for the selected farm and user. It is reloaded from the
     * database in onResume, hitSyncData, replaceImage, GetInvestigationList and
     * DeleteInvestigation. During the post chain it is read by position only.
     */
    ArrayList<BulkMilkModelResponse> cipAppDataArrayList;
    ArrayList<BulkMilkModel> cipAppUnderDataArrayList;
    BulkMilkListAdapter cipListAdapter;
    private TextView textViewSync;
    /**
     * Sent as the webservice-token header on every request this screen makes.
     */
    String authentication;
    /**
     * Created in initView. The sync, offline and error paths use it to start and stop the loader,
     * so initView must run before any listener fires.
     */
    Utility utilObj;
    String userId;

    private static final String TAG = "Response";
    Toolbar toolbar;
    RecyclerView.LayoutManager mLayoutManager;
    private DataBaseHelper dataBaseHelper;
    private SQLiteDatabase writableDatabase;
    /**
     * Last position of the post chain, set to size - 1. With 3 rows it is 2, so records 0, 1 and 2
     * are handled and the chain ends when index equals 2.
     */
    int syncDataSize;
    /**
     * Cursor of the post chain. hitSyncData resets it to 0, and it is advanced by hitSyncApi for
     * rows it skips and by SyncDataToServer.onPostExecute for rows it posts.
     */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milk_wash_routine);
        // The helper opened here is closed in onDestroy. Every database call on this screen,
        // including those from the async tasks' callbacks, goes through it.
        dataBaseHelper = new DataBaseHelper(MilkWashRoutineListActivity.this);
        writableDatabase = dataBaseHelper.getWritableDatabase();
        // user_id and the token are read once at create time. Some requests re-read user_id from
        // preferences instead of using this field.
        userId = SharedPrefrence.getInstance(MilkWashRoutineListActivity.this).getString("user_id");
        authentication = SharedPrefrence.getInstance(MilkWashRoutineListActivity.this).getString("webservice_token");
        textViewNoItem = (TextView) findViewById(R.id.textViewNoItem);
        Gson gson = new GsonBuilder().create();
        // initView must run before click, because click attaches listeners to the views that
        // initView looks up.
        initView();
        click();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard only when a view holds focus, for example when returning from an
        // edit screen.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // Empties the old list, which the previous adapter still holds, before it is replaced
        // below with a fresh list and adapter.
        if (cipAppDataArrayList != null) {
            cipAppDataArrayList.clear();
        }
        // Reloads on every resume so routines created or changed in other screens show up.
        // AppInstance's selectedFarm must already be set, because it is dereferenced here and in
        // initView.
        cipAppDataArrayList = dataBaseHelper.getBulkMilkAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
        Log.e("db list", "" + cipAppDataArrayList.size());
        // The two branches cover every case, since a size is never negative: zero shows the empty
        // label and anything above zero hides it.
        if (cipAppDataArrayList.size() == 0) {
            textViewNoItem.setVisibility(View.VISIBLE);
        } else if (cipAppDataArrayList.size() > 0) {
            textViewNoItem.setVisibility(View.GONE);
        }
        cipListAdapter = new BulkMilkListAdapter(MilkWashRoutineListActivity.this, cipAppDataArrayList);
        listViewCip.setAdapter(cipListAdapter);
    }

    @Override
    protected void onDestroy() {
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    /**
     * Handles the record at index. It reads the creator email from the record's JSON and compares
     * it with the logged-in email. Matching records are posted by SyncDataToServer, whose callback
     * continues the chain. Other records are deleted locally and the chain advances at once by
     * calling this method again. This recursion happens on the main thread, so each skipped record
     * adds one stack frame.
     */
    private void hitSyncApi() {
        // Reads from the snapshot that hitSyncData loaded. The snapshot is not reloaded while the
        // chain runs, so the local deletes below do not shift the positions of the remaining
        // records.
        String newData = cipAppDataArrayList.get(index).getData();
        Log.e("d last", "" + newData);
        Gson gson2 = new GsonBuilder().create();
        String data = "";
        CipTypesModel bulkMilkModel = gson2.fromJson(newData, CipTypesModel.class);
        String inputJsonVal = newData;
        JSONObject loginJsonObject = null;
        String ownerEmail = "";
        String loggedEmail = "";
        try {
            loginJsonObject = new JSONObject(inputJsonVal);
            // created_by is read as text and parsed again as an object. This works whether the
            // field holds a nested object or a quoted JSON string, because getString coerces the
            // value to text.
            JSONObject jDataobject = new JSONObject(loginJsonObject.getString("created_by"));
            {
                Log.e("email", jDataobject.getString("email"));
                Log.e("own email", SharedPrefrence.getInstance(MilkWashRoutineListActivity.this).getString("loggedemail"));
                ownerEmail = jDataobject.getString("email");
                // The logged-in email comes from preferences and is compared case-insensitively
                // below. With "A@x" and "a@x", for example, the record counts as owned.
                loggedEmail = SharedPrefrence.getInstance(MilkWashRoutineListActivity.this).getString("loggedemail");
                Log.e("dd", loginJsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data = gson2.toJson(loginJsonObject.toString());
        // The record's timestamp serves as its local_db_id. It is the key for local deletes and
        // updates and is sent to the server so the record can be matched later.
        String local_db_id = cipAppDataArrayList.get(index).getTimeStamp();
        String farm_id = cipAppDataArrayList.get(index).getFarmId();
        int status = cipAppDataArrayList.get(index).getStatus();
        try {
            String serviceUrl = Constants.WebServices.WS_BASE_URL + "APIV2/bulkMilkTankWashRoutinueV2";

            // When offline, the alert stops the loader on either button and the chain ends here.
            // This record and every later one stay in the local database for the next sync.
            if (!isNetworkAvailable(MilkWashRoutineListActivity.this)) {
                Utility.showAlertDialog(MilkWashRoutineListActivity.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0,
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
                // Only records created by the logged-in user are posted. Others are removed
                // locally without being posted, and the final GetInvestigationList call inserts
                // whatever the server returns for this farm.
                if (ownerEmail.equalsIgnoreCase(loggedEmail)) {
                    new SyncDataToServer(serviceUrl, loginJsonObject, userId, farm_id, status, local_db_id).execute();
                } else {
                    dataBaseHelper.deleteBulkMilkRoutine(local_db_id);
                    // Uses the same end test as SyncDataToServer.onPostExecute: when index equals
                    // syncDataSize, the last record has just been handled.
                    if (syncDataSize == index) {
                        utilObj.stopLoader();
                        if (!isNetworkAvailable(MilkWashRoutineListActivity.this)) {
                            Utility.showAlertDialog(MilkWashRoutineListActivity.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0,
                                    new DialogActionCallback() {
                                        @Override
                                        public void doOnPositive() {
                                        }

                                        @Override
                                        public void doOnNegative() {
                                        }
                                    });
                        } else {
                            // The server list is fetched only when online. Offline, an alert with
                            // no-op buttons is shown after the loader has been stopped.
                            getInvestigationList();
                        }
                    } else {
                        // Moves on to the next record synchronously, unlike the posting path,
                        // which advances only after the HTTP task's callback.
                        index++;
                        hitSyncApi();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown inside this block stops the loader and ends the chain. The
            // current record and every later one stay in the local database.
            e.printStackTrace();
            utilObj.stopLoader();
        }
    }

    /**
     * Asks the server for the routines of the selected farm and user. The body is a JSON object
     * with user_id and farm_id, and GetInvestigationList.onPostExecute merges the reply into the
     * local database.
     */
    private void getInvestigationList() {
        String userId = SharedPrefrence.getInstance(MilkWashRoutineListActivity.this).getString("user_id");
        String farmId = AppInstance.getAppInstance().selectedFarm.farm_id;
        String serviceUrl = Constants.WebServices.WS_BASE_URL + "APIV2/getActionsListBulkMilkTankWashRoutinue";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("user_id", SharedPrefrence.getInstance(MilkWashRoutineListActivity.this).getString("user_id"));
            jsonObject.put("farm_id", AppInstance.getAppInstance().selectedFarm.farm_id);
            Log.e("url", serviceUrl);
            Log.e("get cip params", "" + jsonObject);
            // The request is sent off the main thread, and this method returns before any response
            // arrives.
            new GetInvestigationList(serviceUrl, jsonObject.toString()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // The toolbar becomes the action bar. Its title is hidden and the up arrow is shown.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        txtDate = (TextView) findViewById(R.id.txtDate);
        textViewSync = (TextView) findViewById(R.id.textViewSync);
        listViewCip = (RecyclerView) findViewById(R.id.listViewCip);
        // The list keeps a fixed size while its items change, and items are laid out vertically by
        // the linear layout manager.
        listViewCip.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(MilkWashRoutineListActivity.this);
        listViewCip.setLayoutManager(mLayoutManager);
        // Converts the selected farm's create_date from year-month-day order to day/month/year for
        // display.
        txtDate.setText(Utility.getMyDateFormat(AppInstance.getAppInstance().selectedFarm.create_date, "yyyy-MM-dd", "dd/MM/yyyy"));
        // The loader helper is created here, which is why click must be wired only after initView.
        utilObj = new Utility(MilkWashRoutineListActivity.this);
        textViewMyFarm = (TextView) findViewById(R.id.txtMyFarms);
        txtCreateCip = (TextView) findViewById(R.id.txtCreateCip);
        textViewMyFarm.setText(AppInstance.getAppInstance().selectedFarm.farm_name);
        help = (ImageView) findViewById(R.id.help);
        imageViewDashboard = (ImageView) findViewById(R.id.imageViewDashboard);
        logout = (ImageView) findViewById(R.id.logout);
    }

    /**
     * Builds a non-cancelable chooser with a blank and a default template. Each option opens
     * MilkWashCreateNewActivity with the matching "type" extra, then cancels the chooser.
     */
    public void selectionDialog() {


        LayoutInflater inflaterPhoto = getLayoutInflater();
        final View promptsView = inflaterPhoto.inflate(R.layout.selection_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MilkWashRoutineListActivity.this);

        alertDialogBuilder.setView(promptsView);
        // The back button and outside taps do not close the chooser, so only Cancel or one of the
        // two options can close it.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        TextView blank_btn = (TextView) promptsView.findViewById(R.id.blank_btn);
        blank_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MilkWashRoutineListActivity.this, MilkWashCreateNewActivity.class);
                intent.putExtra("type", "blank");
                startActivity(intent);
                // alertDialog is captured by the listener. It is created above, before the
                // listener can run, so the chooser closes after the create screen starts.
                alertDialog.cancel();


            }
        });

        TextView default_btn = (TextView) promptsView.findViewById(R.id.default_btn);
        default_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MilkWashRoutineListActivity.this, MilkWashCreateNewActivity.class);
                intent.putExtra("type", "default");
                startActivity(intent);
                alertDialog.cancel();


            }
        });
        alertDialog.show();

        // Sizes the dialog window relative to the screen once it is showing. On a 1080 x 1920
        // display, the width becomes 756 px (70%) and the height 576 px (30%).
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = (int) (displaymetrics.widthPixels);
        int hight = (int) (displaymetrics.heightPixels);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes first, so only the width and height change and all
        // other dialog settings are kept.
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = (int) (width * 0.7f);
        lp.height = (int) (hight * 0.3f);
        alertDialog.getWindow().setAttributes(lp);


    }

    /**
     * Wires the create, sync, help, dashboard and logout controls. It relies on the views and
     * utilObj that initView set up.
     */
    public void click() {

        // The create button skips the chooser in selectionDialog and always opens the default
        // template.
        txtCreateCip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MilkWashRoutineListActivity.this, MilkWashCreateNewActivity.class);
                intent.putExtra("type", "default");
                startActivity(intent);

            }
        });
        textViewSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loader started here is stopped on the chain's ending paths: the final list
                // fetch, the offline alert, or an exception in hitSyncApi.
                utilObj.startLoader(MilkWashRoutineListActivity.this, R.drawable.image_for_rotation);
                // The sync starts with the image upload so that records are posted with server
                // URLs in place of local file names.
                getImagesFromInvestigation();

            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle args = new Bundle();
                // HelpId.BULKMILK tells the help dialog which content to show for this screen.
                args.putString("HelpId", Constants.HelpId.BULKMILK);
                helpDialog.setArguments(args);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");

            }
        });

        imageViewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MilkWashRoutineListActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK leaves MainActivity as the only activity in
                // the task, so Back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(MilkWashRoutineListActivity.this);
                // Android requires the title feature to be removed before setContentView adds the
                // layout, so this order must be kept.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.log_out);
                TextView textView = (TextView) dialog.findViewById(R.id.textViewlogout);
                TextView textViewProfile = (TextView) dialog.findViewById(R.id.textViewProfile);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logging out is handed to Utility.logOut. This dialog is not dismissed
                        // here.
                        utilObj.logOut(MilkWashRoutineListActivity.this);
                    }
                });
                textViewProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MilkWashRoutineListActivity.this, ProfileDetails.class);
                        startActivity(intent);
                        // The dialog is dismissed after the profile screen starts, so it is not
                        // left open when the user returns.
                        dialog.dismiss();

                    }
                });
                TextView cancel = (TextView) dialog.findViewById(R.id.textView13);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This option leaves for the dashboard with a cleared task rather than
                        // only closing the dialog.
                        Intent intent = new Intent(MilkWashRoutineListActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });

                dialog.show();
            }
        });


    }

    /**
     * Starts the post chain over a fresh snapshot. Reloading here picks up the image URLs that
     * replaceImage just wrote. With no rows, it goes straight to the server list fetch.
     */
    private void hitSyncData() {
        index = 0;
        cipAppDataArrayList = dataBaseHelper.getBulkMilkAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);

        if (cipAppDataArrayList.size() == 0) {
            getInvestigationList();
        } else if (cipAppDataArrayList.size() > 0 && cipAppDataArrayList != null) {
            // Holds the last valid position, for example 4 for 5 rows, which hitSyncApi and
            // SyncDataToServer compare against index.
            syncDataSize = cipAppDataArrayList.size() - 1;
            Log.d("", syncDataSize + "");
            hitSyncApi();
        }
    }

    /**
     * Posts a single record and, in onPostExecute, either moves the chain to the next index or
     * ends it with the server list fetch. Only one of these tasks runs at a time during a sync.
     */
    class SyncDataToServer extends AsyncTask<String, String, String> {
        private String serviceurl;
        private JSONObject data;
        private String response = "";
        private String user_id, farm_id, local_db_id;
        private int status, completedIndex;
        private String timeStamp, owner;

        /**
         * status, user_id and farm_id are stored, but the request body takes user_id from
         * preferences and farm_id from the selected farm when it is sent.
         */
        public SyncDataToServer(String serviceUrl, JSONObject loginJsonObject, String user_id, String farm_id, int status, String local_db_id) {
            this.serviceurl = serviceUrl;
            this.data = loginJsonObject;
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
        protected String doInBackground(String... arg0) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(serviceurl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Accept", "application/json");
                httpURLConnection.setRequestProperty("webservice-token", authentication);

                // Only a 5-second connect timeout is set. No read timeout is set, so
                // HttpURLConnection's default applies while waiting for the reply.
                httpURLConnection.setConnectTimeout(5000);
                JSONObject newData = null;
                try {
                    // Body shape: user_id, farm_id and local_db_id as strings, with the record
                    // nested as a JSON object under input_json rather than as a quoted string.
                    newData = new JSONObject();
                    newData.put("user_id", SharedPrefrence.getInstance(MilkWashRoutineListActivity.this).getString("user_id"));
                    newData.put("farm_id", AppInstance.getAppInstance().selectedFarm.farm_id);
                    newData.put("local_db_id", local_db_id);
                    newData.put("input_json", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String n = newData.toString();
                Log.e("newData", "" + n);
                Log.e("post url", "" + serviceurl);
                // Encoded as UTF-8, matching the JSON Content-Type header set above.
                byte[] outputBytes = n.getBytes("UTF-8");
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(outputBytes);
                os.close();
                int responseCode = httpURLConnection.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + responseCode);
                // Only a 200 reply is read. Any other code yields an empty string, which
                // onPostExecute cannot parse, so the record stays local and the chain still
                // advances.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                // On an exception, response keeps whatever lines had been read before it was
                // thrown, which may be nothing.
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            Log.e("post rspomnse", response);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The local copy is kept unless the server answered status "1", i.e. stored it, so it
            // is sent again on the next sync. The chain still moves on by index.
            try {
                if (new JSONObject(response).getString("status").equalsIgnoreCase("1")) {
                    dataBaseHelper.deleteBulkMilkRoutine(local_db_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the last record has been handled, the loader stops and the chain ends.
            // Otherwise the next record is processed.
            if (syncDataSize == index) {
                utilObj.stopLoader();
                if (!isNetworkAvailable(MilkWashRoutineListActivity.this)) {
                    Utility.showAlertDialog(MilkWashRoutineListActivity.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0,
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
     * Rewrites one image reference in the row at position, using a fresh read of the database.
     * Because it reassigns cipAppDataArrayList, the caller's loop bound comes from the reloaded
     * list. Updates do not add or remove rows, so positions stay aligned.
     */
    private void replaceImage(String imagename, String jsonimageUrl, int position) {
        cipAppDataArrayList = dataBaseHelper.getBulkMilkAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
        String data = cipAppDataArrayList.get(position).getData();
        String localTimestamp = cipAppDataArrayList.get(position).getTimeStamp();
        // The whole-word check only decides whether to update; String.replace then swaps only the
        // occurrences quoted as a whole JSON string.
        if (isContain(data, imagename)) {
            // For example, "photo1.jpg" inside quotes becomes the returned image_url inside
            // quotes. The same name used as a plain substring of a longer string is left as it is.
            String newData = data.replace("\"" + imagename + "\"", "\"" + jsonimageUrl + "\"");
            Log.d("newData", "" + newData);
            // The updated JSON is saved under the row's timestamp, which hitSyncData then reads
            // back before posting.
            dataBaseHelper.updateBulkMilkData(newData, localTimestamp);
        }
    }

    /**
     * Returns true when subItem appears as a whole word in source. subItem is compiled as a
     * regular expression, so its metacharacters keep their regex meaning; the dot in "a.jpg", for
     * example, matches any character.
     */
    private static boolean isContain(String source, String subItem) {
        String pattern = "\\b" + subItem + "\\b";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);
        return m.find();
    }

    /**
     * Reads the snapshot as last loaded (normally by onResume), not a fresh database read. It
     * collects every image name that does not yet look like a URL and uploads them, or goes
     * straight to hitSyncData when there are none.
     */
    private void getImagesFromInvestigation() {
        ArrayList<String> arrayListImageFile = new ArrayList<>();
        if (cipAppDataArrayList != null && cipAppDataArrayList.size() > 0) {
            for (int i = 0; i < cipAppDataArrayList.size(); i++) {
                String data = cipAppDataArrayList.get(i).getData();
                Gson gson = new GsonBuilder().create();
                // If the data has no rows list, or Gson returns null for empty data, the exception
                // is caught and that record adds no images. Other records are still scanned.
                BulkMilkModel investigationModel = gson.fromJson(data, BulkMilkModel.class);
                try {
                    for (int j = 0; j < investigationModel.getRows().size(); j++) {
                        if (investigationModel.getRows().get(j).getImage() != null && investigationModel.getRows().get(j).getImage().size() > 0) {
                            for (int k = 0; k < investigationModel.getRows().get(j).getImage().size(); k++) {
                                String imageName = investigationModel.getRows().get(j).getImage().get(k);
                                // Names containing "http" are treated as already uploaded URLs.
                                // The rest are file names in the dairy folder.
                                if (!imageName.contains("http")) {
                                    // Duplicates are kept, so a name used in two rows is added,
                                    // and uploaded, twice.
                                    arrayListImageFile.add(imageName);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("imageeesss 1", arrayListImageFile.size() + "");
        if (arrayListImageFile.size() > 0) {
            UploadImageTask uploadImageTask = new UploadImageTask(arrayListImageFile);
            uploadImageTask.execute();
        } else {
            hitSyncData();
        }
    }

    /**
     * Uploads all collected images in one multipart request. onPostExecute rewrites each record's
     * JSON to the returned URLs and always continues with hitSyncData.
     */
    class UploadImageTask extends AsyncTask<String, String, String> {
        private String serviceurl;
        private String data;
        private String responseImage = "";
        private ArrayList<String> arrayListImageFile;

        public UploadImageTask(ArrayList<String> arrayListImageFile) {
            this.arrayListImageFile = arrayListImageFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The client is created per request, and its connection manager is shut down in
            // finally whether or not the request succeeds.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                String userId = SharedPrefrence.getInstance(MilkWashRoutineListActivity.this).getString("user_id");
                String serviceUrl = Constants.WebServices.WS_BASE_URL + "Dashboard/uploadImage";
                HttpPost httpPost = new HttpPost(serviceUrl);
                MultipartEntity reqEntity = new MultipartEntity();
                httpPost.setHeader("webservice-token", authentication);
                // Images are read by name from the dairy folder on external storage. The record
                // itself stores only the file name.
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "dairy");
                // user_id is sent as a plain form field alongside the files.
                reqEntity.addPart("user_id", new StringBody(userId));
                if (arrayListImageFile != null && arrayListImageFile.size() > 0) {
                    for (int i = 0; i < arrayListImageFile.size(); i++) {
                        // Each file takes two parts that share index i. For two images, the
                        // request holds image_arr[0], filename[0], image_arr[1] and filename[1].
                        String file_name = new File(dir + File.separator + arrayListImageFile.get(i)).getName();
                        FileBody fbody = new FileBody(new File(dir + File.separator + arrayListImageFile.get(i)));
                        reqEntity.addPart("image_arr[" + i + "]", fbody);
                        reqEntity.addPart("filename[" + i + "]", new StringBody(file_name));
                    }
                }
                httpPost.setEntity(reqEntity);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                // The body is returned whatever the HTTP status. On an exception, responseImage
                // stays empty and the JSON parse in onPostExecute fails.
                responseImage = EntityUtils.toString(resEntity);
                Log.d("Respome", responseImage + "");
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return responseImage;
        }

        @Override
        protected void onPostExecute(String response) {
            String fileName = null;
            String image_url = null;
            ArrayList<UploadedImageData> uploadedImageDataArrayList = new ArrayList<UploadedImageData>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only entries the server marks uploaded "1" are mapped to URLs. Images that
                // failed keep their local names and are collected again on the next sync.
                if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            if (obj.getString("uploaded").equalsIgnoreCase("1")) {
                                fileName = obj.getString("name");
                                image_url = obj.getString("image_url");
                                uploadedImageDataArrayList.add(new UploadedImageData(fileName, image_url));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every uploaded image is tried against every row, and each replaceImage call reloads
            // the list. With 2 rows and 3 images, that is 6 calls and 6 reloads.
            if (cipAppDataArrayList != null && cipAppDataArrayList.size() > 0) {
                for (int i = 0; i < cipAppDataArrayList.size(); i++) {
                    if (uploadedImageDataArrayList.size() > 0) {
                        for (int j = 0; j < uploadedImageDataArrayList.size(); j++) {
                            replaceImage(uploadedImageDataArrayList.get(j).getImageName(), uploadedImageDataArrayList.get(j).getImageUrl(), i);
                        }
                    }
                }
                // Both branches continue the chain, so a failed or empty upload still lets the
                // records be posted, with their local file names.
                hitSyncData();
            } else {
                hitSyncData();
            }
        }
    }

    /**
     * Fetches the server's routines for the selected farm and user, then inserts into the local
     * database those that have no local row with the same local_db_id.
     */
    class GetInvestigationList extends AsyncTask<String, String, String> {
        private String serviceurl;
        private String data;
        /**
         * Unlike the other tasks, response starts as null. The first line read is appended to the
         * text "null", which onPostExecute strips.
         */
        private String response;

        public GetInvestigationList(String serviceUrl, String toString) {
            this.serviceurl = serviceUrl;
            this.data = toString;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(serviceurl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty("Accept", "application/json");
                httpURLConnection.setRequestProperty("webservice-token", authentication);

                httpURLConnection.setConnectTimeout(5000);
                byte[] outputBytes = data.getBytes("UTF-8");
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(outputBytes);
                os.close();
                int responseCode = httpURLConnection.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    // A non-200 reply sets response to an empty string, which fails the JSON
                    // parse. The loader is still stopped, because that happens before parsing.
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The loader is stopped first, so it ends even when the response is null or cannot be
            // parsed.
            utilObj.stopLoader();
            Log.e("response", "" + response);
            try {
                // the response buffer starts out null, so a literal "null" prefix is stripped here
                response = response.replaceFirst("^null", "");
                JSONObject jsonObj = new JSONObject(response);
                String msg = jsonObj.getString("msg");
                // Status "0" means the server refused. Its msg is shown in a dialog, and no local
                // data changes.
                if (jsonObj.getString("status").equalsIgnoreCase("0")) {
                    final Dialog dialog = new Dialog(MilkWashRoutineListActivity.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.no_farm);
                    TextView textView = (TextView) dialog.findViewById(R.id.txt_please_enter);
                    textView.setText(msg);
                    TextView cancel = (TextView) dialog.findViewById(R.id.textView13);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // New rows are inserted only when msg is exactly "Data found", ignoring case.
                    // Any other msg with a nonzero status inserts nothing but still shows the
                    // success toast.
                    if (msg.equalsIgnoreCase("Data found")) {
                        String data = jsonObj.getString("data");
                        JSONArray investigationArray = new JSONArray(data);
                        if (investigationArray.length() > 0) {
                            for (int m = 0; m < investigationArray.length(); m++) {
                                JSONObject serverObject = new JSONObject(investigationArray.get(m).toString());
                                String local_db_id = serverObject.getString("local_db_id");
                                // A routine whose post failed is still stored under its
                                // local_db_id, and the server's older copy is not added beside it.
                                boolean unsent = false;
                                // The local table is read again for every server entry, so rows
                                // inserted earlier in this loop also count when later entries are
                                // checked.
                                for (BulkMilkModelResponse stored : dataBaseHelper.getBulkMilkAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId)) {
                                    unsent = unsent || local_db_id.equals(stored.getTimeStamp());
                                }
                                if (unsent) {
                                    continue;
                                }
                                String cp_id = serverObject.getString("cp_id");
                                String user_id = SharedPrefrence.getInstance(MilkWashRoutineListActivity.this).getString("user_id");
                                String farm_id = serverObject.getString("farm_id");
                                String data_ = serverObject.getString("routine");
                                // Server rows are stored with status 0 and an empty created_by.
                                // The routine JSON comes from the server's "routine" field.
                                BulkMilkModelInput cipModelInput = new BulkMilkModelInput();
                                cipModelInput.setCp_id(cp_id);
                                cipModelInput.setCreated_by("");
                                cipModelInput.setData(data_);
                                cipModelInput.setFarm_id(farm_id);
                                cipModelInput.setLocal_db_id(local_db_id);
                                cipModelInput.setUser_id(user_id);
                                cipModelInput.setStatus(0);
                                dataBaseHelper.insertBulkMilkData(cipModelInput);
                                // The list and adapter are rebuilt after each insert. With 3 new
                                // entries, the list is reloaded three times.
                                cipAppDataArrayList = dataBaseHelper.getBulkMilkAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
                                if (cipAppDataArrayList.size() == 0) {
                                    textViewNoItem.setVisibility(View.VISIBLE);
                                } else if (cipAppDataArrayList.size() > 0) {
                                    textViewNoItem.setVisibility(View.GONE);
                                }
                                cipListAdapter = new BulkMilkListAdapter(MilkWashRoutineListActivity.this, cipAppDataArrayList);
                                listViewCip.setAdapter(cipListAdapter);
                            }
                        }
                    }

                    // Shown for any status other than "0", including when no rows were inserted.
                    Toast.makeText(MilkWashRoutineListActivity.this, "Sync Successfully", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Builds a delete request with bmt_id and user_id. The timeStamp identifies the local row that
     * DeleteInvestigation removes when the reply arrives.
     */
    public void deleteInvestigationFromServer(String bmtId, String timeStamp, String type, String data_) {
        String serviceUrl = Constants.WebServices.WS_BASE_URL + "APIV2/deleteBulkMilkTankWashRoutinueV2";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("bmt_id", bmtId);
            jsonObject.put("user_id", SharedPrefrence.getInstance(MilkWashRoutineListActivity.this).getString("user_id"));

            new DeleteInvestigation(serviceUrl, jsonObject.toString(), timeStamp, type).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the delete and, on a parseable reply, removes the local row and rebuilds the list.
     */
    class DeleteInvestigation extends AsyncTask<String, String, String> {
        private String serviceurl;
        private String data;
        private String response = "";
        private String timeStamp;
        private String type;

        public DeleteInvestigation(String serviceUrl, String toString, String timeStamp, String type) {
            this.serviceurl = serviceUrl;
            this.data = toString;
            this.timeStamp = timeStamp;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(serviceurl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty("Accept", "application/json");
                httpURLConnection.setRequestProperty("webservice-token", authentication);

                httpURLConnection.setConnectTimeout(5000);
                byte[] outputBytes = data.getBytes("UTF-8");
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(outputBytes);
                os.close();
                int responseCode = httpURLConnection.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                // Both branches delete the local row and rebuild the list. The row stays only when
                // the reply is not JSON with a status field, such as the empty string from a
                // non-200 reply or a failed connection.
                if (jsonObj.getString("status").equalsIgnoreCase("1")) {
                    dataBaseHelper.deleteBulkMilkRoutine(timeStamp);
                    // Empties the old list, which the previous adapter still holds, before it is
                    // replaced with a fresh database read.
                    cipAppDataArrayList.clear();
                    cipAppDataArrayList = dataBaseHelper.getBulkMilkAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
                    Log.e("db list", "" + cipAppDataArrayList.size());
                    if (cipAppDataArrayList.size() == 0) {
                        textViewNoItem.setVisibility(View.VISIBLE);
                    } else if (cipAppDataArrayList.size() > 0) {
                        textViewNoItem.setVisibility(View.GONE);
                    }
                    cipListAdapter = new BulkMilkListAdapter(MilkWashRoutineListActivity.this, cipAppDataArrayList);
                    listViewCip.setAdapter(cipListAdapter);
                } else {
                    dataBaseHelper.deleteBulkMilkRoutine(timeStamp);
                    cipAppDataArrayList.clear();
                    cipAppDataArrayList = dataBaseHelper.getBulkMilkAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, userId);
                    Log.e("db list", "" + cipAppDataArrayList.size());
                    if (cipAppDataArrayList.size() == 0) {
                        textViewNoItem.setVisibility(View.VISIBLE);
                    } else if (cipAppDataArrayList.size() > 0) {
                        textViewNoItem.setVisibility(View.GONE);
                    }
                    cipListAdapter = new BulkMilkListAdapter(MilkWashRoutineListActivity.this, cipAppDataArrayList);
                    listViewCip.setAdapter(cipListAdapter);
                    // Only this branch calls notifyDataSetChanged. The newly set adapter already
                    // shows the reloaded rows.
                    cipListAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

}
