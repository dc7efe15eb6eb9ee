/*
 * Small working replacement of the platform's server for tests and the start command: it serves
 * every path that the app calls at Constants.basehost (the Retrofit services under api, the paths
 * in Constants, SimpleRequest, CachedStringDownload and the WebView pages) and the outside
 * services that the app calls by address (image search, Giphy, the link shortener), on a free
 * loopback port, answering from the state that the requests build up (see Store).
 */
package com.fennovel.android.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server: a router table of method + path pattern to handler, over one {@link Store}. Start it
 * with {@link #start()}, point the app at it with {@link #useForApp()} before Constants is loaded,
 * and stop it with {@link #stop()}.
 */
public class StubServer {

    /** Property names that data.Constants reads. */
    public static final String PROP_BASEHOST = "fennovel.basehost";
    public static final String PROP_GIPHY = "fennovel.giphy";
    public static final String PROP_GOOGLE_IMAGE_SEARCH = "fennovel.google_image_search";
    public static final String PROP_BITLY = "fennovel.bitly";
    public static final String PROP_STORE_URL = "fennovel.store_url";
    public static final String PROP_COOKIE_DOMAIN = "fennovel.cookie_domain";
    public static final String PROP_PUBLISHER_COOKIE_DOMAIN = "fennovel.publisher_cookie_domain";

    /** The seeded editor, owner of the home site. */
    public static final String EDITOR_EMAIL = "editor@thedodo.example";
    public static final String EDITOR_PASSWORD = "dodo-editor";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static StubServer shared;

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    final Store store;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = new Store(baseUrl());
        AccountRoutes.register(this);
        SiteRoutes.register(this);
        PostRoutes.register(this);
        MediaRoutes.register(this);
        StatsRoutes.register(this);
        PageRoutes.register(this);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        store.seed();
        http.start();
    }

    /**
     * Starts a new server on a free port of 127.0.0.1, seeded with the home site.
     */
    public static StubServer start() throws IOException {
        return new StubServer();
    }

    /**
     * One server for the whole class loader, started and pointed at by the app on first use. Tests
     * that load Constants more than once should use this one, since Constants keeps the first
     * addresses it read.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start().useForApp();
        }
        return shared;
    }

    /**
     * For running the server alone: prints its address and serves until the process is killed.
     */
    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String giphyUrl() {
        return baseUrl() + "giphy/";
    }

    public String googleImageSearchUrl() {
        return baseUrl() + "google/";
    }

    public String bitlyShortenUrl() {
        return baseUrl() + "bitly/v3/shorten";
    }

    /** The app store's page of a package; the package name is appended. */
    public String storeUrl() {
        return baseUrl() + "store/apps/details?id=";
    }

    /** Sets the version that the app store's page shows for a package; null takes it off the store. */
    public void setStoreVersion(String packageName, String version) {
        synchronized (store) {
            store.storeVersions.put(packageName, version);
        }
    }

    /**
     * Sets the system properties that Constants reads to this server's addresses. Call it before
     * the app's classes load Constants.
     */
    public StubServer useForApp() {
        System.setProperty(PROP_BASEHOST, baseUrl());
        System.setProperty(PROP_GIPHY, giphyUrl());
        System.setProperty(PROP_GOOGLE_IMAGE_SEARCH, googleImageSearchUrl());
        System.setProperty(PROP_BITLY, bitlyShortenUrl());
        System.setProperty(PROP_STORE_URL, storeUrl());
        System.setProperty(PROP_COOKIE_DOMAIN, "127.0.0.1");
        System.setProperty(PROP_PUBLISHER_COOKIE_DOMAIN, "127.0.0.1");
        return this;
    }

    /** Id of the seeded home (white label) site; requests naming site 0 mean this site too. */
    public int homeSiteId() {
        return store.homeSiteId;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ----------------------------------------------------------------------------------------
    // Routing

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    /**
     * Adds a route. method is GET, POST, PUT, DELETE or * for any; path segments in braces, such
     * as {site}, match one segment and are read with req.pi / req.pl / req.ps. The trailing slash
     * doesn't matter. Earlier routes win.
     */
    void on(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{(\\w+)}|[^{]+").matcher(normalize(path));
        while (m.find()) {
            if (m.group(1) != null) {
                names.add(m.group(1));
                regex.append("([^/]+)");
            } else {
                regex.append(Pattern.quote(m.group()));
            }
        }
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? "/" : p;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(ex, readAll(ex.getRequestBody()));
            resp = route(req);
        } catch (HttpError e) {
            resp = Resp.json(e.status, obj("error", e.getMessage()));
        } catch (Exception e) {
            resp = Resp.json(500, obj("error", String.valueOf(e)));
        }
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        boolean empty = resp.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, empty ? -1 : resp.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }

    private Resp route(Req req) throws Exception {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(req.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals("*") && !r.method.equals(req.method)) {
                continue;
            }
            for (int i = 0; i < r.names.size(); i++) {
                req.params.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            }
            Object result;
            synchronized (store) {
                req.user = store.userBySession(req.sessionId());
                result = r.handler.handle(req);
            }
            return result instanceof Resp ? (Resp) result : Resp.json(200, tree(result));
        }
        throw new HttpError(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "Not found: ") + req.method + " " + req.path);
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

    // ----------------------------------------------------------------------------------------
    // Requests and replies

    /** An error reply: the status with {"error": message}. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A reply: status, content type, body and extra headers. */
    static final class Resp {
        int status;
        String contentType;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Resp json(int status, JsonElement json) {
            return new Resp(status, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(String html) {
            return new Resp(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Resp redirect(String location) {
            Resp r = new Resp(302, "text/plain", new byte[0]);
            r.headers.put("Location", location);
            return r;
        }

        Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** A request: method, normalized path, query, path parameters, headers and body. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final HttpExchange exchange;
        final byte[] body;
        Store.User user;
        private JsonElement json;
        private Map<String, Part> parts;

        Req(HttpExchange ex, byte[] body) {
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            this.path = normalize(ex.getRequestURI().getRawPath());
            this.body = body;
            parseForm(ex.getRequestURI().getRawQuery(), query);
        }

        /**
         * Parses a query string or form body. CachedStringDownload html-escapes its URLs, so
         * "&amp;" arrives as the separator followed by "amp;", which is dropped from the name.
         */
        static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                while (name.startsWith("amp;")) {
                    name = name.substring(4);
                }
                into.put(decode(name), decode(value));
            }
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The session id of the Cookie header, or null. */
        String sessionId() {
            String cookies = header("Cookie");
            if (cookies == null) {
                return null;
            }
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sessionid")) {
                    return kv[1];
                }
            }
            return null;
        }

        Store.User needUser() {
            if (user == null) {
                throw new HttpError(403, "Not logged in");
            }
            return user;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body; an empty object when there is none. */
        JsonObject json() {
            if (json == null) {
                String t = text().trim();
                json = t.isEmpty() ? new JsonObject() : new JsonParser().parse(t);
            }
            if (!json.isJsonObject()) {
                throw new HttpError(400, "A JSON object is expected");
            }
            return json.getAsJsonObject();
        }

        /** Form fields of an urlencoded body. */
        Map<String, String> form() {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(text(), form);
            return form;
        }

        /** Parts of a multipart body by name. */
        Map<String, Part> parts() {
            if (parts == null) {
                parts = Part.parse(header("Content-Type"), body);
            }
            return parts;
        }

        boolean multipart() {
            String type = header("Content-Type");
            return type != null && type.startsWith("multipart/");
        }

        String ps(String name) {
            return params.get(name);
        }

        int pi(String name) {
            return Integer.parseInt(params.get(name));
        }

        long pl(String name) {
            return Long.parseLong(params.get(name));
        }

        String qs(String name) {
            return query.get(name);
        }

        int qi(String name, int dflt) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? dflt : (int) Double.parseDouble(v);
        }

        long ql(String name, long dflt) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? dflt : (long) Double.parseDouble(v);
        }

        String url() {
            return exchange.getRequestURI().toString();
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        static Map<String, Part> parse(String contentType, byte[] body) {
            Map<String, Part> parts = new LinkedHashMap<>();
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
            if (!bm.find()) {
                return parts;
            }
            byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                int dataEnd = next - 2;
                part.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
                String name = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(line);
                        name = nm.find() ? nm.group(1) : null;
                        Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                        part.filename = fm.find() ? fm.group(1) : null;
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                if (name != null) {
                    parts.put(name, part);
                }
                pos = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    // ----------------------------------------------------------------------------------------
    // JSON helpers

    /** A JSON object from name, value pairs; values go through {@link #tree}. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(tree(item));
        }
        return a;
    }

    static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return GSON.toJsonTree(value);
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String name, long dflt) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return dflt;
        }
        try {
            return (long) e.getAsDouble();
        } catch (NumberFormatException ignored) {
            return dflt;
        }
    }

    static boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsDouble() != 0 : "true".equalsIgnoreCase(p.getAsString());
    }
}
