/*
 * Logs the user in with the email and password passed in the starting Intent once they tap
 * continue, then copies the login result into shared preferences, downloads help entries into the
 * local database and opens MainActivity. LoginManager is built with this activity as its
 * ServiceRedirection, so it answers through onSuccessRedirection or onFailureRedirection. Success
 * starts GetHelpData, which reads the stored token and version on a background thread and returns
 * the raw response body to onPostExecute on the main thread. The loader started by the click is
 * stopped either by the failure callback or by onPostExecute, and every outcome of the help
 * request ends in MainActivity. The database helper opened in onCreate is closed in onDestroy.
 */
package com.app.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.HelpData;
import com.app.dataobject.InputLogin;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.utils.Constants;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class Congratulations extends AppActivity implements
        ServiceRedirection {
    
    private Tracker mTracker;
    private LoginManager loginManager;
    private  DataBaseHelper dataBaseHelper;
    SQLiteDatabase database;
    private Toolbar toolbar;
    private TextView textViewContinue;
    private Utility utility;
    /**
     * Filled from the "Email" and "Password" Intent extras in initData; getStringExtra gives null
     * when an extra is absent.
     */
    private String email, password;
    /**
     * Set in onSuccessRedirection before GetHelpData starts, then read on the background thread as
     * the request's webservice-token header.
     */
    String authentication;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cong);
        
        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();
        
        mTracker.setScreenName(Congratulations.class.getSimpleName());
        
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        dataBaseHelper = new DataBaseHelper(this);

        // Opening the writable database here creates or opens the file up front, before the help
        // rows are replaced later on.
        database = dataBaseHelper.getWritableDatabase();
        
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        
        // initData must run before bindControls, because the click listener is attached to
        // textViewContinue, which initData looks up.
        initData();
        
        bindControls();
    }
    
    @Override
    public void initData() {
        super.initData();
        
        loginManager = new LoginManager(this, this);
        
        utility = new Utility(this);
        
        email = getIntent().getStringExtra("Email");
        password = getIntent().getStringExtra("Password");
        
        textViewContinue = (TextView) findViewById(R.id.textViewContinue);
    }
    
    @Override
    public void bindControls() {
        super.bindControls();
        
        textViewContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SharedPrefrence.getInstance(Congratulations.this).saveString("email", email);
                // The password is stored only when the "rememberme" flag is set; otherwise an
                // empty string replaces any earlier value. For example, with the flag false and
                // password "abc", the stored "password" becomes "".
                SharedPrefrence.getInstance(Congratulations.this).saveString("password", SharedPrefrence.getInstance(Congratulations.this).getBoolean("rememberme") ? password : "");
                SharedPrefrence.getInstance(Congratulations.this).saveString("owner","");
                // starting loader
                utility.startLoader(Congratulations.this, R.drawable.image_for_rotation);
                
                InputLogin inputLogin = new InputLogin();
                inputLogin.email = email;
                inputLogin.password = password;
                // The result comes back asynchronously through onSuccessRedirection or
                // onFailureRedirection, and each of them stops the loader started above.
                loginManager.authenticateLogin(inputLogin);
            }
        });
    }
    

    @Override
    protected void onDestroy() {
        dataBaseHelper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity by default, so the extra finish only
        // repeats that request.
        finish();
    }
    
    @Override
    public void onSuccessRedirection(int taskCode) {
        // Each field of the shared login output is copied into its own preference key; these lines
        // assume outputLogin and its data were filled by the successful login that led here.
        SharedPrefrence.getInstance(Congratulations.this).saveString(
                "webservice_token",
                AppInstance.getAppInstance().outputLogin.data.webservice_token);
        SharedPrefrence.getInstance(Congratulations.this).saveString(
                "user_id",
                AppInstance.getAppInstance().outputLogin.data.id);
        SharedPrefrence.getInstance(Congratulations.this).saveString(
                "version",
                AppInstance.getAppInstance().outputLogin.data.version);
        SharedPrefrence.getInstance(Congratulations.this).saveString(
                "loggedemail",
                AppInstance.getAppInstance().outputLogin.data.email);
        SharedPrefrence.getInstance(Congratulations.this).saveString(
                SharedPrefrence.firstname,
                AppInstance.getAppInstance().outputLogin.data.first_name);
        SharedPrefrence.getInstance(Congratulations.this).saveString(
                SharedPrefrence.lastname,
                AppInstance.getAppInstance().outputLogin.data.last_name);
        SharedPrefrence.getInstance(Congratulations.this).saveString(
                SharedPrefrence.mobilenumber,
                AppInstance.getAppInstance().outputLogin.data.mobile);
        SharedPrefrence.getInstance(Congratulations.this).saveString(
                SharedPrefrence.companyname,
                AppInstance.getAppInstance().outputLogin.data.company);
        SharedPrefrence.getInstance(Congratulations.this).saveString(
                SharedPrefrence.iam,
                AppInstance.getAppInstance().outputLogin.data.i_am);
        SharedPrefrence.getInstance(Congratulations.this).saveString(
                SharedPrefrence.position,
                AppInstance.getAppInstance().outputLogin.data.position);
       
        // The token and user id are read back from preferences, so they are exactly the values
        // saved just above.
        authentication = SharedPrefrence.getInstance(this)
                .getString("webservice_token");

        String user_id = SharedPrefrence.getInstance(this)
                .getString("user_id");

        String serviceurl = Constants.WebServices.WS_BASE_URL
                + Constants.WebServices.WS_HELP;

        // execute runs doInBackground off the main thread and delivers its string to onPostExecute
        // on the main thread.
        new GetHelpData(serviceurl, user_id).execute();
    }
    
    /**
     * Posts the user id and stored version to the help service and replaces the local help table
     * with the returned entries. The response field collects the body; it is left as "" on a
     * non-200 status or any exception, and that empty string later fails JSON parsing.
     */
    class GetHelpData extends AsyncTask<String, String, String> {
        private String serviceurl, userId;
        private String response = "";

        public GetHelpData(String serviceurl, String userId) {
            this.serviceurl = serviceurl;
            this.userId = userId;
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
                urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("Accept",
                        "application/json");
                urlConnection.setRequestProperty("webservice-token",
                        authentication);
                // A connection attempt that takes longer than 5000 ms throws, which lands in the
                // catch and yields an empty response.
                urlConnection.setConnectTimeout(5000);
                String version = SharedPrefrence.getInstance(Congratulations.this)
                        .getString("version");
                // Builds a form-encoded body; for user id "42" and version "3" this gives
                // "user_id=42&version=3".
                String data = "user_id=" + userId + "&version=" + version;

                // The copy with single quotes removed is only logged; the variable is reused below
                // as the buffer for each response line.
                String jsonFormattedString = data.replaceAll("\\'", "");
                Log.d("jsonFormattedString", ""
                        + data.replaceAll("\\\\", ""));

                Log.d("newData", "" + data
                        .replace("\"[", "[")
                        .replace("]\"", "]").replace("\\\"{", "{")
                        .replace("}\\\"", "}")
                        .replace("\\\\\\\"", "\""));

                Log.d("Result", "" + jsonFormattedString);

                // The request is sent as the UTF-8 bytes of the raw form string.
                byte[] outputInBytes = data.getBytes("UTF-8");

                OutputStream os = urlConnection.getOutputStream();
                os.write(outputInBytes);
                os.close();
                // getResponseCode blocks until the server replies; only HTTP 200 has its body
                // read.
                int responseCode = urlConnection.getResponseCode();
                Log.e("", "13 - responseCode : " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    urlConnection.getInputStream()));
                    // readLine drops line breaks, so a body that spans several lines is joined
                    // into one string with no separators.
                    while ((jsonFormattedString = in.readLine()) != null) {
                        response += jsonFormattedString;
                    }
                    in.close();
                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage(), e);
                response = "";
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("Response", result);

            // The loader is stopped before parsing, so it is gone on every path, including the
            // catch.
            utility.stopLoader();
            try {
                JSONObject object = new JSONObject(result);
                // msg is read before the status check, so a reply without "msg" throws and takes
                // the "Server Error" path even when the status is "1".
                String msg = object.getString("msg");
                // Android's org.json getString coerces numbers to strings, so a numeric status 1
                // and a string "1" both match here.
                if (object.getString("status").equalsIgnoreCase("1")) {

                    // The old help rows are deleted before the new ones are parsed. If a later
                    // entry lacks a field, getString throws: the deleted rows stay gone and only
                    // the entries inserted before the failure remain.
                    dataBaseHelper.deleteHelpData();

                    JSONArray jsonArray = object.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject helpDataObb = jsonArray
                                    .getJSONObject(i);
                            String id = helpDataObb.getString("id");
                            String help_id = helpDataObb.getString("help_id");
                            String last_updated_date = helpDataObb
                                    .getString("last_updated_date");
                            String title = helpDataObb.getString("title");
                            String version_ = helpDataObb
                                    .getString("version");
                            String description = helpDataObb
                                    .getString("description");

                            HelpData helpData = new HelpData(id, help_id,
                                    last_updated_date, title, version_,
                                    description);
                            dataBaseHelper.insertHelpData(helpData);
                        }
                    }
                    Intent intent = new Intent(Congratulations.this,
                            MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                } else {
                    // A status other than "1" shows the server's message but still goes on to
                    // MainActivity without touching the help table.
                    Toast.makeText(Congratulations.this, msg,
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Congratulations.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                utility.stopLoader();
            } catch (Exception e) {
                utility.stopLoader();
                e.printStackTrace();
                // An empty or unparsable response, including the "" returned after a network
                // error, ends here and still opens MainActivity.
                Toast.makeText(Congratulations.this, "Server Error",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Congratulations.this,
                        MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
    
    @Override
    public void onFailureRedirection(String requestMessage) {
        utility.stopLoader();

        Utility.showAlertDialog1(Congratulations.this,
                R.string.network_service_message_title, requestMessage,
                R.string.Ok, 0, new DialogActionCallback() {

                    @Override
                    public void doOnPositive() {
                        // Pressing the dialog's positive button adds a toast with the generic
                        // network service message; the negative button does nothing.
                        utility.showToast(getApplicationContext(),
                                getResources()
                                        .getString(R.string.network_service_message),
                                2);
                    }

                    @Override
                    public void doOnNegative() {

                    }
                });
    }
}
