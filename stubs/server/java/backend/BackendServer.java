/*
 * Stand-in for the app's backend: the REST API under /api/v3/... (see ApiService.kt) and its Pusher live
 * socket (protocol 7, channel "2d", event App\Events\Live2d). Everything it answers is computed from the
 * seed file (stubs/server/seed.json) plus what the entry screen has posted since start (kept in memory).
 * It also serves /images/<name>.png as plain solid-colour placeholder images.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * start binds the HTTP port before reading the seed, so the seed's image base can name the real
 * port, even when 0 asks for a free one. It then fills the date-keyed maps and lists and starts
 * the socket, waiting up to ten seconds for it; if the socket fails, it stops both servers and
 * throws. HTTP requests run on an eight-thread pool, and posts change the stored data only while
 * holding this object's lock, which most views also take. Requests under /api/v3/ need Basic
 * credentials equal to the seed's user and password, and POSTs also need the seed's secret code. A
 * 2D post then broadcasts a fresh home view to the sockets subscribed to the live channel.
 */
public final class BackendServer {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter QUERY_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");
    /** The app's zone (DateTimeUtils): every "today" and "now" of this server is taken in it. */
    static final ZoneId ZONE = ZoneId.of("Asia/Yangon");
    static final String LIVE_CHANNEL = "2d";
    static final String LIVE_EVENT = "App\\Events\\Live2d";
    private static final Pattern DATE_REF = Pattern.compile("^(today|weekday)([+-]\\d+)?( \\d\\d:\\d\\d:\\d\\d)?$");
    private static final Pattern IMAGE_PATH = Pattern.compile("^/images/([A-Za-z0-9_-]{1,64})\\.png$");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    // settings
    private String user, password, secretCode, pusherKey, imageBase;
    // stored data (guarded by this)
    private final TreeMap<LocalDate, Day> days = new TreeMap<>();
    private final TreeMap<LocalDate, String> draws3d = new TreeMap<>(); // value null = closed draw
    private final List<Lucky> lucky = new ArrayList<>();
    private final Set<LocalDate> closeDates = new HashSet<>();
    private final Set<MonthDay> closeAnnual = new HashSet<>();
    private JsonObject appVersion, priceRate, thai, myanmarLottery;
    private JsonArray articles;

    private HttpServer http;
    private ExecutorService httpPool;
    private LiveSocket socket;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    static final class Session {
        String twoD, set, val, modern, internet, tw, updatedAt;
    }

    static final class Day {
        final LocalDate date;
        boolean closed;
        Session am, pm;
        Day(LocalDate date) { this.date = date; }
        boolean hasResult() { return !closed && (am != null || pm != null); }
    }

    record Lucky(LocalDate date, String number, int seq) { }

    // ------------------------------------------------------------------ lifecycle

    public static BackendServer start(Path seed, int httpPort, int wsPort) throws IOException {
        BackendServer s = new BackendServer();
        s.startServers(seed, httpPort, wsPort);
        return s;
    }

    private void startServers(Path seed, int httpPort, int wsPort) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        loadSeed(JsonParser.parseString(Files.readString(seed)).getAsJsonObject(), http.getAddress().getPort());
        httpPool = Executors.newFixedThreadPool(8);
        http.setExecutor(httpPool);
        http.createContext("/", this::handle);
        http.start();
        socket = new LiveSocket(new InetSocketAddress("127.0.0.1", wsPort));
        socket.setReuseAddr(true);
        socket.start();
        try {
            if (!socket.started.await(10, TimeUnit.SECONDS) || socket.startError != null) {
                stop();
                throw new IOException("socket server did not start on port " + wsPort, socket.startError);
            }
        } catch (InterruptedException e) {
            stop();
            throw new IOException(e);
        }
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (httpPool != null) httpPool.shutdownNow();
        try {
            if (socket != null) socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String getSecretCode() { return secretCode; }

    public int getHttpPort() { return http.getAddress().getPort(); }

    public int getWsPort() { return socket.getPort(); }

    public static void main(String[] args) throws Exception {
        Path seed = Path.of(args.length > 0 ? args[0] : "stubs/server/seed.json");
        BackendServer s = start(seed, 8080, 6001);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("BackendServer ready: http://127.0.0.1:" + s.getHttpPort()
                + " ws://127.0.0.1:" + s.getWsPort() + " (seed " + seed + ")");
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ seed

    private synchronized void loadSeed(JsonObject seed, int httpPort) {
        JsonObject st = seed.getAsJsonObject("settings");
        user = st.get("user").getAsString();
        password = st.get("password").getAsString();
        secretCode = st.get("secret_code").getAsString();
        pusherKey = st.get("pusher_app_key").getAsString();
        imageBase = st.get("image_base_url").getAsString().replace("{port}", String.valueOf(httpPort));
        for (JsonElement e : seed.getAsJsonArray("close_days")) {
            String s = e.getAsString();
            if (s.startsWith("--")) closeAnnual.add(MonthDay.parse(s));
            else closeDates.add(resolveDate(s));
        }
        appVersion = resolveRefs(seed.get("app_version")).getAsJsonObject();
        priceRate = resolveRefs(seed.get("price_rate")).getAsJsonObject();
        articles = resolveRefs(seed.get("articles")).getAsJsonArray();
        myanmarLottery = resolveRefs(seed.get("myanmar_lottery")).getAsJsonObject();
        thai = resolveRefs(seed.get("thai_lottery")).getAsJsonObject();
        if (!thai.has("date") || "auto".equals(thai.get("date").getAsString())) {
            thai.addProperty("date", DATE.format(latestDrawDate(LocalDate.now(ZONE))));
        }
        // 2D history: the given number of weekdays before today, newest first, numbers taken in pairs
        // (am, pm); seeded close days get a closed entry and take no numbers.
        JsonObject h2 = seed.getAsJsonObject("two_d_history");
        JsonArray nums = h2.getAsJsonArray("numbers");
        LocalDate d = LocalDate.now(ZONE);
        int n = 0;
        for (int i = 0; i < h2.get("weekdays").getAsInt(); i++) {
            d = previousWeekday(d);
            Day day = new Day(d);
            if (isSeedClosed(d)) {
                day.closed = true;
            } else {
                day.am = generatedSession(d, false, nums.get(n++ % nums.size()).getAsString());
                day.pm = generatedSession(d, true, nums.get(n++ % nums.size()).getAsString());
            }
            days.put(d, day);
        }
        // 3D history: draws on the 1st and 16th, newest first from the latest draw date; null = closed.
        LocalDate draw = latestDrawDate(LocalDate.now(ZONE));
        for (JsonElement e : seed.getAsJsonArray("three_d_history")) {
            draws3d.put(draw, e.isJsonNull() ? null : e.getAsString());
            draw = latestDrawDate(draw.minusDays(1));
        }
        for (JsonElement e : seed.getAsJsonArray("lucky_numbers")) {
            JsonObject o = e.getAsJsonObject();
            lucky.add(new Lucky(resolveDate(o.get("date").getAsString()), o.get("lucky_number").getAsString(), lucky.size()));
        }
    }

    /** Seed strings "images/x.png" become image URLs of this server; "today-1 10:00:00"-style references become dates. */
    private JsonElement resolveRefs(JsonElement e) {
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), resolveRefs(en.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(resolveRefs(x)));
            return a;
        }
        if (e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("images/")) return new JsonPrimitive(imageBase + "/" + s);
            Matcher m = DATE_REF.matcher(s);
            if (m.matches()) return new JsonPrimitive(DATE.format(resolveDate(s.split(" ")[0])) + (m.group(3) == null ? "" : m.group(3)));
        }
        return e;
    }

    /** "yyyy-MM-dd", "today", "today-N" (days) or "weekday-N" (the N-th weekday before today). */
    static LocalDate resolveDate(String s) {
        LocalDate today = LocalDate.now(ZONE);
        if (s.startsWith("today")) return today.plusDays(s.length() > 5 ? Integer.parseInt(s.substring(5)) : 0);
        if (s.startsWith("weekday")) {
            int back = s.length() > 7 ? -Integer.parseInt(s.substring(7)) : 0;
            LocalDate d = today;
            for (int i = 0; i < back; i++) d = previousWeekday(d);
            return d;
        }
        return LocalDate.parse(s, DATE);
    }

    static LocalDate previousWeekday(LocalDate d) {
        do d = d.minusDays(1); while (isWeekend(d));
        return d;
    }

    static boolean isWeekend(LocalDate d) {
        return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    /** Thai lottery and 3D draws are on the 1st and the 16th. */
    static LocalDate latestDrawDate(LocalDate d) {
        return d.getDayOfMonth() >= 16 ? d.withDayOfMonth(16) : d.withDayOfMonth(1);
    }

    private boolean isSeedClosed(LocalDate d) {
        return closeDates.contains(d) || closeAnnual.contains(MonthDay.from(d));
    }

    /** Deterministic SET index / value whose digits give the wanted 2D number. */
    private static Session generatedSession(LocalDate d, boolean pm, String number) {
        Random r = new Random(d.toEpochDay() * 2 + (pm ? 1 : 0));
        int d1 = number.charAt(0) - '0', d2 = number.charAt(1) - '0';
        Session s = new Session();
        s.set = String.format(Locale.US, "%,d.%02d", 1300 + r.nextInt(200), r.nextInt(10) * 10 + d1);
        s.val = String.format(Locale.US, "%,d.%02d", (20000 + r.nextInt(60000)) / 10 * 10 + d2, r.nextInt(100));
        s.modern = String.format("%02d", r.nextInt(100));
        s.internet = String.format("%02d", r.nextInt(100));
        s.tw = String.format("%02d", r.nextInt(100));
        s.twoD = twoDOf(s.set, s.val);
        s.updatedAt = DATE.format(d) + (pm ? " 16:30:00" : " 12:01:00");
        return s;
    }

    /** The 2D number: last digit of the SET index, then the last digit of the value's whole part. */
    static String twoDOf(String set, String val) {
        Character a = lastDigit(set), b = lastDigit(val.contains(".") ? val.substring(0, val.indexOf('.')) : val);
        return a == null || b == null ? null : "" + a + b;
    }

    private static Character lastDigit(String s) {
        for (int i = s.length() - 1; i >= 0; i--) if (Character.isDigit(s.charAt(i))) return s.charAt(i);
        return null;
    }

    // ------------------------------------------------------------------ JSON views

    private JsonObject sessionJson(Session s) {
        if (s == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("two_d", s.twoD);
        o.addProperty("set", s.set);
        o.addProperty("val", s.val);
        o.addProperty("modern", s.modern);
        o.addProperty("internet", s.internet);
        o.addProperty("tw", s.tw);
        o.addProperty("updated_at", s.updatedAt);
        return o;
    }

    private JsonObject twoDJson(LocalDate date, boolean closed, Session am, Session pm) {
        boolean today = date.equals(LocalDate.now(ZONE));
        JsonObject o = new JsonObject();
        o.addProperty("date", DATE.format(date));
        o.addProperty("live", today && !closed && (pm == null || pm.twoD == null));
        o.addProperty("is_current", today);
        o.addProperty("is_close_day", closed);
        o.add("am", sessionJson(am));
        o.add("pm", sessionJson(pm));
        return o;
    }

    private JsonObject twoDJson(Day d) { return twoDJson(d.date, d.closed, d.am, d.pm); }

    private JsonObject threeDJson(LocalDate date, String threeD) {
        JsonObject o = new JsonObject();
        o.addProperty("date", DATE.format(date));
        o.addProperty("three_d", threeD);
        o.addProperty("is_current", YearMonth.from(date).equals(YearMonth.now(ZONE)));
        o.addProperty("is_close_day", threeD == null);
        return o;
    }

    private List<Day> resultDays() {
        List<Day> list = new ArrayList<>();
        for (Day d : days.values()) if (d.hasResult()) list.add(d);
        return list; // oldest first
    }

    private JsonArray thaiPrizes() {
        return thai.has("prize") && thai.get("prize").isJsonArray() ? thai.getAsJsonArray("prize") : new JsonArray();
    }

    /** A prize as the app reads it (name, prize, size, numbers), without the seed's match rule. */
    private static JsonObject prizeJson(JsonObject p, JsonArray numbers) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"name", "prize", "size"}) o.add(k, p.has(k) ? p.get(k) : JsonNull.INSTANCE);
        o.add("numbers", numbers);
        return o;
    }

    synchronized JsonObject home() {
        JsonObject o = new JsonObject();
        JsonObject first = null; // the first prize: the XL one, else the first listed
        for (JsonElement e : thaiPrizes()) {
            JsonObject p = e.getAsJsonObject();
            if (first == null) first = p;
            if (p.has("size") && "XL".equals(p.get("size").getAsString())) { first = p; break; }
        }
        o.add("thai_lottery", first == null ? null : prizeJson(first, first.getAsJsonArray("numbers")));
        JsonObject threeD = null;
        for (Map.Entry<LocalDate, String> e : draws3d.descendingMap().entrySet()) {
            if (e.getValue() != null) { threeD = threeDJson(e.getKey(), e.getValue()); break; }
        }
        o.add("threeD", threeD);
        List<Day> res = resultDays();
        o.add("twoD", res.isEmpty() ? null : twoDJson(res.get(res.size() - 1)));
        o.add("price_rate", priceRate);
        o.add("articles", articles);
        return o;
    }

    private synchronized JsonObject list2d() {
        JsonArray a = new JsonArray();
        for (Day d : days.descendingMap().values()) if (d.hasResult()) a.add(twoDJson(d));
        return data(a);
    }

    private synchronized JsonObject list3d() {
        JsonArray a = new JsonArray();
        draws3d.descendingMap().forEach((d, v) -> a.add(threeDJson(d, v)));
        return data(a);
    }

    private synchronized JsonObject calendar2d(LocalDate first) {
        JsonArray a = new JsonArray();
        LocalDate today = LocalDate.now(ZONE);
        for (LocalDate d = first.withDayOfMonth(1); d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            if (isWeekend(d)) continue;
            Day day = days.get(d);
            JsonObject twoD;
            if (day != null) twoD = twoDJson(day);
            else if (isSeedClosed(d)) twoD = twoDJson(d, true, null, null);
            else if (d.equals(today)) twoD = twoDJson(d, false, null, null); // today, results pending
            else twoD = null;
            JsonObject item = new JsonObject();
            item.addProperty("date", DATE.format(d));
            item.add("twoD", twoD);
            a.add(item);
        }
        return data(a);
    }

    private synchronized JsonObject calendar3d(int year) {
        JsonArray a = new JsonArray();
        for (int m = 1; m <= 12; m++) {
            JsonArray list = new JsonArray();
            YearMonth ym = YearMonth.of(year, m);
            draws3d.subMap(ym.atDay(1), true, ym.atEndOfMonth(), true).forEach((d, v) -> list.add(threeDJson(d, v)));
            JsonObject item = new JsonObject();
            item.addProperty("month", m);
            item.add("threeD", list);
            a.add(item);
        }
        return data(a);
    }

    private synchronized JsonObject luckyNumber() {
        JsonObject o = new JsonObject();
        Lucky newest = lucky.stream().max(Comparator.comparing(Lucky::date).thenComparingInt(Lucky::seq)).orElse(null);
        o.addProperty("lucky_number", newest == null ? null : newest.number());
        List<Day> res = resultDays();
        JsonArray last5 = new JsonArray();
        res.subList(Math.max(0, res.size() - 5), res.size()).forEach(d -> last5.add(twoDJson(d)));
        o.add("last_5_days_2d", last5);
        // numbers seen in the last 15 result days; pending = the others, longest unseen first
        Map<String, LocalDate> lastSeen = new HashMap<>();
        Set<String> recent = new HashSet<>();
        int[] digits = new int[10];
        for (int i = 0; i < res.size(); i++) {
            boolean inLast15 = i >= res.size() - 15;
            for (Session s : new Session[]{res.get(i).am, res.get(i).pm}) {
                if (s == null || s.twoD == null) continue;
                lastSeen.put(s.twoD, res.get(i).date);
                if (inLast15) {
                    recent.add(s.twoD);
                    s.twoD.chars().filter(Character::isDigit).forEach(c -> digits[c - '0']++);
                }
            }
        }
        List<String> pending = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            String num = String.format("%02d", i);
            if (!recent.contains(num)) pending.add(num);
        }
        pending.sort(Comparator.comparing((String num) -> lastSeen.getOrDefault(num, LocalDate.MIN)).thenComparing(num -> num));
        JsonArray p = new JsonArray();
        pending.forEach(p::add);
        o.add("pending_numbers", p);
        JsonArray g = new JsonArray();
        for (int c : digits) g.add(c);
        o.add("last_15_days_numbers_group", g);
        return o;
    }

    private synchronized JsonObject thaiLottery() {
        JsonObject d = new JsonObject();
        d.add("date", thai.get("date"));
        d.add("is_confirm", thai.has("is_confirm") ? thai.get("is_confirm") : JsonNull.INSTANCE);
        JsonArray prizes = new JsonArray();
        for (JsonElement e : thaiPrizes()) prizes.add(prizeJson(e.getAsJsonObject(), e.getAsJsonObject().getAsJsonArray("numbers")));
        d.add("prize", prizes);
        return data(d);
    }

    /** Prize rules from the seed: "full" = whole number equal, "first"/"last" = the number starts/ends with it. */
    private synchronized JsonObject checkThai(String raw) {
        String number = raw.replaceAll("\\D", "");
        JsonArray won = new JsonArray();
        for (JsonElement e : thaiPrizes()) {
            JsonObject p = e.getAsJsonObject();
            String rule = p.has("match") ? p.get("match").getAsString() : "full";
            JsonArray hits = new JsonArray();
            for (JsonElement ne : p.getAsJsonArray("numbers")) {
                String n = ne.getAsString();
                boolean hit = switch (rule) {
                    case "first" -> number.length() == 6 && number.startsWith(n);
                    case "last" -> number.length() >= n.length() && number.endsWith(n);
                    default -> number.equals(n);
                };
                if (hit) hits.add(n);
            }
            if (!hits.isEmpty()) won.add(prizeJson(p, hits));
        }
        String date = thai.get("date").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("message", won.isEmpty()
                ? "Sorry, " + raw + " did not win in the draw of " + date
                : "Congratulations! " + raw + " won " + won.size() + (won.size() == 1 ? " prize" : " prizes") + " in the draw of " + date);
        o.add("data", won);
        return o;
    }

    private static JsonObject data(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("data", e);
        return o;
    }

    private static JsonObject message(String m) {
        JsonObject o = new JsonObject();
        o.addProperty("message", m);
        return o;
    }

    // ------------------------------------------------------------------ posts

    private JsonObject post2d(Map<String, String> f) {
        LocalDate date = LocalDate.parse(required(f, "date"), DATE);
        String type = required(f, "type").toUpperCase(Locale.ROOT);
        if (!type.equals("AM") && !type.equals("PM")) throw new BadRequest("type must be AM or PM");
        Session s = new Session();
        s.modern = f.getOrDefault("modern", "").trim();
        s.internet = f.getOrDefault("internet", "").trim();
        s.tw = f.getOrDefault("tw", "").trim();
        s.set = f.getOrDefault("set", "").trim();
        s.val = f.getOrDefault("val", "").trim();
        s.twoD = twoDOf(s.set, s.val);
        s.updatedAt = DATE_TIME.format(LocalDateTime.now(ZONE));
        JsonObject saved;
        synchronized (this) {
            Day d = days.computeIfAbsent(date, Day::new);
            d.closed = false;
            if (type.equals("AM")) d.am = s; else d.pm = s;
            saved = twoDJson(d);
        }
        JsonObject event = new JsonObject();
        event.add("home", home());
        socket.broadcast(LIVE_CHANNEL, LIVE_EVENT, gson.toJson(event));
        return saved;
    }

    private JsonObject post3d(Map<String, String> f) {
        LocalDate date = LocalDate.parse(required(f, "date"), DATE);
        String threeD = required(f, "three_d");
        if (!threeD.matches("\\d{3}")) throw new BadRequest("three_d must be 3 digits");
        synchronized (this) {
            draws3d.put(date, threeD);
        }
        return threeDJson(date, threeD);
    }

    private JsonObject postLucky(Map<String, String> f) {
        LocalDate date = LocalDate.parse(required(f, "date"), DATE);
        String number = required(f, "lucky_number");
        synchronized (this) {
            lucky.add(new Lucky(date, number, lucky.size()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("date", DATE.format(date));
        o.addProperty("lucky_number", number);
        return o;
    }

    private static String required(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null || v.isBlank()) throw new BadRequest("The " + key + " field is required.");
        return v.trim();
    }

    static final class BadRequest extends RuntimeException {
        BadRequest(String m) { super(m); }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Matcher img = IMAGE_PATH.matcher(path);
            if (img.matches() && method.equals("GET")) {
                byte[] png = images.computeIfAbsent(img.group(1), BackendServer::png);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                return;
            }
            if (!path.startsWith("/api/v3/")) { send(ex, 404, message("Not found")); return; }
            if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, message("Unauthenticated."));
                return;
            }
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String route = path.substring("/api/v3/".length());
            try {
                if (method.equals("POST")) {
                    Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    if (!route.equals("2d") && !route.equals("3d") && !route.equals("lucky-number")) {
                        send(ex, 404, message("Not found"));
                    } else if (!secretCode.equals(f.getOrDefault("secret_code", "").trim())) {
                        send(ex, 403, message("Wrong secret code"));
                    } else {
                        JsonObject saved = switch (route) {
                            case "2d" -> post2d(f);
                            case "3d" -> post3d(f);
                            default -> postLucky(f);
                        };
                        JsonObject o = message("Saved");
                        o.add("data", saved);
                        send(ex, 200, o);
                    }
                    return;
                }
                if (!method.equals("GET")) { send(ex, 405, message("Method not allowed")); return; }
                JsonObject body;
                if (route.startsWith("check-thai-lottery/") && route.length() > "check-thai-lottery/".length()) {
                    body = checkThai(route.substring("check-thai-lottery/".length()));
                } else {
                    body = switch (route) {
                        case "update-check" -> appVersion;
                        case "home" -> home();
                        case "2d" -> list2d();
                        case "3d" -> list3d();
                        case "2d-calendar" -> calendar2d(query.containsKey("date")
                                ? LocalDate.parse(query.get("date"), QUERY_DATE) : LocalDate.now(ZONE));
                        case "3d-calendar" -> calendar3d(query.containsKey("date")
                                ? LocalDate.parse(query.get("date"), QUERY_DATE).getYear() : LocalDate.now(ZONE).getYear());
                        case "lucky-number" -> luckyNumber();
                        case "latest-thai-lottery" -> thaiLottery();
                        case "latest-myanmar-lottery" -> data(myanmarLottery);
                        default -> null;
                    };
                }
                if (body == null) send(ex, 404, message("Not found"));
                else send(ex, 200, body);
            } catch (BadRequest | DateTimeParseException e) {
                send(ex, 422, message(e.getMessage()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, message("Server error"));
        } finally {
            ex.close();
        }
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) return false;
        try {
            String plain = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            return plain.equals(user + ":" + password);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private void send(HttpExchange ex, int code, JsonObject body) {
        try {
            byte[] b = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        } catch (IOException ignored) {
            // client went away or headers already sent
        }
    }

    /** A solid-colour 640x360 PNG; the colour follows from the name, so different names look different. */
    private static byte[] png(String name) {
        int h = name.hashCode() * 0x9E3779B9; // spread similar names ("banner-1", "banner-2") apart
        float hue = (h >>> 16) / 65536f;
        BufferedImage im = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(hue, 0.45f + (h & 0xff) / 1020f, 0.75f + ((h >>> 8) & 0xff) / 1275f);
        for (int y = 0; y < im.getHeight(); y++) for (int x = 0; x < im.getWidth(); x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ Pusher socket (protocol 7)

    final class LiveSocket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception startError;
        private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();
        private final Random ids = new Random();

        LiveSocket(InetSocketAddress address) { super(address); }

        @Override
        public void onStart() { started.countDown(); }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String resource = handshake.getResourceDescriptor();
            String key = resource.startsWith("/app/") ? resource.substring(5).split("\\?")[0] : "";
            if (!key.equals(pusherKey)) {
                JsonObject err = new JsonObject();
                err.addProperty("message", "Could not find app by key " + key);
                err.addProperty("code", 4001);
                conn.send(frame("pusher:error", null, err));
                conn.close(4001, "Could not find app by key");
                return;
            }
            subscriptions.put(conn, ConcurrentHashMap.newKeySet());
            JsonObject data = new JsonObject();
            data.addProperty("socket_id", (100000 + ids.nextInt(900000)) + "." + (100000 + ids.nextInt(900000)));
            // The timeout is only announced: this server never pings an idle client or drops one,
            // as a Pusher server does.
            data.addProperty("activity_timeout", 120);
            conn.send(frame("pusher:connection_established", null, new JsonPrimitive(gson.toJson(data))));
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject msg;
            try {
                msg = JsonParser.parseString(message).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String event = msg.has("event") ? msg.get("event").getAsString() : "";
            JsonElement data = msg.get("data");
            if (data != null && data.isJsonPrimitive()) data = JsonParser.parseString(data.getAsString());
            String channel = data != null && data.isJsonObject() && data.getAsJsonObject().has("channel")
                    ? data.getAsJsonObject().get("channel").getAsString() : null;
            Set<String> subs = subscriptions.get(conn);
            if (subs == null) return;
            // Only ping and subscribe get an answer, so pusher:unsubscribe is ignored and a
            // channel stays subscribed until the connection closes; a Pusher server removes it.
            switch (event) {
                case "pusher:ping" -> conn.send(frame("pusher:pong", null, new JsonPrimitive("{}")));
                case "pusher:subscribe" -> {
                    // Any channel name is accepted without the auth signature that Pusher requires
                    // for private and presence channels.
                    if (channel == null) return;
                    subs.add(channel);
                    conn.send(frame("pusher_internal:subscription_succeeded", channel, new JsonPrimitive("{}")));
                }
                default -> { }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) { subscriptions.remove(conn); }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) { // server socket failed (e.g. port in use)
                startError = ex;
                started.countDown();
            }
        }

        void broadcast(String channel, String event, String data) {
            String f = frame(event, channel, new JsonPrimitive(data));
            subscriptions.forEach((conn, subs) -> {
                if (subs.contains(channel) && conn.isOpen()) conn.send(f);
            });
        }

        private String frame(String event, String channel, JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("event", event);
            if (channel != null) o.addProperty("channel", channel);
            o.add("data", data);
            return gson.toJson(o);
        }
    }
}
