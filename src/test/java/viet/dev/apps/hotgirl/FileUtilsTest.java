/*
 * Exercises FileUtils against Robolectric's wallpaper manager and a real local HTTP server. The
 * wallpaper test writes a small PNG into the files directory, sets it for the lock screen only,
 * and checks which screens received a bitmap. The download test serves one JSON path from an
 * HttpServer on a free port. It checks that a successful download lands under the given file name
 * and parses, and that an unknown path makes download return false.
 */
package viet.dev.apps.hotgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void setWallpaperSetsTheChosenScreens() throws Exception {
        File image = new File(ctx.getFilesDir(), "wp.png");
        try (OutputStream out = new FileOutputStream(image)) {
            // An 8x8 bitmap saved as PNG is enough for setWallpaper to decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowWallpaperManager wm = shadowOf(android.app.WallpaperManager.getInstance(ctx));
        assertTrue(FileUtils.setWallpaper(ctx, android.net.Uri.fromFile(image), WallpaperTarget.LOCK_SCREEN, null));
        assertNotNull(wm.getBitmap(android.app.WallpaperManager.FLAG_LOCK));
        // LOCK_SCREEN must leave the home-screen wallpaper (FLAG_SYSTEM) unset.
        assertNull(wm.getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void downloadSavesTheBodyAndFailsOnAnErrorStatus() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress before
        // the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config.json", exchange -> {
            byte[] body = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            // The declared length must equal the body bytes written next, or the client would see
            // a short or hanging response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File dir = ctx.getFilesDir();
            assertTrue(FileUtils.download(base + "/config.json", dir, "c.json", "test"));
            assertEquals(1, FileUtils.readJson(new File(dir, "c.json")).getInt("ok"));
            // Only /config.json has a handler, so this path gets the server's 404 and download
            // reports false.
            assertFalse(FileUtils.download(base + "/missing.json", dir, "m.json", "test"));
        } finally {
            // Stopping with no delay inside finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
