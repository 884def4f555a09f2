/*
 * Part of the stand-in for the dairy app's REST server (the real server can't be had).
 * The cooling performance endpoints (CoolingPerformance/...), written from DHICoolingListing's
 * calls: a record is the app's cooling record JSON ("routine") with its status, kept per user and
 * farm under the app's local_db_id (the local row's timestamp); the server gives it a cp_id.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class CoolingHandlers {

    /** One stored cooling performance record. */
    static class Cooling {
        String cpId;
        String localDbId;
        String userId;
        String farmId;
        String status;
        JsonElement routine;
        String createDate;
        String modifyDate;
    }

    private final Store store;
    /** cp_id -> record. */
    final Map<String, Cooling> records = new LinkedHashMap<>();
    private int nextCpId = 1;

    CoolingHandlers(Store store) {
        this.store = store;
    }

    /**
     * CoolingPerformance/createCoolingPerformanceDummy: JSON {user_id, status, local_db_id,
     * farm_id, routine{..}}. Inserts the record, or updates the user's record on that farm with
     * the same local_db_id.
     */
    public JsonObject createCoolingPerformance(Request req) {
        String localDbId = req.param("local_db_id");
        String farmId = req.param("farm_id");
        if (localDbId.isEmpty()) {
            return DairyServer.refuse("local_db_id is required");
        }
        if (!usableFarm(farmId, req.user)) {
            return DairyServer.refuse("Farm not found");
        }
        JsonElement routine = req.jsonObject().get("routine");
        if (routine != null && routine.isJsonPrimitive()) {
            try {
                routine = new JsonParser().parse(routine.getAsString());
            } catch (RuntimeException notJson) {
                // kept as the text it came as
            }
        }
        if (routine == null || routine.isJsonNull()) {
            routine = new JsonObject();
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Cooling c = find(req.user.id, farmId, localDbId);
        if (c == null) {
            c = new Cooling();
            c.cpId = String.valueOf(nextCpId++);
            c.localDbId = localDbId;
            c.userId = req.user.id;
            c.farmId = farmId;
            c.createDate = now;
            records.put(c.cpId, c);
        }
        c.status = req.param("status");
        c.routine = routine;
        c.modifyDate = now;
        JsonObject answer = DairyServer.ok("Cooling performance saved");
        answer.add("data", json(c));
        return answer;
    }

    /** CoolingPerformance/getCoolingPerformanceList: JSON {user_id, farm_id}; the user's records on the farm. */
    public JsonObject getCoolingPerformanceList(Request req) {
        String farmId = req.param("farm_id");
        JsonArray data = new JsonArray();
        for (Cooling c : records.values()) {
            if (c.userId.equals(req.user.id) && c.farmId.equals(farmId)) {
                data.add(json(c));
            }
        }
        JsonObject answer = data.size() > 0 ? DairyServer.ok("Data found")
                : DairyServer.refuse("No cooling performance found");
        answer.add("data", data);
        return answer;
    }

    /** CoolingPerformance/deleteCoolingPerformance: JSON {user_id, cp_id}; only the user's own record. */
    public JsonObject deleteCoolingPerformance(Request req) {
        Cooling c = records.get(req.param("cp_id"));
        if (c == null || !c.userId.equals(req.user.id)) {
            return DairyServer.refuse("Cooling performance not found");
        }
        records.remove(c.cpId);
        return DairyServer.ok("Cooling performance deleted");
    }

    private Cooling find(String userId, String farmId, String localDbId) {
        for (Cooling c : records.values()) {
            if (c.userId.equals(userId) && c.farmId.equals(farmId) && c.localDbId.equals(localDbId)) {
                return c;
            }
        }
        return null;
    }

    private boolean usableFarm(String farmId, Store.User user) {
        Store.Farm farm = store.farms.get(farmId);
        return farm != null && store.canUse(farm, user);
    }

    private static JsonObject json(Cooling c) {
        JsonObject o = new JsonObject();
        o.addProperty("cp_id", c.cpId);
        o.addProperty("local_db_id", c.localDbId);
        o.addProperty("user_id", c.userId);
        o.addProperty("farm_id", c.farmId);
        o.addProperty("status", c.status);
        o.add("routine", c.routine);
        o.addProperty("create_date", c.createDate);
        o.addProperty("modify_date", c.modifyDate);
        return o;
    }
}
