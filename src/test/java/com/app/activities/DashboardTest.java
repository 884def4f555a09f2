/*
 * Exercises the dashboard's Actions, Invites and My Farms tabs, plus the user search and share
 * dialogs that create invites. setUp makes two users and a farm naming the second as its contact.
 * The maker's records are then posted or synced, the invitee signs in, and MainActivity is driven
 * tab by tab. Lists fill asynchronously, so each check after opening a tab or clicking first polls
 * with waitForGroups or TestServer.waitFor. Group order in the invite lists is not relied on;
 * groups are found by title through inviteGroup.
 */
package com.app.activities;

import static com.app.activities.DashboardScreens.child;
import static com.app.activities.DashboardScreens.groups;
import static com.app.activities.DashboardScreens.waitForGroups;
import static com.app.activities.InvestigationFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.TestServer;
import com.app.dataobject.AppInstance;
import com.app.dataobject.UserInviteData;
import com.app.fragments.SearchDialog;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Actions and Invites tabs, and sharing with another user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Creates the farm and the records that carry invites.
     */
    private JSONObject maker;
    /**
     * Named as the farm's secondary contact; invited to, or assigned, the maker's records.
     */
    private JSONObject invitee;
    /**
     * The shared farm's id, put into each investigation record.
     */
    private String farmId;

    @Before
    public void setUp() throws Exception {
        TestServer.url();
        maker = TestServer.newUser("secret1");
        invitee = TestServer.newUser("secret2");
        farmId = DashboardScreens.sharedFarm(maker, invitee, "Creek Farm");
    }

    /**
     * Reads a text from a row built by child(); used for the child rows of the expandable lists.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void invitesTabAcceptsTheFarmAndRejectsAnAction() throws Exception {
        // The invitee is both invited and assigned the task, so there are two action invites: the
        // investigation and the task.
        DashboardScreens.post(maker, DashboardScreens.investigation(maker, farmId, invitee, invitee, 1));
        TestServer.signIn(invitee);
        MainActivity main = DashboardScreens.openTab(R.id.txtInvites);
        ExpandableListView farms = (ExpandableListView) main.findViewById(R.id.farmInviteList);
        ExpandableListView actions = (ExpandableListView) main.findViewById(R.id.actionInviteList);
        waitForGroups(farms, 1);
        waitForGroups(actions, 2);

        EditText search = (EditText) main.findViewById(R.id.search);
        // A search that matches nothing empties both lists. Clearing it restores 1 and 2 groups,
        // so filtering never drops the full lists.
        search.setText("nothing like it");
        assertEquals(0, groups(farms));
        assertEquals(0, groups(actions));
        search.setText("");
        assertEquals(1, groups(farms));
        assertEquals(2, groups(actions));

        View farm = child(farms, 0);
        assertEquals("Creek Farm", text(farm, R.id.txtInviteFarmName));
        // Accepting removes the farm invite and shows "Invitation accepted".
        farm.findViewById(R.id.txtInviteFarmAccept).performClick();
        TestServer.waitFor(() -> groups(farms) == 0);
        assertEquals("Invitation accepted", ShadowToast.getTextOfLatestToast());

        // Finds the investigation's group by its title, since its position is not fixed.
        int investigation = DashboardScreens.inviteGroup(actions, "Farm hygiene investigation");
        child(actions, investigation).findViewById(R.id.txtInviteActionReject).performClick();
        // Rejecting asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> groups(actions) == 1);
        assertEquals("Invitation rejected", ShadowToast.getTextOfLatestToast());
        // Only the task's invite remains.
        assertEquals("Replace the milk liners", text(child(actions, 0), R.id.txtInviteActionName));

        // The My Farms tab must now list the accepted farm.
        main.findViewById(R.id.txtMyFarms).performClick();
        TestServer.waitFor(() -> groups((ExpandableListView) main.findViewById(R.id.expandableListView)) == 1);
        assertEquals("Creek Farm", ((ExpandableListView) main.findViewById(R.id.expandableListView))
                .getExpandableListAdapter().getGroup(0));
    }

    @Test
    public void actionsTabListsTheActionAssignedToTheUserAndOpensIt() throws Exception {
        DashboardScreens.post(maker, DashboardScreens.investigation(maker, farmId, invitee, invitee, 1));
        // The investigation invite is answered with status "2" on the server before sign-in,
        // leaving only the assigned task among the actions.
        TestServer.post("User/acceptRejectInvite", invitee.getString("webservice_token"), "user_id", invitee.getString("id"),
                "invitation_id", DashboardScreens.actionInviteId(invitee, "Farm hygiene investigation"), "status", "2");
        TestServer.signIn(invitee);
        MainActivity main = DashboardScreens.openTab(R.id.txtActions);
        ExpandableListView open = (ExpandableListView) main.findViewById(R.id.expandableListView);
        waitForGroups(open, 1);
        assertEquals(0, groups((ExpandableListView) main.findViewById(R.id.expandableListViewClosed)));
        assertEquals("Replace the milk liners", text(child(open, 0), R.id.txtActionItemName));
        // The child row names the task's farm.
        assertEquals("Farm: Creek Farm", text(child(open, 0), R.id.txtActionItemFarm));

        EditText search = (EditText) main.findViewById(R.id.search);
        // The search filters actions by name: no match gives 0 groups, "liners" gives 1.
        search.setText("nothing like it");
        assertEquals(0, groups(open));
        search.setText("liners");
        assertEquals(1, groups(open));

        open.expandGroup(0);
        // With group 0 expanded, flat position 1 is its child row. Clicking it starts
        // OpenInvestigation with ActionType "1".
        open.performItemClick(null, 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenInvestigation.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("ActionType"));
        // Builds the started activity from its intent so the flow can go on to the progress
        // screen.
        OpenInvestigation list = Robolectric.buildActivity(OpenInvestigation.class, intent).setup().get();
        DHICheckProgress progress = next(list, DHICheckProgress.class);
        // The 13 comes from the record's Last_completed_index, which investigation() sets to "13"
        // for status 1.
        assertEquals("In progress: 13 of 15 steps reached",
                ((TextView) progress.findViewById(R.id.txtProgressStatus)).getText().toString());
        // Opening the action also selects its farm.
        assertEquals("Creek Farm", AppInstance.selectedFarm.farm_name);
    }

    @Test
    public void anActionExpandsAfterASearchLeftFewerActions() throws Exception {
        // No invitee, and the task is assigned to the maker, so the maker's open list has the
        // investigation and the task.
        DashboardScreens.post(maker, DashboardScreens.investigation(maker, farmId, null, maker, 1));
        TestServer.signIn(maker);
        MainActivity main = DashboardScreens.openTab(R.id.txtActions);
        ExpandableListView open = (ExpandableListView) main.findViewById(R.id.expandableListView);
        waitForGroups(open, 2);
        // Group 1 is expanded before the search shrinks the list to one group.
        open.expandGroup(1);

        ((EditText) main.findViewById(R.id.search)).setText("liners");
        assertEquals(1, groups(open));
        open.expandGroup(0);
        // Expanding group 0 of the filtered list must still work after the earlier expansion at
        // position 1.
        assertTrue(open.isGroupExpanded(0));
    }

    @Test
    public void useDetailsAfterASecondSearchWaitsForARowOfTheNewResults() throws Exception {
        RoutineScreens.signIn(maker);
        RoutineScreens.openNewFarm(maker, invitee.getString("email"));
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        DHIDescription step1 = next(list, DHIDescription.class);
        step1.findViewById(R.id.txtSearch).performClick();
        RoutineScreens.idle();
        android.app.Dialog search = ((SearchDialog) step1.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ListView results = (ListView) search.findViewById(R.id.searchResult);

        // a name every test user has: the second row is tapped
        ((EditText) search.findViewById(R.id.edtName)).setText("Reed");
        search.findViewById(R.id.txtSearch).performClick();
        // The name search must return more than one row, so that row 1 exists to tap.
        TestServer.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 1);
        results.getAdapter().getView(1, null, results).performClick();

        // the invitee's email finds one user; use details waits for a row of these results
        ((EditText) search.findViewById(R.id.edtEmail)).setText(invitee.getString("email"));
        search.findViewById(R.id.txtSearch).performClick();
        // The email search returns one user. Nothing has been tapped in these new results yet.
        TestServer.waitFor(() -> results.getAdapter().getCount() == 1);
        search.findViewById(R.id.txtUseDetails).performClick();
        // Use details with no row picked from the current results keeps the dialog open.
        assertTrue(search.isShowing());

        results.getAdapter().getView(0, null, results).performClick();
        // After picking row 0 of the new results, use details adds exactly that user to the step 1
        // invites.
        search.findViewById(R.id.txtUseDetails).performClick();
        ListView invited = (ListView) step1.findViewById(R.id.listUserInvites);
        assertEquals(1, invited.getAdapter().getCount());
        assertEquals(invitee.getString("email"), ((UserInviteData) invited.getAdapter().getItem(0)).getEmail());
    }

    @Test
    public void usersPickedInTheSearchAndShareDialogsGetTheInvites() throws Exception {
        RoutineScreens.signIn(maker);
        RoutineScreens.openNewFarm(maker, invitee.getString("email"));

        // an investigation: the invitee is found through the search dialog on step 1
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        DHIDescription step1 = next(list, DHIDescription.class);
        step1.findViewById(R.id.txtSearch).performClick();
        RoutineScreens.idle();
        android.app.Dialog search = ((SearchDialog) step1.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ((EditText) search.findViewById(R.id.edtEmail)).setText(invitee.getString("email"));
        search.findViewById(R.id.txtSearch).performClick();
        ListView results = (ListView) search.findViewById(R.id.searchResult);
        // Waits only for the results to bind before tapping row 0.
        TestServer.waitFor(() -> results.getAdapter() != null);
        results.getAdapter().getView(0, null, results).performClick();
        search.findViewById(R.id.txtUseDetails).performClick();
        // Save and exit stores step 1 with the invitee; the list's sync then sends it.
        step1.findViewById(R.id.textViewSaveandExit).performClick();
        list = next(step1, OpenInvestigation.class);
        list.findViewById(R.id.textViewSync).performClick();
        // The sync is done once a dialog showing txt_please_enter appears.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null);

        // a CIP routine shared through the share dialog
        CipWashRoutineActivity routines = Robolectric.buildActivity(CipWashRoutineActivity.class).setup().get();
        routines.findViewById(R.id.txtCreateCip).performClick();
        // The alert's default_btn starts CipWashCreateNewActivity, which is then built from the
        // started intent.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.default_btn).performClick();
        CipWashCreateNewActivity cip = Robolectric.buildActivity(CipWashCreateNewActivity.class,
                shadowOf(routines).getNextStartedActivity()).setup().get();
        RoutineScreens.type(cip, R.id.edtRoutineName, "Morning CIP");
        // Picks the invitee in the share dialog by email before the routine is saved.
        RoutineScreens.shareWith(cip.findViewById(R.id.txtviewCipShare), invitee.getString("email"));
        cip.findViewById(R.id.textViewSave).performClick();
        // A fresh routines screen, so the sync sends the saved routine.
        routines = Robolectric.buildActivity(CipWashRoutineActivity.class).setup().get();
        routines.findViewById(R.id.textViewSync).performClick();
        TestServer.waitFor(() -> "Sync Successfully".equals(ShadowToast.getTextOfLatestToast()));

        TestServer.signIn(invitee);
        MainActivity main = DashboardScreens.openTab(R.id.txtInvites);
        ExpandableListView actions = (ExpandableListView) main.findViewById(R.id.actionInviteList);
        // Two action invites reach the invitee: the investigation from step 1 and the shared CIP
        // routine.
        waitForGroups(actions, 2);
        assertEquals("Farm hygiene investigation", text(child(actions, DashboardScreens.inviteGroup(actions,
                "Farm hygiene investigation")), R.id.txtInviteActionName));
        // The CIP invite's row shows who invited.
        assertEquals("Invited by: Ann Reed", text(child(actions, DashboardScreens.inviteGroup(actions,
                "Morning CIP")), R.id.txtInviteActionCreatedBy));
        // both farms list the invitee as a contact
        waitForGroups((ExpandableListView) main.findViewById(R.id.farmInviteList), 2);
    }
}
