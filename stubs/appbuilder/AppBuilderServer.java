package appbuilder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app builder's API server, which can't be had here. It serves the one call the
 * app makes: POST device_token (app_id, device_token, user_id) keeps the token of each app and user,
 * and answers with the tokens it now holds for that app.
 * Run: java stubs/appbuilder/AppBuilderServer.java 8080
 */
public class AppBuilderServer {
    /** Tokens by app_id, then by user_id. */
    public final Map<String, Map<String, String>> tokens = new ConcurrentHashMap<>();
    public final HttpServer server;

    public AppBuilderServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/device_token", this::deviceToken);
        server.start();
    }

    private void deviceToken(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        String appId = form.get("app_id"), userId = form.get("user_id"), token = form.get("device_token");
        int status = 400;
        String answer = "app_id, user_id and device_token are needed";
        if (appId != null && userId != null && token != null && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> appTokens = tokens.computeIfAbsent(appId, key -> new ConcurrentHashMap<>());
            appTokens.put(userId, token);
            status = 200;
            answer = appTokens.toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AppBuilderServer stub = new AppBuilderServer(Integer.parseInt(args[0]));
        System.out.println("app builder stand-in on http://127.0.0.1:" + stub.server.getAddress().getPort() + "/");
    }
}
