/*
 * Part of the stand-in for the dairy app's REST server (the real server can't be had).
 * The farm endpoints (Farm/...). A farm keeps every step's JSON the farm wizard posts
 * (farmStep1 .. farmStep6); its contacts other than the owner become its farm users, who see the
 * farm once they have accepted the invitation.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FarmHandlers {

    /** The farmStep1 fields (NewFarm.getStep1Data, and the form fields of ApiInterface.updateFarm). */
    static final String[] STEP1_FIELDS = {"name", "primary_name", "primary_role", "primary_mobile",
            "primary_email", "secondary_name", "secondary_role", "secondary_mobile", "secondary_email",
            "farm_address", "farm_town", "postcode", "gps_coordinates", "dairy_factory", "supplier_no",
            "field_officer", "fo_mobile", "fo_email", "machine_technician", "mt_mobile", "mt_email",
            "chemical_representative", "cr_mobile", "cr_email", "region", "sub_region", "fo_company",
            "mt_company", "cr_company", "farm_id"};
    static final String[] STEP_ITEM_FIELDS = {"temp", "volume", "reading", "capacity"};

    private final Store store;

    FarmHandlers(Store store) {
        this.store = store;
    }

    /**
     * Farm/createUpdateFarm. The wizard posts JSON {user_id, last_completed_index, farmStep1{..},
     * farmStep2 .. farmStep6}, each save only some steps; Retrofit posts either {farmStep1{..}}
     * with user_id in the query or farmStep1's fields as a form. An empty farm_id creates a farm
     * for the user; a farm_id updates that farm with the steps posted, keeping the others.
     */
    public JsonObject createUpdateFarm(Request req) {
        JsonObject body = req.jsonObject();
        JsonObject step1 = null;
        if (body.has("farmStep1")) {
            JsonElement e = asJson(body.get("farmStep1"));
            step1 = e.isJsonObject() ? e.getAsJsonObject() : null;
        } else if (req.has("name") || req.has("primary_name")) {
            step1 = new JsonObject();
            for (String field : STEP1_FIELDS) {
                if (req.has(field)) {
                    step1.addProperty(field, req.param(field));
                }
            }
        }
        String farmId = step1 != null ? text(step1, "farm_id") : "";
        if (farmId.isEmpty()) {
            farmId = req.param("farm_id");
        }

        Store.Farm farm;
        boolean created = farmId.isEmpty();
        if (created) {
            if (step1 == null || text(step1, "name").isEmpty()) {
                return DairyServer.refuse("Please enter the farm name");
            }
            farm = store.addFarm(req.user);
        } else {
            farm = store.farms.get(farmId);
            if (farm == null || !store.canUse(farm, req.user)) {
                return DairyServer.refuse("Farm not found");
            }
        }

        if (step1 != null) {
            JsonObject stored = farm.steps.has("farmStep1") ? farm.steps.getAsJsonObject("farmStep1")
                    : new JsonObject();
            for (Map.Entry<String, JsonElement> e : step1.entrySet()) {
                stored.add(e.getKey(), e.getValue());
            }
            stored.addProperty("farm_id", farm.id);
            farm.steps.add("farmStep1", stored);
            updateFarmUsers(farm);
        }
        for (int n = 2; n <= 6; n++) {
            String key = "farmStep" + n;
            if (body.has(key)) {
                farm.steps.add(key, asJson(body.get(key)));
            }
        }
        try {
            int index = Integer.parseInt(req.param("last_completed_index"));
            farm.lastCompletedIndex = Math.max(farm.lastCompletedIndex, Math.min(6, index));
        } catch (NumberFormatException e) {
            // not sent: the progress stays
        }

        JsonObject answer = DairyServer.ok(created ? "Farm created successfully" : "Farm updated successfully");
        JsonObject data = new JsonObject();
        data.addProperty("farm_id", farm.id);
        answer.add("data", data);
        return answer;
    }

    /** Farm/getFarmList: user_id; the user's farms and the farms shared with them. */
    public JsonObject getFarmList(Request req) {
        JsonArray data = new JsonArray();
        for (Store.Farm farm : store.farms.values()) {
            if (store.canUse(farm, req.user)) {
                data.add(farmJson(farm));
            }
        }
        JsonObject answer = data.size() > 0 ? DairyServer.ok("Data found")
                : DairyServer.refuse("No farm found");
        answer.add("data", data);
        return answer;
    }

    /** Farm/getFarmDetails: user_id, farm_id. */
    public JsonObject getFarmDetails(Request req) {
        Store.Farm farm = store.farms.get(req.param("farm_id"));
        if (farm == null || !store.canUse(farm, req.user)) {
            JsonObject answer = DairyServer.refuse("Farm not found");
            answer.add("data", new JsonObject());
            return answer;
        }
        JsonObject answer = DairyServer.ok("Data found");
        answer.add("data", farmJson(farm));
        return answer;
    }

    /** The contacts other than the owner, each once by email; a kept contact keeps its status. */
    private void updateFarmUsers(Store.Farm farm) {
        JsonObject s1 = farm.steps.getAsJsonObject("farmStep1");
        Store.User owner = store.users.get(farm.ownerId);
        String[][] contacts = {{"primary_name", "primary_email", "primary_mobile"},
                {"secondary_name", "secondary_email", "secondary_mobile"},
                {"field_officer", "fo_email", "fo_mobile"},
                {"machine_technician", "mt_email", "mt_mobile"},
                {"chemical_representative", "cr_email", "cr_mobile"}};
        List<Store.FarmUser> kept = new ArrayList<>();
        for (String[] c : contacts) {
            String email = text(s1, c[1]);
            if (email.isEmpty() || email.equalsIgnoreCase(owner.email) || find(kept, email) != null) {
                continue;
            }
            Store.FarmUser fu = find(farm.users, email);
            if (fu == null) {
                fu = new Store.FarmUser();
                fu.invitationId = store.newInvitationId();
                fu.email = email;
                fu.inviteStatus = 0;
            }
            fu.name = text(s1, c[0]);
            fu.mobile = text(s1, c[2]);
            kept.add(fu);
        }
        farm.users.clear();
        farm.users.addAll(kept);
    }

    private static Store.FarmUser find(List<Store.FarmUser> list, String email) {
        for (Store.FarmUser fu : list) {
            if (fu.email.equalsIgnoreCase(email)) {
                return fu;
            }
        }
        return null;
    }

    /** The farm as FarmListOutput.Data reads it, with every nested object and list present. */
    JsonObject farmJson(Store.Farm farm) {
        JsonObject s1 = farm.steps.has("farmStep1") ? farm.steps.getAsJsonObject("farmStep1") : new JsonObject();
        Store.User owner = store.users.get(farm.ownerId);
        JsonObject o = new JsonObject();
        o.addProperty("farm_id", farm.id);
        o.addProperty("farm_name", text(s1, "name"));
        o.addProperty("farm_address", text(s1, "farm_address"));
        o.addProperty("farm_town", text(s1, "farm_town"));
        o.addProperty("farm_post_code", text(s1, "postcode"));
        o.addProperty("farm_gps_cordinates", text(s1, "gps_coordinates"));
        o.addProperty("supplier_no", text(s1, "supplier_no"));
        o.addProperty("dairy_factory", text(s1, "dairy_factory"));
        o.addProperty("region", text(s1, "region"));
        o.addProperty("sub_region", text(s1, "sub_region"));
        o.addProperty("last_completed_index", String.valueOf(farm.lastCompletedIndex));
        o.addProperty("complete_status", farm.lastCompletedIndex >= 6 ? "1" : "0");
        o.addProperty("user_count", String.valueOf(farm.users.size() + 1));
        o.addProperty("create_date", farm.createDate);

        JsonObject ownerJson = new JsonObject();
        ownerJson.addProperty("id", owner.id);
        ownerJson.addProperty("first_name", owner.firstName);
        ownerJson.addProperty("last_name", owner.lastName);
        ownerJson.addProperty("email", owner.email);
        o.add("user_details", ownerJson);

        o.add("primary_contact", contact(s1, "primary_name", "primary_email", "primary_mobile", "role", "primary_role"));
        o.add("secondary_contact", contact(s1, "secondary_name", "secondary_email", "secondary_mobile", "role", "secondary_role"));
        o.add("field_officer", contact(s1, "field_officer", "fo_email", "fo_mobile", "company", "fo_company"));
        o.add("machine_technician", contact(s1, "machine_technician", "mt_email", "mt_mobile", "company", "mt_company"));
        o.add("chemical_representative", contact(s1, "chemical_representative", "cr_email", "cr_mobile", "company", "cr_company"));

        JsonArray users = new JsonArray();
        for (Store.FarmUser fu : farm.users) {
            Store.User account = store.userByEmail(fu.email);
            JsonObject u = new JsonObject();
            u.addProperty("id", account != null ? account.id : "");
            u.addProperty("first_name", account != null ? account.firstName : firstName(fu.name));
            u.addProperty("last_name", account != null ? account.lastName : lastName(fu.name));
            u.addProperty("email", fu.email);
            u.addProperty("mobile", account != null && !account.mobile.isEmpty() ? account.mobile : fu.mobile);
            u.addProperty("invite_status", fu.inviteStatus);
            users.add(u);
        }
        o.add("farm_users", users);

        o.add("farmStep1", s1.deepCopy());
        JsonObject step2 = object(farm.steps.get("farmStep2"));
        for (String field : new String[]{"dairy_type", "air_injector", "no_of_units", "milk_line_size"}) {
            step2.addProperty(field, text(step2, field));
        }
        o.add("farmStep2", step2);
        JsonObject step3 = object(farm.steps.get("farmStep3"));
        for (String list : new String[]{"farm_hws", "farm_tank", "farm_cleanings"}) {
            JsonArray items = new JsonArray();
            JsonElement posted = step3.has(list) ? asJson(step3.get(list)) : new JsonArray();
            if (posted.isJsonArray()) {
                for (JsonElement item : posted.getAsJsonArray()) {
                    JsonObject copy = object(item);
                    for (String field : STEP_ITEM_FIELDS) {
                        copy.addProperty(field, text(copy, field));
                    }
                    items.add(copy);
                }
            }
            step3.add(list, items);
        }
        o.add("farmStep3", step3);
        for (int n = 4; n <= 6; n++) {
            JsonElement step = farm.steps.get("farmStep" + n);
            o.add("farmStep" + n, step == null ? new JsonPrimitive("") : step.deepCopy());
        }
        return o;
    }

    /** A contact object: id (of the registered user with that email, else ""), names, email, mobile and role or company. */
    private JsonObject contact(JsonObject s1, String nameKey, String emailKey, String mobileKey,
                               String extraName, String extraKey) {
        String name = text(s1, nameKey);
        String email = text(s1, emailKey);
        Store.User account = email.isEmpty() ? null : store.userByEmail(email);
        JsonObject c = new JsonObject();
        c.addProperty("id", account != null ? account.id : "");
        c.addProperty("first_name", firstName(name));
        c.addProperty("last_name", lastName(name));
        c.addProperty("email", email);
        c.addProperty("mobile", text(s1, mobileKey));
        c.addProperty(extraName, text(s1, extraKey));
        return c;
    }

    /** The wizard sends one full-name string: the first word is the first name. */
    private static String firstName(String fullName) {
        String t = fullName.trim();
        int space = t.indexOf(' ');
        return space < 0 ? t : t.substring(0, space);
    }

    private static String lastName(String fullName) {
        String t = fullName.trim();
        int space = t.indexOf(' ');
        return space < 0 ? "" : t.substring(space + 1).trim();
    }

    /** A step posted as a string holding JSON is kept as that JSON; null becomes "". */
    private static JsonElement asJson(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return new JsonPrimitive("");
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String t = e.getAsString().trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                try {
                    return new JsonParser().parse(t);
                } catch (RuntimeException notJson) {
                    return e;
                }
            }
        }
        return e;
    }

    /** A copy of the element as an object (a string holding an object is parsed), else an empty object. */
    private static JsonObject object(JsonElement e) {
        JsonElement j = asJson(e);
        return j.isJsonObject() ? j.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /** The member as text; "" when absent, null or not a plain value. */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }
}
