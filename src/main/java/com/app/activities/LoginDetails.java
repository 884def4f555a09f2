/*
 * Collects the details for a new account (email, password, name, phone, position, company), checks
 * them on the device, and passes them as intent extras to the terms-of-use screen. onCreate logs
 * an analytics screen view and sets up the toolbar, then initData looks up the views and wires
 * keyboard hiding over the whole layout, and bindControls attaches the click and check listeners.
 * The save button goes ahead only when a network is available and validatingRequired passes.
 * Validation copies the field texts into instance fields that the new intent then reads, so it
 * must run first. As the ServiceRedirection given to LoginManager, the activity opens the
 * dashboard in a fresh task on success.
 */
package com.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.adapters.UserInviteListAdapter;
import com.app.dataobject.UserInviteData;
import com.app.fragments.HelpDialog;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.utils.Constants;
import com.app.utils.Utility;
import com.github.pinball83.maskededittext.MaskedEditText;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;

/**
 * Activity class associated with login details screen allows user to provide login details
 */

public class LoginDetails extends AppActivity implements ServiceRedirection {

    //variables declaration
    String[] roles = {"Select", "Dairy farm chemical company representative", "Dairy processor representative/field officer",
            "Milking machine company representative",
            "Independent service provider",
            "Dairy farm representative"};
    CustomSpinnerAdapterIam customAdapter;
    String selectedPosition = roles[0];
    private int selectedPositionSpinner = -1;
    private ArrayList<UserInviteData> userInviteList;
    private ListView listUserInvites;
    private UserInviteListAdapter userInviteListAdapter;
    private TextView txtSaveDetails;
    private TextView txtMyFarms;
    private EditText edtEmail;
    private EditText edtPassword;
    private EditText edtConfirmPassword;
    private EditText edtFirstName;
    private EditText edtLastName;
    private EditText edtCompany;
    private MaskedEditText edtPhone;
    private EditText spnrIam;
    private CheckBox chkBoxShowPassword;
    private Utility utilObj;
    /**
     * Snapshots of the field texts, refilled by validatingRequired on each save tap; the save
     * listener reads them straight after, so they hold exactly the values just checked.
     */
    private String email;
    private String password;
    private String confirmPassword;
    private String fName;
    private String lName;
    /**
     * Read from the "selected_i_am" extra of the starting intent (null when that extra is absent)
     * and forwarded unchanged as "Iam".
     */
    private String selectedIam;
    private String phone;
    private String company;
    private TextView exit;
    private ImageView help;
    private LoginManager loginManager;
    private Toolbar toolbar;
    private LinearLayout main_lay;

    //onCreate method called when activity created at first
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because every findViewById there searches this
        // content view.
        setContentView(R.layout.login_detail);

        //Initialising google analytics for this activity
        Tracker trackerInt = ((MyApp) getApplication()).getDefaultTracker();
        trackerInt.setScreenName(LoginDetails.class.getSimpleName());
        trackerInt.send(new HitBuilders.ScreenViewBuilder().build());


        //initialising toolbar that contains back button
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the title and up-button settings are applied
        // only when a bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        //calling init and bind methods
        initData();
        // Runs after initData because the listeners it attaches dereference views that initData
        // assigns; in the reverse order they would still be null.
        bindControls();


    }

    //Initialising variables,add listener etc
    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        help = (ImageView) findViewById(R.id.help);
        exit = (TextView) findViewById(R.id.exit);
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        // Walks the whole layout tree once, so a touch anywhere outside an EditText hides the
        // keyboard.
        setupUI(main_lay);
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
        // This activity is passed for both constructor arguments; because it implements
        // ServiceRedirection, the manager can report back through onSuccessRedirection and
        // onFailureRedirection.
        loginManager = new LoginManager(this, this);


    }

    //Initialising action listener of views
    @Override
    public void bindControls() {
        super.bindControls();

        //listener to logout
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utilObj.logOut(LoginDetails.this);
            }
        });

        //listener to dialog help
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                     /* Instantiate the Dialog here */
                android.support.v4.app.FragmentManager ft = getSupportFragmentManager();
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle1 = new Bundle();
                // The key "HelpId" carries ENTER_DETAILS so the dialog gets this screen's id; the
                // dashboard sends DASHBOARD under the same key and tag.
                bundle1.putString("HelpId", Constants.HelpId.ENTER_DETAILS);
                helpDialog.setArguments(bundle1);
                helpDialog.show(ft, "recommendation2");

            }
        });

        //listener to uncheck and check password
        chkBoxShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both password fields switch together: unchecked masks their characters, and
                // checked swaps in HideReturnsTransformationMethod, which shows the typed
                // characters plainly.
                if (!isChecked) {
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //show password
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edtConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });


        //listener to create account
        txtSaveDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes before validation, so an offline tap shows only the
                // toast and leaves no error marks on the fields.
                if (LoginDetails.this.isNetworkAvailable(LoginDetails.this)) {
                    Log.e("phone", "" + edtPhone.getText().toString().length());
                    // validatingRequired must run before the putExtra calls below, because it
                    // fills fName, lName, email and password; the confirm password is checked but
                    // never forwarded.
                    if (validatingRequired()) {
                        Intent intent = new Intent(LoginDetails.this, TermsOfUseAccept.class);
                        intent.putExtra("FirstName", fName);
                        intent.putExtra("LastName", lName);
                        // Sends the phone field's getText() value, whereas validation tested
                        // getUnmaskedText().
                        intent.putExtra("Mobile", edtPhone.getText().toString());
                        intent.putExtra("Iam", selectedIam);
                        intent.putExtra("Email", email);
                        intent.putExtra("Password", password);
                        // Position is whatever text was entered in spnrIam, and it is sent beside
                        // the separate "Iam" value.
                        intent.putExtra("Position", spnrIam.getText().toString());
                        intent.putExtra("Company", edtCompany.getText().toString());
                        // No account is created here; the collected values travel on to
                        // TermsOfUseAccept.
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(LoginDetails.this, "you must be connected to the\ninternet to create an account", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /*
    * hide soft keyboard
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }
    }

    /*
    *This will be used to called to setup touch listener for all the EditText in this
    * activity to hide soft keyboard. So, if user touch any where on screen except on
    *  EditText this will hide keyboard accordingly.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-EditText box to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(LoginDetails.this);
                    // Returning false leaves the touch unconsumed, so buttons, scrolling and other
                    // normal handling still receive it.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Each container gets its own listener before recursing into its children, while
            // EditTexts never get one, so touching a text field keeps the keyboard open.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    //This method will be used to validate required data field
    private boolean validatingRequired() {

        // The checks run in a fixed priority and only the first failing field gets an error. For
        // example, with both the email and the first name empty, only the email error appears;
        // once the email is filled, the next tap shows the first-name error.
        String errorStr = "";
        // Clears the error marks from the previous attempt so that fields fixed since then do not
        // keep stale messages.
        removeError();
        email = edtEmail.getText().toString();
        password = edtPassword.getText().toString();
        confirmPassword = edtConfirmPassword.getText().toString();
        fName = edtFirstName.getText().toString();
        lName = edtLastName.getText().toString();
        phone = edtPhone.getText().toString();
        company = edtCompany.getText().toString();
        password = edtPassword.getText().toString();

        if (email.isEmpty()) {
            errorStr = getResources().getString(R.string.EmailErrorMessage);
            edtEmail.setError(errorStr);
        } else if (!utilObj.checkEmail(email)) {
            errorStr = getResources().getString(R.string.invalid_email);
            edtEmail.setError(errorStr);
        } else if (password.isEmpty()) {
            errorStr = getResources().getString(R.string.PasswordErrorMessage);
            edtPassword.setError(errorStr);
        } else if (confirmPassword.isEmpty()) {
            errorStr = getResources().getString(R.string.ConfirmPasswordErrorMessage);
            edtConfirmPassword.setError(errorStr);
        } else if (password.length() < 6) {
            errorStr = getResources().getString(R.string.password6digit);
            edtPassword.setError(errorStr);
        } else if (!confirmPassword.equals(password)) {
            errorStr = getResources().getString(R.string.ConfirmPasswordMatchErrorMessage);
            edtConfirmPassword.setError(errorStr);
        } else if (fName.isEmpty()) {
            errorStr = getResources().getString(R.string.FirstNameErrorMessage);
            edtFirstName.setError(errorStr);
        } else if (lName.isEmpty()) {
            errorStr = getResources().getString(R.string.LastNameErrorMessage);
            edtLastName.setError(errorStr);
        } else if (edtPhone.getUnmaskedText().toString().equalsIgnoreCase("")) {
            errorStr = getResources().getString(R.string.PhoneErrorMessage);
            edtPhone.setError(errorStr);
        } else if (spnrIam.getText().toString().isEmpty()) {
            errorStr = getResources().getString(R.string.position_error);
            spnrIam.setError(errorStr);
        } else if (company.isEmpty()) {
            errorStr = "Please provide company name";
            edtCompany.setError(errorStr);
        }

        // True when no branch assigned a message to errorStr, which means every check passed.
        return errorStr.equalsIgnoreCase("") || errorStr == null;
    }

    //Allow Removing error
    public void removeError() {
        // Clears the marks on the fields listed here before the next validation pass sets at most
        // one new one.
        edtEmail.setError(null);
        edtPassword.setError(null);
        edtConfirmPassword.setError(null);
        edtFirstName.setError(null);
        edtLastName.setError(null);
        edtPhone.setError(null);
        spnrIam.setError(null);
    }

    //Success method Redirecting to main activity
    @Override
    public void onSuccessRedirection(int response) {
        Intent intent;
        intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, so the dashboard becomes its
        // root and Back cannot return to the sign-up screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }

    //on failure method
    @Override
    public void onFailureRedirection(String msg) {

    }
}
