/*
 * Asks the server for a new password for the email the user types. The tap handler checks that the
 * field is not empty, starts a loader and hands the request to a LoginManager that was given this
 * activity as its ServiceRedirection. Success stops the loader, shows a toast and closes the
 * screen; failure stops the loader and shows the server's message but keeps the screen open so the
 * user can retry.
 */
package com.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dataobject.ForgotPassword;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

public class ForgotPasswordActivity extends AppActivity implements
		ServiceRedirection {

	private static final String TAG = "";
	private TextView textViewForgotPassword;
	private EditText edtUsername;
	private Utility utility;
	private String authentication;
	private LoginManager loginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);

		// Obtain the shared Tracker instance.
		MyApp application = (MyApp) getApplication();
		Tracker mTracker = application.getDefaultTracker();

		// Set screen name.
		mTracker.setScreenName(ForgotPasswordActivity.class.getSimpleName());

		// Send a screen view.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		initData();

		bindControls();
	}

	@Override
	public void initData() {
		super.initData();

		textViewForgotPassword = (TextView) findViewById(R.id.textViewForgotPassword);
		edtUsername = (EditText) findViewById(R.id.edtUsername);

		utility = new Utility(this);

		// Passing this as the second argument lets the manager call back onSuccessRedirection and
		// onFailureRedirection.
		loginManager = new LoginManager(this, this);
	}

	@Override
	public void bindControls() {
		super.bindControls();

		textViewForgotPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Only a completely empty field is rejected; spaces or a malformed address are
				// sent as typed.
				if(edtUsername.getText().toString().isEmpty()){
					Toast.makeText(ForgotPasswordActivity.this, "Please provide email id", Toast.LENGTH_SHORT).show();
				}else{
					try{
					// The loader started here is stopped by whichever callback answers.
					utility.startLoader(
							ForgotPasswordActivity.this,
							R.drawable.image_for_rotation);
					ForgotPassword inputPassword = new ForgotPassword();
					inputPassword.email = edtUsername.getText().toString();
					loginManager.forgotPassword(inputPassword);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				
			}
		});
	}

	@Override
	public void onSuccessRedirection(int taskCode) {
		utility.stopLoader();
		Toast.makeText(
				this,
				"New password has been sent to your email. Please use that password to login into your account!",
				Toast.LENGTH_SHORT).show();
		// Closing the screen returns the user to whatever activity opened it.
		finish();
	}

	@Override
	public void onFailureRedirection(String requestMessage) {
		utility.stopLoader();
		Toast.makeText(this, requestMessage, Toast.LENGTH_SHORT).show();
	}

}
