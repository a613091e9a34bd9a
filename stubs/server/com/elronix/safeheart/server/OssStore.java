/*
 * Server stand-in: the Aliyun OSS bucket the app uploads photos, recordings and files to (OssUtils,
 * through the OSS Android SDK), on a port of its own. Objects live in memory by object key. For an IP
 * endpoint (every host counts as one under Robolectric) the SDK PUTs to "//" + object key without the
 * bucket, a request line the JDK's HTTP server refuses, so this store reads HTTP/1.1 itself. The app then
 * reads a file at its endpoint + "/" + object key. A PUT is answered as OSS answers PutObject (200, ETag,
 * x-oss-request-id); a GET gives the bytes back, 404 for an unknown key.
 */
package com.elronix.safeheart.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class OssStore {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final ServerSocket socket;

    OssStore() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client), "oss-client").start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "oss-store");
        accept.setDaemon(true);
        accept.start();
    }

    String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    void stop() throws IOException {
        socket.close();
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                String header;
                while (!(header = readLine(in)).isEmpty()) {
                    int colon = header.indexOf(':');
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
                }
                byte[] body = readBody(in, headers);
                String key = request[1].replaceFirst("^/+", "");
                // Any PUT is stored whatever its Authorization header says, in this stub; OSS
                // itself checks the request signature and refuses a mismatch with 403.
                if (request[0].equals("PUT")) {
                    objects.put(key, body);
                    reply(out, "200 OK", "ETag: \"" + md5(body) + "\"\r\nx-oss-request-id: "
                            + UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT) + "\r\n", new byte[0]);
                } else if (request[0].equals("GET") && objects.containsKey(key)) {
                    // The whole object is sent even if the request carries a Range header, whereas
                    // OSS honours Range and answers 206 with just that part.
                    reply(out, "200 OK", "", objects.get(key));
                } else {
                    // HEAD, DELETE and every other method also get 404 here, with a plain-text
                    // body; OSS serves HEAD and DELETE and reports an unknown key in an XML error
                    // document.
                    reply(out, "404 Not Found", "", ("NoSuchKey: " + key).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                copy(in, body, size);
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int size) throws IOException {
        byte[] buffer = new byte[8192];
        while (size > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, size));
            if (n < 0) {
                throw new IOException("body cut short");
            }
            out.write(buffer, 0, n);
            size -= n;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b < 0 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    private static void reply(OutputStream out, String status, String headers, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\n" + headers + "Content-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
