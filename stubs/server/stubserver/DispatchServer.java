/*
 * Stand-in for the ITL authentication server and the D3ME dispatch server, for local runs and
 * tests; not the real servers. All state is in memory, seeded from a JSON file at start.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Small HTTP server answering the requests the app's D3MEConnector builds (ITL login and the
 * D3ME services), plus dispatcher endpoints to change calls and send messages while the app
 * runs. State is one plain JSON tree; every access is synchronized on the server object.
 */
public class DispatchServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";

    /** Call fields only the server knows; stripped before a call is sent to the app. */
    private static final List<String> SERVER_ONLY_CALL_FIELDS = List.of("apd", "serverInfo");

    /** Message fields the app sees; the rest (delivered, acknowledged, ...) stay here. */
    private static final List<String> MESSAGE_FIELDS = List.of("messageId", "messageText", "messageDateTime", "from");

    private static final Set<String> D3ME_OPERATIONS = Set.of(
            "loginservice/onlogin", "loginservice/logout", "loginservice/updateDriverStatus",
            "utilityservice/downloadcodes", "utilityservice/updateLocation", "statusservice/update",
            "callservice/sendMessage", "messageservice/sendMessage", "messageservice/ackMessage",
            "otherservices/getAPDInfo", "otherservices/saveAPDInfo");

    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter CALL_DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MESSAGE_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm");

    private final HttpServer http;
    private final JsonObject state;

    /** An HTTP reply; thrown to end request handling early (errors). The message is the body. */
    private static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String type;

        Reply(int status, String body, String type) {
            super(body);
            this.status = status;
            this.type = type;
        }

        static Reply text(int status, String body) {
            return new Reply(status, isBlank(body) ? "error" : body, TEXT);
        }

        /** A JSON ErrorResponse with one flag set, e.g. {"sessionTimedOut":true}. */
        static Reply flag(int status, String flag) {
            return new Reply(status, put(new JsonObject(), flag, true).toString(), JSON);
        }
    }

    /** A call together with the truck it is assigned to. */
    private record Located(String truck, JsonObject call) {
    }

    private DispatchServer(HttpServer http, JsonObject seed) {
        this.http = http;
        this.state = seed.deepCopy();
        for (String section : List.of("itl", "facilities", "calls", "messages", "downloadCodes", "sessions", "reassigned")) {
            obj(state, section);
        }
        arr(state, "outbox");
        put(state, "changeCounter", 0, "nextId", 5000);
        for (Map.Entry<String, JsonElement> truck : obj(state, "messages").entrySet()) {
            for (JsonElement element : truck.getValue().getAsJsonArray()) {
                JsonObject message = element.getAsJsonObject();
                put(message, "delivered", isTrue(message, "delivered"), "acknowledged", isTrue(message, "acknowledged"));
            }
        }
    }

    /**
     * Load the seed and start serving on 127.0.0.1.
     *
     * @param port     port to bind, 0 for any free port
     * @param seedFile JSON seed (see stubs/seed.json)
     */
    public static DispatchServer start(int port, Path seedFile) throws IOException {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new IOException("Seed file is not a JSON object: " + seedFile, e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        DispatchServer server = new DispatchServer(http, seed);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getItlUrl() {
        return "http://127.0.0.1:" + getPort() + "/itl/auth";
    }

    public String getD3meBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/d3me/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Command line: [port (default 8080)] [seed path (default stubs/seed.json)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        DispatchServer server = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/seed.json"));
        System.out.println("ITL address: " + server.getItlUrl());
        System.out.println("D3ME base:   " + server.getD3meBaseUrl());
    }

    /* ---------------------------------------------------------------- dispatcher side */

    /**
     * Assign a new call to a truck. Missing callDate/callId are generated, status defaults to "AS",
     * comments to an empty block.
     *
     * @return a copy of the stored call
     */
    public synchronized JsonObject assignCall(String truck, JsonObject call) {
        requireTruck(truck);
        JsonObject stored = call.deepCopy();
        stored.remove("callReassigned");
        if (isBlank(str(stored, "callDate"))) {
            put(stored, "callDate", LocalDateTime.now().format(CALL_DATE));
        }
        if (isBlank(str(stored, "callId"))) {
            put(stored, "callId", String.valueOf(nextId()));
        }
        if (isBlank(str(stored, "status"))) {
            put(stored, "status", "AS");
        }
        arr(obj(stored, "comments"), "comment"); // every call the server sends has a comment block, as in the seed
        if (findCall(str(stored, "callDate"), str(stored, "callId")) != null) {
            throw new IllegalStateException("Call already exists: " + str(stored, "callDate") + "/" + str(stored, "callId"));
        }
        callsOf(truck).add(stored);
        dropReassignedCopy(truck, stored);
        markChanged(stored);
        return stored.deepCopy();
    }

    /** Merge fields into a call (nested objects key by key, other values replaced); ids stay. */
    public synchronized JsonObject updateCall(String callDate, String callId, JsonObject changes) {
        JsonObject call = requireCall(callDate, callId).call();
        JsonObject filtered = changes.deepCopy();
        List.of("callDate", "callId", "serverInfo").forEach(filtered::remove);
        merge(call, filtered);
        markChanged(call);
        return call.deepCopy();
    }

    /**
     * Move a call to another truck. The old truck's sessions get a copy flagged callReassigned
     * on their next poll; the new truck gets the call as a fresh assignment (status "AS").
     */
    public synchronized JsonObject reassignCall(String callDate, String callId, String newTruck) {
        Located found = requireCall(callDate, callId);
        requireTruck(newTruck);
        JsonObject call = found.call();
        if (found.truck().equals(newTruck)) {
            return call.deepCopy();
        }
        removeCall(callsOf(found.truck()), call);
        dropReassignedCopy(found.truck(), call);
        JsonObject leftBehind = put(call.deepCopy(), "callReassigned", true);
        leftBehind.remove("apd");
        arr(obj(state, "reassigned"), found.truck()).add(leftBehind);
        markChanged(leftBehind);

        put(call, "status", "AS");
        arr(obj(call, "serverInfo"), "previousTrucks").add(found.truck());
        callsOf(newTruck).add(call);
        dropReassignedCopy(newTruck, call);
        markChanged(call);
        return call.deepCopy();
    }

    /** Queue a dispatcher message for a truck; it goes out on the truck's next poll or login. */
    public synchronized JsonObject sendMessage(String truck, String from, String text) {
        requireTruck(truck);
        JsonObject message = put(new JsonObject(), "messageId", String.valueOf(nextId()), "messageText", text,
                "messageDateTime", LocalDateTime.now().format(MESSAGE_TIME), "from", from,
                "delivered", false, "acknowledged", false);
        arr(obj(state, "messages"), truck).add(message);
        return message.deepCopy();
    }

    /** End every open session of a truck; its next request gets 403 sessionTimedOut. */
    public synchronized void endSessions(String truck) {
        for (Map.Entry<String, JsonElement> entry : obj(state, "sessions").entrySet()) {
            JsonObject session = entry.getValue().getAsJsonObject();
            if (str(session, "truck").equals(truck) && isTrue(session, "active")) {
                put(session, "active", false, "endTime", now(), "endReason", "ended by dispatcher");
            }
        }
    }

    /** Deep copy of the whole server state. */
    public synchronized JsonObject state() {
        return state.deepCopy();
    }

    /* ---------------------------------------------------------------- HTTP plumbing */

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = new Reply(200, route(exchange).toString(), JSON);
        } catch (Reply e) {
            reply = e;
        } catch (IllegalArgumentException e) {
            reply = Reply.text(404, e.getMessage()); // dispatcher: unknown truck or call
        } catch (IllegalStateException e) {
            reply = Reply.text(409, e.getMessage()); // dispatcher: call already exists
        } catch (RuntimeException e) {
            reply = Reply.text(500, "Server error: " + e);
        }
        byte[] bytes = reply.getMessage().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/dispatch/state")) {
            return state();
        }
        if (!path.equals("/itl/auth") && !path.startsWith("/dispatch/") && !path.startsWith("/d3me/")) {
            throw Reply.text(404, "No such path: " + path);
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            throw Reply.text(405, "Use POST");
        }
        synchronized (this) {
            if (path.equals("/itl/auth")) {
                return itlAuth(parseObject(body, false));
            } else if (path.startsWith("/dispatch/")) {
                return dispatch(path.substring("/dispatch/".length()), query, body);
            }
            return d3me(path.substring("/d3me/".length()), query);
        }
    }

    private JsonElement dispatch(String action, Map<String, String> q, String body) {
        switch (action) {
            case "assignCall":
                return assignCall(q.get("truck"), parseObject(body, true));
            case "updateCall":
                return updateCall(q.get("callDate"), q.get("callId"), parseObject(body, true));
            case "reassignCall":
                return reassignCall(q.get("callDate"), q.get("callId"), q.get("truck"));
            case "sendMessage":
                JsonObject m = parseObject(body, true);
                if (isBlank(str(m, "messageText"))) {
                    throw Reply.text(400, "Missing messageText");
                }
                return sendMessage(q.get("truck"), str(m, "from"), str(m, "messageText"));
            case "endSessions":
                requireTruck(q.get("truck"));
                endSessions(q.get("truck"));
                return new JsonObject();
            default:
                throw Reply.text(404, "No such dispatcher action: " + action);
        }
    }

    /* ---------------------------------------------------------------- ITL */

    /** Username and environment compare case-insensitively, the password exactly. */
    private JsonElement itlAuth(JsonObject request) {
        String username = str(request, "username");
        String environment = str(request, "environment");
        for (JsonElement element : arr(obj(state, "itl"), "users")) {
            JsonObject user = element.getAsJsonObject();
            if (username.isEmpty() || !username.equalsIgnoreCase(str(user, "username"))
                    || !str(user, "password").equals(str(request, "password"))) {
                continue;
            }
            if (isTrue(user, "deviceBlocked")) {
                throw Reply.text(403, "Unauthorized Device");
            }
            if (str(user, "environment").equalsIgnoreCase(environment)) {
                JsonObject env = child(obj(obj(state, "itl"), "environments"), str(user, "environment"));
                return put(new JsonObject(), "server", getD3meBaseUrl(),
                        "configuration", env == null ? new JsonObject() : obj(env, "configuration").deepCopy());
            }
        }
        throw Reply.text(401, "ITL Authentication Failed");
    }

    /* ---------------------------------------------------------------- D3ME */

    private JsonElement d3me(String rest, Map<String, String> q) {
        String[] parts = rest.split("/");
        String operation = parts.length >= 2 ? parts[0] + "/" + parts[1] : rest;
        if (!D3ME_OPERATIONS.contains(operation) || parts.length > 3) {
            throw Reply.text(404, "No such service: " + rest);
        }
        if (operation.equals("loginservice/onlogin")) {
            return login(q);
        }
        JsonObject session = parts.length == 3 ? child(obj(state, "sessions"), parts[2]) : null;
        if (session == null || !isTrue(session, "active")) {
            throw Reply.flag(403, "sessionTimedOut");
        }
        String truck = str(session, "truck");
        switch (operation) {
            case "utilityservice/downloadcodes":
                return put(new JsonObject(), "downloadCodes", obj(state, "downloadCodes").deepCopy());
            case "loginservice/logout":
                put(session, "active", false, "endTime", now(), "endReason", "logout");
                return new JsonObject();
            case "loginservice/updateDriverStatus":
                put(driverOf(session), "status", required(q, "driverStatusCode"), "naMinutes", q.get("naMinutes"));
                return new JsonObject();
            case "utilityservice/updateLocation":
                return updateLocation(session, q);
            case "statusservice/update":
                updateStatus(session, q);
                return new JsonObject();
            case "callservice/sendMessage":
                JsonObject call = sessionCall(session, q);
                arr(obj(call, "comments"), "comment").add(LocalDateTime.now().format(CLOCK) + " " + required(q, "message"));
                markChanged(call);
                return new JsonObject();
            case "messageservice/sendMessage":
                arr(state, "outbox").add(put(new JsonObject(), "truck", truck, "driver", str(session, "driver"),
                        "destinationId", q.getOrDefault("destinationId", ""), "message", required(q, "message"), "time", now()));
                return new JsonObject();
            case "messageservice/ackMessage":
                for (JsonElement message : arr(obj(state, "messages"), truck)) {
                    if (str(message.getAsJsonObject(), "messageId").equals(q.get("messageId"))) {
                        put(message.getAsJsonObject(), "acknowledged", true, "acknowledgedAt", now());
                        return new JsonObject();
                    }
                }
                throw Reply.text(404, "No such message: " + q.get("messageId"));
            case "otherservices/getAPDInfo":
                JsonObject apd = child(sessionCall(session, q), "apd");
                if (apd == null) {
                    throw Reply.text(404, "No APD data for this call");
                }
                return apd.deepCopy();
            default: // otherservices/saveAPDInfo
                saveApd(sessionCall(session, q), q);
                return new JsonObject();
        }
    }

    /** Check facility, truck and driver, open a session and answer the truck's calls and messages. */
    private JsonObject login(Map<String, String> q) {
        JsonObject facility = child(obj(state, "facilities"), q.get("userId"));
        if (facility == null || !str(facility, "password").equals(q.get("password"))) {
            throw Reply.flag(400, "badFacilityIdOrPassword");
        }
        String truck = q.get("truckId");
        JsonObject truckInfo = child(obj(facility, "trucks"), truck);
        if (truckInfo == null) {
            throw Reply.flag(400, "badTruckId");
        }
        JsonObject driver = child(obj(facility, "drivers"), q.get("driverId"));
        if (driver == null) {
            throw Reply.flag(400, "badDriverId");
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        obj(state, "sessions").add(sessionId, put(new JsonObject(), "facility", q.get("userId"), "truck", truck,
                "driver", q.get("driverId"), "active", true, "loginTime", now(), "lastSeenChange", state.get("changeCounter")));

        JsonArray calls = new JsonArray();
        for (JsonElement call : callsOf(truck)) {
            calls.add(publicCall(call.getAsJsonObject()));
        }
        JsonArray messages = new JsonArray();
        for (JsonElement element : arr(obj(state, "messages"), truck)) {
            JsonObject message = element.getAsJsonObject();
            if (!isTrue(message, "acknowledged")) {
                messages.add(publicMessage(put(message, "delivered", true)));
            }
        }
        return put(new JsonObject(), "sessionId", sessionId, "cadParams", obj(facility, "cadParams").deepCopy(),
                "callList", calls, "messageList", messages,
                "callCount", calls.size(), "messageCount", messages.size(), "utilityCount", 0,
                "truckId", truck, "driverId", q.get("driverId"), "userId", q.get("userId"),
                "driverStatus", str(driver, "status"), "motionLockForThisTruck", isTrue(truckInfo, "motionLock"));
    }

    /** Record the truck's position and answer what changed for it since the session's last poll. */
    private JsonObject updateLocation(JsonObject session, Map<String, String> q) {
        String latitude = number(required(q, "latitude")).toString();
        String longitude = number(required(q, "longitude")).toString();
        String truck = str(session, "truck");
        JsonObject truckInfo = child(obj(child(obj(state, "facilities"), str(session, "facility")), "trucks"), truck);
        put(truckInfo, "position", put(new JsonObject(), "latitude", latitude, "longitude", longitude, "time", now()),
                "locationUpdates", truckInfo.has("locationUpdates") ? truckInfo.get("locationUpdates").getAsInt() + 1 : 1);

        // Copies of calls moved away come first, so a call moved back later is then added anew.
        long lastSeen = session.get("lastSeenChange").getAsLong();
        JsonArray calls = new JsonArray();
        for (JsonArray list : List.of(arr(obj(state, "reassigned"), truck), callsOf(truck))) {
            for (JsonElement call : list) {
                if (changeMark(call.getAsJsonObject()) > lastSeen) {
                    calls.add(publicCall(call.getAsJsonObject()));
                }
            }
        }
        JsonArray messages = new JsonArray();
        for (JsonElement element : arr(obj(state, "messages"), truck)) {
            JsonObject message = element.getAsJsonObject();
            if (!isTrue(message, "delivered") && !isTrue(message, "acknowledged")) {
                messages.add(publicMessage(put(message, "delivered", true)));
            }
        }
        put(session, "lastSeenChange", state.get("changeCounter"), "lastPoll", now());
        return put(new JsonObject(), "driverStatus", str(driverOf(session), "status"), "callList", calls, "messageList", messages);
    }

    /** Status update from the truck. ET and CM leave the status alone; DC and CL keep their codes. */
    private void updateStatus(JsonObject session, Map<String, String> q) {
        JsonObject call = sessionCall(session, q);
        String status = required(q, "status");
        JsonObject info = obj(call, "serverInfo");
        switch (status) {
            case "ET":
                put(obj(call, "timeProblems"), "eTA", required(q, "etaMins"));
                break;
            case "CM":
                arr(info, "calledMember").add(put(new JsonObject(), "reason", q.get("reason"), "time", now()));
                break;
            case "DC":
                put(call, "status", "DC");
                put(info, "declineReason", q.get("reason"));
                break;
            case "CL":
                put(call, "status", "CL");
                put(info, "clearingCode", q.get("reason"), "resolutionCode", q.get("tlcCode"));
                break;
            default:
                put(call, "status", status);
        }
        arr(info, "statusHistory").add(put(new JsonObject(), "status", status, "driver", str(session, "driver"), "time", now()));
        markChanged(call);
    }

    /** Store the mileage entry; services come as code1/cost1/unit1, code2/... */
    private void saveApd(JsonObject call, Map<String, String> q) {
        JsonArray services = new JsonArray();
        for (int i = 1; q.containsKey("code" + i); i++) {
            services.add(put(new JsonObject(), "code", q.get("code" + i),
                    "cost", number(q.get("cost" + i)), "unit", number(q.get("unit" + i))));
        }
        put(obj(call, "apd"), "erMiles", q.get("milesStart"), "towMiles", q.get("milesDestination"),
                "comment", q.get("milesComment"), "cashCollected", q.get("cashCollected"), "services", services);
        put(obj(call, "serverInfo"), "onLocationMiles", q.get("milesOnLocation"));
    }

    /* ---------------------------------------------------------------- state helpers */

    private JsonArray callsOf(String truck) {
        return arr(obj(state, "calls"), truck);
    }

    private Located findCall(String callDate, String callId) {
        for (Map.Entry<String, JsonElement> truck : obj(state, "calls").entrySet()) {
            for (JsonElement element : truck.getValue().getAsJsonArray()) {
                JsonObject call = element.getAsJsonObject();
                if (str(call, "callDate").equals(callDate) && str(call, "callId").equals(callId)) {
                    return new Located(truck.getKey(), call);
                }
            }
        }
        return null;
    }

    private Located requireCall(String callDate, String callId) {
        Located found = findCall(callDate, callId);
        if (found == null) {
            throw new IllegalArgumentException("No such call: " + callDate + "/" + callId);
        }
        return found;
    }

    /** The call named by callDate/callId, which must belong to the session's truck (else 404). */
    private JsonObject sessionCall(JsonObject session, Map<String, String> q) {
        Located found = findCall(q.get("callDate"), q.get("callId"));
        if (found == null || !found.truck().equals(str(session, "truck"))) {
            throw Reply.text(404, "No such call for this truck: " + q.get("callDate") + "/" + q.get("callId"));
        }
        return found.call();
    }

    private void requireTruck(String truck) {
        for (Map.Entry<String, JsonElement> facility : obj(state, "facilities").entrySet()) {
            if (child(obj(facility.getValue().getAsJsonObject(), "trucks"), truck) != null) {
                return;
            }
        }
        throw new IllegalArgumentException("No such truck: " + truck);
    }

    private JsonObject driverOf(JsonObject session) {
        return child(obj(child(obj(state, "facilities"), str(session, "facility")), "drivers"), str(session, "driver"));
    }

    /** Stamp a call with the next value of the global change counter. */
    private void markChanged(JsonObject call) {
        long counter = state.get("changeCounter").getAsLong() + 1;
        put(state, "changeCounter", counter);
        put(obj(call, "serverInfo"), "changeMark", counter);
    }

    private static long changeMark(JsonObject call) {
        JsonObject info = child(call, "serverInfo");
        return info != null && info.has("changeMark") ? info.get("changeMark").getAsLong() : 0;
    }

    /** Forget an earlier "reassigned away" copy of this call kept for the given truck. */
    private void dropReassignedCopy(String truck, JsonObject call) {
        JsonObject reassigned = obj(state, "reassigned");
        if (reassigned.has(truck)) {
            removeCall(reassigned.getAsJsonArray(truck), call);
        }
    }

    private static void removeCall(JsonArray calls, JsonObject call) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            JsonObject other = calls.get(i).getAsJsonObject();
            if (str(other, "callDate").equals(str(call, "callDate")) && str(other, "callId").equals(str(call, "callId"))) {
                calls.remove(i);
            }
        }
    }

    private long nextId() {
        long id = state.get("nextId").getAsLong() + 1;
        put(state, "nextId", id);
        return id;
    }

    private static JsonObject publicCall(JsonObject call) {
        JsonObject copy = call.deepCopy();
        SERVER_ONLY_CALL_FIELDS.forEach(copy::remove);
        return copy;
    }

    private static JsonObject publicMessage(JsonObject message) {
        JsonObject copy = new JsonObject();
        MESSAGE_FIELDS.stream().filter(message::has).forEach(field -> copy.add(field, message.get(field).deepCopy()));
        return copy;
    }

    /** Recursive merge: objects merge key by key, anything else replaces. */
    private static void merge(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
            JsonElement current = target.get(change.getKey());
            if (current != null && current.isJsonObject() && change.getValue().isJsonObject()) {
                merge(current.getAsJsonObject(), change.getValue().getAsJsonObject());
            } else {
                target.add(change.getKey(), change.getValue().deepCopy());
            }
        }
    }

    /* ---------------------------------------------------------------- small utilities */

    /**
     * Set key/value pairs on a JSON object. Values may be JsonElement, String, Number, Boolean or null.
     *
     * @return the same object, for chaining
     */
    private static JsonObject put(JsonObject target, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            JsonElement element = value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Number ? new JsonPrimitive((Number) value)
                    : value instanceof Boolean ? new JsonPrimitive((Boolean) value)
                    : value == null ? null : new JsonPrimitive(value.toString());
            target.add((String) pairs[i], element);
        }
        return target;
    }

    /** The child object under key, created when missing. */
    private static JsonObject obj(JsonObject parent, String key) {
        JsonObject child = child(parent, key);
        if (child == null) {
            child = new JsonObject();
            parent.add(key, child);
        }
        return child;
    }

    /** The child array under key, created when missing. */
    private static JsonArray arr(JsonObject parent, String key) {
        JsonElement child = parent.get(key);
        if (child == null || !child.isJsonArray()) {
            child = new JsonArray();
            parent.add(key, child);
        }
        return child.getAsJsonArray();
    }

    /** The child object under key, or null (also for a null parent or key). */
    private static JsonObject child(JsonObject parent, String key) {
        JsonElement child = parent == null || key == null ? null : parent.get(key);
        return child != null && child.isJsonObject() ? child.getAsJsonObject() : null;
    }

    /** The string value under key; "" when the object or value is missing or null. */
    private static String str(JsonObject parent, String key) {
        JsonElement value = parent == null ? null : parent.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A boolean flag; missing counts as false. */
    private static boolean isTrue(JsonObject parent, String key) {
        JsonElement value = parent.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String required(Map<String, String> q, String name) {
        String value = q.get(name);
        if (isBlank(value)) {
            throw Reply.text(400, "Missing parameter: " + name);
        }
        return value;
    }

    private static BigDecimal number(String value) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw Reply.text(400, "Not a number: " + value);
        }
    }

    /** The body as a JSON object; anything else (also the text "null") gives null, or 400 if required. */
    private static JsonObject parseObject(String body, boolean required) {
        JsonElement element;
        try {
            element = JsonParser.parseString(body);
        } catch (JsonParseException e) {
            element = null;
        }
        if (element == null || !element.isJsonObject()) {
            if (required) {
                throw Reply.text(400, "Body must be a JSON object");
            }
            return null;
        }
        return element.getAsJsonObject();
    }

    /** Decode the raw query string (UTF-8, '+' as space); the first value of a name wins. */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                params.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }
}
