package viet.dev.apps.hotgirl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The app's config: myDataConfig.json in the files dir (MainActivity downloads it), else the copy
 * shipped in res/raw. Its ERC_* values are cached as strings in AppPrefs, where getConfig* and
 * SecretUtils read them, beside its pref_is_show_request_review switch. The album list is the
 * built-in album (dlMore, dlDaily, maxDaily) followed by the downloadable entries of "albums".
 */
public class ConfigManager {
    public static final String CONFIG_FILE = "myDataConfig.json";
    private Context context;
    private JSONObject config;
    private ArrayList<DownloadItem> albums;
    private int albumIndex;
    private boolean configLoaded;

    public boolean init(Context ctx) {
        context = ctx.getApplicationContext();
        config = readConfig(context);
        AppPrefs prefs = AppPrefs.get(context);
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.startsWith("ERC_")) {
                prefs.putString(key, String.valueOf(config.opt(key)));
            }
        }
        // The remote config's switch for the rate dialog, read by MainActivity.shouldShowRateDialog.
        prefs.putBoolean("pref_is_show_request_review", config.optBoolean("pref_is_show_request_review"));
        albums = null;
        configLoaded = true;
        return true;
    }

    private static JSONObject readConfig(Context ctx) {
        File file = new File(ctx.getFilesDir(), CONFIG_FILE);
        JSONObject json = file.exists() ? FileUtils.readJson(file) : null;
        if (json != null) {
            return json;
        }
        try (InputStream in = ctx.getResources().openRawResource(R.raw.my_data_config)) {
            return new JSONObject(FileUtils.readText(in));
        } catch (Exception e) {
            throw new IllegalStateException("res/raw/my_data_config.json", e);
        }
    }

    /**
     * Entries of another type are left out, and so is an entry that fails to parse.
     */
    public ArrayList<DownloadItem> getAlbumList(Context ctx) {
        if (albums == null) {
            if (config == null) {
                init(ctx);
            }
            ArrayList<DownloadItem> list = new ArrayList<>();
            list.add(new DownloadItem(config.optInt("dlMore"), config.optInt("dlDaily"), config.optInt("maxDaily")));
            AppPrefs prefs = AppPrefs.get(ctx);
            JSONArray entries = config.optJSONArray("albums");
            for (int i = 0; entries != null && i < entries.length(); i++) {
                try {
                    DownloadItem item = new DownloadItem(entries.getJSONObject(i), prefs);
                    if (item.isDownloadable()) {
                        item.currentVer = item.resolveVersion(prefs);
                        list.add(item);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            albums = list;
        }
        return albums;
    }

    public void setAlbumIndex(int index) {
        albumIndex = index;
    }

    public int getAlbumIndex() {
        return albumIndex;
    }

    /**
     * An index past the end of the list reads as the built-in album.
     */
    public DownloadItem getCurrentItem(Context ctx) {
        ArrayList<DownloadItem> list = getAlbumList(ctx);
        return list.get(albumIndex >= 0 && albumIndex < list.size() ? albumIndex : 0);
    }

    public int getCurrentTypeId(Context ctx) {
        return getCurrentItem(ctx).typeId;
    }

    public int getDefaultTypeId() {
        return 0;
    }

    /**
     * There is no purchase flow: the flag is only what the preferences hold.
     */
    public boolean isPremiumUser() {
        return context != null && AppPrefs.get(context).getBoolean(BaseActivity.PREF_PREMIUM_USER);
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public void clearCache(OnDataChangedListener listener) {
        albums = null;
        listener.onDataChanged();
    }

    /**
     * Reloads the config (the remote config service is not rebuilt) and reports whether it loaded.
     */
    public void refresh(Context ctx, int source, ResultCallback<Boolean> callback) {
        boolean loaded;
        try {
            loaded = init(ctx);
        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
        }
        callback.onResult(loaded);
    }

    public void release() {
        albums = null;
        config = null;
    }
}
