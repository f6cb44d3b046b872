/*
 * Stand-in for the ads server and the IP-info service, which can't be had here: a small program
 * on the JDK's HTTP server that serves what it reads from its data file (ads-server.json beside
 * it). Tests and the start (start/) run it in their own process and point the app's settings
 * adsmanager.server and adsmanager.ipinfo at it.
 *
 * - A GET whose parameters name DataApp (with comApk), DataBadai or ListAds2 (with id_apk) is
 *   answered {"result":"ok","data":"<MCrypt hex of the JSON>"}: the app's configuration, the
 *   id's paket_badai and badai_aktif, or the id's list of house ads. An unknown package or id is
 *   answered {"result":"error"}. A house ad's img_url that starts with "/" is served here.
 * - A POST to postDataApp or postDataAdsTracker is kept and printed.
 * - GET /json is the IP-info lookup: ip is the caller's address, the rest comes from "ipinfo".
 */
package adsserver;

import com.ralberex.adsmanager.ads.helper.MCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubAdsServer {
    private final HttpServer server;
    private final JSONObject data;
    private final File folder;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> posts = new HashMap<>();

    private StubAdsServer(File dataFile, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        folder = dataFile.getAbsoluteFile().getParentFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Port 0 takes a free one. */
    public static StubAdsServer start(File dataFile, int port) throws IOException, JSONException {
        return new StubAdsServer(dataFile, port);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The data that the replies are read from, as loaded from the data file; changes show at once. */
    public JSONObject data() {
        return data;
    }

    /** Each request received so far: its method and request name (or path) and its parameters. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The fields of each post received so far to postDataApp or postDataAdsTracker. */
    public synchronized List<Map<String, String>> posts(String name) {
        return new ArrayList<>(posts.getOrDefault(name, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                File image = new File(folder, path.substring("/img/".length()));
                reply(exchange, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0], "image/png");
            } else if (path.endsWith("/json")) {
                JSONObject info = new JSONObject(data.getJSONObject("ipinfo").toString());
                info.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                record("GET " + path, null);
                replyJson(exchange, info.toString());
            } else if ("POST".equals(exchange.getRequestMethod())) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                Map<String, String> fields = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                record("POST " + name, fields);
                synchronized (this) {
                    posts.computeIfAbsent(name, key -> new ArrayList<>()).add(fields);
                }
                replyJson(exchange, "{\"result\":\"ok\"}");
            } else {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                replyJson(exchange, answer(params, exchange.getRequestHeaders().getFirst("Host")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, new byte[0], "text/plain");
        }
    }

    private String answer(Map<String, String> params, String host) throws Exception {
        JSONObject found = null;
        if (params.containsValue("DataApp")) {
            record("GET DataApp", params);
            found = data.getJSONObject("apps").optJSONObject(String.valueOf(params.get("comApk")));
        } else if (params.containsValue("DataBadai") || params.containsValue("ListAds2")) {
            boolean list = params.containsValue("ListAds2");
            record(list ? "GET ListAds2" : "GET DataBadai", params);
            JSONObject id = data.getJSONObject("ids").optJSONObject(String.valueOf(params.get("id_apk")));
            if (id != null && list) {
                JSONArray ads = new JSONArray(id.getJSONArray("house_ads").toString());
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject ad = ads.getJSONObject(i);
                    if (ad.getString("img_url").startsWith("/")) {
                        ad.put("img_url", "http://" + host + ad.getString("img_url"));
                    }
                }
                return ok(ads.toString());
            }
            if (id != null) {
                found = new JSONObject().put("paket_badai", id.getString("paket_badai")).put("badai_aktif", id.getString("badai_aktif"));
            }
        } else {
            record("GET unknown request", params);
        }
        return found == null ? "{\"result\":\"error\"}" : ok(found.toString());
    }

    private static String ok(String json) throws Exception {
        return new JSONObject().put("result", "ok").put("data", MCrypt.bytesToHex(new MCrypt().encrypt(json))).toString();
    }

    private synchronized void record(String request, Map<String, String> fields) {
        String line = fields == null ? request : request + " " + fields;
        requests.add(line);
        System.out.println("[stub ads server] " + line);
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void replyJson(HttpExchange exchange, String json) throws IOException {
        reply(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
