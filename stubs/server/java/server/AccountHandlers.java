/*
 * Part of the stand-in for the dairy app's REST server (the real server can't be had).
 * The account endpoints (User/...) and the help rows (Dashboard/getHelpData).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AccountHandlers {

    /** Sent as "version" at log in; MyFarms shows it. */
    static final String VERSION = "1.0";
    static final int PAGE_SIZE = 10;

    private final Store store;

    AccountHandlers(Store store) {
        this.store = store;
    }

    /** User/register: first_name, last_name, mobile, i_am, email, password, position, company. */
    public JsonObject register(Request req) {
        String email = req.param("email");
        String password = req.param("password");
        if (email.isEmpty() || !email.contains("@")) {
            return DairyServer.refuse("Please enter a valid email address");
        }
        if (password.isEmpty()) {
            return DairyServer.refuse("Please enter a password");
        }
        if (store.userByEmail(email) != null) {
            return DairyServer.refuse("This email address is already registered");
        }
        Store.User u = store.addUser(email, password);
        u.firstName = req.param("first_name");
        u.lastName = req.param("last_name");
        u.mobile = req.param("mobile");
        u.iAm = req.param("i_am");
        u.position = req.param("position");
        u.company = req.param("company");
        u.homeContact = req.param("home_contact");
        JsonObject answer = DairyServer.ok("Registration successful");
        answer.add("data", userJson(u, ""));
        return answer;
    }

    /** User/login: email, password; answers the user with a new webservice_token. */
    public JsonObject login(Request req) {
        Store.User u = store.userByEmail(req.param("email"));
        if (u == null || !store.checkPassword(u, req.param("password"))) {
            return DairyServer.refuse("Invalid email or password");
        }
        JsonObject answer = DairyServer.ok("Login successful");
        answer.add("data", userJson(u, store.issueToken(u)));
        return answer;
    }

    /** User/forgotPassword: email; sets a new password and prints it (it stands in for the mail). */
    public JsonObject forgotPassword(Request req) {
        String email = req.param("email");
        Store.User u = email.isEmpty() ? null : store.userByEmail(email);
        if (u == null) {
            return DairyServer.refuse("This email address is not registered");
        }
        String password = store.randomText(8);
        store.setPassword(u, password);
        System.out.println("DairyServer mail to " + u.email + ": your new password is " + password);
        return DairyServer.ok("A new password has been sent to your email address");
    }

    /**
     * User/updateUserData: user_id, first_name, last_name, email, password (changed only when not
     * empty), mobile, position, company, home_contact. Fields not sent stay as they are.
     */
    public JsonObject updateUserData(Request req) {
        Store.User u = req.user;
        String email = req.param("email");
        if (!email.isEmpty()) {
            if (!email.contains("@")) {
                return DairyServer.refuse("Please enter a valid email address");
            }
            Store.User other = store.userByEmail(email);
            if (other != null && other != u) {
                return DairyServer.refuse("This email address is already registered");
            }
            u.email = email;
        }
        if (req.has("first_name")) {
            u.firstName = req.param("first_name");
        }
        if (req.has("last_name")) {
            u.lastName = req.param("last_name");
        }
        if (req.has("mobile")) {
            u.mobile = req.param("mobile");
        }
        if (req.has("i_am")) {
            u.iAm = req.param("i_am");
        }
        if (req.has("position")) {
            u.position = req.param("position");
        }
        if (req.has("company")) {
            u.company = req.param("company");
        }
        if (req.has("home_contact")) {
            u.homeContact = req.param("home_contact");
        }
        String password = req.param("password");
        if (!password.isEmpty()) {
            store.setPassword(u, password);
        }
        JsonObject answer = DairyServer.ok("Profile updated successfully");
        answer.add("data", userJson(u, req.token));
        return answer;
    }

    /**
     * User/searchList: user_id, search, page_no. Users whose name or email holds the search text
     * (ignoring case), in pages of 10 (page_no from 1; anything else is page 1).
     */
    public JsonObject searchList(Request req) {
        String search = req.param("search").toLowerCase();
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(req.param("page_no")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            String name = (u.firstName + " " + u.lastName).toLowerCase();
            if (name.contains(search) || u.email.toLowerCase().contains(search)) {
                found.add(u);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            Store.User u = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("first_name", u.firstName);
            o.addProperty("last_name", u.lastName);
            o.addProperty("email", u.email);
            o.addProperty("mobile", u.mobile);
            o.addProperty("position", u.position);
            o.addProperty("company", u.company);
            o.addProperty("i_am", u.iAm);
            data.add(o);
        }
        JsonObject answer = data.size() > 0 ? DairyServer.ok("Data found") : DairyServer.refuse("No user found");
        answer.add("data", data);
        return answer;
    }

    /** Dashboard/getHelpData: user_id, version; answers every help row. */
    public JsonObject helpData(Request req) {
        JsonObject answer = store.helpRows.size() > 0 ? DairyServer.ok("Data found")
                : DairyServer.refuse("No help found");
        answer.add("data", store.helpRows.deepCopy());
        return answer;
    }

    /** The user as login answers it (OutputLogin.Data). */
    static JsonObject userJson(Store.User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        o.addProperty("email", u.email);
        o.addProperty("mobile", u.mobile);
        o.addProperty("company", u.company);
        o.addProperty("i_am", u.iAm);
        o.addProperty("position", u.position);
        o.addProperty("home_contact", u.homeContact);
        o.addProperty("webservice_token", token);
        o.addProperty("version", VERSION);
        return o;
    }
}
