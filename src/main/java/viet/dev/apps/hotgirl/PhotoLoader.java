/*
 * Parses the text synchronously on the caller's thread and hands the result to the callback before
 * returning. release only stops that hand-off, so every parseApps call made after it delivers
 * nothing.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the recommended-app JSON array into AppInfo items.
 */
public class PhotoLoader {
    private boolean released;

    /**
     * Delivers null for text that is not a JSON array of apps. Nothing is delivered after release.
     */
    public void parseApps(Context ctx, String json, ResultCallback<ArrayList<AppInfo>> callback) {
        ArrayList<AppInfo> apps = null;
        try {
            JSONArray array = new JSONArray(json);
            apps = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                AppInfo app = new AppInfo();
                // getString throws when an entry has no packageName, and then the whole result
                // becomes null rather than a shorter list.
                app.packageName = o.getString("packageName");
                // optInt gives 0 when the key is absent or not a number.
                app.minSdk = o.optInt("minSdk");
                app.minLoginCount = o.optInt("minLoginCount");
                apps.add(app);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reset so that a list filled only partway is never delivered.
            apps = null;
        }
        // Checked after parsing, so a parse that finishes after release still delivers nothing.
        if (!released) {
            callback.onResult(apps);
        }
    }

    public void release() {
        released = true;
    }
}
