/*
 * Robolectric tests for the routine screens of three kinds: CIP wash, bulk milk wash and wash
 * program. Before each test, setUp creates two server users, signs in the owner and opens a farm
 * for them. The tests then check routines three ways: in the saved JSON read back through
 * DataBaseHelper by farm id and user id, on the list screens, and in the server lists read by
 * RoutineScreens.serverList. The private sync helper taps sync and waits for either of the two
 * ways a screen reports the outcome: a new toast or a dialog carrying txt_please_enter.
 */
package com.app.activities;

import static com.app.activities.RoutineScreens.row;
import static com.app.activities.RoutineScreens.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.TestServer;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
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

/** The rules the routine jobs rest on: the saved JSON, edit and copy by position, sharing, sync. */
@RunWith(RobolectricTestRunner.class)
public class RoutineRulesTest {

    /**
     * The owner is signed in before each test. The other user is the one a routine is shared with.
     */
    private JSONObject owner;
    private JSONObject other;
    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        owner = TestServer.newUser("secret1");
        other = TestServer.newUser("secret2");
        TestServer.signIn(owner);
        RoutineScreens.openNewFarm(owner, other.getString("email"));
        // The helper is built on the application context, so every test reads the same local store
        // the screens write to.
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * This is the farm selected after setUp. Every database lookup is keyed by it together with a
     * user id.
     */
    private String farm() {
        return AppInstance.selectedFarm.farm_id;
    }

    private void sync(android.app.Activity list) throws Exception {
        // The toast count is taken before the click, so only a toast shown by this sync ends the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        list.findViewById(R.id.textViewSync).performClick();
        // Because && binds tighter than ||, the three dialog checks form one group. The wait ends
        // on a new toast or on a dialog that exists, is showing and has txt_please_enter.
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null);
    }

    @Test
    public void blankCipRoutineIsSavedWithItsFourSectionsInOrderAndItsCreator() throws Exception {
        CipWashRoutineActivity list = Robolectric.buildActivity(CipWashRoutineActivity.class).setup().get();
        list.findViewById(R.id.txtCreateCip).performClick();
        // The blank option must start the create screen with the type "blank", and that intent is
        // used to build it.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.blank_btn).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("blank", intent.getStringExtra("type"));
        CipWashCreateNewActivity create = Robolectric.buildActivity(CipWashCreateNewActivity.class, intent).setup().get();
        Screens.type(create, R.id.edtRoutineName, "Night CIP");
        String[] steps = {"Drain the plant", "Flush the lines"};
        // Spinner positions 1 and 3 match the saved sections Pre Rinse and Final Rinse. The
        // expected counts are therefore {0, 1, 0, 1}, with "Flush the lines" in section 3.
        int[] sections = {1, 3};
        for (int i = 0; i < steps.length; i++) {
            ((Spinner) create.findViewById(R.id.spnrCiptypes)).setSelection(sections[i]);
            // Pending work runs after each selection, so the spinner change is handled before the
            // step is typed and added.
            RoutineScreens.idle();
            Screens.type(create, R.id.edtAddAnotherStep, steps[i]);
            create.findViewById(R.id.button_add).performClick();
        }
        create.findViewById(R.id.textViewSave).performClick();

        // The saved data must list the four sections in a fixed order, and created_by must carry
        // the signing-in owner's email.
        JSONObject saved = new JSONObject(db.getcipAppDataList(farm(), owner.getString("id")).get(0).getData());
        assertEquals("Night CIP", saved.getString("routine_name"));
        assertEquals(owner.getString("email"), saved.getJSONObject("created_by").getString("email"));
        JSONArray rows = saved.getJSONArray("rows");
        String[] names = {"After Milking", "Pre Rinse", "Wash", "Final Rinse"};
        int[] counts = {0, 1, 0, 1};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], rows.getJSONObject(i).getString("section"));
            assertEquals(counts[i], rows.getJSONObject(i).getJSONArray("rows").length());
        }
        assertEquals("Flush the lines", rows.getJSONObject(3).getJSONArray("rows").getJSONObject(0).getString("name"));
    }

    @Test
    public void editChangesTheRoutineAtItsPositionAndCopyAddsANewOne() throws Exception {
        // The controller is kept so the list can be paused and resumed, which runs its lifecycle
        // again before rows are read.
        ActivityController<MilkWashRoutineListActivity> controller = Robolectric.buildActivity(MilkWashRoutineListActivity.class).setup();
        MilkWashRoutineListActivity list = controller.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listViewCip);
        for (String name : new String[]{"First", "Second"}) {
            list.findViewById(R.id.txtCreateCip).performClick();
            MilkWashCreateNewActivity create = Robolectric.buildActivity(MilkWashCreateNewActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            Screens.type(create, R.id.edtRoutineName, name);
            create.findViewById(R.id.textViewSave).performClick();
        }
        controller.pause().resume();
        // The second routine's timestamp is recorded here, so the edit can be shown to keep it.
        String secondId = db.getBulkMilkAppDataList(farm(), owner.getString("id")).get(1).getTimeStamp();

        // Tapping row 1 opens the edit screen with "Second" loaded. A step is then added and
        // saved.
        row(rows, 1).findViewById(R.id.main_lay).performClick();
        MilkWashCreateNewActivity edit = Robolectric.buildActivity(MilkWashCreateNewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Second", ((TextView) edit.findViewById(R.id.edtRoutineName)).getText().toString());
        Screens.type(edit, R.id.edtAddAnotherStep, "Check the agitator");
        edit.findViewById(R.id.button_add).performClick();
        edit.findViewById(R.id.textViewSave).performClick();

        controller.pause().resume();
        // Row 1 is copied under a new name, and the started intent must have the type "copy".
        RoutineScreens.copyAs(rows, 1, "Second, copy");
        Intent copyIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("copy", copyIntent.getStringExtra("type"));
        Robolectric.buildActivity(MilkWashCreateNewActivity.class, copyIntent).setup().get()
                .findViewById(R.id.textViewSave).performClick();

        java.util.List<com.app.model.BulkMilkModelResponse> stored = db.getBulkMilkAppDataList(farm(), owner.getString("id"));
        // Three routines must be stored. Position 1 keeps its timestamp, so the edit changed it in
        // place.
        assertEquals(3, stored.size());
        assertEquals("First", new JSONObject(stored.get(0).getData()).getString("routine_name"));
        assertEquals(secondId, stored.get(1).getTimeStamp());
        JSONObject copy = new JSONObject(stored.get(2).getData());
        assertEquals("Second, copy", copy.getString("routine_name"));
        // The copy has 10 rows, with the step added by the edit last at index 9. Its timestamp
        // differs from the second routine's, so it is a new record.
        assertEquals(10, copy.getJSONArray("rows").length());
        assertEquals("Check the agitator", copy.getJSONArray("rows").getJSONObject(9).getString("name"));
        assertFalse(secondId.equals(stored.get(2).getTimeStamp()));
    }

    @Test
    public void aSharedRoutineReachesTheOtherUserReadOnlyAndStaysTheOwners() throws Exception {
        // The routine is built by hand: the other user's email in share_pdf_invite_users, the
        // owner in created_by, and four sections with one step each. It is posted under the
        // owner's token.
        JSONObject routine = new JSONObject().put("routine_name", "Shared CIP")
                .put("share_pdf_invite_users", new JSONArray().put(new JSONObject().put("email", other.getString("email"))))
                .put("created_by", new JSONObject().put("email", owner.getString("email")).put("id", owner.getString("id")));
        JSONArray sections = new JSONArray();
        for (String name : new String[]{"After Milking", "Pre Rinse", "Wash", "Final Rinse"}) {
            sections.put(new JSONObject().put("section", name).put("rows",
                    new JSONArray().put(new JSONObject().put("name", name + " step"))));
        }
        routine.put("rows", sections);
        TestServer.post("APIV2/CIPWashRoutinueV2", owner.getString("webservice_token"), new JSONObject()
                .put("user_id", owner.getString("id")).put("farm_id", farm()).put("local_db_id", "1700000000000")
                .put("input_json", routine).toString());

        // The other user signs in and syncs, which brings the shared routine into their list. Its
        // row text starts with the name followed by " (".
        TestServer.signIn(other);
        ActivityController<CipWashRoutineActivity> controller = Robolectric.buildActivity(CipWashRoutineActivity.class).setup();
        CipWashRoutineActivity list = controller.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listViewCip);
        sync(list);
        assertTrue(rowText(rows, 0, R.id.txtview_data).startsWith("Shared CIP ("));

        row(rows, 0).findViewById(R.id.main_lay).performClick();
        CipWashCreateNewActivity view = Robolectric.buildActivity(CipWashCreateNewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // For a user other than the creator, the save button reads "Exit", adding steps is
        // disabled and tapping exit finishes the screen.
        TextView exit = (TextView) view.findViewById(R.id.textViewSave);
        assertEquals("Exit", exit.getText().toString());
        assertFalse(view.findViewById(R.id.button_add).isEnabled());
        exit.performClick();
        assertTrue(view.isFinishing());
        // The copy stored under the other user's id still names the owner in created_by.
        assertEquals(owner.getString("email"), new JSONObject(db.getcipAppDataList(farm(), other.getString("id"))
                .get(0).getData()).getJSONObject("created_by").getString("email"));

        // the other user's sync sends nothing of the owner's: the server still holds the one routine
        controller.pause().resume();
        sync(list);
        // One routine on the server and one locally shows that the second sync neither duplicated
        // it nor sent it back as the other user's.
        assertEquals(1, RoutineScreens.serverList("APIV2/getActionsCIPWashRoutinue", other).length());
        assertEquals(1, db.getcipAppDataList(farm(), other.getString("id")).size());
    }

    @Test
    public void syncKeepsOneCopyOfEachRoutineAndDeleteRemovesAnUnsyncedOne() throws Exception {
        ActivityController<WashProgramListActivity> controller = Robolectric.buildActivity(WashProgramListActivity.class).setup();
        WashProgramListActivity list = controller.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listViewCip);
        // On an empty farm, sync shows a dialog reading "No routine found". textView13 dismisses
        // it before routines are created.
        sync(list);
        Dialog nothing = ShadowDialog.getLatestDialog();
        assertEquals("No routine found", ((TextView) nothing.findViewById(R.id.txt_please_enter)).getText().toString());
        nothing.findViewById(R.id.textView13).performClick();

        for (String name : new String[]{"Kept", "Dropped"}) {
            list.findViewById(R.id.txtCreateCip).performClick();
            WashProgramCreateNewActivity create = Robolectric.buildActivity(WashProgramCreateNewActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            Screens.type(create, R.id.edtRoutineName, name);
            create.findViewById(R.id.textViewSave).performClick();
        }
        controller.pause().resume();
        // Row 1 is deleted before any sync, and the wait lasts until only one routine is stored
        // locally.
        RoutineScreens.delete(rows, 1);
        TestServer.waitFor(() -> db.getWashProgramAppDataList(farm(), owner.getString("id")).size() == 1);

        String localId = db.getWashProgramAppDataList(farm(), owner.getString("id")).get(0).getTimeStamp();
        // Syncing twice must still leave one server record. Its local_db_id is the local
        // timestamp, and its cp_id is copied back into the local row.
        sync(list);
        sync(list);
        JSONArray server = RoutineScreens.serverList("APIV2/getActionsListWashProgramWallChart", owner);
        assertEquals(1, server.length());
        assertEquals(localId, server.getJSONObject(0).getString("local_db_id"));
        assertEquals(1, db.getWashProgramAppDataList(farm(), owner.getString("id")).size());
        assertEquals(server.getJSONObject(0).getString("cp_id"),
                db.getWashProgramAppDataList(farm(), owner.getString("id")).get(0).getCp_id());
    }

    @Test
    public void offlineSyncShowsTheNetworkAlertAndKeepsTheRoutines() throws Exception {
        ActivityController<MilkWashRoutineListActivity> controller = Robolectric.buildActivity(MilkWashRoutineListActivity.class).setup();
        MilkWashRoutineListActivity list = controller.get();
        list.findViewById(R.id.txtCreateCip).performClick();
        MilkWashCreateNewActivity create = Robolectric.buildActivity(MilkWashCreateNewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Screens.type(create, R.id.edtRoutineName, "Offline wash");
        create.findViewById(R.id.textViewSave).performClick();
        controller.pause().resume();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the sync tap show the network_service_message alert.
        // The local routine is kept, and the server receives nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.findViewById(R.id.textViewSync).performClick();
        RoutineScreens.idle();
        assertEquals(list.getString(R.string.network_service_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, db.getBulkMilkAppDataList(farm(), owner.getString("id")).size());
        assertEquals(0, RoutineScreens.serverList("APIV2/getActionsListBulkMilkTankWashRoutinue", owner).length());
    }
}
