/*
 * Keeps the HTTP client's cookies in an in-memory BasicCookieStore and mirrors them in private
 * shared preferences, so they survive a restart. The constructor reloads every stored entry and
 * drops expired ones. Each later add, expiry sweep or clear writes through with a synchronous
 * commit. The synchronized methods keep the two copies changing together.
 */
package com.dorrarix.sdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * A cookie store kept in the shared preferences "CookiePrefsFile", so that the server's cookies
 * outlive the process. Each cookie is written as a serialized SerializableCookie in Base64.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS = "CookiePrefsFile";
    private final BasicCookieStore cookies = new BasicCookieStore();
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Values are read as Strings, the form encode writes them in; an entry that fails to
        // decode is skipped in memory but stays in the preferences.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode((String) entry.getValue());
            if (cookie != null) {
                cookies.addCookie(cookie);
            }
        }
        clearExpired(new Date());
    }

    /**
     * The path is not part of the key, so cookies that differ only in path share one stored entry
     * and the last one written is the one kept.
     */
    private static String key(Cookie cookie) {
        return cookie.getName() + cookie.getDomain();
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        cookies.addCookie(cookie);
        // BasicCookieStore replaces an equivalent cookie and keeps no expired one, so adding an
        // expired cookie works as a deletion, which this branch mirrors in storage.
        if (cookie.isExpired(new Date())) {
            prefs.edit().remove(key(cookie)).commit();
        } else {
            prefs.edit().putString(key(cookie), encode(cookie)).commit();
        }
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return cookies.getCookies();
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        SharedPreferences.Editor editor = prefs.edit();
        // The keys to remove are gathered before cookies.clearExpired runs, because afterwards the
        // expired cookies are no longer listed.
        for (Cookie cookie : new ArrayList<Cookie>(cookies.getCookies())) {
            if (cookie.isExpired(date)) {
                editor.remove(key(cookie));
            }
        }
        editor.commit();
        return cookies.clearExpired(date);
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
        prefs.edit().clear().commit();
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableCookie(cookie));
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cookie decode(String text) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return ((SerializableCookie) in.readObject()).getCookie();
        } catch (Exception e) {
            return null;
        }
    }
}
