/*
 * Shows one farm's details, read from the shared AppInstance.selectedFarm, and sends taps to the
 * farm's tool screens, a help dialog, a settings dialog and a sync action. onCreate runs initData,
 * which finds the views and opens the database, and then bindControls, which fills the views and
 * sets the listeners. Sync uploads the locally completed rows one at a time. hitSyncApi starts a
 * SyncDataToServer task, and that task's onPostExecute moves the shared index on and calls
 * hitSyncApi again until the last row. When the list is empty, or when the chain ends with the
 * network available, GetInvestigationList downloads the farm's investigations into the local
 * database.
 */
package com.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.UserInviteListAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.DairyAppData;
import com.app.dataobject.FarmListOutput;
import com.app.fragments.HelpDialog;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FarmDetail extends AppActivity implements ServiceRedirection
{
    private TextView txtPrimaryName, txtPrimaryEmail, txtPrimayPhone, txtSecName, txtSecEmail, txtSecPhone, txtStartInvestigation, txtAddress, txtPostCode, txtCity, txtMyFarms, textOpenInvestigation;
    private TextView txtTitleToolbar;
    /**
     * Nested scroll views: the touch listeners in onCreate decide whether the outer one may take
     * over a drag that starts inside the inner one.
     */
    ScrollView parent_scroll, child_scroll;
    private ImageView toolbarSetting, help;
    public Utility utilObj;
    private LinearLayout llHygieneTracker;
    private LinearLayout llWallChart;
    private LinearLayout llModify;
    private LinearLayout llCip;
    private LinearLayout llCleaning;
    private LinearLayout llCollingPerformance;
    /**
     * Created in initData and closed in onDestroy. Every sync step and the download use it for
     * queries, deletes and inserts.
     */
    private DataBaseHelper dataBaseHelper;
    private TextView textViewFarmDetail, textViewSync;
    private String userId;
    private int position;
    Toolbar toolbar;
    /**
     * The webservice token read from preferences, sent as the "webservice-token" header by both
     * network tasks.
     */
    String authentication;
    private UserInviteListAdapter userInviteListAdapter;
    /**
     * Assigned straight from selectedFarm.farm_users, so the adapter works on the farm's own list
     * object.
     */
    private ArrayList<FarmListOutput.Data.FarmUser> userInviteList;
    private ListView listUserInvites;
    LoginManager loginManager;
    private SQLiteDatabase sb;
    /**
     * Shared state of the upload chain: the sync tap fills the list and resets index, hitSyncApi
     * reads the row at index, and SyncDataToServer.onPostExecute compares index with syncDataSize
     * and advances it.
     */
    ArrayList<DairyAppData> dairyAppDataArrayListCompleted;
    int syncDataSize, index;
    private static final String TAG = "Response";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.farm_detail);
        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // Reports this screen to analytics under the class's simple name each time the activity is
        // created.
        mTracker.setScreenName(FarmDetail.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // getSupportActionBar returns the toolbar only after this call, which is why the null
        // check further down follows it.
        setSupportActionBar(toolbar);

        parent_scroll = (ScrollView) findViewById(R.id.parent_scroll);
        child_scroll = (ScrollView) findViewById(R.id.child_scroll);

        // A touch that reaches the outer scroll view lets the inner view's parent intercept again,
        // undoing the inner listener's request. Returning false leaves normal handling to the
        // ScrollView.
        parent_scroll.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                child_scroll.getParent()
                        .requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // A touch on the inner scroll view asks its ancestors not to intercept, so the inner view
        // scrolls instead of the page. Returning false still lets the inner ScrollView handle the
        // event itself.
        child_scroll.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                v.getParent()
                        .requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });

        if (getSupportActionBar() != null)
        {
            // The built-in title is hidden; bindControls puts the farm name in txtTitleToolbar
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // initData must run first. bindControls sets text and listeners on views, the adapter and
        // the helper that initData creates, and would throw NullPointerException on those
        // still-null fields otherwise.
        initData();
        bindControls();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The null check covers the case where initData never reached the helper's creation.
        if (dataBaseHelper != null)
        {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public void initData()
    {
        super.initData();
        // Read once per screen. It scopes the completed-row query and is written into every
        // downloaded row, while getInvestigationList reads the preference again for its request
        // body.
        userId = SharedPrefrence.getInstance(FarmDetail.this).getString("user_id");
        help = (ImageView) findViewById(R.id.help);
        authentication = SharedPrefrence.getInstance(this).getString("webservice_token");
        utilObj = new Utility(FarmDetail.this);
        loginManager = new LoginManager(this, this);
        dataBaseHelper = new DataBaseHelper(FarmDetail.this);
        sb = dataBaseHelper.getWritableDatabase();
        textViewFarmDetail = (TextView) findViewById(R.id.textViewFarmDetail);
        textViewSync = (TextView) findViewById(R.id.textViewSync);
        textOpenInvestigation = (TextView) findViewById(R.id.txtActions);
        txtPrimaryName = (TextView) findViewById(R.id.txtPrimaryName);
        txtPrimaryEmail = (TextView) findViewById(R.id.txtPrimaryEmail);
        txtPrimayPhone = (TextView) findViewById(R.id.txtPrimayPhone);
        txtSecName = (TextView) findViewById(R.id.txtSecName);
        txtSecEmail = (TextView) findViewById(R.id.txtSecEmail);
        txtSecPhone = (TextView) findViewById(R.id.txtSecPhone);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtCity = (TextView) findViewById(R.id.txtCity);
        txtPostCode = (TextView) findViewById(R.id.txtPostCode);
        txtStartInvestigation = (TextView) findViewById(R.id.txtStartInvestigation);
        txtMyFarms = (TextView) findViewById(R.id.txtMyFarms);
        // These two views live inside the toolbar, so they are looked up on it rather than on the
        // activity layout.
        txtTitleToolbar = (TextView) toolbar.findViewById(R.id.txtTitleToolbar);
        toolbarSetting = (ImageView) toolbar.findViewById(R.id.setting);
        listUserInvites = (ListView) findViewById(R.id.listUserInvites);
        AppInstance.getAppInstance();
        // AppInstance.selectedFarm must be set before this screen opens. This line and the whole
        // of bindControls read it, so a null farm or a null contact object throws while the screen
        // is built.
        userInviteList = AppInstance.selectedFarm.farm_users;
        // The adapter gets the application context rather than the activity.
        userInviteListAdapter = new UserInviteListAdapter(userInviteList, getApplicationContext());
        llHygieneTracker = (LinearLayout) findViewById(R.id.llHygieneTracker);
        llWallChart = (LinearLayout) findViewById(R.id.llWallChart);
        llCollingPerformance = (LinearLayout) findViewById(R.id.llCollingPerformance);
        llCip = (LinearLayout) findViewById(R.id.llCip);
        llCleaning = (LinearLayout) findViewById(R.id.llCleaning);
        llModify = (LinearLayout) findViewById(R.id.llmodify);
    }

    @Override
    public void bindControls()
    {
        super.bindControls();

        help.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes Constants.HelpId.FARM_SUMMARY under the key "HelpId" in the fragment
                // arguments. The tag only names the fragment in the fragment manager.
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                bundle.putString("HelpId", Constants.HelpId.FARM_SUMMARY);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        textViewFarmDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(FarmDetail.this, NewFarm.class);
                // Request code 999 comes back to onActivityResult.
                startActivityForResult(intent, 999);
                AppSharedPref appSharedPref = new AppSharedPref(FarmDetail.this);
                // last_completed_index must be a numeric string. For example "3" stores 3, while
                // "" or null makes Integer.parseInt throw NumberFormatException, which this
                // handler does not catch. Both writes come after the launch call but still within
                // this click.
                appSharedPref.setFarmCompletedScreen(Integer.parseInt(AppInstance.selectedFarm.last_completed_index));
                SharedPrefrence.getInstance(FarmDetail.this).saveString("Action", "Update");
            }
        });

        llModify.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only shows a toast; no screen is opened and nothing is saved.
                Toast.makeText(FarmDetail.this, "Work in Progress", Toast.LENGTH_SHORT).show();
            }
        });
        llHygieneTracker.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(FarmDetail.this, HygieneTrackerActivity.class);
                startActivity(intent);
            }
        });
        llWallChart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(FarmDetail.this, WashProgramListActivity.class);
                startActivity(intent);
            }
        });
        llCollingPerformance.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DairySingleton.getInstance();
                Intent intent = new Intent(FarmDetail.this, DHICoolingListing.class);
                startActivity(intent);
            }
        });
        llCip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(FarmDetail.this, CipWashRoutineActivity.class);
                startActivity(intent);
            }
        });
        llCleaning.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(FarmDetail.this, MilkWashRoutineListActivity.class);
                startActivity(intent);
            }
        });

        AppInstance.getAppInstance();
        // When last_name is null only first_name is shown; otherwise the two are joined by one
        // space, so "A" and "B" give "A B". An empty last_name is not null and gives "A " with a
        // trailing space.
        if (AppInstance.selectedFarm.primary_contact.last_name != null)
        {
            AppInstance.getAppInstance();
            txtPrimaryName.setText(AppInstance.selectedFarm.primary_contact.first_name + " " + AppInstance.selectedFarm.primary_contact.last_name);
        } else
        {
            AppInstance.getAppInstance();
            txtPrimaryName.setText(AppInstance.selectedFarm.primary_contact.first_name);
        }
        AppInstance.getAppInstance();
        txtPrimaryEmail.setText(AppInstance.selectedFarm.primary_contact.email);
        AppInstance.getAppInstance();
        txtPrimayPhone.setText(AppInstance.selectedFarm.primary_contact.mobile);

        AppInstance.getAppInstance();
        // Same rule as the primary contact. secondary_contact itself must be non-null or this line
        // throws.
        if (AppInstance.selectedFarm.secondary_contact.last_name != null)
        {
            AppInstance.getAppInstance();
            AppInstance.getAppInstance();
            txtSecName.setText(AppInstance.selectedFarm.secondary_contact.first_name + " " + AppInstance.selectedFarm.secondary_contact.last_name);
        } else
        {
            AppInstance.getAppInstance();
            txtSecName.setText(AppInstance.selectedFarm.secondary_contact.first_name);
        }
        AppInstance.getAppInstance();
        txtSecEmail.setText(AppInstance.selectedFarm.secondary_contact.email);
        AppInstance.getAppInstance();
        txtSecPhone.setText(AppInstance.selectedFarm.secondary_contact.mobile);

        AppInstance.getAppInstance();
        txtAddress.setText(AppInstance.selectedFarm.farm_address);
        AppInstance.getAppInstance();
        txtCity.setText(AppInstance.selectedFarm.farm_town);
        AppInstance.getAppInstance();
        txtPostCode.setText(AppInstance.selectedFarm.farm_post_code);
        listUserInvites.setAdapter(userInviteListAdapter);

        // DOWN stops the enclosing scroll views from intercepting, so a drag that starts on the
        // list scrolls the list. UP lets them intercept again.
        listUserInvites.setOnTouchListener(new View.OnTouchListener()
        {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Disallow the touch request for parent scroll on touch of child view
                int action = event.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent()
                                .requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent()
                                .requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                // The listener passes the event to the list itself and then returns true, so the
                // list still scrolls and receives item taps although the listener consumes the
                // event.
                return true;
            }
        });

        AppInstance.getAppInstance();
        txtMyFarms.setText(AppInstance.selectedFarm.farm_name);

        AppInstance.getAppInstance();
        txtTitleToolbar.setText(AppInstance.selectedFarm.farm_name);
        // This layout and textOpenInvestigation both open OpenInvestigation with an empty
        // "ActionType" extra.
        LinearLayout layout_startInvestigation = (LinearLayout) findViewById(R.id.layout_startInvestigation);

        layout_startInvestigation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(FarmDetail.this, OpenInvestigation.class);
                intent.putExtra("ActionType","");
                startActivity(intent);
            }
        });

        toolbarSetting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // requestFeature must come before setContentView; Android rejects window features
                // once content has been set.
                final Dialog dialog = new Dialog(FarmDetail.this);
                dialog.getWindow()
                        .requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.log_out);
                TextView textViewlogout = (TextView) dialog.findViewById(R.id.textViewlogout);

                // In this first dialog the logout item does not log out. It opens a second dialog
                // from the same layout, and only that dialog's logout item calls utilObj.logOut.
                // The profile item of this first dialog gets no listener.
                textViewlogout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        final Dialog dialog = new Dialog(FarmDetail.this);
                        dialog.getWindow()
                                .requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow()
                                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setContentView(R.layout.log_out);
                        TextView textViewlogout = (TextView) dialog.findViewById(R.id.textViewlogout);
                        TextView textView = (TextView) dialog.findViewById(R.id.textViewProfile);

                        textViewlogout.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                utilObj.logOut(FarmDetail.this);
                            }


                        });

                        textView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(FarmDetail.this, ProfileDetails.class);
                                startActivity(intent);
                                // Only the second dialog is dismissed here; this code does not
                                // dismiss the first one.
                                dialog.dismiss();
                            }
                        });

                        TextView textViewDashboardLogout = (TextView) dialog.findViewById(R.id.textView13);

                        textViewDashboardLogout.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(FarmDetail.this, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK finishes every activity in the task,
                                // this one included, and makes MainActivity the new root, so back
                                // from there does not return to this screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    }
                });

                TextView textViewDashboard = (TextView) dialog.findViewById(R.id.textView13);

                textViewDashboard.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(FarmDetail.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        });


        textOpenInvestigation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(FarmDetail.this, OpenInvestigation.class);
                intent.putExtra("ActionType","");
                startActivity(intent);
            }
        });

        textViewSync.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Resetting the shared index makes each sync start from the first completed row,
                // whatever an earlier chain left behind.
                index = 0;
                // Read fresh on each tap for the selected farm and the logged-in user.
                dairyAppDataArrayListCompleted = dataBaseHelper.getCompleteddairyAppDataList(AppInstance.selectedFarm.farm_id, userId);
                if (dairyAppDataArrayListCompleted.size() == 0)
                {
                    // With nothing to upload the download runs at once. getInvestigationList
                    // starts its own loader, so none is started here.
                    getInvestigationList();
                } else if (dairyAppDataArrayListCompleted.size() > 0 && dairyAppDataArrayListCompleted != null)
                {
                    // syncDataSize holds the last valid index, not the count. With 3 rows it is 2,
                    // so rows 0, 1 and 2 are posted, and onPostExecute ends the chain once index
                    // equals 2.
                    syncDataSize = dairyAppDataArrayListCompleted.size() - 1;
                    // This loader stays up across the whole chain. It is stopped on the last row,
                    // by either button of an offline alert, or by an exception in hitSyncApi.
                    utilObj.startLoader(FarmDetail.this, R.drawable.image_for_rotation);
                    hitSyncApi();
                }
            }
        });
    }

    /**
     * Posts the row at the shared index, so index must lie within 0 to syncDataSize. It is called
     * only from the sync tap, with index 0 on a non-empty list, and from onPostExecute after an
     * increment that never goes past syncDataSize.
     */
    private void hitSyncApi()
    {
        String data = dairyAppDataArrayListCompleted.get(index).getData();
        String timeStamp = dairyAppDataArrayListCompleted.get(index).getTimeStamp();
        int completedIndex = dairyAppDataArrayListCompleted.get(index).getIndex();
        int status = dairyAppDataArrayListCompleted.get(index).getStatus();
        try
        {
            // The row's data, timestamp, index and status are read above, but only the data
            // reaches the request body. The timestamp is kept for the delete after a successful
            // answer.
            String url = Constants.WebServices.WS_BASE_URL+"FarmHygeineInvestigation/offlineFarmHygeineInvestigation";
            // The network is checked before each row. When it is missing, the chain stops here:
            // rows the server stored are gone from the database, and the rest stay for the next sync.
            if (!isNetworkAvailable(FarmDetail.this))
            {
                // Both buttons only stop the loader. No task is started, so getInvestigationList
                // does not run on this path.
                Utility.showAlertDialog(FarmDetail.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0, new DialogActionCallback()
                {
                    @Override
                    public void doOnPositive()
                    {
                        utilObj.stopLoader();
                    }

                    @Override
                    public void doOnNegative()
                    {
                        utilObj.stopLoader();
                    }
                });
            } else
            {
                // A new task is built for every row because an AsyncTask instance can be executed
                // only once.
                SyncDataToServer syncDataToServerTask = new SyncDataToServer(url, data, timeStamp, completedIndex, status);
                syncDataToServerTask.execute();
            }
        } catch (Exception e)
        {
            // An exception here, for example while building the task, stops the loader and ends
            // the chain without posting the remaining rows.
            e.printStackTrace();
            utilObj.stopLoader();
        }
    }

    /**
     * Posts one row's data on a background thread. Then, on the main thread, it deletes the row
     * when the server accepts it and drives the next step of the chain. It reads the activity's
     * authentication, index, syncDataSize and dataBaseHelper fields directly.
     */
    class SyncDataToServer extends AsyncTask<String, String, String>
    {
        private String serviceurl;
        private String response = "";
        private String data;
        private String owner;
        private String timeStamp;
        private int completedIndex;
        private int status;

        public SyncDataToServer(String serviceurl, String data, String timeStamp, int completedIndex, int status)
        {
            this.serviceurl = serviceurl;
            this.data = data;
            this.timeStamp = timeStamp;
            this.completedIndex = completedIndex;
            this.status = status;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            HttpURLConnection urlConnection = null;
            try
            {
                URL testServiceUrl = new URL(serviceurl);
                urlConnection = (HttpURLConnection) testServiceUrl.openConnection();
                // POST with setDoOutput(true) sends newData, written below, as the request body.
                urlConnection.setRequestMethod("POST");

                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // JSON content type and accept headers, plus the token from initData under
                // "webservice-token".
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("webservice-token", authentication);
                // The 5000 ms limit covers only establishing the connection, not reading the
                // response.
                urlConnection.setConnectTimeout(5000);

                // The regex \' matches a single quote, so this copy has every ' removed. It is
                // only logged; newData is what gets sent.
                String jsonFormattedString = data.replaceAll("\\'", "");
                Log.d("jsonFormattedString", "" + data.replaceAll("\\\\", ""));

                // Unwrap JSON arrays and objects that were stored as escaped strings
                String newData = data
                    .replace("\"[", "[")
                    .replace("]\"", "]")
                    .replace("\\\"{", "{")
                    .replace("}\\\"", "}")
                    .replace("\\\\\\\"","\"");


                // The replaces act on the raw text in order. For a stored value {"rows":"[1,2]"}
                // the first two remove the quotes around the brackets, giving {"rows":[1,2]}.
                // Objects written with escaped quotes around their braces lose those quotes the
                // same way, and each run of three backslashes before a quote becomes a plain
                // quote.
                Log.d("newData", "" + newData);

                Log.d("Result", "" + jsonFormattedString);
                OutputStream os = urlConnection.getOutputStream();
                // The body is encoded as UTF-8 bytes, matching the JSON content type.
                byte[] input = newData.getBytes("UTF-8");
                os.write(input);
                os.close();

                // getResponseCode finishes sending the request and blocks until the status line
                // arrives.
                int responseCode = urlConnection.getResponseCode();
                Log.e("Response", "13 - responseCode : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) // 200
                {
                    Log.e("Response", "14 - HTTP_OK");
                    // readLine strips line breaks, so a multi-line body is joined into one line
                    // before onPostExecute parses it.
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    String line;
                    while ((line = in.readLine()) != null)
                    {
                        response += line;
                    }
                    in.close();
                } else
                {
                    Log.e("Response", "14 - False - HTTP_OK");
                    // A non-200 code gives an empty string. An exception leaves response as it
                    // was, which may be empty or a partial body.
                    response = "";

                }
            } catch (Exception e)
            {
                // Failures such as an unknown host, a refused connection or a connect timeout are
                // only logged, and the method returns whatever response already holds.
                Log.e("Error: ", "" + e.getMessage());
            } finally
            {
                if (urlConnection != null)
                {
                    // Runs on every path, including after an exception, so the connection is
                    // released once per row.
                    urlConnection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response)
        {
            // This runs after every request. The local row with this timestamp is deleted only
            // when the server answered status "1", i.e. stored it; otherwise it stays for the next
            // sync, and the chain still moves on by index.
            try
            {
                // An empty or non-JSON response makes the JSONObject constructor throw, and a body
                // without "status" makes getString throw. Both land in the catch, so the row is
                // kept and the chain still continues below.
                if (new JSONObject(response).getString("status").equalsIgnoreCase("1"))
                {
                    // The delete is keyed by the timeStamp that hitSyncApi read from this same
                    // row.
                    dataBaseHelper.deleteInvestigation(timeStamp);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // index is the row just posted. With syncDataSize 2, the calls for index 0 and 1 move
            // on to the next row, and the call for index 2 ends the chain.
            if (syncDataSize == index)
            {
                // The loader stops before the network check; when online, getInvestigationList
                // starts a new one straight away.
                utilObj.stopLoader();
                if (!isNetworkAvailable(FarmDetail.this))
                {
                    // At the end of the chain, being offline skips the download, and both alert
                    // callbacks are empty.
                    Utility.showAlertDialog(FarmDetail.this, R.string.network_service_message_title, R.string.network_service_message, R.string.Ok, 0, new DialogActionCallback()
                    {
                        @Override
                        public void doOnPositive()
                        {

                        }

                        @Override
                        public void doOnNegative()
                        {

                        }
                    });
                } else
                {
                    getInvestigationList();
                }
            } else
            {
                // The increment comes before hitSyncApi so it reads the next row. Each task is
                // started only from the previous task's onPostExecute, so at most one upload is in
                // flight at a time.
                index = index + 1;
                hitSyncApi();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed runs the default back handling first. MainActivity then starts with
        // the task cleared, so leaving this screen by back lands on a fresh MainActivity.
        super.onBackPressed();
        Intent intent = new Intent(FarmDetail.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onSuccessRedirection(int flag)
    {
        // Both ServiceRedirection callbacks come through the listener this activity passed to
        // LoginManager in initData; each one only stops the loader.
        utilObj.stopLoader();
    }

    @Override
    public void onFailureRedirection(String s)
    {
        utilObj.stopLoader();
    }

    /**
     * Starts the download of the selected farm's investigation list. The loader started here is
     * stopped first thing in GetInvestigationList.onPostExecute. If building the request throws,
     * the catch only prints the stack trace.
     */
    private void getInvestigationList()
    {
        utilObj.startLoader(FarmDetail.this, R.drawable.image_for_rotation);
        SharedPrefrence.getInstance(FarmDetail.this).getString("user_id");
        AppInstance.getAppInstance();
        String farm_id = AppInstance.selectedFarm.farm_id;

        String url = Constants.WebServices.WS_BASE_URL+"FarmHygeineInvestigation/getInvestigationList";
        try
        {
            // The body is a JSON object with "user_id" from preferences and "farm_id" from the
            // selected farm.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", SharedPrefrence.getInstance(FarmDetail.this).getString("user_id"));
            AppInstance.getAppInstance();
            jsonObject.put("farm_id", AppInstance.selectedFarm.farm_id);

            GetInvestigationList getInvestigationList = new GetInvestigationList(url, jsonObject.toString());
            getInvestigationList.execute();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the farm's investigations and inserts, through insertDairyData, each one whose
     * local_db_id does not match a completed local row.
     */
    class GetInvestigationList extends AsyncTask<String, String, String>
    {
        private String serviceurl;
        private String response = "";
        private String data;

        public GetInvestigationList(String serviceurl, String data)
        {
            this.serviceurl = serviceurl;
            this.data = data;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            HttpURLConnection urlConnection = null;
            try
            {
                URL testServiceUrl = new URL(serviceurl);
                urlConnection = (HttpURLConnection) testServiceUrl.openConnection();
                urlConnection.setRequestMethod("POST");

                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // Unlike the upload, no Content-Type header is set. The body is still the JSON
                // text built in getInvestigationList.
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("webservice-token", authentication);
                urlConnection.setConnectTimeout(5000);

                OutputStream os = urlConnection.getOutputStream();
                byte[] input = data.getBytes("UTF-8");
                os.write(input);
                os.close();

                int responseCode = urlConnection.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) // 200
                {
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    String line;
                    while ((line = in.readLine()) != null)
                    {
                        response += line;
                    }
                    in.close();
                } else
                {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response = "";

                }
            } catch (Exception e)
            {
                Log.e("Error: ", "" + e.getMessage());
            } finally
            {
                if (urlConnection != null)
                {
                    urlConnection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response)
        {
            // The loader stops before parsing, so it closes whether or not the response is usable.
            utilObj.stopLoader();
            try
            {
                // The response field starts empty, so the body arrives as sent.
                JSONObject jsonResponse = new JSONObject(response);
                // statusCode is read but nothing depends on its value. A missing "status" or "msg"
                // key still throws and skips the rest.
                String statusCode = jsonResponse.getString("status");
                String message = jsonResponse.getString("msg");
                // Only the message "Data found", in any letter case, leads to the import. Any
                // other message skips it but still shows the toast below.
                if (message.equalsIgnoreCase("Data found"))
                {
                    // org.json getString turns a non-string value into its text, so this works
                    // whether "data" holds an array or a string containing one. That text is then
                    // parsed into the array.
                    String data = jsonResponse.getString("data");
                    JSONArray jsonArr = new JSONArray(data);
                    if (jsonArr.length() > 0)
                    {
                        for (int i = 0; i < jsonArr.length(); i++)
                        {
                            Object object = jsonArr.get(i);
                            // Each element is turned back into text and parsed again, so every
                            // element must be a JSON object; any other kind makes the constructor
                            // throw.
                            JSONObject jsonObject1 = new JSONObject(object.toString());
                            String localDbId = jsonObject1.getString("local_db_id");
                            // A record whose post failed is still stored under its local_db_id,
                            // and the server's older copy is not added beside it.
                            boolean unsent = false;
                            // The completed list is queried again for every downloaded element.
                            // The loop does not stop at a match, but unsent stays true once set.
                            for (DairyAppData stored : dataBaseHelper.getCompleteddairyAppDataList(AppInstance.selectedFarm.farm_id, userId))
                            {
                                unsent = unsent || localDbId.equals(stored.getTimeStamp());
                            }
                            if (unsent)
                            {
                                continue;
                            }
                            String farmId = jsonObject1.getString("farm_id");
                            // Status and Last_completed_index must be numeric strings. For example
                            // "2" parses to 2, while a non-numeric value throws
                            // NumberFormatException into the catch, which ends the whole loop.
                            int status = Integer.parseInt(jsonObject1.getString("Status"));
                            String itemData = jsonObject1.toString();
                            // Every downloaded row gets the current date as its date. Its
                            // timestamp, which the upload deletes by, is the server's local_db_id.
                            String timeStamp = Utility.getCurrentDate();
                            // owner and message1 are fixed for every downloaded row:
                            // "hygiene_investigation" and "1".
                            String owner = "hygiene_investigation";
                            int index = Integer.parseInt(jsonObject1.getString("Last_completed_index"));
                            String message1 = "1";

                            DairyAppData dairyAppData = new DairyAppData(localDbId, farmId, userId, status, itemData, owner, index, timeStamp, message1);
                            // fhi_id must be present. A missing key throws after the row is built
                            // but before it is inserted.
                            dairyAppData.setFhiId(jsonObject1.getString("fhi_id"));
                            // Rows are inserted one at a time, so an exception partway through
                            // keeps the earlier inserts and skips the later elements.
                            dataBaseHelper.insertDairyData(dairyAppData);
                        }
                    }
                }
                // This is reached only when the body parses and contains both "status" and "msg".
                // A failed request, an empty response from a non-200 code, or a missing key all end
                // in the catch without a toast.
                Toast.makeText(FarmDetail.this, "Sync Successfully", Toast.LENGTH_SHORT).show();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the default handling runs, so the 999 result from NewFarm changes nothing on this
        // screen.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
