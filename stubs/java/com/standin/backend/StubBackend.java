// Stand-in for the app's backend server, not the real one: a small local HTTP server with in-memory state.
package com.standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Serves every call of ApiService under /api/, seeded from the file named by "stranger.backend.seed". */
public class StubBackend {

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A profile request (call == false) or a call to the user (call == true). */
    private static class Item {
        int id, userId, seq;
        boolean call;
        String status, name, image, age = "", location = "", video = "";
    }

    private final HttpServer server;
    private JsonObject seed;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, Item> requests = new LinkedHashMap<>();
    private final Map<Integer, Item> calls = new LinkedHashMap<>();
    private final Map<String, String[]> qr = new HashMap<>(); // "user:package" -> {status, banking name}
    private final Map<String, JsonObject> txns = new HashMap<>();
    private final Map<Integer, String> fcmTokens = new HashMap<>();
    private final List<Map<String, String>> transactions = new ArrayList<>();
    private int nextUser, nextRequest, nextCall, seq, upiTurn, txnCount;

    private StubBackend(HttpServer server) {
        this.server = server;
    }

    public static StubBackend start(int port) {
        try {
            StubBackend b = new StubBackend(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            try {
                b.reset();
            } catch (RuntimeException e) {
                b.stop();
                throw e;
            }
            b.server.createContext("/", b::handle);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops all state and reloads the seed file. */
    public synchronized void reset() {
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(System.getProperty("stranger.backend.seed", "stubs/backend-seed.json"))), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("Cannot read backend seed", e);
        }
        seed = JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject();
        users.clear();
        requests.clear();
        calls.clear();
        qr.clear();
        txns.clear();
        fcmTokens.clear();
        transactions.clear();
        nextUser = nextRequest = nextCall = seq = upiTurn = txnCount = 0;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject user = newUser(u.get("identity").getAsString());
            user.addProperty("fullname", u.get("fullname").getAsString());
            user.addProperty("gender", u.get("gender").getAsInt());
            user.addProperty("coins", u.get("coins").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("requests")) {
            JsonObject r = e.getAsJsonObject();
            addProfileRequest(r.get("user_id").getAsInt(), str(r, "name"), str(r, "image"), str(r, "age"), str(r, "location"), str(r, "video"));
        }
        for (JsonElement e : seed.getAsJsonArray("calls")) {
            JsonObject c = e.getAsJsonObject();
            addCall(c.get("user_id").getAsInt(), str(c, "name"), str(c, "image"), str(c, "status"));
        }
    }

    // ---- admin / test hooks ----

    public synchronized int addProfileRequest(int userId, String name, String image, String age, String location, String videoUrl) {
        requireUser(userId);
        Item r = item(userId, name, image, "pending", false);
        r.id = ++nextRequest;
        r.age = age;
        r.location = location;
        r.video = videoUrl;
        requests.put(r.id, r);
        return r.id;
    }

    public synchronized int addCall(int userId, String callerName, String image, String status) {
        requireUser(userId);
        Item c = item(userId, callerName, image, status, true);
        c.id = ++nextCall;
        calls.put(c.id, c);
        return c.id;
    }

    /** Approves ("approved", which credits the package's coins) or declines ("declined") a pending QR submission. */
    public synchronized void decideQr(int userId, int packageId, String verdict) {
        String[] sub = qr.get(userId + ":" + packageId);
        if (sub == null) throw new IllegalStateException("No QR submission");
        if (!"approved".equals(verdict) && !"declined".equals(verdict)) throw new IllegalArgumentException(verdict);
        if (!"pending".equals(sub[0])) return;
        sub[0] = verdict;
        if ("approved".equals(verdict)) credit(users.get(userId), pkg(packageId).get("amount").getAsInt());
    }

    public synchronized Integer coinsOf(int userId) {
        JsonObject u = users.get(userId);
        return u == null ? null : u.get("coins").getAsInt();
    }

    public synchronized String requestStatus(int id) {
        Item r = requests.get(id);
        return r == null ? null : r.status;
    }

    public synchronized String callStatus(int id) {
        Item c = calls.get(id);
        return c == null ? null : c.status;
    }

    public synchronized String fcmTokenOf(int userId) {
        return fcmTokens.get(userId);
    }

    public synchronized Integer userIdOf(String identity) {
        for (JsonObject u : users.values()) {
            if (u.get("identity").getAsString().equals(identity)) return u.get("id").getAsInt();
        }
        return null;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        String out;
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/pay/") || path.endsWith("/checkout")) {
                type = "text/html; charset=utf-8";
                out = "<html><body><h3>Test checkout</h3><p>" + escape(path + " " + p)
                        + "</p><p>This local server takes no payments.</p></body></html>";
            } else {
                if (!seed.get("access_key").getAsString().equals(ex.getRequestHeaders().getFirst("key"))) {
                    throw new Fail(401, "Invalid key");
                }
                if (!path.startsWith("/api/")) throw new Fail(404, "Not found");
                synchronized (this) {
                    out = route(path.substring(5), p).toString();
                }
            }
        } catch (Fail f) {
            code = f.code;
            out = reply(false, f.getMessage()).toString();
        } catch (RuntimeException e) {
            code = 500;
            out = reply(false, String.valueOf(e)).toString();
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject route(String call, Map<String, String> p) {
        JsonObject o;
        switch (call) {
            case "registerUser":
                return register(p);
            case "fetchAppSettings":
                o = reply(true, "Settings fetched");
                o.add("gender", seed.get("settings").deepCopy());
                return o;
            case "fetchFakeUsers":
                o = reply(true, "Users fetched");
                o.add("data", seed.get("profiles").deepCopy());
                return o;
            case "fetchCoinPackages":
                user(p);
                o = reply(true, "Packages fetched");
                o.add("data", seed.get("packages").deepCopy());
                return o;
            case "addCoins":
                credit(user(p), positive(p, "coins"));
                return reply(true, "Coins added");
            case "removeCoins": {
                JsonObject u = user(p);
                int coins = positive(p, "coins");
                if (u.get("coins").getAsInt() < coins) throw new Fail(400, "Insufficient coins");
                credit(u, -coins);
                return reply(true, "Coins removed");
            }
            case "recordTransaction":
                user(p);
                transactions.add(new HashMap<>(p));
                return reply(true, "Transaction recorded");
            case "getNextUpi": {
                JsonArray ids = seed.getAsJsonArray("upi_ids");
                JsonObject d = new JsonObject();
                d.addProperty("upi_id", ids.get(upiTurn++ % ids.size()).getAsString());
                d.addProperty("merchant_name", seed.get("merchant_name").getAsString());
                o = reply(true, "UPI fetched");
                o.add("data", d);
                return o;
            }
            case "initiatePayuUpiS2s":
                return initiatePayu(p);
            case "verifyPayuUpiS2s": {
                JsonObject t = txns.get(p.get("txnid"));
                o = new JsonObject();
                if (t == null) {
                    o.addProperty("status", "failure");
                    o.addProperty("message", "Unknown transaction");
                    return o;
                }
                // Never reports a completed payment: any known txnid answers pending, so PayU
                // payments cannot succeed against this server.
                o.addProperty("status", "pending");
                o.addProperty("message", "Payment not completed");
                o.addProperty("txnid", t.get("txnid").getAsString());
                return o;
            }
            case "submitQrPayment": {
                int userId = user(p).get("id").getAsInt();
                int packageId = num(p, "package_id");
                pkg(packageId);
                qr.put(userId + ":" + packageId, new String[]{"pending", p.getOrDefault("banking_name", "")});
                o = reply(true, "Payment submitted for verification");
                o.addProperty("verification_status", "pending");
                return o;
            }
            case "checkQrStatus": {
                String[] sub = qr.get(user(p).get("id").getAsInt() + ":" + num(p, "package_id"));
                if (sub == null) return reply(false, "No submission");
                o = reply(true, "Verification " + sub[0]);
                o.addProperty("verification_status", sub[0]);
                return o;
            }
            case "getPendingRequests":
                return pending(user(p).get("id").getAsInt());
            case "updateProfileRequestStatus": {
                Item r = owned(requests, num(p, "request_id"), user(p));
                String status = p.get("status");
                if (!"accepted".equals(status) && !"declined".equals(status) || "declined".equals(r.status)) {
                    throw new Fail(400, "Invalid status");
                }
                r.status = status;
                return reply(true, "Request " + status);
            }
            case "updateFakeCallStatus": {
                Item c = owned(calls, num(p, "call_id"), user(p));
                String status = p.get("status");
                if (!"answered".equals(status) && !"declined".equals(status) && !"missed".equals(status)
                        || !"ringing".equals(c.status) && !"missed".equals(c.status)) {
                    throw new Fail(400, "Invalid status");
                }
                c.status = status;
                return reply(true, "Call " + status);
            }
            case "updateFcmToken": {
                String token = p.get("fcm_token");
                if (token == null || token.isEmpty()) throw new Fail(400, "Missing fcm_token");
                fcmTokens.put(user(p).get("id").getAsInt(), token);
                return reply(true, "Token updated");
            }
            default:
                throw new Fail(404, "Unknown call " + call);
        }
    }

    private JsonObject register(Map<String, String> p) {
        String identity = p.get("identity");
        if (identity == null || identity.trim().isEmpty()) throw new Fail(400, "Missing identity");
        identity = identity.trim();
        Integer id = userIdOf(identity);
        JsonObject u = id == null ? newUser(identity) : users.get(id);
        if (p.get("fullname") != null) u.addProperty("fullname", p.get("fullname"));
        if (p.get("gender") != null) u.addProperty("gender", num(p, "gender"));
        JsonObject o = reply(true, id == null ? "User registered" : "User updated");
        o.add("data", u.deepCopy());
        return o;
    }

    private JsonObject initiatePayu(Map<String, String> p) {
        int userId = user(p).get("id").getAsInt();
        JsonObject pk = pkg(num(p, "package_id"));
        String txnid = "PAYU" + System.currentTimeMillis() + (++txnCount);
        JsonObject t = new JsonObject();
        t.addProperty("txnid", txnid);
        t.addProperty("user_id", userId);
        t.addProperty("package_id", pk.get("id").getAsInt());
        t.addProperty("app", p.getOrDefault("app", ""));
        txns.put(txnid, t);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", "Transaction created");
        o.addProperty("txnid", txnid);
        o.addProperty("intent_url", "upi://pay?pa=" + seed.get("payu_vpa").getAsString()
                + "&pn=" + enc(seed.get("merchant_name").getAsString()) + "&tr=" + txnid
                + "&am=" + pk.get("price").getAsString() + "&cu=INR&tn=" + enc("Coins " + pk.get("amount").getAsString()));
        return o;
    }

    /** The user's pending/accepted profile requests and missed calls, newest first. */
    private JsonObject pending(int userId) {
        List<Item> list = new ArrayList<>();
        for (Item r : requests.values()) {
            if (r.userId == userId && ("pending".equals(r.status) || "accepted".equals(r.status))) list.add(r);
        }
        for (Item c : calls.values()) {
            if (c.userId == userId && "missed".equals(c.status)) list.add(c);
        }
        list.sort((a, b) -> b.seq - a.seq);
        JsonArray arr = new JsonArray();
        for (Item i : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i.id);
            o.addProperty("status", i.status);
            o.addProperty("requester_name", i.name);
            o.addProperty("requester_image", i.image);
            o.addProperty("requester_age", i.age);
            o.addProperty("requester_location", i.location);
            o.addProperty("video_url", i.video);
            o.addProperty("is_call", i.call);
            arr.add(o);
        }
        JsonObject o = reply(true, "Requests fetched");
        o.add("requests", arr);
        return o;
    }

    // ---- helpers ----

    private JsonObject newUser(String identity) {
        JsonObject u = new JsonObject();
        u.addProperty("id", ++nextUser);
        u.addProperty("identity", identity);
        u.addProperty("fullname", "");
        u.addProperty("gender", -1);
        u.addProperty("coins", seed.get("starting_coins").getAsInt());
        boolean blocked = false;
        for (JsonElement e : seed.getAsJsonArray("blocked")) blocked |= e.getAsString().equalsIgnoreCase(identity);
        u.addProperty("is_block", blocked ? 1 : 0);
        users.put(nextUser, u);
        return u;
    }

    private Item item(int userId, String name, String image, String status, boolean call) {
        Item i = new Item();
        i.userId = userId;
        i.name = name;
        i.image = image;
        i.status = status;
        i.call = call;
        i.seq = ++seq;
        return i;
    }

    private void requireUser(int userId) {
        if (!users.containsKey(userId)) throw new IllegalArgumentException("Unknown user " + userId);
    }

    private JsonObject user(Map<String, String> p) {
        JsonObject u = users.get(num(p, "user_id"));
        if (u == null) throw new Fail(404, "User not found");
        return u;
    }

    private static Item owned(Map<Integer, Item> table, int id, JsonObject user) {
        Item i = table.get(id);
        if (i == null || i.userId != user.get("id").getAsInt()) throw new Fail(404, "Not found");
        return i;
    }

    private JsonObject pkg(int id) {
        for (JsonElement e : seed.getAsJsonArray("packages")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new Fail(404, "Package not found");
    }

    private static void credit(JsonObject u, int coins) {
        u.addProperty("coins", u.get("coins").getAsInt() + coins);
    }

    private static int num(Map<String, String> p, String name) {
        try {
            return (int) Double.parseDouble(p.get(name));
        } catch (RuntimeException e) {
            throw new Fail(400, "Missing or bad " + name);
        }
    }

    private static int positive(Map<String, String> p, String name) {
        int n = num(p, name);
        if (n <= 0) throw new Fail(400, "Bad " + name);
        return n;
    }

    private static JsonObject reply(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) {
        StubBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8585);
        System.out.println("Stub backend at " + b.baseUrl());
    }
}
