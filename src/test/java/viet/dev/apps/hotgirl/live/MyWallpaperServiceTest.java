/*
 * Robolectric tests create a LiveEngine from MyWallpaperService, attach a constructor-less engine
 * wrapper, and drive it with touch, visibility, offset and surface callbacks. They observe the
 * MyService intents it starts through the application shadow, the AppPrefs flags it writes, and
 * events caught on the bus. Tap tests mix real sleeps with main-looper idling, because chaining of
 * taps is measured in real time while the decision on a tap sequence is delayed work on the main
 * looper. Work done on the GL thread is observed by polling with Waits.until.
 */
package viet.dev.apps.hotgirl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import viet.dev.apps.hotgirl.AppPrefs;
import viet.dev.apps.hotgirl.EventRecorder;
import viet.dev.apps.hotgirl.PhotoChangedEvent;
import viet.dev.apps.hotgirl.PlaybackEvent;
import viet.dev.apps.hotgirl.Waits;

/**
 * The engine runs without the system's wallpaper connection: the test stands in for it with an
 * engine wrapper that says "not a preview". The GL thread starts but gets no surface, so it runs
 * queued events and never draws (OpenGL is not available here).
 */
@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = AppPrefs.get(app);
    private MyWallpaperService service;
    private MyWallpaperService.LiveEngine engine;
    private EventRecorder recorder;

    @Before
    public void setUp() {
        recorder = new EventRecorder();
        service = Robolectric.setupService(MyWallpaperService.class);
    }

    @After
    public void tearDown() {
        // Null when createEngine never ran or a test already destroyed the engine, so onDestroy is
        // not called twice.
        if (engine != null) {
            engine.onDestroy();
        }
        recorder.close();
    }

    private void createEngine() throws Exception {
        engine = (MyWallpaperService.LiveEngine) service.onCreateEngine();
        Field wrapperField = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
        wrapperField.setAccessible(true);
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        // allocateInstance creates the wrapper without running any constructor, leaving all its
        // fields at their defaults.
        Object wrapper = ((sun.misc.Unsafe) unsafeField.get(null)).allocateInstance(wrapperField.getType());
        wrapperField.set(engine, wrapper);
        // Must run before any other engine callback; every test calls createEngine first.
        engine.onCreate(engine.getSurfaceHolder());
    }

    private void tap() {
        // A DOWN then UP at time 0 and the same point: a zero-length touch.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private Intent started() {
        // Removes the intent from the shadow's queue, so each call returns a newer one; null when
        // none was started.
        return shadowOf(app).getNextStartedService();
    }

    /** The next MyService action the engine started, after the double-tap timeout. */
    private Intent nextServiceIntent() {
        // Advances the main looper's clock by 400 ms, running delayed work due in that window
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return started();
    }

    @Test
    public void anEngineMarksTheWallpaperActiveAndShowsTheCurrentPhoto() throws Exception {
        createEngine();
        // onCreate sets the active flag; onDestroy below clears it.
        assertTrue(prefs.getBoolean("is_live_wallpaper_active"));
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 480);
        // Giving the surface a 320x480 size lets the current photo reach the GL thread, which
        // posts PhotoChangedEvent on its own thread.
        Waits.until("the first photo", () -> !recorder.of(PhotoChangedEvent.class).isEmpty());
        engine.onDestroy();
        // Cleared so tearDown does not destroy the engine again.
        engine = null;
        assertFalse(prefs.getBoolean("is_live_wallpaper_active"));
    }

    @Test
    public void aDoubleTapChangesThePhotoAndALongPressDoesNot() throws Exception {
        prefs.putBoolean("setting_enable_double_tap", true);
        // Current id 3, so a double tap should ask for id 4.
        prefs.putInt("current_id_live", 3);
        createEngine();
        tap();
        // A single tap alone starts nothing.
        assertNull(nextServiceIntent());
        // taps chain only within the double-tap timeout of real time
        Thread.sleep(350);
        tap();
        // Two taps in quick succession form the double tap; the sleep kept the earlier tap out of
        // this chain.
        tap();
        Intent change = nextServiceIntent();
        assertEquals(MyService.ACTION_FORCE_NOW, change.getAction());
        assertEquals(4, change.getIntExtra(MyService.EXTRA_ID_LIVE_PHOTO, -1));
        assertEquals("file:///android_asset/photos/photo1.png", change.getStringExtra(MyService.EXTRA_URL_LIVE_PHOTO));

        // DOWN and UP 250 ms apart form a long press, and the tap that follows does not pair with
        // it into a double tap.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(250);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        tap();
        assertNull(nextServiceIntent());
    }

    @Test
    public void aTripleTapModeWaitsForTheThirdTap() throws Exception {
        prefs.putBoolean("setting_enable_double_tap", true);
        // In triple-tap mode two taps no longer change the photo.
        prefs.putBoolean("is_triple_tap", true);
        createEngine();
        tap();
        tap();
        assertNull(nextServiceIntent());
        Thread.sleep(350);
        tap();
        tap();
        tap();
        assertEquals(MyService.ACTION_FORCE_NOW, nextServiceIntent().getAction());
    }

    @Test
    public void visibilityChangesPhotosOnReturnHomeAndOnScreenOff() throws Exception {
        createEngine();
        // With the return-home setting off, becoming visible starts nothing.
        engine.onVisibilityChanged(true);
        assertNull(started());
        prefs.putBoolean("setting_enable_change_when_back_home", true);
        engine.onVisibilityChanged(true);
        assertEquals(MyService.ACTION_FORCE_NOW, started().getAction());
        prefs.putBoolean("setting_enable_change_when_screen_off", true);
        // With the screen-off setting on, hiding also forces a change and clears the visible flag.
        engine.onVisibilityChanged(false);
        assertEquals(MyService.ACTION_FORCE_NOW, started().getAction());
        assertFalse(prefs.getBoolean("is_live_wallpaper_visible"));
    }

    @Test
    public void aPendingPublishIsSentOnlyAfterItsTime() throws Exception {
        createEngine();
        // A pending publish stamped with the current time is too recent, so showing the wallpaper
        // sends nothing.
        prefs.put(new viet.dev.apps.hotgirl.LongPref("time_publish_next_photo", System.currentTimeMillis()),
                new viet.dev.apps.hotgirl.StringPref("url_next_publish_photo", "next"));
        engine.onVisibilityChanged(true);
        assertNull(started());
        // Stamped 6000 ms in the past, it is sent with its URL, and the stamp is reset to 0 so it
        // is sent only once.
        prefs.putLong("time_publish_next_photo", System.currentTimeMillis() - 6000);
        engine.onVisibilityChanged(true);
        Intent sent = started();
        assertEquals("next", sent.getStringExtra(MyService.EXTRA_URL_LIVE_PHOTO));
        assertEquals(0, prefs.getLong("time_publish_next_photo"));
    }

    @Test
    public void theXOffsetReachesTheRenderer() throws Exception {
        createEngine();
        // The renderer is fed through the GL thread, so its xOffset is polled rather than read at
        // once.
        engine.onOffsetsChanged(0.25f, 0, 0.5f, 0, 0, 0);
        Waits.until("the offset", () -> engine.renderer.xOffset == 0.25f);
    }

    @Test
    public void aLoadWithoutNetworkWaitsAndTheReceiverResumesIt() throws Exception {
        createEngine();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        prefs.putString("current_url_live", "https://photos.invalid/p.jpg");
        // A force PlaybackEvent makes the engine load the current URL; with no active network it
        // sets the waiting flag instead.
        viet.dev.apps.hotgirl.EventBus.getDefault().post(new PlaybackEvent(true, null));
        Waits.until("the network wait", () -> prefs.getBoolean("is_waiting_network_available"));

        engine.onVisibilityChanged(true);
        // While waiting for the network, becoming visible starts nothing.
        assertNull(started());
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // The receiver is called directly with the connectivity broadcast; once a network is
        // connected it starts the network-available action.
        service.networkReceiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(MyService.ACTION_NETWORK_AVAILABLE, started().getAction());
    }
}
