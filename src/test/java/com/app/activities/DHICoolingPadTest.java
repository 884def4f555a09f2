/*
 * Drives the cooling record entry screen under Robolectric and checks what the user sees and what
 * gets stored. Each test opens a new record from the listing built in setUp, types readings,
 * clicks a save button, and then checks three things: the review texts, the rows stored for the
 * user read back through rows(user), and the screen started next. On the pad, the first
 * save-and-continue click shows the review and stores the row. A second click on that button moves
 * on to CoolingActions.
 */
package com.app.activities;

import static com.app.activities.CoolingScreens.rows;
import static com.app.activities.Screens.next;
import static com.app.activities.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.dataobject.CoolingData;
import com.app.utils.DairySingleton;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The cooling system entry and review (DHICoolingPad) of a record, on the data-binding layouts. */
@RunWith(RobolectricTestRunner.class)
public class DHICoolingPadTest {

    /**
     * The signed-in user on a farm. rows(user) reads the records saved for it, and its email must
     * come back as the record's created_by.
     */
    private JSONObject user;
    /**
     * The listing each test opens a record from; newRecord takes it together with the routine
     * name.
     */
    private DHICoolingListing listing;

    @Before
    public void setUp() throws Exception {
        user = Screens.userOnFarm();
        listing = CoolingScreens.listing();
    }

    /**
     * The tests pass the window's decor view here because the review is checked on the same pad
     * activity after the save click.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void entersPlateCoolerTowerAndTwoVatsReviewsAndSaves() throws Exception {
        DHICoolingPad pad = CoolingScreens.newRecord(listing, "Morning check");
        type(pad, R.id.firstbankwaterone, "12");
        type(pad, R.id.firstBankMilkone, "15.5");
        type(pad, R.id.editcooltempone, "20");
        type(pad, R.id.afterone, "18");
        type(pad, R.id.ambone, "16");
        // Choosing rbtwo gives two vats. The review then shows second_vat and hides third_vat, and
        // milk_vats is saved with two entries.
        pad.findViewById(R.id.rbtwo).performClick();
        // Vat 1, reading 1: volume 4000, from 35 to 4 degrees in 90 minutes, as the VatOne line of
        // the review shows them.
        type(pad, R.id.fourWaterone, "4000");
        type(pad, R.id.firstWaterone, "35");
        type(pad, R.id.firstMilkone, "4");
        type(pad, R.id.firstDiffone, "90");
        // The second vat's volume lands in milk_vats[1].volume_cooled.reading1.
        type(pad, R.id.fourtWaterone, "2500");
        // The plate difference appears while typing, before any save: milk 15.5 minus water 12
        // gives 3.5.
        assertEquals("3.5", text(pad.getWindow().getDecorView(), R.id.firstBankDiffone));

        // The first click on save and continue shows the review and stores one row.
        pad.findViewById(R.id.txtSaveAndContinue).performClick();
        View review = pad.getWindow().getDecorView();
        assertEquals("Reading 1: water 12 \u00b0C, milk 15.5 \u00b0C, difference 3.5 \u00b0C", text(review, R.id.FirstOne));
        // The tower difference is before minus after: 20 − 18 = 2.0. Ambient 16 does not enter it;
        // it is saved as during_operation.reading1.
        assertEquals("Reading 1: before 20 \u00b0C, after 18 \u00b0C, ambient 16 \u00b0C, difference 2.0 \u00b0C", text(review, R.id.CoolOne));
        assertEquals("Reading 1: 4000 L, 35 \u00b0C to 4 \u00b0C in 90 min", text(review, R.id.VatOne));
        assertEquals(View.VISIBLE, review.findViewById(R.id.second_vat).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.third_vat).getVisibility());

        // Saved once, with status 0, as the listing and the actions read it.
        List<CoolingData> saved = rows(user);
        // One save produces exactly one row.
        assertEquals(1, saved.size());
        assertEquals("0", saved.get(0).getStatus());
        JSONObject record = new JSONObject(saved.get(0).getData());
        assertEquals("Morning check", record.getString("routine_name"));
        assertEquals("15.5", record.getJSONObject("cooling_plate").getJSONObject("water_milk_leaving").getString("reading1"));
        assertEquals("16", record.getJSONObject("cooling_tower").getJSONObject("during_operation").getString("reading1"));
        assertEquals(2, record.getJSONArray("milk_vats").length());
        assertEquals("2500", record.getJSONArray("milk_vats").getJSONObject(1).getJSONObject("volume_cooled").getString("reading1"));
        assertEquals(user.getString("email"), record.getJSONObject("created_by").getString("email"));

        // The second click on the same button leaves the review and starts CoolingActions.
        pad.findViewById(R.id.txtSaveAndContinue).performClick();
        CoolingActions actions = next(pad, CoolingActions.class);
        assertEquals(2, ((ListView) actions.findViewById(R.id.gridview)).getAdapter().getCount());
        // The pad leaves DairySingleton pointing at the saved row, by type and by timestamp, so
        // the actions screen works on this record.
        assertEquals("old", DairySingleton.coolingtype);
        assertEquals(saved.get(0).getTimeStamp(), DairySingleton.timeStampCooling);
    }

    @Test
    public void routineNameIsRequired() throws Exception {
        // An empty routine name, to check the required-field rule.
        DHICoolingPad pad = CoolingScreens.newRecord(listing, "");
        // With no name, save and exit must set an error on routeName, start nothing and store
        // nothing.
        pad.findViewById(R.id.textViewSaveandExit).performClick();
        assertNotNull(((EditText) pad.findViewById(R.id.routeName)).getError());
        assertNull(shadowOf(pad).getNextStartedActivity());
        assertTrue(rows(user).isEmpty());
    }

    @Test
    public void reopenedRecordShowsItsReadingsAndSingleBankHidesTheSecondBank() throws Exception {
        DHICoolingPad pad = CoolingScreens.newRecord(listing, "Evening check");
        ((Spinner) pad.findViewById(R.id.spnrPlateCooler)).setSelection(0);
        // Idling the main looper lets the spinner's selection of index 0 (one bank) reach its
        // listener before secondLayout is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, pad.findViewById(R.id.secondLayout).getVisibility());
        type(pad, R.id.firstbankwatertwo, "11");
        ((EditText) pad.findViewById(R.id.cooling_tower).findViewById(R.id.firstNotes)).setText("Fan noisy");
        // Save and exit stores the record with the single-bank choice and returns to the listing.
        pad.findViewById(R.id.textViewSaveandExit).performClick();

        DHICoolingListing back = next(pad, DHICoolingListing.class);
        ListView inProgress = CoolingScreens.list(back, R.id.listViewInProgressCooling);
        // Builds the first in-progress row and taps its tablerow, which reopens that record in a
        // new pad.
        inProgress.getAdapter().getView(0, null, inProgress).findViewById(R.id.tablerow).performClick();
        DHICoolingPad reopened = next(back, DHICoolingPad.class);
        assertEquals("Evening check", ((EditText) reopened.findViewById(R.id.routeName)).getText().toString());
        assertEquals("11", ((EditText) reopened.findViewById(R.id.firstbankwatertwo)).getText().toString());
        assertEquals("Fan noisy", ((EditText) reopened.findViewById(R.id.cooling_tower).findViewById(R.id.firstNotes)).getText().toString());
        // The reopened record restores the single-bank choice, so the second bank stays hidden.
        assertEquals(View.GONE, reopened.findViewById(R.id.secondLayout).getVisibility());
        // Reopening must not add a row.
        assertEquals(1, rows(user).size());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletLayoutsBindTheEntryAndReview() throws Exception {
        // With sw600dp the tablet layouts load, so the entry and review ids used below must exist
        // there too.
        DHICoolingPad pad = CoolingScreens.newRecord(listing, "Tablet check");
        type(pad, R.id.secWaterone, "8");
        type(pad, R.id.secMilkone, "10");
        pad.findViewById(R.id.txtSaveAndContinue).performClick();
        // The coolant difference is milk minus coolant: 10 − 8 = 2.0.
        assertEquals("Reading 1: coolant 8 \u00b0C, milk 10 \u00b0C, difference 2.0 \u00b0C",
                text(pad.getWindow().getDecorView(), R.id.SecondOne));
        assertFalse(rows(user).isEmpty());
    }
}
