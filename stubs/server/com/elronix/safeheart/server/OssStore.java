/*
 * Server stand-in: the Aliyun OSS bucket the app uploads photos, recordings and files to (OssUtils,
 * through the OSS Android SDK). Objects live in memory by object key. The SDK drops the path of its
 * endpoint and, for an IP endpoint (every host counts as one under Robolectric), PUTs to
 * "//" + object key without the bucket; the app then reads a file at its endpoint + "/" + object key,
 * i.e. below "/oss/". Both forms reach the same object. A PUT is answered as OSS answers PutObject
 * (200, ETag, x-oss-request-id); a GET gives the bytes back, 404 for an unknown key.
 * The JDK server refuses a request line starting with "//", so such a PUT has to come in the absolute
 * form a client sends to an HTTP proxy (tests use the server as the proxy).
 */
package com.elronix.safeheart.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class OssStore {
    private static final String FILES = "/oss/";
    private static final String SDK_PUT = "//";

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    static void register(ApiServer server) {
        OssStore store = new OssStore();
        server.onPath(FILES, exchange -> store.handle(exchange, FILES));
        server.onPath(SDK_PUT, exchange -> store.handle(exchange, SDK_PUT));
    }

    private void handle(HttpExchange exchange, String prefix) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(prefix.length());
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        if (method.equals("PUT")) {
            byte[] bytes = ApiServer.readBytes(exchange.getRequestBody());
            objects.put(key, bytes);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            types.put(key, type == null ? "application/octet-stream" : type);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else if (method.equals("GET") && objects.containsKey(key)) {
            byte[] bytes = objects.get(key);
            exchange.getResponseHeaders().set("Content-Type", types.get(key));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            byte[] reply = (method.equals("GET") ? "NoSuchKey: " + key : "MethodNotAllowed").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(method.equals("GET") ? 404 : 405, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
