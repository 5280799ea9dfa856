package viet.dev.apps.hotgirl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One downloadable entry parsed from JSON, with URL lists keyed by version number.
 */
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
    public HashMap<Integer, ArrayList<UrlEntry>> verUrls;
    public int currentVer;

    /**
     * Type -1 means not downloadable, and currentVer -1 means no version chosen.
     */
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

    public DownloadItem(JSONObject jSONObject, AppPrefs prefsStore) throws Throwable {
        this.dlMore = 0;
        this.dlDaily = 0;
        this.dlAtOnce = 0;
        this.maxDaily = 0;
        this.type = -1;
        this.loginCount = 0;
        this.dfCount = 10;
        this.statusIndex = 0;
        this.currentVer = -1;
        // Only types 1 and 2 are parsed further. Otherwise only type is set. The required getInt
        // and getString fields throw JSONException when absent.
        this.type = jSONObject.optInt("type");
        if (!isDownloadable()) {
            return;
        }
        this.typeId = jSONObject.getInt("id");
        if (isInternal()) {
            this.dataName = "dataPhotoId0Ver";
        } else {
            this.dataName = jSONObject.getString("dataName");
        }
        this.name = jSONObject.getString("name");
        this.loginCount = jSONObject.optInt("countLogin");
        // "lastVer3" takes precedence over "lastVer" when both exist. The same applies to "url3"
        // over "url" below.
        this.lastVer = jSONObject.getInt(!jSONObject.has("lastVer3") ? "lastVer" : "lastVer3");
        this.dfCount = jSONObject.getInt("numDf");
        this.dlMore = jSONObject.optInt("dlMore");
        this.dlDaily = jSONObject.optInt("dlDaily");
        this.dlAtOnce = jSONObject.optInt("numDLAtOnce");
        this.maxDaily = jSONObject.optInt("maxDaily");
        JSONObject jSONObject2 = jSONObject.getJSONObject("verUrls");
        this.verUrls = new HashMap<>();
        // Versions 0 through lastVer inclusive. Missing or empty arrays are skipped, so with
        // lastVer 2 and only "0" and "2" present, the keys are 0 and 2.
        for (int i = 0; i <= this.lastVer; i++) {
            JSONArray optJSONArray = jSONObject2.optJSONArray("" + i);
            if (optJSONArray != null && optJSONArray.length() > 0) {
                ArrayList<UrlEntry> arrayList = new ArrayList<>();
                for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                    JSONObject jSONObject3 = optJSONArray.getJSONObject(i2);
                    UrlEntry urlEntry = new UrlEntry();
                    urlEntry.source = jSONObject3.getString("source");
                    urlEntry.id = jSONObject3.optInt("id", -1);
                    // An id of -1 means the URL is used as is. Otherwise the store's prefix for
                    // that id is prepended.
                    urlEntry.url = (urlEntry.id == -1 ? "" : prefsStore.urlPrefix(urlEntry.id)) + jSONObject3.getString(!jSONObject3.has("url3") ? "url" : "url3");
                    urlEntry.fl = jSONObject3.optBoolean("fl");
                    arrayList.add(urlEntry);
                }
                this.verUrls.put(i, arrayList);
            }
        }
    }

    /**
     * Built-in item with typeId 0, so isInternal is true. Type stays -1, so isDownloadable is
     * false.
     */
    public DownloadItem(int i, int i2, int i3) {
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
        this.dlMore = i;
        this.dlDaily = i2;
        this.maxDaily = i3;
        this.dlAtOnce = 100;
        this.currentVer = 0;
    }

    /**
     * An unset version (-1) reads as 0.
     */
    public int getCurrentVer() {
        int i = this.currentVer;
        return i == -1 ? 0 : i;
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
        // The verUrls map is shared with the copy, not duplicated.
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

    /**
     * A typeId of 7 gives the key "7".
     */
    public String idKey() {
        return "" + this.typeId;
    }

    public int resolveVersion(AppPrefs prefsStore) {
        int i = -1;
        try {
            i = prefsStore.getInt(this.dataName + "_currentVer");
            if (prefsStore.getBoolean(this.dataName + "_isLoadedVer_" + i, false)) {
                // A loaded version at or beyond lastVer is capped to lastVer.
                if (i >= this.lastVer) {
                    return this.lastVer;
                }
                int h2 = ConfigLoader.load(prefsStore).getVersion(this.typeId);
                if (h2 >= this.lastVer) {
                    prefsStore.put(new IntPref(this.dataName + "_currentVer", h2), new BoolPref(this.dataName + "_isLoadedVer_" + i, true), new BoolPref(this.dataName + "_isLoadedVer_" + h2, true));
                    i = this.lastVer;
                } else {
                    prefsStore.putInt(this.dataName + "_currentVer", h2 + 1);
                }
                return i;
            } else if (i <= 0) {
                return -1;
            } else {
                return i - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Only typeId, loginCount and currentVer are compared.
     */
    public boolean differsFrom(DownloadItem downloadItem) {
        return this.typeId != downloadItem.typeId || this.loginCount != downloadItem.loginCount || this.currentVer != downloadItem.currentVer;
    }

    public boolean isInternal() {
        return this.typeId == 0;
    }

    public boolean isDownloadable() {
        int i = this.type;
        return i == 1 || i == 2;
    }
}
