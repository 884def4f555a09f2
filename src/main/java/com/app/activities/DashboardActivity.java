/*
 * A plain Activity that records an analytics screen view, shows the dashboard layout and creates a
 * Utility helper; bindControls attaches nothing.
 */
package com.app.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

public class DashboardActivity extends Activity {
	
	private Button btnLogoutObj;
	private Utility utilObj;
	
	 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Obtain the shared Tracker instance.
	       MyApp application = (MyApp) getApplication();
	       Tracker mTracker = application.getDefaultTracker();

	       // Set screen name.
	       mTracker.setScreenName(DashboardActivity.class.getSimpleName());

	       // Send a screen view.
	       mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		// The layout is set after the screen view is sent; neither step depends on the other.
		setContentView(R.layout.dashboard);
		
		
		
		initData();
		
		bindControls();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	
	private void initData() {
		
		// The Utility is created with this activity as its context.
		utilObj = new Utility(this);
		
	}
	private void bindControls() {
		
	}

}
