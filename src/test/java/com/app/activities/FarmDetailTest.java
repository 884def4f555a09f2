/*
 * Drives the Farms tab and FarmDetail under Robolectric against TestServer, with one farm posted
 * through Farm/createUpdateFarm for a fresh signed-in user before each test. openFirstFarm is the
 * shared path from MainActivity's list into FarmDetail, and FarmStepRulesTest uses it as well.
 * Tests check the search filter, the detail fields, and which screen each detail button starts.
 * They also edit the farm through NewFarm in update mode and check that server-only fields survive
 * a save. The last test shows that an investigation refused for a stale session token stays in the
 * local database.
 */
package com.app.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.TestServer;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.helpers.SharedPrefrence;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Farms tab lists and searches farms, opens one in FarmDetail, and edits it. */
@RunWith(RobolectricTestRunner.class)
public class FarmDetailTest {

    /**
     * The user created in setUp; its email, id and webservice_token are read back in posts and
     * assertions.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        user = TestServer.newUser("secret1");
        TestServer.signIn(user);
        // Step-one fields posted directly to the server; searchesTheListAndOpensAFarm later reads
        // the name, contacts and address back from the detail screen.
        JSONObject step1 = new JSONObject().put("name", "Hill Farm").put("primary_name", "John Smith")
                .put("primary_role", "Owner").put("primary_mobile", "0412 345 678")
                .put("primary_email", user.getString("email")).put("farm_address", "1 Creek Road")
                .put("farm_town", "Bega").put("postcode", "2550").put("farm_id", "")
                .put("secondary_name", "Mary Jones").put("secondary_email", "mary.jones@farm.test");
        // last_completed_index "1" records only the first wizard step as done; FarmStepRulesTest
        // posts "6" for a farm with all six steps.
        TestServer.post("Farm/createUpdateFarm", user.getString("webservice_token"),
                new JSONObject().put("user_id", user.getString("id")).put("farmStep1", step1)
                        .put("last_completed_index", "1").toString());
    }

    /** Opens the Farms tab, waits for the server's list and taps the first farm. */
    static FarmDetail openFirstFarm() throws Exception {
        // setup() runs the activity through create, start and resume, so the tab starts its
        // farm-list request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView farms = (ExpandableListView) main.findViewById(R.id.expandableListView);
        // The list arrives asynchronously from the server, so this polls until the adapter exists
        // and holds at least one group.
        TestServer.waitFor(() -> farms.getExpandableListAdapter() != null
                && farms.getExpandableListAdapter().getGroupCount() > 0);
        // After group 0 is expanded, flat position 0 is its header and position 1 is its first
        // child row, which is the row clicked.
        farms.expandGroup(0);
        farms.performItemClick(null, 1, 0);
        // Returns the FarmDetail that the click started, built by Screens.next.
        return Screens.next(main, FarmDetail.class);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the layout.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void searchesTheListAndOpensAFarm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView farms = (ExpandableListView) main.findViewById(R.id.expandableListView);
        TestServer.waitFor(() -> farms.getExpandableListAdapter() != null
                && farms.getExpandableListAdapter().getGroupCount() > 0);
        TextView search = (TextView) main.findViewById(R.id.search);
        // A query matching no farm leaves the adapter with zero groups.
        search.setText("nothing like it");
        assertEquals(0, farms.getExpandableListAdapter().getGroupCount());
        // The lower-case query still matches the farm name, so the filter ignores case.
        search.setText("hill");
        assertEquals("Hill Farm", farms.getExpandableListAdapter().getGroup(0));

        // openFirstFarm builds a fresh MainActivity, so the search text typed above does not carry
        // over.
        FarmDetail detail = openFirstFarm();
        assertEquals("Hill Farm", text(detail, R.id.txtTitleToolbar));
        assertEquals("John Smith", text(detail, R.id.txtPrimaryName));
        assertEquals("0412 345 678", text(detail, R.id.txtPrimayPhone));
        assertEquals("Mary Jones", text(detail, R.id.txtSecName));
        assertEquals(1, ((android.widget.ListView) detail.findViewById(R.id.listUserInvites)).getAdapter().getCount());
        assertEquals("1 Creek Road", text(detail, R.id.txtAddress));
        assertEquals("Bega", text(detail, R.id.txtCity));
        assertEquals("2550", text(detail, R.id.txtPostCode));

        // Parallel arrays paired by index, with seven entries each; the first two buttons both
        // lead to OpenInvestigation.
        int[] buttons = {R.id.layout_startInvestigation, R.id.txtActions, R.id.llCollingPerformance,
                R.id.llCip, R.id.llCleaning, R.id.llWallChart, R.id.llHygieneTracker};
        Class<?>[] screens = {OpenInvestigation.class, OpenInvestigation.class, DHICoolingListing.class,
                CipWashRoutineActivity.class, MilkWashRoutineListActivity.class,
                WashProgramListActivity.class, HygieneTrackerActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // intent from its own click, and no target activity is built.
            detail.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void editsAFarmThroughTheWizardInUpdateMode() throws Exception {
        FarmDetail detail = openFirstFarm();
        // Opening step one from FarmDetail puts it in update mode, which the save label below
        // confirms.
        NewFarm edit = FarmWizardTest.next(detail, R.id.textViewFarmDetail, NewFarm.class);
        assertEquals("Update and Exit", text(edit, R.id.textViewSave));
        Screens.type(edit, R.id.edtTown, "Cobargo");
        edit.findViewById(R.id.textViewSave).performClick();
        // The save reply comes back asynchronously, so this waits for the result dialog's message
        // view.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Farm updated successfully",
                ((TextView) done.findViewById(R.id.txt_please_enter)).getText().toString());

        // A freshly opened detail screen shows the town as the server now stores it.
        FarmDetail reopened = openFirstFarm();
        assertEquals("Cobargo", text(reopened, R.id.txtCity));
        assertEquals("John Smith", text(reopened, R.id.txtPrimaryName));
        // onlyFarm asserts exactly one farm, so the update changed the existing farm instead of
        // adding a second one.
        assertEquals("Hill Farm", FarmWizardTest.onlyFarm(user).getString("farm_name"));
    }

    @Test
    public void updateKeepsTheFieldOfficersCompany() throws Exception {
        String farmId = FarmWizardTest.onlyFarm(user).getString("farm_id");
        // A partial step one keyed by farm_id sets field-officer values directly on the server,
        // outside the form.
        TestServer.post("Farm/createUpdateFarm", user.getString("webservice_token"), new JSONObject()
                .put("user_id", user.getString("id")).put("farmStep1", new JSONObject().put("farm_id", farmId)
                        .put("field_officer", "Tom Green").put("fo_company", "Dairy Vets")).toString());
        FarmDetail detail = openFirstFarm();
        NewFarm edit = FarmWizardTest.next(detail, R.id.textViewFarmDetail, NewFarm.class);
        // Saves without editing anything, so the form's own step-one data goes back to the server.
        edit.findViewById(R.id.textViewSave).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null);
        // The company set outside the form is still present after the form's update.
        assertEquals("Dairy Vets", FarmWizardTest.onlyFarm(user).getJSONObject("field_officer").getString("company"));
    }

    @Test
    public void farmUpdateKeepsTheStoredSubRegion() throws Exception {
        String farmId = FarmWizardTest.onlyFarm(user).getString("farm_id");
        TestServer.post("Farm/createUpdateFarm", user.getString("webservice_token"), new JSONObject()
                .put("user_id", user.getString("id")).put("farmStep1", new JSONObject().put("farm_id", farmId)
                        .put("region", "DairyNSW").put("sub_region", "Hunter(NSW)")).toString());
        // Called only for its side effect of opening the farm; the FarmUpdate built next with no
        // intent edits that same farm.
        openFirstFarm();
        FarmUpdate edit = Robolectric.buildActivity(FarmUpdate.class).setup().get();
        edit.findViewById(R.id.textViewSave).performClick();
        // FarmUpdate finishes once its save completes, so finishing marks the end of the round
        // trip.
        TestServer.waitFor(edit::isFinishing);
        assertEquals("Hunter(NSW)", FarmWizardTest.onlyFarm(user).getString("sub_region"));
    }

    @Test
    public void anInvestigationTheServerRefusesStaysOnTheDevice() throws Exception {
        openFirstFarm();
        // Leaves one completed investigation stored on the device for the farm just opened.
        InvestigationFlow.createAndExit(InvestigationFlow.openInvestigations());
        // A session the server no longer knows, as after the server was restarted.
        SharedPrefrence.getInstance(RuntimeEnvironment.getApplication()).saveString("webservice_token", "outdated");
        // Built with no intent, the screen works on the farm selected by openFirstFarm.
        FarmDetail detail = Robolectric.buildActivity(FarmDetail.class).setup().get();
        // The count is taken before the click, so the wait below reacts only to a toast that the
        // sync raises.
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.textViewSync).performClick();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The refused record is still in the local table for the selected farm and the user.
        assertEquals(1, new DataBaseHelper(detail).getCompleteddairyAppDataList(AppInstance.selectedFarm.farm_id, user.getString("id")).size());
        // Nothing reached the server's investigation list.
        assertEquals(0, InvestigationFlow.serverList(user).length());
    }
}
