/*
 * Part of the stand-in for the dairy app's REST server (the real server can't be had).
 * The dashboard's Actions and Invites tabs: Farm/getActionsList, User/getInviteList,
 * User/acceptRejectInvitation (farms) and User/acceptRejectInvite (actions). Nothing is stored
 * twice: the actions are read from the records the other handler classes keep, and only the
 * answers to action invites are kept here.
 *
 * The actions of a record, and who they concern besides the user who made the record:
 * - an investigation (Actions key farm_hygiene_investigation, invite key hygeine_investigation,
 *   action_type "0"): the users invited on step 1 (invite_data) and its Owner;
 * - each recommended task of an investigation (investigationRecommendation1.action_data; keys
 *   farm_hygiene_investigation_recommendation / hygeine_investigation_recommendation,
 *   action_type "1"): the user it is assigned to (assign_id);
 * - an investigation's recommendations shared through ShareDialog (share_pdf_invite_users of
 *   investigationRecommendation2..4; same keys, action_type "1"): those users (it is no action
 *   of the maker, who has the investigation itself);
 * - a cooling record (cooling_performance, "2"), CIP routine (cip_cleaning_routine /
 *   cip_cleaning, "3"), bulk milk tank routine (milk_tank_cleaning, "4"), wash program
 *   (milking_machine_cleaning / milk_machine_cleaning, "5"): the users in share_pdf_invite_users;
 * - a hygiene tracker record (invite key hygeine_tracker, "6"): likewise, but the Actions tab has
 *   no key for it, so it is only ever an invite.
 * Open or closed: an investigation and its recommendations close when the investigation's Status
 * is 2 (completed), a task also when its task_status is "1"; a cooling record closes at status 2;
 * routines and tracker records have no status and stay open.
 * A user given an action gets an invite for it; it is listed while unanswered, and the action is
 * among theirs until they reject it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DashboardHandlers {

    /** The keys the Actions tab reads, in its order. */
    static final String[] ACTION_KEYS = {"farm_hygiene_investigation_recommendation", "farm_hygiene_investigation",
            "cooling_performance", "cip_cleaning_routine", "milk_tank_cleaning", "milking_machine_cleaning"};
    /** The keys of InviteListOutput's action_invite_list. */
    static final String[] INVITE_KEYS = {"milk_machine_cleaning", "hygeine_tracker", "milk_tank_cleaning",
            "cip_cleaning", "cooling_performance", "hygeine_investigation", "hygeine_investigation_recommendation"};

    static final int PENDING = 0;
    static final int ACCEPTED = 1;
    static final int REJECTED = 2;

    /** One action of a record, and the users it was given to. */
    static class Action {
        String id;
        /** The Actions tab's key, or null when the tab shows no such action. */
        String actionKey;
        String inviteKey;
        String type;
        String name;
        String farmId;
        String createDate;
        /** The user who made the record, or null when the action is no action of theirs. */
        String creatorId;
        String creatorOfRecord;
        boolean open;
        JsonObject details;
        final Set<String> invitees = new LinkedHashSet<>();
    }

    /** A user's answer to the invite to one action. */
    static class Invite {
        String id;
        String actionId;
        String userId;
        int status = PENDING;
    }

    private final Store store;
    private final InvestigationHandlers investigations;
    private final CoolingHandlers cooling;
    private final RoutineHandlers routines;
    private final TrackerHandlers trackers;
    /** "action id|user id" -> invite. */
    private final Map<String, Invite> invites = new LinkedHashMap<>();
    private int nextInviteId = 1;

    DashboardHandlers(Store store, InvestigationHandlers investigations, CoolingHandlers cooling,
                      RoutineHandlers routines, TrackerHandlers trackers) {
        this.store = store;
        this.investigations = investigations;
        this.cooling = cooling;
        this.routines = routines;
        this.trackers = trackers;
    }

    /**
     * Farm/getActionsList: user_id. {data:{open:{key:{action_details:[..]}}, close:{..}}} with
     * every key the Actions tab reads.
     */
    public JsonObject getActionsList(Request req) {
        JsonObject open = new JsonObject();
        JsonObject close = new JsonObject();
        for (String key : ACTION_KEYS) {
            open.add(key, group());
            close.add(key, group());
        }
        int count = 0;
        for (Action a : actions()) {
            if (a.actionKey == null || !concerns(a, req.user)) {
                continue;
            }
            JsonObject side = a.open ? open : close;
            side.getAsJsonObject(a.actionKey).getAsJsonArray("action_details").add(actionJson(a));
            count++;
        }
        JsonObject answer = DairyServer.ok(count > 0 ? "Data found" : "No action found");
        JsonObject data = new JsonObject();
        data.add("open", open);
        data.add("close", close);
        answer.add("data", data);
        return answer;
    }

    /**
     * User/getInviteList: user_id. The farms whose invitation the user has not answered, and the
     * actions given to the user that they have not answered, as InviteListOutput reads them.
     */
    public JsonObject getInviteList(Request req) {
        JsonArray farmInvites = new JsonArray();
        for (Store.Farm farm : store.farms.values()) {
            Store.FarmUser fu = store.farmUserOf(farm, req.user);
            if (fu == null || fu.inviteStatus != PENDING || farm.ownerId.equals(req.user.id)) {
                continue;
            }
            JsonObject step1 = step1(farm);
            Store.User owner = store.users.get(farm.ownerId);
            JsonObject o = new JsonObject();
            o.addProperty("farm_id", farm.id);
            o.addProperty("farm_name", text(step1, "name"));
            o.addProperty("farm_address", text(step1, "farm_address"));
            o.addProperty("farm_post_code", text(step1, "postcode"));
            o.addProperty("farm_invitation_id", fu.invitationId);
            o.addProperty("create_date", farm.createDate);
            o.addProperty("user_id", farm.ownerId);
            o.addProperty("created_by", name(owner));
            farmInvites.add(o);
        }
        JsonObject actionInvites = new JsonObject();
        for (String key : INVITE_KEYS) {
            actionInvites.add(key, new JsonArray());
        }
        int count = farmInvites.size();
        for (Action a : actions()) {
            if (!a.invitees.contains(req.user.id)) {
                continue;
            }
            Invite invite = invite(a, req.user.id);
            if (invite.status != PENDING) {
                continue;
            }
            Store.Farm farm = store.farms.get(a.farmId);
            JsonObject step1 = farm == null ? new JsonObject() : step1(farm);
            JsonObject o = new JsonObject();
            o.addProperty("farm_id", a.farmId);
            o.addProperty("action_invite_id", invite.id);
            o.addProperty("action_name", a.name);
            o.addProperty("create_date", a.createDate);
            o.addProperty("farm_name", text(step1, "name"));
            o.addProperty("farm_address", text(step1, "farm_address"));
            o.addProperty("farm_post_code", text(step1, "postcode"));
            o.addProperty("created_by", name(store.users.get(a.creatorOfRecord)));
            o.addProperty("user_id", a.creatorOfRecord);
            actionInvites.getAsJsonArray(a.inviteKey).add(o);
            count++;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", count > 0 ? "1" : "0");
        answer.addProperty("msg", count > 0 ? "Data found" : "No invitation found");
        JsonObject data = new JsonObject();
        data.add("farm_invite_list", farmInvites);
        data.add("action_invite_list", actionInvites);
        answer.add("data", data);
        return answer;
    }

    /**
     * User/acceptRejectInvitation: user_id, invitation_id (a farm's), status 1 (accept) or 2
     * (reject). Only the invited user may answer, once; an accepted farm is then among theirs. The app
     * reads the HTTP code here, so a refusal is an HTTP error (400 bad status, 404 not theirs, 409
     * already answered) with {"status":0,"msg":..}.
     */
    public JsonObject acceptRejectInvitation(Request req) {
        int status = status(req);
        if (status < 0) {
            throw new DairyServer.Refused(400, "Please send status 1 (accept) or 2 (reject)");
        }
        String id = req.param("invitation_id");
        for (Store.Farm farm : store.farms.values()) {
            Store.FarmUser fu = store.farmUserOf(farm, req.user);
            if (fu != null && fu.invitationId.equals(id) && !farm.ownerId.equals(req.user.id)) {
                if (fu.inviteStatus != PENDING) {
                    throw new DairyServer.Refused(409, "This invitation has already been answered");
                }
                fu.inviteStatus = status;
                return answered(status);
            }
        }
        throw new DairyServer.Refused(404, "Invitation not found");
    }

    /**
     * User/acceptRejectInvite: user_id, invitation_id (an action invite's), status 1 or 2. Only the
     * invited user may answer, once; a rejected action is no longer among theirs. Refusals as above.
     */
    public JsonObject acceptRejectInvite(Request req) {
        int status = status(req);
        if (status < 0) {
            throw new DairyServer.Refused(400, "Please send status 1 (accept) or 2 (reject)");
        }
        String id = req.param("invitation_id");
        for (Action a : actions()) {
            if (!a.invitees.contains(req.user.id)) {
                continue;
            }
            Invite invite = invite(a, req.user.id);
            if (invite.id.equals(id)) {
                if (invite.status != PENDING) {
                    throw new DairyServer.Refused(409, "This invitation has already been answered");
                }
                invite.status = status;
                return answered(status);
            }
        }
        throw new DairyServer.Refused(404, "Invitation not found");
    }

    // ----- the actions of every record -----

    List<Action> actions() {
        List<Action> list = new ArrayList<>();
        for (InvestigationHandlers.Investigation inv : investigations.investigations.values()) {
            addInvestigation(list, inv);
        }
        for (CoolingHandlers.Cooling c : cooling.records.values()) {
            JsonObject routine = c.routine != null && c.routine.isJsonObject() ? c.routine.getAsJsonObject() : new JsonObject();
            Action a = shared("cp" + c.cpId, "cooling_performance", "cooling_performance", "2",
                    named(routine, "Cooling performance"), c.farmId, c.userId, c.localDbId, routine);
            a.open = !"2".equals(c.status);
            if (c.createDate != null && c.createDate.length() >= 10) {
                a.createDate = c.createDate.substring(0, 10);
            }
            a.details.addProperty("cp_id", c.cpId);
            a.details.addProperty("status", c.status);
            list.add(a);
        }
        addRoutines(list, routines.cip, "cip", "cip_cleaning_routine", "cip_cleaning", "3", "CIP wash routine");
        addRoutines(list, routines.bulkMilk, "bmt", "milk_tank_cleaning", "milk_tank_cleaning", "4", "Bulk milk tank wash routine");
        addRoutines(list, routines.washProgram, "wp", "milking_machine_cleaning", "milk_machine_cleaning", "5", "Wash program");
        for (TrackerHandlers.Record r : trackers.records.values()) {
            Action a = shared("ht" + r.cpId, null, "hygeine_tracker", "6", "Hygiene tracker",
                    r.farmId, r.userId, r.localDbId, r.routine);
            a.details.addProperty("cp_id", r.cpId);
            list.add(a);
        }
        return list;
    }

    private void addRoutines(List<Action> list, RoutineHandlers.Family family, String prefix, String actionKey,
                             String inviteKey, String type, String defaultName) {
        for (RoutineHandlers.Routine r : family.routines.values()) {
            Action a = shared(prefix + r.cpId, actionKey, inviteKey, type, named(r.routine, defaultName),
                    r.farmId, r.userId, r.localDbId, r.routine);
            a.details.addProperty("cp_id", r.cpId);
            list.add(a);
        }
    }

    /** A record whose share_pdf_invite_users are its invitees; open, as it has no status. */
    private Action shared(String id, String actionKey, String inviteKey, String type, String name, String farmId,
                          String userId, String localDbId, JsonObject record) {
        Action a = new Action();
        a.id = id;
        a.actionKey = actionKey;
        a.inviteKey = inviteKey;
        a.type = type;
        a.name = name;
        a.farmId = farmId;
        a.creatorId = userId;
        a.creatorOfRecord = userId;
        a.createDate = date(localDbId);
        a.open = true;
        a.details = record == null ? new JsonObject() : record.deepCopy();
        a.details.addProperty("farm_id", farmId);
        a.details.addProperty("local_db_id", localDbId);
        a.details.addProperty("user_id", userId);
        addShareList(a, record);
        return a;
    }

    private void addInvestigation(List<Action> list, InvestigationHandlers.Investigation inv) {
        JsonObject record = inv.record == null ? new JsonObject() : inv.record;
        JsonObject details = record.deepCopy();
        details.addProperty("fhi_id", inv.fhiId);
        details.addProperty("farm_id", inv.farmId);
        details.addProperty("local_db_id", inv.localDbId);
        if (text(details, "Status").isEmpty()) {
            details.addProperty("Status", 1);
        }
        if (text(details, "Last_completed_index").isEmpty()) {
            details.addProperty("Last_completed_index", "0");
        }
        if (!details.has("Owner")) {
            details.addProperty("Owner", "");
        }
        boolean completed = "2".equals(text(details, "Status"));

        Action investigation = investigationAction("fhi" + inv.fhiId, "farm_hygiene_investigation",
                "hygeine_investigation", "0", "Farm hygiene investigation", inv, details, !completed);
        JsonObject step1 = object(record.get("investigationStep1"));
        JsonElement inviteData = step1.get("invite_data");
        if (inviteData != null && inviteData.isJsonArray()) {
            for (JsonElement e : inviteData.getAsJsonArray()) {
                addInvitee(investigation, object(e), "uid");
            }
        }
        addInvitee(investigation, null, text(details, "Owner"));
        list.add(investigation);

        JsonElement tasks = object(record.get("investigationRecommendation1")).get("action_data");
        if (tasks != null && tasks.isJsonArray()) {
            int n = 0;
            for (JsonElement e : tasks.getAsJsonArray()) {
                JsonObject task = object(e);
                n++;
                String taskId = text(task, "task_id").isEmpty() ? String.valueOf(n) : text(task, "task_id");
                Action a = investigationAction("fhi" + inv.fhiId + "-task" + taskId,
                        "farm_hygiene_investigation_recommendation", "hygeine_investigation_recommendation", "1",
                        text(task, "action_name"), inv, details, !completed && !"1".equals(text(task, "task_status")));
                addUser(a, store.users.get(text(task, "assign_id")));
                list.add(a);
            }
        }

        Action share = investigationAction("fhi" + inv.fhiId + "-share", "farm_hygiene_investigation_recommendation",
                "hygeine_investigation_recommendation", "1", "Investigation recommendations", inv, details, !completed);
        share.creatorId = null;
        for (String section : new String[]{"investigationRecommendation2", "investigationRecommendation3",
                "investigationRecommendation4"}) {
            addShareList(share, object(record.get(section)));
        }
        if (!share.invitees.isEmpty()) {
            list.add(share);
        }
    }

    private Action investigationAction(String id, String actionKey, String inviteKey, String type, String name,
                                       InvestigationHandlers.Investigation inv, JsonObject details, boolean open) {
        Action a = new Action();
        a.id = id;
        a.actionKey = actionKey;
        a.inviteKey = inviteKey;
        a.type = type;
        a.name = name;
        a.farmId = inv.farmId;
        a.creatorId = inv.userId;
        a.creatorOfRecord = inv.userId;
        a.createDate = date(inv.localDbId);
        a.open = open;
        a.details = details;
        return a;
    }

    /** The registered users of the record's share_pdf_invite_users ([{email, id?}]). */
    private void addShareList(Action a, JsonObject record) {
        JsonElement users = record == null ? null : record.get("share_pdf_invite_users");
        if (users != null && users.isJsonArray()) {
            for (JsonElement e : users.getAsJsonArray()) {
                addInvitee(a, object(e), "id");
            }
        }
    }

    /** The registered user named by the entry's id field or its email (or by {@code email} alone). */
    private void addInvitee(Action a, JsonObject entry, String idFieldOrEmail) {
        Store.User user;
        if (entry == null) {
            user = idFieldOrEmail.isEmpty() ? null : store.userByEmail(idFieldOrEmail);
        } else {
            user = store.users.get(text(entry, idFieldOrEmail));
            if (user == null && !text(entry, "email").isEmpty()) {
                user = store.userByEmail(text(entry, "email"));
            }
        }
        addUser(a, user);
    }

    private static void addUser(Action a, Store.User user) {
        if (user != null && !user.id.equals(a.creatorOfRecord)) {
            a.invitees.add(user.id);
        }
    }

    /** The maker of the action, or a user it was given to who has not rejected it. */
    private boolean concerns(Action a, Store.User user) {
        if (user.id.equals(a.creatorId)) {
            return true;
        }
        return a.invitees.contains(user.id) && invite(a, user.id).status != REJECTED;
    }

    /** The user's invite to the action, made (pending) the first time it is asked for. */
    private Invite invite(Action a, String userId) {
        String key = a.id + "|" + userId;
        Invite invite = invites.get(key);
        if (invite == null) {
            invite = new Invite();
            invite.id = String.valueOf(nextInviteId++);
            invite.actionId = a.id;
            invite.userId = userId;
            invites.put(key, invite);
        }
        return invite;
    }

    /** One action as the Actions tab and its rows read it. */
    private JsonObject actionJson(Action a) {
        JsonObject o = new JsonObject();
        o.addProperty("action_id", a.id);
        o.addProperty("action_name", a.name);
        o.addProperty("create_date", a.createDate);
        o.addProperty("action_type", a.type);
        o.addProperty("complete_status", a.open ? "0" : "1");
        Store.Farm farm = store.farms.get(a.farmId);
        JsonObject farmDetails = new JsonObject();
        farmDetails.addProperty("farm_id", a.farmId);
        farmDetails.addProperty("farm_name", farm == null ? "" : text(step1(farm), "name"));
        o.add("farm_details", farmDetails);
        JsonArray userDetails = new JsonArray();
        Store.User creator = store.users.get(a.creatorOfRecord);
        if (creator != null) {
            JsonObject u = new JsonObject();
            u.addProperty("id", creator.id);
            u.addProperty("first_name", creator.firstName);
            u.addProperty("last_name", creator.lastName);
            u.addProperty("mobile", creator.mobile);
            u.addProperty("email", creator.email);
            userDetails.add(u);
        }
        o.add("user_details", userDetails);
        o.add("action_details", a.details.deepCopy());
        return o;
    }

    // ----- helpers -----

    private static JsonObject group() {
        JsonObject g = new JsonObject();
        g.add("action_details", new JsonArray());
        return g;
    }

    private static int status(Request req) {
        String s = req.param("status");
        return s.equals("1") ? ACCEPTED : s.equals("2") ? REJECTED : -1;
    }

    private static JsonObject answered(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("msg", status == ACCEPTED ? "Invitation accepted" : "Invitation rejected");
        return o;
    }

    private static String named(JsonObject record, String otherwise) {
        String name = text(record, "routine_name");
        return name.isEmpty() ? otherwise : name;
    }

    private static String name(Store.User u) {
        if (u == null) {
            return "";
        }
        String name = (u.firstName + " " + u.lastName).trim();
        return name.isEmpty() ? u.email : name;
    }

    /** The app's local_db_id is the time the record was made, in ms; as yyyy-MM-dd (else today). */
    private static String date(String localDbId) {
        long millis;
        try {
            millis = Long.parseLong(localDbId);
        } catch (NumberFormatException e) {
            millis = System.currentTimeMillis();
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static JsonObject step1(Store.Farm farm) {
        return farm.steps.has("farmStep1") && farm.steps.get("farmStep1").isJsonObject()
                ? farm.steps.getAsJsonObject("farmStep1") : new JsonObject();
    }

    private static JsonObject object(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }
}
