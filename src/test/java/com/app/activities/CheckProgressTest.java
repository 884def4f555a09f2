/*
 * Robolectric tests of the check-progress screen (step 16), reached by Save and Continue on step
 * 15. Each test signs in with a farm through the InvestigationLaterStepsTest helpers and opens a
 * stored record. It then clicks from screen to screen, and Screens.next picks up each activity a
 * click starts. The first test shares and completes an investigation, then checks the stored
 * record, the open-investigation lists and the server's copy after a sync. The second completes a
 * record, reopens it from the Completed list and checks that the later step screens and check
 * progress are locked.
 */
package com.app.activities;

import static com.app.activities.InvestigationLaterStepsTest.storedRecord;
import static com.app.activities.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.helpers.SharedPrefrence;
import com.app.utils.DairySingleton;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Check progress (step 16), sharing the investigation and completing it. */
@RunWith(RobolectricTestRunner.class)
public class CheckProgressTest {

    /**
     * The second user returned by signInWithFarm; the first entry of the existing-user list is
     * expected to be this user's email.
     */
    private JSONObject colleague;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test gets its own sign-in and colleague.
        colleague = InvestigationLaterStepsTest.signInWithFarm();
    }

    /** Step 15's Save and Continue leads to check progress. */
    private DHICheckProgress checkProgressAfterStep15() throws Exception {
        // The second test passes "12" before building step 13, so the argument sits one step below
        // the screen built next; here that screen is step 15.
        InvestigationLaterStepsTest.openRecord("14");
        // setup() drives the activity through create, start and resume, so its views are ready to
        // click.
        DHIRecommendation3 s15 = Robolectric.buildActivity(DHIRecommendation3.class).setup().get();
        s15.findViewById(R.id.txtSaveAndContinue).performClick();
        return next(s15, DHICheckProgress.class);
    }

    @Test
    public void sharesAndCompletesTheInvestigation() throws Exception {
        DHICheckProgress progress = checkProgressAfterStep15();
        assertEquals("In progress: 15 of 15 steps reached",
                ((TextView) progress.findViewById(R.id.txtProgressStatus)).getText().toString());

        progress.findViewById(R.id.textViewShare).performClick();
        // Lets posted work on the main looper run, so the share dialog is showing before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Kept in a variable because the user-list dialog opened next becomes the latest dialog;
        // the invite buttons are clicked on this one later.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.textViewExistingUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView users = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the first row of the existing-user list, which the email assertion at the end
        // expects to be the colleague.
        users.performItemClick(users.getAdapter().getView(0, null, users), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Adds the chosen user to the invite list and then sends the invites, in that order.
        share.findViewById(R.id.imgaddexisitnguser).performClick();
        share.findViewById(R.id.textSendInvites).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        progress.findViewById(R.id.txtComplete).performClick();
        OpenInvestigation list = next(progress, OpenInvestigation.class);
        JSONObject record = storedRecord(list);
        assertEquals(colleague.getString("email"), record.getJSONObject("investigationRecommendation4")
                .getJSONArray("share_pdf_invite_users").getJSONObject(0).getString("email"));
        // Completing sets Status to 2 and the last completed index to "16", one past the 15 of 15
        // shown before.
        assertEquals(2, record.getInt("Status"));
        assertEquals("16", record.getString("Last_completed_index"));
        ListView completed = (ListView) list.findViewById(R.id.listViewOpenIvestigationCompleted);
        assertEquals(1, completed.getAdapter().getCount());
        // The in-progress list is hidden with INVISIBLE rather than GONE once its only record
        // moves to Completed.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.listViewOpenIvestigationInProgress).getVisibility());

        // Screens.sync returns the text of the toast that ends the sync.
        assertEquals("Sync Successfully", Screens.sync(list));
        SharedPrefrence prefs = SharedPrefrence.getInstance(list);
        // Builds the id and token pair from the app's stored preferences so the server list can be
        // queried as the signed-in user.
        JSONObject user = new JSONObject().put("id", prefs.getString("user_id"))
                .put("webservice_token", prefs.getString("webservice_token"));
        assertEquals(2, InvestigationFlow.serverList(user).getJSONObject(0).getInt("Status"));
    }

    /** A completed investigation reopened from the Completed list is read-only on steps 9 to 16. */
    @Test
    public void completedInvestigationOpensReadOnly() throws Exception {
        // Walks steps 13 to 15 with Save and Continue to reach check progress and complete this
        // record.
        InvestigationLaterStepsTest.openRecord("12");
        DHIRecommendation1 s13 = Robolectric.buildActivity(DHIRecommendation1.class).setup().get();
        ((EditText) s13.findViewById(R.id.edtRowToBeAdded)).setText("Replace liners");
        // Adds one action row, so the step 13 grid has a child at index 0 for the delete and edit
        // checks further down.
        s13.findViewById(R.id.addRow).performClick();
        s13.findViewById(R.id.txtSaveAndContinue).performClick();
        DHIRecommendation2 s14 = next(s13, DHIRecommendation2.class);
        s14.findViewById(R.id.txtSaveAndContinue).performClick();
        DHIRecommendation3 s15 = next(s14, DHIRecommendation3.class);
        s15.findViewById(R.id.txtSaveAndContinue).performClick();
        DHICheckProgress progress = next(s15, DHICheckProgress.class);
        progress.findViewById(R.id.txtComplete).performClick();
        OpenInvestigation list = next(progress, OpenInvestigation.class);
        ListView completed = (ListView) list.findViewById(R.id.listViewOpenIvestigationCompleted);
        // Tapping the row of the completed record reopens it and sets the shared status to 2.
        completed.getAdapter().getView(0, null, completed).findViewById(R.id.tablerow).performClick();
        assertEquals(2, DairySingleton.status);

        // steps and inputs are parallel: inputs[i] is the view that must be disabled on
        // steps.get(i), so both hold seven entries; for example, i = 4 pairs DHIRecommendation1
        // with edtRowToBeAdded.
        java.util.List<Class<? extends android.app.Activity>> steps = java.util.Arrays.asList(DHIEstimatedCleaning9.class, DHIBulkWashProgram10.class, DHIBulkMilk11.class,
                DHIInvestigationCompleted.class, DHIRecommendation1.class, DHIRecommendation2.class,
                DHIRecommendation3.class);
        int[] inputs = {R.id.rgTypeWash, R.id.txtAddTest, R.id.alkali_ph_level, R.id.edtComments,
                R.id.edtRowToBeAdded, R.id.washProgNo, R.id.txtAddTest};
        for (int i = 0; i < steps.size(); i++) {
            // Each screen is built directly, with no intent, so the lock can only come from the
            // state the reopen left behind.
            android.app.Activity step = Robolectric.buildActivity(steps.get(i)).setup().get();
            // The class name is the failure message; the exit label carries two spaces on each
            // side.
            assertEquals(steps.get(i).getSimpleName(), "  Exit  ",
                    ((TextView) step.findViewById(R.id.textViewSaveandExit)).getText().toString());
            assertFalse(steps.get(i).getSimpleName(), step.findViewById(inputs[i]).isEnabled());
        }
        // A new step 13 shows the action added earlier as grid child 0, with its delete and edit
        // disabled.
        s13 = Robolectric.buildActivity(DHIRecommendation1.class).setup().get();
        View action = ((ViewGroup) s13.findViewById(R.id.gridview)).getChildAt(0);
        assertFalse(action.findViewById(R.id.delete).isEnabled());
        assertFalse(action.findViewById(R.id.edit).isEnabled());
        DHIBulkMilk11 s11 = Robolectric.buildActivity(DHIBulkMilk11.class).setup().get();
        // The step 16 link on step 11 opens check progress, where Complete is gone and Share is
        // disabled.
        s11.findViewById(R.id.textViewScreen16).performClick();
        DHICheckProgress locked = next(s11, DHICheckProgress.class);
        assertEquals(View.GONE, locked.findViewById(R.id.txtComplete).getVisibility());
        assertFalse(locked.findViewById(R.id.textViewShare).isEnabled());

        // Exiting from a locked step keeps the stored Status at 2.
        s11.findViewById(R.id.textViewSaveandExit).performClick();
        assertEquals(2, storedRecord(s11).getInt("Status"));
    }
}
