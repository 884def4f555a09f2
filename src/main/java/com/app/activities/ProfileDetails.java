/*
 * Lets a signed-in user view and edit their stored profile and optionally set a new password.
 * onCreate looks up the views in initData, then bindControls fills them from SharedPrefrence and
 * wires the listeners. Tapping save runs validatingRequired, which copies the form into fields,
 * then starts the inner UpdateDetails task, which posts the form to the updateUserData web service
 * off the main thread. On a status of 1, its onPostExecute writes the returned profile and token
 * back to SharedPrefrence and shows a dialog whose OK button closes the screen.
 */
package com.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.adapters.UserInviteListAdapter;
import com.app.dataobject.UserInviteData;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.utils.Constants;
import com.app.utils.Utility;
import com.github.pinball83.maskededittext.MaskedEditText;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds the form's view references and the last values copied out of them by validatingRequired,
 * which the save handler reads for its password checks.
 */
public class ProfileDetails extends AppActivity implements ServiceRedirection {

    /**
     * Filled by validatingRequired on each save tap; password and confirmPassword are then read by
     * the save handler's extra checks.
     */
    private String confirmPassword;
    private String fName, lName, email, password;
    private String phone, company;
    private LoginManager loginManager;
    private Utility utilObj;
    private Toolbar toolbar;
    private EditText spnrIam;
    private EditText edtEmail, edtPassword, edtConfirmPassword;

    private EditText edtFirstName, edtLastName, edtCompany;
    private MaskedEditText edtPhone;
    private TextView txtSaveDetails;

    /**
     * Role choices handed to CustomSpinnerAdapterIam, with index 0 as a placeholder entry. It must
     * stay declared above selectedPosition: Java runs field initializers in textual order, and
     * roles[0] would otherwise hit a null array.
     */
    String[] roles = {"Select", "Dairy farm chemical company representative", "Dairy processor representative/field officer", "Milking machine company representative", "Independent service provider", "Dairy farm representative"};

    private CheckBox chkBoxShowPassword;
    CustomSpinnerAdapterIam customAdapter;
    private String iam;
    /**
     * Read once in initData and sent by UpdateDetails as the webservice-token header.
     */
    String authentication;
    String selectedPosition = roles[0];

    private ArrayList<UserInviteData> userInviteList;
    private UserInviteListAdapter userInviteListAdapter;
    private ListView listUserInvites;
    private TextView txtMyFarms;
    private int selectedPositionSpinner = -1;
    private String selectedIam;
    private ImageView help;
    private TextView exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_detail);

        // Reports a screen view to Google Analytics under the class's simple name.
        Tracker t = ((MyApp) getApplication()).getDefaultTracker();
        t.setScreenName(ProfileDetails.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // The toolbar becomes the action bar with its title hidden and an up arrow shown;
        // getSupportActionBar is null-checked before use.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // initData must run first, because bindControls sets text and listeners on views that only
        // initData looks up and would otherwise throw a NullPointerException.
        initData();
        bindControls();
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();

        exit = (TextView) findViewById(R.id.exit);
        help = (ImageView) findViewById(R.id.help);

        // getStringExtra gives null when the launching intent lacks this extra.
        selectedIam = intent.getStringExtra("selected_i_am");

        spnrIam = (EditText) findViewById(R.id.spnrIam);

        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
        edtFirstName = (EditText) findViewById(R.id.edtFirstName);
        edtLastName = (EditText) findViewById(R.id.edtLastName);
        edtPhone = (MaskedEditText) findViewById(R.id.edtPhone);
        edtCompany = (EditText) findViewById(R.id.edtCompany);
        txtSaveDetails = (TextView) findViewById(R.id.txtSaveDetails);
        chkBoxShowPassword = (CheckBox) findViewById(R.id.chkboxShowPassword);

        customAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), roles);

        utilObj = new Utility(this);
        // This activity is handed to LoginManager as a ServiceRedirection, the interface whose two
        // callbacks are implemented at the end of the class.
        loginManager = new LoginManager(this, this);

        authentication = SharedPrefrence.getInstance(ProfileDetails.this).getString("webservice_token");
    }


    @Override
    public void bindControls() {
        super.bindControls();

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Email is shown but disabled, so the request carries the stored login email rather than a
        // typed one; validatingRequired still checks its format.
        String email = SharedPrefrence.getInstance(ProfileDetails.this).getString("loggedemail");
        edtEmail.setText(email);
        edtEmail.setEnabled(false);
        txtSaveDetails.setText("Update Details");

        // Each field is prefilled from SharedPrefrence, so the form opens with the last stored
        // values, including those written by onPostExecute.
        String fName = SharedPrefrence.getInstance(ProfileDetails.this).getString(SharedPrefrence.firstname);
        edtFirstName.setText(fName);

        String lName = SharedPrefrence.getInstance(ProfileDetails.this).getString(SharedPrefrence.lastname);
        edtLastName.setText(lName);

        String phone = SharedPrefrence.getInstance(ProfileDetails.this).getString(SharedPrefrence.mobilenumber);
        edtPhone.setText(phone);

        String company = SharedPrefrence.getInstance(ProfileDetails.this).getString(SharedPrefrence.companyname);
        edtCompany.setText(company);

        String position = SharedPrefrence.getInstance(ProfileDetails.this).getString(SharedPrefrence.position);
        spnrIam.setText(position);

        // Stored role value; onPostExecute later replaces it with the server's i_am field.
        iam = SharedPrefrence.getInstance(ProfileDetails.this).getString(SharedPrefrence.iam);

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                // HelpDialog receives its help key in the arguments bundle under HelpId; the tag
                // names the fragment in the fragment manager.
                bundle.putString("HelpId", Constants.HelpId.ENTER_DETAILS);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });

        chkBoxShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both password fields switch transformation together, so they are always shown or
                // masked as a pair.
                if (isChecked)
                {
                    // show password
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edtConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else
                {
                    // hide password
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
            }
        });

        txtSaveDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: connectivity first, then the required fields, then the
                // password rules, but only when a new password was typed.
                if (isNetworkAvailable(ProfileDetails.this)) {
                    // Besides validating, this copies the current field text into the password and
                    // confirmPassword members read below.
                    if (validatingRequired()) {
                        if (edtPassword.getText().toString().length() > 0) {
                            // A new password was entered, so validate it before updating

                            String errorMessage = null;
                            // Only the first failing rule sets an error. For example, password
                            // "abc12" with a matching confirm fails the length check (5 < 6), and
                            // "abc123" with confirm "abc124" fails the match check.
                            if (password.isEmpty()) {
                                errorMessage = getResources().getString(R.string.PasswordErrorMessage);
                                edtPassword.setError(errorMessage);
                            } else if (confirmPassword.isEmpty()) {
                                errorMessage = getResources().getString(R.string.ConfirmPasswordErrorMessage);
                                edtConfirmPassword.setError(errorMessage);
                            } else if (password.length() < 6) {
                                errorMessage = getResources().getString(R.string.password6digit);
                                edtPassword.setError(errorMessage);
                            } else if (!confirmPassword.equals(password)) {
                                errorMessage = getResources().getString(R.string.ConfirmPasswordMatchErrorMessage);
                                edtConfirmPassword.setError(errorMessage);
                            } else {
                                // The loader started here is stopped in onPostExecute on its
                                // success, failure and exception paths.
                                utilObj.startLoader(ProfileDetails.this, R.drawable.image_for_rotation);
                                String userId = SharedPrefrence.getInstance(ProfileDetails.this).getString("user_id");
                                String url = Constants.WebServices.WS_BASE_URL + "User/updateUserData";
                                // Arguments must follow the constructor order url, userId, first,
                                // last, mobile, email, password, company, position; position comes
                                // from the spnrIam text.
                                UpdateDetails updateDetails = new UpdateDetails(url, userId , edtFirstName.getText().toString(), edtLastName.getText().toString(),edtPhone.getText().toString(), edtEmail.getText().toString(), edtPassword.getText().toString(), edtCompany.getText().toString(), spnrIam.getText().toString());
                                updateDetails.execute();
                            }
                        }
                        else {
                            // With the password field empty, the request is built the same way, so
                            // an empty password parameter is posted.
                            utilObj.startLoader(ProfileDetails.this, R.drawable.image_for_rotation);
                            String userId = SharedPrefrence.getInstance(ProfileDetails.this).getString("user_id");
                            String url = Constants.WebServices.WS_BASE_URL + "User/updateUserData";
                            UpdateDetails updateDetails = new UpdateDetails(url, userId , edtFirstName.getText().toString(), edtLastName.getText().toString(),edtPhone.getText().toString(), edtEmail.getText().toString(), edtPassword.getText().toString(), edtCompany.getText().toString(), spnrIam.getText().toString());
                            updateDetails.execute();

                        }
                    }
                } else {
                    Toast.makeText(ProfileDetails.this, "you must be connected to the\ninternet to create an account", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs the POST in doInBackground off the main thread and handles the JSON reply in
     * onPostExecute on the main thread. AsyncTask allows one execute per instance, so each save
     * tap builds a new one.
     */
    class UpdateDetails extends AsyncTask<String, String, String> {
        /**
         * Accumulates the body lines; stays empty when the response code is not 200 or the request
         * throws before reading.
         */
        private String response = "";
        private String serviceurl;
        String userId, firstName, lastname, mobile, email, password, position,company;

        public UpdateDetails(String posturl, String userId, String firstName, String lastname, String mobile, String email, String password, String company, String position) {
            this.serviceurl = posturl;
            this.userId = userId;
            this.firstName = firstName;
            this.lastname = lastname;
            this.mobile = mobile;
            this.email = email;
            this.password = password;
            this.email = email;
            this.position = position;
            this.company = company;
        }

        // Form-encodes a value; null is sent as "null"
        private String encode(String value) throws UnsupportedEncodingException {
            // For example, "Ann Lee" becomes "Ann+Lee" and "a&b" becomes "a%26b", so a value
            // cannot split the key=value pairs of the body.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            HttpURLConnection connection = null;
            try {

                URL url;
                url = new URL(serviceurl);
                // openConnection does not connect yet; the method and headers must be set before
                // getOutputStream below starts the request.
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("webservice-token", authentication);
                // A connection attempt that takes longer than 5000 ms throws and lands in the
                // catch block.
                connection.setConnectTimeout(5000);


                // Despite its name, this is a form-urlencoded body, not JSON. The mobile value is
                // sent twice, as mobile and home_contact, and the password key is present even
                // when empty.
                String jsonData = "user_id=" + encode(userId) + "&first_name=" + encode(firstName) + "&last_name=" + encode(lastname) + "&email=" + encode(email) + "&password=" + encode(password) + "&mobile=" + encode(mobile) + "&position=" + encode(position) + "&company="+encode(company) +"&home_contact="+encode(mobile);

                // Copy of the request body for logging, with the password masked
                String logData = jsonData.replace("&password=" + encode(password) + "&mobile=", "&password=****&mobile=");

                // All three logged strings derive from logData, so none holds the password;
                // result1 drops single quotes and jsonFormattedString drops backslashes.
                String result1 = logData.replaceAll("\\'", "");
                String jsonFormattedString = logData.replaceAll("\\\\", "");
                Log.d("jsonFormattedString", "" + jsonFormattedString);

                String newData = logData.replace("\"[", "[")
                        .replace("]\"", "]")
                        .replace("\\\"{", "{")
                        .replace("}\\\"", "}")
                        .replace("\\\\\\\"", "\"");

                Log.d("newData", "" + newData);
                Log.d("Result", "" + result1);

                // The bytes written are the unmasked jsonData; getResponseCode then blocks until
                // the reply arrives.
                byte outputBytes[] = jsonData.getBytes("UTF-8");
                OutputStream os;
                os = connection.getOutputStream();
                os.write(outputBytes);
                os.close();
                int responseCode = connection.getResponseCode();
                Log.e("", "13 - responseCode : " + responseCode);
                // Only a 200 response's body is read. Any other code yields an empty string, which
                // onPostExecute reports as a server error because an empty string is not valid
                // JSON.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    Log.e("", "14 - HTTP_OK");
                    BufferedReader bufferReader = new BufferedReader(new InputStreamReader(
                            connection.getInputStream()));
                    String line;
                    while ((line = bufferReader.readLine()) != null) {
                        response += line;
                    }
                    bufferReader.close();
                } else {
                    response = "";
                    Log.e("", "14 - False - HTTP_OK");
                }
            } catch (Exception e) {
                // Any failure, such as a timeout, is only logged; the method then returns whatever
                // response holds, normally the empty string.
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                // Disconnect runs on every path, including after exceptions.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Receives doInBackground's return value, which is never null because response starts
            // as an empty string.
            Log.d("Response", result);
            try {
                // Parse errors and any missing key below throw into the catch block; preferences
                // saved before the failing key stay saved.
                JSONObject parentObject = new JSONObject(result);
                String message = parentObject.getString("msg");
                // Status is compared as text, ignoring case; any value other than "1" shows the
                // server's msg in a toast.
                if (parentObject.getString("status").equalsIgnoreCase("1")) {
                    JSONObject obj = parentObject.getJSONObject("data");
                    // The returned token overwrites the stored one, which the next screen instance
                    // will read in initData.
                    String token = obj.getString("webservice_token");
                    SharedPrefrence.getInstance(ProfileDetails.this).saveString("webservice_token", token);
                    String email = obj.getString("email");
                    SharedPrefrence.getInstance(ProfileDetails.this).saveString("loggedemail", email);
                    String fName = obj.getString("first_name");
                    SharedPrefrence.getInstance(ProfileDetails.this).saveString(SharedPrefrence.firstname, fName);
                    String lName = obj.getString("last_name");
                    SharedPrefrence.getInstance(ProfileDetails.this).saveString(SharedPrefrence.lastname, lName);
                    String mobile = obj.getString("mobile");
                    SharedPrefrence.getInstance(ProfileDetails.this).saveString(SharedPrefrence.mobilenumber, mobile);
                    String iam = obj.getString("i_am");
                    SharedPrefrence.getInstance(ProfileDetails.this).saveString(SharedPrefrence.iam, iam);
                    String position = obj.getString("position");
                    SharedPrefrence.getInstance(ProfileDetails.this).saveString(SharedPrefrence.position, position);
                    String company = obj.getString("company");
                    SharedPrefrence.getInstance(ProfileDetails.this).saveString(SharedPrefrence.companyname, company);

                    // The typed password is stored only when one was entered and the rememberme
                    // flag is set, so a profile-only update leaves the stored password untouched.
                    if (edtPassword.getText().toString().length() > 0 && SharedPrefrence.getInstance(ProfileDetails.this).getBoolean("rememberme")) {
                        SharedPrefrence.getInstance(ProfileDetails.this).saveString("password", edtPassword.getText().toString());
                    }

                    final Dialog dialog = new Dialog(ProfileDetails.this);
                    // requestFeature must come before setContentView; Android throws if content is
                    // already set.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.select_equpment);
                    // Outside taps cannot dismiss it, so the only way out is OK, which also
                    // finishes the activity.
                    dialog.setCanceledOnTouchOutside(false);

                    TextView text = (TextView) dialog.findViewById(R.id.txt_please_enter);
                    text.setText(message);

                    TextView txtOk = (TextView) dialog.findViewById(R.id.textView13);

                    txtOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();
                            finish();
                        }
                    });

                    dialog.show();

                } else {
                    Toast.makeText(ProfileDetails.this, message, Toast.LENGTH_SHORT).show();


                }
                // The loader is stopped on both branches here and again in the catch block.
                utilObj.stopLoader();
            } catch (Exception e) {
                utilObj.stopLoader();
                e.printStackTrace();
                Toast.makeText(ProfileDetails.this, "Server Error", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Returns true only when every required field passes. Checks stop at the first failure, so at
     * most one field shows an error per tap. It also refreshes the member copies of the field
     * text.
     */
    private boolean validatingRequired() {
        // Clears old errors first so a corrected field no longer shows a stale message.
        removeError();
        String errorMessage = "";
        email = edtEmail.getText().toString();
        password = edtPassword.getText().toString();
        confirmPassword = edtConfirmPassword.getText().toString();
        fName = edtFirstName.getText().toString();
        lName = edtLastName.getText().toString();
        phone = edtPhone.getText().toString();
        company = edtCompany.getText().toString();
        password = edtPassword.getText().toString();

        // For example, a valid email with an empty first name marks only edtFirstName, even if
        // later fields are also empty.
        if (email.isEmpty()) {
            errorMessage = getResources().getString(R.string.EmailErrorMessage);
            edtEmail.setError(errorMessage);
        } else if (!utilObj.checkEmail(email)) {
            errorMessage = getResources().getString(R.string.invalid_email);
            edtEmail.setError(errorMessage);
        } else if (fName.isEmpty()) {
            errorMessage = getResources().getString(R.string.FirstNameErrorMessage);
            edtFirstName.setError(errorMessage);
        } else if (lName.isEmpty()) {
            errorMessage = getResources().getString(R.string.LastNameErrorMessage);
            edtLastName.setError(errorMessage);
        } else if (phone.isEmpty()) {
            errorMessage = getResources().getString(R.string.PhoneErrorMessage);
            edtPhone.setError(errorMessage);
        } else if (spnrIam.getText().toString().isEmpty()) {
            errorMessage = getResources().getString(R.string.position_error);
            spnrIam.setError(errorMessage);
        }
        else if (company.isEmpty()) {
            errorMessage = "Please provide compaany";
            edtCompany.setError("Please provide compaany");
        }


        // An empty errorMessage means no branch above matched.
        if (errorMessage.equalsIgnoreCase("") || (errorMessage) == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears errors on email, both passwords, names, phone and spnrIam; validatingRequired calls
     * it before checking.
     */
    public void removeError() {

        edtEmail.setError(null);
        edtPassword.setError(null);
        edtConfirmPassword.setError(null);
        edtFirstName.setError(null);
        edtLastName.setError(null);
        edtPhone.setError(null);
        spnrIam.setError(null);
    }

    @Override
    public void onSuccessRedirection(int redirectionCode) {
        utilObj.stopLoader();

        SharedPrefrence.getInstance(ProfileDetails.this).saveString(SharedPrefrence.firstname, edtFirstName.getText().toString());
        SharedPrefrence.getInstance(ProfileDetails.this).saveString(SharedPrefrence.lastname, edtLastName.getText().toString());
        SharedPrefrence.getInstance(ProfileDetails.this).saveString(SharedPrefrence.mobilenumber, edtPhone.getText().toString());
        SharedPrefrence.getInstance(ProfileDetails.this).saveString(SharedPrefrence.companyname, edtCompany.getText().toString());
        SharedPrefrence.getInstance(ProfileDetails.this).saveString(SharedPrefrence.position, spnrIam.getText().toString());

        // Same rule as in onPostExecute: the password is stored only if one was typed and
        // rememberme is set.
        if (edtPassword.getText().toString().length() > 0 && SharedPrefrence.getInstance(ProfileDetails.this).getBoolean("rememberme")) {
            SharedPrefrence.getInstance(ProfileDetails.this).saveString("password", edtPassword.getText().toString());
        }

        final Dialog dialog = new Dialog(ProfileDetails.this);
        // As in onPostExecute, the feature request has to precede setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.select_equpment);

        TextView text = (TextView) dialog.findViewById(R.id.txt_please_enter);
        text.setText("Profile Update Successfully");

        TextView txtOk = (TextView) dialog.findViewById(R.id.textView13);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    @Override
    public void onFailureRedirection(String message) {
        utilObj.stopLoader();
    }
}
