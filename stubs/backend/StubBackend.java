/*
 * Stand-in for the fund house's own servers, which can't be had here: one small HTTP server on
 * 127.0.0.1 that the start command and the tests run. Each area registers the handlers for the
 * endpoints that its jobs call (see the *Handlers classes beside this one); every handler works
 * from its request against the in-memory store, seeded from the seed-*.json files in this folder.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubBackend {

    /** Port of the servers named in src/main/assets/config.json. */
    public static final int PORT = 18089;

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The body as a JSON object (an empty one when the body is empty). */
        public JsonObject json() {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A form-encoded body or the query string, as a map. */
        public Map<String, String> form() {
            Map<String, String> m = new LinkedHashMap<>(query);
            if (body != null && body.contains("=") && !body.trim().startsWith("{")) {
                m.putAll(parseQuery(body));
            }
            return m;
        }

        /** The value of a field from the query, a form body or a JSON body. */
        public String param(String name) {
            String v = form().get(name);
            if (v == null) {
                JsonObject j = json();
                if (j.has(name) && !j.get(name).isJsonNull()) {
                    v = j.get(name).isJsonPrimitive() ? j.get(name).getAsString() : j.get(name).toString();
                }
            }
            return v;
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Further response headers (the app reads some answers from a header). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Response withHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public static Response json(Object value) {
            String s = value instanceof String ? (String) value : GSON.toJson(value);
            return new Response(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(String s) {
            return new Response(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Response error(int status, String message) {
            return new Response(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final Gson GSON = new Gson();

    private static StubBackend instance;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** The backend's data: collections of JSON objects by name, seeded from seed-*.json. */
    public final Map<String, List<JsonObject>> store = new ConcurrentHashMap<>();

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        loadSeeds();
        CoreHandlers.register(this);
        UiHandlers.register(this);
        TransactionHandlers.register(this);
        SipHandlers.register(this);
        OrderHandlers.register(this);
        InvestorHandlers.register(this);
        DistributorHandlers.register(this);
        NewInvestorHandlers.register(this);
        server.start();
    }

    /** Starts the backend once for this JVM and returns it. */
    public static synchronized StubBackend start() {
        if (instance == null) {
            try {
                instance = new StubBackend(PORT);
            } catch (IOException e) {
                throw new IllegalStateException("backend could not start on port " + PORT, e);
            }
        }
        return instance;
    }

    /**
     * Registers a handler. A path ending in "/*" also serves every path below it; "GET /x" limits
     * it to one method.
     */
    public void on(String route, Handler handler) {
        routes.put(route, handler);
    }

    /** Registers a handler unless another area's handler serves the route already. */
    public void onIfAbsent(String route, Handler handler) {
        routes.putIfAbsent(route, handler);
    }

    /**
     * Puts a handler in front of the one registered for the route: a null answer from it passes
     * the request on to that one.
     */
    public void chain(String route, Handler handler) {
        Handler other = routes.get(route);
        routes.put(route, request -> {
            Response response = handler.handle(request);
            return response != null ? response : other != null ? other.handle(request)
                    : Response.error(404, "no handler for " + request.path);
        });
    }

    /**
     * The named collection of the store (created empty when absent). A test reads it while the
     * server thread writes, so each read iterates a snapshot.
     */
    public List<JsonObject> table(String name) {
        return store.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    private void loadSeeds() {
        File dir = new File("stubs/backend");
        File[] files = dir.listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
        if (files == null) {
            return;
        }
        // In name order, so a collection that several files seed lists its rows in the same order
        // on every machine.
        java.util.Arrays.sort(files);
        for (File f : files) {
            try {
                JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        table(e.getKey()).add(row.getAsJsonObject());
                    }
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("bad seed file " + f, e);
            }
        }
    }

    private Handler find(String method, String path) {
        Handler h = routes.get(method + " " + path);
        if (h == null) {
            h = routes.get(path);
        }
        String p = path;
        while (h == null && p.lastIndexOf('/') > 0) {
            p = p.substring(0, p.lastIndexOf('/'));
            h = routes.get(method + " " + p + "/*");
            if (h == null) {
                h = routes.get(p + "/*");
            }
        }
        return h;
    }

    /** When the backend last began or ended an exchange (wall clock), for tests that wait for the app's loads to end. */
    public volatile long lastExchangeAt;

    private void dispatch(HttpExchange ex) throws IOException {
        lastExchangeAt = System.currentTimeMillis();
        Response response;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Request request = new Request(ex.getRequestMethod(), path, parseQuery(ex.getRequestURI().getRawQuery()), headers, readAll(ex.getRequestBody()));
            Handler h = find(ex.getRequestMethod(), path);
            response = h == null ? Response.error(404, "no handler for " + path) : h.handle(request);
        } catch (Exception e) {
            response = Response.error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", response.contentType);
        response.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(response.body);
        }
        lastExchangeAt = System.currentTimeMillis();
    }

    static Map<String, String> parseQuery(String raw) {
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

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
