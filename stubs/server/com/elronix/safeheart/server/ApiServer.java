/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server answering the app's
 * paths case-insensitively (also with the doubled "api/" the client sends), its data in memory, seeded
 * from stubs/server/data.json. Each feature's endpoints are registered by its own class (see register()).
 * Replies are the app's envelope {"Code","Message","Data"}; Code 0 is success.
 */
package com.elronix.safeheart.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One endpoint: gets the request body, returns what goes into Data. */
    public interface Endpoint {
        Object handle(JsonObject body) throws ApiError;
    }

    /** A refused request: a non-zero Code with a Message. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Db db;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, HttpHandler> raw = new LinkedHashMap<>();
    private HttpServer http;
    private OssStore oss;

    public ApiServer(Db db) {
        this.db = db;
        register();
    }

    /** Every feature's endpoints. */
    private void register() {
        UserApi.register(this);
        ContactApi.register(this);
        NoticeApi.register(this);
        StudyApi.register(this);
        MediaApi.register(this);
        EquipmentApi.register(this);
        RiskApi.register(this);
        TaskApi.register(this);
        WorkApi.register(this);
        HazardApi.register(this);
        InspectionApi.register(this);
        SpecialApi.register(this);
        JobApi.register(this);
        StatisticsApi.register(this);
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) with the seed data. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(Db.seeded());
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("SafeHeart server stand-in at " + server.url() + " (API base " + server.url() + "api/, OSS " + server.ossUrl() + ")");
    }

    /** Registers an API endpoint by its last path segment, e.g. "login" for api/App/login. */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name.toLowerCase(Locale.ROOT), endpoint);
    }

    /** Registers a plain handler for every path under the prefix (e.g. "/V1.0/", "/oss/"). */
    public void onPath(String prefix, HttpHandler handler) {
        raw.put(prefix.toLowerCase(Locale.ROOT), handler);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The upload endpoint of the OSS stand-in (the app's safeheart.ossEndpoint). */
    public String ossUrl() {
        return oss.url();
    }

    public void stop() {
        try {
            oss.stop();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        http.start();
        oss = new OssStore();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String lower = path.toLowerCase(Locale.ROOT);
            for (Map.Entry<String, HttpHandler> e : raw.entrySet()) {
                if (lower.startsWith(e.getKey())) {
                    e.getValue().handle(exchange);
                    return;
                }
            }
            String name = lower.substring(lower.lastIndexOf('/') + 1);
            Endpoint endpoint = lower.startsWith("/api/") ? endpoints.get(name) : null;
            if (endpoint == null) {
                send(exchange, 404, envelope(404, "未知接口: " + path, JsonNull.INSTANCE));
                return;
            }
            JsonObject body = parse(readAll(exchange.getRequestBody()));
            JsonObject reply;
            try {
                Object data;
                synchronized (db) {
                    data = endpoint.handle(body);
                }
                reply = envelope(0, "成功", GSON.toJsonTree(data));
            } catch (ApiError error) {
                reply = envelope(error.code, error.getMessage(), JsonNull.INSTANCE);
            }
            send(exchange, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, envelope(500, String.valueOf(e), JsonNull.INSTANCE));
        }
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", code);
        reply.addProperty("Message", message);
        reply.add("Data", data);
        return reply;
    }

    static JsonObject parse(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        write(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static void write(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
