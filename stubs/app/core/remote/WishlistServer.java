package app.core.remote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small working replacement for the store's wishlist server, which can't be had here. It keeps
 * each shopper's wishlist in memory and answers WishlistRemote's requests from what it holds:
 * POST /wishlist/{shopper}/items (form field productId) adds, 201;
 * DELETE /wishlist/{shopper}/items/{productId} removes, 204, or 404 when the list lacks it.
 */
public final class WishlistServer {
    /** Guarded by this. */
    private final Map<String, Set<String>> wishlists = new HashMap<>();
    private final HttpServer server;

    /** Starts on 127.0.0.1 at a free port. */
    public WishlistServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wishlist/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<String> items(String shopper) {
        return new ArrayList<>(wishlists.getOrDefault(shopper, new LinkedHashSet<>()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        int status = 404;
        // path: "", "wishlist", shopper, "items"[, productId]
        if (path.length >= 4 && path[3].equals("items")) {
            String shopper = decode(path[2]);
            synchronized (this) {
                Set<String> items = wishlists.computeIfAbsent(shopper, k -> new LinkedHashSet<>());
                if (exchange.getRequestMethod().equals("POST") && path.length == 4) {
                    String productId = formField(exchange.getRequestBody(), "productId");
                    if (productId != null) {
                        items.add(productId);
                        status = 201;
                    } else {
                        status = 400;
                    }
                } else if (exchange.getRequestMethod().equals("DELETE") && path.length == 5) {
                    status = items.remove(decode(path[4])) ? 204 : 404;
                }
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static String formField(InputStream body, String name) throws IOException {
        for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && decode(kv[0]).equals(name)) return decode(kv[1]);
        }
        return null;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
