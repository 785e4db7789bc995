// Stand-in for the TV app's backend HTTP server, which can't be had here (test/run-time only).
// The newer screens' app store and videos on demand, computed from the data file and each device's history.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Catalog {
    private static final int HISTORY = 20;
    private final BackendServer srv;
    private final Map<String, LinkedList<Integer>> history = new HashMap<>(); // device -> video ids, the last first
    private final Map<String, byte[]> apks = new ConcurrentHashMap<>();

    Catalog(BackendServer srv) {
        this.srv = srv;
    }

    private List<JSONObject> list(String section, String key) throws JSONException {
        JSONArray a = srv.data.getJSONObject(section).getJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    /** A page of a list: {key: items[offset, offset + size), count, total}. */
    private static JSONObject page(String key, List<JSONObject> all, int size, int offset) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = Math.max(0, offset); i < Math.min(all.size(), offset + size); i++) items.put(all.get(i));
        return BackendServer.ok().put(key, items).put("count", items.length()).put("total", all.size());
    }

    private static JSONObject app(JSONObject a, String type) throws JSONException {
        return new JSONObject().put("packageName", a.getString("packageName")).put("type", type).put("name", a.getString("name"))
                .put("versionName", a.getString("versionName")).put("versionCode", a.getInt("versionCode"));
    }

    /** /v3/app_store/categories/, /v3/app_store/apps/{category}/{size}/{offset}/ (993 the newest, 992 the most popular), POST /v3/app_store/updates/. */
    boolean store(HttpExchange ex, List<String> x, boolean post) throws IOException, JSONException {
        String what = x.isEmpty() ? "" : x.get(0);
        if (what.equals("categories") && x.size() == 1) {
            BackendServer.json(ex, 200, BackendServer.ok().put("items", srv.data.getJSONObject("app_store").getJSONArray("categories")));
        } else if (what.equals("apps") && x.size() == 4) {
            Integer category = BackendServer.parseInt(x.get(1)), size = BackendServer.parseInt(x.get(2)), offset = BackendServer.parseInt(x.get(3));
            if (category == null || size == null || offset == null) return false;
            List<JSONObject> apps = list("app_store", "apps");
            if (category == 993) apps.sort(Comparator.comparingInt((JSONObject a) -> a.optInt("added")).reversed());
            else if (category == 992) apps.sort(Comparator.comparingInt((JSONObject a) -> a.optInt("downloads")).reversed());
            else apps.removeIf(a -> a.optInt("category") != category);
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject a : apps) shown.add(app(a, "remote"));
            BackendServer.json(ex, 200, page("apps", shown, size, offset));
        } else if (what.equals("updates") && x.size() == 1) {
            if (!post) {
                BackendServer.json(ex, 405, BackendServer.err(405, "POST only"));
                return true;
            }
            Map<String, Integer> installed = new HashMap<>();
            for (String p : Forms.parse(ex).getOrDefault("apps", "").split(",")) {
                int colon = p.lastIndexOf(':');
                Integer code = colon < 0 ? null : BackendServer.parseInt(p.substring(colon + 1));
                if (code != null) installed.put(p.substring(0, colon), code);
            }
            List<JSONObject> updates = new ArrayList<>();
            for (JSONObject a : list("app_store", "apps")) {
                Integer code = installed.get(a.getString("packageName"));
                if (code != null && code < a.getInt("versionCode")) updates.add(app(a, "update"));
            }
            BackendServer.json(ex, 200, page("apps", updates, updates.size(), 0));
        } else {
            return false;
        }
        return true;
    }

    /** The placeholder APK of the store's app (file {package}.apk), null for none. */
    byte[] apk(String file) throws JSONException {
        for (JSONObject a : list("app_store", "apps"))
            if (file.equals(a.getString("packageName") + ".apk"))
                return apks.computeIfAbsent(file, f -> Media.apkBytes(f, a.optInt("size_kb", 48) * 1024));
        return null;
    }

    private JSONObject title(int id) throws JSONException {
        for (JSONObject t : list("vod", "titles")) if (t.getInt("id") == id) return t;
        return null;
    }

    private static JSONObject item(JSONObject t) throws JSONException {
        return new JSONObject().put("id", t.getInt("id")).put("title", t.getString("name")).put("secondTitle", t.getString("year"));
    }

    /** /v3/vod/types/, list/{type}/{size}/{offset}/, detail/{id}/{device}/ (kept in the device's history), history/{device}/, search/?q=. */
    boolean vod(HttpExchange ex, List<String> x) throws IOException, JSONException {
        String what = x.isEmpty() ? "" : x.get(0);
        List<JSONObject> items = new ArrayList<>();
        if (what.equals("types") && x.size() == 1) {
            BackendServer.json(ex, 200, BackendServer.ok().put("types", srv.data.getJSONObject("vod").getJSONArray("types")));
        } else if (what.equals("list") && x.size() == 4) {
            Integer type = BackendServer.parseInt(x.get(1)), size = BackendServer.parseInt(x.get(2)), offset = BackendServer.parseInt(x.get(3));
            if (type == null || size == null || offset == null) return false;
            for (JSONObject t : list("vod", "titles")) if (t.getInt("type") == type) items.add(item(t));
            BackendServer.json(ex, 200, page("items", items, size, offset));
        } else if (what.equals("detail") && x.size() == 3) {
            Integer id = BackendServer.parseInt(x.get(1));
            JSONObject t = id == null ? null : title(id);
            if (t == null) {
                BackendServer.json(ex, 200, BackendServer.err(404, "unknown video: " + x.get(1)));
                return true;
            }
            synchronized (this) {
                LinkedList<Integer> seen = history.computeIfAbsent(x.get(2), k -> new LinkedList<>());
                seen.remove(id);
                seen.addFirst(id);
                if (seen.size() > HISTORY) seen.removeLast();
            }
            JSONArray sources = new JSONArray();
            for (int site = 1; site <= t.getInt("sites"); site++)
                sources.put("http://" + ex.getRequestHeaders().getFirst("Host") + "/vod/" + id + "/" + site + "/");
            JSONObject detail = BackendServer.ok().put("sources", sources).put("sourceUrl", sources.getString(0));
            for (String k : new String[] {"actors", "directors", "year", "area", "category", "description"}) detail.put(k, t.getString(k));
            BackendServer.json(ex, 200, detail);
        } else if (what.equals("history") && x.size() == 2) {
            synchronized (this) {
                for (int id : history.getOrDefault(x.get(1), new LinkedList<>())) items.add(item(title(id)));
            }
            BackendServer.json(ex, 200, page("items", items, HISTORY, 0));
        } else if (what.equals("search") && x.size() == 1) {
            String q = ex.getRequestURI().getRawQuery();
            q = q == null || !q.startsWith("q=") ? "" : URLDecoder.decode(q.substring(2), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
            for (JSONObject t : list("vod", "titles"))
                if (!q.isEmpty() && t.getString("name").toLowerCase(Locale.ROOT).contains(q)) items.add(item(t));
            BackendServer.json(ex, 200, page("items", items, items.size(), 0));
        } else {
            return false;
        }
        return true;
    }

    /** /vod/{id}/{site}/: the page of a site where the video plays. */
    boolean page(HttpExchange ex, String id, String site) throws IOException, JSONException {
        Integer n = BackendServer.parseInt(id);
        JSONObject t = n == null ? null : title(n);
        if (t == null) return false;
        String name = Pages.esc(t.getString("name") + " (site " + site + ")");
        BackendServer.html(ex, 200, "<!DOCTYPE html>\n<html><head><title>" + name + "</title></head><body><h1>" + name
                + "</h1><p>" + Pages.esc(t.getString("description")) + "</p></body></html>\n");
        return true;
    }
}
