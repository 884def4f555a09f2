package com.app.activities;

import static com.app.activities.DashboardScreens.actions;
import static com.app.activities.DashboardScreens.child;
import static com.app.activities.DashboardScreens.groups;
import static com.app.activities.DashboardScreens.invites;
import static com.app.activities.DashboardScreens.names;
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

import com.app.TestServer;
import com.app.dataobject.AppInstance;
import com.app.dataobject.InviteListOutput;
import com.zentelin.dairyapp.R;

import org.json.JSONArray;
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

    private JSONObject maker;
    private JSONObject invitee;
    private String farmId;

    @Before
    public void setUp() throws Exception {
        TestServer.url();
        maker = TestServer.newUser("secret1");
        invitee = TestServer.newUser("secret2");
        farmId = DashboardScreens.sharedFarm(maker, invitee, "Creek Farm");
    }

    private JSONObject post(String path, String... form) throws Exception {
        return TestServer.post(path, invitee.getString("webservice_token"), form);
    }

    /** A record of the maker's with share_pdf_invite_users [invitee], pushed to {@code path}. */
    private void shared(String path, String bodyKey, String name, String status) throws Exception {
        JSONObject record = new JSONObject().put("routine_name", name).put("share_pdf_invite_users",
                new JSONArray().put(new JSONObject().put("email", invitee.getString("email"))));
        TestServer.post(path, maker.getString("webservice_token"), new JSONObject().put("user_id", maker.getString("id"))
                .put("farm_id", farmId).put("local_db_id", String.valueOf(System.nanoTime())).put("status", status)
                .put(bodyKey, record).toString());
    }

    private static int count(JSONObject lists, String key) throws Exception {
        return lists.getJSONArray(key).length();
    }

    @Test
    public void eachRecordsOwnStatusMakesItsActionsOpenOrClosed() throws Exception {
        DashboardScreens.post(maker, DashboardScreens.investigation(maker, farmId, invitee, invitee, 1));
        DashboardScreens.post(maker, DashboardScreens.investigation(maker, farmId, null, invitee, 2));
        JSONObject ticked = DashboardScreens.investigation(maker, farmId, null, invitee, 1);
        ticked.getJSONObject("investigationRecommendation1").getJSONArray("action_data").getJSONObject(0)
                .put("task_status", "1").put("action_name", "Check the vacuum pump");
        ticked.put("investigationRecommendation4", new JSONObject().put("share_pdf_invite_users",
                new JSONArray().put(new JSONObject().put("email", invitee.getString("email")))));
        DashboardScreens.post(maker, ticked);
        shared("CoolingPerformance/createCoolingPerformanceDummy", "routine", "Vat check", "2");
        shared("CoolingPerformance/createCoolingPerformanceDummy", "routine", "Plate cooler check", "1");
        shared("APIV2/CIPWashRoutinueV2", "input_json", "Morning CIP", "");
        shared("APIV2/hygeineTrackerv2", "input_json", "", "");

        JSONObject mine = actions(maker);
        JSONObject open = mine.getJSONObject("open");
        JSONObject close = mine.getJSONObject("close");
        assertEquals("Farm hygiene investigation, Farm hygiene investigation", names(open, "farm_hygiene_investigation"));
        assertEquals("Farm hygiene investigation", names(close, "farm_hygiene_investigation"));
        assertEquals("Replace the milk liners", names(open, "farm_hygiene_investigation_recommendation"));
        assertEquals("Replace the milk liners, Check the vacuum pump", names(close, "farm_hygiene_investigation_recommendation"));
        assertEquals("Plate cooler check", names(open, "cooling_performance"));
        assertEquals("Vat check", names(close, "cooling_performance"));
        assertEquals("Morning CIP", names(open, "cip_cleaning_routine"));
        assertEquals(6, open.length());

        // the invitee: step 1, three assigned tasks, the shared recommendations, and every shared record
        JSONObject lists = invites(invitee).getJSONObject("data").getJSONObject("action_invite_list");
        assertEquals(1, count(lists, "hygeine_investigation"));
        assertEquals(4, count(lists, "hygeine_investigation_recommendation"));
        assertEquals(2, count(lists, "cooling_performance"));
        assertEquals(1, count(lists, "cip_cleaning"));
        assertEquals(1, count(lists, "hygeine_tracker"));
        assertEquals("Replace the milk liners, Investigation recommendations",
                names(actions(invitee).getJSONObject("open"), "farm_hygiene_investigation_recommendation"));
    }

    @Test
    public void onlyTheInviteeAnswersAnInviteAndOnlyOnce() throws Exception {
        DashboardScreens.post(maker, DashboardScreens.investigation(maker, farmId, invitee, null, 1));
        JSONObject stranger = TestServer.newUser("secret3");
        String farmInvite = invites(invitee).getJSONObject("data").getJSONArray("farm_invite_list")
                .getJSONObject(0).getString("farm_invitation_id");
        String actionInvite = DashboardScreens.actionInviteId(invitee, "Farm hygiene investigation");

        assertEquals("Invitation not found", TestServer.post("User/acceptRejectInvitation", stranger.getString("webservice_token"),
                "user_id", stranger.getString("id"), "invitation_id", farmInvite, "status", "1").getString("msg"));
        assertEquals("Invitation not found", TestServer.post("User/acceptRejectInvite", stranger.getString("webservice_token"),
                "user_id", stranger.getString("id"), "invitation_id", actionInvite, "status", "1").getString("msg"));
        assertEquals("0", post("User/acceptRejectInvitation", "user_id", invitee.getString("id"),
                "invitation_id", farmInvite, "status", "3").getString("status"));

        // a rejected farm stays out of the invitee's farms
        assertEquals("Invitation rejected", post("User/acceptRejectInvitation", "user_id", invitee.getString("id"),
                "invitation_id", farmInvite, "status", "2").getString("msg"));
        assertEquals("This invitation has already been answered", post("User/acceptRejectInvitation",
                "user_id", invitee.getString("id"), "invitation_id", farmInvite, "status", "1").getString("msg"));
        assertEquals("No farm found", post("Farm/getFarmList", "user_id", invitee.getString("id")).getString("msg"));

        // an accepted action leaves the invites and stays among the invitee's actions; the maker's stays too
        assertEquals("Invitation accepted", post("User/acceptRejectInvite", "user_id", invitee.getString("id"),
                "invitation_id", actionInvite, "status", "1").getString("msg"));
        assertEquals("No invitation found", invites(invitee).getString("msg"));
        assertEquals("Farm hygiene investigation", names(actions(invitee).getJSONObject("open"), "farm_hygiene_investigation"));
        assertEquals("Farm hygiene investigation", names(actions(maker).getJSONObject("open"), "farm_hygiene_investigation"));
    }

    @Test
    public void anInviteAnsweredElsewhereShowsTheServersMessageAndStaysListed() throws Exception {
        TestServer.signIn(invitee);
        MainActivity main = DashboardScreens.openTab(R.id.txtInvites);
        ExpandableListView farms = (ExpandableListView) main.findViewById(R.id.farmInviteList);
        waitForGroups(farms, 1);
        String farmInvite = invites(invitee).getJSONObject("data").getJSONArray("farm_invite_list")
                .getJSONObject(0).getString("farm_invitation_id");
        post("User/acceptRejectInvitation", "user_id", invitee.getString("id"), "invitation_id", farmInvite, "status", "1");

        View row = child(farms, 0);
        row.findViewById(R.id.txtInviteFarmAccept).performClick();
        TestServer.waitFor(() -> "This invitation has already been answered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, groups(farms));
        assertTrue(row.findViewById(R.id.txtInviteFarmAccept).isEnabled());
    }

    @Test
    public void aRejectedActionLeavesTheActionsTab() throws Exception {
        DashboardScreens.post(maker, DashboardScreens.investigation(maker, farmId, invitee, null, 1));
        TestServer.signIn(invitee);
        waitForGroups((ExpandableListView) DashboardScreens.openTab(R.id.txtActions).findViewById(R.id.expandableListView), 1);
        post("User/acceptRejectInvite", "user_id", invitee.getString("id"), "invitation_id",
                DashboardScreens.actionInviteId(invitee, "Farm hygiene investigation"), "status", "2");

        // the tab shows the cached action first; the server's empty answer replaces it
        MainActivity main = DashboardScreens.openTab(R.id.txtActions);
        waitForGroups((ExpandableListView) main.findViewById(R.id.expandableListView), 0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.textOpenActions).getVisibility());
    }

    @Test
    public void aUserWithoutInvitesIsToldSo() throws Exception {
        TestServer.signIn(TestServer.newUser("secret4"));
        MainActivity main = DashboardScreens.openTab(R.id.txtInvites);
        TestServer.waitFor(() -> "No invitation found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.titleFarm).getVisibility());
    }

    @Test
    public void searchingInvitesOfflineBeforeAnyListArrivedFindsNothing() throws Exception {
        AppInstance.getAppInstance();
        AppInstance.inviteListOutput = new InviteListOutput();
        TestServer.signIn(invitee);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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
        post("User/acceptRejectInvitation", "user_id", invitee.getString("id"), "invitation_id", farmInvite, "status", "1");
        TestServer.signIn(invitee);

        FarmDetail detail = FarmDetailTest.openFirstFarm();
        detail.findViewById(R.id.textViewSync).performClick();
        TestServer.waitFor(() -> "Sync Successfully".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.layout_startInvestigation).performClick();
        OpenInvestigation list = InvestigationFlow.next(detail, OpenInvestigation.class);
        assertEquals(1, InvestigationFlow.rows(list, R.id.listViewOpenIvestigationInProgress));
    }
}
