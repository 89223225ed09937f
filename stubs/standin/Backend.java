// Stand-in for the app's REST backend (see the class comment): a local HTTP server.
package standin;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's REST backend (the Cloud Functions and media server behind ApiInterface):
 * an HTTP server on 127.0.0.1 (JDK HttpServer) answering each endpoint from the Realtime Database
 * replacement (FirebaseDatabase's public API; its reads are delivered on the main looper, so the
 * looper must run while a request waits) and from local folders: relative media paths from setting
 * "media.dir", stored objects under /storage/ from the Storage replacement's folder. start() points
 * the app at it through system properties functions.url (ApiConstants), base.url (Remote Config's
 * base_url) and storage.url (download URLs). Settings: backend.host, backend.port (0 = any free).
 */
public final class Backend {

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    private static HttpServer server;
    private static String url;

    private Backend() {
    }

    /** Starts the server once and returns its URL (ending in "/"). */
    public static synchronized String start() {
        if (server == null) {
            try {
                String host = Settings.get("backend.host", "127.0.0.1");
                server = HttpServer.create(new InetSocketAddress(host, Integer.parseInt(Settings.get("backend.port", "0"))), 0);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start the backend", e);
            }
            server.createContext("/", Backend::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        }
        System.setProperty("functions.url", url);
        System.setProperty("base.url", url);
        System.setProperty("storage.url", url + "storage/");
        return url;
    }

    /** A reply: HTTP code, content type and body. */
    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
            reply = !"GET".equals(ex.getRequestMethod()) ? json(405, status(false, null, "Only GET is served"))
                    : path.startsWith("storage/") ? file(new File(Settings.get("storage.dir", "target/storage")), path.substring(8))
                    : function(path, q);
            if (reply == null) reply = file(new File(Settings.get("media.dir", "stubs/content/media")), path);
        } catch (IllegalArgumentException e) {
            reply = json(400, status(false, null, e.getMessage()));
        } catch (Exception e) {
            reply = json(503, status(false, null, String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The functions' endpoints; null when path names none of them. */
    private static Reply function(String path, Map<String, String> q) throws Exception {
        synchronized (LOCK) {
            switch (path) {
                case "getAvailableReferrals": {
                    Object referrals = read("referrals/" + key(q, "uId"));
                    return json(200, status(true, referrals instanceof Map ? referrals : new HashMap<>(), null));
                }
                case "processReferralRequest":
                    return json(200, processReferral(key(q, "refToId"), key(q, "refById")));
                case "evaluateResponseMini": {
                    String uId = key(q, "uId"), refPath = "referrals/" + uId + "/" + key(q, "refId");
                    Map<?, ?> referral = map(read(refPath));
                    if (referral == null || number(referral.get("ReferralStatus")) != 1)
                        return json(200, status(false, null, "No referral credit available"));
                    String error = requestEvaluation(key(q, "rId"), uId);
                    if (error != null) return json(200, status(false, null, error));
                    write(refPath + "/ReferralStatus", 0L);
                    return json(200, status(true, "Successful", null));
                }
                case "evaluateResponse": {
                    String error = requestEvaluation(key(q, "rId"), key(q, "uId"));
                    return json(200, status(error == null, error == null ? "Successful" : null, error));
                }
                case "verifyPaymentCourses":
                    return json(200, verifyPayment(q));
                case "getUserResponsesForQuestion": {
                    String uId = key(q, "uId"), qId = key(q, "qId");
                    List<Map<String, Object>> found = new ArrayList<>();
                    Map<?, ?> all = map(read("Responses"));
                    if (all != null) for (Map.Entry<?, ?> e : all.entrySet()) {
                        Map<?, ?> r = map(e.getValue());
                        if (r == null || !uId.equals(r.get("UserId")) || !qId.equals(r.get("QID"))) continue;
                        Map<String, Object> copy = new HashMap<>();
                        for (Map.Entry<?, ?> f : r.entrySet()) copy.put(String.valueOf(f.getKey()), f.getValue());
                        copy.put("ResponseId", e.getKey());
                        found.add(copy);
                    }
                    found.sort((a, b) -> Long.compare(number(a.get("TimeStamp")), number(b.get("TimeStamp"))));
                    Map<String, Object> body = new HashMap<>();
                    body.put("Responses", found);
                    return json(200, body);
                }
                case "translateListeningQuestion": {
                    Object text = read("Translations/" + key(q, "qType") + "/" + key(q, "qId") + "/" + key(q, "lang"));
                    Map<String, Object> body = new HashMap<>();
                    body.put("translation", text instanceof String ? text : null);
                    return json(text instanceof String ? 200 : 404, body);
                }
                default:
                    return null;
            }
        }
    }

    /** Credits refById (referrals/<refById>) with the user refToId, whom nobody referred before. */
    private static Map<String, Object> processReferral(String refToId, String refById) throws Exception {
        if (refToId.equals(refById)) return status(false, null, "User cannot refer itself");
        Map<?, ?> referred = map(read("users/" + refToId));
        if (referred == null) return status(false, null, "Referred Id Invalid");
        if (read("users/" + refById) == null) return status(false, null, "Referree Id Invalid");
        Object earlier = read("referredBy/" + refToId);
        if (refById.equals(earlier))
            return status(false, null, "The user who referred this user has already referred this in the past");
        if (earlier != null) return status(false, null, "The user being referred is already referred by someone else");
        write("referredBy/" + refToId, refById);
        Map<String, Object> entry = new HashMap<>();
        entry.put("UserId", refToId);
        entry.put("ReferralAgent", 1L);
        entry.put("UserPic", referred.get("profileImageUrl"));
        entry.put("ReferralStatus", 1L);
        entry.put("username", referred.get("name"));
        FirebaseDatabase.getInstance().getReference("referrals/" + refById).push().setValue(entry);
        return status(true, "Referral recorded", null);
    }

    /** Marks the user's response Responses/<rId> as waiting for evaluation; an error text when it can't. */
    private static String requestEvaluation(String rId, String uId) throws Exception {
        Map<?, ?> response = map(read("Responses/" + rId));
        if (response == null || !uId.equals(response.get("UserId"))) return "Response not found";
        Object state = response.get("EvaluationStatus");
        if (state != null && number(state) != 1) return "Evaluation already requested";
        write("Responses/" + rId + "/EvaluationStatus", 2L);
        write("Responses/" + rId + "/EvaluationRequestTime", System.currentTimeMillis());
        return null;
    }

    /**
     * A course payment counts only if the store stand-in sold that purchase (same SKU and token, consumed or not);
     * then it is recorded under courses/course_transactions/transactions/<uId>. Otherwise "invalid".
     */
    private static Map<String, Object> verifyPayment(Map<String, String> q) throws Exception {
        String uId = key(q, "uId"), skuId = need(q, "skuId"), token = need(q, "token");
        boolean made = PlayBillingStore.wasBought(skuId, token);
        Map<String, Object> tx = new HashMap<>();
        tx.put("course_tx_id", q.get("orderId"));
        tx.put("course_id", need(q, "courseId"));
        tx.put("amount_paid", Double.parseDouble(q.getOrDefault("amount", "0")));
        tx.put("currency_code", q.get("currencyCode"));
        tx.put("payment_sku_id", skuId);
        tx.put("payment_token", token);
        tx.put("user_id", uId);
        tx.put("payment_status", made ? "success" : "invalid");
        tx.put("payment_device", q.get("paymentDevice"));
        tx.put("payment_provider", "google_play");
        if (!made) {
            Map<String, Object> failed = status(false, tx, "Payment could not be verified");
            failed.put("errorBody", "No such purchase in the store");
            return failed;
        }
        FirebaseDatabase.getInstance().getReference("courses/course_transactions/transactions/" + uId).push().setValue(tx);
        return status(true, tx, null);
    }

    /** The app's Status envelope: statusCode 1 = success. */
    private static Map<String, Object> status(boolean ok, Object body, String error) {
        Map<String, Object> s = new HashMap<>();
        s.put("status", ok ? "Successful" : "Failed");
        s.put("statusCode", ok ? 1 : 0);
        s.put("body", body);
        s.put("errorBody", error);
        s.put("displayErrorBody", error);
        return s;
    }

    private static Reply json(int code, Object body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A file under root (never outside it), or 404. */
    private static Reply file(File root, String path) throws IOException {
        File f = new File(root, path).getCanonicalFile();
        if (path.isEmpty() || !f.isFile() || !f.getPath().startsWith(root.getCanonicalPath() + File.separator))
            return json(404, status(false, null, "Not found: " + path));
        String type = URLConnection.guessContentTypeFromName(f.getName());
        return new Reply(200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    private static String need(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("Missing parameter " + name);
        return v;
    }

    /** A parameter used as a database key: no path characters. */
    private static String key(Map<String, String> q, String name) {
        String v = need(q, name);
        if (v.matches(".*[./#$\\[\\]].*")) throw new IllegalArgumentException("Bad parameter " + name);
        return v;
    }

    private static Map<?, ?> map(Object value) {
        return value instanceof Map ? (Map<?, ?>) value : null;
    }

    private static long number(Object value) {
        try {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The value at path (null when nothing is there); waits at most 10 s for the database. */
    private static Object read(String path) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result.complete(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
                result.completeExceptionally(error.toException());
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    private static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }
}
