package com.app.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.TestServer;
import com.zentelin.dairyapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** What the dashboard tests do: a farm shared by one user with another, investigations, the tabs. */
final class DashboardScreens {

    private DashboardScreens() {
    }

    /** A farm of {@code owner}'s named {@code name}, with {@code contact} as its secondary contact; its id. */
    static String sharedFarm(JSONObject owner, JSONObject contact, String name) throws Exception {
        JSONObject step1 = new JSONObject().put("name", name).put("farm_address", "1 Creek Road")
                .put("postcode", "2550").put("secondary_name", "Ann Reed")
                .put("secondary_email", contact.getString("email"));
        return TestServer.post("Farm/createUpdateFarm", owner.getString("webservice_token"), new JSONObject()
                .put("user_id", owner.getString("id")).put("farmStep1", step1).toString())
                .getJSONObject("data").getString("farm_id");
    }

    /**
     * An investigation record as the app syncs it, made by {@code maker} on the farm, with
     * {@code invitee} invited on step 1 (null: nobody) and one recommended task assigned to
     * {@code assignee} (null: to nobody).
     */
    static JSONObject investigation(JSONObject maker, String farmId, JSONObject invitee, JSONObject assignee,
                                    int status) throws Exception {
        JSONArray invited = new JSONArray();
        if (invitee != null) {
            invited.put(new JSONObject().put("is_exist", "1").put("uid", invitee.getString("id"))
                    .put("email", invitee.getString("email")).put("mobile", "").put("name", "Ann Reed"));
        }
        JSONObject task = new JSONObject().put("task_id", "1700000000001").put("task_status", "0")
                .put("action_name", "Replace the milk liners").put("due_date", "")
                .put("assign_id", assignee == null ? "" : assignee.getString("id"))
                .put("assign_name", assignee == null ? "" : "Ann Reed");
        JSONObject record = new JSONObject().put("user_id", maker.getString("id"))
                .put("local_db_id", String.valueOf(System.currentTimeMillis())).put("farm_id", farmId)
                .put("investigationStep1", new JSONObject().put("comments", "High bactoscan").put("invite_data", invited))
                .put("investigationRecommendation1", new JSONObject().put("action_data", new JSONArray().put(task)))
                .put("Owner", "").put("Status", status).put("Last_completed_index", status == 2 ? "16" : "13");
        for (String section : new String[]{"investigationStep2", "investigationStep3", "investigationStep4",
                "investigationStep5", "investigationStep6", "investigationStep7", "investigationStep8",
                "investigationStep9", "investigationStep10", "bulkMilkTankCleaning", "completeInvestigation",
                "investigationRecommendation2", "investigationRecommendation3", "investigationRecommendation4"}) {
            record.put(section, new JSONObject());
        }
        return record;
    }

    /** Stores the record on the server as the maker's sync does; its fhi_id. */
    static String post(JSONObject maker, JSONObject record) throws Exception {
        return TestServer.post("FarmHygeineInvestigation/offlineFarmHygeineInvestigation",
                maker.getString("webservice_token"), record.toString()).getJSONObject("data").getString("fhi_id");
    }

    /** The user's invite list as the server answers it. */
    static JSONObject invites(JSONObject user) throws Exception {
        return TestServer.post("User/getInviteList", user.getString("webservice_token"), "user_id", user.getString("id"));
    }

    /** The user's actions as the server answers them: data{open, close}. */
    static JSONObject actions(JSONObject user) throws Exception {
        return TestServer.post("Farm/getActionsList", user.getString("webservice_token"), "user_id", user.getString("id"))
                .getJSONObject("data");
    }

    /** The names of the actions under the key of one side (open or close). */
    static String names(JSONObject side, String key) throws Exception {
        JSONArray items = side.getJSONObject(key).getJSONArray("action_details");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < items.length(); i++) {
            names.append(i == 0 ? "" : ", ").append(items.getJSONObject(i).getString("action_name"));
        }
        return names.toString();
    }

    /** The invite id of the user's pending action invite named {@code name}. */
    static String actionInviteId(JSONObject user, String name) throws Exception {
        JSONObject lists = invites(user).getJSONObject("data").getJSONObject("action_invite_list");
        for (java.util.Iterator<String> keys = lists.keys(); keys.hasNext(); ) {
            JSONArray list = lists.getJSONArray(keys.next());
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("action_name").equals(name)) {
                    return list.getJSONObject(i).getString("action_invite_id");
                }
            }
        }
        throw new AssertionError("no invite " + name);
    }

    /** The dashboard with the tab ({@code R.id.txtActions} / {@code txtInvites}) tapped. */
    static MainActivity openTab(int tabId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Waits until the list has an adapter with {@code groups} groups. */
    static ExpandableListAdapter waitForGroups(ExpandableListView list, int groups) throws Exception {
        TestServer.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == groups);
        return list.getExpandableListAdapter();
    }

    static int groups(ExpandableListView list) {
        return list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
    }

    /** The child row of the group as the list shows it, bound to the list. */
    static View child(ExpandableListView list, int group) {
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
    }

    /** The group position whose row shows {@code title} in the text view {@code titleId}. */
    static int group(ExpandableListView list, int titleId, String title) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View row = adapter.getGroupView(i, false, null, list);
            if (title.contentEquals(((TextView) row.findViewById(titleId)).getText())) {
                return i;
            }
        }
        throw new AssertionError("no group " + title);
    }

    static int inviteGroup(ExpandableListView list, String actionName) {
        return group(list, R.id.txtInviteActionGroupTitle, actionName);
    }
}
