/*
 * Part of the stand-in for the dairy app's REST server (the real server can't be had).
 * The farm hygiene investigation endpoints (FarmHygeineInvestigation/...) and the image upload
 * (Dashboard/uploadImage), with their own in-memory maps.
 * An investigation is the whole record JSON the app keeps in its dairyData table (user_id,
 * local_db_id, farm_id, investigationStep1 .. investigationRecommendation4, Owner, Status,
 * Last_completed_index). The server gives it an fhi_id and keeps it as posted.
 * Uploaded images are kept in memory and served back by GET at the URL the upload returned.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class InvestigationHandlers {

    /** One stored investigation. */
    static class Investigation {
        String fhiId;
        /** The user who first posted it. */
        String userId;
        String farmId;
        String localDbId;
        JsonObject record;
    }

    /** One uploaded image. */
    static class Image {
        final String name;
        final byte[] bytes;

        Image(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** Path prefix (below the root) at which uploaded images are served. */
    static final String IMAGE_PATH = "uploads/";

    private final Store store;
    /** fhi_id -> investigation, in the order they were first posted. */
    final Map<String, Investigation> investigations = new LinkedHashMap<>();
    /** "<id>/<file name>" -> image. */
    private final Map<String, Image> images = new LinkedHashMap<>();
    private int nextFhiId = 1;
    private int nextImageId = 1;
    /** The server's own base URL ("http://localhost:port/"), for image URLs. */
    private String baseUrl = "http://localhost:8080/";

    InvestigationHandlers(Store store) {
        this.store = store;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * FarmHygeineInvestigation/offlineFarmHygeineInvestigation: the body is one whole record plus
     * user_id. A record that carries the fhi_id of one the user may see replaces it; otherwise the
     * farm's record with the same local_db_id (the user's own first, then one shared with them)
     * is replaced, or a new one is made.
     * Everything posted is kept (Status and every step).
     */
    public JsonObject offlineFarmHygeineInvestigation(Request req) {
        JsonObject body = req.jsonObject();
        String farmId = text(body, "farm_id");
        String localDbId = text(body, "local_db_id");
        if (farmId.isEmpty() || localDbId.isEmpty()) {
            return DairyServer.refuse("farm_id and local_db_id are required");
        }
        Store.Farm farm = store.farms.get(farmId);
        if (farm == null) {
            return DairyServer.refuse("Farm not found");
        }
        Investigation inv = investigations.get(text(body, "fhi_id"));
        if (inv != null && !canSee(inv, req.user)) {
            inv = null;
        }
        if (inv == null) {
            inv = byLocalDbId(farmId, localDbId, req.user, true);
        }
        if (inv == null) {
            // A record another user made and shared with this one, saved again without its fhi_id.
            inv = byLocalDbId(farmId, localDbId, req.user, false);
        }
        if (inv == null) {
            if (!store.canUse(farm, req.user)) {
                return DairyServer.refuse("You can not add an investigation to this farm");
            }
            inv = new Investigation();
            inv.fhiId = String.valueOf(nextFhiId++);
            inv.userId = req.user.id;
            inv.farmId = farmId;
            inv.localDbId = localDbId;
            investigations.put(inv.fhiId, inv);
        }
        JsonObject record = new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            record.add(e.getKey(), asJson(e.getValue()));
        }
        inv.record = record;
        JsonObject answer = DairyServer.ok("Investigation saved");
        JsonObject data = new JsonObject();
        data.addProperty("fhi_id", inv.fhiId);
        data.addProperty("local_db_id", inv.localDbId);
        answer.add("data", data);
        return answer;
    }

    /**
     * FarmHygeineInvestigation/getInvestigationList: user_id, farm_id. The farm's investigations
     * the user made, is invited to or owns, each as its whole record with fhi_id.
     */
    public JsonObject getInvestigationList(Request req) {
        String farmId = req.param("farm_id");
        JsonArray data = new JsonArray();
        for (Investigation inv : investigations.values()) {
            if (inv.farmId.equals(farmId) && canSee(inv, req.user)) {
                data.add(item(inv));
            }
        }
        JsonObject answer = data.size() > 0 ? DairyServer.ok("Data found")
                : DairyServer.refuse("No investigation found");
        answer.add("data", data);
        return answer;
    }

    /**
     * FarmHygeineInvestigation/deleteInvestigation: user_id and fhi_id (JSON) or invest_id (form).
     * Only the user who made the investigation may delete it.
     */
    public JsonObject deleteInvestigation(Request req) {
        String fhiId = req.has("fhi_id") ? req.param("fhi_id") : req.param("invest_id");
        Investigation inv = investigations.get(fhiId);
        if (inv == null || !canSee(inv, req.user)) {
            return DairyServer.refuse("Investigation not found");
        }
        if (!inv.userId.equals(req.user.id)) {
            return DairyServer.refuse("Only the user who made this investigation can delete it");
        }
        investigations.remove(fhiId);
        return DairyServer.ok("Investigation deleted");
    }

    /**
     * Dashboard/uploadImage (multipart): user_id, then image_arr[i] (a file) with filename[i]
     * (its name in the app's records). Each image is kept and answered with the URL it is served
     * at: data [{uploaded "1"|"0", name, image_url}].
     */
    public JsonObject uploadImage(Request req) {
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Request.Upload> e : req.files.entrySet()) {
            String part = e.getKey();
            Request.Upload upload = e.getValue();
            String index = part.startsWith("image_arr") ? part.substring("image_arr".length()) : "";
            String name = req.param("filename" + index);
            if (name.isEmpty()) {
                name = upload.fileName;
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            if (upload.bytes.length == 0) {
                item.addProperty("uploaded", "0");
                item.addProperty("image_url", "");
            } else {
                String key = (nextImageId++) + "/" + fileName(name);
                images.put(key, new Image(name, upload.bytes));
                item.addProperty("uploaded", "1");
                item.addProperty("image_url", baseUrl + IMAGE_PATH + key);
            }
            data.add(item);
        }
        if (data.size() == 0) {
            JsonObject answer = DairyServer.refuse("No image uploaded");
            answer.add("data", data);
            return answer;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("msg", "Image uploaded");
        answer.add("data", data);
        return answer;
    }

    /** GET uploads/<id>/<name>: the uploaded image's bytes, or 404. */
    void serveImage(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        int at = path.indexOf("/" + IMAGE_PATH);
        Image image;
        synchronized (store) {
            image = at < 0 ? null : images.get(path.substring(at + 1 + IMAGE_PATH.length()));
        }
        if (image == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String lower = image.name.toLowerCase();
        ex.getResponseHeaders().set("Content-Type", lower.endsWith(".png") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(200, image.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(image.bytes);
        }
    }

    /** The farm's record with this local_db_id that the user made (own) or may see (!own). */
    private Investigation byLocalDbId(String farmId, String localDbId, Store.User user, boolean own) {
        for (Investigation i : investigations.values()) {
            if (i.farmId.equals(farmId) && i.localDbId.equals(localDbId)
                    && (own ? i.userId.equals(user.id) : canSee(i, user))) {
                return i;
            }
        }
        return null;
    }

    /** The creator, the record's owner and the users invited in step 1 may see it. */
    private boolean canSee(Investigation inv, Store.User user) {
        if (inv.userId.equals(user.id) || text(inv.record, "Owner").equalsIgnoreCase(user.email)) {
            return true;
        }
        JsonElement step1 = inv.record.get("investigationStep1");
        if (step1 != null && step1.isJsonObject() && step1.getAsJsonObject().has("invite_data")
                && step1.getAsJsonObject().get("invite_data").isJsonArray()) {
            for (JsonElement invite : step1.getAsJsonObject().getAsJsonArray("invite_data")) {
                if (invite.isJsonObject() && (text(invite.getAsJsonObject(), "uid").equals(user.id)
                        || text(invite.getAsJsonObject(), "email").equalsIgnoreCase(user.email))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The record as the app stores it, with the server's ids and the fields the list reads. */
    private JsonObject item(Investigation inv) {
        JsonObject o = inv.record.deepCopy();
        o.addProperty("fhi_id", inv.fhiId);
        o.addProperty("user_id", inv.userId);
        o.addProperty("farm_id", inv.farmId);
        o.addProperty("local_db_id", inv.localDbId);
        if (text(o, "Status").isEmpty()) {
            o.addProperty("Status", 1);
        }
        if (text(o, "Last_completed_index").isEmpty()) {
            o.addProperty("Last_completed_index", "0");
        }
        if (!o.has("Owner")) {
            o.addProperty("Owner", "");
        }
        return o;
    }

    /** A section sent as a JSON string is kept as the object or array it holds. */
    private static JsonElement asJson(JsonElement e) {
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                try {
                    return new JsonParser().parse(s);
                } catch (RuntimeException notJson) {
                    return e;
                }
            }
        }
        return e;
    }

    private static String fileName(String name) {
        String n = name.replace('\\', '/');
        n = n.substring(n.lastIndexOf('/') + 1);
        return n.isEmpty() ? "image.jpg" : n.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }
}
