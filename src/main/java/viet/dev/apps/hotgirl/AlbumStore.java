/*
 * Answers the wallpaper's questions about an album, such as how many photos it shows and which url
 * sits at a place in its list, by querying ConfigLoader's shown list with the app's photo filter.
 * It also records the current photo in AppPrefs. init must run before instance is used, and it
 * keeps one store per application context.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;

import java.util.ArrayList;

import viet.dev.apps.hotgirl.app.MyApplication;

/**
 * The live wallpaper's albums. An album id is a DownloadItem typeId; its photos are the album's
 * shown list in ConfigLoader's database, in list order.
 */
public class AlbumStore {
    public static AlbumStore instance;
    private final Context context;

    private AlbumStore(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AlbumStore(app);
        }
    }

    public int getPhotoCount(long albumId) {
        // The long id is cast to int before the query.
        return ConfigLoader.getInstance(context).countShown((int) albumId, MyApplication.getPhotoFilter());
    }

    /**
     * The url of the photo at this place in the list, or null past its end.
     */
    public String getPhotoUrl(long albumId, int index) {
        // Asks for a single row at offset index, across every data version, so index 0 is the
        // photo with the lowest idx.
        ArrayList<PhotoItem> photos = ConfigLoader.getInstance(context)
                .queryShown((int) albumId, Integer.MAX_VALUE, MyApplication.getPhotoFilter(), 1, index);
        return photos.isEmpty() ? null : photos.get(0).url;
    }

    /**
     * Records the album's current photo.
     */
    public void save(long albumId, int photoId, String url) {
        // Both keys carry the album id and go in one apply, e.g. album 7 writes album_current_id_7
        // and album_current_url_7.
        AppPrefs.get(context).put(new IntPref("album_current_id_" + albumId, photoId),
                new StringPref("album_current_url_" + albumId, url));
    }
}
