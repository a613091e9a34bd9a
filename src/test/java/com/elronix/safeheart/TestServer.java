package com.elronix.safeheart;

import com.elronix.safeheart.server.ApiServer;

import java.io.IOException;

/**
 * Starts a fresh server stand-in on a free port and points the app's settings at it.
 */
public final class TestServer {
    private TestServer() {
    }

    public static ApiServer start() throws IOException {
        ApiServer server = ApiServer.start(0);
        System.setProperty("safeheart.baseUrl", server.url() + "api/");
        System.setProperty("safeheart.deviceUrl", server.url());
        System.setProperty("safeheart.ossEndpoint", server.ossUrl());
        return server;
    }
}
