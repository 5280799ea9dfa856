/*
 * Robolectric tests start LockScreenService with an intent whose action is the package's action
 * prefix plus a verb, then wait for a WallpaperSetResultEvent to learn whether the lock-screen
 * image was set. Files in the app's files directory act as the chosen image and the cached crop,
 * each filled with a blank JPEG by writeImage. The last test sends a CLEAR action through
 * SplashActivity, feeds the service intent it starts back into the same controller, and checks
 * that the service stops, clears its running flag and unregisters its remote control.
 */
package viet.dev.apps.hotgirl.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import viet.dev.apps.hotgirl.AppPrefs;
import viet.dev.apps.hotgirl.EventRecorder;
import viet.dev.apps.hotgirl.Waits;
import viet.dev.apps.hotgirl.WallpaperSetResultEvent;
import viet.dev.apps.hotgirl.activities.MainActivity;
import viet.dev.apps.hotgirl.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private static final String ACTION = "viet.dev.apps.hotgirl.lockscreen.action.";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = AppPrefs.get(app);
    /**
     * Cached crop: the service reads it on reload and writes it after loading a chosen file.
     */
    private final File crop = new File(app.getFilesDir(), "croppedImage.jpg");
    private EventRecorder recorder;

    @Before
    public void setUp() {
        recorder = new EventRecorder();
    }

    @After
    public void tearDown() {
        recorder.close();
    }

    private static void writeImage(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank size-by-size bitmap saved as JPEG at quality 90; try-with-resources closes
            // the stream, so the file is complete before the service reads it.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private ServiceController<LockScreenService> start(String action) {
        // Creates the service and runs one start command with flags 0 and start id 1; the
        // controller is returned so tests can reach the instance or send further commands.
        return Robolectric.buildService(LockScreenService.class, new Intent(ACTION + action)).create().startCommand(0, 1);
    }

    private boolean result() {
        // The result arrives asynchronously, so the recorder is polled and only the first result
        // counts.
        Waits.until("the result", () -> !recorder.of(WallpaperSetResultEvent.class).isEmpty());
        return recorder.of(WallpaperSetResultEvent.class).get(0).result;
    }

    @Test
    public void reloadUsesTheCachedCrop() throws Exception {
        // The crop alone is enough: no chosen URL is stored, yet reload succeeds.
        writeImage(crop, 16);
        ServiceController<LockScreenService> controller = start("RELOAD");
        assertTrue(result());
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        assertTrue(prefs.getBoolean("is_set_lock_screen_running"));
    }

    @Test
    public void reloadWithoutACropLoadsTheChosenFileAndCachesItsCrop() throws Exception {
        File chosen = new File(app.getFilesDir(), "chosen.jpg");
        writeImage(chosen, 32);
        // With no crop cached, reload loads this file and then writes the crop.
        prefs.putString("url_lock_screen_wallpaper", chosen.getPath());
        start("RELOAD");
        assertTrue(result());
        assertTrue(crop.exists());
    }

    @Test
    public void withoutCropIgnoresTheCacheAndReportsAFailedLoad() throws Exception {
        // The crop exists, but this action reads the chosen file directly, and that file is
        // missing, so the result is false.
        writeImage(crop, 16);
        prefs.putString("url_lock_screen_wallpaper", new File(app.getFilesDir(), "missing.jpg").getPath());
        start("SET_WALLPAPER_WITHOUT_CROP");
        assertFalse(result());
    }

    @Test
    public void cropIsDoneByTheOpenScreenAndCached() throws Exception {
        File chosen = new File(app.getFilesDir(), "chosen.jpg");
        writeImage(chosen, 32);
        prefs.putString("url_lock_screen_wallpaper", chosen.getPath());
        // The crop action is carried out by the open screen, so MainActivity is set up before the
        // service starts.
        Robolectric.buildActivity(MainActivity.class).setup();
        start("SET_WALLPAPER_CROP");
        assertTrue(result());
        assertTrue(crop.exists());
    }

    @Test
    public void clearFromTheNotificationStopsTheServiceAndClearsTheRunningFlag() throws Exception {
        writeImage(crop, 16);
        ServiceController<LockScreenService> controller = start("RELOAD");
        assertTrue(prefs.getBoolean("is_set_lock_screen_running"));
        RemoteControlClient client = controller.get().remoteControl.client;
        // The remote control client has a media session while it is registered.
        assertNotNull(ReflectionHelpers.callInstanceMethod(client, "getMediaSession"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(ACTION + "CLEAR").setClass(app, SplashActivity.class)).setup().get();
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), forwarded.getComponent().getClassName());
        // The forwarded intent goes to the same service instance as start id 2.
        controller.withIntent(forwarded).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // onDestroy, run by destroy, is what clears the running flag.
        assertFalse(prefs.getBoolean("is_set_lock_screen_running"));
        // the lock screen's remote control, with its artwork, is unregistered
        assertNull(ReflectionHelpers.callInstanceMethod(client, "getMediaSession"));
        // The splash screen finishes itself after forwarding the clear action.
        assertTrue(splash.isFinishing());
    }
}
