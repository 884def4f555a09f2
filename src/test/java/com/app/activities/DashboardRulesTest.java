/*
 * Checks the rules behind the dashboard tabs using two users on one farm. Records and invite
 * answers are sent straight to the server through DashboardScreens.post and post(), and then
 * MainActivity is opened on a tab. Lists bind from asynchronous server answers, so every check
 * after opening or clicking first polls with TestServer.waitFor or waitForGroups. setUp runs in a
 * fixed order: the server URL, then both users, then the farm. The farm names the invitee as its
 * secondary contact, which gives the invitee a farm invite.
 */
package com.app.activities;

import static com.app.activities.DashboardScreens.child;
import static com.app.activities.DashboardScreens.groups;
import static com.app.activities.DashboardScreens.invites;
import static com.app.activities.DashboardScreens.waitForGroups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.TestServer;
import com.app.dataobject.AppInstance;
import com.app.dataobject.InviteListOutput;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the dashboard tabs rest on: which records make open or closed actions, accept and reject. */
@RunWith(RobolectricTestRunner.class)
public class DashboardRulesTest {

    /**
     * Owns the farm and posts every investigation record.
     */
    private JSONObject maker;
    /**
     * The farm's secondary contact; tests sign in as this user or answer its invites through post.
     */
    private JSONObject invitee;
    /**
     * The farm id from sharedFarm, placed in every investigation record.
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
     * Sends a form to the server as the invitee, using its webservice token. This lets a test
     * answer an invite outside the app while the app still lists it.
     */
    private JSONObject post(String path, String... form) throws Exception {
        return TestServer.post(path, invitee.getString("webservice_token"), form);
    }

    /** The action names the list's child rows show, in order. */
    private static String shown(ExpandableListView list) {
        // Joins one name per group, because child() takes child 0 of each group. Two groups give
        // "Replace the milk liners, Farm hygiene investigation".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < groups(list); i++) {
            names.append(i == 0 ? "" : ", ").append(((TextView) child(list, i).findViewById(R.id.txtActionItemName)).getText());
        }
        return names.toString();
    }

    @Test
    public void aRecordsOwnStatusMovesItsActionsFromOpenToClosed() throws Exception {
        // No invitee, no assignee and status 1, so only the maker's own actions appear.
        JSONObject record = DashboardScreens.investigation(maker, farmId, null, null, 1);
        // Marking the only task done (task_status "1") sends it to the closed list while the
        // investigation stays open.
        record.getJSONObject("investigationRecommendation1").getJSONArray("action_data").getJSONObject(0).put("task_status", "1");
        DashboardScreens.post(maker, record);
        TestServer.signIn(maker);
        MainActivity main = DashboardScreens.openTab(R.id.txtActions);
        ExpandableListView open = (ExpandableListView) main.findViewById(R.id.expandableListView);
        ExpandableListView closed = (ExpandableListView) main.findViewById(R.id.expandableListViewClosed);
        TestServer.waitFor(() -> "Farm hygiene investigation".equals(shown(open)));
        assertEquals("Replace the milk liners", shown(closed));

        // the same record completed: the investigation closes too
        DashboardScreens.post(maker, record.put("Status", 2));
        // A fresh activity after the record is reposted with Status 2, so the tab reloads both
        // lists.
        MainActivity again = DashboardScreens.openTab(R.id.txtActions);
        ExpandableListView closedNow = (ExpandableListView) again.findViewById(R.id.expandableListViewClosed);
        // The closed list now holds the task first and the investigation after it.
        TestServer.waitFor(() -> "Replace the milk liners, Farm hygiene investigation".equals(shown(closedNow)));
        // Nothing is left open.
        assertEquals(0, groups((ExpandableListView) again.findViewById(R.id.expandableListView)));
    }

    @Test
    public void invitesAnsweredElsewhereShowTheServersRefusalAndStayListed() throws Exception {
        // The invitee is invited on step 1 but assigned nothing.
        DashboardScreens.post(maker, DashboardScreens.investigation(maker, farmId, invitee, null, 1));
        TestServer.signIn(invitee);
        MainActivity main = DashboardScreens.openTab(R.id.txtInvites);
        ExpandableListView farms = (ExpandableListView) main.findViewById(R.id.farmInviteList);
        ExpandableListView actions = (ExpandableListView) main.findViewById(R.id.actionInviteList);
        // One farm invite and one action invite must bind before the server answers are changed.
        waitForGroups(farms, 1);
        waitForGroups(actions, 1);
        String farmInvite = invites(invitee).getJSONObject("data").getJSONArray("farm_invite_list")
                .getJSONObject(0).getString("farm_invitation_id");
        // Accepts the farm invite (status "1") on the server, behind the app's back.
        post("User/acceptRejectInvitation", "user_id", invitee.getString("id"), "invitation_id", farmInvite, "status", "1");
        // Answers the action invite with status "2" on the server as well, so both rows shown are
        // stale.
        post("User/acceptRejectInvite", "user_id", invitee.getString("id"), "invitation_id",
                DashboardScreens.actionInviteId(invitee, "Farm hygiene investigation"), "status", "2");

        View row = child(farms, 0);
        // The app's accept on the stale row gets the server's refusal as a toast. The row stays
        // listed and its button stays enabled.
        row.findViewById(R.id.txtInviteFarmAccept).performClick();
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("already been answered"));
        assertEquals(1, groups(farms));
        assertTrue(row.findViewById(R.id.txtInviteFarmAccept).isEnabled());

        // Resets toasts so the next wait cannot match the farm's refusal.
        ShadowToast.reset();
        child(actions, 0).findViewById(R.id.txtInviteActionAccept).performClick();
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("already been answered"));
        assertEquals(1, groups(actions));
    }

    @Test
    public void aRejectedActionLeavesTheActionsTab() throws Exception {
        DashboardScreens.post(maker, DashboardScreens.investigation(maker, farmId, invitee, null, 1));
        TestServer.signIn(invitee);
        // The first visit caches the invitee's action before it is rejected.
        waitForGroups((ExpandableListView) DashboardScreens.openTab(R.id.txtActions).findViewById(R.id.expandableListView), 1);
        // Status "2" rejects the action invite, so the server's next actions list is empty.
        post("User/acceptRejectInvite", "user_id", invitee.getString("id"), "invitation_id",
                DashboardScreens.actionInviteId(invitee, "Farm hygiene investigation"), "status", "2");

        // the tab shows the cached action first; the server's empty answer replaces it
        MainActivity main = DashboardScreens.openTab(R.id.txtActions);
        // The list must drop to zero groups once the fresh answer replaces the cached one.
        waitForGroups((ExpandableListView) main.findViewById(R.id.expandableListView), 0);
        // With nothing open, the open-actions heading is made invisible.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.textOpenActions).getVisibility());
    }

    @Test
    public void aUserWithoutInvitesIsToldSo() throws Exception {
        // A new user with no records and no invites.
        TestServer.signIn(TestServer.newUser("secret4"));
        MainActivity main = DashboardScreens.openTab(R.id.txtInvites);
        TestServer.waitFor(() -> "No invitation found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.titleFarm).getVisibility());
    }

    @Test
    public void searchingInvitesOfflineBeforeAnyListArrivedFindsNothing() throws Exception {
        // The app instance is fetched first, then given an empty invite list, so no list has
        // arrived when the tab opens.
        AppInstance.getAppInstance();
        AppInstance.inviteListOutput = new InviteListOutput();
        TestServer.signIn(invitee);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so opening the tab shows an alert instead of fetching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = DashboardScreens.openTab(R.id.txtInvites);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        ((EditText) main.findViewById(R.id.search)).setText("creek");
        assertEquals(0, groups((ExpandableListView) main.findViewById(R.id.farmInviteList)));
        assertEquals(0, groups((ExpandableListView) main.findViewById(R.id.actionInviteList)));
    }

    @Test
    public void farmDetailSyncListsTheSharedInvestigationUnderTheUser() throws Exception {
        DashboardScreens.post(maker, DashboardScreens.investigation(maker, farmId, invitee, null, 1));
        String farmInvite = invites(invitee).getJSONObject("data").getJSONArray("farm_invite_list")
                .getJSONObject(0).getString("farm_invitation_id");
        // Accepting the farm invite on the server puts the farm among the invitee's farms.
        post("User/acceptRejectInvitation", "user_id", invitee.getString("id"), "invitation_id", farmInvite, "status", "1");
        TestServer.signIn(invitee);

        FarmDetail detail = FarmDetailTest.openFirstFarm();
        // The sync must finish with its toast before the investigation list is opened.
        detail.findViewById(R.id.textViewSync).performClick();
        TestServer.waitFor(() -> "Sync Successfully".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.layout_startInvestigation).performClick();
        OpenInvestigation list = InvestigationFlow.next(detail, OpenInvestigation.class);
        // The shared investigation appears as one in-progress row.
        assertEquals(1, InvestigationFlow.rows(list, R.id.listViewOpenIvestigationInProgress));
    }
}
