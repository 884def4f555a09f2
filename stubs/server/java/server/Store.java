/*
 * Part of the stand-in for the dairy app's REST server (the real server can't be had).
 * Everything the server keeps, in memory: users and their tokens, farms with every step's JSON
 * the farm wizard posts, and the help rows read from help.json.
 * DairyServer runs one endpoint at a time (synchronized on the store), so nothing here locks.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class User {
        public String id;
        public String firstName = "";
        public String lastName = "";
        public String email = "";
        public String mobile = "";
        public String iAm = "";
        public String position = "";
        public String company = "";
        public String homeContact = "";
        String salt = "";
        String passwordHash = "";
    }

    /** Someone a farm is shared with: one of its contacts other than the owner. */
    public static class FarmUser {
        public String invitationId;
        public String email;
        public String name;
        public String mobile;
        /** 0 invite pending, 1 accepted, 2 declined (as UserInviteListAdapter shows them). */
        public int inviteStatus;
    }

    public static class Farm {
        public String id;
        public String ownerId;
        public String createDate;
        public int lastCompletedIndex;
        /** farmStep1 .. farmStep6 as last posted. */
        public final JsonObject steps = new JsonObject();
        public final List<FarmUser> users = new ArrayList<>();
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new LinkedHashMap<>();
    public final Map<String, Farm> farms = new LinkedHashMap<>();
    public final JsonArray helpRows;

    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextFarmId = 1;
    private int nextInvitationId = 1;

    public Store() {
        helpRows = loadHelpRows();
    }

    // ----- users -----

    public User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    public User addUser(String email, String password) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.email = email.trim();
        setPassword(u, password);
        users.put(u.id, u);
        return u;
    }

    public void setPassword(User u, String password) {
        u.salt = randomText(12);
        u.passwordHash = hash(u.salt, password);
    }

    public boolean checkPassword(User u, String password) {
        return u.passwordHash.equals(hash(u.salt, password));
    }

    /** A new token for the user; earlier tokens stay valid (several devices may be logged in). */
    public String issueToken(User u) {
        String token = randomText(32);
        tokens.put(token, u.id);
        return token;
    }

    public User userForToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public String randomText(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ----- farms -----

    public Farm addFarm(User owner) {
        Farm f = new Farm();
        f.id = String.valueOf(nextFarmId++);
        f.ownerId = owner.id;
        f.createDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        farms.put(f.id, f);
        return f;
    }

    public String newInvitationId() {
        return String.valueOf(nextInvitationId++);
    }

    /** The farm user entry of this user on this farm (matched by email), or null. */
    public FarmUser farmUserOf(Farm f, User u) {
        for (FarmUser fu : f.users) {
            if (fu.email.equalsIgnoreCase(u.email)) {
                return fu;
            }
        }
        return null;
    }

    /** The owner, or a farm user who accepted the invitation, may see and change the farm. */
    public boolean canUse(Farm f, User u) {
        if (f.ownerId.equals(u.id)) {
            return true;
        }
        FarmUser fu = farmUserOf(f, u);
        return fu != null && fu.inviteStatus == 1;
    }

    // ----- help -----

    /**
     * Reads help.json from the class path, else from stubs/server/resources/help.json below the
     * working directory (or the file named by -Ddairyserver.help).
     */
    private static JsonArray loadHelpRows() {
        try {
            InputStream in = Store.class.getResourceAsStream("/help.json");
            if (in == null) {
                Path p = Paths.get(System.getProperty("dairyserver.help",
                        "stubs/server/resources/help.json"));
                if (Files.exists(p)) {
                    in = Files.newInputStream(p);
                }
            }
            if (in == null) {
                System.out.println("DairyServer: help.json not found, no help rows");
                return new JsonArray();
            }
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonElement e = new JsonParser().parse(r);
                return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            }
        } catch (Exception e) {
            System.out.println("DairyServer: help.json unreadable: " + e);
            return new JsonArray();
        }
    }
}
