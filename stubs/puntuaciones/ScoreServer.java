package puntuaciones;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's score server (the PHP pages under /puntuaciones/), which can't be had
 * here. It listens on the loopback and keeps what it is sent in memory: nueva.php stores a score
 * and answers its place by total, lista.php?max=N lists the best N as "nick/total",
 * registrar.php and desregistrar.php keep and forget a device.
 */
public class ScoreServer {

    /** Registered devices: the GCM registration id (iddevice) to the phone's id (deviceid). */
    public final Map<String, String> devices = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<String[]> scores = new ArrayList<String[]>();
    private final HttpServer server;

    public ScoreServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/puntuaciones/", this::handle);
        server.start();
    }

    /** The base address that UtilidadesGCM.SERVER_URL takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/puntuaciones/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/puntuaciones/".length());
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String answer;
        synchronized (scores) {
            answer = answer(page, params);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer.startsWith("404") ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String page, Map<String, String> params) {
        switch (page) {
            case "nueva.php":
                String nick = params.get("nick");
                int total;
                try {
                    total = Integer.parseInt(params.get("total"));
                } catch (NumberFormatException e) {
                    return "KO\n";
                }
                if (nick == null || nick.isEmpty()) return "KO\n";
                int place = 1;
                for (String[] score : scores) {
                    if (Integer.parseInt(score[1]) > total) place++;
                }
                scores.add(new String[] {nick, String.valueOf(total)});
                return place + "\n";
            case "lista.php":
                List<String[]> best = new ArrayList<String[]>(scores);
                best.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
                StringBuilder list = new StringBuilder();
                int max = Integer.parseInt(params.getOrDefault("max", "10"));
                for (int i = 0; i < best.size() && i < max; i++) {
                    list.append(best.get(i)[0]).append('/').append(best.get(i)[1]).append('\n');
                }
                return list.toString();
            case "registrar.php":
                devices.put(params.get("iddevice"), params.get("deviceid"));
                return "OK\n";
            case "desregistrar.php":
                devices.remove(params.get("iddevice"));
                return "OK\n";
            default:
                return "404 " + page + "\n";
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
