/*
 * Step twelve of a multi-screen investigation: it shows one free-text comments box, fills it from
 * the shared DairySingleton, and saves it back as a JSON string under the key
 * "other_test_observation". onCreate calls initData, bindControls, checkProgressBarStatus and
 * onClickScreenTexts in that order. initData must come first because it looks up the views and the
 * singleton the other three use. The highest completed step, kept in AppSharedPref, colors the
 * step circles and decides which circles can be tapped. The three save paths (Save and Continue,
 * Save and Exit, dashboard) all pass step 12 and the JSON from getInvestigationStepTwelve to
 * utility.saveData.
 */
package com.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapters.DynamicAdapter;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.PriorityObj;
import com.app.fragments.HelpDialog;
import com.app.helpers.SharedPrefrence;
import com.app.utils.AppSharedPref;
import com.app.utils.Constants;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;
import org.json.JSONObject;

/**
 * Overrides initData and bindControls from AppActivity and calls each super version first, so the
 * base-class setup runs before this screen's own wiring.
 */
public class DHIInvestigationCompleted extends AppActivity
{
    private Toolbar toolbar;
    private TextView txtMyFarms,txtTitleToolbar,textViewSaveandExit;
    private ImageView imgDashboard,imageViewHelp;
    /**
     * Step indicator circles for screens 1 to 16. checkProgressBarStatus colors them and
     * onClickScreenTexts makes them jump to their screen through Utility.changeScreenListener.
     * Circle 12, this screen, gets no listener.
     */
    private TextView txtSaveAndContinue,txtScreen1,txtScreen2,txtScreen3,txtScreen4
            ,txtScreen5,txtScreen6,txtScreen7,txtScreen8,txtScreen9
            ,txtScreen10, txtScreen11,txtScreen12,txtScreen13,txtScreen14,txtScreen15,
            txtScreen16;
    /**
     * The only input on this screen; its text is the whole payload that getInvestigationStepTwelve
     * saves for step 12.
     */
    private EditText edtComments;
    private DataBaseHelper dataBaseHelper;
    /**
     * Writable database handle opened in initData; the helper that owns it is closed in onDestroy.
     */
    private SQLiteDatabase sb;
    private Utility utility;
    /**
     * Shared investigation state. completeInvestigation holds this step's JSON, and dairyDataType,
     * sync, status and owner decide whether the screen is read-only.
     */
    DairySingleton dairySingleton;
    DynamicGridView gridView;
    DynamicAdapter adapter;
    List<String> list_item = new ArrayList<>();
    List<PriorityObj> objList = new ArrayList<>();
    LinearLayout main_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhi_investigation_completed);

        // Reports a screen view to the application's analytics tracker, using the class's simple
        // name as the screen name.
        MyApp application = (MyApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(DHIInvestigationCompleted.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null when no action bar is set, so the title and
        // up-button setup is guarded.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        gridView = findViewById(R.id.gridview);

        imgDashboard = findViewById(R.id.imgDashboard);
        txtMyFarms = findViewById(R.id.txtMyFarms);

        txtSaveAndContinue = findViewById(R.id.txtSaveAndContinue);
        // Needs AppInstance.selectedFarm to be set before this activity starts, because its
        // farm_name is read with no null check.
        txtMyFarms.setText(Utility.getCurrentFarm(AppInstance.getAppInstance().selectedFarm.farm_name));

        // Order matters: bindControls uses imageViewHelp and textViewSaveandExit, and
        // checkProgressBarStatus and onClickScreenTexts use the circles. initData assigns all of
        // these.
        initData();
        bindControls();
        checkProgressBarStatus();
        onClickScreenTexts();

        txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Puts the current text into the singleton first, so the next screen and the
                // saveData call see the edited comments and not the loaded ones.
                dairySingleton.completeInvestigation=getInvestigationStepTwelve();
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                // The completed-screen counter only moves up. A stored 14 stays 14, while a stored
                // 11 (or the 0-like start) becomes 12, which unlocks circle 12 and lower on later
                // screens.
                if(sharedPref.getCompletedScreen() < 12){
                    sharedPref.setCompletedScreen(12);
                }
                // The next activity is started before saveData runs. This path passes an empty
                // destination string, while the Save and Exit and dashboard paths pass a
                // class-name string.
                Intent i  = new Intent(DHIInvestigationCompleted.this,DHIRecommendation1.class);
                startActivity(i);
                utility.saveData(DHIInvestigationCompleted.this, dairySingleton, 12,
                        dataBaseHelper,getInvestigationStepTwelve(),"");
            }
        });

        // SHOW_IMPLICIT with toggleSoftInput flips the keyboard's current state when the screen
        // opens. It does not force the keyboard to show.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Returns early when no view has focus, because hiding the keyboard needs the focused view's
     * window token.
     */
    public void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                focused.getWindowToken(), 0);
    }

    /**
     * Walks the view tree depth-first from the given root. Every view except an EditText gets a
     * touch listener that hides the keyboard, so tapping anywhere outside a text box closes it.
     * Containers are not EditTexts, so they get the listener too. The listener returns false, so
     * the touch still reaches the view's normal click handling. It replaces any OnTouchListener
     * already set on those views.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(DHIInvestigationCompleted.this);
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }


    /**
     * Turns circles 2 through N green with white text, where N is the stored completed screen and
     * only 13, 14, 15 or 16 take effect. For example, 15 colors circles 2 to 15. Any other value,
     * including 12 or lower, leaves the layout's default look, and circle 1 is never changed here.
     */
    private void checkProgressBarStatus() {
        int screenNo = new AppSharedPref(this).getCompletedScreen();
        if(screenNo == 13){
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
            txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen5.setTextColor(getResources().getColor(R.color.white));
            txtScreen6.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen6.setTextColor(getResources().getColor(R.color.white));
            txtScreen7.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen7.setTextColor(getResources().getColor(R.color.white));
            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));
            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));
            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));
            txtScreen11.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen11.setTextColor(getResources().getColor(R.color.white));
            txtScreen12.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen12.setTextColor(getResources().getColor(R.color.white));
            txtScreen13.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen13.setTextColor(getResources().getColor(R.color.white));
        }else if(screenNo == 14){
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
            txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen5.setTextColor(getResources().getColor(R.color.white));
            txtScreen6.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen6.setTextColor(getResources().getColor(R.color.white));
            txtScreen7.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen7.setTextColor(getResources().getColor(R.color.white));
            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));
            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));
            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));
            txtScreen11.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen11.setTextColor(getResources().getColor(R.color.white));
            txtScreen12.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen12.setTextColor(getResources().getColor(R.color.white));
            txtScreen13.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen13.setTextColor(getResources().getColor(R.color.white));
            txtScreen14.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen14.setTextColor(getResources().getColor(R.color.white));
        }else if(screenNo == 15){
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
            txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen5.setTextColor(getResources().getColor(R.color.white));
            txtScreen6.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen6.setTextColor(getResources().getColor(R.color.white));
            txtScreen7.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen7.setTextColor(getResources().getColor(R.color.white));
            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));
            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));
            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));
            txtScreen11.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen11.setTextColor(getResources().getColor(R.color.white));
            txtScreen12.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen12.setTextColor(getResources().getColor(R.color.white));
            txtScreen13.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen13.setTextColor(getResources().getColor(R.color.white));
            txtScreen14.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen14.setTextColor(getResources().getColor(R.color.white));
            txtScreen15.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen15.setTextColor(getResources().getColor(R.color.white));
        }else if(screenNo == 16){
            txtScreen2.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen2.setTextColor(getResources().getColor(R.color.white));
            txtScreen3.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen3.setTextColor(getResources().getColor(R.color.white));
            txtScreen4.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen4.setTextColor(getResources().getColor(R.color.white));
            txtScreen5.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen5.setTextColor(getResources().getColor(R.color.white));
            txtScreen6.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen6.setTextColor(getResources().getColor(R.color.white));
            txtScreen7.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen7.setTextColor(getResources().getColor(R.color.white));
            txtScreen8.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen8.setTextColor(getResources().getColor(R.color.white));
            txtScreen9.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen9.setTextColor(getResources().getColor(R.color.white));
            txtScreen10.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen10.setTextColor(getResources().getColor(R.color.white));
            txtScreen11.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen11.setTextColor(getResources().getColor(R.color.white));
            txtScreen12.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen12.setTextColor(getResources().getColor(R.color.white));
            txtScreen13.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen13.setTextColor(getResources().getColor(R.color.white));
            txtScreen14.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen14.setTextColor(getResources().getColor(R.color.white));
            txtScreen15.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen15.setTextColor(getResources().getColor(R.color.white));
            txtScreen16.setBackground(getResources().getDrawable(R.drawable.green_circle));
            txtScreen16.setTextColor(getResources().getColor(R.color.white));
        }
    }


    @Override
    public void initData() {
        // The base class setup runs before this screen looks up its own views and opens the
        // database.
        super.initData();

        imageViewHelp = findViewById(R.id.help);

        dataBaseHelper = new DataBaseHelper(this);
        sb = dataBaseHelper.getWritableDatabase();
        dairySingleton = DairySingleton.getInstance();

        textViewSaveandExit = findViewById(R.id.textViewSaveandExit);
        txtScreen1 = findViewById(R.id.textViewScreen1);

        main_lay = findViewById(R.id.main_lay);
        // Hooks the keyboard-hiding touch listeners onto the whole main layout. This must happen
        // after setContentView so that the tree exists.
        setupUI(main_lay);

        txtScreen2 = findViewById(R.id.textViewScreen2);
        txtScreen3 = findViewById(R.id.textViewScreen3);
        txtScreen4 = findViewById(R.id.textViewScreen4);
        txtScreen5 = findViewById(R.id.textViewScreen5);
        txtScreen6 = findViewById(R.id.textViewScreen6);
        txtScreen7 = findViewById(R.id.textViewScreen7);
        txtScreen8 = findViewById(R.id.textViewScreen8);
        txtScreen9 = findViewById(R.id.textViewScreen9);
        txtScreen10 = findViewById(R.id.textViewScreen10);
        txtScreen11 = findViewById(R.id.textViewScreen11);
        txtScreen12 = findViewById(R.id.textViewScreen12);
        txtScreen13 = findViewById(R.id.textViewScreen13);
        txtScreen14 = findViewById(R.id.textViewScreen14);
        txtScreen15 = findViewById(R.id.textViewScreen15);
        txtScreen16 = findViewById(R.id.textViewScreen16);

        edtComments=findViewById(R.id.edtComments);

        // Saved investigations ("OLD") load their data and may become read-only, while new ones
        // ("NEW") only load data. Any other type leaves the box empty and editable.
        if (dairySingleton.dairyDataType.equalsIgnoreCase("OLD")) {
            try {

                // Unlike the NEW branch, "{}" is not skipped here. putDataIntoFields then fails to
                // find the key, catches the error, and leaves the box empty.
                if(!dairySingleton.completeInvestigation.isEmpty()){
                    String data = dairySingleton.completeInvestigation;
                    putDataIntoFields(data);
                }
                // Read-only rules: with sync "0", status 2 locks the screen. With sync "1", status
                // 2 also locks it. Status 1 locks it only when an owner is set and differs,
                // ignoring case, from the logged-in email. For example, sync "1", status 1, owner
                // "a@x" and user "b@x" gives a locked screen.
                if(dairySingleton.sync.equalsIgnoreCase("0")){
                    if(dairySingleton.status == 2){
                        disableAlltheFields();
                    }
                }else if(dairySingleton.sync.equalsIgnoreCase("1")){
                    String userEmail = SharedPrefrence.getInstance(this).getString("email");
                    if(dairySingleton.status == 2)
                        disableAlltheFields();
                    else{
                        if(!dairySingleton.owner.isEmpty()){
                            if(!userEmail.equalsIgnoreCase(dairySingleton.owner.toString())){
                                if(dairySingleton.status == 1)
                                    disableAlltheFields();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (dairySingleton.dairyDataType.equalsIgnoreCase("NEW")){
            // Skips both an empty string and the literal "{}", since an empty object has no
            // "other_test_observation" key to read.
            if(!dairySingleton.completeInvestigation.isEmpty() && !dairySingleton.completeInvestigation.equalsIgnoreCase("{}")){
                String data = dairySingleton.completeInvestigation;
                putDataIntoFields(data);
            }
        }
    }

    /**
     * Only relabels the two buttons and disables the comments box. The buttons keep their
     * listeners, so they still call saveData with the loaded (unchanged) text.
     */
    private void disableAlltheFields() {
        try{
            textViewSaveandExit.setText("  Exit  ");
            txtSaveAndContinue.setText("  Proceed  ");
            edtComments.setEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * getString throws when the key is missing or the text is not valid JSON. Either way the error
     * is caught and printed, and the box keeps its current text.
     */
    private void putDataIntoFields(String data) {
        try{
            JSONObject jsonObject=new JSONObject(data);
            String comments=jsonObject.getString("other_test_observation");
            edtComments.setText(comments);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void bindControls() {
        super.bindControls();
        // Opens the help dialog with the COMPLETE help id, shown under the fragment tag
        // "recommendation2".
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                bundle.putString("HelpId", Constants.HelpId.COMPLETE);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });
        // utility is created here and not in initData, so any save listener depends on
        // bindControls having run first.
        utility = new Utility(this);
        TextView textViewCurrentDate = findViewById(R.id.txtDate);
        // Shows today's date as formatted by Utility.getCurrentDate.
        textViewCurrentDate.setText(Utility.getCurrentDate());

        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try
                {

                    // Saves step 12 with "OpenInvestigation.class" as the destination string.
                    // Unlike Save and Continue, this path does not raise the completed-screen
                    // counter and does not copy the text into dairySingleton.completeInvestigation
                    // first.
                    utility.saveData(DHIInvestigationCompleted.this,dairySingleton,12,dataBaseHelper,getInvestigationStepTwelve(),"OpenInvestigation.class");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Same save as Save and Exit but with "MainActivity.class" as the destination
                    // string. Exceptions from saveData are caught and printed here and on Save and
                    // Exit, but not on Save and Continue.
                    utility.saveData(DHIInvestigationCompleted.this,dairySingleton,12,dataBaseHelper,getInvestigationStepTwelve(),"MainActivity.class");

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a one-key JSON object from the comments box. For example, the text "cell count high"
     * gives {"other_test_observation":"cell count high"}. If building fails, the error is printed
     * and an empty string is returned. The method is called twice on Save and Continue, so both
     * calls read the box at nearly the same moment.
     */
    private String getInvestigationStepTwelve() {
        JSONObject jsonObject=new JSONObject();

        String invesatigationData="";
        try{
            jsonObject.put("other_test_observation",edtComments.getText().toString());
            invesatigationData=jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return invesatigationData;
    }

    /**
     * Each circle n navigates only when the stored completed screen is at least n, so a stored 12
     * makes circles 1 to 11 active and leaves 13 to 16 inert. Circle 11 has no such check and
     * always navigates. Circle 12 has no listener.
     */
    private void onClickScreenTexts() {
        txtScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is read fresh on every tap instead of once at setup, so steps
                // completed elsewhere are reflected without recreating this screen.
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 1){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,1);
                }
            }
        });
        txtScreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 2){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,2);
                }
            }
        });
        txtScreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 3){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,3);
                }
            }
        });
        txtScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 4){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,4);
                }
            }
        });
        txtScreen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 5){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,5);
                }
            }
        });
        txtScreen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 6){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,6);
                }
            }
        });
        txtScreen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 7){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,7);
                }
            }
        });
        txtScreen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 8){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,8);
                }
            }
        });
        txtScreen9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 9){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,9);
                }
            }
        });
        txtScreen10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 10){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,10);
                }
            }
        });
        txtScreen11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.changeScreenListener(DHIInvestigationCompleted.this,11);
            }
        });

        txtScreen13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 13){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,13);
                }
            }
        });

        txtScreen14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 14){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,14);
                }
            }
        });

        txtScreen15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 15){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,15);
                }
            }
        });

        txtScreen16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPref sharedPref = new AppSharedPref(DHIInvestigationCompleted.this);
                if(sharedPref.getCompletedScreen() >= 16){
                    Utility.changeScreenListener(DHIInvestigationCompleted.this,16);
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Closing the helper also releases the writable handle held in sb. The null check covers a
        // destroy before initData has run.
        if (dataBaseHelper != null)
        {
            dataBaseHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // super finishes this activity. The new intent then clears the whole task and starts
        // DHIBulkMilk11 as its only activity, so Back always lands there no matter how this screen
        // was reached.
        super.onBackPressed();
        Intent intent = new Intent(this,DHIBulkMilk11.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
