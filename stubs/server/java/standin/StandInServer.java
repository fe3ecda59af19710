/*
 * Stand-in for the agency's backend and its sign-in service (not the product's server): one HTTPS server on
 * 127.0.0.1:443, started in-process by the tests and by the start. JVM settings (hosts file, trust store) point
 * the app's fixed addresses at it. It keeps its data in memory, seeded from stubs/server/seed.json, and computes
 * every reply from that data and the request.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** A route: computes the reply to one call. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A reply with its own status and headers (redirects, errors). */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply redirect(String location) {
            Reply r = new Reply(302, "text/plain", new byte[0]);
            r.headers.put("Location", location);
            return r;
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request as the routes see it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        /** The user whose bearer token came with the call, or null. */
        public String user;

        Call(HttpExchange ex, byte[] body) {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            query = form(ex.getRequestURI().getRawQuery());
            headers = ex.getRequestHeaders();
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (an empty object when there is none). */
        public JsonObject json() {
            String t = text().trim();
            return t.startsWith("{") ? JsonParser.parseString(t).getAsJsonObject() : new JsonObject();
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> formBody() {
            return form(text());
        }

        public String header(String name) {
            List<String> v = headers.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** The path segment that follows the route's own path, e.g. an id appended to the address. */
        public String tail(String routePath) {
            String t = path.length() > routePath.length() ? path.substring(routePath.length()) : "";
            return t.startsWith("/") ? t.substring(1) : t;
        }
    }

    public static final int PORT = 443;
    private static StandInServer running;

    public final JsonObject data;
    private final HttpsServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> openRoutes = new ConcurrentHashMap<>();
    /** access token -> user name and expiry (ms) */
    final Map<String, Object[]> tokens = new ConcurrentHashMap<>();

    /** Starts the server once per JVM, or gives back the running one with its data seeded anew. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            running = new StandInServer();
        } else {
            running.reseed();
        }
        return running;
    }

    private StandInServer() throws Exception {
        data = new JsonObject();
        reseed();
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.tls.dir", "target/tls") + "/server.p12")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        // the default provider: a SunJSSE server context resets every handshake while Conscrypt is provider #1
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(listenAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        SignIn.register(this);
        AppApi.register(this);
        SdsAttendanceApi.register(this);
        ShellApi.register(this);
        DocsApi.register(this);
        MileageApi.register(this);
        SdsBudgetApi.register(this);
        SdsNotesApi.register(this);
        server.start();
    }

    /** The loopback address that the hosts file gives the app's hosts (127.0.0.1 unless set otherwise there). */
    private static String listenAddress() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        return hosts == null ? "127.0.0.1" : Files.readAllLines(Paths.get(hosts)).get(0).split(" ")[0];
    }

    /** Puts the seed data back, so that each test starts from the same state. */
    public synchronized void reseed() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(System.getProperty("stubs.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String k : new ArrayList<>(data.keySet())) {
            data.remove(k);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        tokens.clear();
    }

    /** A route that needs a valid bearer token; gives back the route it replaces on that path, if any. */
    public Route route(String path, Route route) {
        return routes.put(path.toLowerCase(), route);
    }

    /** A route open to anyone (sign-in service, web pages). */
    public void open(String path, Route route) {
        openRoutes.put(path.toLowerCase(), route);
    }

    public String issueToken(String user, long lifetimeMs) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Object[]{user, System.currentTimeMillis() + lifetimeMs});
        return token;
    }

    /** The user of a token this server issued and that has not expired, or null. */
    public String userOf(String token) {
        Object[] t = token == null ? null : tokens.get(token);
        return t == null || (Long) t[1] < System.currentTimeMillis() ? null : (String) t[0];
    }

    /** Rows of a data table, e.g. "users". */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The rows of a table whose field equals the value. */
    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                rows.add(o);
            }
        }
        return rows;
    }

    public JsonObject first(String table, String field, Object value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private Route find(Map<String, Route> map, String path) {
        String p = path.toLowerCase();
        while (p.endsWith("/") && p.length() > 1) {
            p = p.substring(0, p.length() - 1);
        }
        // the longest route path that the request path starts with (ids may follow it as more segments)
        String best = null;
        for (String k : map.keySet()) {
            String key = k.endsWith("/") ? k.substring(0, k.length() - 1) : k;
            if ((p.equals(key) || p.startsWith(key + "/")) && (best == null || key.length() > best.length())) {
                best = k;
            }
        }
        return best == null ? null : map.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call(ex, readAll(ex.getRequestBody()));
            Route open = find(openRoutes, call.path);
            Route secured = find(routes, call.path);
            if (open != null) {
                reply = toReply(open.handle(call));
            } else if (secured != null) {
                String auth = call.header("Authorization");
                call.user = auth != null && auth.startsWith("Bearer ") ? userOf(auth.substring(7).trim()) : null;
                reply = call.user == null ? Reply.status(401, "Unauthorized") : toReply(secured.handle(call));
            } else {
                reply = Reply.status(404, "No such address: " + call.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().add("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static Reply toReply(Object o) {
        if (o instanceof Reply) {
            return (Reply) o;
        }
        if (o instanceof byte[]) {
            return new Reply(200, "application/pdf", (byte[]) o);
        }
        return new Reply(200, "application/json; charset=utf-8", String.valueOf(o).getBytes(StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A one-page PDF that shows the given lines: the document the server makes from the record asked for. */
    public static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            out.append(String.format("%010d 00000 n \n", o));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The usual envelope of the app's API: {"success":true,"message":"","items":...}. */
    public static JsonObject ok(JsonElement items) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "");
        o.add("items", items);
        return o;
    }

    /** A refused call in that envelope: {"success":false,"message":...}. */
    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    /** A field as text: "" when it is missing or null, an object or array as its JSON. */
    public static String str(JsonObject o, String k) {
        JsonElement v = o == null ? null : o.get(k);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** A field as a number: 0 when it is missing or not a number. */
    public static double num(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A field's array; one that is missing is added to the object, empty. */
    public static JsonArray array(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }
}
