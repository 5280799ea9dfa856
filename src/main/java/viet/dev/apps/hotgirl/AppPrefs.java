/*
 * Wraps one SharedPreferences file, app_prefs, with typed getters that take defaults and putters
 * that each apply at once. put(Pref...) batches several typed values into one editor and one
 * apply. The single instance is bound to the application context and rebuilt when a different
 * context arrives.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store, over SharedPreferences. It also caches the config's ERC_*
 * values, which ConfigManager writes as strings.
 */
public class AppPrefs {
    private static AppPrefs instance;
    /**
     * Package-visible so ConfigLoader.load can open its database with the same context.
     */
    final Context context;
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized AppPrefs get(Context ctx) {
        // Falls back to the given context when there is no application context, so the instance
        // never holds null.
        Context app = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        // Compared by identity, so the same application context always gets the existing instance
        // back.
        if (instance == null || instance.context != app) {
            instance = new AppPrefs(app);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        // Null when unset; BaseActivity.getConfigString turns that into "".
        return prefs.getString(key, null);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Each Pref writes itself into the shared editor. Nothing is saved until the single apply, and
     * an empty call applies an empty edit.
     */
    public void put(Pref... values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Pref p : values) {
            p.writeTo(editor);
        }
        editor.apply();
    }

    /**
     * The configured prefix of a URL source id (config key ERC_URL_PREFIX_ plus the id).
     */
    public String urlPrefix(int id) {
        // e.g. id 3 reads ERC_URL_PREFIX_3, and gives "" when the config never stored it.
        return getString(ConfigKey.ERC_URL_PREFIX + id, "");
    }
}
