package standin;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Common part of the stand-in servers: request parameters, the received.jsonl record, data files
 * and the reply.
 */
abstract class StandInHandler implements HttpHandler {

    final Path dataDir;

    StandInHandler(Path dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Handles one request; the body is already read into the request.
     */
    abstract Reply handle(Request request) throws Exception;

    /** The TLS context of a server that is reached over HTTPS, else null. */
    javax.net.ssl.SSLContext ssl() throws Exception {
        return null;
    }

    @Override
    public final void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            record(request);
            reply = handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    synchronized void record(Request request) throws IOException {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("time", System.currentTimeMillis());
        line.put("method", request.method);
        line.put("path", request.path);
        line.put("params", request.params);
        line.put("body", request.body);
        Files.write(dataDir.resolve("received.jsonl"), (JSON.toJSONString(line) + "\n").getBytes(StandardCharsets.UTF_8),
            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    Properties properties(String file) throws IOException {
        Properties properties = new Properties();
        Path path = dataDir.resolve(file);
        if (Files.exists(path)) {
            try (java.io.Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
        }
        return properties;
    }

    List<String> lines(String file) throws IOException {
        Path path = dataDir.resolve(file);
        List<String> lines = new ArrayList<>();
        if (Files.exists(path)) {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        }
        return lines;
    }

    void writeLines(String file, List<String> lines) throws IOException {
        Files.write(dataDir.resolve(file), lines, StandardCharsets.UTF_8);
    }

    static Reply json(String body) {
        return new Reply(200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static final class Request {
        final String method;
        final String path;
        final String body;
        final com.sun.net.httpserver.Headers headers;
        final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            headers = exchange.getRequestHeaders();
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String key = i < 0 ? pair : pair.substring(0, i);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }
}
