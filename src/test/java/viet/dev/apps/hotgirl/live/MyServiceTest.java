/*
 * Robolectric tests drive MyService by handing it intents and then check three outputs: values
 * written to AppPrefs, PlaybackEvent objects caught by an EventRecorder, and alarms held by the
 * shadow AlarmManager. Intents go in either straight through handleIntent or through
 * onStartCommand followed by idling the service's looper. Each test gets a fresh service, recorder
 * and alarm shadow from setUp. The pending intent of the scheduled alarm is unpacked to see which
 * photo id and URL the service chose to show next.
 */
package viet.dev.apps.hotgirl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import viet.dev.apps.hotgirl.AppPrefs;
import viet.dev.apps.hotgirl.EventRecorder;
import viet.dev.apps.hotgirl.PlaybackEvent;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    /**
     * Prefix of the bundled asset photo URLs; tests append a number and ".png" to name one.
     */
    private static final String PHOTO = "file:///android_asset/photos/photo";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Shared with the service through the application context: tests seed settings here before an
     * action and read back what the service stored.
     */
    private final AppPrefs prefs = AppPrefs.get(ctx);
    private MyService service;
    private EventRecorder recorder;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // setupService creates the service and runs onCreate, so its handlers can be called at
        // once.
        service = Robolectric.setupService(MyService.class);
        recorder = new EventRecorder();
        // Shadow of the system AlarmManager, which lets tests inspect scheduled alarms without
        // waiting for them to fire.
        alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        // Pairs with the recorder opened in setUp, one per test.
        recorder.close();
    }

    /**
     * Calls handleIntent directly, bypassing onStartCommand and the service looper; a null url is
     * still put as an extra, so the intent always carries both keys.
     */
    private void handle(String action, String url, int id) {
        service.handleIntent(new Intent(action).putExtra(MyService.EXTRA_URL_LIVE_PHOTO, url)
                .putExtra(MyService.EXTRA_ID_LIVE_PHOTO, id));
    }

    /**
     * Tests index this list as the order events were posted, so get(0) is the first publish in a
     * test.
     */
    private List<PlaybackEvent> published() {
        return recorder.of(PlaybackEvent.class);
    }

    /** The alarm of the next change is due the interval after the action. */
    private void assertNextChangeIn(long intervalMs, Runnable action) {
        long before = System.currentTimeMillis();
        action.run();
        // peek leaves the alarm in the shadow, so callers can inspect the same alarm again
        // afterwards.
        long due = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        // The trigger must fall between the start time plus the interval and the end time plus the
        // interval; for 30 minutes with an action taking 5 ms, due must lie in [before +
        // 1,800,000, before + 1,800,005].
        assertTrue(due >= before + intervalMs && due <= System.currentTimeMillis() + intervalMs);
    }

    @Test
    public void forceNowStoresThePhotoAndSchedulesTheNextOne() {
        // 30 * 60 * 1000 = 1,800,000 ms, the interval expected when no interval setting has been
        // stored.
        assertNextChangeIn(30 * 60 * 1000, () -> {
            service.onStartCommand(new Intent(MyService.ACTION_FORCE_NOW).putExtra(MyService.EXTRA_URL_LIVE_PHOTO, "u5")
                    .putExtra(MyService.EXTRA_ID_LIVE_PHOTO, 5), 0, 1);
            // The force-now path goes through onStartCommand, which leaves its work on
            // service.looper; idling that looper runs it while still inside the timed window.
            shadowOf(service.looper).idle();
        });
        assertEquals("u5", prefs.getString("current_url_live"));
        assertEquals(5, prefs.getInt("current_id_live"));
        // The shown id is also recorded as album 0's current position.
        assertEquals(5, prefs.getInt("album_current_id_0"));
        assertTrue(published().get(0).isForce);
        // the next photo is picked now: index 6 of album 0's shown list
        Intent next = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MyService.ACTION_PUBLISH_NEXT, next.getAction());
        assertEquals(6, next.getIntExtra(MyService.EXTRA_ID_LIVE_PHOTO, -1));
        assertEquals(PHOTO + "3.png", next.getStringExtra(MyService.EXTRA_URL_LIVE_PHOTO));
        // The chosen next URL is kept in prefs as well as in the alarm's intent.
        assertEquals(PHOTO + "3.png", prefs.getString("url_next_publish_photo"));
    }

    @Test
    public void theLastPhotoWrapsToTheFirst() {
        // With 19 as the current id the next id comes back as 0, so 19 is the last index the
        // service walks before wrapping.
        handle(MyService.ACTION_START_NEW_ALBUM_LIVE, "u19", 19);
        // Unlike peek, getNextScheduledAlarm removes the alarm from the shadow.
        Intent next = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(0, next.getIntExtra(MyService.EXTRA_ID_LIVE_PHOTO, -1));
        assertEquals("u19", prefs.getString("current_url_live"));
    }

    @Test
    public void publishNextIsAdoptedWhenVisibleStashedWhenHiddenAndUsedOnReturn() {
        // The wallpaper has not been marked active yet, so the publish is dropped: nothing is
        // posted.
        handle(MyService.ACTION_PUBLISH_NEXT, "a", 1);
        assertTrue(published().isEmpty());

        // Once the wallpaper is active (and visible by default), the photo becomes current, the
        // lock-screen release flag is raised and a non-force event is posted.
        prefs.putBoolean("is_live_wallpaper_active", true);
        handle(MyService.ACTION_PUBLISH_NEXT, "a", 1);
        assertEquals("a", prefs.getString("current_url_live"));
        assertTrue(prefs.getBoolean("need_release_lock_screen"));
        assertFalse(published().get(0).isForce);

        // While hidden, the new photo is only parked in tmp_url_live; the current one stays "a"
        // and no event is posted.
        prefs.putBoolean("is_live_wallpaper_visible", false);
        handle(MyService.ACTION_PUBLISH_NEXT, "b", 2);
        assertEquals("a", prefs.getString("current_url_live"));
        assertEquals("b", prefs.getString("tmp_url_live"));
        assertEquals(1, published().size());

        // Becoming visible promotes the parked photo and its id, clears the waiting flag and posts
        // a force event. A second visible signal finds nothing parked and posts nothing more.
        handle(MyService.ACTION_LIVE_WALLPAPER_VISIBLE, null, 0);
        assertEquals("b", prefs.getString("current_url_live"));
        assertEquals(2, prefs.getInt("current_id_live"));
        assertFalse(prefs.getBoolean("need_release_photo_waiting_now"));
        assertTrue(published().get(1).isForce);
        handle(MyService.ACTION_LIVE_WALLPAPER_VISIBLE, null, 0);
        assertEquals(2, published().size());
    }

    @Test
    public void networkAvailableRepublishesOnlyAfterAWait() {
        // Without the waiting flag the service only goes to the foreground; nothing is published.
        handle(MyService.ACTION_NETWORK_AVAILABLE, null, 0);
        assertTrue(published().isEmpty());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // With the flag set, one publish happens, the flag is cleared and the next change is
        // scheduled.
        prefs.putBoolean("is_waiting_network_available", true);
        handle(MyService.ACTION_NETWORK_AVAILABLE, null, 0);
        assertEquals(1, published().size());
        assertFalse(prefs.getBoolean("is_waiting_network_available"));
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void intervalChangeReschedulesByUnitAndClearCancels() {
        // Type 1 reads the interval in hours: 2 * 3600 * 1000 = 7,200,000 ms.
        prefs.put(new viet.dev.apps.hotgirl.IntPref("setting_type_time", 1),
                new viet.dev.apps.hotgirl.IntPref("setting_interval_time_change_wallpaper", 2));
        assertNextChangeIn(2 * 3600 * 1000, () -> handle(MyService.ACTION_INTERVAL_TIME_CHANGE, null, 0));
        prefs.put(new viet.dev.apps.hotgirl.IntPref("setting_type_time", 2),
                new viet.dev.apps.hotgirl.IntPref("setting_interval_time_change_wallpaper", 25));
        // Type 2 reads it in days: 25 days is 2,160,000,000 ms, above the int maximum of
        // 2,147,483,647, so the 25L keeps the product in long arithmetic.
        assertNextChangeIn(25L * 24 * 3600 * 1000, () -> handle(MyService.ACTION_INTERVAL_TIME_CHANGE, null, 0));
        // The second reschedule replaced the first alarm rather than adding another.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Clearing auto change cancels the pending alarm.
        handle(MyService.ACTION_CLEAR_AUTO_CHANGE, null, 0);
        assertNull(alarms.peekNextScheduledAlarm());
        // no alarm while auto change is off
        prefs.putBoolean("setting_enable_auto_change_wallpaper", false);
        handle(MyService.ACTION_INTERVAL_TIME_CHANGE, null, 0);
        assertNull(alarms.peekNextScheduledAlarm());
        // Neither the clear nor the interval change posted any event.
        assertTrue(published().isEmpty());
    }

    @Test
    public void bootCompleteGoesForegroundAndPublishes() {
        // Boot brings the service to the foreground, posts a force publish and schedules the next
        // change.
        handle(MyService.ACTION_BOOT_COMPLETE, null, 0);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(published().get(0).isForce);
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void scaleTypeAndLockScreenTogglePublishWithoutRescheduling() {
        // A scale type change republishes with isForce set.
        handle(MyService.ACTION_SCALE_TYPE_CHANGE, null, 0);
        assertTrue(published().get(0).isForce);

        // With the lock-screen setting and active flag both off, the toggle posts nothing.
        handle(MyService.ACTION_TOGGLE_LOCK_SCREEN, null, 0);
        assertEquals(1, published().size());
        prefs.put(new viet.dev.apps.hotgirl.BoolPref("setting_enable_change_wallpaper_lockscreen", true),
                new viet.dev.apps.hotgirl.BoolPref("is_live_wallpaper_active", true));
        // With both on, the toggle posts a non-force event with no holder, and neither action here
        // scheduled an alarm.
        handle(MyService.ACTION_TOGGLE_LOCK_SCREEN, null, 0);
        assertFalse(published().get(1).isForce);
        assertNull(published().get(1).holder);
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
