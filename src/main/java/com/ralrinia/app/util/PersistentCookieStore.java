/*
 * Keeps HTTP cookies in an in-memory java.net cookie store and mirrors each added cookie as a JSON
 * string in private shared preferences, keyed by name, domain and path. The constructor replays
 * the stored entries into the memory store and drops any that are expired or fail to parse. Reads
 * are served from memory only, while add, remove and removeAll update both copies. Every public
 * method is synchronized on the instance.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

/**
 * The app's HTTP cookies, kept across restarts: an in-memory java.net store that writes each
 * cookie it is given to shared preferences, and reloads the unexpired ones on creation.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "bk_persistent_cookies";

    private final CookieStore mStore = new CookieManager().getCookieStore();
    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                long expiry = json.optLong("expiry", -1);
                // An expiry of -1 marks a session cookie and is kept; any other value is an
                // absolute time in milliseconds, and the entry is deleted once that time is
                // reached.
                if (expiry >= 0 && expiry <= now) {
                    mPrefs.edit().remove(entry.getKey()).apply();
                    continue;
                }
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setSecure(json.optBoolean("secure"));
                cookie.setHttpOnly(json.optBoolean("httpOnly"));
                cookie.setVersion(json.optInt("version"));
                // Converts the stored absolute expiry back to seconds remaining; for example, an
                // expiry 90500 ms from now gives a max age of 90.
                cookie.setMaxAge(expiry < 0 ? -1 : (expiry - now) / 1000);
                mStore.add(new URI(json.getString("uri")), cookie);
            } catch (JSONException | URISyntaxException | IllegalArgumentException e) {
                // A malformed entry is deleted so it is not parsed again on every later start.
                mPrefs.edit().remove(entry.getKey()).apply();
            }
        }
    }

    private static String keyOf(URI uri, HttpCookie cookie) {
        // The domain comes from the cookie, else the URI host, else an empty string; for example,
        // cookie "sid" with domain ".x.org" and path "/" gives the key "sid@.x.org/".
        String domain = cookie.getDomain() != null ? cookie.getDomain() : (uri == null ? "" : uri.getHost());
        return cookie.getName() + "@" + domain + (cookie.getPath() == null ? "" : cookie.getPath());
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        mStore.add(uri, cookie);
        String key = keyOf(uri, cookie);
        // A max age of 0 or an already expired cookie deletes the persisted copy instead of
        // writing one.
        if (cookie.getMaxAge() == 0 || cookie.hasExpired()) {
            mPrefs.edit().remove(key).apply();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("uri", uri == null ? "" : new URI(uri.getScheme(), uri.getAuthority(), null, null, null).toString());
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.getSecure());
            json.put("httpOnly", cookie.isHttpOnly());
            json.put("version", cookie.getVersion());
            // Turns the max age in seconds into an absolute time in milliseconds; -1 is stored
            // unchanged to mark a session cookie.
            json.put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            mPrefs.edit().putString(key, json.toString()).apply();
        } catch (JSONException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return mStore.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return mStore.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // The key has to be built the same way as in add, or the persisted entry is not found.
        mPrefs.edit().remove(keyOf(uri, cookie)).apply();
        return mStore.remove(uri, cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        // Clears every entry in this preferences file, not only the keys written by add.
        mPrefs.edit().clear().apply();
        return mStore.removeAll();
    }
}
