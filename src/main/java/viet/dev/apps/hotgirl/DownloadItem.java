/*
 * Describes one downloadable photo set parsed from a JSON record: its name, version limits,
 * per-version URL lists and download counters. resolveVersion reads and writes version keys in
 * AppPrefs, each starting with dataName, to decide which version to use. clone copies an item
 * field by field. The third constructor builds a fixed default item with id 0.
 */
package viet.dev.apps.hotgirl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadItem {
    public int dfCount;
    public int dlAtOnce;
    public int dlDaily;
    public int dlMore;
    public String dataName;
    public int lastVer;
    public String name;
    public int loginCount;
    public int maxDaily;
    public int statusIndex;
    public int type;
    public int typeId;
    /**
     * Maps a version number to its URL entries. Only versions from 0 to lastVer with a non-empty
     * array get a key. It stays null for items built without JSON or rejected as not downloadable.
     */
    public HashMap<Integer, ArrayList<UrlEntry>> verUrls;
    /**
     * -1 means not yet chosen; getCurrentVer reports it as 0.
     */
    public int currentVer;

    public DownloadItem() {
        this.dlMore = 0;
        this.dlDaily = 0;
        this.dlAtOnce = 0;
        this.maxDaily = 0;
        this.type = -1;
        this.loginCount = 0;
        this.dfCount = 10;
        this.statusIndex = 0;
        this.currentVer = -1;
    }

    public DownloadItem(JSONObject json, AppPrefs prefs) throws Throwable {
        this.dlMore = 0;
        this.dlDaily = 0;
        this.dlAtOnce = 0;
        this.maxDaily = 0;
        this.type = -1;
        this.loginCount = 0;
        this.dfCount = 10;
        this.statusIndex = 0;
        this.currentVer = -1;
        // optInt gives 0 when type is absent, which isDownloadable rejects, so the constructor
        // returns with default values and a null verUrls.
        this.type = json.optInt("type");
        if (!isDownloadable()) {
            return;
        }
        // getInt, getString and getJSONObject throw when their key is missing, so a record without
        // a required field ends construction with an exception.
        this.typeId = json.getInt("id");
        if (isInternal()) {
            // The item with id 0 uses a fixed preference prefix instead of one taken from the
            // JSON.
            this.dataName = "dataPhotoId0Ver";
        } else {
            this.dataName = json.getString("dataName");
        }
        this.name = json.getString("name");
        this.loginCount = json.optInt("countLogin");
        // lastVer3 is used instead of lastVer when present.
        this.lastVer = json.getInt(!json.has("lastVer3") ? "lastVer" : "lastVer3");
        this.dfCount = json.getInt("numDf");
        this.dlMore = json.optInt("dlMore");
        this.dlDaily = json.optInt("dlDaily");
        this.dlAtOnce = json.optInt("numDLAtOnce");
        this.maxDaily = json.optInt("maxDaily");
        JSONObject verUrlsJson = json.getJSONObject("verUrls");
        this.verUrls = new HashMap<>();
        // The bound is inclusive: for lastVer 2 the keys "0", "1" and "2" are looked up.
        for (int i = 0; i <= this.lastVer; i++) {
            JSONArray urlArray = verUrlsJson.optJSONArray("" + i);
            if (urlArray != null && urlArray.length() > 0) {
                ArrayList<UrlEntry> entries = new ArrayList<>();
                for (int j = 0; j < urlArray.length(); j++) {
                    JSONObject urlJson = urlArray.getJSONObject(j);
                    UrlEntry urlEntry = new UrlEntry();
                    urlEntry.source = urlJson.getString("source");
                    urlEntry.id = urlJson.optInt("id", -1);
                    // An entry with an id gets the prefix from prefs; without one the path is used
                    // as is, for example a missing id and url "a.jpg" give "a.jpg". url3 is used
                    // instead of url when present.
                    urlEntry.url = (urlEntry.id == -1 ? "" : prefs.urlPrefix(urlEntry.id)) + urlJson.getString(!urlJson.has("url3") ? "url" : "url3");
                    urlEntry.fl = urlJson.optBoolean("fl");
                    entries.add(urlEntry);
                }
                this.verUrls.put(i, entries);
            }
        }
    }

    public DownloadItem(int dlMore, int dlDaily, int maxDaily) {
        this.dlMore = 0;
        this.dlDaily = 0;
        this.dlAtOnce = 0;
        this.maxDaily = 0;
        this.type = -1;
        this.loginCount = 0;
        this.dfCount = 10;
        this.statusIndex = 0;
        this.currentVer = -1;
        this.typeId = 0;
        this.name = "Beautiful Girl";
        this.dlMore = dlMore;
        this.dlDaily = dlDaily;
        this.maxDaily = maxDaily;
        // This item allows 100 downloads at once and starts at version 0, while its type stays -1.
        this.dlAtOnce = 100;
        this.currentVer = 0;
    }

    public int getCurrentVer() {
        return this.currentVer == -1 ? 0 : this.currentVer;
    }

    @Override
    public DownloadItem clone() {
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.typeId = this.typeId;
        downloadItem.dataName = this.dataName;
        downloadItem.name = this.name;
        downloadItem.type = this.type;
        downloadItem.loginCount = this.loginCount;
        downloadItem.lastVer = this.lastVer;
        // The map is shared, not copied, so both items see the same URL lists.
        downloadItem.verUrls = this.verUrls;
        downloadItem.statusIndex = this.statusIndex;
        downloadItem.currentVer = this.currentVer;
        downloadItem.dfCount = this.dfCount;
        downloadItem.dlMore = this.dlMore;
        downloadItem.dlDaily = this.dlDaily;
        downloadItem.dlAtOnce = this.dlAtOnce;
        downloadItem.maxDaily = this.maxDaily;
        return downloadItem;
    }

    public String idKey() {
        return "" + this.typeId;
    }

    /**
     * Example with lastVer 5: saved 3 and loaded, catalogue 4 stores 5 as current and returns 3;
     * catalogue 6 stores 6, marks 3 and 6 loaded and returns 5; saved 3 not loaded returns 2.
     */
    public int resolveVersion(AppPrefs prefs) {
        int savedVer = -1;
        try {
            savedVer = prefs.getInt(this.dataName + "_currentVer");
            // A saved version counts as loaded only when its _isLoadedVer_ flag is set.
            if (prefs.getBoolean(this.dataName + "_isLoadedVer_" + savedVer, false)) {
                if (savedVer >= this.lastVer) {
                    return this.lastVer;
                }
                // The catalogue version recorded for this typeId by ConfigLoader decides whether
                // to jump to lastVer or advance by one.
                int catalogueVer = ConfigLoader.load(prefs).getVersion(this.typeId);
                if (catalogueVer >= this.lastVer) {
                    prefs.put(new IntPref(this.dataName + "_currentVer", catalogueVer), new BoolPref(this.dataName + "_isLoadedVer_" + savedVer, true), new BoolPref(this.dataName + "_isLoadedVer_" + catalogueVer, true));
                    savedVer = this.lastVer;
                } else {
                    prefs.putInt(this.dataName + "_currentVer", catalogueVer + 1);
                }
                return savedVer;
            } else if (savedVer <= 0) {
                return -1;
            } else {
                return savedVer - 1;
            }
        } catch (Exception e) {
            // Any exception while reading or writing prefs also yields -1.
            e.printStackTrace();
            return -1;
        }
    }

    public boolean differsFrom(DownloadItem other) {
        // Only id, login count and current version are compared; other fields may differ.
        return this.typeId != other.typeId || this.loginCount != other.loginCount || this.currentVer != other.currentVer;
    }

    public boolean isInternal() {
        return this.typeId == 0;
    }

    public boolean isDownloadable() {
        return this.type == 1 || this.type == 2;
    }
}
