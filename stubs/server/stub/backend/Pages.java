// Stand-in for the TV app's backend HTTP server, which can't be had here (test/run-time only).
// Small HTML pages computed from the data file and the server's state.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Pages {

    private static final int REVIEWS_PER_PAGE = 10;

    private Pages() {
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(BackendServer srv, String title, String body) throws JSONException {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body><h1>"
                + esc(title) + "</h1>\n" + body + "\n<hr><p><small>" + esc(srv.data.getJSONObject("config").getString("name"))
                + " (stand-in server)</small></p></body></html>\n";
    }

    /** /box_login/{device}/: registration date, trial and subscriptions. */
    static void account(HttpExchange ex, BackendServer srv, String code) throws IOException, JSONException {
        synchronized (srv) {
            BackendServer.Device d = srv.devices.get(code);
            if (d == null) {
                BackendServer.html(ex, 404, page(srv, "Account", "<p>Device " + esc(code) + " is not registered.</p>"));
                return;
            }
            StringBuilder b = new StringBuilder("<p>Device: " + esc(code) + "<br>Registered: " + d.firstSeen
                    + "<br>App version: " + esc(d.version) + "</p>\n<table border=\"1\"><tr><th>Package</th><th>Kind</th><th>Status</th></tr>\n");
            JSONArray ps = srv.data.getJSONArray("packages");
            for (int i = 0; i < ps.length(); i++) {
                JSONObject p = ps.getJSONObject(i);
                Object[] e = srv.expiry(p, d);
                boolean trial = p.getBoolean("is_free_user");
                String status = e[1] == null ? "not subscribed"
                        : (trial ? "trial, " : "subscribed, ") + e[0] + " days left (until " + e[1] + ")";
                b.append("<tr><td>").append(esc(p.getString("name"))).append("</td><td>").append(trial ? "free trial" : "paid")
                        .append("</td><td>").append(status).append("</td></tr>\n");
            }
            BackendServer.html(ex, 200, page(srv, "Account", b.append("</table>").toString()));
        }
    }

    static void help(HttpExchange ex, BackendServer srv) throws IOException, JSONException {
        StringBuilder b = new StringBuilder();
        JSONArray h = srv.data.getJSONArray("help");
        for (int i = 0; i < h.length(); i++) b.append("<p>").append(esc(h.getString(i))).append("</p>\n");
        b.append("<p>Contact: ").append(esc(srv.data.getJSONObject("config").getString("contact"))).append("</p>");
        BackendServer.html(ex, 200, page(srv, "Help", b.toString()));
    }

    /** /analytics/review/package/{id}/{page}/: average and one page of reviews, newest first. */
    static void reviews(HttpExchange ex, BackendServer srv, String packageId, String pageNo) throws IOException, JSONException {
        Integer id = BackendServer.parseInt(packageId), no = BackendServer.parseInt(pageNo);
        JSONObject p = id == null ? null : srv.pkg(id);
        if (p == null || no == null || no < 1) {
            BackendServer.html(ex, 404, page(srv, "Reviews", "<p>No such package or page.</p>"));
            return;
        }
        List<Map<String, String>> rs = srv.reviews(id);
        double[] st = srv.reviewStats(id);
        StringBuilder b = new StringBuilder("<p>" + (int) st[0] + " reviews, average " + st[1] + " / 5</p>\n<ul>\n");
        for (int i = rs.size() - 1 - (no - 1) * REVIEWS_PER_PAGE, shown = 0; i >= 0 && shown < REVIEWS_PER_PAGE; i--, shown++) {
            Map<String, String> r = rs.get(i);
            b.append("<li>").append("*".repeat(Integer.parseInt(r.get("stars")))).append(" ").append(esc(r.get("user")))
                    .append(" (").append(r.get("date")).append("): ").append(esc(r.get("content"))).append("</li>\n");
        }
        b.append("</ul>\n<p>Page ").append(no).append(" of ").append(Math.max(1, (rs.size() + REVIEWS_PER_PAGE - 1) / REVIEWS_PER_PAGE)).append("</p>");
        BackendServer.html(ex, 200, page(srv, "Reviews of " + p.getString("name"), b.toString()));
    }

    static void forum(HttpExchange ex, BackendServer srv) throws IOException, JSONException {
        StringBuilder b = new StringBuilder("<h2>Feedback received</h2>\n<ul>\n");
        List<Map<String, String>> fs = srv.feedback();
        for (Map<String, String> f : fs)
            b.append("<li>").append(esc(f.get("subject"))).append(" (").append(f.get("date")).append(")</li>\n");
        if (fs.isEmpty()) b.append("<li>No feedback yet.</li>\n");
        BackendServer.html(ex, 200, page(srv, "Forum", b.append("</ul>").toString()));
    }

    /** POST /v3/billing/get_web_paypal/{device}/: shows the order; never subscribes anything. */
    static void paypal(HttpExchange ex, BackendServer srv, String code, Map<String, String> form) throws IOException, JSONException {
        Integer id = BackendServer.parseInt(form.getOrDefault("packages_id", "").trim());
        Integer months = BackendServer.parseInt(form.getOrDefault("month", "").trim());
        String sent = form.getOrDefault("price", "").trim();
        JSONObject p = id == null ? null : srv.pkg(id);
        String key = months == null ? null
                : months == 1 ? "price" : months == 3 ? "quarter_price" : months == 6 ? "half_price" : months == 12 ? "year_price" : null;
        StringBuilder b = new StringBuilder("<p>Device: " + esc(code) + "</p>\n");
        if (p == null || key == null || p.getBoolean("is_free_user")) {
            b.append("<p>Unknown paid package or unsupported months (packages_id=").append(esc(form.getOrDefault("packages_id", "")))
                    .append(", month=").append(esc(form.getOrDefault("month", ""))).append(").</p>");
        } else {
            double price = p.getDouble(key);
            boolean matches;
            try {
                matches = Math.abs(Double.parseDouble(sent) - price) < 0.005;
            } catch (NumberFormatException e) {
                matches = false;
            }
            b.append("<p>Package: ").append(esc(p.getString("name"))).append("<br>Months: ").append(months)
                    .append("<br>Price: ").append(String.format(Locale.ROOT, "%.2f", price)).append("<br>Price sent: ").append(esc(sent))
                    .append(matches ? " (matches)" : " (does not match)").append("</p>");
        }
        b.append("\n<p><b>No payment is possible here.</b> This page stands in for the payment site; nothing is charged or subscribed. ")
                .append("Date: ").append(LocalDate.now()).append("</p>");
        BackendServer.html(ex, 200, page(srv, "Payment stand-in", b.toString()));
    }
}
