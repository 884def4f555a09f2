/*
 * Shows the farm held in AppInstance's selectedFarm in an editable form and sends the edited
 * values to the server through LoginManager.updateFarm. onCreate sets up the toolbar and screen
 * tracking, then initData looks up the views and fills them from selectedFarm, then bindControls
 * attaches adapters, restores the spinner selections and wires every listener. The search buttons
 * record a target block in selectedSearchPosition and isPrimarySelected before opening
 * SearchDialog, and the result callbacks read those fields to decide which contact fields to fill.
 * Saving first runs validatingRequired, which copies the form into string fields; the click
 * handler then copies those into an InputUpdateFarm, and the success or failure callback stops the
 * loader.
 */
package com.app.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.app.adapters.CustomSpinnerAdapterIam;
import com.app.adapters.UserInviteListAdapter;
import com.app.dataobject.AppInstance;
import com.app.dataobject.InputUpdateFarm;
import com.app.dataobject.OutputLogin;
import com.app.dataobject.SearchListResponse;
import com.app.dataobject.UserInviteData;
import com.app.dataobject.UserSearch;
import com.app.fragments.SearchDialog;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.services.GPSTracker;
import com.app.utils.AppListeners;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Acts as its own search-result receiver, server-response receiver and location listener.
 * LoginManager is built with this instance for both of its arguments, and the search dialog, the
 * request and location updates all report back into this activity.
 */
public class FarmUpdate extends AppActivity implements SearchDialog.SetUser, ServiceRedirection, LocationListener, AppListeners.OnResultCallBack {

    private EditText edtFarmName, edtSupplierNumber, edtTechnician, edtTechnicianCompany, etRepresentativeName, edtCRCompany;
    public Utility utilObj;

    private Toolbar toolbar;
    private TextView txtDone;
    private TextView getPrimaryUserDetail, getSecondaryUserDetail, getFieldOfficer;
    private TextView tvTechnicianSearch, txtRepresentativeSearch, txt_primaryUseMyDetails, txt_seconmdaryUseMyDetails;

    /**
     * Target block for the next search result: 1 primary, 2 secondary, 3 technician, 4 chemical
     * representative, 5 field officer. A search button sets it before the dialog opens, and
     * onResult reads it.
     */
    private int selectedSearchPosition;
    /**
     * Snapshot of the form text, written by validatingRequired. The save handler reads these
     * fields straight after that call, so they hold current values only at that moment.
     */
    private String address, cr_name, crCompany, postalCode, comEmail, comMobile, secName, secEmail, secMobile, technicianCompany,
            secRole, techEmail, techMob, prName, prEmail, prMobile, prRole, offEmail, offMob, fieldOff, farmName, coordinate,
            suppNo, fieldCompany, fieldTechnician, message, dairyFact;
    private EditText edtPrimaryName, edtPrimaryEmail,
            edtSecName, edtSecEmail, edtFarmAddress, edtPostalCode,
            edtTown, edtOfficeEmail, edtFieldOfficer, edtPrimaryRole, edtSecondaryRole,
            edtTechnicianMobile, edtTechnicianEmail, edtRepresentativeEmail, edtCompanyEmail, edtFieldCompany,
            edtCoordinates;
    private MaskedEditText edtPrimaryMobile, edtSecMobile, edtOfficerMobile, edtCompanyMobile;
    private LoginManager loginManager;
    private CustomSpinnerAdapterIam regionAdapter, subregionAdappter, dairyFactoryAdapter;
    /**
     * Every list starts with "Select" at index 0, which stands for no choice. The region listener
     * matches a region name to one of the sub-region arrays by case-insensitive comparison, and
     * the sub-region listener indexes the same array.
     */
    String[] regionNames = {"Select", "DairySA", "DairyNSW", "DairyTas", "GippsDairy", "MurrayDairy", "Sub_tropicalDairy", "WesternDairy", "WestVicDairy", "Other"},
            subRegionDairySA = {"Select", "Non Dairy Region(SA)", "Adelaide Hills(SA)", "South East(Mt Gambier)(SA)", "Mid North(SA)", "South East(Mt Gambier(SA)", "River & Lakes(SA)", "Fleurieu Peninsula(SA)"},
            DairyNSW = {"Select", "Southern Riverina(NSW)", "Far South Coast(NSW)", "Hunter(NSW)", "Nepean Hawkesbury and Central Tablelands(NSW)", "Far North & Mid North Coasts NSW(NSW)",
                    "Dungog Gloucester(NSW)", "Non Dairy Region(NSW)", "Riverina(NSW)", "Mid-Coast(NSW)", "South Coast and Highlands(NSW)"},
            DairyTas = {"Select", "Non Dairy Region(TAS)", "North East(TAS)", "Central(TAS)", "South(TAS)", "North west(TAS)"},
            GippsDairy = {"Select", "East Gippsland(VIC)", "South Gippsland(VIC)", "Non Dairy Region(VIC)", "Macallister Irrigation District (Maffra)(VIC)", "West Gippsland(VIC)"},
            MurrayDairy = {"Select", "North-eastern Victoria(VIC)", "Southern Riverina(VIC)", "Northern Irrigation Region(Northern Victoria)(VIC)", "Non Dairy Region(VIC)", "Upper Murray(NSW)"},
            SubtropicalDairy = {"Select", "Far North & Mid North Coasts NSW(NSW)", "Darling Downs(QLD)", "Atherton Tablelands(Rockhampton)(QLD)", "Central (Rockhampton)(QLD)", "South East(QLD)", "Wide Bay Burnett(QLD)", "Non Dairy Region(QLD)"},
            WesternDairy = {"Select", "Harvey Irigation Area(WA)", "South Coast(WA)", "Non Dairy Region(WA)", "Vasse(South West)(WA)"},
            WestVicDairy = {"Select", "Ballarat(VIC)", "Warrnambool(VIC)", "Non Dairy Region(VIC)", "Heytsbury(VIC)", "Terang(VIC)", "Colac(VIC)", "Non Dairy Region(QLD)"},
            Other = {"Select", "New Zealand", "Non Dairy Region"},
            defaultSelect = {"Select"};

    /**
     * Start as "select" and are replaced by the spinner listeners when a selection is reported;
     * the save handler sends whatever they hold.
     */
    private String region = "select", subRegion = "select";
    private Spinner spnrRegion, spnrSubRegion, spnrDairy, spnrIam;
    private int selectedPositionSpinner = -1;
    private ImageView imageViewDashboard, imageViewLogout;
    private ListView listUserInvites;
    private UserInviteListAdapter userInviteListAdapter;
    private ArrayList<UserInviteData> userInviteList;
    /**
     * True only after the primary search button is pressed. Every other search button clears it,
     * so onUserSelection writes into the secondary block for searches 2 to 5.
     */
    private boolean isPrimarySelected = true;
    private TextView txtMyFarms, txtNext;
    /**
     * onLocationChanged writes coordinates only while this is true and clears it after one write,
     * so each time it is set, at most one fix reaches the form.
     */
    private boolean isLatLongRequired = false;
    /**
     * onPause removes this activity from location updates only when this field is set and a
     * location permission is held.
     */
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_farm);
        MyApp application = (MyApp) getApplication();
        // Sends one screen-view hit named after this class each time the activity is created.
        Tracker t = application.getDefaultTracker();
        t.setScreenName(FarmUpdate.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // setDisplayHomeAsUpEnabled shows the up arrow in place of the title. The null check skips
        // all three calls when no action bar is available.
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
        loginManager = new LoginManager(this, this);
        utilObj = new Utility(this);
        txtDone = (TextView) findViewById(R.id.textViewSave);
        getPrimaryUserDetail = (TextView) findViewById(R.id.getPrimaryUserDetail);
        getSecondaryUserDetail = (TextView) findViewById(R.id.getSecondaryUserDetail);
        txt_primaryUseMyDetails = (TextView) findViewById(R.id.txt_primaryUseMyDetail);
        txt_seconmdaryUseMyDetails = (TextView) findViewById(R.id.txt_secondaryUseMyDetail);
        edtPrimaryName = (EditText) findViewById(R.id.edtPrimaryName);
        edtPrimaryEmail = (EditText) findViewById(R.id.edtPrimaryEmail);
        edtPrimaryMobile = (MaskedEditText) findViewById(R.id.edtPrimaryMobile);
        edtSecName = (EditText) findViewById(R.id.edtSecName);
        edtSecEmail = (EditText) findViewById(R.id.edtSecEmail);
        edtSecMobile = (MaskedEditText) findViewById(R.id.edtSecMobile);
        edtFarmName = (EditText) findViewById(R.id.edtFarmName);
        edtSecondaryRole = (EditText) findViewById(R.id.edtSecondaryRole);
        edtPrimaryRole = (EditText) findViewById(R.id.edtPrimaryRole);
        edtFarmAddress = (EditText) findViewById(R.id.edtFarmAddress);
        edtPostalCode = (EditText) findViewById(R.id.edtPostalCode);
        edtTown = (EditText) findViewById(R.id.edtTown);
        edtSupplierNumber = (EditText) findViewById(R.id.edtSupplierNumber);
        edtFieldOfficer = (EditText) findViewById(R.id.edtFieldOfficer);
        edtOfficerMobile = (MaskedEditText) findViewById(R.id.edtOfficerMobile);
        edtOfficeEmail = (EditText) findViewById(R.id.edtOfficeEmail);
        edtFieldCompany = (EditText) findViewById(R.id.edtFieldCompany);
        edtCompanyMobile = (MaskedEditText) findViewById(R.id.edtCompanyMobile);
        edtCompanyEmail = (EditText) findViewById(R.id.edtFieldCompanyEmail);
        edtCoordinates = (EditText) findViewById(R.id.edtCoordinates);

        // The coordinates field cannot be typed into. Its text changes only through showGPS or
        // onLocationChanged, and validatingRequired reads it when the form is saved.
        edtCoordinates.setClickable(false);
        edtCoordinates.setEnabled(false);

        edtTechnician = (EditText) findViewById(R.id.edtTechnician);
        edtTechnicianMobile = (MaskedEditText) findViewById(R.id.edtTechnicianMobile);
        edtTechnicianEmail = (EditText) findViewById(R.id.edtTechnicianEmail);
        edtTechnicianCompany = (EditText) findViewById(R.id.edtTechnicianCompany);
        tvTechnicianSearch = (TextView) findViewById(R.id.tvTechnicianSearch);
        txtRepresentativeSearch = (TextView) findViewById(R.id.txtRepresentativeSearch);
        getFieldOfficer = (TextView) findViewById(R.id.getFieldOfficer);
        etRepresentativeName = (EditText) findViewById(R.id.etRepresentativeName);
        edtRepresentativeEmail = (EditText) findViewById(R.id.edtRepresentativeEmail);
        edtCRCompany = (EditText) findViewById(R.id.edtCRCompany);
        spnrRegion = (Spinner) findViewById(R.id.spnrRegion);
        spnrSubRegion = (Spinner) findViewById(R.id.spnrSubRegion);
        txtGetCoordinates = (TextView) findViewById(R.id.txtGetCoordinates);

        // The sub-region spinner starts with only "Select". The region listener swaps in a full
        // list once the region selection is reported.
        regionAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), regionNames);
        subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), defaultSelect);

        imageViewDashboard = (ImageView) findViewById(R.id.dashboard);
        imageViewLogout = (ImageView) findViewById(R.id.logout);
        spnrDairy = (Spinner) findViewById(R.id.spnrDairy);
        // dairyFactory is declared further down, but field initializers run when the object is
        // constructed, so the array is filled before onCreate reaches this line.
        dairyFactoryAdapter = new CustomSpinnerAdapterIam(getApplicationContext(), dairyFactory);
    /*Farm Details*/
        edtFarmName.setText(AppInstance.getAppInstance().selectedFarm.farm_name);
    //Primary Contact Details
        edtPrimaryName.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.first_name + "  " + AppInstance.getAppInstance().selectedFarm.primary_contact.last_name);
        // The primary name joins first and last name with a space. The other contacts' names go
        // through fullName, so a missing part shows as empty rather than as the text "null".
        edtPrimaryRole.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.role);
        edtPrimaryMobile.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.mobile);
        edtPrimaryEmail.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.email);
    //Secondary Contact Details
        edtSecName.setText(fullName(AppInstance.getAppInstance().selectedFarm.secondary_contact.first_name, AppInstance.getAppInstance().selectedFarm.secondary_contact.last_name));
        edtSecondaryRole.setText(AppInstance.getAppInstance().selectedFarm.secondary_contact.role);
        edtSecMobile.setText(AppInstance.getAppInstance().selectedFarm.secondary_contact.mobile);
        edtSecEmail.setText(AppInstance.getAppInstance().selectedFarm.secondary_contact.email);
    //FarmAddress

        edtFarmAddress.setText(AppInstance.getAppInstance().selectedFarm.farm_address);
        edtTown.setText(AppInstance.getAppInstance().selectedFarm.farm_town);
        edtPostalCode.setText(AppInstance.getAppInstance().selectedFarm.farm_post_code);
        edtCoordinates.setText(AppInstance.getAppInstance().selectedFarm.farm_gps_cordinates);
        edtSupplierNumber.setText(AppInstance.getAppInstance().selectedFarm.supplier_no);
    //Field Officer
        edtFieldOfficer.setText(fullName(AppInstance.getAppInstance().selectedFarm.field_officer.first_name, AppInstance.getAppInstance().selectedFarm.field_officer.last_name));
        edtOfficerMobile.setText(AppInstance.getAppInstance().selectedFarm.field_officer.mobile);
        edtOfficeEmail.setText(AppInstance.getAppInstance().selectedFarm.field_officer.email);
        edtFieldCompany.setText(AppInstance.getAppInstance().selectedFarm.field_officer.company);

    //Machine Technician Information
        edtTechnician.setText(fullName(AppInstance.getAppInstance().selectedFarm.machine_technician.first_name, AppInstance.getAppInstance().selectedFarm.machine_technician.last_name));
        edtTechnicianMobile.setText(AppInstance.getAppInstance().selectedFarm.machine_technician.mobile);
        edtTechnicianEmail.setText(AppInstance.getAppInstance().selectedFarm.machine_technician.email);
        edtTechnicianCompany.setText(AppInstance.getAppInstance().selectedFarm.machine_technician.company);
    //Chemical Representative
        etRepresentativeName.setText(fullName(AppInstance.getAppInstance().selectedFarm.chemical_representative.first_name, AppInstance.getAppInstance().selectedFarm.chemical_representative.last_name));
        edtCompanyMobile.setText(AppInstance.getAppInstance().selectedFarm.chemical_representative.mobile);
        edtRepresentativeEmail.setText(AppInstance.getAppInstance().selectedFarm.chemical_representative.email);
        edtCRCompany.setText(AppInstance.getAppInstance().selectedFarm.chemical_representative.company);

    }

    @Override
    public void bindControls() {
        super.bindControls();

        spnrRegion.setAdapter(regionAdapter);
        spnrSubRegion.setAdapter(subregionAdappter);
        spnrDairy.setAdapter(dairyFactoryAdapter);

        // Looks up the stored region in regionNames, ignoring case. For example, "dairytas"
        // matches index 3. An unknown name leaves index 0 ("Select"). region must be non-null
        // because isEmpty is called on it directly, unlike dairy_factory below, which is
        // null-checked.
        int regionIndex = 0;
        if (!AppInstance.getAppInstance().selectedFarm.region.isEmpty()) {
            for (int i = 0; i < regionNames.length; i++) {
                if (regionNames[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.region)) {
                    regionIndex = i;
                    break;
                }
            }
        }
        // Only picks the index. The region listener attached below builds the sub-region list and
        // restores the stored sub-region when the spinner reports this selection.
        spnrRegion.setSelection(regionIndex);

        // Same lookup as for the region, against dairyFactory. A missing or unlisted factory
        // leaves index 0, "Select".
        int dairyFactoryIndex = 0;
        if (AppInstance.getAppInstance().selectedFarm.dairy_factory != null) {
            for (int i = 0; i < dairyFactory.length; i++) {
                if (dairyFactory[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.dairy_factory)) {
                    dairyFactoryIndex = i;
                    break;
                }
            }
        }
        spnrDairy.setSelection(dairyFactoryIndex);

        // Copies the logged-in user from AppInstance's outputLogin into the primary block. The
        // user's i_am value becomes the role, and the name is first and last name joined by one
        // space.
        txt_primaryUseMyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OutputLogin login = AppInstance.getAppInstance().outputLogin;
                edtPrimaryName.setText(login.data.first_name + " " + login.data.last_name);
                edtPrimaryRole.setText(login.data.i_am);
                edtPrimaryMobile.setText(login.data.mobile);
                edtPrimaryEmail.setText(login.data.email);
            }
        });

        // Same as the primary handler, but fills the secondary block.
        txt_seconmdaryUseMyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OutputLogin login = AppInstance.getAppInstance().outputLogin;
                edtSecName.setText(login.data.first_name + " " + login.data.last_name);
                edtSecondaryRole.setText(login.data.i_am);
                edtSecMobile.setText(login.data.mobile);
                edtSecEmail.setText(login.data.email);
            }
        });

        // Checks only the fine-location permission before reading a fix, but requests both fine
        // and coarse. Request code 123 is the value onRequestPermissionsResult matches.
        txtGetCoordinates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getting gps coordinates
                if (ActivityCompat.checkSelfPermission(FarmUpdate.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    showGPS();
                } else {
                    ActivityCompat.requestPermissions(FarmUpdate.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
                }
            }
        });


        // Stores the factory name at the chosen index. Index 0 stores "Select", and the save
        // handler sends that text as the factory.
        spnrDairy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("region", dairyFactory[i]);

                dairy = dairyFactory[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnrRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("region", regionNames[i]);

                // Each region swaps in a new adapter for its sub-region list and selects the stored
                // sub-region in it. The sub-region spinner then reports that selection against the
                // new list.
                region = regionNames[i];
                if (region.equalsIgnoreCase("DairySA")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), subRegionDairySA);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    selectStoredSubRegion(subRegionDairySA);
                } else if (region.equalsIgnoreCase("DairyNSW")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), DairyNSW);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    selectStoredSubRegion(DairyNSW);
                } else if (region.equalsIgnoreCase("DairyTas")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), DairyTas);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    selectStoredSubRegion(DairyTas);
                } else if (region.equalsIgnoreCase("GippsDairy")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), GippsDairy);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    selectStoredSubRegion(GippsDairy);
                } else if (region.equalsIgnoreCase("MurrayDairy")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), MurrayDairy);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    selectStoredSubRegion(MurrayDairy);
                } else if (region.equalsIgnoreCase("Sub_tropicalDairy")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), SubtropicalDairy);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    selectStoredSubRegion(SubtropicalDairy);
                } else if (region.equalsIgnoreCase("WesternDairy")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), WesternDairy);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    selectStoredSubRegion(WesternDairy);
                } else if (region.equalsIgnoreCase("WestVicDairy")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), WestVicDairy);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    selectStoredSubRegion(WestVicDairy);
                } else if (region.equalsIgnoreCase("Other")) {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), Other);
                    spnrSubRegion.setAdapter(subregionAdappter);
                    selectStoredSubRegion(Other);
                } else {
                    subregionAdappter = new CustomSpinnerAdapterIam(getApplicationContext(), defaultSelect);
                    spnrSubRegion.setAdapter(subregionAdappter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Picks the same array the region listener installed, using the same region name, so index
        // i refers to the entry the user sees. The region and sub-region branches must pair the
        // same names with the same arrays.
        spnrSubRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                if (region.equalsIgnoreCase("DairySA")) {
                    subRegion = subRegionDairySA[i];
                } else if (region.equalsIgnoreCase("DairyNSW")) {
                    subRegion = DairyNSW[i];
                } else if (region.equalsIgnoreCase("DairyTas")) {
                    subRegion = DairyTas[i];
                } else if (region.equalsIgnoreCase("GippsDairy")) {
                    subRegion = GippsDairy[i];
                } else if (region.equalsIgnoreCase("MurrayDairy")) {
                    subRegion = MurrayDairy[i];
                } else if (region.equalsIgnoreCase("Sub_tropicalDairy")) {
                    subRegion = SubtropicalDairy[i];
                } else if (region.equalsIgnoreCase("WesternDairy")) {
                    subRegion = WesternDairy[i];
                } else if (region.equalsIgnoreCase("WestVicDairy")) {
                    subRegion = WestVicDairy[i];
                } else if (region.equalsIgnoreCase("Other")) {
                    subRegion = Other[i];
                } else {
                    subRegion = subRegionDairySA[i];
                }
                Log.e("subregion", subRegion);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each search button records the block to fill (1 to 5) and whether it is the primary
        // block, then opens the same dialog. The result callbacks read these two fields when a
        // user is picked.
        getPrimaryUserDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSearchPosition = 1;
                isPrimarySelected = true;
                searchFragment();
            }
        });
        getSecondaryUserDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSearchPosition = 2;
                isPrimarySelected = false;
                searchFragment();
            }
        });
        tvTechnicianSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSearchPosition = 3;
                isPrimarySelected = false;
                searchFragment();
            }
        });
        txtRepresentativeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSearchPosition = 4;
                isPrimarySelected = false;
                searchFragment();
            }
        });
        getFieldOfficer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSearchPosition = 5;
                isPrimarySelected = false;
                searchFragment();
            }
        });
        txtDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable(FarmUpdate.this)) {
                    Utility.showAlertDialog(FarmUpdate.this, R.string.network_service_message_title, R.string.network_service_message,
                            R.string.Ok, 0, new DialogActionCallback() {
                                @Override
                                public void doOnPositive() {
                                }

                                @Override
                                public void doOnNegative() {
                                }
                            });
                } else if (validatingRequired()) {
                    // The loader stays up until onSuccessRedirection or onFailureRedirection stops
                    // it.
                    utilObj.startLoader(FarmUpdate.this, R.drawable.image_for_rotation);
                    InputUpdateFarm myFarms = new InputUpdateFarm();
                    myFarms.name = farmName;
                    myFarms.primary_name = prName;
                    myFarms.primary_role = prRole;
                    myFarms.primary_mobile = prMobile;
                    myFarms.primary_email = prEmail;
                    myFarms.secondary_name = secName;
                    myFarms.secondary_role = secRole;
                    myFarms.secondary_mobile = secMobile;
                    myFarms.secondary_email = secEmail;
                    myFarms.farm_address = address;
                    // Town is read from the view directly, not from a snapshot field;
                    // validatingRequired has already checked that it is not empty.
                    myFarms.farm_town = edtTown.getText().toString();
                    myFarms.postcode = postalCode;
                    myFarms.gps_coordinates = coordinate;
                    myFarms.dairy_factory = dairy;
                    myFarms.supplier_no = suppNo;
                    myFarms.field_officer = fieldOff;
                    myFarms.fo_mobile = offMob;
                    myFarms.fo_email = offEmail;
                    myFarms.machine_technician = fieldTechnician;
                    myFarms.mt_mobile = techMob;
                    myFarms.mt_email = techEmail;
                    myFarms.chemical_representative = cr_name;
                    myFarms.cr_mobile = comMobile;
                    myFarms.cr_email = comEmail;
                    myFarms.region = region;
                    myFarms.sub_region = subRegion;
                    myFarms.fo_company = fieldCompany;
                    myFarms.mt_company = technicianCompany;
                    myFarms.cr_company = crCompany;
                    // user_id comes from shared preferences under the key "user_id". farm_id comes
                    // from selectedFarm, so the update targets the farm this screen opened with.
                    myFarms.user_id = SharedPrefrence.getInstance(FarmUpdate.this).getString("user_id");
                    myFarms.farm_id = AppInstance.getAppInstance().selectedFarm.farm_id;
                    // The server's answer comes back through the ServiceRedirection callbacks on
                    // this activity.
                    loginManager.updateFarm(myFarms);
                }
            }
        });
        // Opens MainActivity and finishes this screen; any unsaved edits are dropped.
        imageViewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FarmUpdate.this, MainActivity.class);
                startActivity(i);
                finish();

            }
        });
        // Opens the login screen and finishes this one, dropping any unsaved edits.
        imageViewLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inToLogin = new Intent(FarmUpdate.this, Login.class);
                startActivity(inToLogin);
                finish();

            }
        });
    }

    /**
     * Declared here but assigned in initData, before bindControls attaches its click listener.
     */
    private TextView txtGetCoordinates;

    /**
     * Reads one fix from a new GPSTracker and writes "latitude,longitude" at full double
     * precision. For example, -37.8136 and 144.9631 give "-37.8136,144.9631". When no location can
     * be had, it shows the tracker's settings alert and leaves the field unchanged.
     */
    private void showGPS() {
        double latitude, longitude;

        GPSTracker gps = new GPSTracker(this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

            edtCoordinates.setText(String.valueOf(latitude) + "," + String.valueOf(longitude));
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
    }

    /**
     * Selects the stored sub-region in the list the region listener just installed, ignoring
     * case. If no entry matches, the spinner stays on index 0 ("Select").
     */
    private void selectStoredSubRegion(String[] subRegions) {
        int subRegionIndex = 0;
        for (int i = 0; i < subRegions.length; i++) {
            // A null stored sub-region matches no entry, because String.equalsIgnoreCase returns
            // false for null, so index 0 is selected.
            if (subRegions[i].equalsIgnoreCase(AppInstance.getAppInstance().selectedFarm.sub_region)) {
                subRegionIndex = i;
                break;
            }
        }
        spnrSubRegion.setSelection(subRegionIndex);
    }

    /**
     * Replaces a null part with an empty string and trims the result. For example, first "A" and
     * last null give "A " and then "A"; two nulls give "".
     */
    private String fullName(String first, String last) {
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    @Override
    public void onUserSelection(UserSearch userSearch) {
        if (isPrimarySelected) {
            edtPrimaryName.setText(userSearch.getUserName());
            edtPrimaryEmail.setText(userSearch.getEmail());
            edtPrimaryMobile.setText(userSearch.getMobile());

        } else {
            edtSecName.setText(userSearch.getUserName());
            edtSecEmail.setText(userSearch.getEmail());
            edtSecMobile.setText(userSearch.getMobile());
        }
    }

    @Override
    public void onSuccessRedirection(int statusCode) {
        Toast.makeText(FarmUpdate.this, "Successfully Updated", Toast.LENGTH_SHORT).show();
        utilObj.stopLoader();
        finish();
    }

    @Override
    public void onFailureRedirection(String msg) {
        utilObj.stopLoader();
        Toast.makeText(FarmUpdate.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies every field into the snapshot fields, then checks the required fields in a fixed
     * order and stops at the first failure, setting an error on that field only. It returns true
     * when no check set a message. The secondary, supplier, officer, technician and representative
     * fields are copied but not checked.
     */
    private boolean validatingRequired() {

        message = "";

        farmName = edtFarmName.getText().toString();
        prName = edtPrimaryName.getText().toString();
        prEmail = edtPrimaryEmail.getText().toString();
        prRole = edtPrimaryRole.getText().toString();
        prMobile = edtPrimaryMobile.getText().toString();

        secName = edtSecName.getText().toString();
        secEmail = edtSecEmail.getText().toString();
        secRole = edtSecondaryRole.getText().toString();
        secMobile = edtSecMobile.getText().toString();

        address = edtFarmAddress.getText().toString();

        postalCode = edtPostalCode.getText().toString();
        coordinate = edtCoordinates.getText().toString();
        // An empty coordinates field is replaced by a fixed literal, so the request never carries
        // an empty GPS value.
        if (coordinate == null || coordinate.isEmpty())
            coordinate = "9999.00,99999.88";

        suppNo = edtSupplierNumber.getText().toString();

        fieldOff = edtFieldOfficer.getText().toString();
        offMob = edtOfficerMobile.getText().toString();
        offEmail = edtOfficeEmail.getText().toString();
        fieldCompany = edtFieldCompany.getText().toString();

        fieldTechnician = edtTechnician.getText().toString();
        techMob = edtTechnicianMobile.getText().toString();
        techEmail = edtTechnicianEmail.getText().toString();
        technicianCompany = edtTechnicianCompany.getText().toString();

        cr_name = etRepresentativeName.getText().toString();
        comMobile = edtCompanyMobile.getText().toString();
        comEmail = edtRepresentativeEmail.getText().toString();
        crCompany = edtCRCompany.getText().toString();

        // The order of checks decides which single field shows an error. For example, with the
        // farm name filled and the primary name empty, only the primary name field gets the error,
        // even if the town, address and postcode are also empty.
        if (farmName.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtFarmName.setError(message);
        } else if (prName.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtPrimaryName.setError(message);
        } else if (prEmail.isEmpty()) {
            message = getResources().getString(R.string.EmailErrorMessage);
            edtPrimaryEmail.setError(message);
        } else if (!utilObj.checkEmail(prEmail)) {
            message = getResources().getString(R.string.invalid_email);
            edtPrimaryEmail.setError(message);
        } else if (prRole.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtPrimaryRole.setError(message);
        } else if (prMobile.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtPrimaryMobile.setError(message);
        } else if (edtTown.getText().toString().isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtTown.setError(message);

        } else if (address.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtFarmAddress.setError(message);

        } else if (postalCode.isEmpty()) {
            message = getResources().getString(R.string.MandatoryErrorMessage);
            edtPostalCode.setError(message);
        }


        // message stays empty only when none of the branches above matched.
        if (message.equalsIgnoreCase("") || message == null)
            return true;
        else return false;

    }

    @Override
    public void onLocationChanged(Location location) {
        if (isLatLongRequired) {
            DecimalFormat df = new DecimalFormat("#.00000");
            edtCoordinates.setText(String.valueOf(df.format(location.getLatitude())) + "," + String.valueOf(df.format(location.getLongitude())));
            isLatLongRequired = false;
        }
    }

    /**
     * This callback and the two below are required by LocationListener and do nothing.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 123) {
            if (ActivityCompat.checkSelfPermission(FarmUpdate.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                showGPS();
            } else {
                Toast.makeText(getApplicationContext(), "PLease provide location", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates a new dialog on each press and shows it with an empty tag. The picked user comes
     * back through onUserSelection or onResult.
     */
    private void searchFragment() {
        SearchDialog dialog = new SearchDialog();
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Index 0, "Select", is the unselected entry. bindControls falls back to it when the stored
     * factory is missing or not in the list.
     */
    String[] dairyFactory = {"Select", "A2 Dairy Products Australia Pty Ltd", "ACM Australian Consolidated Milk Pty Ltd",
            "Ashgrove Cheese Pty Ltd", "Aussie Farmers Direct", "Barambah Organics", "Bega Cheese Limited",
            "Betta Milk Co-operative Society Ltd", "Brownes Food Operations Pty Ltd", "Burra Foods Australia",
            "Camperdown Dairy Company", "Coach House Dairy", "Country Valley", "Dairy Farmers", "Fleurieu Milk Company",
            "Fonterra Australia Pty ltd", "Gippsland Jersey", "Harvey Fresh Dairies",
            "Hindmarsh Valley Dairy", "Hoogwegt Australia Pty Ltd", "Ivyhome Organic Dairy", "Jonesys Dairy Fresh",
            "Knispel Bros Pty Ltd", "Kyvalley Dairy Group Pty Ltd", "Lion Dairy & Drinks", "Longwarry Food Park", "Maleny Dairies"};
    /**
     * Holds "select" until the dairy spinner reports a selection; bindControls' setSelection leads
     * to that report.
     */
    private String dairy = "select";

    @Override
    public void onResult(SearchListResponse.SearchUserDetail userDetail) {
        Log.e("SearchUserName", userDetail.getFirstName());
        Log.e("SearchUserEmail", userDetail.getEmail());
        if (selectedSearchPosition == 1) {
            edtPrimaryName.setText(userDetail.getFirstName() + " " + userDetail.getLastName());
            edtPrimaryRole.setText(userDetail.getPosition());
            edtPrimaryMobile.setText(userDetail.getMobile());
            edtPrimaryEmail.setText(userDetail.getEmail());

        } else if (selectedSearchPosition == 2) {
            edtSecName.setText(userDetail.getFirstName() + " " + userDetail.getLastName());
            edtSecondaryRole.setText(userDetail.getPosition());
            edtSecMobile.setText(userDetail.getMobile());
            edtSecEmail.setText(userDetail.getEmail());

        } else if (selectedSearchPosition == 3) {
            edtTechnician.setText(userDetail.getFirstName() + " " + userDetail.getLastName());
            edtTechnicianMobile.setText(userDetail.getMobile());
            edtTechnicianEmail.setText(userDetail.getEmail());

        } else if (selectedSearchPosition == 4) {
            etRepresentativeName.setText(userDetail.getFirstName() + " " + userDetail.getLastName());
            edtCompanyMobile.setText(userDetail.getMobile());
            edtRepresentativeEmail.setText(userDetail.getEmail());

        } else if (selectedSearchPosition == 5) {
            edtFieldOfficer.setText(userDetail.getFirstName() + " " + userDetail.getLastName());
            edtOfficerMobile.setText(userDetail.getMobile());
            edtOfficeEmail.setText(userDetail.getEmail());

        }
    }
}
