/*
 * Runs one activity over two data-bound layouts, an entry form and a read-out review, swapping
 * them with DataBindingUtil.setContentView rather than starting new screens. initData parses the
 * record once into a JSONObject; collectEntry copies the form into it, fillEntry and fillReview
 * read from it, and saveRecord serialises it to the cooling table and to
 * DairySingleton.coolingdata, which CoolingActions reads next. Once a page is shown, exactly one
 * of entryBinding and reviewBinding is non-null, and bindControls and recalculate choose their
 * work by that, so each show method clears the other binding before binding controls. Readings are
 * stored as triplets reading1 to reading3, and the entry form recomputes differences and their
 * averages as each reading changes.
 */
package com.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.CoolingData;
import com.app.fragments.HelpDialog;
import com.app.helpers.DecimalDigitsInputFilter;
import com.app.helpers.SharedPrefrence;
import com.app.utils.Constants;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;
import com.zentelin.dairyapp.databinding.DhiCoolingSystem2Binding;
import com.zentelin.dairyapp.databinding.DhiCoolingSystemBinding;
import com.zentelin.dairyapp.databinding.ItemCoolTowerBinding;
import com.zentelin.dairyapp.databinding.ItemLayoutReviewBinding;
import com.zentelin.dairyapp.databinding.ItemMainBinding;
import com.zentelin.dairyapp.databinding.ItemVatInfoBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cooling system entry of one cooling performance record: plate cooler (one or two banks), cooling
 * tower and one to three milk vats, each with three readings, then a review page that leads to
 * the record's actions (CoolingActions).
 *
 * The record comes in through DairySingleton: coolingdata (record JSON), coolingtype ("new" for a
 * record not stored yet, "old" for a stored row keyed by timeStampCooling), statuscooling (0 saved
 * here, 1 saved from the actions, 2 closed and read-only) and finalise. The entry page shows first
 * for a record in entry (status 0, finalise false); the review shows first once the entry was
 * finished (finalise) and for records that have reached the actions (status 1 or 2).
 *
 * Saving stores the row with status 0 the first time (then coolingtype becomes "old" and
 * timeStampCooling the row's key, so CoolingActions updates that row instead of inserting another)
 * and keeps the row's status afterwards. A closed record is never written here.
 */
public class DHICoolingPad extends AppActivity {

    /** Plate cooler types; a "Double bank" cooler also has the second (coolant) bank. */
    private static final String[] PLATE_COOLERS = {"Single bank: M series", "Double bank: M series",
            "Single bank: P series", "Double bank: P series",
            "Single bank: Industrial", "Double bank: Industrial"};
    /**
     * Choices of the cooling tower spinner, stored as the chosen text.
     */
    private static final String[] COOLING_TOWERS = {"Natural draught", "Forced draught"};
    /** Cooling system of a vat. The first entry stands for "not chosen" and is stored as "". */
    private static final String[] VAT_COOLING_SYSTEMS = {"Select", "Direct expansion", "Ice bank", "Chilled water"};
    /**
     * Matched with startsWith against the plate cooler name. Example: "Double bank: P series"
     * shows the second bank, "Single bank: M series" hides it.
     */
    private static final String DOUBLE_BANK = "Double bank";

    /**
     * Only one of these two bindings is non-null at a time; the other is cleared whenever the page
     * changes.
     */
    private DhiCoolingSystemBinding entryBinding;
    private DhiCoolingSystem2Binding reviewBinding;
    /**
     * Parsed once and kept across page switches, so the review shows what the entry page last
     * collected.
     */
    private JSONObject record;
    /**
     * Fixed at creation from statuscooling; a closed record (2) is never saved from this screen.
     */
    private boolean readOnly;
    private DataBaseHelper dataBaseHelper;
    private Utility utility;

    /**
     * No layout is set here; showEntry or showReview sets it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp application = (MyApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(DHICoolingPad.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        initData();
        // Example: status 0 with finalise false opens the entry page; status 1, or finalise true,
        // opens the review.
        if (DairySingleton.finalise || DairySingleton.statuscooling != 0) {
            showReview();
        } else {
            showEntry();
        }
    }

    @Override
    public void initData() {
        super.initData();
        utility = new Utility(this);
        dataBaseHelper = new DataBaseHelper(this);
        // Read before either page is built, since both use it when they are shown.
        readOnly = DairySingleton.statuscooling == 2;
        record = readRecord(DairySingleton.coolingdata);
    }

    @Override
    public void bindControls() {
        super.bindControls();
        // The review binding is checked first; whichever binding is set decides which listeners
        // are attached.
        if (reviewBinding != null) {
            bindReviewControls();
        } else if (entryBinding != null) {
            bindEntryControls();
        }
    }

    /**
     * The record JSON, or an empty record when the text does not parse. routine_actions must be
     * an array for CoolingActions.
     */
    private static JSONObject readRecord(String data) {
        // Any parse failure, including null text, gives an empty record instead of an exception.
        JSONObject object;
        try {
            object = new JSONObject(data);
        } catch (Exception e) {
            object = new JSONObject();
        }
        try {
            // optJSONArray also returns null for a non-array value, so such a value is replaced by
            // an empty array.
            if (object.optJSONArray("routine_actions") == null) {
                object.put("routine_actions", new JSONArray());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Each layout carries its own toolbar, so this runs on every page switch.
     */
    private void setUpToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    // ------------------------------------------------------------------ entry page

    private void showEntry() {
        // Cleared so that a record left on the entry page reopens on the entry page.
        DairySingleton.finalise = false;
        reviewBinding = null;
        // Replaces the whole view tree; the review binding was nulled just before, so bindControls
        // attaches the entry listeners.
        entryBinding = DataBindingUtil.setContentView(this, R.layout.dhi_cooling_system);
        setUpToolbar(entryBinding.myToolbar);
        setupUI(entryBinding.mainLay);
        // Fields are filled before the watchers are added, so loading does not trigger a
        // recalculation per field; fillEntry runs one at its end.
        fillEntry();
        bindControls();
        // Disabled after filling and binding; the renamed main button only switches to the review.
        if (readOnly) {
            disableInputs(entryBinding.mainLay);
            entryBinding.textViewSaveandExit.setVisibility(View.GONE);
            entryBinding.txtSaveAndContinue.setText("Review");
        }
    }

    private void fillEntry() {
        entryBinding.routeName.setText(record.optString("routine_name", ""));

        JSONObject plate = record.optJSONObject("cooling_plate");
        JSONObject tower = record.optJSONObject("cooling_tower");
        setUpSpinner(entryBinding.plateSelector.spnrPlateCooler, PLATE_COOLERS,
                plate == null ? "" : plate.optString("plate_cooler_name", ""));
        setUpSpinner(entryBinding.plateSelector.spnrCoolingTower, COOLING_TOWERS,
                tower == null ? "" : tower.optString("cooling_twoer_name", ""));

        ItemMainBinding p = entryBinding.plateCooling;
        setReadings(plate, "water_entering", p.firstbankwaterone, p.firstbankwatertwo, p.firstbankwaterthree);
        setReadings(plate, "water_milk_leaving", p.firstBankMilkone, p.firstBankMilktwo, p.firstBankMilkthree);
        setReadings(plate, "coolant_entering", p.secWaterone, p.secWatertwo, p.secWaterthree);
        setReadings(plate, "coolant_milk_leaving", p.secMilkone, p.secMilktwo, p.secMilkthree);
        p.firstNotes.setText(plate == null ? "" : plate.optString("first_bank_notes", ""));
        p.secNotes.setText(plate == null ? "" : plate.optString("second_bank_notes", ""));
        // Runs after the spinner is set, so the second bank matches the stored cooler.
        showSecondBank();

        ItemCoolTowerBinding t = entryBinding.coolingTower;
        setReadings(tower, "before_operation", t.editcooltempone, t.editcooltemptwo, t.editcooltempthree);
        setReadings(tower, "after_operation", t.afterone, t.aftertwo, t.afterthree);
        setReadings(tower, "during_operation", t.ambone, t.ambtwo, t.ambthree);
        t.firstNotes.setText(tower == null ? "" : tower.optString("notes", ""));

        ItemVatInfoBinding v = entryBinding.vatInfo;
        JSONArray vats = record.optJSONArray("milk_vats");
        // Example: no array or an empty one gives 1, two vats give 2, five give 3. All three vat
        // blocks are filled anyway; missing indexes come out blank.
        int count = vats == null ? 1 : Math.max(1, Math.min(3, vats.length()));
        fillVat(vats, 0, v.compressMotor, v.units, v.vatCapacity, v.spnrCoolingone, v.firstNotes,
                new EditText[]{v.fourWaterone, v.fourWatertwo, v.fourWaterthree},
                new EditText[]{v.firstWaterone, v.firstWatertwo, v.firstWaterthree},
                new EditText[]{v.firstMilkone, v.firstMilktwo, v.firstMilkthree},
                new EditText[]{v.firstDiffone, v.firstDifftwo, v.firstDiffthree});
        fillVat(vats, 1, v.compresstwoMotor, v.unitstwo, v.vattwoCapacity, v.spnrCoolingtwo, v.firsttNotes,
                new EditText[]{v.fourtWaterone, v.fourtWatertwo, v.fourtWaterthree},
                new EditText[]{v.firsttWaterone, v.firsttWatertwo, v.firsttWaterthree},
                new EditText[]{v.firsttMilkone, v.firsttMilktwo, v.firsttMilkthree},
                new EditText[]{v.firsttDiffone, v.firsttDifftwo, v.firsttDiffthree});
        fillVat(vats, 2, v.compressthreeMotor, v.unitsthree, v.vatthreeCapacity, v.spnrCoolingthree, v.firstthNotes,
                new EditText[]{v.fourthWaterone, v.fourthWatertwo, v.fourthWaterthree},
                new EditText[]{v.firstthWaterone, v.firstthWatertwo, v.firstthWaterthree},
                new EditText[]{v.firstthMilkone, v.firstthMilktwo, v.firstthMilkthree},
                new EditText[]{v.firstthDiffone, v.firstthDifftwo, v.firstthDiffthree});
        // The radio listener is not attached yet, so showVats is called directly below.
        if (count == 3) {
            v.rbthree.setChecked(true);
        } else if (count == 2) {
            v.rbtwo.setChecked(true);
        } else {
            v.rbone.setChecked(true);
        }
        showVats(count);

        // Readings take up to 5 digits and one decimal, as the other temperature fields.
        for (EditText editText : readingFields()) {
            editText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 1)});
        }
        // Fills the difference fields and averages from the loaded readings.
        recalculate();
    }

    private void bindEntryControls() {
        bindToolbarIcons(entryBinding.imgDashboard, entryBinding.setting, entryBinding.help);

        entryBinding.plateSelector.spnrPlateCooler.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fires when the adapter's first selection is made as well, which applies the
                // loaded cooler again.
                showSecondBank();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        entryBinding.vatInfo.rgVat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only shows or hides vat blocks; hidden vats keep their text until collectEntry
                // drops them.
                showVats(selectedVatCount());
            }
        });

        // One shared watcher: any reading change recomputes all three averages.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                recalculate();
            }
        };
        for (EditText editText : readingFields()) {
            editText.addTextChangedListener(watcher);
        }

        entryBinding.txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(DHICoolingPad.this);
                // In read-only mode nothing is collected or saved; the button only opens the
                // review.
                if (readOnly) {
                    showReview();
                    return;
                }
                // Validation failed: the error is already on the routine name, and the page stays.
                if (!collectEntry()) {
                    return;
                }
                saveRecord();
                // Set after the save, so reopening the record shows the review first.
                DairySingleton.finalise = true;
                showReview();
            }
        });

        entryBinding.textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(DHICoolingPad.this);
                // Same validation as Save & Continue; a closed record is never written, because
                // saveRecord returns at once.
                if (!collectEntry()) {
                    return;
                }
                saveRecord();
                openScreen(DHICoolingListing.class);
            }
        });
    }

    /**
     * Copies the entry page into the record and DairySingleton.coolingdata. False, with the error
     * shown on the field, when the routine name is empty.
     */
    private boolean collectEntry() {
        String routineName = entryBinding.routeName.getText().toString().trim();
        if (routineName.isEmpty()) {
            entryBinding.routeName.setError(getResources().getString(R.string.MandatoryErrorMessage));
            entryBinding.routeName.requestFocus();
            return false;
        }
        try {
            record.put("routine_name", routineName);
            // Only a record not stored yet gets created_by, so an existing record keeps its
            // creator.
            if ("new".equalsIgnoreCase(DairySingleton.coolingtype)) {
                record.put("created_by", signedInUser());
            }

            // objectOf returns the stored nested object itself, so keys without a field on this
            // page survive the edit.
            JSONObject plate = objectOf(record, "cooling_plate");
            ItemMainBinding p = entryBinding.plateCooling;
            // The spinner's selected text is stored as is.
            plate.put("plate_cooler_name", String.valueOf(entryBinding.plateSelector.spnrPlateCooler.getSelectedItem()));
            // The old triplet is passed so a stored key spelling is kept.
            plate.put("water_entering", readings(plate.optJSONObject("water_entering"), p.firstbankwaterone, p.firstbankwatertwo, p.firstbankwaterthree));
            plate.put("water_milk_leaving", readings(plate.optJSONObject("water_milk_leaving"), p.firstBankMilkone, p.firstBankMilktwo, p.firstBankMilkthree));
            plate.put("first_bank_notes", p.firstNotes.getText().toString());
            plate.put("coolant_entering", readings(plate.optJSONObject("coolant_entering"), p.secWaterone, p.secWatertwo, p.secWaterthree));
            plate.put("coolant_milk_leaving", readings(plate.optJSONObject("coolant_milk_leaving"), p.secMilkone, p.secMilktwo, p.secMilkthree));
            plate.put("second_bank_notes", p.secNotes.getText().toString());
            record.put("cooling_plate", plate);

            JSONObject tower = objectOf(record, "cooling_tower");
            ItemCoolTowerBinding t = entryBinding.coolingTower;
            // The key is spelt "cooling_twoer_name" in every stored record.
            tower.put("cooling_twoer_name", String.valueOf(entryBinding.plateSelector.spnrCoolingTower.getSelectedItem()));
            tower.put("before_operation", readings(tower.optJSONObject("before_operation"), t.editcooltempone, t.editcooltemptwo, t.editcooltempthree));
            tower.put("after_operation", readings(tower.optJSONObject("after_operation"), t.afterone, t.aftertwo, t.afterthree));
            tower.put("during_operation", readings(tower.optJSONObject("during_operation"), t.ambone, t.ambtwo, t.ambthree));
            tower.put("notes", t.firstNotes.getText().toString());
            record.put("cooling_tower", tower);

            ItemVatInfoBinding v = entryBinding.vatInfo;
            // Vats are rebuilt to the selected count. Example: a record with three vats saved with
            // "2" checked loses its third vat.
            JSONArray oldVats = record.optJSONArray("milk_vats");
            JSONArray vats = new JSONArray();
            int count = selectedVatCount();
            vats.put(vat(oldVats, 0, v.compressMotor, v.units, v.vatCapacity, v.spnrCoolingone, v.firstNotes,
                    new EditText[]{v.fourWaterone, v.fourWatertwo, v.fourWaterthree},
                    new EditText[]{v.firstWaterone, v.firstWatertwo, v.firstWaterthree},
                    new EditText[]{v.firstMilkone, v.firstMilktwo, v.firstMilkthree},
                    new EditText[]{v.firstDiffone, v.firstDifftwo, v.firstDiffthree}));
            if (count >= 2) {
                vats.put(vat(oldVats, 1, v.compresstwoMotor, v.unitstwo, v.vattwoCapacity, v.spnrCoolingtwo, v.firsttNotes,
                        new EditText[]{v.fourtWaterone, v.fourtWatertwo, v.fourtWaterthree},
                        new EditText[]{v.firsttWaterone, v.firsttWatertwo, v.firsttWaterthree},
                        new EditText[]{v.firsttMilkone, v.firsttMilktwo, v.firsttMilkthree},
                        new EditText[]{v.firsttDiffone, v.firsttDifftwo, v.firsttDiffthree}));
            }
            if (count >= 3) {
                vats.put(vat(oldVats, 2, v.compressthreeMotor, v.unitsthree, v.vatthreeCapacity, v.spnrCoolingthree, v.firstthNotes,
                        new EditText[]{v.fourthWaterone, v.fourthWatertwo, v.fourthWaterthree},
                        new EditText[]{v.firstthWaterone, v.firstthWatertwo, v.firstthWaterthree},
                        new EditText[]{v.firstthMilkone, v.firstthMilktwo, v.firstthMilkthree},
                        new EditText[]{v.firstthDiffone, v.firstthDifftwo, v.firstthDiffthree}));
            }
            record.put("milk_vats", vats);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // The singleton copy is refreshed only after every part was collected.
        DairySingleton.coolingdata = record.toString();
        return true;
    }

    /**
     * The signed-in user, in the shape of the record's created_by. The session token is not copied
     * into the record.
     */
    private JSONObject signedInUser() throws JSONException {
        SharedPrefrence pref = SharedPrefrence.getInstance(this);
        // "loggedemail" wins; "email" is used only when it is null or empty.
        String email = pref.getString("loggedemail");
        if (email == null || email.isEmpty()) {
            email = pref.getString("email");
        }
        JSONObject user = new JSONObject();
        // Each preference goes through text(), so a missing value is stored as "" rather than
        // null.
        user.put("company", text(pref.getString(SharedPrefrence.companyname)));
        user.put("email", text(email));
        user.put("first_name", text(pref.getString(SharedPrefrence.firstname)));
        user.put("home_contact", text(pref.getString(SharedPrefrence.homecontact)));
        user.put("i_am", text(pref.getString(SharedPrefrence.iam)));
        user.put("id", text(pref.getString("user_id")));
        // Fixed values, not taken from the preferences.
        user.put("invite_status", "0");
        user.put("is_exist", "0");
        user.put("last_name", text(pref.getString(SharedPrefrence.lastname)));
        user.put("mobile", text(pref.getString(SharedPrefrence.mobilenumber)));
        user.put("name", "");
        user.put("position", text(pref.getString(SharedPrefrence.position)));
        user.put("role", "");
        user.put("version", text(pref.getString("version")));
        user.put("webservice_token", "");
        return user;
    }

    /**
     * null becomes ""; any other value is returned unchanged.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    // ------------------------------------------------------------------ review page

    private void showReview() {
        // Cleared before the new layout so bindControls picks the review listeners, and any late
        // watcher call to recalculate returns early.
        entryBinding = null;
        reviewBinding = DataBindingUtil.setContentView(this, R.layout.dhi_cooling_system_2);
        setUpToolbar(reviewBinding.myToolbar);
        // Read from the record, not from the entry fields, so only collected values appear.
        fillReview();
        bindControls();
        // Read-only mode keeps Save & Continue, which still opens the actions.
        if (readOnly) {
            reviewBinding.textViewSaveandExit.setVisibility(View.GONE);
        }
    }

    private void fillReview() {
        ItemLayoutReviewBinding r = reviewBinding.layoutReview;
        JSONObject plate = record.optJSONObject("cooling_plate");
        JSONObject tower = record.optJSONObject("cooling_tower");
        String plateName = plate == null ? "" : plate.optString("plate_cooler_name", "");
        r.customTextBook8.setText("Plate cooler: " + plateName);
        TextView[] first = {r.FirstOne, r.FirstTwo, r.FirstThree};
        TextView[] second = {r.SecondOne, r.SecondTwo, r.SecondThree};
        TextView[] cool = {r.CoolOne, r.CoolTwo, r.CoolThree};
        // Each of the three rows is built the same way; a row with no values at all reads "not
        // recorded".
        for (int i = 0; i < 3; i++) {
            int n = i + 1;
            String water = reading(plate, "water_entering", n);
            String milk = reading(plate, "water_milk_leaving", n);
            // Example: water "10.0" and milk "14.5" give "difference 4.5". With milk empty the row
            // shows "milk -" and "difference -", since difference returns "" and shown turns that
            // into "-".
            first[i].setText(isBlank(water, milk) ? notRecorded(n) : "Reading " + n + ": water " + shown(water)
                    + " \u00b0C, milk " + shown(milk) + " \u00b0C, difference " + shown(difference(water, milk)) + " \u00b0C");
            String coolant = reading(plate, "coolant_entering", n);
            String milk2 = reading(plate, "coolant_milk_leaving", n);
            second[i].setText(isBlank(coolant, milk2) ? notRecorded(n) : "Reading " + n + ": coolant " + shown(coolant)
                    + " \u00b0C, milk " + shown(milk2) + " \u00b0C, difference " + shown(difference(coolant, milk2)) + " \u00b0C");
            String before = reading(tower, "before_operation", n);
            String after = reading(tower, "after_operation", n);
            String ambient = reading(tower, "during_operation", n);
            // The tower difference is after minus ambient; the before reading is shown but not
            // used.
            cool[i].setText(isBlank(before, after, ambient) ? notRecorded(n) : "Reading " + n + ": before " + shown(before)
                    + " \u00b0C, after " + shown(after) + " \u00b0C, ambient " + shown(ambient)
                    + " \u00b0C, difference " + shown(difference(ambient, after)) + " \u00b0C");
        }
        // The same startsWith check as the entry page, applied to the stored name.
        r.secondbank.setVisibility(plateName.startsWith(DOUBLE_BANK) ? View.VISIBLE : View.GONE);
        r.customTextBook9.setText("Cooling tower: " + (tower == null ? "" : tower.optString("cooling_twoer_name", "")));

        JSONArray vats = record.optJSONArray("milk_vats");
        View[] sections = {r.oneVat, r.secondVat, r.thirdVat};
        TextView[][] lines = {{r.VatOne, r.VatTwo, r.VatThree}, {r.VatTOne, r.VatTTwo, r.VatTThree},
                {r.VatThOne, r.VatThTwo, r.VatThThree}};
        for (int v = 0; v < 3; v++) {
            // A vat missing from the array hides its section. Example: two stored vats hide the
            // third.
            JSONObject vat = vats == null ? null : vats.optJSONObject(v);
            sections[v].setVisibility(vat == null ? View.GONE : View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                int n = i + 1;
                String volume = reading(vat, "volume_cooled", n);
                String entering = reading(vat, "temp_entering", n);
                String last = reading(vat, "temp_final", n);
                String time = reading(vat, "time_taken", n);
                // A vat row is "not recorded" only when all four of its values are empty.
                lines[v][i].setText(isBlank(volume, entering, last, time) ? notRecorded(n) : "Reading " + n + ": "
                        + shown(volume) + " L, " + shown(entering) + " \u00b0C to " + shown(last)
                        + " \u00b0C in " + shown(time) + " min");
            }
        }
    }

    private void bindReviewControls() {
        bindToolbarIcons(reviewBinding.imgDashboard, reviewBinding.setting, reviewBinding.help);

        reviewBinding.txtSaveAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied even in read-only mode, since CoolingActions reads the record from the
                // singleton.
                DairySingleton.coolingdata = record.toString();
                if (!readOnly) {
                    saveRecord();
                }
                // This screen stays below CoolingActions, whose Back returns to this review.
                startActivity(new Intent(DHICoolingPad.this, CoolingActions.class));
            }
        });

        reviewBinding.textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden in read-only mode, and saveRecord returns at once there anyway.
                saveRecord();
                openScreen(DHICoolingListing.class);
            }
        });
    }

    // ------------------------------------------------------------------ both pages

    private void bindToolbarIcons(View dashboard, View setting, View help) {
        // Shared by both pages; each passes its own binding's icons.
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is kept when it can be: on the entry page that needs a routine name.
                if (!readOnly && (reviewBinding != null || collectEntry())) {
                    saveRecord();
                }
                openScreen(MainActivity.class);
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out does not save the record.
                utility.logOut(DHICoolingPad.this);
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog();
                Bundle bundle = new Bundle();
                // Both pages open the same help entry.
                bundle.putString("HelpId", Constants.HelpId.COOLING_PERFORMANCE_LISTING);
                helpDialog.setArguments(bundle);
                helpDialog.show(getSupportFragmentManager(), "recommendation2");
            }
        });
    }

    /**
     * Stores DairySingleton.coolingdata. A record not stored yet gets a new row with status 0
     * keyed by the current time; a stored row is updated with its status unchanged.
     */
    private void saveRecord() {
        // A closed record is never written, whatever calls this.
        if (readOnly) {
            return;
        }
        // The serialised record is mirrored into the singleton on every save, so the next screen
        // reads the same data.
        String data = record.toString();
        DairySingleton.coolingdata = data;
        // A missing key is treated as new too, so a row is inserted rather than an update aimed at
        // no key.
        if ("new".equalsIgnoreCase(DairySingleton.coolingtype) || DairySingleton.timeStampCooling == null
                || DairySingleton.timeStampCooling.isEmpty()) {
            // The current time in milliseconds becomes the row key.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String farmId = AppInstance.selectedFarm.farm_id;
            String userId = SharedPrefrence.getInstance(this).getString("user_id");
            dataBaseHelper.insertCoolingData(new CoolingData(timeStamp, "", farmId, userId, "0", data, "0"));
            // Switching to "old" with this key makes each later save, here or in CoolingActions,
            // update this row.
            DairySingleton.coolingtype = "old";
            DairySingleton.timeStampCooling = timeStamp;
            DairySingleton.statuscooling = 0;
        } else {
            // The status passed is the row's own, so saving here never moves a record back to 0.
            dataBaseHelper.updateCoolingData(data, DairySingleton.timeStampCooling,
                    String.valueOf(DairySingleton.statuscooling));
        }
    }

    private void openScreen(Class<? extends Activity> screen) {
        Intent intent = new Intent(this, screen);
        // Clears the task, so Back from the target cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Back on the review returns to the entry page; back on the entry page leaves without saving.
     */
    @Override
    public void onBackPressed() {
        // The entry page is rebuilt from the record, so it shows the last collected values.
        if (reviewBinding != null) {
            showEntry();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ------------------------------------------------------------------ entry helpers

    private void showSecondBank() {
        Object selected = entryBinding.plateSelector.spnrPlateCooler.getSelectedItem();
        // A null selection counts as single bank and hides the second bank.
        boolean doubleBank = selected != null && selected.toString().startsWith(DOUBLE_BANK);
        entryBinding.plateCooling.secondLayout.setVisibility(doubleBank ? View.VISIBLE : View.GONE);
    }

    private int selectedVatCount() {
        // Nothing checked (-1) and the one-vat button both give 1.
        int checked = entryBinding.vatInfo.rgVat.getCheckedRadioButtonId();
        if (checked == entryBinding.vatInfo.rbthree.getId()) {
            return 3;
        } else if (checked == entryBinding.vatInfo.rbtwo.getId()) {
            return 2;
        }
        return 1;
    }

    private void showVats(int count) {
        // The first vat block is always shown.
        entryBinding.vatInfo.one.setVisibility(View.VISIBLE);
        entryBinding.vatInfo.two.setVisibility(count >= 2 ? View.VISIBLE : View.GONE);
        entryBinding.vatInfo.three.setVisibility(count >= 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Differences of the plate cooler (milk leaving minus what cools it) and of the cooling tower
     * (water after operation minus ambient air), each with the average of the readings given.
     */
    private void recalculate() {
        // Returns early whenever the entry page is not the one shown.
        if (entryBinding == null) {
            return;
        }
        ItemMainBinding p = entryBinding.plateCooling;
        // Bank differences are milk minus water. Example: pairs (10, 14.5) and (10, 15.5) with the
        // third empty give differences 4.5 and 5.5 and an average of 5.0.
        p.firstbankdiffavg.setText("Average difference (\u00b0C): " + average(
                differenceInto(p.firstbankwaterone, p.firstBankMilkone, p.firstBankDiffone),
                differenceInto(p.firstbankwatertwo, p.firstBankMilktwo, p.firstBankDifftwo),
                differenceInto(p.firstbankwaterthree, p.firstBankMilkthree, p.firstBankDiffthree)));
        p.secDifffaverage.setText("Average difference (\u00b0C): " + average(
                differenceInto(p.secWaterone, p.secMilkone, p.secDiffone),
                differenceInto(p.secWatertwo, p.secMilktwo, p.secDifftwo),
                differenceInto(p.secWaterthree, p.secMilkthree, p.secDiffthree)));
        ItemCoolTowerBinding t = entryBinding.coolingTower;
        // Ambient is the base here, so the tower difference is after minus ambient.
        t.coolingaverage.setText("Average difference (\u00b0C): " + average(
                differenceInto(t.ambone, t.afterone, t.cooldiffone),
                differenceInto(t.ambtwo, t.aftertwo, t.coolDifftwo),
                differenceInto(t.ambthree, t.afterthree, t.coolDiffthree)));
    }

    /**
     * Writes value minus base into target ("" when either is not a number) and returns it.
     */
    private static String differenceInto(EditText base, EditText value, EditText target) {
        String difference = difference(base.getText().toString(), value.getText().toString());
        // Writes only when the text differs; the difference fields are not in readingFields, so
        // writing them does not fire the watcher.
        if (!target.getText().toString().equals(difference)) {
            target.setText(difference);
        }
        return difference;
    }

    private static String difference(String base, String value) {
        try {
            // Example: base "10" and value "14.5" give "4.5"; empty or non-numeric text gives "".
            double result = Double.parseDouble(value.trim()) - Double.parseDouble(base.trim());
            // Locale.US forces a dot separator, so average() can parse the text back with
            // Double.parseDouble.
            return String.format(Locale.US, "%.1f", result);
        } catch (Exception e) {
            return "";
        }
    }

    private static String average(String... values) {
        double sum = 0;
        int count = 0;
        for (String value : values) {
            // Empty differences are skipped; the others come from difference(), so they always
            // parse.
            if (!value.isEmpty()) {
                sum += Double.parseDouble(value);
                count++;
            }
        }
        // With no readings at all the average shows "-".
        return count == 0 ? "-" : String.format(Locale.US, "%.1f", sum / count);
    }

    /** Input fields of the readings: the differences are computed and take no filter. */
    private List<EditText> readingFields() {
        // Lists 39 fields; the vat volume (four…) and time (…Diff…) fields are not listed, so they
        // take neither the watcher nor the one-decimal filter.
        ItemMainBinding p = entryBinding.plateCooling;
        ItemCoolTowerBinding t = entryBinding.coolingTower;
        ItemVatInfoBinding v = entryBinding.vatInfo;
        return Arrays.asList(p.firstbankwaterone, p.firstbankwatertwo, p.firstbankwaterthree,
                p.firstBankMilkone, p.firstBankMilktwo, p.firstBankMilkthree,
                p.secWaterone, p.secWatertwo, p.secWaterthree, p.secMilkone, p.secMilktwo, p.secMilkthree,
                t.editcooltempone, t.editcooltemptwo, t.editcooltempthree, t.afterone, t.aftertwo, t.afterthree,
                t.ambone, t.ambtwo, t.ambthree,
                v.firstWaterone, v.firstWatertwo, v.firstWaterthree, v.firstMilkone, v.firstMilktwo, v.firstMilkthree,
                v.firsttWaterone, v.firsttWatertwo, v.firsttWaterthree, v.firsttMilkone, v.firsttMilktwo, v.firsttMilkthree,
                v.firstthWaterone, v.firstthWatertwo, v.firstthWaterthree, v.firstthMilkone, v.firstthMilktwo, v.firstthMilkthree);
    }

    private void setUpSpinner(Spinner spinner, String[] choices, String value) {
        List<String> items = new ArrayList<>(Arrays.asList(choices));
        // A value stored by another version of the app stays selectable.
        if (!value.isEmpty() && !items.contains(value)) {
            items.add(value);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        int position = items.indexOf(value);
        // An empty or unknown value gives -1, and position 0 is selected instead.
        spinner.setSelection(position < 0 ? 0 : position);
    }

    private void fillVat(JSONArray vats, int index, EditText compressor, EditText units, EditText capacity,
                         Spinner coolingSystem, EditText notes, EditText[] volume, EditText[] entering,
                         EditText[] last, EditText[] time) {
        // A vat missing at this index fills every field with "".
        JSONObject vat = vats == null ? null : vats.optJSONObject(index);
        compressor.setText(vat == null ? "" : vat.optString("compressor_size", ""));
        units.setText(vat == null ? "" : vat.optString("no_units", ""));
        capacity.setText(vat == null ? "" : vat.optString("capacity", ""));
        String system = vat == null ? "" : vat.optString("cooling_system", "");
        // An empty stored system selects "Select".
        setUpSpinner(coolingSystem, VAT_COOLING_SYSTEMS, system.isEmpty() ? VAT_COOLING_SYSTEMS[0] : system);
        notes.setText(vat == null ? "" : vat.optString("notes", ""));
        setReadings(vat, "volume_cooled", volume[0], volume[1], volume[2]);
        setReadings(vat, "temp_entering", entering[0], entering[1], entering[2]);
        setReadings(vat, "temp_final", last[0], last[1], last[2]);
        setReadings(vat, "time_taken", time[0], time[1], time[2]);
    }

    /**
     * One milk vat object. Keys without a field here (days, litres) keep their stored values.
     */
    private JSONObject vat(JSONArray oldVats, int index, EditText compressor, EditText units, EditText capacity,
                           Spinner coolingSystem, EditText notes, EditText[] volume, EditText[] entering,
                           EditText[] last, EditText[] time) throws JSONException {
        JSONObject old = oldVats == null ? null : oldVats.optJSONObject(index);
        // The old vat is copied through its text, so keys without a field are kept without editing
        // the stored array.
        JSONObject vat = old == null ? new JSONObject() : new JSONObject(old.toString());
        if (!vat.has("days")) {
            vat.put("days", "");
        }
        if (!vat.has("litres")) {
            vat.put("litres", "");
        }
        vat.put("capacity", capacity.getText().toString());
        vat.put("compressor_size", compressor.getText().toString());
        String system = String.valueOf(coolingSystem.getSelectedItem());
        // "Select" is stored as "", the same empty value fillVat maps back to "Select".
        vat.put("cooling_system", VAT_COOLING_SYSTEMS[0].equals(system) ? "" : system);
        vat.put("no_units", units.getText().toString());
        vat.put("notes", notes.getText().toString());
        // Each triplet keeps the spelling of its stored keys.
        vat.put("temp_entering", readings(vat.optJSONObject("temp_entering"), entering[0], entering[1], entering[2]));
        vat.put("temp_final", readings(vat.optJSONObject("temp_final"), last[0], last[1], last[2]));
        vat.put("time_taken", readings(vat.optJSONObject("time_taken"), time[0], time[1], time[2]));
        vat.put("volume_cooled", readings(vat.optJSONObject("volume_cooled"), volume[0], volume[1], volume[2]));
        return vat;
    }

    /**
     * Reading n (1 to 3) of the triplet parent[key], "" when absent. The template's time_taken
     * spells two of its keys with a trailing space ("reading1 "), so that spelling is read too.
     */
    private static String reading(JSONObject parent, String key, int n) {
        JSONObject triplet = parent == null ? null : parent.optJSONObject(key);
        if (triplet == null) {
            return "";
        }
        String name = "reading" + n;
        // The exact key wins when both spellings are present.
        if (triplet.has(name)) {
            return triplet.optString(name, "");
        }
        return triplet.optString(name + " ", "");
    }

    private static void setReadings(JSONObject parent, String key, EditText one, EditText two, EditText three) {
        one.setText(reading(parent, key, 1));
        two.setText(reading(parent, key, 2));
        three.setText(reading(parent, key, 3));
    }

    /**
     * A triplet {reading1, reading2, reading3} from three fields, keeping the key spelling of the
     * stored triplet (see reading).
     */
    private static JSONObject readings(JSONObject old, EditText one, EditText two, EditText three) throws JSONException {
        // Example: old {"reading1 ":"5"} keeps the key "reading1 "; a null old triplet gets the
        // plain keys. Values are trimmed.
        JSONObject triplet = new JSONObject();
        EditText[] fields = {one, two, three};
        for (int i = 0; i < 3; i++) {
            String name = "reading" + (i + 1);
            if (old != null && !old.has(name) && old.has(name + " ")) {
                name = name + " ";
            }
            triplet.put(name, fields[i].getText().toString().trim());
        }
        return triplet;
    }

    private static JSONObject objectOf(JSONObject parent, String key) {
        // A missing or non-object value gives a new object, which the caller must put back into
        // the record.
        JSONObject object = parent.optJSONObject(key);
        return object == null ? new JSONObject() : object;
    }

    private static boolean isBlank(String... values) {
        for (String value : values) {
            // The values come from reading() and difference(), which return "" rather than null.
            if (!value.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static String notRecorded(int n) {
        return "Reading " + n + ": not recorded";
    }

    private static String shown(String value) {
        // Turns null or "" into "-" for display.
        return value == null || value.isEmpty() ? "-" : value;
    }

    private void disableInputs(View view) {
        // Plain TextViews stay enabled, so the page's buttons still work in read-only mode.
        if (view instanceof EditText || view instanceof Spinner || view instanceof RadioGroup
                || view instanceof RadioButton) {
            view.setEnabled(false);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                disableInputs(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Static, so it takes the activity to look up the focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Touching anything but a text box hides the keyboard.
     */
    public void setupUI(View view) {
        // The listener returns false, so the touch still reaches the view after the keyboard is
        // hidden.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(DHICoolingPad.this);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
