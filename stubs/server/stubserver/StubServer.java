/*
 * Stand-in for the app's two servers, http://wallpaper.example and http://service.example, which
 * can't be had here. It listens on 127.0.0.1 and the app reaches it as its HTTP proxy (the JVM's
 * http.proxyHost and http.proxyPort), so requests arrive in absolute form. Signed requests are
 * checked by the app's rule; the wallpapers come from wallpapers.csv beside this file, a higher id
 * being more recent; favourites and feedback are recorded in memory and printed.
 * Alone: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {
    static final String[] TYPES = {"newest", "animal", "nature", "science", "other"};
    static final int CODE_SUCCESS = 0;
    static final int CODE_PARAM_MISSING = 10001;
    static final int CODE_SIGNATURE = 10010;
    private static final String CHECK_CODE = "|YOUR_CHECK_CODE";
    private static final Pattern IMAGE = Pattern.compile("/img/(\\d+)\\.png");

    /** The bodies of the favourite and feedback requests received, oldest first. */
    public static final List<JsonObject> FAVOURITES = Collections.synchronizedList(new ArrayList<>());
    public static final List<JsonObject> FEEDBACKS = Collections.synchronizedList(new ArrayList<>());

    private static HttpServer sServer;
    private static List<Map<String, Object>> sWallpapers;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("StubServer listening on 127.0.0.1:" + sServer.getAddress().getPort());
    }

    /** Starts the server once, on the port of http.proxyPort. */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        sWallpapers = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/wallpapers.csv"))) {
            if (line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split(",");
            Map<String, Object> wallpaper = new LinkedHashMap<>();
            wallpaper.put("id", Long.parseLong(cells[0]));
            wallpaper.put("type", cells[1]);
            wallpaper.put("link", cells[2]);
            sWallpapers.add(wallpaper);
        }
        // most recent first
        sWallpapers.sort((a, b) -> Long.compare((Long) b.get("id"), (Long) a.get("id")));
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "28080"));
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sServer.createContext("/", StubServer::handle);
        sServer.setExecutor(Executors.newCachedThreadPool());
        sServer.start();
    }

    /** Stops the server: the app's servers are then unreachable. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Matcher image = IMAGE.matcher(path);
            if (path.equals("/api/v1/server/timestamp")) {
                Map<String, Object> answer = answer(CODE_SUCCESS, null);
                answer.put("timestamp", System.currentTimeMillis() / 1000);
                sendJson(exchange, answer);
            } else if (image.matches() && find(Long.parseLong(image.group(1))) != null) {
                send(exchange, 200, "image/png", png(Long.parseLong(image.group(1))));
            } else if (exchange.getRequestMethod().equals("POST") && path.startsWith("/api/v1/")) {
                JsonObject body = JsonParser.parseReader(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                Map<String, Object> answer = isSigned(body) ? post(path, body)
                        : answer(CODE_SIGNATURE, "signature mismatch");
                if (answer == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    sendJson(exchange, answer);
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> post(String path, JsonObject body) {
        switch (path) {
            case "/api/v1/wallpaper": {
                int perPage = body.get("per_page").getAsInt();
                List<Map<String, Object>> wallpaper = new ArrayList<>();
                for (String type : TYPES) {
                    wallpaper.addAll(page(type, 0, perPage));
                }
                Map<String, Object> answer = answer(CODE_SUCCESS, null);
                answer.put("wallpaper", wallpaper);
                answer.put("newest", sWallpapers.subList(0, Math.min(perPage, sWallpapers.size())));
                return answer;
            }
            case "/api/v1/category": {
                String name = body.get("name").getAsString();
                int page = body.get("page").getAsInt();
                int perPage = body.get("per_page").getAsInt();
                Map<String, Object> answer = answer(CODE_SUCCESS, null);
                answer.put("wallpaper", page(name, page, perPage));
                answer.put("has_more", page(name, page + 1, perPage).isEmpty() ? 0 : 1);
                return answer;
            }
            case "/api/v1/favourite":
                return record(FAVOURITES, "favourite", body);
            case "/api/v1/feedback":
                if (isBlank(body, "email") || isBlank(body, "content")) {
                    return answer(CODE_PARAM_MISSING, "email and content are required");
                }
                return record(FEEDBACKS, "feedback", body);
            default:
                return null;
        }
    }

    /** Page `page` (from 0) of the wallpapers of one type, most recent first. */
    private static List<Map<String, Object>> page(String type, int page, int perPage) {
        List<Map<String, Object>> ofType = new ArrayList<>();
        for (Map<String, Object> wallpaper : sWallpapers) {
            if (wallpaper.get("type").equals(type)) {
                ofType.add(wallpaper);
            }
        }
        int from = Math.min(page * perPage, ofType.size());
        return ofType.subList(from, Math.min(from + perPage, ofType.size()));
    }

    private static Map<String, Object> record(List<JsonObject> records, String what, JsonObject body) {
        records.add(body);
        System.out.println("StubServer " + what + ": " + body);
        return answer(CODE_SUCCESS, null);
    }

    /** The app signs md5(k1=v1&k2=v2...|check code) over its parameters sorted by key. */
    private static boolean isSigned(JsonObject body) {
        if (!body.has("signature")) {
            return false;
        }
        Map<String, String> params = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            params.put(entry.getKey(), entry.getValue().getAsString());
        }
        params.remove("signature");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        return md5(signed + CHECK_CODE).equals(body.get("signature").getAsString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isBlank(JsonObject body, String key) {
        return !body.has(key) || body.get(key).getAsString().trim().isEmpty();
    }

    private static Map<String, Object> find(long id) {
        for (Map<String, Object> wallpaper : sWallpapers) {
            if ((Long) wallpaper.get("id") == id) {
                return wallpaper;
            }
        }
        return null;
    }

    /** A small portrait PNG in one colour, its hue taken from the id. */
    private static byte[] png(long id) {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 37 % 360) / 360f, 0.6f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> answer(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        if (message != null) {
            answer.put("message", message);
        }
        return answer;
    }

    private static void sendJson(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
