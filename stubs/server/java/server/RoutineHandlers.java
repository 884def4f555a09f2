/*
 * Part of the stand-in for the dairy app's REST server (the real server can't be had).
 * The wash routine endpoints (APIV2/...) of the three routine families the list screens sync:
 * CIP wash routines, bulk milk tank wash routines and wash program wall charts. Each family keeps
 * its routines in its own map: a push upserts on (user, farm, local_db_id), a list returns the
 * farm's routines of the user and those shared with the user (share_pdf_invite_users), a delete
 * removes one of the user's routines by its server id (cp_id, sent as bmt_id).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class RoutineHandlers {

    /** One stored routine. */
    static class Routine {
        String cpId;
        String userId;
        String farmId;
        String localDbId;
        JsonObject routine;
    }

    /** The routines of one family, by cp_id, and the next cp_id it hands out. */
    static class Family {
        final Map<String, Routine> routines = new LinkedHashMap<>();
        int nextId = 1;
    }

    final Family cip = new Family();
    final Family bulkMilk = new Family();
    final Family washProgram = new Family();

    private final Store store;

    RoutineHandlers(Store store) {
        this.store = store;
    }

    public JsonObject pushCip(Request req) {
        return push(cip, req);
    }

    public JsonObject listCip(Request req) {
        return list(cip, req);
    }

    public JsonObject deleteCip(Request req) {
        return delete(cip, req);
    }

    public JsonObject pushBulkMilk(Request req) {
        return push(bulkMilk, req);
    }

    public JsonObject listBulkMilk(Request req) {
        return list(bulkMilk, req);
    }

    public JsonObject deleteBulkMilk(Request req) {
        return delete(bulkMilk, req);
    }

    public JsonObject pushWashProgram(Request req) {
        return push(washProgram, req);
    }

    public JsonObject listWashProgram(Request req) {
        return list(washProgram, req);
    }

    public JsonObject deleteWashProgram(Request req) {
        return delete(washProgram, req);
    }

    /**
     * {user_id, farm_id, local_db_id, input_json:{routine}}: stores the routine, replacing the one
     * the user pushed before for the same farm and local_db_id.
     */
    private JsonObject push(Family family, Request req) {
        String farmId = req.param("farm_id");
        String localDbId = req.param("local_db_id");
        JsonElement input = req.jsonObject().get("input_json");
        if (input != null && input.isJsonPrimitive()) {
            try {
                input = new JsonParser().parse(input.getAsString());
            } catch (RuntimeException e) {
                input = null;
            }
        }
        if (farmId.isEmpty() || localDbId.isEmpty() || input == null || !input.isJsonObject()) {
            return DairyServer.refuse("Please send farm_id, local_db_id and input_json");
        }
        Store.Farm farm = store.farms.get(farmId);
        if (farm == null || !store.canUse(farm, req.user)) {
            return DairyServer.refuse("Farm not found");
        }
        Routine routine = null;
        for (Routine r : family.routines.values()) {
            if (r.userId.equals(req.user.id) && r.farmId.equals(farmId) && r.localDbId.equals(localDbId)) {
                routine = r;
            }
        }
        boolean created = routine == null;
        if (created) {
            routine = new Routine();
            routine.cpId = String.valueOf(family.nextId++);
            routine.userId = req.user.id;
            routine.farmId = farmId;
            routine.localDbId = localDbId;
            family.routines.put(routine.cpId, routine);
        }
        routine.routine = input.getAsJsonObject();
        JsonObject answer = DairyServer.ok(created ? "Routine saved successfully" : "Routine updated successfully");
        JsonObject data = new JsonObject();
        data.addProperty("cp_id", routine.cpId);
        data.addProperty("local_db_id", routine.localDbId);
        answer.add("data", data);
        return answer;
    }

    /** {user_id, farm_id}: the user's routines on the farm and those shared with the user. */
    private JsonObject list(Family family, Request req) {
        String farmId = req.param("farm_id");
        JsonArray data = new JsonArray();
        for (Routine r : family.routines.values()) {
            if (!r.farmId.equals(farmId)) {
                continue;
            }
            if (r.userId.equals(req.user.id) || sharedWith(r, req.user)) {
                JsonObject item = new JsonObject();
                item.addProperty("cp_id", r.cpId);
                item.addProperty("user_id", r.userId);
                item.addProperty("farm_id", r.farmId);
                item.addProperty("local_db_id", r.localDbId);
                item.addProperty("status", 0);
                item.add("routine", r.routine);
                data.add(item);
            }
        }
        JsonObject answer = data.size() > 0 ? DairyServer.ok("Data found") : DairyServer.refuse("No routine found");
        answer.add("data", data);
        return answer;
    }

    private static boolean sharedWith(Routine r, Store.User user) {
        JsonElement users = r.routine.get("share_pdf_invite_users");
        if (users == null || !users.isJsonArray()) {
            return false;
        }
        for (JsonElement u : users.getAsJsonArray()) {
            if (u.isJsonObject() && u.getAsJsonObject().has("email")
                    && u.getAsJsonObject().get("email").getAsString().trim().equalsIgnoreCase(user.email)) {
                return true;
            }
        }
        return false;
    }

    /** {bmt_id, user_id}: deletes the user's routine whose cp_id is bmt_id. */
    private JsonObject delete(Family family, Request req) {
        Routine r = family.routines.get(req.param("bmt_id"));
        if (r == null || !r.userId.equals(req.user.id)) {
            return DairyServer.refuse("Routine not found");
        }
        family.routines.remove(r.cpId);
        return DairyServer.ok("Routine deleted successfully");
    }
}
