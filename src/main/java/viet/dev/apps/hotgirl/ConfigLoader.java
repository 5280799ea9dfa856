/*
 * One shared SQLite helper, bound to the application context like AppPrefs, that holds the photo
 * catalogue and each album's shown list. The first open builds both tables from
 * assets/catalogue.json. Photos join a shown list through the cached insert statement:
 * queryPhotoIds gives candidates, the index ranges give the list's ends, below and above which new
 * photos go, and insertPhoto binds each one. Reads page through the shown list by idx, and
 * loadMorePhotos mixes ad placeholders into a page for free users.
 */
package viet.dev.apps.hotgirl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The app's photo database. Table photo is the catalogue of every album (type_id) and data version
 * (ver); a query for version v sees the photos of versions 0 to v. Table hd is each album's shown
 * list, ordered by idx: daily photos take indexes below the minimum and extra photos indexes above
 * the maximum. The built-in album's catalogue and its first shown photos ship in
 * assets/catalogue.json. A filter of true hides the catalogue's flagged (fl) photos.
 */
public class ConfigLoader extends SQLiteOpenHelper {
    /**
     * getDatabase reads this field directly, so getInstance or load must run before it.
     */
    private static ConfigLoader instance;
    private final Context context;
    /**
     * Compiled once per open database; close drops it, so the next use compiles against the
     * reopened database.
     */
    private SQLiteStatement insertStatement;

    private ConfigLoader(Context context) {
        // Schema version 1 with an empty onUpgrade, so the schema only ever comes from onCreate.
        super(context, "photos.db", null, 1);
        this.context = context;
    }

    public static synchronized ConfigLoader getInstance(Context ctx) {
        Context app = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConfigLoader(app);
        }
        return instance;
    }

    public static ConfigLoader load(AppPrefs prefs) {
        return getInstance(prefs.context);
    }

    public static SQLiteDatabase getDatabase() {
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE photo (id INTEGER PRIMARY KEY, type_id INTEGER NOT NULL, ver INTEGER NOT NULL,"
                + " url TEXT NOT NULL, thumbnail TEXT, fl INTEGER NOT NULL DEFAULT 0)");
        // photo_id is the key, so a photo sits in at most one shown list, and only once; INSERT OR
        // IGNORE relies on this.
        db.execSQL("CREATE TABLE hd (photo_id INTEGER PRIMARY KEY, type_id INTEGER NOT NULL, idx INTEGER NOT NULL)");
        // Runs only when the database file is first created. A missing field or bad JSON throws,
        // and since SQLiteOpenHelper runs onCreate in a transaction, nothing is kept and the next
        // open tries again.
        try (InputStream in = context.getAssets().open("catalogue.json")) {
            JSONObject data = new JSONObject(FileUtils.readText(in));
            JSONArray photos = data.getJSONArray("photos");
            for (int i = 0; i < photos.length(); i++) {
                JSONObject p = photos.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("id", p.getInt("id"));
                // Every entry takes the file's single typeId.
                values.put("type_id", data.getInt("typeId"));
                // A missing ver becomes 0, which every version query can see. A missing thumbnail
                // falls back to the url, and a missing fl to 0.
                values.put("ver", p.optInt("ver"));
                values.put("url", p.getString("url"));
                values.put("thumbnail", p.optString("thumbnail", p.getString("url")));
                values.put("fl", p.optBoolean("fl") ? 1 : 0);
                db.insert("photo", null, values);
                // Only entries with an idx start in the shown list; the rest wait in the
                // catalogue.
                if (p.has("idx")) {
                    ContentValues row = new ContentValues();
                    row.put("photo_id", p.getInt("id"));
                    row.put("type_id", data.getInt("typeId"));
                    row.put("idx", p.getInt("idx"));
                    db.insert("hd", null, row);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        insertStatement = null;
        super.close();
    }

    private static String[] args(Object... values) {
        String[] a = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            // Booleans become the bound for fl <= ?: true gives "0", which keeps only unflagged
            // photos, and false gives "1", which keeps all of them. Other values use
            // String.valueOf.
            a[i] = v instanceof Boolean ? ((Boolean) v ? "0" : "1") : String.valueOf(v);
        }
        return a;
    }

    /**
     * Catalogue photos of the album not yet in its shown list.
     */
    public int countPhotos(int typeId, int ver, boolean filter) {
        // The NOT IN checks every album's shown list, which matches hd holding one row per photo.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT COUNT(*) FROM photo WHERE type_id = ? AND ver <= ? AND fl <= ?"
                        + " AND id NOT IN (SELECT photo_id FROM hd)", args(typeId, ver, filter));
    }

    /**
     * Ids of up to limit catalogue photos not yet shown, lowest first (SQLite reads a negative limit
     * as no limit).
     */
    public ArrayList<Integer> queryPhotoIds(int typeId, int ver, int limit, boolean filter) {
        ArrayList<Integer> ids = new ArrayList<>();
        // ORDER BY id makes the picks repeatable: the same lowest ids come back until they are
        // inserted.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id FROM photo WHERE type_id = ? AND ver <= ?"
                + " AND fl <= ? AND id NOT IN (SELECT photo_id FROM hd) ORDER BY id LIMIT ?", args(typeId, ver, filter, limit))) {
            while (c.moveToNext()) {
                ids.add(c.getInt(0));
            }
        }
        return ids;
    }

    /**
     * {lowest index of the album's shown list, 1}, or {0, 0} when the list is empty.
     */
    public int[] getDailyIndexRange(int typeId) {
        return indexRange("MIN", typeId);
    }

    /**
     * {highest index of the album's shown list, 1}, or {0, 0} when the list is empty.
     */
    public int[] getMoreIndexRange(int typeId) {
        return indexRange("MAX", typeId);
    }

    private int[] indexRange(String fn, int typeId) {
        // fn is only MIN or MAX, from the two callers. COUNT tells an empty list apart, because
        // MIN or MAX over no rows is NULL, which getInt reads as 0. e.g. indexes -3, 0 and 5 give
        // {-3, 1} and {5, 1}.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + fn + "(idx), COUNT(*) FROM hd WHERE type_id = ?", args(typeId))) {
            c.moveToFirst();
            return c.getInt(1) == 0 ? new int[]{0, 0} : new int[]{c.getInt(0), 1};
        }
    }

    /**
     * Adds a catalogue photo to its album's shown list: binds the index, then the photo id.
     */
    public synchronized SQLiteStatement getInsertStatement() {
        if (insertStatement == null) {
            // The SELECT adds nothing for an unknown id and copies the album from the catalogue;
            // OR IGNORE skips a photo already shown. Parameter 1 is the index and parameter 2 the
            // photo id.
            insertStatement = getWritableDatabase().compileStatement(
                    "INSERT OR IGNORE INTO hd (photo_id, type_id, idx) SELECT id, type_id, ? FROM photo WHERE id = ?");
        }
        return insertStatement;
    }

    /**
     * The new row id, or -1 when the photo is unknown or already shown.
     */
    public long insertPhoto(int id, int index, SQLiteStatement stmt) {
        // The statement is shared, so earlier bindings are cleared before this call's values are
        // bound.
        stmt.clearBindings();
        stmt.bindLong(1, index);
        stmt.bindLong(2, id);
        // executeInsert gives -1 when OR IGNORE or the empty SELECT inserted nothing.
        return stmt.executeInsert();
    }

    /**
     * Highest data version in the album's catalogue, -1 when it has none.
     */
    public int getVersion(int typeId) {
        // IFNULL turns MAX over no rows into -1.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT IFNULL(MAX(ver), -1) FROM photo WHERE type_id = ?", args(typeId));
    }

    /**
     * The length of the album's shown list.
     */
    public int countShown(int typeId, boolean filter) {
        // Counts every version; the fl filter applies as in the other queries.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) FROM hd h JOIN photo p"
                + " ON p.id = h.photo_id WHERE h.type_id = ? AND p.fl <= ?", args(typeId, filter));
    }

    ArrayList<PhotoItem> queryShown(int typeId, int ver, boolean filter, int limit, int offset) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        // Rows come in idx order, so daily photos, which have the lowest indexes, come first. e.g.
        // offset 20 with limit 10 gives places 20 to 29.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT p.url, p.thumbnail FROM hd h JOIN photo p ON p.id = h.photo_id"
                + " WHERE h.type_id = ? AND p.ver <= ? AND p.fl <= ? ORDER BY h.idx LIMIT ? OFFSET ?",
                args(typeId, ver, filter, limit, offset))) {
            while (c.moveToNext()) {
                PhotoItem item = new PhotoItem();
                item.url = c.getString(0);
                item.thumbnail = c.getString(1);
                photos.add(item);
            }
        }
        return photos;
    }

    /**
     * The first count photos of the album's shown list from startIndex, with the activity's ad
     * spacing for users who see ads.
     */
    public LoadResult loadPhotos(BaseActivity activity, int typeId, int ver, int count, boolean filter, int startIndex) {
        // Starts a fresh ad cycle with index 0, ad 0 and no earlier ad, so the first ad comes
        // after firstAdPos photos.
        return loadMorePhotos(activity, typeId, ver, startIndex, count, filter, 0, 0, false, !activity.isAdFree(),
                activity.getFirstAdPosition(), activity.getAdInterval(), activity.getAdCacheCount(), null);
    }

    /**
     * The newest count photos: the top of the album's shown list.
     */
    public ArrayList<PhotoItem> loadNewestPhotos(Context ctx, int typeId, int ver, int count, boolean filter) {
        // Takes the top of the idx order from offset 0; ctx is not used.
        return queryShown(typeId, ver, filter, count, 0);
    }

    /**
     * A page of the album's shown list. For a free user, photosWithAds holds the page with ad
     * items: pendingAd first when given, then an ad once index reaches firstAdPos (before the
     * first ad) or adInterval (after it). index counts photos since the last ad and adCount is the
     * next ad's index, which wraps to 0 at adCacheCount.
     */
    public LoadResult loadMorePhotos(Context ctx, int typeId, int ver, int offset, int limit, boolean filter,
                                     int index, int adCount, boolean hasCachedNewAds, boolean isFreeUser,
                                     int firstAdPos, int adInterval, int adCacheCount, PhotoItem pendingAd) {
        LoadResult result = new LoadResult();
        // photos always holds the plain page, with or without ads.
        result.photos = queryShown(typeId, ver, filter, limit, offset);
        result.hasAds = isFreeUser;
        if (isFreeUser) {
            ArrayList<PhotoItem> mixed = new ArrayList<>();
            if (pendingAd != null) {
                // A pending ad carried over from the previous page comes first on this one.
                mixed.add(pendingAd);
            }
            for (PhotoItem photo : result.photos) {
                mixed.add(photo);
                index++;
                // e.g. firstAdPos 4, adInterval 6 and adCacheCount 3, starting from 0 with a
                // 12-photo page: ad 0 comes after photo 4 and ad 1 after photo 10. Photos 11 and
                // 12 leave index at 2.
                if (index >= (hasCachedNewAds ? adInterval : firstAdPos)) {
                    PhotoItem ad = new PhotoItem();
                    ad.isAd = true;
                    ad.adIndex = adCount;
                    mixed.add(ad);
                    // Ad indexes cycle 0, 1, 2, 0 when adCacheCount is 3; a count of 1 or less
                    // keeps every ad at 0.
                    adCount = adCount + 1 >= adCacheCount ? 0 : adCount + 1;
                    index = 0;
                    // After the first ad, the spacing switches from firstAdPos to adInterval.
                    hasCachedNewAds = true;
                }
            }
            result.photosWithAds = mixed;
        }
        return result;
    }
}
