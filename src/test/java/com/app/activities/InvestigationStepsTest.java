/*
 * Drives the investigation wizard with Robolectric. Each test calls Screens.userOnFarm, opens the
 * investigation list and creates a record, then moves from screen to screen with next(), which
 * returns the screen of the given class reached from the previous one. Values pass between screens
 * through DairySingleton, AppSharedPref and DataBaseHelper, not through the test, so reopening a
 * record checks what those stores kept. The last test calls Utility.saveData directly with step
 * numbers and checks which key of the stored record JSON each step lands under, along with the
 * index and status written beside it.
 */
package com.app.activities;

import static com.app.activities.Screens.next;
import static com.app.activities.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.UserInviteData;
import com.app.utils.AppSharedPref;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Investigation steps 1 to 8, their saves, the progress circles, and saveData's step slots. */
@RunWith(RobolectricTestRunner.class)
public class InvestigationStepsTest {

    /**
     * Reads a field's current text by id, used to compare values reloaded into a reopened screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void fillsStepsOneToEightLeavesAndReopensWhereItGot() throws Exception {
        Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();

        DHIDescription step1 = next(list, DHIDescription.class);
        type(step1, R.id.edtName, "Bob Hill");
        step1.findViewById(R.id.txtAdd).performClick();
        // The first Add, with only a name typed, is rejected with this toast and adds no invitee;
        // the name is typed again before the full add.
        assertEquals("Please add name,email and number", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.edtName, "Bob Hill");
        type(step1, R.id.edtEmail, "bob@farm.test");
        type(step1, R.id.edtMobile, "021555111");
        step1.findViewById(R.id.txtAdd).performClick();
        // After a complete add (name, email and mobile) the invite list holds exactly one row.
        assertEquals(1, ((ListView) step1.findViewById(R.id.listUserInvites)).getAdapter().getCount());
        type(step1, R.id.edtLatestBactoscan, "120");
        // Save and Continue on a step is what leads to the next screen, which next() then returns.
        step1.findViewById(R.id.txtSaveAndContinue).performClick();

        DHIAnyChange step2 = next(step1, DHIAnyChange.class);
        type(step2, R.id.edtMilkingEquipment, "new claws");
        step2.findViewById(R.id.txtSaveAndContinue).performClick();
        WaterDetails step3 = next(step2, WaterDetails.class);
        type(step3, R.id.edtHotWater, "65");
        // Steps 3 and 6 move on with txtNext rather than txtSaveAndContinue.
        step3.findViewById(R.id.txtNext).performClick();
        DHIEquipmentInspection step4 = next(step3, DHIEquipmentInspection.class);
        step4.findViewById(R.id.txtSaveAndContinue).performClick();
        DHIWashProgram05 step5 = next(step4, DHIWashProgram05.class);
        ((RadioButton) step5.findViewById(R.id.rgVacuumPm)).setChecked(true);
        step5.findViewById(R.id.txtSaveAndContinue).performClick();
        CleaningSolutions06 step6 = next(step5, CleaningSolutions06.class);
        type(step6, R.id.edtChlorine, "150");
        step6.findViewById(R.id.txtNext).performClick();
        DHICipAssessmentSolutions07 step7 = next(step6, DHICipAssessmentSolutions07.class);
        ((RadioButton) step7.findViewById(R.id.rgVacuumYes)).setChecked(true);
        step7.findViewById(R.id.txtSaveAndContinue).performClick();
        DHISlugAssessmentSolutions08 step8 = next(step7, DHISlugAssessmentSolutions08.class);
        type(step8, R.id.edtSlugWash, "12");
        step8.findViewById(R.id.txtSaveAndContinue).performClick();
        // Only the Intent that step 8 starts is checked, so step 9 is never built here.
        assertEquals(DHIEstimatedCleaning9.class.getName(),
                shadowOf(step8).getNextStartedActivity().getComponent().getClassName());

        // Back on step 9 opens step 8 again, which is left with Save & Exit.
        step8 = Robolectric.buildActivity(DHISlugAssessmentSolutions08.class).setup().get();
        // The rebuilt step 8 reads its values from saved state rather than from the earlier
        // instance, and its Save & Exit leads back to the investigation list.
        step8.findViewById(R.id.textViewSaveandExit).performClick();
        list = next(step8, OpenInvestigation.class);
        // After eight saved steps the record is listed as in progress, with nothing in the
        // completed list.
        assertEquals(1, InvestigationFlow.rows(list, R.id.listViewOpenIvestigationInProgress));
        assertEquals(0, InvestigationFlow.rows(list, R.id.listViewOpenIvestigationCompleted));

        // Opening the in-progress row reloads step 1 with its saved bactoscan and its invitee, and
        // the invitee block is shown.
        InvestigationFlow.row(list, R.id.listViewOpenIvestigationInProgress, 0).findViewById(R.id.tablerow).performClick();
        step1 = next(list, DHIDescription.class);
        assertEquals("120", text(step1, R.id.edtLatestBactoscan));
        assertEquals(View.VISIBLE, step1.findViewById(R.id.lluserdata).getVisibility());
        assertEquals("bob@farm.test", ((UserInviteData) ((ListView) step1.findViewById(R.id.listUserInvites))
                .getAdapter().getItem(0)).getEmail());
        // On a reopened record the numbered circles jump straight to other steps, and each one
        // shows what was typed there: "12" on step 8, "65" on step 3, "150" on step 6.
        step1.findViewById(R.id.textViewScreen8).performClick();
        step8 = next(step1, DHISlugAssessmentSolutions08.class);
        assertEquals("12", text(step8, R.id.edtSlugWash));
        step8.findViewById(R.id.textViewScreen3).performClick();
        step3 = next(step8, WaterDetails.class);
        assertEquals("65", text(step3, R.id.edtHotWater));
        step3.findViewById(R.id.textViewScreen6).performClick();
        assertEquals("150", text(next(step3, CleaningSolutions06.class), R.id.edtChlorine));
    }

    @Test
    public void circlesShowAndOpenOnlyTheStepsReached() throws Exception {
        Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        DHIDescription step1 = next(list, DHIDescription.class);
        // On a fresh record no step is complete, so circle 2 starts nothing.
        step1.findViewById(R.id.textViewScreen2).performClick();
        assertNull(shadowOf(step1).getNextStartedActivity());
        step1.findViewById(R.id.txtSaveAndContinue).performClick();
        DHIAnyChange step2 = next(step1, DHIAnyChange.class);
        step2.findViewById(R.id.txtSaveAndContinue).performClick();
        WaterDetails step3 = next(step2, WaterDetails.class);
        step3.findViewById(R.id.txtNext).performClick();
        DHIEquipmentInspection step4 = next(step3, DHIEquipmentInspection.class);
        // Step 4 is shown but left through the dashboard without saving, so only steps 1 to 3
        // count as done.
        step4.findViewById(R.id.imgDashboard).performClick();
        Intent home = shadowOf(step4).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masking with the flag checks that this one bit is set, whatever other flags the home
        // Intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Reopened, the record has steps 1 to 3 done: circles 2 and 3 are green, 4 is not
        // reachable, and 3 opens.
        list = InvestigationFlow.openInvestigations();
        InvestigationFlow.row(list, R.id.listViewOpenIvestigationInProgress, 0).findViewById(R.id.tablerow).performClick();
        step1 = next(list, DHIDescription.class);
        // The label of a reached circle is drawn in white and an unreached one is not, so this
        // colour separates circle 3 from circle 4.
        int white = step1.getResources().getColor(R.color.white);
        assertEquals(white, ((TextView) step1.findViewById(R.id.textViewScreen3)).getCurrentTextColor());
        assertNotEquals(white, ((TextView) step1.findViewById(R.id.textViewScreen4)).getCurrentTextColor());
        step1.findViewById(R.id.textViewScreen4).performClick();
        // Circle 4 starts nothing because step 4 was never saved, while circle 3 opens
        // WaterDetails.
        assertNull(shadowOf(step1).getNextStartedActivity());
        step1.findViewById(R.id.textViewScreen3).performClick();
        next(step1, WaterDetails.class);

        // A new investigation starts again from nothing reached.
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        step1 = next(list, DHIDescription.class);
        // Creating a new record resets the completed-screen counter to 0, so circle 3, which
        // opened a moment ago, now starts nothing.
        assertEquals(0, new AppSharedPref(step1).getCompletedScreen());
        step1.findViewById(R.id.textViewScreen3).performClick();
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    /**
     * Expandable list rows are reused through the convertView argument; handing cycle 1's row to
     * cycle 2 checks that each cycle keeps the volume typed for it.
     */
    @Test
    public void washCyclesKeepTheirOwnValuesWhenTheListReusesARow() throws Exception {
        Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        // Step 1 is saved first, then step 5 is built directly, skipping steps 2 to 4.
        next(list, DHIDescription.class).findViewById(R.id.txtSaveAndContinue).performClick();
        DHIWashProgram05 step5 = Robolectric.buildActivity(DHIWashProgram05.class).setup().get();
        // After txtAddTest the list has cycle groups 0 and 1, each addressed by its first child.
        step5.findViewById(R.id.txtAddTest).performClick();
        ExpandableListView cycles = (ExpandableListView) step5.findViewById(R.id.expandableListView);
        // A null convertView makes the adapter inflate a fresh row for cycle 1.
        View row = cycles.getExpandableListAdapter().getChildView(0, 0, true, null, cycles);
        ((EditText) row.findViewById(R.id.edtVol)).setText("300");
        // Cycle 1 closes and cycle 2 opens in the same row view.
        row = cycles.getExpandableListAdapter().getChildView(1, 0, true, row, cycles);
        ((EditText) row.findViewById(R.id.edtVol)).setText("500");
        // Save & Exit writes step 5's JSON into DairySingleton.investigationStepFive, where
        // wash_assessment_cycle entry 0 must read "300" and entry 1 "500".
        step5.findViewById(R.id.textViewSaveandExit).performClick();

        JSONObject saved = new JSONObject(DairySingleton.investigationStepFive);
        assertEquals("300", saved.getJSONArray("wash_assessment_cycle").getJSONObject(0).getString("volume"));
        assertEquals("500", saved.getJSONArray("wash_assessment_cycle").getJSONObject(1).getString("volume"));
    }

    /**
     * Hours and minutes are filled in first, then the temperature gets "." and then ".5"; the
     * field must keep ".5" as typed, neither rejected nor reformatted.
     */
    @Test
    public void aTemperatureTypedFromItsDecimalPointIsTakenAsItComes() throws Exception {
        Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        DHIDescription step1 = next(list, DHIDescription.class);
        type(step1, R.id.edtHrs, "2");
        type(step1, R.id.edtMins, "30");
        type(step1, R.id.edtBulkMilkTemp, ".");
        type(step1, R.id.edtBulkMilkTemp, ".5");
        assertEquals(".5", text(step1, R.id.edtBulkMilkTemp));
    }

    /**
     * With 3 h 0 min since milking and bulk milk at 6, the cooling warning toast is shown as soon
     * as the temperature is typed, with no save click.
     */
    @Test
    public void warmMilkLongAfterMilkingShowsTheCoolingWarning() throws Exception {
        Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        DHIDescription step1 = next(list, DHIDescription.class);
        type(step1, R.id.edtHrs, "3");
        type(step1, R.id.edtMins, "0");
        type(step1, R.id.edtBulkMilkTemp, "6");
        assertEquals("It appears that the rate of milk cooling is outside the industry's Cooling Envelope requirements.",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Step 1 is saved, reopened and left with Save & Exit; the signed-in user's email must still
     * be the first invite_data entry after that second save.
     */
    @Test
    public void saveAndExitKeepsTheSignedInUserAmongTheInvitees() throws Exception {
        JSONObject user = Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        next(list, DHIDescription.class).findViewById(R.id.txtSaveAndContinue).performClick();
        list = InvestigationFlow.openInvestigations();
        InvestigationFlow.row(list, R.id.listViewOpenIvestigationInProgress, 0).findViewById(R.id.tablerow).performClick();
        DHIDescription step1 = next(list, DHIDescription.class);
        step1.findViewById(R.id.textViewSaveandExit).performClick();

        // The stored record is read back through InvestigationLaterStepsTest.storedRecord, and
        // investigationStep1.invite_data[0] is compared.
        JSONObject invitee = InvestigationLaterStepsTest.storedRecord(step1).getJSONObject("investigationStep1")
                .getJSONArray("invite_data").getJSONObject(0);
        assertEquals(user.getString("email"), invitee.getString("email"));
    }

    /**
     * Step 3 gets a second water test; deleting that other test must not lose the hot water typed
     * into the test on show.
     */
    @Test
    public void deletingAnotherWaterTestKeepsTheEditsOfTheShownOne() throws Exception {
        Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        DHIDescription step1 = next(list, DHIDescription.class);
        step1.findViewById(R.id.txtSaveAndContinue).performClick();
        DHIAnyChange step2 = next(step1, DHIAnyChange.class);
        step2.findViewById(R.id.txtSaveAndContinue).performClick();
        WaterDetails step3 = next(step2, WaterDetails.class);
        step3.findViewById(R.id.txtAddTest).performClick();
        type(step3, R.id.edtHotWater, "65");
        ((android.view.ViewGroup) step3.findViewById(R.id.testHeadLay)).getChildAt(1).findViewById(R.id.cross).performClick();
        Screens.confirm();
        step3.findViewById(R.id.txtNext).performClick();

        // Next writes step 3 into DairySingleton.investigationStepThree, where
        // water_details[0].hot_water must still be "65".
        JSONObject test1 = new JSONObject(DairySingleton.investigationStepThree).getJSONArray("water_details").getJSONObject(0);
        assertEquals("65", test1.getString("hot_water"));
    }

    @Test
    public void saveDataPutsEachStepInItsSlotOfTheOpenRecord() throws Exception {
        JSONObject user = Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        DHIDescription step1 = next(list, DHIDescription.class);
        step1.findViewById(R.id.txtSaveAndContinue).performClick();
        // Clears the Intents started so far, so the only one read at the end comes from the last
        // saveData call.
        shadowOf(step1).clearNextStartedActivities();
        DataBaseHelper db = new DataBaseHelper(step1);
        // The completed screen is set to 11 before the calls, and the record's
        // Last_completed_index is later expected to be "11".
        new AppSharedPref(step1).setCompletedScreen(11);

        // Steps 7 and 11 pass no DairySingleton at all.
        Utility utility = new Utility(step1);
        // Each pair is a step number and the record key its data must land under, for example step
        // 12 to completeInvestigation and step 15 to investigationRecommendation3.
        String[][] slots = {{"2", "investigationStep2"}, {"4", "investigationStep4"}, {"11", "bulkMilkTankCleaning"},
                {"12", "completeInvestigation"}, {"15", "investigationRecommendation3"}};
        for (String[] slot : slots) {
            // Each call passes null as the second argument, an empty last argument and a small
            // JSON naming its step, so each slot can be matched to the call that filled it.
            utility.saveData(step1, null, Integer.parseInt(slot[0]), db, "{\"mark\":\"step " + slot[0] + "\"}", "");
        }
        // The record is found by selected farm id, DairySingleton.timeStamp and user id, and the
        // first match is parsed.
        JSONObject record = new JSONObject(db.getInvestigation(AppInstance.selectedFarm.farm_id,
                DairySingleton.timeStamp, user.getString("id")).get(0).getData());
        for (String[] slot : slots) {
            assertEquals("step " + slot[0], record.getJSONObject(slot[1]).getString("mark"));
        }
        assertEquals("11", record.getString("Last_completed_index"));
        // Status reads 1 after these saves.
        assertEquals(1, record.getInt("Status"));
        // Step 11 also copies its data into DairySingleton.bulkMilkTankCleaning.
        assertTrue(DairySingleton.bulkMilkTankCleaning.contains("step 11"));

        // A non-empty last argument makes saveData start the OpenInvestigation screen, which the
        // started Intent's class name confirms.
        utility.saveData(step1, null, 5, db, "{}", "OpenInvestigation.class");
        assertEquals(OpenInvestigation.class.getName(),
                shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
    }
}
