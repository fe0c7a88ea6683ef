/*
 * Serves fixed HTTP responses from a free loopback port, so tests can point client URLs at
 * url(path). Each request's URI is recorded in requests, and routes can be added or replaced at
 * any time after start.
 */
package com.cynevo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A web server on this machine's loopback answering each path with a set status and body. */
public class LoopbackServer {
    private final HttpServer server;
    private final Map<String, Object[]> routes = new HashMap<>();
    public final List<String> requests = new ArrayList<>();

    public LoopbackServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // The lookup uses the path without the query, so /a?x=1 matches /a, while requests
            // keeps the full URI. Unknown paths get 404 with an empty body.
            Object[] route = routes.getOrDefault(exchange.getRequestURI().getPath(), new Object[]{404, new byte[0]});
            byte[] body = (byte[]) route[1];
            // The body length is declared before the body is written.
            exchange.sendResponseHeaders((Integer) route[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public LoopbackServer route(String path, int status, String body) {
        return route(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public LoopbackServer route(String path, int status, byte[] body) {
        // Routing the same path again replaces its status and body.
        routes.put(path, new Object[]{status, body});
        return this;
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // A delay of zero stops the server at once.
        server.stop(0);
    }
}
