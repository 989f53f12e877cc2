/*
 * Part of the stand-in for the app's own server (see StandInServer): its HTTP side. It takes the
 * multipart photo uploads at the URLs the gRPC side hands out, answering with the stored photo's
 * name, and serves stored photos and captcha images under the image host names the app uses
 * (cdn.*.example on port 80, and cdn.photos.example over TLS on port 443).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

final class HttpSide {

    /** What the HTTP side needs from the server's state. */
    interface Store {
        /** Stores the parts posted to an upload URL; null when the token is unknown. */
        String upload(String token, Map<String, Part> parts);

        /** The image under a path (without the leading slash) and query; null when absent. */
        Part image(String path, String query);
    }

    /** One part of a multipart body, or one stored image. */
    static final class Part {
        final String contentType;
        final byte[] data;

        Part(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final Store store;
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;
    final List<String> notBound = new ArrayList<>();

    HttpSide(Store store) {
        this.store = store;
    }

    /**
     * Binds the upload port (which also serves images) and, where it can, the plain and TLS
     * image ports. A port that can't be bound is noted in notBound and skipped.
     */
    void start(String host, int uploadPort, int imagePort, int secureImagePort, SSLContext imageTls)
            throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        HttpServer uploads = HttpServer.create(new InetSocketAddress(host, uploadPort), 50);
        uploads.createContext("/upload/", this::handleUpload);
        uploads.createContext("/", this::handleImage);
        add(uploads);
        try {
            HttpServer images = HttpServer.create(new InetSocketAddress(host, imagePort), 50);
            images.createContext("/", this::handleImage);
            add(images);
        } catch (IOException e) {
            notBound.add(host + ":" + imagePort + " (" + e.getMessage() + ")");
        }
        if (imageTls != null) {
            try {
                HttpsServer secure = HttpsServer.create(new InetSocketAddress(host, secureImagePort), 50);
                secure.setHttpsConfigurator(new HttpsConfigurator(imageTls));
                secure.createContext("/", this::handleImage);
                add(secure);
            } catch (IOException e) {
                notBound.add(host + ":" + secureImagePort + " (" + e.getMessage() + ")");
            }
        }
    }

    private void add(HttpServer server) {
        server.setExecutor(executor);
        server.start();
        servers.add(server);
    }

    void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String token = exchange.getRequestURI().getPath().substring("/upload/".length());
            Map<String, Part> parts = parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            if (parts == null) {
                reply(exchange, 400, "text/plain", "multipart/form-data expected".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = store.upload(token, parts);
            if (name == null) {
                reply(exchange, 404, "text/plain", "unknown upload".getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply(exchange, 200, "text/plain; charset=utf-8", name.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Part image = store.image(path.startsWith("/") ? path.substring(1) : path,
                    exchange.getRequestURI().getQuery());
            if (image == null) {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Content-Type", image.contentType);
            if (head) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, image.data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image.data);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body into its named parts; null if it isn't one. */
    static Map<String, Part> parse(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return null;
        }
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase().startsWith("boundary=")) {
                boundary = param.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return null;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            String name = null;
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    java.util.regex.Matcher m = java.util.regex.Pattern
                            .compile("[;\\s]name=\"([^\"]*)\"").matcher(line);
                    if (m.find()) {
                        name = m.group(1);
                    }
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            if (name != null && dataEnd >= headersEnd + 4) {
                byte[] data = new byte[dataEnd - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                parts.put(name, new Part(type, data));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
