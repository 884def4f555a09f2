/*
 * Robolectric tests of CIP wash routines run against TestServer, with two users, the first signed
 * in and a new farm opened with the second user's email. The tests drive the routine list and then
 * the create/edit screen. They open that screen with the intent the list started, read from
 * shadowOf(list).getNextStartedActivity(). The step lists of the create screen are static fields
 * (listWash, listMilking) that the tests read directly. After each save,
 * controller.pause().resume() runs before the list rows are read. stored() checks the app
 * database, and RoutineScreens.serverList checks the server after a sync or delete.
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
import android.widget.Spinner;

import com.app.TestServer;
import com.app.dataobject.AppInstance;
import com.app.database.DataBaseHelper;
import com.app.model.CipModelResponse;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** CIP wash routines, from the farm's CIP list through the create/edit/copy screen to sync. */
@RunWith(RobolectricTestRunner.class)
public class CipWashRoutineTest {

    /**
     * Signed in and owns the routines; stored() and the server lists are read for this user.
     */
    private JSONObject owner;
    /**
     * Not signed in; only their email is used, for the farm and as the share target.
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
     * Reads the owner's CIP rows for the selected farm straight from the app database, independent
     * of what the list shows.
     */
    private ArrayList<CipModelResponse> stored() {
        return new DataBaseHelper(RuntimeEnvironment.getApplication())
                .getcipAppDataList(AppInstance.selectedFarm.farm_id, owner.optString("id"));
    }

    /**
     * Builds the create/edit screen from the intent the list or its dialog just started, so each
     * call opens whatever screen that click requested.
     */
    private CipWashCreateNewActivity open(Intent intent) {
        return Robolectric.buildActivity(CipWashCreateNewActivity.class, intent).setup().get();
    }

    @Test
    public void createEditCopyReorderPhotoShareSyncAndDelete() throws Exception {
        // The controller is kept so the list can be paused and resumed after each save.
        ActivityController<CipWashRoutineActivity> controller = Robolectric.buildActivity(CipWashRoutineActivity.class).setup();
        CipWashRoutineActivity list = controller.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listViewCip);
        assertEquals(View.VISIBLE, list.findViewById(R.id.textViewNoItem).getVisibility());

        // create from the default template
        list.findViewById(R.id.txtCreateCip).performClick();
        // default_btn in the template dialog starts the create screen from the default template.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.default_btn).performClick();
        CipWashCreateNewActivity create = open(shadowOf(list).getNextStartedActivity());
        Screens.type(create, R.id.edtRoutineName, "Morning CIP");
        // With no step text typed, Add only shows a toast and adds nothing.
        create.findViewById(R.id.button_add).performClick();
        assertEquals("Please enter another step", ShadowToast.getTextOfLatestToast());
        ((Spinner) create.findViewById(R.id.spnrCiptypes)).setSelection(2);
        RoutineScreens.idle();
        Screens.type(create, R.id.edtAddAnotherStep, "Check the wash tank level");
        create.findViewById(R.id.button_add).performClick();
        assertEquals(9, CipWashCreateNewActivity.listWash.size());
        assertEquals("Check the wash tank level", CipWashCreateNewActivity.listWash.get(8).getName());

        create.findViewById(R.id.textViewSave).performClick();
        assertTrue(create.isFinishing());
        // Pausing and resuming the list before reading its rows.
        controller.pause().resume();
        assertEquals(1, rows.getAdapter().getItemCount());
        // A row shows the routine name followed by " (" and a suffix.
        assertTrue(rowText(rows, 0, R.id.txtview_data).startsWith("Morning CIP ("));

        // edit it: reorder two steps, add a photo, share it, rename it
        row(rows, 0).findViewById(R.id.main_lay).performClick();
        create = open(shadowOf(list).getNextStartedActivity());
        RecyclerView afterMilking = (RecyclerView) create.findViewById(R.id.listViewAfterMilking);
        String first = CipWashCreateNewActivity.listMilking.get(0).getName();
        String second = CipWashCreateNewActivity.listMilking.get(1).getName();
        // Dragging row 0 onto row 1 by its drag handle swaps the first two milking steps; the
        // screen renumbers, so the moved step shows as "1. ".
        RoutineScreens.drag(afterMilking, 0, 1, R.id.drag_icon);
        assertEquals(second, CipWashCreateNewActivity.listMilking.get(0).getName());
        assertEquals(first, CipWashCreateNewActivity.listMilking.get(1).getName());
        assertTrue(rowText(afterMilking, 0, R.id.txtview_data).startsWith("1. " + second));

        RoutineScreens.addPhoto(create, row(afterMilking, 0).findViewById(R.id.upload_icon));
        // The first image entry of the step is a file name; the photo file lies under dairy/ in
        // external storage and is not empty.
        String photo = CipWashCreateNewActivity.listMilking.get(0).getImage().get(0);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "dairy/" + photo).length() > 0);

        RoutineScreens.shareWith(create.findViewById(R.id.txtviewCipShare), other.getString("email"));
        Screens.type(create, R.id.edtRoutineName, "Morning CIP, milking 1");
        create.findViewById(R.id.textViewSave).performClick();
        controller.pause().resume();
        // Saving an edit replaces the row rather than adding one, so one row is still stored.
        assertEquals(1, stored().size());
        assertTrue(rowText(rows, 0, R.id.txtview_data).startsWith("Morning CIP, milking 1 ("));

        // copy it under a new name
        RoutineScreens.copyAs(rows, 0, "Evening CIP");
        create = open(shadowOf(list).getNextStartedActivity());
        create.findViewById(R.id.textViewSave).performClick();
        controller.pause().resume();
        assertEquals(2, rows.getAdapter().getItemCount());

        // sync: the photo goes up first, then both routines, then the server's list comes back
        list.findViewById(R.id.textViewSync).performClick();
        // waitFor polls until the sync's success toast appears, as the sync runs off the test
        // thread.
        TestServer.waitFor(() -> "Sync Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray server = RoutineScreens.serverList("APIV2/getActionsCIPWashRoutinue", owner);
        assertEquals(2, server.length());
        JSONObject routine = server.getJSONObject(0).getJSONObject("routine");
        assertEquals("Morning CIP, milking 1", routine.getString("routine_name"));
        String url = routine.getJSONArray("rows").getJSONObject(0).getJSONArray("rows").getJSONObject(0)
                .getJSONArray("image").getString(0);
        // On the server the image becomes an absolute http URL that still ends in the local file
        // name.
        assertTrue(url, url.startsWith("http") && url.endsWith(photo));
        assertEquals(other.getString("email"), routine.getJSONArray("share_pdf_invite_users").getJSONObject(0).getString("email"));
        // The sync leaves exactly the two local rows, with no duplicates from the server list it
        // fetches.
        assertEquals(2, stored().size());

        // delete the copy
        int copy = rowText(rows, 0, R.id.txtview_data).startsWith("Evening CIP") ? 0 : 1;
        RoutineScreens.delete(rows, copy);
        // The delete finishes asynchronously; the local row goes first, then the server holds only
        // the original.
        TestServer.waitFor(() -> stored().size() == 1);
        server = RoutineScreens.serverList("APIV2/getActionsCIPWashRoutinue", owner);
        assertEquals(1, server.length());
        assertEquals("Morning CIP, milking 1", server.getJSONObject(0).getJSONObject("routine").getString("routine_name"));
    }

    /** Sync's wait: the success toast, or the server's "nothing found" dialog. */
    private static void waitForSyncEnd(int toasts) throws Exception {
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null);
    }

    /**
     * Creates and saves a routine from the default template with only its name changed.
     */
    private void createDefault(CipWashRoutineActivity list, String name) {
        list.findViewById(R.id.txtCreateCip).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.default_btn).performClick();
        CipWashCreateNewActivity create = open(shadowOf(list).getNextStartedActivity());
        Screens.type(create, R.id.edtRoutineName, name);
        create.findViewById(R.id.textViewSave).performClick();
    }

    @Test
    public void aNameWithTheLettersNullAndAQuoteIsStoredAndSyncedUnchanged() throws Exception {
        ActivityController<CipWashRoutineActivity> controller = Robolectric.buildActivity(CipWashRoutineActivity.class).setup();
        CipWashRoutineActivity list = controller.get();
        // The name holds the letters "null" inside "Annulled" and a double quote that JSON must
        // escape.
        String name = "Annulled line 2\" wash";
        createDefault(list, name);
        controller.pause().resume();
        assertEquals(name, new JSONObject(stored().get(0).getData()).getString("routine_name"));

        // Toast count before the sync, so waitForSyncEnd waits only for the toast this sync shows.
        int toasts = ShadowToast.shownToastCount();
        list.findViewById(R.id.textViewSync).performClick();
        waitForSyncEnd(toasts);
        JSONArray server = RoutineScreens.serverList("APIV2/getActionsCIPWashRoutinue", owner);
        assertEquals(1, server.length());
        assertEquals(name, server.getJSONObject(0).getJSONObject("routine").getString("routine_name"));
        // After sync, exactly one local row remains, and its name is unchanged.
        assertEquals(1, stored().size());
        assertEquals(name, new JSONObject(stored().get(0).getData()).getString("routine_name"));
    }

    @Test
    public void anEditWhosePostCannotReachTheServerStaysOnTheDeviceOnce() throws Exception {
        ActivityController<CipWashRoutineActivity> controller = Robolectric.buildActivity(CipWashRoutineActivity.class).setup();
        CipWashRoutineActivity list = controller.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listViewCip);
        createDefault(list, "Morning CIP");
        controller.pause().resume();
        int toasts = ShadowToast.shownToastCount();
        list.findViewById(R.id.textViewSync).performClick();
        // The first sync puts the routine on the server before it is edited.
        waitForSyncEnd(toasts);

        row(rows, 0).findViewById(R.id.main_lay).performClick();
        CipWashCreateNewActivity edit = open(shadowOf(list).getNextStartedActivity());
        Screens.type(edit, R.id.edtRoutineName, "Evening CIP");
        edit.findViewById(R.id.textViewSave).performClick();
        controller.pause().resume();

        // the edit's post meets a closed port (the last routine of the chain), the server's list is then fetched
        CipModelResponse edited = stored().get(0);
        int before = ShadowToast.shownToastCount();
        // Runs the list's own sync task against port 1 on localhost, where the post cannot
        // connect.
        list.new SyncDataToServer("http://localhost:1/APIV2/CIPWashRoutinueV2", new JSONObject(edited.getData()),
                owner.getString("id"), edited.getFarmId(), edited.getStatus(), edited.getTimeStamp()).execute();
        // Waits from the count taken just before this post, not from the earlier sync's.
        waitForSyncEnd(before);
        // The failed post keeps the edit: still one row, under the new name.
        assertEquals(1, stored().size());
        assertEquals("Evening CIP", new JSONObject(stored().get(0).getData()).getString("routine_name"));
    }
}
