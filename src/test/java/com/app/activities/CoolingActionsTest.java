/*
 * Robolectric tests of the actions screen of a cooling record. Before each test a user is placed
 * on a farm. A new record named "Morning check" is then created from the listing and taken through
 * two Save and Continue clicks to its actions. Rows are built through the grid adapter's getView
 * and clicked there, and the saved record is read back from the app database as JSON. The three
 * tests cover adding and editing actions with save, renaming and deleting, and closing the record
 * into the read-only Completed list.
 */
package com.app.activities;

import static com.app.activities.CoolingScreens.list;
import static com.app.activities.CoolingScreens.rows;
import static com.app.activities.Screens.next;
import static com.app.activities.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dataobject.CoolingData;
import com.zentelin.dairyapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The actions of a cooling record (CoolingActions): name, done, date, comment, share; save or close. */
@RunWith(RobolectricTestRunner.class)
public class CoolingActionsTest {

    /**
     * The user on the farm; rows(user) reads the saved records for this user.
     */
    private JSONObject user;
    /**
     * The actions screen built for each test.
     */
    private CoolingActions actions;

    @Before
    public void setUp() throws Exception {
        user = Screens.userOnFarm();
        actions = CoolingScreens.actionsOf(CoolingScreens.newRecord(CoolingScreens.listing(), "Morning check"));
    }

    /**
     * Builds the row view at a position through the adapter, with no view to reuse.
     */
    private View row(int position) {
        ListView grid = list(actions, R.id.gridview);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Typing the name and clicking addRow is the only way the tests add an action; an empty name
     * is refused.
     */
    private void addAction(String name) {
        type(actions, R.id.edtRowToBeAdded, name);
        actions.findViewById(R.id.addRow).performClick();
    }

    @Test
    public void addsTwoActionsWithDoneDateCommentAndShareThenSaves() throws Exception {
        addAction("Check water temperature");
        addAction("Clean the plates");
        // The grid starts with two rows, so the first action added here is row 2 and the second is
        // row 3.
        row(2).findViewById(R.id.checkboxComplete).performClick();
        row(2).findViewById(R.id.date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March, stored as "2025-03-07".
        picker.updateDate(2025, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // edtAssignTo opens the comment dialog; textView13 is clicked to apply the typed text.
        row(3).findViewById(R.id.edtAssignTo).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.edtactionname)).setText("Booked for Friday");
        comment.findViewById(R.id.textView13).performClick();
        actions.findViewById(R.id.txtshare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.edtEmail)).setText("sam@farm.test");
        share.findViewById(R.id.imgaddnewuser).performClick();
        share.findViewById(R.id.textSendInvites).performClick();

        // Save and Exit keeps the record in progress, stored with status "1".
        actions.findViewById(R.id.textViewSaveandExit).performClick();
        DHICoolingListing listing = next(actions, DHICoolingListing.class);
        assertEquals(1, list(listing, R.id.listViewInProgressCooling).getAdapter().getCount());
        List<CoolingData> saved = rows(user);
        assertEquals(1, saved.size());
        assertEquals("1", saved.get(0).getStatus());
        JSONObject record = new JSONObject(saved.get(0).getData());
        JSONArray done = record.getJSONArray("routine_actions");
        // Four actions: the two the record starts with plus the two added.
        assertEquals(4, done.length());
        assertEquals("Check water temperature", done.getJSONObject(2).getString("action_name"));
        assertEquals("1", done.getJSONObject(2).getString("complete_status"));
        assertEquals("2025-03-07", done.getJSONObject(2).getString("completion_date"));
        assertEquals("Booked for Friday", done.getJSONObject(3).getString("comments"));
        // Row 3 was not ticked, so its complete_status stays "0" even though it has a comment.
        assertEquals("0", done.getJSONObject(3).getString("complete_status"));
        assertEquals("sam@farm.test", record.getJSONArray("share_pdf_invite_users").getJSONObject(0).getString("email"));
        assertEquals("Morning check", record.getString("routine_name"));
    }

    @Test
    public void renamesAndDeletesActionsAndRefusesAnEmptyName() throws Exception {
        // Refused with a toast; the later count of 2 (two rows, plus "Old name", minus one
        // deleted) shows nothing was added.
        addAction("");
        assertEquals("Please enter action name", ShadowToast.getTextOfLatestToast());
        addAction("Old name");
        row(2).findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtactionname)).setText("New name");
        edit.findViewById(R.id.textView13).performClick();
        row(0).findViewById(R.id.delete).performClick();
        Screens.confirm();
        assertEquals(2, list(actions, R.id.gridview).getAdapter().getCount());
        // After row 0 is deleted, the renamed action moves from position 2 to 1.
        assertEquals("New name", ((TextView) row(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void closingMovesTheRecordToCompletedWhereItOpensReadOnly() throws Exception {
        // Closing sets the status to "2" and hides the in-progress list with GONE.
        DHICoolingListing listing = CoolingScreens.close(actions);
        assertEquals("2", rows(user).get(0).getStatus());
        assertEquals(View.GONE, listing.findViewById(R.id.listViewInProgressCooling).getVisibility());
        ListView completed = list(listing, R.id.listViewCompletedCooling);
        assertEquals(1, completed.getAdapter().getCount());

        // Tapping the completed row reopens the record at its cooling pad, with Save and Exit
        // hidden.
        completed.getAdapter().getView(0, null, completed).findViewById(R.id.tablerow).performClick();
        DHICoolingPad review = next(listing, DHICoolingPad.class);
        assertEquals(View.GONE, review.findViewById(R.id.textViewSaveandExit).getVisibility());
        review.findViewById(R.id.txtSaveAndContinue).performClick();
        CoolingActions readOnly = next(review, CoolingActions.class);
        // On a closed record the complete button reads "Exit" and adding actions is disabled.
        assertEquals("Exit", ((TextView) readOnly.findViewById(R.id.textComplete)).getText().toString());
        assertFalse(readOnly.findViewById(R.id.addRow).isEnabled());

        // Leaving by the dashboard keeps the closed record closed.
        readOnly.findViewById(R.id.imgDashboard).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(readOnly).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", rows(user).get(0).getStatus());
    }
}
