/*
 * Checks how ConfigManager builds the album list. With no downloaded config it uses the shipped
 * one. A valid file written into the app's files directory replaces the shipped values, and an
 * unparsable one is ignored. Each test writes the file first when it needs one, then creates a
 * ConfigManager and calls init before getAlbumList, because the list comes from what init loaded.
 * MainActivityTest reuses the album and writeConfig helpers to seed its own configurations.
 */
package viet.dev.apps.hotgirl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds one album entry with unquoted keys and single-quoted strings. The dataName is derived
     * from the id, so album(1, 5, "Five") gets dataName 'd5'. The download counts are fixed and
     * verUrls is empty.
     */
    static String album(int type, int id, String name) {
        return "{type:" + type + ",id:" + id + ",dataName:'d" + id + "',name:'" + name + "',numDf:10,lastVer:0,"
                + "dlDaily:5,dlMore:8,verUrls:{}}";
    }

    static void writeConfig(Context ctx, String json) throws Exception {
        // Writes to ConfigManager.CONFIG_FILE under getFilesDir(), where init looks for a
        // downloaded config. FileWriter without append replaces any earlier content, so each call
        // fully defines the config.
        try (FileWriter w = new FileWriter(new File(ctx.getFilesDir(), ConfigManager.CONFIG_FILE))) {
            w.write(json);
        }
    }

    @Test
    public void shippedConfigGivesTheBuiltInAlbumAndCachesItsValues() {
        ConfigManager config = new ConfigManager();
        config.init(ctx);
        ArrayList<DownloadItem> albums = config.getAlbumList(ctx);
        // Only the built-in album is listed, and its counts come from the shipped config. The last
        // assertion shows that init also stores top-level settings in AppPrefs as strings.
        assertEquals(1, albums.size());
        DownloadItem builtIn = albums.get(0);
        assertEquals(0, builtIn.typeId);
        assertEquals(20, builtIn.dlMore);
        assertEquals(10, builtIn.dlDaily);
        assertEquals(30, builtIn.maxDaily);
        assertEquals("2", AppPrefs.get(ctx).getString(ConfigKey.ERC_MAX_TIME_SAVE_STATE_DOUBLE));
    }

    @Test
    public void downloadedConfigAddsItsDownloadableAlbums() throws Exception {
        writeConfig(ctx, "{ERC_VER_APP_INT:7,dlMore:1,dlDaily:2,maxDaily:3,albums:["
                + album(1, 5, "Five") + "," + album(4, 6, "Other") + "," + album(2, 7, "Seven") + "]}");
        ConfigManager config = new ConfigManager();
        config.init(ctx);
        ArrayList<DownloadItem> albums = config.getAlbumList(ctx);
        // Two downloadable albums plus the first entry give three; the type 4 album "Other" is
        // dropped. The first entry takes the top-level dlMore of 1.
        assertEquals(3, albums.size());
        assertEquals(1, albums.get(0).dlMore);
        assertEquals("Five", albums.get(1).name);
        assertEquals(7, albums.get(2).typeId);
        assertEquals("7", AppPrefs.get(ctx).getString(ConfigKey.ERC_VER_APP_INT));
    }

    @Test
    public void unreadableDownloadedConfigFallsBackToTheShippedOne() throws Exception {
        writeConfig(ctx, "{not json");
        ConfigManager config = new ConfigManager();
        config.init(ctx);
        // The shipped dlMore of 20 shows the broken file was skipped rather than leaving an empty
        // or failing list.
        assertEquals(20, config.getAlbumList(ctx).get(0).dlMore);
    }
}
