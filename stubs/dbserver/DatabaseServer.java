package dbserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the Firebase Realtime Database server: a file-backed REST endpoint on 127.0.0.1.
 * GET /a/b.json answers the JSON found at path a/b of one JSON file ("null" where nothing is there);
 * empty path segments are ignored. The file is read again on each request, so an edit shows live.
 */
public class DatabaseServer {
    private final HttpServer server;

    public DatabaseServer(final File database, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every method is answered as a read; the real server writes on PUT.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String answer;
                try {
                    // Query parameters are dropped, unlike the real server.
                    answer = answer(new String(Files.readAllBytes(database.toPath()), "UTF-8"), exchange.getRequestURI().getPath());
                } catch (IOException | JSONException e) {
                    status = 500;
                    answer = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
                }
                byte[] body = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    static String answer(String database, String path) throws JSONException {
        Object node = new JSONTokener(database).nextValue();
        for (String segment : path.replaceFirst("\\.json$", "").split("/")) {
            if (!segment.isEmpty()) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
            }
        }
        return node == null ? "null" : node.toString();
    }

    public void stop() {
        server.stop(0);
    }
}
