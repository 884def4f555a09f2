/*
 * Dashboard with three header tabs (farms, actions, invites) that swap fragments into the
 * tabScreens container, plus a help dialog and a settings dialog. On create it logs a screen view,
 * makes sure a folder exists on external storage, and opens a writable database through
 * DataBaseHelper, keeping the handle until onDestroy closes it. The toolbar must be set before
 * initData, which looks up the settings icon inside it and shows the farms tab first; bindControls
 * then wires the listeners. Each tab tap replaces the fragment with a new instance, recolors all
 * three tabs and sets the toolbar title.
 */
package com.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.database.DataBaseHelper;
import com.app.fragments.Actions;
import com.app.fragments.HelpDialog;
import com.app.fragments.Invites;
import com.app.fragments.MyFarms;
import com.app.utils.Constants;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.io.File;

/**
 * Dashboard screen of  application
 */

public class MainActivity extends AppActivity {

    //initialising variables
    TextView myFrams, actions, invites;
    /**
     * Looked up inside the toolbar rather than the whole layout, so toolbar must already be
     * assigned.
     */
    ImageView toolbarSetting;
    private TextView txtTitleToolbar;
    private ImageView help;
    private DataBaseHelper dataBaseHelper;
    private EditText search;
    private Utility utility;
    /**
     * Both path fields are built in createDirectories and stay null until it runs.
     */
    private String dairyAppDatabasePath = null;
    private File dairyAppDatabaseFolder = null;
    /**
     * Opened in onCreate and held open for the activity's lifetime; onDestroy closes it.
     */
    SQLiteDatabase sb;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        //Initialising google analytics
        Tracker trackerInt = ((MyApp) getApplication()).getDefaultTracker();
        trackerInt.setScreenName(MainActivity.class.getSimpleName());
        trackerInt.send(new HitBuilders.ScreenViewBuilder().build());

        help = (ImageView) findViewById(R.id.help);
        utility = new Utility(this);
        // The storage folder is prepared before DataBaseHelper is built and the database opened.
        createDirectories();
        dataBaseHelper = new DataBaseHelper(MainActivity.this);
        // getWritableDatabase opens the database, creating it when needed, and the handle is kept
        // in sb for closing later.
        sb = dataBaseHelper.getWritableDatabase();
        // The toolbar is assigned here, before initData, because initData calls
        // toolbar.findViewById and would fail on a null toolbar.
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        //calling initData and bind controls method
        initData();
        // Called after initData because the listeners attach to views that initData assigns.
        bindControls();

    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate ended before the database was opened.
        if (sb != null)
            sb.close();
        super.onDestroy();
    }

    //Method to create the database folder on external storage
    private void createDirectories() {

        Utility.checkPermission(this);
        // The path is the external storage root, then Constants.rootFolderName, then
        // Constants.databaseFolder.
        dairyAppDatabasePath = Environment.getExternalStorageDirectory() + File.separator + Constants.rootFolderName
                + File.separator + Constants.databaseFolder;
        dairyAppDatabaseFolder = new File(dairyAppDatabasePath);

        // mkdirs runs only when the path does not exist, and it also creates a missing
        // rootFolderName parent.
        if (!dairyAppDatabaseFolder.exists() && !dairyAppDatabaseFolder.isDirectory())
            dairyAppDatabaseFolder.mkdirs();

    }


    //initialising views and adding listener
    @Override
    public void initData() {
        super.initData();
        toolbarSetting = (ImageView) toolbar.findViewById(R.id.setting);
        myFrams = (TextView) findViewById(R.id.txtMyFarms);
        actions = (TextView) findViewById(R.id.txtActions);
        invites = (TextView) findViewById(R.id.txtInvites);
        txtTitleToolbar = (TextView) findViewById(R.id.txtTitleToolbar);
        // The opening state matches a tap on the farms tab, so this block must be kept in step
        // with the myFrams listener.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.tabScreens, new MyFarms());
        fragmentTransaction.commit();
        // The active tab gets one background color and the other two share another; each tab
        // listener applies the same pattern.
        myFrams.setBackgroundColor(Color.parseColor("#013564"));
        actions.setBackgroundColor(Color.parseColor("#0383ca"));
        invites.setBackgroundColor(Color.parseColor("#0383ca"));
        txtTitleToolbar.setText("Home - Farms");
    }

    //Action listeners
    @Override
    public void bindControls() {
        super.bindControls();
        //listener for helpDialog
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                     /* Instantiate the Dialog here */
                android.support.v4.app.FragmentManager ft = getSupportFragmentManager();
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle1 = new Bundle();
                bundle1.putString("HelpId", Constants.HelpId.DASHBOARD);
                helpDialog.setArguments(bundle1);
                helpDialog.show(ft, "recommendation2");

            }
        });


        //Listener for setting icon to proceed further actions
        toolbarSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MainActivity.this);
                // requestFeature must come before setContentView, because Android throws once
                // content has been added to the window.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background lets the log_out layout's own background show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.log_out);

                TextView logOut = (TextView) dialog.findViewById(R.id.textViewlogout);
                TextView txtProfile = (TextView) dialog.findViewById(R.id.textViewProfile);

                logOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utility.logOut(MainActivity.this);
                    }
                });

                txtProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, ProfileDetails.class);
                        startActivity(intent);
                        // The dialog is dismissed once the profile screen is started, so it is
                        // gone when the user comes back.
                        dialog.dismiss();
                    }
                });

                TextView txtHelp = (TextView) dialog.findViewById(R.id.textView13);
                txtHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restarts MainActivity in a cleared new task, which rebuilds the
                        // dashboard from scratch and shows the farms tab.
                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });

                dialog.show();
            }

        });

        // Listener for switching fragments based on header tab
        myFrams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment is in tabScreens and nothing goes on the back
                // stack, so a fresh MyFarms is built and the previous tab's fragment is discarded.
                fragmentTransaction.replace(R.id.tabScreens, new MyFarms());
                fragmentTransaction.commit();
                myFrams.setBackgroundColor(Color.parseColor("#013564"));
                actions.setBackgroundColor(Color.parseColor("#0383ca"));
                invites.setBackgroundColor(Color.parseColor("#0383ca"));
                txtTitleToolbar.setText("Home - Farms");
            }
        });

        // Listener for switching fragments based on header tab
        actions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Same pattern as the farms tab, with a fresh Actions fragment and the highlight
                // moved to this tab.
                fragmentTransaction.replace(R.id.tabScreens, new Actions());
                fragmentTransaction.commit();
                actions.setBackgroundColor(Color.parseColor("#013564"));
                myFrams.setBackgroundColor(Color.parseColor("#0383ca"));
                invites.setBackgroundColor(Color.parseColor("#0383ca"));
                txtTitleToolbar.setText("Home - Actions");
            }
        });


        // Listener for switching fragments based on header tab
        invites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Same pattern again for Invites, whose tab takes the active color while the other
                // two revert.
                fragmentTransaction.replace(R.id.tabScreens, new Invites());
                fragmentTransaction.commit();
                invites.setBackgroundColor(Color.parseColor("#013564"));
                actions.setBackgroundColor(Color.parseColor("#0383ca"));
                myFrams.setBackgroundColor(Color.parseColor("#0383ca"));
                txtTitleToolbar.setText("Home - Invites");
            }
        });


    }
}
