/*
 * Covers bulk milk tank wash routines. The list screen starts the create/edit screen by Intent,
 * and each test builds that screen from the Intent the list started. Saved routines are read back
 * from DataBaseHelper for the selected farm and owner, and from the server's list through
 * RoutineScreens.serverList after a sync. setUp makes two users, signs in the owner and opens a
 * new farm with the other user's email. The list controller is paused and resumed after each save
 * before its rows are counted. MilkWashCreateNewActivity.listMilking is a static list that the
 * tests read for step order, names and photos.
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

import com.app.TestServer;
import com.app.dataobject.AppInstance;
import com.app.database.DataBaseHelper;
import com.app.model.BulkMilkModelResponse;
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

/** Bulk milk tank wash routines, from the farm's list through the create/edit/copy screen to sync. */
@RunWith(RobolectricTestRunner.class)
public class MilkWashRoutineTest {

    private JSONObject owner;
    private JSONObject other;

    @Before
    public void setUp() throws Exception {
        // The second user exists only so routines can be shared with their email.
        owner = TestServer.newUser("secret1");
        other = TestServer.newUser("secret2");
        TestServer.signIn(owner);
        RoutineScreens.openNewFarm(owner, other.getString("email"));
    }

    /**
     * Routines stored on the device for the selected farm and the owner's id.
     */
    private ArrayList<BulkMilkModelResponse> stored() {
        return new DataBaseHelper(RuntimeEnvironment.getApplication())
                .getBulkMilkAppDataList(AppInstance.selectedFarm.farm_id, owner.optString("id"));
    }

    /**
     * Builds and sets up the create/edit screen from the Intent that the list or a copy action
     * started.
     */
    private MilkWashCreateNewActivity open(Intent intent) {
        return Robolectric.buildActivity(MilkWashCreateNewActivity.class, intent).setup().get();
    }

    @Test
    public void createEditCopyReorderPhotoShareSyncAndDelete() throws Exception {
        ActivityController<MilkWashRoutineListActivity> controller = Robolectric.buildActivity(MilkWashRoutineListActivity.class).setup();
        MilkWashRoutineListActivity list = controller.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listViewCip);
        // With no routine yet, the empty-list text is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.textViewNoItem).getVisibility());

        // create from the default steps
        list.findViewById(R.id.txtCreateCip).performClick();
        MilkWashCreateNewActivity create = open(shadowOf(list).getNextStartedActivity());
        Screens.type(create, R.id.edtRoutineName, "Tank wash");
        // Add with the step field empty only toasts; once text is typed, the step is appended at
        // index 9 as the tenth, after the nine default steps.
        create.findViewById(R.id.button_add).performClick();
        assertEquals("Please enter another step", ShadowToast.getTextOfLatestToast());
        Screens.type(create, R.id.edtAddAnotherStep, "Rinse the outlet valve");
        create.findViewById(R.id.button_add).performClick();
        assertEquals(10, MilkWashCreateNewActivity.listMilking.size());
        assertEquals("Rinse the outlet valve", MilkWashCreateNewActivity.listMilking.get(9).getName());
        create.findViewById(R.id.textViewSave).performClick();
        // Save finishes the create screen, and after pause and resume the list has one row whose
        // label starts with the name followed by " (".
        assertTrue(create.isFinishing());
        controller.pause().resume();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(rowText(rows, 0, R.id.txtview_data).startsWith("Tank wash ("));

        // edit it: reorder two steps, add a photo, share it, rename it
        row(rows, 0).findViewById(R.id.main_lay).performClick();
        create = open(shadowOf(list).getNextStartedActivity());
        RecyclerView steps = (RecyclerView) create.findViewById(R.id.listViewAfterMilking);
        String first = MilkWashCreateNewActivity.listMilking.get(0).getName();
        String second = MilkWashCreateNewActivity.listMilking.get(1).getName();
        // Dragging row 0 onto row 1 by its drag icon swaps the first two entries of listMilking
        // and renumbers both labels: the old second becomes "1. " and the old first "2. ".
        RoutineScreens.drag(steps, 0, 1, R.id.drag_icon);
        assertEquals(second, MilkWashCreateNewActivity.listMilking.get(0).getName());
        assertEquals(first, MilkWashCreateNewActivity.listMilking.get(1).getName());
        assertEquals("1. " + second, rowText(steps, 0, R.id.txtview_data));
        assertEquals("2. " + first, rowText(steps, 1, R.id.txtview_data));

        RoutineScreens.addPhoto(create, row(steps, 1).findViewById(R.id.upload_icon));
        // The photo added to the step at index 1 is stored by name, and the file under dairy/ in
        // external storage must not be empty.
        String photo = MilkWashCreateNewActivity.listMilking.get(1).getImage().get(0);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "dairy/" + photo).length() > 0);

        RoutineScreens.shareWith(create.findViewById(R.id.txtviewCipShare), other.getString("email"));
        Screens.type(create, R.id.edtRoutineName, "Tank wash, evening");
        create.findViewById(R.id.textViewSave).performClick();
        controller.pause().resume();
        // Saving an edit keeps one stored routine rather than adding another.
        assertEquals(1, stored().size());
        assertTrue(rowText(rows, 0, R.id.txtview_data).startsWith("Tank wash, evening ("));

        // copy it under a new name
        RoutineScreens.copyAs(rows, 0, "Tank wash, morning");
        create = open(shadowOf(list).getNextStartedActivity());
        create.findViewById(R.id.textViewSave).performClick();
        controller.pause().resume();
        assertEquals(2, rows.getAdapter().getItemCount());

        // sync: the photo goes up first, then both routines, then the server's list comes back
        list.findViewById(R.id.textViewSync).performClick();
        // The sync ends with this toast; the server then lists two routines, entry 0 being the
        // renamed one.
        TestServer.waitFor(() -> "Sync Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray server = RoutineScreens.serverList("APIV2/getActionsListBulkMilkTankWashRoutinue", owner);
        assertEquals(2, server.length());
        JSONObject routine = server.getJSONObject(0).getJSONObject("routine");
        assertEquals("Tank wash, evening", routine.getString("routine_name"));
        String url = routine.getJSONArray("rows").getJSONObject(1).getJSONArray("image").getString(0);
        // The uploaded photo comes back as a URL that starts with http and ends with the local
        // file name, at rows[1].image[0].
        assertTrue(url, url.startsWith("http") && url.endsWith(photo));
        assertEquals(other.getString("email"), routine.getJSONArray("share_pdf_invite_users").getJSONObject(0).getString("email"));
        assertEquals(2, stored().size());

        // delete the copy
        int copy = rowText(rows, 0, R.id.txtview_data).startsWith("Tank wash, morning") ? 0 : 1;
        RoutineScreens.delete(rows, copy);
        // Deletion completes asynchronously; once one stored row remains, the server also lists
        // only the evening routine.
        TestServer.waitFor(() -> stored().size() == 1);
        server = RoutineScreens.serverList("APIV2/getActionsListBulkMilkTankWashRoutinue", owner);
        assertEquals(1, server.length());
        assertEquals("Tank wash, evening", server.getJSONObject(0).getJSONObject("routine").getString("routine_name"));
    }

    /** Sync's wait: the success toast, or the server's "nothing found" dialog. */
    private static void waitForSyncEnd(int toasts) throws Exception {
        // Comparing with the count taken before the sync keeps an earlier toast from ending the
        // wait; the dialog case also needs the dialog showing and holding txt_please_enter.
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null);
    }

    /**
     * Creates a routine from the default steps with only a name typed; the caller refreshes the
     * list afterwards.
     */
    private void createDefault(MilkWashRoutineListActivity list, String name) {
        list.findViewById(R.id.txtCreateCip).performClick();
        MilkWashCreateNewActivity create = open(shadowOf(list).getNextStartedActivity());
        Screens.type(create, R.id.edtRoutineName, name);
        create.findViewById(R.id.textViewSave).performClick();
    }

    @Test
    public void aNameWithTheLettersNullAndAQuoteIsStoredAndSyncedUnchanged() throws Exception {
        ActivityController<MilkWashRoutineListActivity> controller = Robolectric.buildActivity(MilkWashRoutineListActivity.class).setup();
        MilkWashRoutineListActivity list = controller.get();
        // The name contains the letters "null" inside "Annulled" and a double quote, and must come
        // back unchanged from local JSON, from the server and after the sync rewrites the device
        // row.
        String name = "Annulled tank 2\" outlet wash";
        createDefault(list, name);
        controller.pause().resume();
        assertEquals(name, new JSONObject(stored().get(0).getData()).getString("routine_name"));

        // Count of toasts before the sync, so waitForSyncEnd waits for a new one.
        int toasts = ShadowToast.shownToastCount();
        list.findViewById(R.id.textViewSync).performClick();
        waitForSyncEnd(toasts);
        JSONArray server = RoutineScreens.serverList("APIV2/getActionsListBulkMilkTankWashRoutinue", owner);
        assertEquals(1, server.length());
        assertEquals(name, server.getJSONObject(0).getJSONObject("routine").getString("routine_name"));
        assertEquals(1, stored().size());
        assertEquals(name, new JSONObject(stored().get(0).getData()).getString("routine_name"));
    }

    @Test
    public void anEditWhosePostCannotReachTheServerStaysOnTheDeviceOnce() throws Exception {
        ActivityController<MilkWashRoutineListActivity> controller = Robolectric.buildActivity(MilkWashRoutineListActivity.class).setup();
        MilkWashRoutineListActivity list = controller.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listViewCip);
        createDefault(list, "Tank wash");
        controller.pause().resume();
        int toasts = ShadowToast.shownToastCount();
        list.findViewById(R.id.textViewSync).performClick();
        // A first sync puts the routine on the server before it is edited.
        waitForSyncEnd(toasts);

        row(rows, 0).findViewById(R.id.main_lay).performClick();
        MilkWashCreateNewActivity edit = open(shadowOf(list).getNextStartedActivity());
        Screens.type(edit, R.id.edtRoutineName, "Tank wash, evening");
        edit.findViewById(R.id.textViewSave).performClick();
        controller.pause().resume();

        // the edit's post meets a closed port (the last routine of the chain), the server's list is then fetched
        BulkMilkModelResponse edited = stored().get(0);
        int before = ShadowToast.shownToastCount();
        // A SyncDataToServer task bound to the list is built by hand from the stored row's data,
        // farm id, status and timestamp.
        list.new SyncDataToServer("http://localhost:1/APIV2/bulkMilkTankWashRoutinueV2", new JSONObject(edited.getData()),
                owner.getString("id"), edited.getFarmId(), edited.getStatus(), edited.getTimeStamp()).execute();
        waitForSyncEnd(before);
        // Afterwards exactly one row is stored, still holding the edited name, so the failed post
        // neither drops the edit nor duplicates it.
        assertEquals(1, stored().size());
        assertEquals("Tank wash, evening", new JSONObject(stored().get(0).getData()).getString("routine_name"));
    }
}
