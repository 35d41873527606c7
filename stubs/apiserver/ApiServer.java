// Stand-in for the app's web service (https://service.example:8443/api/<route>, POST) and its image
// host (https://fortunes.example:8443/images/...): a small HTTPS server on 127.0.0.1:8443 that keeps
// users, coins, readings and uploads in memory and takes its settings from api-server.json.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    private static final Set<String> ROUTES = new HashSet<>(Arrays.asList(
            "application/data", "application/sponsor/data", "application/sponsor/click",
            "users/login", "users/fcm", "users/coins/get", "users/coins/free", "users/coins/free/complete",
            "fortune/analysis/list", "fortune/analysis/read", "fortune/analysis/send", "fortune/analysis/complete",
            "product/list", "product/buy/android"));

    private static ApiServer instance;

    private static class User {
        String token, email, loginType, fcmKey;
        int coins;
        long freeCoinsDue;
    }

    private static class Reading {
        int id;
        String token, name, image, text;
        long createdAt, doneAt;
        boolean reported;
    }

    private final Path dataFile;
    private final JSONObject settings;
    private final Path uploadDir;
    private final Map<String, Object> overrides = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final List<Reading> readings = new ArrayList<>();
    private final Map<String, Path> uploads = new HashMap<>();
    private final Map<String, List<JSONObject>> requests = new HashMap<>();
    private final Set<String> orders = new HashSet<>();
    private long clockOffset;
    private int clicks;
    private int lastReadingId;
    private int lastUploadId;

    private ApiServer() throws Exception {
        dataFile = Paths.get(System.getProperty("apiserver.data", "stubs/apiserver/api-server.json"));
        settings = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        uploadDir = Files.createTempDirectory("apiserver-uploads");

        char[] password = System.getProperty("apiserver.keystore.password", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("apiserver.keystore"))) {
            keys.load(in, password);
        }
        // The JDK's own TLS provider, whatever provider (e.g. Conscrypt) the test JVM put first.
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (Exception e) {
                throw new RuntimeException("API server did not start", e);
            }
        }
        return instance;
    }

    // ---- test-facing ----

    public synchronized void reset() {
        users.clear();
        readings.clear();
        for (Path file : uploads.values()) {
            file.toFile().delete();
        }
        uploads.clear();
        requests.clear();
        orders.clear();
        overrides.clear();
        clockOffset = 0;
        clicks = 0;
        lastReadingId = 0;
    }

    public synchronized List<JSONObject> received(String route) {
        return new ArrayList<>(requests.getOrDefault(route, new ArrayList<>()));
    }

    /** The user's coins, or -1 for an unknown token. */
    public synchronized int coins(String tokenId) {
        User user = users.get(tokenId);
        return user == null ? -1 : user.coins;
    }

    public synchronized void advanceClock(long seconds) {
        clockOffset += seconds * 1000;
    }

    public synchronized void setSetting(String key, Object value) {
        overrides.put(key, value);
    }

    public synchronized int sponsorClicks() {
        return clicks;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] in = exchange.getRequestBody().readAllBytes();
            byte[] out = null;
            String type = "application/json; charset=utf-8";
            try {
                if (path.startsWith("/api/") && exchange.getRequestMethod().equals("POST")) {
                    JSONObject reply = answer(path.substring(5), in, exchange.getRequestHeaders().getFirst("Content-Type"));
                    out = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/images/") && exchange.getRequestMethod().equals("GET")) {
                    out = image(path.substring(8));
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (out == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, type, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] out) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized byte[] image(String name) throws Exception {
        if (name.equals("banner.png")) {
            return Files.readAllBytes(dataFile.resolveSibling("banner.png"));
        }
        Path file = name.startsWith("fortunes/") ? uploads.get(name.substring(9)) : null;
        return file == null ? null : Files.readAllBytes(file);
    }

    private synchronized JSONObject answer(String route, byte[] in, String contentType) throws Exception {
        if (route.equals("application/upload")) {
            return upload(in, contentType);
        }
        if (!ROUTES.contains(route)) {
            return null;
        }
        JSONObject body = new JSONObject(in.length == 0 ? "{}" : new String(in, StandardCharsets.UTF_8));
        requests.computeIfAbsent(route, k -> new ArrayList<>()).add(body);
        if (route.equals("application/data")) {
            return applicationData();
        }
        if (route.equals("users/login")) {
            return login(body);
        }
        User user = users.get(body.optString("token_id"));
        if (user == null) {
            return error("ERROR_USER");
        }
        switch (route) {
            case "users/fcm": return fcm(user, body);
            case "users/coins/get": return obj("error", false, "data", user.coins);
            case "users/coins/free": return freeCoins(user);
            case "users/coins/free/complete": return freeCoinsComplete(user);
            case "fortune/analysis/send": return sendReading(user, body);
            case "fortune/analysis/list": return listReadings(user);
            case "fortune/analysis/read": return readReading(user, body);
            case "fortune/analysis/complete": return completeReading(user);
            case "application/sponsor/data": return sponsor();
            case "application/sponsor/click": return sponsorClick();
            case "product/list": return products();
            case "product/buy/android": return buy(user, body);
            default: return null;
        }
    }

    // ---- routes ----

    private JSONObject applicationData() throws JSONException {
        return obj("error", false, "data", new JSONArray().put(obj("banner_path", str("banner_path"),
                "fortune_amount", str("fortune_amount"), "free_coins", str("free_coins"))));
    }

    private JSONObject login(JSONObject body) throws JSONException {
        String email = body.optString("email");
        String type = body.optString("login_type");
        JSONArray banned = (JSONArray) setting("banned_emails");
        for (int i = 0; i < banned.length(); i++) {
            if (banned.optString(i).equalsIgnoreCase(email)) {
                return error("ERROR_ACCOUNT_BANNED");
            }
        }
        if (email.isEmpty()) {
            return error("ERROR_LOGIN");
        }
        User user = null;
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.token = UUID.randomUUID().toString();
            user.email = email;
            user.loginType = type;
            user.coins = num("start_coins");
            user.freeCoinsDue = now() + num("free_coins_interval") * 1000L;
            users.put(user.token, user);
        } else if (!user.loginType.equals(type)) {
            return obj("error", true, "data", "ERROR_LOGIN_TYPE", "login_type", user.loginType);
        }
        return obj("error", false, "token_id", user.token);
    }

    private JSONObject fcm(User user, JSONObject body) throws JSONException {
        user.fcmKey = body.optString("fcm_key");
        return obj("error", false, "data", "SUCCESSFULL");
    }

    private JSONObject freeCoins(User user) throws JSONException {
        int left = secondsLeft(user.freeCoinsDue);
        return left > 0 ? obj("error", false, "data", "TRANSACTION_FREE_COINS_RESUME", "time", left)
                : obj("error", false, "data", "TRANSACTION_FREE_COINS_COMPLETE");
    }

    private JSONObject freeCoinsComplete(User user) throws JSONException {
        int left = secondsLeft(user.freeCoinsDue);
        if (left > 0) {
            return obj("error", false, "data", "TRANSACTION_FREE_COINS_RESUME", "time", left);
        }
        user.coins += num("free_coins");
        user.freeCoinsDue = now() + num("free_coins_interval") * 1000L;
        return obj("error", false, "data", "SUCCESSFULL", "time", num("free_coins_interval"));
    }

    private JSONObject upload(byte[] in, String contentType) throws Exception {
        String name = null;
        byte[] data = new byte[0];
        if (contentType != null && contentType.contains("boundary=")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9)
                    .split(";")[0].replace("\"", "").trim();
            String text = new String(in, StandardCharsets.ISO_8859_1);
            for (int p = text.indexOf(boundary); p >= 0; p = text.indexOf(boundary, p + 1)) {
                int head = text.indexOf("\r\n\r\n", p);
                int end = head < 0 ? -1 : text.indexOf("\r\n" + boundary, head);
                if (end < 0) {
                    break;
                }
                String headers = text.substring(p, head);
                if (headers.contains("name=\"file\"")) {
                    int f = headers.indexOf("filename=\"");
                    if (f >= 0) {
                        name = new String(headers.substring(f + 10, headers.indexOf('"', f + 10))
                                .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    }
                    data = Arrays.copyOfRange(in, head + 4, end);
                    break;
                }
            }
        }
        requests.computeIfAbsent("application/upload", k -> new ArrayList<>()).add(obj("file", name, "size", data.length));
        boolean jpeg = data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 && (data[2] & 0xff) == 0xff;
        boolean png = data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        if (data.length > num("max_upload_bytes") || !(jpeg || png)) {
            return error("ERROR_UPLOAD");
        }
        String stored = "fortune-" + (++lastUploadId) + (png ? ".png" : ".jpg");
        Path file = uploadDir.resolve(stored);
        Files.write(file, data);
        uploads.put(stored, file);
        return obj("error", false, "data", stored);
    }

    private JSONObject sendReading(User user, JSONObject body) throws JSONException {
        if (pending(user)) {
            return error("TRANSACTION_ANALYSIS_RESUME");
        }
        int price = num("fortune_amount");
        if (user.coins < price) {
            return error("ERROR_TRANSACTION_ANALYSIS_INSUFFICIENT_BALANCE");
        }
        String image = body.optString("person_image");
        if (!uploads.containsKey(image)) {
            return error("ERROR_IMAGE");
        }
        user.coins -= price;
        Reading reading = new Reading();
        reading.id = ++lastReadingId;
        reading.token = user.token;
        reading.name = body.optString("person_name");
        reading.image = image;
        reading.text = compose(reading.name, body.optString("person_birthday"),
                body.optString("person_gender"), body.optString("person_relationship"));
        reading.createdAt = now();
        reading.doneAt = reading.createdAt + num("reading_time") * 1000L;
        readings.add(reading);
        return obj("error", false, "data", "SUCCESSFULL", "time", num("reading_time"));
    }

    private JSONObject listReadings(User user) throws JSONException {
        JSONArray list = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        for (int i = readings.size() - 1; i >= 0; i--) {
            Reading r = readings.get(i);
            if (r.token.equals(user.token)) {
                boolean done = r.doneAt <= now();
                list.put(obj("fortune_id", r.id, "fortune_text", done ? r.text : "", "fortune_image", r.image,
                        "person_name", r.name, "is_showed", String.valueOf(done),
                        "created_at", format.format(new Date(r.createdAt)), "remaining_time", secondsLeft(r.doneAt)));
            }
        }
        return obj("error", false, "data", list);
    }

    private JSONObject readReading(User user, JSONObject body) throws JSONException {
        int id = body.optInt("fortune_id", -1);
        for (Reading r : readings) {
            if (r.id == id && r.token.equals(user.token)) {
                return r.doneAt > now() ? error("TRANSACTION_ANALYSIS_RESUME")
                        : obj("error", false, "data", obj("fortune_picture", r.image, "fortune_text", r.text));
            }
        }
        return error("ERROR_NO_ANALYSIS");
    }

    private JSONObject completeReading(User user) throws JSONException {
        for (Reading r : readings) {
            if (r.token.equals(user.token) && r.doneAt <= now() && !r.reported) {
                r.reported = true;
                return obj("error", false, "fortune_id", r.id);
            }
        }
        return error(pending(user) ? "TRANSACTION_ANALYSIS_RESUME" : "ERROR_NO_ANALYSIS");
    }

    private JSONObject sponsor() throws JSONException {
        // the sponsor's keys as the settings give them
        return new JSONObject(setting("sponsor").toString()).put("error", false);
    }

    private JSONObject sponsorClick() throws JSONException {
        clicks++;
        return obj("error", false, "data", "SUCCESSFULL");
    }

    private JSONObject products() throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray products = (JSONArray) setting("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            list.put(obj("product_id", p.optString("product_id"), "title", p.optString("title"),
                    "coins", p.optInt("coins"), "price", p.optString("price")));
        }
        return obj("error", false, "data", list);
    }

    private JSONObject buy(User user, JSONObject body) throws JSONException {
        JSONObject product = null;
        JSONArray products = (JSONArray) setting("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).optString("product_id").equals(body.optString("product_id"))) {
                product = products.getJSONObject(i);
            }
        }
        String order = body.optString("order_id");
        if (product == null) {
            return error("ERROR_PRODUCT");
        }
        if (order.isEmpty()) {
            return error("ERROR_ORDER");
        }
        if (!orders.add(order)) {
            return error("ERROR_ORDER_EXISTS");
        }
        user.coins += product.optInt("coins");
        return obj("error", false, "data", user.coins);
    }

    // ---- helpers ----

    /** Opening sentence, one for the gender, one for the relationship and a closing one, each picked by the name and birthday. */
    private String compose(String name, String birthday, String gender, String relationship) {
        JSONObject words = (JSONObject) setting("reading_words");
        int seed = (name.trim().toLowerCase() + "|" + birthday.trim()).hashCode();
        JSONObject genders = words.optJSONObject("gender");
        JSONObject relationships = words.optJSONObject("relationship");
        String[] parts = {
                pick(words.optJSONArray("opening"), seed),
                pick(genders == null ? null : genders.optJSONArray(gender), seed / 3),
                pick(relationships == null ? null : relationships.optJSONArray(relationship), seed / 7),
                pick(words.optJSONArray("closing"), seed / 11)};
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                text.append(text.length() == 0 ? "" : " ").append(part);
            }
        }
        return text.toString().replace("{name}", name).replace("{birthday}", birthday);
    }

    private static String pick(JSONArray sentences, int seed) {
        return sentences == null || sentences.length() == 0 ? "" : sentences.optString(Math.floorMod(seed, sentences.length()));
    }

    private boolean pending(User user) {
        for (Reading r : readings) {
            if (r.token.equals(user.token) && r.doneAt > now()) {
                return true;
            }
        }
        return false;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private int secondsLeft(long due) {
        return (int) Math.max(0, (due - now() + 999) / 1000);
    }

    private Object setting(String key) {
        return overrides.containsKey(key) ? overrides.get(key) : settings.opt(key);
    }

    private String str(String key) {
        return String.valueOf(setting(key));
    }

    private int num(String key) {
        return Integer.parseInt(str(key).trim());
    }

    private static JSONObject error(String data) throws JSONException {
        return obj("error", true, "data", data);
    }

    private static JSONObject obj(Object... pairs) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }
}
