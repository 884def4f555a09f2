/*
 * Shows a spinner of user roles and lets the user go on to account details only after picking a
 * real role. The roles array feeds both the spinner adapter and the selection listener, and the
 * listener copies the chosen entry into iAm. The Next handler reads iAm: the placeholder "Select"
 * opens a prompt dialog, and any other role starts LoginDetails with the role text. Exit finishes
 * the screen, and help opens a HelpDialog keyed to this screen.
 */
package com.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.adapters.UserInviteListAdapter;
import com.app.dataobject.UserInviteData;
import com.app.fragments.HelpDialog;
import com.app.utils.Constants;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;

public class Iam extends AppActivity {
    private Toolbar toolbar;
    private Spinner spnrIam;
    CustomSpinnerAdapterIam customAdapter;
    private TextView txtNext;
    private TextView textViewExit;
    private ImageView help;
    private ListView listUserInvites;
    private TextView txtMyFarms;
    private UserInviteListAdapter userInviteListAdapter;
    private ArrayList<UserInviteData> userInviteList;

    /**
     * The spinner adapter is built from this same array, so a spinner position indexes straight
     * into it; index 0 is the placeholder that the Next check rejects.
     */
    String[] roles = {
            "Select",
            "Dairy farm chemical company representative",
            "Dairy processor representative/field officer",
            "Milking machine company representative",
            "Independent service provider",
            "Dairy farm representative"


    };

    /**
     * Starts at the placeholder, so pressing Next before any selection callback arrives shows the
     * "please select" dialog instead of navigating.
     */
    private String iAm=roles[0];
    private int selectedPosition = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records an analytics screen view on each creation, then binds views in initData before
        // bindControls attaches listeners to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_am);
        Tracker t = ((MyApp) getApplication()).getDefaultTracker();
        t.setScreenName(Iam.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initData();
        bindControls();
    }

    @Override
    public void initData() {
        super.initData();
        textViewExit = (TextView) findViewById(R.id.textViewExitiam);
        help = (ImageView) findViewById(R.id.help);
        spnrIam = (Spinner) findViewById(R.id.spnrIam);
        txtNext = (TextView) findViewById(R.id.txtNext);
        // The adapter gets the roles array itself, so the spinner shows exactly these entries in
        // this order.
        customAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), roles);
    }

    @Override
    public void bindControls() {
        super.bindControls();
        textViewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog help = new HelpDialog();
                Bundle bundle = new Bundle();
                // The help dialog learns which topic to show only through the "HelpId" argument
                // set here.
                bundle.putString("HelpId", Constants.HelpId.I_AM_A);
                help.setArguments(bundle);
                help.show(getSupportFragmentManager(), "recommendation2");
            }
        });
         spnrIam.setAdapter(customAdapter);

        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The test compares against the literal "Select", not roles[0], so renaming the
                // placeholder entry means changing this string as well.
                if(iAm.equalsIgnoreCase("Select")){
                    // A new dialog is built on each press, reusing the select_equpment layout with
                    // its heading text replaced.
                    final Dialog ed = new Dialog(Iam.this);
                    ed.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    ed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ed.setContentView(R.layout.select_equpment);
                    TextView heading_L = (TextView) ed.findViewById(R.id.txt_please_enter);
                    heading_L.setText("Please select any value ");

                    TextView done = (TextView) ed.findViewById(R.id.textView13);

                    done.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ed.dismiss();
                        }
                    });
                    ed.show();
                }else {
                    Intent intent = new Intent(Iam.this, LoginDetails.class);
                    // LoginDetails receives the role's display text, not its index, under the
                    // "selected_i_am" key.
                    intent.putExtra("selected_i_am", iAm);
                    startActivity(intent);
                }

            }
        });
       spnrIam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
              // i is the spinner position, so selecting position 2 sets iAm to "Dairy processor
              // representative/field officer".
              iAm =roles[i];
               Log.e("i_am",iAm);
           }

           @Override
           public void onNothingSelected(AdapterView<?> adapterView) {

           }
       });

    }

}
