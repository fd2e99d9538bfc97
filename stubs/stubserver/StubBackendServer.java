/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) answering from the data files in stubs/data. "{base}" in a data file
 * stands for this server's own address. Its paths, parameter names and auth header are the ones
 * that the native library (src/main/cpp) hands the app.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubBackendServer {
    static final String AUTH_HEADER = "Authorization";
    static final String AUTH_KEY = "Key ramadanvideostatus";

    private final HttpServer server;
    private final File dataDir;
    private final String base;
    private final List<String> clicks = Collections.synchronizedList(new ArrayList<>());

    /** Starts serving on 127.0.0.1 at the given port. */
    public StubBackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The JSON bodies of the click reports received so far. */
    public List<String> clicks() {
        return clicks;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/config") && method.equals("GET")) {
                send(exchange, 200, text("config.json"));
            } else if (path.equals("/videos") && method.equals("POST")) {
                videos(exchange);
            } else if (path.equals("/more") || path.equals("/update")) {
                send(exchange, 200, text(path.substring(1) + ".json"));
            } else if (path.equals("/click") && method.equals("POST")) {
                clicks.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, 200, "{\"status\":\"ok\"}");
            } else if (path.equals("/streams")) {
                JSONObject streams = new JSONObject(text("streams.json"));
                String id = query(exchange.getRequestURI().getRawQuery()).get("v");
                if (id != null && streams.has(id)) {
                    send(exchange, 200, streams.getJSONObject(id).toString());
                } else {
                    send(exchange, 404, "{}");
                }
            } else if (path.startsWith("/vi/")) {
                // every video's thumbnail is the one placeholder image
                file(exchange, new File(dataDir, "images/thumbnail.png"), null);
            } else if (path.startsWith("/images/") || path.startsWith("/media/")) {
                file(exchange, new File(dataDir, path.substring(1)), query(exchange.getRequestURI().getRawQuery()).get("cut"));
            } else {
                send(exchange, 404, "{}");
            }
        } catch (JSONException e) {
            send(exchange, 500, "{}");
        }
    }

    /** The videos of one subcategory; the answer is refused without the right auth header. */
    private void videos(HttpExchange exchange) throws IOException, JSONException {
        if (!AUTH_KEY.equals(exchange.getRequestHeaders().getFirst(AUTH_HEADER))) {
            send(exchange, 401, "{}");
            return;
        }
        Map<String, String> params = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject categories = new JSONObject(text("videos.json"));
        JSONObject category = categories.optJSONObject(String.valueOf(params.get("category")));
        JSONArray videos = category == null ? null : category.optJSONArray(String.valueOf(params.get("subcategory")));
        if (videos == null) {
            send(exchange, 404, "{}");
            return;
        }
        send(exchange, 200, new JSONObject().put("data", videos).toString());
    }

    private String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)
                .replace("{base}", base);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Serves a file; with "cut=N" the connection breaks after N bytes, as a failed transfer does. */
    private static void file(HttpExchange exchange, File file, String cut) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "{}");
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (cut != null) {
            // chunked, and the connection drops before the last chunk
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body, 0, Integer.parseInt(cut));
            exchange.getResponseBody().flush();
            throw new IOException("transfer cut");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
