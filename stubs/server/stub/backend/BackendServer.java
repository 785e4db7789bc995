// Stand-in for the TV app's backend HTTP server, which can't be had here (test/run-time only).
// Every answer is computed from stubs/server/backend.json plus the in-memory state kept below.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves every path on any Host. Business errors answer HTTP 200 with a non-zero error_code (the app
 * reads error_code from the body); unknown paths answer HTTP 404 with {error_code:404}.
 * Rules chosen: get_stream ignores quality (one variant per channel); the EPG week is the server's
 * today plus the 6 following days (server's local time zone), the same daily list each day, with
 * "{day}" in a title replaced by the weekday name.
 */
public final class BackendServer {

    static final class Device {
        final LocalDate firstSeen;
        String business = "", platform = "", version = "";
        final Map<Integer, LocalDate> subscriptions = new TreeMap<>(); // package id -> end date

        Device(LocalDate firstSeen) {
            this.firstSeen = firstSeen;
        }
    }

    final JSONObject data;
    final byte[] apk;
    final String apkMd5;
    private final HttpServer http;
    private final ExecutorService pool;
    boolean verbose;

    // In-memory state, guarded by "this".
    final Map<String, Device> devices = new TreeMap<>();
    private final Map<String, Set<Integer>> favs = new HashMap<>();
    private final Map<Integer, Integer> slow = new HashMap<>(), broken = new HashMap<>(), stars = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<Map<String, String>> reviews = new ArrayList<>();
    private final Map<String, String> metaFetched = new HashMap<>(); // device -> meta token it fetched
    private long revision = 1; // bumped whenever something get_meta shows changes
    final Catalog catalog = new Catalog(this); // the newer screens' app store and videos on demand

    private BackendServer(JSONObject data, int port) throws IOException, JSONException {
        this.data = data;
        JSONObject v = data.getJSONObject("app_version");
        this.apk = Media.apkBytes(v.getString("file"), v.getInt("size_kb") * 1024);
        this.apkMd5 = Media.md5(apk);
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Loads the data file (system property backend.data, default stubs/server/backend.json) and serves on 127.0.0.1:port. */
    public static BackendServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Path file = Path.of(System.getProperty("backend.data", "stubs/server/backend.json"));
        BackendServer s;
        try {
            s = new BackendServer(new JSONObject(Files.readString(file, StandardCharsets.UTF_8)), port);
        } catch (JSONException e) {
            throw new IOException("bad data file " + file + ": " + e.getMessage(), e);
        }
        // The dispatcher thread inherits daemon status from the thread that starts it.
        Thread t = new Thread(s.http::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        BackendServer s = start(port);
        s.verbose = true;
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port() + "/ (data: "
                + System.getProperty("backend.data", "stubs/server/backend.json") + ")");
        Thread.currentThread().join(); // until killed
    }

    // ---------------------------------------------------------------- public state for tests

    /** The only way a device gets a paid package: months more from today or from the current end. */
    public synchronized void subscribe(String deviceCode, int packageId, int months) {
        JSONObject p = pkgOrNull(packageId);
        if (p == null || p.optBoolean("is_free_user") || months <= 0)
            throw new IllegalArgumentException("not a paid package or bad months: " + packageId + "/" + months);
        Device d = device(deviceCode);
        LocalDate end = d.subscriptions.get(packageId);
        LocalDate from = end == null || end.isBefore(today()) ? today() : end;
        d.subscriptions.put(packageId, from.plusMonths(months));
        revision++;
    }

    public synchronized Set<Integer> favourites(String deviceCode) {
        return new TreeSet<>(favs.getOrDefault(deviceCode, Set.of()));
    }

    public synchronized int slowReports(int channelId) {
        return slow.getOrDefault(channelId, 0);
    }

    public synchronized int brokenReports(int channelId) {
        return broken.getOrDefault(channelId, 0);
    }

    /** Base rating from the data plus the stars received. */
    public synchronized int rating(int channelId) {
        try {
            JSONObject c = channel(channelId);
            if (c == null) throw new IllegalArgumentException("unknown channel " + channelId);
            return c.getInt("rating") + stars.getOrDefault(channelId, 0);
        } catch (JSONException e) {
            throw new IllegalStateException("bad data file: " + e.getMessage(), e);
        }
    }

    private JSONObject pkgOrNull(int id) {
        try {
            return pkg(id);
        } catch (JSONException e) {
            throw new IllegalStateException("bad data file: " + e.getMessage(), e);
        }
    }

    /** Feedback entries: id, device, subject, email, description, version, file_name, file_size, date. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Results of the tasks that devices ran (the SDK's LocalTaskRunner): device, method, task_id, status, result. */
    public synchronized List<Map<String, String>> taskResults() {
        return new ArrayList<>(taskResults);
    }

    private final List<Map<String, String>> taskResults = new ArrayList<>();

    private synchronized JSONObject taskResult(String code, Map<String, String> form) throws JSONException {
        Map<String, String> r = new HashMap<>(form);
        r.put("device", code);
        taskResults.add(r);
        return ok();
    }

    /** Logs that a device sent: device, version, log, date. */
    public synchronized List<Map<String, String>> logs(String deviceCode) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> log : logs)
            if (log.get("device").equals(deviceCode)) out.add(log);
        return out;
    }

    private final List<Map<String, String>> logs = new ArrayList<>();

    private synchronized JSONObject sentLog(String code, Map<String, String> f) throws JSONException {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("device", code);
        e.put("version", f.getOrDefault("version", ""));
        e.put("log", f.getOrDefault("log", ""));
        e.put("date", today().toString());
        logs.add(e);
        return ok();
    }

    /** Reviews of a package: package_id, device, user, content, stars, date. */
    public synchronized List<Map<String, String>> reviews(int packageId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : reviews)
            if (r.get("package_id").equals(String.valueOf(packageId))) out.add(r);
        return out;
    }

    // ---------------------------------------------------------------- data look-ups

    static LocalDate today() {
        return LocalDate.now();
    }

    private static JSONObject find(JSONArray a, String key, Object value) throws JSONException {
        for (int i = 0; i < a.length(); i++)
            if (String.valueOf(a.getJSONObject(i).get(key)).equals(String.valueOf(value))) return a.getJSONObject(i);
        return null;
    }

    JSONObject channel(int id) throws JSONException {
        return find(data.getJSONArray("channels"), "id", id);
    }

    JSONObject channelByStid(String stid) throws JSONException {
        return find(data.getJSONArray("channels"), "stid", stid);
    }

    JSONObject pkg(int id) throws JSONException {
        return find(data.getJSONArray("packages"), "id", id);
    }

    Device device(String code) {
        return devices.computeIfAbsent(code, k -> new Device(today()));
    }

    String streamUrl(String stid) throws JSONException {
        JSONObject c = data.getJSONObject("config");
        return "p2p://" + c.getString("server_address") + ":" + c.getInt("server_port") + "/" + stid;
    }

    private String metaToken() {
        return revision + "@" + today(); // a new day changes the days-left figures too
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("error_code", 0).put("message", "");
    }

    static JSONObject err(int code, String message) throws JSONException {
        return new JSONObject().put("error_code", code).put("message", message);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }

    static void json(HttpExchange ex, int status, JSONObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void html(HttpExchange ex, int status, String page) throws IOException {
        send(ex, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Integer parseInt(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void handle(HttpExchange ex) {
        try {
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            List<String> seg = new ArrayList<>();
            for (String p : ex.getRequestURI().getPath().split("/"))
                if (!p.isEmpty()) seg.add(p);
            if (!route(ex, seg)) json(ex, 404, err(404, "not found"));
        } catch (Exception e) {
            try {
                json(ex, 500, err(500, "stand-in error: " + e));
            } catch (IOException | JSONException | RuntimeException ignored) {
                // headers already sent (e.g. a client that left a stream)
            }
        } finally {
            ex.close();
        }
    }

    /** Returns false when nothing matches. */
    private boolean route(HttpExchange ex, List<String> s) throws IOException, JSONException {
        int n = s.size();
        String a = n > 0 ? s.get(0) : "", b = n > 1 ? s.get(1) : "";
        boolean post = ex.getRequestMethod().equals("POST");
        switch (a) {
            case "update": if (n != 2) return false; json(ex, 200, update(b)); return true;
            case "apk": if (n != 2) return false; Media.serveApk(ex, this, b); return true;
            case "live": if (n != 2) return false; Media.live(ex, this, b); return true;
            case "vod": return n == 3 && catalog.page(ex, b, s.get(2));
            case "media": if (n != 2) return false; Media.logo(ex, this, b); return true;
            case "box_login": if (n != 2) return false; Pages.account(ex, this, b); return true;
            case "forum": if (n != 1) return false; Pages.forum(ex, this); return true;
            case "articles": if (n != 2 || !b.equals("help")) return false; Pages.help(ex, this); return true;
            case "analytics":
                if (n != 5 || !b.equals("review") || !s.get(2).equals("package")) return false;
                Pages.reviews(ex, this, s.get(3), s.get(4));
                return true;
            case "v3": break;
            default: return false;
        }
        List<String> x = s.subList(Math.min(2, n), n);
        int k = x.size();
        switch (b) {
            case "register_device":
                if (k != 4 && k != 5) return false; // business/platform/device/version[/checksum]
                json(ex, 200, register(x.get(0), x.get(1), x.get(2), x.get(3)));
                return true;
            case "get_meta":
                if (k != 1 && k != 2) return false;
                json(ex, 200, meta(x.get(0)));
                return true;
            case "get_epg":
                if (k != 1) return false;
                json(ex, 200, epg(x.get(0)));
                return true;
            case "get_stream":
                if (k != 1 && k != 2) return false;
                JSONObject c = channelByStid(x.get(0));
                json(ex, 200, c == null ? err(404, "unknown stream id: " + x.get(0)) : ok().put("stream", streamUrl(x.get(0))));
                return true;
            case "send_channel_fav": case "send_remove_channel_fav": case "send_channel_slow": case "send_channel_broken":
                if (k != 2) return false;
                json(ex, 200, report(b, x.get(0), x.get(1)));
                return true;
            case "send_channel_rating":
                if (k != 1 && k != 2) return false;
                json(ex, 200, report(b, x.get(0), k == 2 ? x.get(1) : "1")); // no star given counts as one
                return true;
            case "get_share_address":
                if (k != 2) return false;
                json(ex, 200, ok().put("url", "http://" + x.get(1) + ":9906/share/" + x.get(0)));
                return true;
            case "send_feedback":
                if (k != 1) return false;
                json(ex, post ? 200 : 405, post ? feedback(x.get(0), Forms.parse(ex)) : err(405, "POST only"));
                return true;
            case "send_package_review":
                if (k != 4) return false;
                json(ex, post ? 200 : 405, post ? review(x.get(0), x.get(1), x.get(3), Forms.parse(ex)) : err(405, "POST only"));
                return true;
            case "billing":
                if (k != 2 || !x.get(0).equals("get_web_paypal")) return false;
                if (!post) json(ex, 405, err(405, "POST only"));
                else Pages.paypal(ex, this, x.get(1), Forms.parse(ex));
                return true;
            case "send_task_result":
                if (k != 1) return false;
                json(ex, post ? 200 : 405, post ? taskResult(x.get(0), Forms.parse(ex)) : err(405, "POST only"));
                return true;
            case "get_ip": // the newer screens' network test: the address the device is seen at
                if (k != 0) return false;
                json(ex, 200, ok().put("ip", ex.getRemoteAddress().getAddress().getHostAddress()));
                return true;
            case "send_log":
                if (k != 1) return false;
                json(ex, post ? 200 : 405, post ? sentLog(x.get(0), Forms.parse(ex)) : err(405, "POST only"));
                return true;
            case "log_system": // the page of a device's sent logs (the newer screens show its QR code)
                if (k != 1) return false;
                StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><body><h1>Logs of " + Pages.esc(x.get(0)) + "</h1>");
                for (Map<String, String> log : logs(x.get(0)))
                    page.append("<h2>").append(Pages.esc(log.get("date") + " " + log.get("version"))).append("</h2><pre>").append(Pages.esc(log.get("log"))).append("</pre>");
                html(ex, 200, page.append("</body></html>\n").toString());
                return true;
            case "app_store": return catalog.store(ex, x, post);
            case "vod": return catalog.vod(ex, x);
            case "send_heartbeat": // the newer home screen shows: the device is on
                if (k != 1) return false;
                json(ex, 200, ok());
                return true;
            case "send_ipn":
                json(ex, 200, err(402, "billing stand-in: payments are not accepted"));
                return true;
            default:
                return false;
        }
    }

    // ---------------------------------------------------------------- endpoints

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0, q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingNumber(String s) {
        int i = 0;
        while (i < s.length() && i < 9 && Character.isDigit(s.charAt(i))) i++;
        return i == 0 ? 0 : Integer.parseInt(s.substring(0, i));
    }

    private JSONObject update(String versionName) throws JSONException {
        JSONObject v = data.getJSONObject("app_version");
        String latest = v.getString("latest");
        boolean older = compareVersions(versionName, latest) < 0;
        return new JSONObject()
                .put("url", older ? v.getString("download_base") + "/apk/" + v.getString("file") : "")
                .put("md5", older ? apkMd5 : "")
                .put("must_update", older && compareVersions(versionName, v.getString("min_supported")) < 0)
                .put("apk_version", latest)
                .put("error_code", 0)
                .put("description", older ? v.getString("description") : "")
                .put("message", "");
    }

    private synchronized JSONObject register(String business, String platform, String code, String version)
            throws JSONException {
        Device d = device(code);
        d.business = business;
        d.platform = platform;
        d.version = version;
        return ok().put("need_load_meta", !metaToken().equals(metaFetched.get(code)));
    }

    /** Days left and end date of a package for a device (end null: none). */
    synchronized Object[] expiry(JSONObject p, Device d) throws JSONException {
        LocalDate end = p.optBoolean("is_free_user")
                ? d.firstSeen.plusDays(p.getInt("trial_days"))
                : d.subscriptions.get(p.getInt("id"));
        long left = end == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(today(), end));
        return new Object[] {(int) left, end};
    }

    /** [count, average stars] of a package's reviews. */
    synchronized double[] reviewStats(int packageId) {
        List<Map<String, String>> rs = reviews(packageId);
        double sum = 0;
        for (Map<String, String> r : rs) sum += Integer.parseInt(r.get("stars"));
        return new double[] {rs.size(), rs.isEmpty() ? 0 : Math.round(sum / rs.size() * 100) / 100.0};
    }

    private synchronized JSONObject meta(String code) throws JSONException {
        Device d = device(code);
        Set<Integer> fav = favs.getOrDefault(code, Set.of());
        JSONArray channels = new JSONArray();
        JSONArray src = data.getJSONArray("channels");
        for (int i = 0; i < src.length(); i++) {
            JSONObject c = src.getJSONObject(i);
            int id = c.getInt("id");
            channels.put(new JSONObject()
                    .put("id", id).put("s_id", c.getInt("s_id")).put("stid", c.getString("stid"))
                    .put("name", c.getString("name")).put("logo__image", c.getString("logo"))
                    .put("language", c.getString("language")).put("country", c.getString("country"))
                    .put("category__name", c.getString("category")).put("package_id", c.getInt("package_id"))
                    .put("fav", fav.contains(id)).put("rating", rating(id)).put("is_diy", c.getBoolean("is_diy"))
                    .put("stream", streamUrl(c.getString("stid"))));
        }
        JSONObject cfg = data.getJSONObject("config");
        JSONObject epg = new JSONObject();
        for (String key : new String[] {"operator_id", "logo", "sname", "name", "language", "url", "contact",
                "description", "entrust", "show_free", "show_market", "show_diy", "server_address", "server_port",
                "paypal_app_id", "paypal_receiver_email", "alipay_partner"})
            if (cfg.has(key)) epg.put(key, cfg.get(key));
        JSONArray packages = new JSONArray();
        JSONArray ps = data.getJSONArray("packages");
        for (int i = 0; i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            Object[] e = expiry(p, d);
            double[] st = reviewStats(p.getInt("id"));
            packages.put(new JSONObject()
                    .put("id", p.getInt("id")).put("name", p.getString("name"))
                    .put("description", p.getString("description")).put("language", p.getString("language"))
                    .put("price", p.getDouble("price")).put("quarter_price", p.getDouble("quarter_price"))
                    .put("half_price", p.getDouble("half_price")).put("year_price", p.getDouble("year_price"))
                    .put("expiration_date", e[1] == null ? "" : e[1].toString()).put("expiration_day", e[0])
                    .put("is_free_user", p.getBoolean("is_free_user"))
                    .put("show_in_market", !p.getBoolean("is_free_user"))
                    .put("comment_count", (int) st[0]).put("comment_rating", st[1]));
        }
        JSONObject n = data.optJSONObject("notice");
        JSONObject notice = new JSONObject()
                .put("notice_id", n == null ? JSONObject.NULL : n.get("notice_id"))
                .put("title", n == null ? "" : n.getString("title"))
                .put("content", n == null ? "" : n.getString("content"))
                .put("url", n == null ? "" : n.getString("url"));
        metaFetched.put(code, metaToken());
        return ok().put("channels", channels).put("epg", epg).put("packages", packages).put("notice", notice);
    }

    private JSONObject epg(String date) throws JSONException {
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException e) {
            return err(400, "bad date (yyyy-MM-dd): " + date);
        }
        JSONArray epgs = new JSONArray();
        long offset = ChronoUnit.DAYS.between(today(), day);
        if (offset >= 0 && offset <= 6) {
            String weekday = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
            JSONArray src = data.getJSONArray("channels");
            for (int i = 0; i < src.length(); i++) {
                JSONObject c = src.getJSONObject(i);
                TreeMap<String, String> lines = new TreeMap<>(); // "HH:mm" sorts as text
                JSONArray list = c.getJSONArray("epg");
                for (int j = 0; j < list.length(); j++) {
                    String line = list.getString(j);
                    lines.put(line.substring(0, 5), line.substring(6).replace("{day}", weekday));
                }
                StringBuilder content = new StringBuilder();
                lines.forEach((t, title) -> content.append(content.length() == 0 ? "" : "\n").append(t).append("##").append(title));
                epgs.put(new JSONObject().put("channel__name", c.getString("name"))
                        .put("channel__channel_id", c.getInt("s_id")).put("epg_content", content.toString()));
            }
        }
        return ok().put("epgs", epgs);
    }

    private synchronized JSONObject report(String kind, String channelId, String arg) throws JSONException {
        Integer id = parseInt(channelId);
        if (id == null || channel(id) == null) return err(404, "unknown channel: " + channelId);
        JSONObject r = ok().put("channel_id", id);
        switch (kind) {
            case "send_channel_fav":
                if (favs.computeIfAbsent(arg, k -> new TreeSet<>()).add(id)) revision++;
                return r.put("fav", true);
            case "send_remove_channel_fav":
                if (favs.getOrDefault(arg, new TreeSet<>()).remove(id)) revision++;
                return r.put("fav", false);
            case "send_channel_slow":
                return r.put("count", slow.merge(id, 1, Integer::sum));
            case "send_channel_broken":
                return r.put("count", broken.merge(id, 1, Integer::sum));
            default: // send_channel_rating
                Integer star = parseInt(arg);
                if (star == null || star < 0 || star > 5) return err(400, "star must be 0..5: " + arg);
                stars.merge(id, star, Integer::sum);
                revision++;
                return r.put("rating", rating(id));
        }
    }

    private synchronized JSONObject feedback(String code, Map<String, String> f) throws JSONException {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("id", String.valueOf(feedback.size() + 1));
        e.put("device", code);
        for (String key : new String[] {"subject", "email", "description", "version"}) e.put(key, f.getOrDefault(key, ""));
        e.put("file_name", f.getOrDefault("debug_file.filename", ""));
        e.put("file_size", f.getOrDefault("debug_file.size", "0"));
        e.put("date", today().toString());
        feedback.add(e);
        return new JSONObject().put("error_code", 0).put("message", "ok").put("id", feedback.size());
    }

    /**
     * is_good: the app sends its star bar value (String.valueOf(int), 0..5, default 5), so an integer
     * counts as that many stars (0 as 1); "true" counts 5 and "false" 1.
     */
    private synchronized JSONObject review(String code, String user, String packageId, Map<String, String> f)
            throws JSONException {
        Integer id = parseInt(packageId);
        if (id == null || pkg(id) == null) return err(404, "unknown package: " + packageId);
        String good = f.getOrDefault("is_good", "").trim().toLowerCase(Locale.ROOT);
        Integer n = parseInt(good);
        int star = good.equals("true") ? 5 : good.equals("false") ? 1 : n == null || n > 5 ? -1 : Math.max(1, n);
        if (star < 0) return err(400, "is_good must be 0..5, true or false");
        String content = f.getOrDefault("content", "").trim();
        if (content.isEmpty()) return err(400, "empty review");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("package_id", String.valueOf(id));
        r.put("device", code);
        r.put("user", user);
        r.put("content", content);
        r.put("stars", String.valueOf(star));
        r.put("date", today().toString());
        reviews.add(r);
        revision++;
        return new JSONObject().put("error_code", 0).put("message", "ok");
    }
}
