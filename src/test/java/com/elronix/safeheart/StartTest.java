package com.elronix.safeheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.http.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void manifestApplicationIsCreatedAndApiReachesBaseUrl() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(RuntimeEnvironment.getApplication(), MyApplication.getMyApplication());

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String[] path = new String[1];
        server.createContext("/", exchange -> {
            path[0] = exchange.getRequestURI().getPath();
            byte[] body = "{\"Code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("safeheart.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
            Map<String, String> map = new HashMap<>();
            map.put("fMobile", "1");
            assertEquals("{\"Code\":0}", HttpUtils.getRetrofit().login(map).blockingFirst());
            assertEquals("/api/api/App/login", path[0]);
        } finally {
            server.stop(0);
            System.clearProperty("safeheart.baseUrl");
        }
    }
}
