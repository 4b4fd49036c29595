package imagesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for Google's image search (https://ajax.googleapis.com/ajax/services/search/images),
 * which was shut down. It runs in this JVM on 127.0.0.1:443: stubs/hosts points the name here and
 * stubs/ajax.jks holds its certificate. It searches an index of image names made from word lists
 * for all of the query's words, answers ?q=...&start=...&rsz=... with the JSON that the app reads,
 * and serves one placeholder PNG for every image.
 */
public class ImageSearchServer {
    private static final String[] COLOURS = { "red", "gold", "white", "green", "silver", "blue" };
    private static final String[] THINGS = { "tree", "wreath", "lights", "ornaments", "garland", "star", "candles",
            "stocking", "bells", "ribbon" };
    private static final String[] PLACES = { "office", "home", "door", "table", "window", "wall", "porch", "garden" };
    private static final char[] PASSWORD = "stubpass".toCharArray();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("stubs/ajax.jks")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/ajax/services/search/images", ImageSearchServer::search);
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/placeholder.png"));
        server.createContext("/images/", exchange -> send(exchange, "image/png", png));
        server.start();
    }

    private static void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        List<String> words = Arrays.asList(params.get("q").trim().toLowerCase().split("\\s+"));
        List<String> matches = new ArrayList<>();
        for (String colour : COLOURS) {
            for (String thing : THINGS) {
                for (String place : PLACES) {
                    String name = colour + " christmas " + thing + " " + place;
                    if (Arrays.asList(name.split(" ")).containsAll(words)) {
                        matches.add(name.replace(' ', '-'));
                    }
                }
            }
        }
        int start = Integer.parseInt(params.get("start"));
        int end = Math.min(matches.size(), start + Integer.parseInt(params.get("rsz")));
        StringBuilder results = new StringBuilder();
        for (int i = start; i < end; i++) {
            results.append(i > start ? "," : "").append("{\"url\":\"https://ajax.googleapis.com/images/")
                    .append(matches.get(i)).append(".png\",\"imageId\":\"").append(matches.get(i)).append("\"}");
        }
        send(exchange, "application/json", ("{\"responseData\":{\"results\":[" + results
                + "],\"cursor\":{\"estimatedResultCount\":\"" + matches.size() + "\"}}}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
