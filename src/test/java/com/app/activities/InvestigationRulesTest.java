/*
 * Checks single rules of investigation steps 9 to 15, one test each. The rules are: typed values
 * stay with their own cycle, unpicked fields stay blank, ticked days and a retained program are
 * saved, an assignee's name stays paired with its id after a delete, short flow data is marked
 * insufficient, and saved steps load back on reopening. Each test opens a record at the step
 * before the one under test through InvestigationLaterStepsTest.openRecord, builds the step screen
 * directly, and saves with Save & Exit before reading the stored JSON back. The @Config qualifiers
 * fix the screen size the lists lay out in, which matters to shown, since it searches only the
 * children on screen.
 */
package com.app.activities;

import static com.app.activities.InvestigationLaterStepsTest.row;
import static com.app.activities.InvestigationLaterStepsTest.storedRecord;
import static com.app.activities.InvestigationLaterStepsTest.type;
import static com.app.activities.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zentelin.dairyapp.R;

import org.askerov.dynamicgrid.DynamicGridView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The rules steps 9 to 15 rest on: what they save, what they load back, and their lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InvestigationRulesTest {

    /**
     * The farm's primary contact from setUp, kept so the assignee test can compare the saved
     * assign_id with this user's id.
     */
    private JSONObject colleague;

    @Before
    public void setUp() throws Exception {
        colleague = InvestigationLaterStepsTest.signInWithFarm();
    }

    /**
     * Runs all pending main-looper tasks, so posted list and dialog work is done before the test
     * reads views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The child row the list shows on screen holding the view with this id. */
    private static View shown(ViewGroup list, int id) {
        // Unlike row, which asks the adapter for a new child view, this searches the list's
        // laid-out children and returns the first holding the id. That reaches the view the screen
        // actually shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // Fails the test when no shown row holds the id, for example when the expected group did
        // not open.
        throw new AssertionError("not on screen");
    }

    /** A cycle's row is reused for the next cycle opened; what was typed stays with its cycle. */
    @Test
    public void openingAnotherCycleKeepsWhatWasTypedInTheFirst() throws Exception {
        // A record at step 9 lets step 10 be built directly.
        InvestigationLaterStepsTest.openRecord("9");
        DHIBulkWashProgram10 s10 = Robolectric.buildActivity(DHIBulkWashProgram10.class).setup().get();
        // Adds a second cycle to tank 1, giving groups 0 and 1.
        s10.findViewById(R.id.txtAddTest).performClick();
        ExpandableListView tank1 = (ExpandableListView) s10.findViewById(R.id.expandableListView);
        idle();
        // Group 0 gets 200 and then group 1 gets 150, each typed into the row shown after its
        // expand. The idle calls let the list lay out the new child before shown searches it.
        tank1.expandGroup(0);
        idle();
        ((EditText) shown(tank1, R.id.edtVol)).setText("200");
        tank1.expandGroup(1);
        idle();
        ((EditText) shown(tank1, R.id.edtVol)).setText("150");
        s10.findViewById(R.id.textViewSaveandExit).performClick();
        JSONArray cycles = storedRecord(s10).getJSONObject("investigationStep10").getJSONArray("milk_tank")
                .getJSONObject(0).getJSONArray("milk_cycle");
        assertEquals("200", cycles.getJSONObject(0).getString("volume"));
        assertEquals("150", cycles.getJSONObject(1).getString("volume"));
    }

    /** Opening a cycle whose description was never picked leaves it blank, not the "Select" entry. */
    @Test
    public void openingACycleKeepsItsBlankDescription() throws Exception {
        InvestigationLaterStepsTest.openRecord("9");
        DHIBulkWashProgram10 s10 = Robolectric.buildActivity(DHIBulkWashProgram10.class).setup().get();
        ((ExpandableListView) s10.findViewById(R.id.expandableListView)).expandGroup(0);
        idle();
        s10.findViewById(R.id.textViewSaveandExit).performClick();
        assertEquals("", storedRecord(s10).getJSONObject("investigationStep10").getJSONArray("milk_tank")
                .getJSONObject(0).getJSONArray("milk_cycle").getJSONObject(0).getString("cycling_description"));
    }

    /** A day ticked on a step 14 cycle seeded blank (its days still "") is saved, AM and PM alike. */
    @Test
    public void aDayTickedOnABlankCycleIsSaved() throws Exception {
        InvestigationLaterStepsTest.openRecord("13");
        // Sets the step 14 string in DairySingleton to an empty object just before the screen is
        // built, giving the blank-seeded case this test is named for.
        com.app.utils.DairySingleton.investigationRecommendation2 = "{}";
        DHIRecommendation2 s14 = Robolectric.buildActivity(DHIRecommendation2.class).setup().get();
        // Ticks Monday in group 0 of the AM list and Sunday in group 0 of the PM list, expected as
        // machine_wash_data index 0 and 1.
        row((ExpandableListView) s14.findViewById(R.id.expandableListView), 0).findViewById(R.id.rgVacuumYesMon).performClick();
        row((ExpandableListView) s14.findViewById(R.id.expandableListViewTanker2), 0).findViewById(R.id.rgVacuumYesSun).performClick();
        s14.findViewById(R.id.textViewSaveandExit).performClick();
        JSONArray lists = storedRecord(s14).getJSONObject("investigationRecommendation2").getJSONArray("machine_wash_data");
        assertEquals("1", lists.getJSONObject(0).getJSONArray("cycle").getJSONObject(0).getString("monday"));
        assertEquals("1", lists.getJSONObject(1).getJSONArray("cycle").getJSONObject(0).getString("sunday"));
    }

    /** The AM and PM wash day boxes ticked on step 14 are still ticked when the record is reopened. */
    @Test
    public void washDaysTickedOnStep14LoadBackWhenTheRecordIsReopened() throws Exception {
        InvestigationLaterStepsTest.openRecord("13");
        DHIRecommendation2 s14 = Robolectric.buildActivity(DHIRecommendation2.class).setup().get();
        // Both boxes are found from the whole screen, so the first view with each id is ticked;
        // after reopening, the same lookup must find them checked.
        s14.findViewById(R.id.rgVacuumYesMon).performClick();
        s14.findViewById(R.id.rgVacuumYesSun1).performClick();
        s14.findViewById(R.id.textViewSaveandExit).performClick();
        // Save & Exit returns to the list; clicking row 0 reopens the record, and rebuilding step
        // 14 loads it.
        OpenInvestigation list = next(s14, OpenInvestigation.class);
        ListView inProgress = (ListView) list.findViewById(R.id.listViewOpenIvestigationInProgress);
        inProgress.getAdapter().getView(0, null, inProgress).findViewById(R.id.tablerow).performClick();
        s14 = Robolectric.buildActivity(DHIRecommendation2.class).setup().get();
        assertTrue(((CheckBox) s14.findViewById(R.id.rgVacuumYesMon)).isChecked());
        assertTrue(((CheckBox) s14.findViewById(R.id.rgVacuumYesSun1)).isChecked());
    }

    /** After an action is deleted, the assignee list still pairs each name with its user id. */
    @Test
    public void deletingAnActionKeepsAssigneeNamesAndIdsTogether() throws Exception {
        // Step 1 carries one invitee who is not a registered user (is_exist "0", empty uid).
        JSONObject step1 = new JSONObject().put("invite_data", new JSONArray().put(new JSONObject()
                .put("is_exist", "0").put("uid", "").put("email", "pat@farm.test").put("mobile", "")
                .put("name", "Pat Doe")));
        InvestigationLaterStepsTest.openRecord("12", step1);
        DHIRecommendation1 s13 = Robolectric.buildActivity(DHIRecommendation1.class).setup().get();
        for (String action : new String[]{"Replace liners", "Check vacuum"}) {
            ((EditText) s13.findViewById(R.id.edtRowToBeAdded)).setText(action);
            s13.findViewById(R.id.addRow).performClick();
        }
        idle();
        DynamicGridView grid = (DynamicGridView) s13.findViewById(R.id.gridview);
        // Deletes cell 0 ("Replace liners") once its confirmation is accepted, leaving "Check
        // vacuum" in cell 0.
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        grid.getChildAt(0).findViewById(R.id.edtAssignTo).performClick();
        idle();
        ListView names = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Two names are expected. Picking index 1, "Ann Reed", must save the farm contact's id,
        // showing that the name and id lists still line up after the delete.
        assertEquals(2, names.getAdapter().getCount());
        assertEquals("Ann Reed", names.getAdapter().getItem(1));
        // Clicks position 1 with id 1, the same entry as the name checked above.
        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);
        idle();
        s13.findViewById(R.id.textViewSaveandExit).performClick();
        JSONObject action = storedRecord(s13).getJSONObject("investigationRecommendation1")
                .getJSONArray("action_data").getJSONObject(0);
        assertEquals("Check vacuum", action.getString("action_name"));
        assertEquals(colleague.getString("id"), action.getString("assign_id"));
    }

    /** "Retain existing" shows the farm's program and locks the new one's inputs. */
    @Test
    public void retainingTheExistingWashProgramLocksTheNewOne() throws Exception {
        InvestigationLaterStepsTest.openRecord("13");
        DHIRecommendation2 s14 = Robolectric.buildActivity(DHIRecommendation2.class).setup().get();
        // Ticking "retain existing" is expected to show layoutFarm, disable the program number,
        // and save retain_existing as "1".
        s14.findViewById(R.id.rgTypeExisting).performClick();
        assertEquals(View.VISIBLE, s14.findViewById(R.id.layoutFarm).getVisibility());
        assertFalse(s14.findViewById(R.id.washProgNo).isEnabled());
        s14.findViewById(R.id.textViewSaveandExit).performClick();
        assertEquals("1", storedRecord(s14).getJSONObject("investigationRecommendation2").getString("retain_existing"));
    }

    /** With fewer than three flow rates there is no average: the step is saved as insufficient. */
    @Test
    public void fewerThanThreeFlowRatesAreSavedAsInsufficient() throws Exception {
        InvestigationLaterStepsTest.openRecord("8");
        DHIEstimatedCleaning9 s9 = Robolectric.buildActivity(DHIEstimatedCleaning9.class).setup().get();
        // Two adds give three rows, but only rows 0 and 1 get a volume and time (10/2 = 5 each),
        // so there are fewer than three rates.
        s9.findViewById(R.id.txtAddTest).performClick();
        s9.findViewById(R.id.txtAddTest).performClick();
        ExpandableListView flows = (ExpandableListView) s9.findViewById(R.id.expandableListView);
        for (int i = 0; i < 2; i++) {
            type(row(flows, i), R.id.edtVol, "10");
            type(row(flows, i), R.id.edtTime, "2");
        }
        s9.findViewById(R.id.textViewSaveandExit).performClick();
        JSONObject nine = storedRecord(s9).getJSONObject("investigationStep9");
        // Compared as the exact string the step stores, spelling included.
        assertEquals("InSuffiecient", nine.getString("average_flow_rate"));
        // With no average there is no pass or fail, so unit 0's pass_fail stays empty.
        assertEquals("", nine.getJSONArray("flow_rate_unit").getJSONObject(0).getString("pass_fail"));
        assertEquals(View.VISIBLE, s9.findViewById(R.id.textViewInsufficientData).getVisibility());
    }

    /** Touching a flow field that holds text which is no number keeps the text, as typed. */
    @Test
    public void touchingAFlowFieldThatHoldsNoNumberKeepsTheText() throws Exception {
        InvestigationLaterStepsTest.openRecord("8");
        DHIEstimatedCleaning9 s9 = Robolectric.buildActivity(DHIEstimatedCleaning9.class).setup().get();
        // "10 L" is not a number; an ACTION_DOWN on the field must leave it as typed through the
        // save.
        View flow = row((ExpandableListView) s9.findViewById(R.id.expandableListView), 0);
        type(flow, R.id.edtVol, "10 L");
        type(flow, R.id.edtTime, "2");
        flow.findViewById(R.id.edtVol).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        s9.findViewById(R.id.textViewSaveandExit).performClick();
        JSONObject unit = storedRecord(s9).getJSONObject("investigationStep9").getJSONArray("flow_rate_unit").getJSONObject(0);
        assertEquals("10 L", unit.getString("volume_collected"));
    }

    /** What steps 9, 10 and 13 save comes back into them when the record is opened again. */
    @Test
    public void savedStepsLoadBackWhenTheRecordIsReopened() throws Exception {
        // A record at step 12 lets steps 9, 10 and 13 each be built and saved directly, one after
        // another, into the same record.
        InvestigationLaterStepsTest.openRecord("12");
        DHIEstimatedCleaning9 s9 = Robolectric.buildActivity(DHIEstimatedCleaning9.class).setup().get();
        type(row((ExpandableListView) s9.findViewById(R.id.expandableListView), 0), R.id.edtUnit, "7");
        s9.findViewById(R.id.rgTypeFinalRinse).performClick();
        s9.findViewById(R.id.textViewSaveandExit).performClick();
        DHIBulkWashProgram10 s10 = Robolectric.buildActivity(DHIBulkWashProgram10.class).setup().get();
        // Adds the second tanker 2 cycle so group 1 exists, as in the end-to-end test.
        s10.findViewById(R.id.txtAddTestTanker2).performClick();
        View tank2 = row((ExpandableListView) s10.findViewById(R.id.expandableListViewTanker2), 1);
        type(tank2, R.id.edtTempDump, "45");
        tank2.findViewById(R.id.rgVacuumNo).performClick();
        s10.findViewById(R.id.textViewSaveandExit).performClick();
        DHIRecommendation1 s13 = Robolectric.buildActivity(DHIRecommendation1.class).setup().get();
        ((EditText) s13.findViewById(R.id.edtRowToBeAdded)).setText("Replace liners");
        s13.findViewById(R.id.addRow).performClick();
        s13.findViewById(R.id.textViewSaveandExit).performClick();

        // Reopens the record from the list so the screens rebuilt below load from storage, not
        // from what was typed.
        OpenInvestigation list = next(s13, OpenInvestigation.class);
        ListView inProgress = (ListView) list.findViewById(R.id.listViewOpenIvestigationInProgress);
        inProgress.getAdapter().getView(0, null, inProgress).findViewById(R.id.tablerow).performClick();
        // Each screen is rebuilt after the reopen. The test expects unit 7 with final rinse
        // ticked, tank 2 group 1 at 45 with No ticked, and one action in the grid.
        s9 = Robolectric.buildActivity(DHIEstimatedCleaning9.class).setup().get();
        assertEquals("7", ((EditText) row((ExpandableListView) s9.findViewById(R.id.expandableListView), 0)
                .findViewById(R.id.edtUnit)).getText().toString());
        assertTrue(((android.widget.RadioButton) s9.findViewById(R.id.rgTypeFinalRinse)).isChecked());
        s10 = Robolectric.buildActivity(DHIBulkWashProgram10.class).setup().get();
        tank2 = row((ExpandableListView) s10.findViewById(R.id.expandableListViewTanker2), 1);
        assertEquals("45", ((EditText) tank2.findViewById(R.id.edtTempDump)).getText().toString());
        assertTrue(((CheckBox) tank2.findViewById(R.id.rgVacuumNo)).isChecked());
        s13 = Robolectric.buildActivity(DHIRecommendation1.class).setup().get();
        assertEquals(1, ((DynamicGridView) s13.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
