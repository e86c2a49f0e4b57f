/*
 * Stand-in for the servers the app talks to (device cloud, content backend, ...): one HTTP server on loopback.
 * The setting: system property "stub.url" (set by start()) points the code's hosts here; a request for
 * https://HOST/PATH arrives as http://127.0.0.1:PORT/HOST/PATH and goes to the handler registered for HOST.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class StubServer {
    /** One request as the handlers see it: host, path below it, query and form parameters, headers, body. */
    public static class Call {
        public String method, host, path, body;
        public Map<String, String> params = new LinkedHashMap<>();
        public HttpExchange exchange;

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** A reply: status and body (JSON text unless the content type says otherwise). */
    public static class Reply {
        public final int status;
        public final String body;
        public String contentType = "application/json; charset=utf-8";

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String url;

    /** Registers the handler for a host name (or for several, each its own call). */
    public static void register(String host, Handler handler) {
        handlers.put(host, handler);
    }

    /**
     * Registers the handler in front of the one the host already has: calls it answers with null go
     * on to that one (or get a 404 when there is none).
     */
    public static void registerFirst(String host, Handler handler) {
        Handler next = handlers.get(host);
        handlers.put(host, call -> {
            Reply reply = handler.handle(call);
            return reply != null ? reply : next != null ? next.handle(call) : new Reply(404, "{\"error\":\"no such path\"}");
        });
    }

    /** Starts the server once, on a free loopback port, and sets the "stub.url" setting. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::serve);
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("stub.url", url);
        return url;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call();
            call.exchange = exchange;
            call.method = exchange.getRequestMethod();
            String full = exchange.getRequestURI().getRawPath().substring(1);
            int slash = full.indexOf('/');
            call.host = slash < 0 ? full : full.substring(0, slash);
            call.path = slash < 0 ? "/" : full.substring(slash);
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            call.body = read(in);
            parse(exchange.getRequestURI().getRawQuery(), call.params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(call.body, call.params);
            Handler handler = handlers.get(call.host);
            reply = handler == null ? new Reply(404, "{\"error\":\"no such host\"}") : handler.handle(call);
        } catch (Exception e) {
            reply = new Reply(500, "{\"error\":\"" + e + "\"}");
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
