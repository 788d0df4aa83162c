// Stand-in for the more-apps server (http://apps.example), which can't be had here.
// GET /api/search.php?app_id=N&category=C answers the JSON array of stubs/apps.tsv's apps of
// category C, leaving out app N; GET /icons/NAME answers stubs/icons/NAME.
// The app reaches it through the JVM's HTTP proxy: http.proxyHost=127.0.0.1, http.proxyPort=PORT.
// Run: java stubs/java/moreapps/MoreAppsServer.java [port] [data folder]
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MoreAppsServer {
    public HttpServer server;
    public File dataDir;
    public int requests;

    public MoreAppsServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/search.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                requests++;
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                File data = new File(MoreAppsServer.this.dataDir, "apps.tsv");
                if (!data.isFile()) {
                    send(exchange, 500, "text/plain", "no app list".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                StringBuilder json = new StringBuilder("[");
                // Columns: app_id, category, app_name, url, app_img.
                for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
                    String[] app = line.split("\t");
                    if (app.length < 5 || app[0].equals(query.get("app_id")) || !app[1].equals(query.get("category"))) {
                        continue;
                    }
                    json.append(json.length() > 1 ? "," : "")
                            .append("{\"app_name\":").append(quote(app[2]))
                            .append(",\"url\":").append(quote(app[3]))
                            .append(",\"app_img\":").append(quote(app[4])).append("}");
                }
                send(exchange, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/icons/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File icon = new File(new File(MoreAppsServer.this.dataDir, "icons"), new File(exchange.getRequestURI().getPath()).getName());
                if (icon.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    public static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    public static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs");
        new MoreAppsServer(port, dataDir).start();
        System.out.println("more-apps stand-in on 127.0.0.1:" + port + ", data in " + dataDir);
    }
}
