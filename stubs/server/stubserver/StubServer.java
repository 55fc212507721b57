// Stand-in for the two servers the app talks to over HTTP, which no host here has: the app's own
// server (photo uploads at en/Shops/UploadImage, and the stored photos) and Google's Directions
// API (maps/api/directions/json). It uses the JDK's built-in HTTP server.
// Run: java stubs/server/stubserver/StubServer.java [port] [upload folder]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves three HTTP paths on localhost from one JDK HttpServer. The first takes a multipart
 * upload, base64-decodes its Image field into the folder as saveFile_N plus extinstion, with N
 * counting up from 1 across all uploads of the process, and replies with the Uploads/ URL. The
 * second returns such files, only from inside the folder and always typed image/jpeg. The third
 * answers with one straight route whose polyline holds just the origin and destination, timed at
 * 40 km/h, so 10 km gives 900 s, shown as 15 mins. Malformed uploads get 400, while coordinates
 * that cannot be parsed still get 200 with status INVALID_REQUEST and no routes.
 */
public class StubServer {
    /** The port of SaveSetting.UrlData's default address. */
    public static final int DEFAULT_PORT = 8080;
    /** The fixed driving speed of the route's duration, in metres a second (40 km/h). */
    private static final double SPEED = 40 / 3.6;
    private static final AtomicInteger uploads = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path folder = args.length > 1 ? Paths.get(args[1]) : Files.createTempDirectory("uploads");
        HttpServer server = start(port, folder);
        System.out.println("Stub server on http://localhost:" + server.getAddress().getPort() + "/, uploads in " + folder);
    }

    /** Starts the server on port (0 for a free one) on this machine, storing uploads in folder. */
    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/en/Shops/UploadImage", exchange -> upload(exchange, folder));
        server.createContext("/Uploads/", exchange -> download(exchange, folder));
        server.createContext("/maps/api/directions/json", StubServer::directions);
        server.start();
        return server;
    }

    private static void upload(HttpExchange exchange, Path folder) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod()) || contentType == null || !contentType.contains("boundary=")) {
            send(exchange, 400, "text/plain", "multipart POST expected".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> fields = multipart(exchange.getRequestBody().readAllBytes(),
                contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        String saveFile = fields.getOrDefault("saveFile", "");
        String extension = fields.getOrDefault("extinstion", "");
        String image = fields.get("Image");
        if (!saveFile.matches("[\\w-]+") || !extension.matches("\\.\\w+") || image == null) {
            send(exchange, 400, "text/plain", "saveFile, extinstion and Image expected".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "text/plain", "Image is not base64".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = saveFile + "_" + uploads.incrementAndGet() + extension;
        Files.createDirectories(folder);
        Files.write(folder.resolve(name), bytes);
        send(exchange, 200, "application/json", ("{\"url\": \"Uploads/" + name + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void download(HttpExchange exchange, Path folder) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/Uploads/".length());
        Path file = folder.resolve(name).normalize();
        if (!file.startsWith(folder.normalize()) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/jpeg", Files.readAllBytes(file));
    }

    /** One route from origin to destination: its great-circle distance, at SPEED. */
    private static void directions(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        double[] from, to;
        try {
            from = point(query.get("origin"));
            to = point(query.get("destination"));
        } catch (RuntimeException e) {
            send(exchange, 200, "application/json", "{\"status\": \"INVALID_REQUEST\", \"routes\": []}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long metres = Math.round(distance(from, to));
        long seconds = Math.round(metres / SPEED);
        String points = encode(from, to).replace("\\", "\\\\");
        String json = String.format(Locale.ROOT, "{\"status\": \"OK\", \"routes\": [{\"legs\": [{"
                        + "\"distance\": {\"text\": \"%.1f km\", \"value\": %d}, "
                        + "\"duration\": {\"text\": \"%d mins\", \"value\": %d}, "
                        + "\"steps\": [{\"polyline\": {\"points\": \"%s\"}}]}], "
                        + "\"overview_polyline\": {\"points\": \"%s\"}}]}",
                metres / 1000.0, metres, Math.round(seconds / 60.0), seconds, points, points);
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Great-circle distance in metres (haversine, mean Earth radius). */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    /** The points in the Encoded Polyline format of the Directions API. */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> fields = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
