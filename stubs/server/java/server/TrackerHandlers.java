/*
 * Part of the stand-in for the dairy app's REST server (the real server can't be had).
 * The hygiene tracker endpoints (APIV2/hygeineTrackerv2, APIV2/getActionsListHygeineTracker):
 * a user's tracker records on a farm they may use, each the JSON the app saved (its two charts,
 * thresholds, share list and created_by), kept per user and farm and upserted by local_db_id.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackerHandlers {

    /** One pushed record. */
    static class Record {
        String cpId;
        String userId;
        String farmId;
        String localDbId;
        JsonObject routine;
    }

    private final Store store;
    /** "user_id|farm_id|local_db_id" -> record, in the order first pushed. */
    final Map<String, Record> records = new LinkedHashMap<>();
    private int nextId = 1;

    TrackerHandlers(Store store) {
        this.store = store;
    }

    /**
     * APIV2/hygeineTrackerv2: JSON {user_id, farm_id, local_db_id, input_json{..}} (input_json may
     * also come as a string holding the object). A known local_db_id of this user and farm is
     * replaced in place; a new one is added.
     */
    public JsonObject push(Request req) {
        String farmId = req.param("farm_id");
        String localDbId = req.param("local_db_id");
        Store.Farm farm = store.farms.get(farmId);
        if (farm == null || !store.canUse(farm, req.user)) {
            return DairyServer.refuse("Farm not found");
        }
        if (localDbId.isEmpty()) {
            return DairyServer.refuse("local_db_id is required");
        }
        JsonObject routine = object(req.jsonObject().get("input_json"));
        if (routine == null) {
            return DairyServer.refuse("input_json is required");
        }
        String key = req.user.id + "|" + farmId + "|" + localDbId;
        Record r = records.get(key);
        boolean created = r == null;
        if (created) {
            r = new Record();
            r.cpId = String.valueOf(nextId++);
            r.userId = req.user.id;
            r.farmId = farmId;
            r.localDbId = localDbId;
            records.put(key, r);
        }
        r.routine = routine;
        JsonObject answer = DairyServer.ok(created ? "Data saved successfully" : "Data updated successfully");
        JsonObject data = new JsonObject();
        data.addProperty("cp_id", r.cpId);
        data.addProperty("local_db_id", r.localDbId);
        answer.add("data", data);
        return answer;
    }

    /**
     * APIV2/getActionsListHygeineTracker: JSON {user_id, farm_id}; the user's records on the farm,
     * oldest first, each {local_db_id, cp_id, farm_id, user_id, routine{..}}.
     */
    public JsonObject list(Request req) {
        String farmId = req.param("farm_id");
        Store.Farm farm = store.farms.get(farmId);
        if (farm == null || !store.canUse(farm, req.user)) {
            return DairyServer.refuse("Farm not found");
        }
        JsonArray data = new JsonArray();
        for (Record r : records.values()) {
            if (r.userId.equals(req.user.id) && r.farmId.equals(farmId)) {
                JsonObject o = new JsonObject();
                o.addProperty("local_db_id", r.localDbId);
                o.addProperty("cp_id", r.cpId);
                o.addProperty("farm_id", r.farmId);
                o.addProperty("user_id", r.userId);
                o.add("routine", r.routine.deepCopy());
                data.add(o);
            }
        }
        JsonObject answer = data.size() > 0 ? DairyServer.ok("Data found") : DairyServer.refuse("No data found");
        answer.add("data", data);
        return answer;
    }

    /** The element as an object (a string holding an object is parsed), else null. */
    private static JsonObject object(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            try {
                e = new JsonParser().parse(e.getAsString());
            } catch (RuntimeException notJson) {
                return null;
            }
        }
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
