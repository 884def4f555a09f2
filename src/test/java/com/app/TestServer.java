package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.app.database.DataBaseHelper;
import com.app.helpers.SharedPrefrence;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import server.DairyServer;

/** Starts the server stand-in once per test JVM, points the app at it, and makes accounts on it. */
public final class TestServer {

    private static final AtomicInteger USERS = new AtomicInteger();

    private TestServer() {
    }

    /** The base URL the app uses; the first call starts the server on a free port. */
    public static synchronized String url() {
        String url = System.getProperty("dairyapp.server");
        if (url == null) {
            url = "http://localhost:" + DairyServer.start(0).port() + "/";
            System.setProperty("dairyapp.server", url);
        }
        return url;
    }

    /** POSTs a form (name, value, name, value …) or, with one argument, a JSON body. */
    public static JSONObject post(String path, String token, String... body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("webservice-token", token);
        }
        StringBuilder form = new StringBuilder();
        if (body.length == 1) {
            form.append(body[0]);
        } else {
            for (int i = 0; i < body.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(body[i]).append('=')
                        .append(URLEncoder.encode(body[i + 1], "UTF-8"));
            }
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /** Registers a new user and logs them in; returns the login reply's data (id, webservice_token …). */
    public static JSONObject newUser(String password) throws Exception {
        String email = "user" + USERS.incrementAndGet() + "." + System.nanoTime() + "@farm.test";
        post("User/register", null, "first_name", "Ann", "last_name", "Reed", "mobile", "021555000",
                "i_am", "Farmer", "email", email, "password", password, "position", "Owner", "company", "Reed Farms");
        return post("User/login", null, "email", email, "password", password).getJSONObject("data");
    }

    /**
     * Saves the session the way Login does after a successful log in, so a test can open a later
     * screen directly, and makes the database folder (its path is fixed when DataBaseHelper loads)
     * and the app's photo folder, as Login does when the app starts.
     */
    public static void signIn(JSONObject user) throws Exception {
        new File(DataBaseHelper.SAMPLE_DB_NAME).getParentFile().mkdirs();
        new File(Environment.getExternalStorageDirectory(), "dairy").mkdirs();
        SharedPrefrence prefs = SharedPrefrence.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveString("webservice_token", user.getString("webservice_token"));
        prefs.saveString("user_id", user.getString("id"));
        prefs.saveString("version", user.getString("version"));
        prefs.saveString("loggedemail", user.getString("email"));
        prefs.saveString("email", user.getString("email"));
        prefs.saveString(SharedPrefrence.firstname, user.getString("first_name"));
        prefs.saveString(SharedPrefrence.lastname, user.getString("last_name"));
        prefs.saveString(SharedPrefrence.mobilenumber, user.getString("mobile"));
        prefs.saveString(SharedPrefrence.companyname, user.getString("company"));
        prefs.saveString(SharedPrefrence.iam, user.getString("i_am"));
        prefs.saveString(SharedPrefrence.position, user.getString("position"));
        prefs.saveString(SharedPrefrence.homecontact, user.getString("home_contact"));
    }

    /** Runs the main looper until the condition holds, while the app's calls run on their threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
