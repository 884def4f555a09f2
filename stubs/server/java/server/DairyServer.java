/*
 * Stand-in for the dairy app's REST server (the real server can't be had), written from the app's
 * calls: plain JDK HttpServer plus Gson, everything kept in memory.
 * Paths are "Controller/method" below the root; a doubled "/" is folded. Bodies are read as JSON,
 * multipart or x-www-form-urlencoded whatever the Content-Type says, and query parameters too.
 * Every answer is JSON with HTTP 200 ({"status":0,"msg":..} for a refusal; an endpoint whose caller
 * reads the HTTP code throws Refused for an error code with that body) and holds no JSON null
 * and no "null" text. Every call except the open ones must carry a valid webservice-token header.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DairyServer {

    /** One endpoint: reads the request, answers a JSON object (status and msg at least). */
    public interface Endpoint {
        JsonObject call(Request req);
    }

    /** Refuses with an HTTP error code and the body {"status":0,"msg":..}. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    /** Lower-cased path -> endpoint. */
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Lower-cased paths that need no token. */
    private final Set<String> open = new TreeSet<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private DairyServer(int port) throws IOException {
        AccountHandlers account = new AccountHandlers(store);
        FarmHandlers farm = new FarmHandlers(store);
        TrackerHandlers tracker = new TrackerHandlers(store);
        CoolingHandlers cooling = new CoolingHandlers(store);
        RoutineHandlers routine = new RoutineHandlers(store);
        InvestigationHandlers investigation = new InvestigationHandlers(store);
        DashboardHandlers dashboard = new DashboardHandlers(store, investigation, cooling, routine, tracker);

        route("User/register", true, account::register);
        route("User/login", true, account::login);
        route("User/forgotPassword", true, account::forgotPassword);
        route("User/updateUserData", false, account::updateUserData);
        route("User/searchList", false, account::searchList);
        route("Dashboard/getHelpData", false, account::helpData);

        route("Farm/createUpdateFarm", false, farm::createUpdateFarm);
        route("Farm/getFarmList", false, farm::getFarmList);
        route("Farm/getFarmDetails", false, farm::getFarmDetails);

        route("APIV2/hygeineTrackerv2", false, tracker::push);
        route("APIV2/getActionsListHygeineTracker", false, tracker::list);

        route("CoolingPerformance/createCoolingPerformanceDummy", false, cooling::createCoolingPerformance);
        route("CoolingPerformance/getCoolingPerformanceList", false, cooling::getCoolingPerformanceList);
        route("CoolingPerformance/deleteCoolingPerformance", false, cooling::deleteCoolingPerformance);

        route("APIV2/CIPWashRoutinueV2", false, routine::pushCip);
        route("APIV2/getActionsCIPWashRoutinue", false, routine::listCip);
        route("APIV2/deleteCIPWashRoutinueV2", false, routine::deleteCip);
        route("APIV2/bulkMilkTankWashRoutinueV2", false, routine::pushBulkMilk);
        route("APIV2/getActionsListBulkMilkTankWashRoutinue", false, routine::listBulkMilk);
        route("APIV2/deleteBulkMilkTankWashRoutinueV2", false, routine::deleteBulkMilk);
        route("APIV2/washProgramWallChartV2", false, routine::pushWashProgram);
        route("APIV2/getActionsListWashProgramWallChart", false, routine::listWashProgram);
        route("APIV2/deleteWashProgramWallChartV2", false, routine::deleteWashProgram);

        route("FarmHygeineInvestigation/offlineFarmHygeineInvestigation", false, investigation::offlineFarmHygeineInvestigation);
        route("FarmHygeineInvestigation/getInvestigationList", false, investigation::getInvestigationList);
        route("FarmHygeineInvestigation/deleteInvestigation", false, investigation::deleteInvestigation);
        route("Dashboard/uploadImage", false, investigation::uploadImage);

        route("Farm/getActionsList", false, dashboard::getActionsList);
        route("User/getInviteList", false, dashboard::getInviteList);
        route("User/acceptRejectInvitation", false, dashboard::acceptRejectInvitation);
        route("User/acceptRejectInvite", false, dashboard::acceptRejectInvite);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext("/" + InvestigationHandlers.IMAGE_PATH, investigation::serveImage);
        http.setExecutor(executor);
        http.start();
        investigation.setBaseUrl("http://localhost:" + port() + "/");
    }

    private void route(String path, boolean noToken, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(), endpoint);
        if (noToken) {
            open.add(path.toLowerCase());
        }
    }

    /** Starts a server on the port (0 = a free port). */
    public static DairyServer start(int port) {
        try {
            return new DairyServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        DairyServer server = start(port);
        System.out.println("listening on http://localhost:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        int code = 200;
        try {
            // The request target as sent: a path starting "//" would read as a host to URI.
            String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Request req = new Request(URLDecoder.decode(path.replace("+", "%2B"), "UTF-8"), q < 0 ? null : target.substring(q + 1),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()),
                    ex.getRequestHeaders().getFirst("webservice-token"));
            answer = dispatch(req);
        } catch (Refused e) {
            answer = refuse(e.getMessage());
            code = e.code;
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = refuse("Server error: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(clean(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject dispatch(Request req) {
        String key = req.path.toLowerCase();
        Endpoint endpoint = endpoints.get(key);
        if (endpoint == null) {
            System.out.println("DairyServer: no service " + req.path);
            return refuse("No such service: " + req.path);
        }
        synchronized (store) {
            if (!open.contains(key)) {
                req.user = store.userForToken(req.token);
                if (req.user == null) {
                    return refuse("Invalid token");
                }
                String userId = req.param("user_id");
                if (!userId.isEmpty() && !userId.equals(req.user.id)) {
                    return refuse("The user does not match the token");
                }
            }
            return endpoint.call(req);
        }
    }

    static JsonObject refuse(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", msg);
        return o;
    }

    /** A copy with every JSON null and every "null" text value replaced by "". */
    static JsonElement clean(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return new JsonPrimitive("");
        }
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), clean(entry.getValue()));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(clean(item));
            }
            return copy;
        }
        if (e.getAsJsonPrimitive().isString() && e.getAsString().trim().equalsIgnoreCase("null")) {
            return new JsonPrimitive("");
        }
        return e;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
