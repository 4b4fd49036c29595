package imagesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for Google's image search, shut down: finds the names holding all of a query's words;
 * every image is the placeholder PNG.
 */
public class ImageSearchServer {
    private static final String[] COLOURS = { "red", "gold", "white", "green", "silver", "blue" };
    private static final String[] THINGS = { "tree", "wreath", "lights", "star", "bells" };
    private static final String[] PLACES = { "office", "home", "door", "table", "window", "wall", "porch", "garden" };
    private static final char[] PASSWORD = "stubpass".toCharArray();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyStore keys = KeyStore.getInstance(new File("stubs/ajax.jks"), PASSWORD);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/ajax/services/search/images", ImageSearchServer::search);
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/placeholder.png"));
        server.createContext("/images/", exchange -> send(exchange, png));
        server.start();
    }

    private static String param(HttpExchange exchange, String name) {
        Matcher m = Pattern.compile("(^|&)" + name + "=([^&]*)").matcher(exchange.getRequestURI().getRawQuery());
        return m.find() ? URLDecoder.decode(m.group(2), StandardCharsets.UTF_8) : "";
    }

    private static void search(HttpExchange exchange) throws IOException {
        List<String> words = Arrays.asList(param(exchange, "q").trim().toLowerCase().split("\\s+"));
        List<String> matches = new ArrayList<>();
        for (String colour : COLOURS) {
            for (String thing : THINGS) {
                for (String place : PLACES) {
                    List<String> name = Arrays.asList(colour, "christmas", thing, place);
                    if (name.containsAll(words)) {
                        matches.add(String.join("-", name));
                    }
                }
            }
        }
        int start = Integer.parseInt(param(exchange, "start"));
        int end = Math.min(matches.size(), start + Integer.parseInt(param(exchange, "rsz")));
        StringBuilder results = new StringBuilder();
        for (int i = start; i < end; i++) {
            results.append(i > start ? "," : "").append("{\"url\":\"https://ajax.googleapis.com/images/")
                    .append(matches.get(i)).append(".png\",\"imageId\":\"").append(matches.get(i)).append("\"}");
        }
        // The real API's response also carried responseStatus and responseDetails, and each result
        // held fields such as title, width and tbUrl; this stub sends only url and imageId per
        // result, and an exact count.
        send(exchange, ("{\"responseData\":{\"results\":[" + results
                + "],\"cursor\":{\"estimatedResultCount\":\"" + matches.size() + "\"}}}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
