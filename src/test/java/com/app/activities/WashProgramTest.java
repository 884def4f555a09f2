/*
 * Drives the wash program wall chart screens against the test server under Robolectric: a list
 * screen starts a create/edit screen, routines are saved in the device database, and Sync sends
 * them up. setUp gives every test two new users, with the owner signed in on a fresh farm whose
 * secondary contact is the other user, whose email is what the share dialog invites. The first
 * test takes one routine through create, edit, copy, sync and delete, checking both the JSON
 * stored on the device and the server's list. The second sends an edit's post to a port that
 * refuses it and checks that the device keeps one edited copy. After each save the tests pause and
 * resume the list's controller before reading its rows.
 */
package com.app.activities;

import static com.app.activities.RoutineScreens.row;
import static com.app.activities.RoutineScreens.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.app.TestServer;
import com.app.dataobject.AppInstance;
import com.app.database.DataBaseHelper;
import com.app.model.WashProgramModelResponse;
import com.zentelin.dairyapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Wash program wall charts, from the farm's list through the create/edit/copy screen to sync. */
@RunWith(RobolectricTestRunner.class)
public class WashProgramTest {

    /**
     * The signed-in user who creates and owns every routine in these tests.
     */
    private JSONObject owner;
    /**
     * The farm's secondary contact; never signed in, only invited through the share dialog.
     */
    private JSONObject other;

    @Before
    public void setUp() throws Exception {
        owner = TestServer.newUser("secret1");
        other = TestServer.newUser("secret2");
        TestServer.signIn(owner);
        RoutineScreens.openNewFarm(owner, other.getString("email"));
    }

    /**
     * Reads the owner's wash programs for the selected farm straight from the device database, so
     * the assertions see what was saved rather than what the list shows.
     */
    private ArrayList<WashProgramModelResponse> stored() {
        return new DataBaseHelper(RuntimeEnvironment.getApplication())
                .getWashProgramAppDataList(AppInstance.selectedFarm.farm_id, owner.optString("id"));
    }

    /**
     * Builds the create/edit screen from the intent the list started and runs it through setup.
     */
    private WashProgramCreateNewActivity open(Intent intent) {
        return Robolectric.buildActivity(WashProgramCreateNewActivity.class, intent).setup().get();
    }

    @Test
    public void createEditCopyReorderPhotoShareSyncAndDelete() throws Exception {
        // The controller is kept so the list can be paused and resumed after each save.
        ActivityController<WashProgramListActivity> controller = Robolectric.buildActivity(WashProgramListActivity.class).setup();
        WashProgramListActivity list = controller.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listViewCip);
        // With no routines stored yet, the empty-list message is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.textViewNoItem).getVisibility());

        // create from the default cycles, adding one
        list.findViewById(R.id.txtCreateCip).performClick();
        WashProgramCreateNewActivity create = open(shadowOf(list).getNextStartedActivity());
        Screens.type(create, R.id.edtRoutineName, "Wall chart");
        create.findViewById(R.id.button_add).performClick();
        // Tapping Add before any cycle description is typed is refused with this toast.
        assertEquals("Please enter cycle description", ShadowToast.getTextOfLatestToast());
        Screens.type(create, R.id.description_two_edttxt, "Acid wash");
        Screens.type(create, R.id.rinse_after_mins, "5");
        ((CheckBox) create.findViewById(R.id.chkCycleTwo3)).setChecked(true);
        ((CheckBox) create.findViewById(R.id.chkCycleTwoAfter10)).setChecked(true);
        create.findViewById(R.id.button_add).performClick();
        RecyclerView cycles = (RecyclerView) create.findViewById(R.id.listViewCycles);
        // Five cycles means the screen's four default cycles plus the one just added, which sits
        // at index 4 and is numbered "5.".
        assertEquals(5, cycles.getAdapter().getItemCount());
        assertEquals("5. Acid wash", rowText(cycles, 4, R.id.txtview_data));
        create.findViewById(R.id.textViewSave).performClick();
        // Saving finishes the create screen, which returns control to the list.
        assertTrue(create.isFinishing());
        controller.pause().resume();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(rowText(rows, 0, R.id.txtview_data).startsWith("Wall chart ("));
        JSONObject saved = new JSONObject(stored().get(0).getData());
        // The stored routine keeps its cycles in "rows"; as these assertions expect, chkCycleTwo3
        // marks day 3 of week1 with "1", chkCycleTwoAfter10 marks day 10 of week2, and an unticked
        // day such as week1 day 10 stays "0".
        JSONObject acid = saved.getJSONArray("rows").getJSONObject(4);
        assertEquals("5", acid.getString("rinse_after_mins"));
        assertEquals("1", acid.getJSONObject("week1").getString("3"));
        assertEquals("1", acid.getJSONObject("week2").getString("10"));
        assertEquals("0", acid.getJSONObject("week1").getString("10"));

        // edit it: reorder two cycles, add a photo, share it, rename it
        row(rows, 0).findViewById(R.id.main_lay).performClick();
        create = open(shadowOf(list).getNextStartedActivity());
        cycles = (RecyclerView) create.findViewById(R.id.listViewCycles);
        // substring(3) strips the "1. " or "2. " number prefix, leaving only the description,
        // which can still be compared after the rows are renumbered.
        String first = rowText(cycles, 0, R.id.txtview_data).substring(3);
        String second = rowText(cycles, 1, R.id.txtview_data).substring(3);
        // Dragging row 0 just below row 1 swaps the two, and the numbers follow the new positions.
        RoutineScreens.drag(cycles, 0, 1, R.id.drag_icon);
        assertEquals("1. " + second, rowText(cycles, 0, R.id.txtview_data));
        assertEquals("2. " + first, rowText(cycles, 1, R.id.txtview_data));

        // The photo goes on the cycle now at position 1, which is the one that was first before
        // the drag.
        RoutineScreens.addPhoto(create, row(cycles, 1).findViewById(R.id.upload_icon));
        RoutineScreens.shareWith(create.findViewById(R.id.txtviewShare), other.getString("email"));
        Screens.type(create, R.id.edtRoutineName, "Wall chart, summer");
        create.findViewById(R.id.textViewSave).performClick();
        controller.pause().resume();
        // Saving an edit overwrites the stored routine rather than adding another.
        assertEquals(1, stored().size());
        assertTrue(rowText(rows, 0, R.id.txtview_data).startsWith("Wall chart, summer ("));
        JSONObject edited = new JSONObject(stored().get(0).getData()).getJSONArray("rows").getJSONObject(1);
        // Index 1 holding the original first description shows that the dragged order was saved.
        assertEquals(first, edited.getString("description"));
        String photo = edited.getJSONArray("image").getString(0);
        // The stored image value is a file name relative to the "dairy" folder on external
        // storage, and the file must not be empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "dairy/" + photo).length() > 0);

        // copy it under a new name
        RoutineScreens.copyAs(rows, 0, "Wall chart, winter");
        // Copy opens the create screen filled from the copied routine; saving it adds a second
        // routine.
        create = open(shadowOf(list).getNextStartedActivity());
        create.findViewById(R.id.textViewSave).performClick();
        controller.pause().resume();
        assertEquals(2, rows.getAdapter().getItemCount());

        // sync: the photo goes up first, then both routines, then the server's list comes back
        list.findViewById(R.id.textViewSync).performClick();
        // Sync runs in the background; waitFor polls until its success toast appears.
        TestServer.waitFor(() -> "Sync Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray server = RoutineScreens.serverList("APIV2/getActionsListWashProgramWallChart", owner);
        assertEquals(2, server.length());
        // This relies on the server listing the summer routine first.
        JSONObject routine = server.getJSONObject(0).getJSONObject("routine");
        assertEquals("Wall chart, summer", routine.getString("routine_name"));
        String url = routine.getJSONArray("rows").getJSONObject(1).getJSONArray("image").getString(0);
        // The image entry now holds an http URL ending in the local file name, so the photo was
        // uploaded before the routine was posted.
        assertTrue(url, url.startsWith("http") && url.endsWith(photo));
        assertEquals(other.getString("email"), routine.getJSONArray("share_pdf_invite_users").getJSONObject(0).getString("email"));
        // Syncing replaces nothing locally and adds no duplicates, so two routines stay stored.
        assertEquals(2, stored().size());

        // delete the copy
        int copy = rowText(rows, 0, R.id.txtview_data).startsWith("Wall chart, winter") ? 0 : 1;
        RoutineScreens.delete(rows, copy);
        // The delete completes asynchronously, so the test waits until the stored count drops to
        // one.
        TestServer.waitFor(() -> stored().size() == 1);
        server = RoutineScreens.serverList("APIV2/getActionsListWashProgramWallChart", owner);
        assertEquals(1, server.length());
        assertEquals("Wall chart, summer", server.getJSONObject(0).getJSONObject("routine").getString("routine_name"));
    }

    @Test
    public void anEditWhosePostCannotReachTheServerStaysOnTheDeviceOnce() throws Exception {
        ActivityController<WashProgramListActivity> controller = Robolectric.buildActivity(WashProgramListActivity.class).setup();
        WashProgramListActivity list = controller.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listViewCip);
        list.findViewById(R.id.txtCreateCip).performClick();
        WashProgramCreateNewActivity create = open(shadowOf(list).getNextStartedActivity());
        Screens.type(create, R.id.edtRoutineName, "Wall chart");
        create.findViewById(R.id.textViewSave).performClick();
        controller.pause().resume();
        // The toast count is taken first so the wait below ends on any new toast, whether sync
        // succeeded or failed.
        int toasts = ShadowToast.shownToastCount();
        list.findViewById(R.id.textViewSync).performClick();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);

        row(rows, 0).findViewById(R.id.main_lay).performClick();
        WashProgramCreateNewActivity edit = open(shadowOf(list).getNextStartedActivity());
        Screens.type(edit, R.id.edtRoutineName, "Wall chart, summer");
        edit.findViewById(R.id.textViewSave).performClick();
        controller.pause().resume();

        // the edit's post meets a closed port (the last routine of the chain), the server's list is then fetched
        WashProgramModelResponse edited = stored().get(0);
        int before = ShadowToast.shownToastCount();
        // SyncDataToServer is an inner class of the list, so it is built on the list instance;
        // port 1 on localhost has nothing listening, so the post fails, while the other arguments
        // come from the stored edit.
        list.new SyncDataToServer("http://localhost:1/APIV2/washProgramWallChartV2", new JSONObject(edited.getData()),
                owner.getString("id"), edited.getFarmId(), edited.getStatus(), edited.getTimeStamp()).execute();
        // Waits for either a new toast or a shown dialog carrying the txt_please_enter message,
        // whichever the failed post produces.
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > before || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null);
        assertEquals(1, stored().size());
        // The failed post neither duplicated the routine nor reverted it to its pre-edit name.
        assertEquals("Wall chart, summer", new JSONObject(stored().get(0).getData()).getString("routine_name"));
    }
}
