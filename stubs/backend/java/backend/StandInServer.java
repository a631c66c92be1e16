// Stand-in for the app's backend (see the class comment below): an HTTP server with real state, for the tests and the start.
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the driver app's backend (the old API on "/", the new API on "/new/", plus the pages
 * and files the app opens), and for the parties that are not in this app: the SMS gateway (login
 * codes are kept and printed to the log), the shipper (approve), the payment gateway (the pay page).
 * It keeps real state in memory, seeded from loads.json: drivers, loads and orders, money, invites,
 * locations. Loopback only.
 */
public class StandInServer {
    static final List<String> OPEN = List.of("applied_for", "waiting_agreement", "client_approved", "assigned", "pickedup");
    private static final Gson SEED = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final Gson JSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String UPDATE_FILE = "ubaar-driver-update.apk";

    private final int requestedPort;
    private HttpServer http;
    private ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final LocalDate firstDay = LocalDate.now();

    private final JsonObject dictionary;
    private final Map<String, List<List<Double>>> weightRanges;
    private final List<Map<String, Object>> ads;
    private final Map<String, Load> loads = new LinkedHashMap<>();
    private final Map<String, Driver> drivers = new LinkedHashMap<>();    // by phone
    private final Map<String, Driver> byToken = new LinkedHashMap<>();
    private final Map<String, String> tempTokens = new LinkedHashMap<>(); // temporary token -> phone
    private final Map<String, Object[]> smsCodes = new LinkedHashMap<>(); // phone -> {code, sent at}
    private final Map<String, Object[]> payments = new LinkedHashMap<>(); // RefId -> {driver, amount, paid}
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private long nextId = 5000;
    private int orderLimit = 3;
    private String minSupportedVersion = "1", maxNotifyVersion = "62";
    private long gpsInterval = 2400000L, gpsIntervalPickedUp = 600000L;
    private long clockAhead = 0;

    public StandInServer(int port) {
        requestedPort = port;
        JsonObject seed;
        try (InputStream in = seedData()) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stand-in's loads.json", e);
        }
        dictionary = seed.getAsJsonObject("dictionary");
        weightRanges = SEED.fromJson(seed.get("weight_ranges"), new TypeToken<Map<String, List<List<Double>>>>() {}.getType());
        ads = SEED.fromJson(seed.get("ads"), new TypeToken<List<Map<String, Object>>>() {}.getType());
        Map<String, double[]> provinces = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> p : seed.getAsJsonObject("provinces").entrySet()) {
            JsonArray a = p.getValue().getAsJsonArray();
            provinces.put(p.getKey(), new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()});
        }
        for (JsonElement e : seed.getAsJsonArray("loads")) {
            Load l = SEED.fromJson(e, Load.class);
            l.dispatch = firstDay.plusDays(l.day);
            l.src = provinces.get(l.from);
            l.dst = provinces.get(l.to);
            loads.put(l.code, l);
        }
        files.put(UPDATE_FILE, updatePackage());
    }

    /** loads.json: the file named by -Dstandin.data, else the test class path, else stubs/backend above the working directory. */
    private static InputStream seedData() throws IOException {
        String p = System.getProperty("standin.data");
        if (p != null) return new FileInputStream(p);
        InputStream in = StandInServer.class.getResourceAsStream("/loads.json");
        if (in != null) return in;
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/backend/loads.json");
            if (f.exists()) return new FileInputStream(f);
        }
        throw new IOException("loads.json not found");
    }

    // ---------------------------------------------------------------- lifecycle

    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + requestedPort, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        log("listening on " + baseUrl());
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        server.start();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- plain Java calls for tests and the start

    /** The last login code "sent" to this number, or null. */
    public synchronized String lastSmsCode(String phone) {
        Object[] sms = smsCodes.get(phone);
        return sms == null ? null : (String) sms[0];
    }

    /** The shipper (or the marketplace's operator) approves a request: applied_for / waiting_agreement -> client_approved. */
    public synchronized void approve(String orderCode) {
        Load l = loads.get(orderCode);
        if (l == null || l.free() || !("applied_for".equals(l.status) || "waiting_agreement".equals(l.status)))
            throw new IllegalStateException("no request waiting for approval: " + orderCode);
        l.status = "client_approved";
        log("order " + orderCode + " approved for " + l.driver.phone);
    }

    /** The shipper left out the load's sizes and unload time: their keys are no longer sent. */
    public synchronized void leaveOutSizes(String orderCode) {
        Load l = loads.get(orderCode);
        l.length = l.width = l.height = null;
        l.unloadOption = null;
    }

    /** Registers a driver directly (a tak truck unless registered already) and returns its token. */
    public synchronized String driverToken(String phone) {
        Driver d = drivers.get(phone);
        return d != null ? d.token : register(phone, token(), "راننده", "آزمایشی", "tak", "tak_bari", null, null).token;
    }

    /** The price a quote request offered, or null. */
    public synchronized Integer offeredPrice(String orderCode) {
        return loads.get(orderCode).offerPrice;
    }

    public synchronized String offeredDescription(String orderCode) {
        return loads.get(orderCode).offerDescription;
    }

    /** "free", or the order's status while a driver holds it. */
    public synchronized String orderStatus(String orderCode) {
        Load l = loads.get(orderCode);
        return l.free() ? "free" : l.status;
    }

    /** The phone of the driver who holds the load, or null. */
    public synchronized String orderDriver(String orderCode) {
        Load l = loads.get(orderCode);
        return l.free() ? null : l.driver.phone;
    }

    /** The delivery code the receiver would give the driver ("" when the order has none). */
    public synchronized String deliveryCode(String orderCode) {
        return loads.get(orderCode).deliveryCode;
    }

    /** The uploaded waybill photo, or null. */
    public synchronized byte[] waybillPhoto(String orderCode) {
        return loads.get(orderCode).photo;
    }

    /** Codes of the free loads of a kind (ubaar, shipper, bundle), in data-file order. */
    public synchronized List<String> freeLoads(String kind) {
        List<String> codes = new ArrayList<>();
        for (Load l : loads.values())
            if (l.free() && l.kind.equals(kind)) codes.add(l.code);
        return codes;
    }

    public synchronized long credit(String phone) {
        return drivers.get(phone).credit;
    }

    public synchronized long monthIncome(String phone) {
        return monthIncome(drivers.get(phone));
    }

    public synchronized String sheba(String phone) {
        return drivers.get(phone).sheba;
    }

    /** The mute option while muted, else null. */
    public synchronized String muteOption(String phone) {
        Driver d = drivers.get(phone);
        return d.muted() ? d.muteOption : null;
    }

    public synchronized String pushId(String phone) {
        return drivers.get(phone).pushId;
    }

    public synchronized boolean cashoutPending(String phone) {
        return drivers.get(phone).cashout != null;
    }

    /** Invited numbers with their status labels. */
    public synchronized Map<String, String> invites(String phone) {
        return new LinkedHashMap<>(drivers.get(phone).invites);
    }

    /** The locations received from this driver, each with the keys lat, lng, time_stamp as sent. */
    public synchronized List<Map<String, Object>> locations(String phone) {
        return new ArrayList<>(drivers.get(phone).locations);
    }

    /** The payment gateway completing a payment, as its page does. */
    public synchronized boolean completePayment(String refId) {
        Object[] p = payments.get(refId);
        if (p == null || (Boolean) p[2]) return false;
        p[2] = true;
        Driver d = (Driver) p[0];
        d.transaction(nextId++, (Long) p[1], "شارژ حساب", "پرداخت اینترنتی، شماره پیگیری " + refId);
        log("payment " + refId + " of " + p[1] + " completed for " + d.phone);
        return true;
    }

    public synchronized void setMinSupportedVersion(String version) {
        minSupportedVersion = version;
    }

    public synchronized void setMaxNotifyVersion(String version) {
        maxNotifyVersion = version;
    }

    /** The location intervals (ms) the config hands out: with no open order, and while orders are open. */
    public synchronized void setGpsIntervals(long idle, long pickedUp) {
        gpsInterval = idle;
        gpsIntervalPickedUp = pickedUp;
    }

    /** How far the server's clock (the config's current_date) runs ahead of this machine's, in ms. */
    public synchronized void setClockAhead(long millis) {
        clockAhead = millis;
    }

    /** How many open orders a driver may hold before the lists answer 466 (3 by default). */
    public synchronized void setOrderLimit(int limit) {
        orderLimit = limit;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A refused request: its HTTP status, the app-level code and the message shown to the driver. */
    static class ApiError extends RuntimeException {
        final int http, code;

        ApiError(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    /** A non-JSON answer (page, file, photo). */
    static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static class Req {
        String method, path, contentType, appToken, userToken;
        boolean newBase;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body;
        JsonObject json = new JsonObject();
    }

    private void handle(HttpExchange ex) {
        Req r = new Req();
        int status = 200;
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath().substring(1);
            if (r.path.startsWith("new/")) {
                r.newBase = true;
                r.path = r.path.substring(4);
            }
            String q = ex.getRequestURI().getRawQuery();
            if (q != null)
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) r.query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.appToken = ex.getRequestHeaders().getFirst("X-App-Token");
            r.userToken = ex.getRequestHeaders().getFirst("X-User-Token");
            try (InputStream in = ex.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            if (r.body.length > 0 && r.contentType != null && r.contentType.contains("json")) {
                JsonElement e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.json = e.getAsJsonObject();
            }
            Object result;
            synchronized (this) {
                result = route(r);
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, status = raw.status, raw.type, raw.bytes);
            } else {
                send(ex, 200, "application/json; charset=utf-8", JSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            status = e.http;
            Map<String, Object> item = map("error_code", String.valueOf(e.code), "error_msg", e.getMessage(), "message", e.getMessage());
            Map<String, Object> body = r.newBase
                    ? map("error", e.getMessage(), "code", e.code, "error_messages", List.of(item))
                    : map("success_flag", 0, "error_messages", List.of(item), "warning_messages", List.of());
            send(ex, e.http, "application/json; charset=utf-8", JSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            status = 500;
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        log(r.method + " /" + (r.newBase ? "new/" : "") + r.path + " -> " + status);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (IOException e) {
            log("answer not delivered: " + e);
        } finally {
            ex.close();
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** The success envelope with the payload's keys after it. */
    static Map<String, Object> ok(Object... payload) {
        Map<String, Object> m = map("success_flag", 1, "error_messages", List.of(), "warning_messages", List.of());
        m.putAll(map(payload));
        return m;
    }

    private static Map<String, Object> ok(JsonObject payload) {
        Map<String, Object> m = ok();
        for (Map.Entry<String, JsonElement> e : payload.entrySet()) m.put(e.getKey(), e.getValue());
        return m;
    }

    private static void log(String s) {
        System.out.println("[stand-in] " + s);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private Driver me(Req r) {
        Driver d = r.userToken == null ? null : byToken.get(r.userToken);
        if (d == null) throw new ApiError(401, 401, "نشست شما معتبر نیست، لطفا دوباره وارد شوید.");
        return d;
    }

    private Load order(Driver d, String code) {
        Load l = code == null ? null : loads.get(code);
        if (l == null || l.driver != d) throw new ApiError(404, 404, "سفارشی با این کد در سفارش‌های شما نیست.");
        return l;
    }

    // ---------------------------------------------------------------- routes

    private Object route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("files/")) return file(p.substring(6));
        if (p.startsWith("photos/")) return photo(p.substring(7));
        switch (p) {
            case "terms": return page("قوانین و مقررات رانندگان", TERMS);
            case "guide": return page("راهنمای درآمد و امتیاز", GUIDE);
            case "pay": return pay(r.query.get("RefId"));
        }
        if (r.appToken == null || r.appToken.isEmpty()) throw new ApiError(403, 403, "درخواست از اپلیکیشن شناخته‌شده نیامده است.");
        if (p.startsWith("apply_quote_order/")) return applyQuote(me(r), p.substring(18), r.json);
        switch (p) {
            case "login": return login(r.json);
            case "verify": return verify(r.json);
            case "dictionary": return ok(dictionary);
            case "config": return config();
            case "add_driver": return addDriver(r);
        }
        Driver me = me(r);
        switch (p) {
            case "update_push_id": me.pushId = str(r.json, "push_id"); return ok();
            case "update_profile": return updateProfile(me, r.json);
            case "get_profile": return ok("user_data", profile(me));
            case "get_my_orders": return myOrders(me, r.json);
            case "update_order_status": return updateStatus(me, r.json);
            case "fetch_order_detail": return orderDetail(me, str(r.json, "order_code"), r.newBase);
            case "fetch_new_active_order": return activeOrders(me, r.query);
            case "fetch_bundle_order": return bundleOrders(me, r.json);
            case "apply_order": return apply(me, str(r.json, "order_code"), null, null);
            case "apply_bundle_order": return applyBundle(me, r.json);
            case "driver_order_demand": return demand(me);
            case "post_referral": return postReferral(me, r.json);
            case "referral_list": return referralList(me);
            case "cashout": return cashout(me);
            case "charge_account": return charge(me, r.json);
            case "get_transaction": return transactions(me, r.json);
            case "driver_club": return ok("club_details", club(me));
            case "customer_intro": return customerIntro(me);
            case "update_location": return updateLocation(me, r.json);
            case "upload_barnameh": return uploadWaybill(me, r);
        }
        throw new ApiError(404, 404, "مسیر ناشناخته: " + p);
    }

    // sign in and sign up

    private Object login(JsonObject body) {
        String phone = str(body, "cellphone_no");
        if (phone == null || !phone.matches("09\\d{9}"))
            throw new ApiError(400, 400, "شماره موبایل معتبر نیست.");
        Object[] sms = smsCodes.get(phone);
        if (sms != null && ((LocalDateTime) sms[1]).plusSeconds(90).isAfter(LocalDateTime.now()))
            throw new ApiError(409, 549, "کد تایید قبلا برای این شماره فرستاده شده است. آن را وارد کنید.");
        String code = String.format("%05d", random.nextInt(100000));
        smsCodes.put(phone, new Object[]{code, LocalDateTime.now()});
        if (drivers.containsKey(phone)) drivers.get(phone).pushId = str(body, "push_id");
        log("SMS to " + phone + ": login code " + code);
        return ok();
    }

    private Object verify(JsonObject body) {
        String phone = str(body, "cellphone_no"), code = str(body, "verification_code");
        Object[] sms = phone == null ? null : smsCodes.get(phone);
        if (sms == null || ((LocalDateTime) sms[1]).plusMinutes(10).isBefore(LocalDateTime.now()))
            throw new ApiError(400, 551, "کد تایید منقضی شده است، دوباره درخواست کنید.");
        if (!sms[0].equals(code))
            throw new ApiError(400, 552, "کد تایید اشتباه است.");
        smsCodes.remove(phone);
        Driver d = drivers.get(phone);
        if (d != null) return ok("user_data", map("token", d.token, "user_role", "driver"));
        String temp = token();
        tempTokens.put(temp, phone);
        return ok("user_data", map("token", temp, "user_role", "potential_driver"));
    }

    private Object addDriver(Req r) {
        String phone = r.userToken == null ? null : tempTokens.get(r.userToken);
        if (phone == null) throw new ApiError(401, 401, "ابتدا شماره موبایل خود را تایید کنید.");
        JsonObject b = r.json;
        String first = str(b, "first_name"), last = str(b, "last_name"), type = str(b, "vehicle_type");
        if (first == null || first.isBlank() || last == null || last.isBlank())
            throw new ApiError(400, 400, "نام و نام خانوادگی را وارد کنید.");
        if (type == null || !dictionary.getAsJsonObject("vehicle_types_list").has(type))
            throw new ApiError(400, 400, "نوع خودرو معتبر نیست.");
        if (drivers.containsKey(phone)) throw new ApiError(409, 409, "این شماره قبلا ثبت نام کرده است.");
        tempTokens.remove(r.userToken);
        Driver d = register(phone, r.userToken, first.trim(), last.trim(), type, str(b, "load_type"),
                str(b, "vehicle_model"), str(b, "suspension_type"));
        d.melliCode = str(b, "melli_code");
        d.inviteCode = str(b, "invite_code");
        return ok();
    }

    private Driver register(String phone, String token, String first, String last, String type, String options,
                            String model, String suspension) {
        Driver d = new Driver();
        d.phone = phone;
        d.token = token;
        d.firstName = first;
        d.lastName = last;
        d.vehicleType = type;
        d.vehicleOptions = options;
        d.vehicleModel = model;
        d.suspensionType = suspension;
        d.referralCode = "D" + (10000 + drivers.size() * 7 + random.nextInt(7));
        drivers.put(phone, d);
        byToken.put(token, d);
        for (Driver other : drivers.values())
            if (other.invites.containsKey(phone)) other.invites.put(phone, "در اپ ثبت نام شده");
        log("driver registered: " + phone + " (" + type + ")");
        return d;
    }

    // loads

    /** 496 while an order waits for its waybill photo, 466 when taking n more loads passes the limit. */
    private void checkLimits(Driver me, int n) {
        Load waiting = me.waitingForWaybill();
        if (waiting != null)
            throw new ApiError(403, 496, "عکس بارنامه سفارش " + waiting.code + " را بارگذاری کنید تا بارهای تازه را ببینید.");
        if (me.open() + n > orderLimit)
            throw new ApiError(403, 466, "شما " + me.open() + " سفارش باز دارید و تا پایان یکی از آن‌ها بار تازه نمی‌توانید بگیرید.");
    }

    private Comparator<Load> nearest(double lat, double lng) {
        boolean known = !(lat == 0 && lng == 0) && lat > -5;
        return Comparator.<Load>comparingDouble(l -> known ? Math.hypot(l.src[0] - lat, l.src[1] - lng) : 0)
                .thenComparing(l -> l.dispatch).thenComparing(l -> l.code);
    }

    private Object activeOrders(Driver me, Map<String, String> query) {
        checkLimits(me, 1);
        LoadFilter f = LoadFilter.parse(query.get("filter"));
        String kind = f.source();
        double lat = 0, lng = 0;
        String location = query.get("location");
        try {
            String[] ll = location.split(",");
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException noLocation) {
            lat = lng = 0;
        }
        List<Load> list = new ArrayList<>();
        for (Load l : loads.values())
            if (l.free() && l.kind.equals(kind) && f.matches(l, LocalDate.now(), me, weightRanges)) list.add(l);
        list.sort(nearest(lat, lng));
        int offset = num(query.get("offset"), 0), count = num(query.get("count"), 7);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = offset; i < list.size() && i < offset + count; i++) page.add(list.get(i).activeOrder());
        return ok("value", page);
    }

    private Object bundleOrders(Driver me, JsonObject body) {
        checkLimits(me, 1);
        LoadFilter f = LoadFilter.of(body);
        double lat = body.has("lat") ? body.get("lat").getAsDouble() : 0, lng = body.has("lng") ? body.get("lng").getAsDouble() : 0;
        List<Load> firsts = new ArrayList<>();
        for (Load l : loads.values())
            if ("bundle".equals(l.kind) && l.code.compareTo(l.pair) < 0 && l.free() && loads.get(l.pair).free()
                    && f.matches(l, LocalDate.now(), me, weightRanges)) firsts.add(l);
        firsts.sort(nearest(lat, lng));
        int offset = num(str(body, "offset"), 0), count = num(str(body, "count"), 50);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = offset; i < firsts.size() && i < offset + count; i++)
            page.add(map("first", firsts.get(i).activeOrder(), "second", loads.get(firsts.get(i).pair).activeOrder()));
        return ok("bundle_orders_list", page);
    }

    private Object orderDetail(Driver me, String code, boolean newBase) {
        Load l = code == null ? null : loads.get(code);
        if (l == null) throw new ApiError(404, 404, "باری با کد " + code + " پیدا نشد.");
        if (!l.free() && l.driver != me) throw new ApiError(409, 595, "این بار به راننده دیگری واگذار شده است.");
        return newBase ? l.activeOrder() : ok("order_details", l.activeOrder());
    }

    private Load take(Driver me, String code) {
        Load l = code == null ? null : loads.get(code);
        if (l == null) throw new ApiError(404, 404, "باری با کد " + code + " پیدا نشد.");
        if (!l.free()) throw new ApiError(409, 595, "این بار پیش از شما به راننده دیگری واگذار شده است.");
        return l;
    }

    private void assign(Driver me, Load l, String status) {
        l.driver = me;
        l.status = status;
        l.applied = LocalDateTime.now();
        me.orders.add(l);
    }

    private Object apply(Driver me, String code, Integer price, String description) {
        Load l = take(me, code);
        checkLimits(me, 1);
        l.offerPrice = price;
        l.offerDescription = description;
        assign(me, l, "shipper".equals(l.kind) ? "waiting_agreement" : "applied_for");
        log("order " + code + " requested by " + me.phone + (price == null ? "" : " at " + price));
        return ok("order_data", l.applyForRide());
    }

    private Object applyQuote(Driver me, String code, JsonObject body) {
        int price = num(str(body, "price"), 0);
        if (price <= 0) throw new ApiError(400, 400, "قیمت پیشنهادی معتبر نیست.");
        Load l = take(me, code);
        if (!l.quote) throw new ApiError(400, 400, "این بار پیشنهاد قیمت نمی‌پذیرد.");
        return apply(me, code, price, str(body, "description"));
    }

    private Object applyBundle(Driver me, JsonObject body) {
        Load first = take(me, str(body, "first_order_code")), second = take(me, str(body, "second_order_code"));
        if (!second.code.equals(first.pair)) throw new ApiError(400, 400, "این دو بار رفت و برگشت یکدیگر نیستند.");
        checkLimits(me, 2);
        assign(me, first, "applied_for");
        assign(me, second, "applied_for");
        log("two-way pair " + first.code + "/" + second.code + " requested by " + me.phone);
        return ok("order_data", List.of(first.applyForRide(), second.applyForRide()));
    }

    private Object demand(Driver me) {
        me.demands++;
        if (me.demands == 1)
            return ok("data", map("action", "make_call", "support_number", SUPPORT_PHONE,
                    "message", "برای ثبت درخواست بار با پشتیبانی تماس بگیرید."));
        return ok("data", map("action", "show_message", "support_number", SUPPORT_PHONE,
                "message", "درخواست بار شما (" + me.demands + " بار) ثبت شده است؛ همکاران ما به زودی با شما تماس می‌گیرند."));
    }

    // my orders

    private Object myOrders(Driver me, JsonObject body) {
        String status = str(body, "status");
        int count = num(str(body, "count"), 50);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Load l : me.orders)
            if (list.size() < count && ("ongoing".equals(status) ? OPEN.contains(l.status) : l.status.equals(status)))
                list.add(l.myOrder(baseUrlOf()));
        return ok("orders_list", list);
    }

    private String baseUrlOf() {
        return http == null ? "http://127.0.0.1/" : baseUrl();
    }

    private Object updateStatus(Driver me, JsonObject body) {
        Load l = order(me, str(body, "order_code"));
        String to = str(body, "status");
        switch (to == null ? "" : to) {
            case "cancelled":
                if (!List.of("applied_for", "waiting_agreement", "client_approved", "assigned").contains(l.status))
                    throw new ApiError(400, 400, "سفارش در وضعیت «" + Load.statusFarsi(l.status) + "» لغو نمی‌شود.");
                me.orders.remove(l);
                l.driver = null;
                l.status = null;
                l.offerPrice = null;
                l.offerDescription = null;
                l.photo = null;
                log("order " + l.code + " cancelled by " + me.phone + ", back on the lists");
                break;
            case "pickedup":
                if (!"assigned".equals(l.status))
                    throw new ApiError(400, 400, "بارگیری پس از بارگذاری بارنامه ممکن است.");
                l.status = "pickedup";
                l.pickedUp = LocalDateTime.now();
                break;
            case "delivered":
                if (!"pickedup".equals(l.status)) throw new ApiError(400, 400, "بار هنوز بارگیری نشده است.");
                if (l.deliveryCode != null && !l.deliveryCode.isEmpty() && !l.deliveryCode.equals(str(body, "delivery_conf_code")))
                    throw new ApiError(400, 497, "عدد رسید اشتباه است.");
                deliver(me, l);
                break;
            default:
                throw new ApiError(400, 400, "وضعیت ناشناخته: " + to);
        }
        return ok("order_status", map("status", to));
    }

    private void deliver(Driver me, Load l) {
        l.status = "delivered";
        l.delivered = LocalDateTime.now();
        if (l.commission > 0)
            me.transaction(nextId++, -Math.round(l.commission), "کمیسیون اوبار", "سفارش " + l.code);
        if (l.gift > 0)
            me.transaction(nextId++, Math.round(l.gift), "هدیه اوبار", "سفارش " + l.code);
        for (Driver inviter : drivers.values())
            if ("در اپ ثبت نام شده".equals(inviter.invites.get(me.phone))) {
                inviter.invites.put(me.phone, "بار به مقصد رسانده");
                inviter.transaction(nextId++, 50000, "هدیه معرفی راننده", "اولین بار " + me.phone);
            }
        log("order " + l.code + " delivered by " + me.phone + ", income " + Math.round(l.income()));
    }

    private Object uploadWaybill(Driver me, Req r) {
        Load l = order(me, r.query.get("order_code"));
        if (!"client_approved".equals(l.status) && !"assigned".equals(l.status))
            throw new ApiError(400, 400, "این سفارش منتظر بارنامه نیست.");
        String boundary = r.contentType == null || !r.contentType.contains("boundary=") ? null
                : r.contentType.substring(r.contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String[] type = new String[1];
        byte[] photo = boundary == null ? null : part(r.body, boundary, "baarnameh_photo", type);
        if (photo == null || photo.length == 0) throw new ApiError(400, 400, "عکس بارنامه فرستاده نشد.");
        l.photo = photo;
        l.photoType = type[0] != null ? type[0] : "image/jpeg";
        l.status = "assigned";
        log("waybill photo of " + l.code + " stored (" + photo.length + " bytes)");
        return ok("baarnameh_photo_url", map("baarnameh_photo", baseUrl() + "photos/" + l.code + ".jpg"));
    }

    /** One part of a multipart/form-data body, its Content-Type in type[0]. */
    static byte[] part(byte[] body, String boundary, String name, String[] type) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headerStart = pos + delim.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = headerEnd < 0 ? -1 : indexOf(body, delim, headerEnd + 4);
            if (next < 0) return null;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                for (String h : headers.split("\r\n"))
                    if (h.toLowerCase().startsWith("content-type:")) type[0] = h.substring(13).trim();
                return Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Object photo(String name) {
        Load l = loads.get(name.replace(".jpg", ""));
        if (l == null || l.photo == null) return new Raw(404, "text/plain", "no photo".getBytes(StandardCharsets.UTF_8));
        return new Raw(200, l.photoType, l.photo);
    }

    // profile, money

    private long monthIncome(Driver d) {
        long sum = 0;
        LocalDate monthStart = LocalDate.now().withDayOfMonth(1);
        for (Load l : d.orders)
            if ("delivered".equals(l.status) && !l.delivered.toLocalDate().isBefore(monthStart)) sum += Math.round(l.income());
        return sum;
    }

    /** user_data: the keys of models.Profile.UserData and of models.Profile.GamificationData together. */
    private Map<String, Object> profile(Driver d) {
        double income = 0, km = 0;
        int delivered = 0;
        for (Load l : d.orders)
            if ("delivered".equals(l.status)) {
                delivered++;
                income += l.income();
                km += l.km();
            }
        List<List<Double>> ranges = weightRanges.get(d.vehicleType);
        double[][] size = {{2.5, 1.6, 1.5}, {4.5, 2.2, 2.2}, {6.5, 2.5, 2.6}, {8.0, 2.5, 2.7}, {12.5, 2.5, 2.8}};
        double[] s = size[List.of("nissan", "khavar", "tak", "joft", "treili").indexOf(d.vehicleType)];
        Map<String, Object> m = map(
                "first_name", d.firstName, "last_name", d.lastName, "cellphone_no", d.phone,
                "vehicle_type", d.vehicleType, "vehicle_options", d.vehicleOptions, "suspension_type", d.suspensionType,
                "max_weight", String.valueOf(Math.round(ranges.get(ranges.size() - 1).get(1))),
                "length", String.valueOf(s[0]), "width", String.valueOf(s[1]), "height", String.valueOf(s[2]),
                "driver_smart_no", "", "number_plate", "", "address", "", "status", d.status,
                "photo_link", baseUrl() + "files/avatar.png",
                "no_of_orders", String.valueOf(delivered),
                "no_of_days", String.valueOf(ChronoUnit.DAYS.between(d.registered.toLocalDate(), LocalDate.now()) + 1),
                "driver_score", String.valueOf(d.points(null)),
                "total_income", income, "total_distance", km, "monthly_income", monthIncome(d), "total_credit", d.credit,
                "bank_card", null, "sheba_num", d.sheba,
                "incomes_title", "درآمد و اعتبار شما",
                "incomes_message", "کمیسیون سفارش‌ها از اعتبار شما کم و هدیه‌های اوبار به آن اضافه می‌شود.",
                "incomes_message_sheba", d.sheba == null ? "برای تسویه حساب شماره شبای خود را ثبت کنید." : "تسویه به شماره شبای ثبت شده واریز می‌شود.",
                "cashout_request", d.cashout != null ? 1 : 0,
                "mute_notification", d.muted() ? 1 : 0);
        m.putAll(map(
                "referal_code", d.referralCode,
                "referal_text_message_app_intro", "رانندگان دیگر را به اوبار دعوت کنید؛ با اولین بار تحویل‌شده‌ی هر کدام ۵۰٬۰۰۰ تومان اعتبار هدیه می‌گیرید.",
                "user_referal_text_message_app_intro", "صاحبان بار را به اوبار معرفی کنید و با اولین سفارششان هدیه بگیرید.",
                "referal_text_sms_template", "سلام، من بارهایم را از اوبار می‌گیرم. با کد معرف " + d.referralCode + " ثبت نام کن.",
                "user_referal_text_sms_template", "برای فرستادن بار از اوبار استفاده کنید. کد معرف: " + d.referralCode,
                "referal_text_main_gamification_title", "دعوت از رانندگان",
                "user_referal_text_main_gamification_title", "معرفی صاحبان بار",
                "download_link", baseUrl() + "files/" + UPDATE_FILE,
                "referal_credit_detail", "۵۰٬۰۰۰ تومان اعتبار برای هر راننده‌ی دعوت‌شده‌ای که اولین بارش را برساند",
                "user_referal_credit_detail", "۲۰٬۰۰۰ تومان اعتبار برای اولین سفارش هر صاحب بار معرفی‌شده"));
        return m;
    }

    private Object updateProfile(Driver me, JsonObject body) {
        String sheba = str(body, "sheba_num"), mute = str(body, "mute_notification");
        if (sheba != null) {
            String s = sheba.replaceAll("[\\s-]", "").toUpperCase();
            if (!s.startsWith("IR")) s = "IR" + s;
            if (!validSheba(s)) throw new ApiError(400, 400, "شماره شبا معتبر نیست.");
            me.sheba = s;
        }
        if ("true".equals(mute)) {
            String option = str(body, "mute_option");
            JsonObject options = dictionary.getAsJsonObject("mute_notif_options");
            if (option == null || !options.has(option)) throw new ApiError(400, 400, "مدت بی‌صدا نامعتبر است.");
            me.muteOption = option;
            me.mutedUntil = LocalDateTime.now().plusHours(options.get(option).getAsInt());
        } else if ("false".equals(mute)) {
            me.muteOption = null;
            me.mutedUntil = null;
        }
        return ok("user_data", profile(me));
    }

    /** IR + 24 digits whose IBAN check (mod 97) gives 1. */
    static boolean validSheba(String s) {
        if (!s.matches("IR\\d{24}")) return false;
        String moved = s.substring(4) + "1827" + s.substring(2, 4); // I=18, R=27
        int mod = 0;
        for (char c : moved.toCharArray()) mod = (mod * 10 + (c - '0')) % 97;
        return mod == 1;
    }

    private Object charge(Driver me, JsonObject body) {
        long amount;
        try {
            amount = Long.parseLong(String.valueOf(str(body, "amount")).replaceAll("[,\\s]", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount < 1000) throw new ApiError(400, 400, "مبلغ باید دست کم ۱٬۰۰۰ تومان باشد.");
        String refId = String.valueOf(nextId++);
        payments.put(refId, new Object[]{me, amount, false});
        log("payment " + refId + " of " + amount + " waiting for " + me.phone);
        return ok("payment_url", baseUrl() + "pay", "RefId", refId, "detail", "شارژ حساب به مبلغ " + amount + " تومان");
    }

    /**
     * Opening this page credits the driver at once, with no card entry or bank step; a real
     * payment gateway asks the payer to pay and confirm before the merchant is told the payment
     * succeeded.
     */
    private Object pay(String refId) {
        Object[] p = refId == null ? null : payments.get(refId);
        if (p == null) return page("پرداخت", "<p>پرداختی با این شماره پیدا نشد.</p>", 404);
        if (!completePayment(refId)) return page("پرداخت", "<p>این پرداخت پیش‌تر انجام شده است.</p>");
        return page("پرداخت موفق", "<p>مبلغ " + p[1] + " تومان به اعتبار شما افزوده شد.</p><p>شماره پیگیری: " + refId
                + "</p><p>اکنون به اپلیکیشن برگردید.</p>");
    }

    private Object cashout(Driver me) {
        if (me.cashout != null)
            throw new ApiError(409, 642, "درخواست تسویه‌ی قبلی شما هنوز در حال بررسی است.");
        me.cashout = Math.max(me.credit, 0);
        log("cashout of " + me.cashout + " requested by " + me.phone);
        return ok();
    }

    private Object transactions(Driver me, JsonObject body) {
        int count = num(str(body, "count"), 7), offset = num(str(body, "offset"), 0);
        List<Driver.Transaction> all = new ArrayList<>(me.transactions);
        all.sort(Comparator.comparingLong((Driver.Transaction t) -> t.id).reversed());
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = offset; i < all.size() && i < offset + count; i++) {
            Driver.Transaction t = all.get(i);
            page.add(map("trans_id", t.id, "amount", t.signed(), "date", Load.TIME.format(t.time),
                    "reason", t.reason, "comment", t.comment, "variation_id", "TR" + t.id));
        }
        return ok("transactions", page);
    }

    // club, invites

    private Map<String, Object> club(Driver me) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime[] since = {now.minusDays(7), now.toLocalDate().withDayOfMonth(1).atStartOfDay(), now.minusMonths(6)};
        String[] keys = {"current_week", "current_month", "six_month"};
        Map<String, Object> ranking = new LinkedHashMap<>();
        for (int i = 0; i < 3; i++) {
            int mine = me.points(since[i]), rank = 1;
            for (Driver other : drivers.values())
                if (other.points(since[i]) > mine) rank++;
            ranking.put(keys[i] + "_points", mine);
            ranking.put(keys[i] + "_ranking", rank);
        }
        List<Map<String, Object>> adList = new ArrayList<>();
        for (Map<String, Object> ad : ads)
            adList.add(map("title", ad.get("title"), "subtitle", ad.get("subtitle"), "link", baseUrl() + ad.get("link"),
                    "link_title", ad.get("link_title"), "picture_link", baseUrl() + "files/" + ad.get("picture"),
                    "hide_flag", ad.get("hide_flag")));
        return map("driver_score", me.points(null), "link_point", baseUrl() + "guide", "driver_ranking", ranking,
                "advertisement_links", adList, "ranking_hide", false);
    }

    private Object postReferral(Driver me, JsonObject body) {
        String phone = str(body, "cellphone_no");
        if (phone == null || !phone.matches("09\\d{9}")) throw new ApiError(400, 400, "شماره موبایل معتبر نیست.");
        if (drivers.containsKey(phone)) throw new ApiError(409, 409, "این شماره پیش‌تر در اوبار ثبت نام کرده است.");
        for (Driver d : drivers.values())
            if (d.invites.containsKey(phone)) throw new ApiError(409, 409, "این شماره پیش‌تر دعوت شده است.");
        if (me.invites.size() >= INVITE_LIMIT) throw new ApiError(409, 409, "دعوت‌نامه‌های شما تمام شده است.");
        me.invites.put(phone, "ارسال شده");
        log(me.phone + " invited " + phone);
        Map<String, Object> m = ok();
        m.put("success_flag", "Success");
        return m;
    }

    private Object referralList(Driver me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : me.invites.entrySet())
            list.add(map("info", e.getKey(), "referral_status", e.getValue()));
        return ok("invite_limit", INVITE_LIMIT - me.invites.size(), "referrals", list);
    }

    private Object customerIntro(Driver me) {
        return ok("referal_code", me.referralCode, "intro_count", 0, "intro_remained", 10,
                "intro_link", baseUrl() + "files/" + UPDATE_FILE);
    }

    private Object updateLocation(Driver me, JsonObject body) {
        JsonArray list = body.has("locations") ? body.getAsJsonArray("locations") : new JsonArray();
        for (JsonElement e : list) {
            Map<String, Object> loc = JSON.fromJson(e, new TypeToken<Map<String, Object>>() {}.getType());
            me.locations.add(loc);
        }
        log(list.size() + " location(s) from " + me.phone);
        return ok("received", list.size());
    }

    // config, pages, files

    private Object config() {
        return map("success_flag", 1, "error_messages", List.of(), "warning_messages", List.of(),
                "app_url", baseUrl() + "files/" + UPDATE_FILE, "google_play_url", baseUrl() + "files/" + UPDATE_FILE,
                "current_date", Load.TIME.format(LocalDateTime.now().plus(clockAhead, ChronoUnit.MILLIS)),
                "gps_interval", gpsInterval, "gps_interval_pickedup", gpsIntervalPickedUp,
                "min_supported_version", minSupportedVersion, "max_notify_version", maxNotifyVersion,
                "message", "نسخه‌ی تازه‌ی اپلیکیشن رانندگان آماده است. برای ادامه آن را نصب کنید.",
                "server_IP", baseUrl(), "driver_support_phone", SUPPORT_PHONE,
                "driver_telegram_support_id", "driver_support_test");
    }

    private static Raw page(String title, String body) {
        return page(title, body, 200);
    }

    private static Raw page(String title, String body, int status) {
        String html = "<!DOCTYPE html><html dir=\"rtl\" lang=\"fa\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2>" + body + "</body></html>";
        return new Raw(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Object file(String name) throws IOException {
        byte[] b = files.get(name);
        if (b == null && name.endsWith(".png") && (name.startsWith("ad-") || name.equals("avatar.png"))) {
            b = png(name.hashCode());
            files.put(name, b);
        }
        if (b == null) return new Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        return new Raw(200, name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", b);
    }

    private static byte[] png(int seed) throws IOException {
        Random r = new Random(seed);
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(r.nextInt(0xffffff)), 320, 160, new Color(r.nextInt(0xffffff))));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A small package (a zip, as an apk is) standing in for the app update. */
    private static byte[] updatePackage() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Stand-in update package of the driver app.\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/payload.bin"));
            byte[] payload = new byte[64 * 1024];
            new Random(62).nextBytes(payload);
            zip.write(payload);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static final String SUPPORT_PHONE = "02100001234";
    static final int INVITE_LIMIT = 10;

    private static final String TERMS = "<ol>"
            + "<li>راننده مسئول سلامت بار از زمان بارگیری تا تحویل به گیرنده است.</li>"
            + "<li>پس از تأیید صاحب بار، عکس بارنامه باید پیش از بارگیری در اپلیکیشن بارگذاری شود.</li>"
            + "<li>بار فقط با وارد کردن عدد رسیدی که گیرنده می‌دهد تحویل‌شده ثبت می‌شود.</li>"
            + "<li>کمیسیون هر سفارش پس از تحویل از اعتبار راننده کم می‌شود.</li>"
            + "<li>لغو بار پس از بارگیری ممکن نیست؛ در موارد اضطراری با پشتیبانی تماس بگیرید.</li>"
            + "<li>اطلاعات تماس صاحب بار و گیرنده فقط برای انجام همان سفارش به کار می‌رود.</li></ol>";

    private static final String GUIDE = "<p>درآمد خالص هر بار برابر است با پرداختی مشتری به اضافه‌ی هدیه‌ی اوبار منهای کمیسیون اوبار.</p>"
            + "<p>با تحویل هر بار ۱۰ امتیاز و به ازای هر ۱۰۰ کیلومتر مسیر یک امتیاز دیگر می‌گیرید. رتبه‌ی هفته، ماه و شش ماه از همین امتیازها حساب می‌شود.</p>"
            + "<p>برای تسویه، شماره شبای خود را ثبت و درخواست تسویه بدهید؛ تا بررسی درخواست قبلی، درخواست تازه پذیرفته نمی‌شود.</p>";
}
