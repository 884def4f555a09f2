/*
 * Runs the login screen: it restores saved credentials, checks the form, stores preferences and
 * asks LoginManager to authenticate. Results return through the ServiceRedirection callbacks that
 * Login implements. On success it copies the user profile from AppInstance into SharedPrefrence,
 * then GetHelpData posts the user id and version to the help service. It replaces the local help
 * table with the reply and opens MainActivity whatever the outcome. onCreate also makes a "dairy"
 * folder on external storage and opens a writable database that onDestroy closes.
 */
package com.app.activities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends AppActivity implements ServiceRedirection {

    private CheckBox chkRemember;
    private EditText edtEmail;
    private EditText edtPassword;
    private TextView textViewForgotPassword;
    private TextView textViewPrivacyPolicy;
    public Utility utilObj;
    /**
     * Set by validatingRequired and read by the login click handler when it builds InputLogin, so
     * validation must run before that request is built.
     */
    private String email;
    private String password;
    private String message;
    private LoginManager loginManager;
    private ImageView txtLogin;
    private ImageView imgCreateAccount;
    private EditText edtUsername;
    private TextView terms;
    private DataBaseHelper dataBaseHelper;
    private String folderName = "dairy";
    SQLiteDatabase sb;
    /**
     * Assigned in onSuccessRedirection before GetHelpData runs, and sent by the task as the
     * "webservice-token" header.
     */
    String authentication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        Tracker t = ((MyApp) getApplication()).getDefaultTracker();
        t.setScreenName(Login.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Both edtEmail and edtUsername are bound to R.id.edtUsername, so they refer to the same
        // EditText.
        edtEmail = (EditText) findViewById(R.id.edtUsername);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        textViewForgotPassword = (TextView) findViewById(R.id.textViewForgotPassword);
        String fullPath = Environment.getExternalStorageDirectory()
                + File.separator + folderName;
        File f = new File(fullPath);
        // mkdir creates only the final "dairy" directory, and its boolean result is ignored.
        if(!f.exists() && !f.isDirectory()){
            f.mkdir();
        }
        dataBaseHelper = new DataBaseHelper(Login.this);
        // The helper and its writable database stay open for the activity's life, because
        // GetHelpData writes help rows through dataBaseHelper after login.
        sb = dataBaseHelper.getWritableDatabase();
        initData();
        bindControls();
    }

    @Override
    public void initData() {
        // This activity is passed in twice; as a ServiceRedirection it receives the login outcome
        // through onSuccessRedirection or onFailureRedirection.
        loginManager = new LoginManager(this, this);
        txtLogin = (ImageView) findViewById(R.id.txtLogin);
        imgCreateAccount = (ImageView) findViewById(R.id.imgCreateAccount);
        edtUsername = (EditText) findViewById(R.id.edtUsername);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        chkRemember = (CheckBox) findViewById(R.id.chkRemember);
        textViewPrivacyPolicy = (TextView) findViewById(R.id.textViewPrivacyPolicy);
        terms = (TextView) findViewById(R.id.terms);

        utilObj = new Utility(this);

        String email = SharedPrefrence.getInstance(Login.this).getString("email");
        String password = SharedPrefrence.getInstance(Login.this).getString("password");
        boolean rememberme = SharedPrefrence.getInstance(Login.this).getBoolean("rememberme");

        // isEmpty is called directly on the stored values, so getString must return a non-null
        // string for keys that were never saved.
        if (!email.isEmpty()) {
            edtUsername.setText(email);
        }
        if (!password.isEmpty()) {
            edtPassword.setText(password);
        }
        // When remember-me is off, the fields just filled are cleared again, so saved credentials
        // appear only when the box was checked last time.
        if (rememberme) {
            chkRemember.setChecked(true);
        } else {
            chkRemember.setChecked(false);
            edtEmail.setText("");
            edtPassword.setText("");
        }
    }

    @Override
    public void bindControls() {
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If there is no network, the alert's callbacks do nothing and no preferences are
                // written.
                if(!isNetworkAvailable(Login.this)){
                    // Network Service is unavailable
                    utilObj.showAlertDialog(Login.this,
                            R.string.network_service_message_title,
                            R.string.network_service_message,
                            R.string.Ok, 0, new DialogActionCallback(){

                                @Override
                                public void doOnPositive() {
                                }

                                @Override
                                public void doOnNegative() {

                                }
                            });
                }else if (validatingRequired()) {

                    // is_logged_in is set true here but overwritten at once by the checkbox branch
                    // below. The password is stored only when remember-me is checked, and an empty
                    // string is stored otherwise.
                    SharedPrefrence.getInstance(Login.this).saveBoolean("is_logged_in",true);

                    SharedPrefrence.getInstance(Login.this).saveString("email", edtEmail.getText().toString());
                    SharedPrefrence.getInstance(Login.this).saveString("password", chkRemember.isChecked() ? edtPassword.getText().toString() : "");
                    SharedPrefrence.getInstance(Login.this).saveString("owner", "");

                    if (chkRemember.isChecked()) {

                        SharedPrefrence.getInstance(Login.this).saveBoolean("rememberme", true);
                        SharedPrefrence.getInstance(Login.this).saveBoolean("is_logged_in", true);
                    } else {

                        SharedPrefrence.getInstance(Login.this).saveBoolean("rememberme", false);
                        SharedPrefrence.getInstance(Login.this).saveBoolean("is_logged_in", false);
                    }

                    // A second connectivity check; when it fails, a toast appears and the
                    // preferences already saved above are kept.
                    if(isNetworkConnected(Login.this)){
                        // The loader started here is stopped in onFailureRedirection or in
                        // GetHelpData's onPostExecute.
                        utilObj.startLoader(Login.this, R.drawable.image_for_rotation);
                        InputLogin login = new InputLogin();
                        login.email = email;
                        login.password = password;
                        loginManager.authenticateLogin(login);
                    } else {
                        utilObj.showToast(getApplicationContext(),
                                getResources().getString(R.string.network_service_message),
                                2);
                    }
                }
            }
        });

        imgCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Login.this, Iam.class);
                startActivity(intent);
            }
        });


        textViewPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(Login.this, PrivacyPolicy.class);
                startActivity(intent2);
            }
        });

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, TermsofUse.class);
                startActivity(intent);
            }
        });

        textViewForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, ForgotPasswordActivity.class));
            }
        });
    }

    public boolean isNetworkConnected(Context mContext) {
        // Returns true whenever any active network is reported, without asking whether that
        // network is actually connected.
        ConnectivityManager connMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null) {
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The database helper is closed before the superclass teardown.
        dataBaseHelper.close();
        super.onDestroy();
    }

    private boolean validatingRequired() {

        // message is reset on each call so an earlier error does not make a later valid form fail.
        message = "";
        email = edtUsername.getText().toString();
        password = edtPassword.getText().toString();

        // Email is checked first, so when both fields are empty only the email error is shown. The
        // method returns true only when both fields are non-empty.
        if (email.isEmpty()) {
            message = getResources().getString(R.string.EmailErrorMessage);
            edtUsername.setError(message);
        } else if (password.isEmpty()) {
            message = getResources().getString(R.string.PasswordErrorMessage);
            edtPassword.setError(message);
        }

        return message.equalsIgnoreCase("") || message == null;
    }

    @Override
    public void onSuccessRedirection(int type) {
        // Reads the login reply held in AppInstance, so outputLogin.data must already be filled
        // when this callback runs. Each field is stored under its preference key for later
        // screens.
        SharedPrefrence.getInstance(Login.this).saveString("webservice_token", AppInstance.getAppInstance().outputLogin.data.webservice_token);
        SharedPrefrence.getInstance(Login.this).saveString("user_id", AppInstance.getAppInstance().outputLogin.data.id);
        SharedPrefrence.getInstance(Login.this).saveString("version", AppInstance.getAppInstance().outputLogin.data.version);
        SharedPrefrence.getInstance(Login.this).saveString("loggedemail", AppInstance.getAppInstance().outputLogin.data.email);

        SharedPrefrence.getInstance(Login.this).saveString(SharedPrefrence.firstname, AppInstance.getAppInstance().outputLogin.data.first_name);
        SharedPrefrence.getInstance(Login.this).saveString(SharedPrefrence.lastname, AppInstance.getAppInstance().outputLogin.data.last_name);
        SharedPrefrence.getInstance(Login.this).saveString(SharedPrefrence.mobilenumber, AppInstance.getAppInstance().outputLogin.data.mobile);
        SharedPrefrence.getInstance(Login.this).saveString(SharedPrefrence.companyname, AppInstance.getAppInstance().outputLogin.data.company);
        SharedPrefrence.getInstance(Login.this).saveString(SharedPrefrence.iam, AppInstance.getAppInstance().outputLogin.data.i_am);
        SharedPrefrence.getInstance(Login.this).saveString(SharedPrefrence.position, AppInstance.getAppInstance().outputLogin.data.position);
        SharedPrefrence.getInstance(Login.this).saveString(SharedPrefrence.homecontact, AppInstance.getAppInstance().outputLogin.data.home_contact);

        // The token and user id are read back from the values just saved and used for the help
        // request.
        authentication = SharedPrefrence.getInstance(this).getString("webservice_token");
        String userid = SharedPrefrence.getInstance(this).getString("user_id");
        String url =  Constants.WebServices.WS_BASE_URL +
                Constants.WebServices.WS_HELP;

        GetHelpData getHelpData = new GetHelpData(url, userid);
        // The loader started at login keeps running until this task's onPostExecute stops it.
        getHelpData.execute();




    }

    @Override
    public void onFailureRedirection(String message) {
        // Stops the loader started when the login request began, then shows the failure message in
        // an alert.
        utilObj.stopLoader();
        utilObj.showAlertDialog1(this,
                R.string.network_service_message_title,
                message, R.string.Ok, 0,
                new DialogActionCallback(){

                    @Override
                    public void doOnPositive() {
                    }

                    @Override
                    public void doOnNegative() {

                    }
                });
    }

    /**
     * Posts user_id and version as form data to the help service on a background thread.
     * onPostExecute then rewrites the local help table and moves on to MainActivity.
     */
    class GetHelpData extends AsyncTask<String, String, String> {
        private String serviceurl = "";
        private String userId = "";
        /**
         * Stays "" when the reply is not HTTP 200. After an exception it holds whatever lines were
         * read before the failure.
         */
        private String response = "";

        public GetHelpData(String url, String userid) {
            this.serviceurl = url;
            this.userId=userid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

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
                // Only the connect timeout is set; reading the response has no timeout of its own.
                conn.setConnectTimeout(5000);//set timeout to 5 seconds

                String version = SharedPrefrence.getInstance(Login.this).getString("version");

                // For example, userId "42" and version "3" give "user_id=42&version=3"; the values
                // are not URL-encoded.
                String postData = "user_id=" + userId + "&version=" + version ;
                // result, jsonFormattedString and newData are only logged; the bytes written to
                // the connection come from postData unchanged.
                String result = postData.replaceAll("\\'", "");
                String jsonFormattedString = postData.replaceAll("\\\\", "");
                Log.d("jsonFormattedString", "" + jsonFormattedString);
                String newData=postData.replace("\"[","[").replace("]\"","]").replace("\\\"{","{").replace("}\\\"","}").replace("\\\\\\\"","\"");
                Log.d("newData", "" + newData);
                Log.d("Result", "" + result);
                byte[] data = postData.getBytes("UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(data);
                os.close();
                // getResponseCode sends the request and blocks until the status line arrives.
                int responseCode = conn.getResponseCode();

                Log.e("", "13 - responseCode : " + responseCode);

                // 200 means OK. If response code is 200 then read
                // response
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.e("", "14 - HTTP_OK");
                    // Download response.

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        // Lines are joined without newline separators, which is harmless for a
                        // JSON body.
                        response += line;
                    }
                    in.close();
                } else {
                    Log.e("", "14 - False - HTTP_OK");
                    response = "";
                }
            } catch (Exception ex) {
                Log.e("Error: ", "" + ex.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            Log.d("Response", result);
            utilObj.stopLoader();
            try {

                // An empty or non-JSON response makes this constructor throw, so the catch block
                // shows "Server Error" and still opens MainActivity.
                JSONObject jsnobject = new JSONObject(result);
                String msg = jsnobject.getString("msg");
                String sts = jsnobject.getString("status");

                if (sts.equalsIgnoreCase("1")) {
                    // Old help rows are deleted only when status is "1". If a later getString
                    // throws, the deleted rows stay gone and rows inserted so far are kept.
                    dataBaseHelper.deleteHelpData();
                    JSONArray jsonArray = jsnobject.getJSONArray("data");
                    if((jsonArray!=null)&&(jsonArray.length()>0)){
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject actor = jsonArray.getJSONObject(i);
                            String id = actor.getString("id");
                            String help_id = actor.getString("help_id");
                            String last_updated_date = actor.getString("last_updated_date");
                            String title = actor.getString("title");
                            String version = actor.getString("version");
                            String description = actor.getString("description");
                            HelpData helpData = new HelpData(id,help_id,last_updated_date,title,version,description);
                            dataBaseHelper.insertHelpData(helpData);
                        }
                    }

                    // The success branch, the failure branch and the catch block all start
                    // MainActivity and finish, so login goes on whatever the help fetch returns.
                    Intent intent = new Intent(Login.this, MainActivity.class);

                    startActivity(intent);
                    finish();
                }else {
                    // A non-"1" status shows the server's msg as a toast before navigating.
                    Toast.makeText(Login.this, msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Login.this, MainActivity.class);

                    startActivity(intent);
                    finish();

                }

                // The loader was already stopped at the top of onPostExecute; this second call
                // repeats that stop.
                utilObj.stopLoader();
            } catch (Exception e) {

                utilObj.stopLoader();
                e.printStackTrace();

                Toast.makeText(Login.this, "Server Error",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Login.this, MainActivity.class);

                startActivity(intent);
                finish();
            }
        }
    }




}
