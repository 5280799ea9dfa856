/*
 * Checks which services BootCompleteReceiver starts after a boot, based on three stored flags:
 * whether the live wallpaper was active, whether the lock-screen change setting is on, and whether
 * the lock-screen task was running. The boot helper writes the flags, delivers the broadcast and
 * drains every service start Robolectric recorded, so each call reports only its own starts.
 */
package viet.dev.apps.hotgirl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viet.dev.apps.hotgirl.AppPrefs;
import viet.dev.apps.hotgirl.BoolPref;

@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The actions started at boot with these flags, in order. */
    private String boot(boolean active, boolean lockScreenSetting, boolean lockScreenRunning) {
        AppPrefs.get(app).put(new BoolPref("is_live_wallpaper_active", active),
                new BoolPref("setting_enable_change_wallpaper_lockscreen", lockScreenSetting),
                new BoolPref("is_set_lock_screen_running", lockScreenRunning));
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        StringBuilder started = new StringBuilder();
        Intent intent;
        // Each action is cut to the part after its last dot and joined with spaces, so no starts
        // give an empty string.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.append(intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1)).append(' ');
        }
        return started.toString().trim();
    }

    @Test
    public void onlyTheServicesThatWereRunningStartAgain() {
        assertEquals("", boot(false, false, false));
        // An active wallpaper starts ACTION_BOOT_COMPLETE. A running lock-screen task restarts as
        // RELOAD, except when the wallpaper is active and the setting is on, where
        // ACTION_BOOT_COMPLETE alone is expected.
        assertEquals("ACTION_BOOT_COMPLETE RELOAD", boot(true, false, true));
        assertEquals("ACTION_BOOT_COMPLETE", boot(true, true, true));
        assertEquals("RELOAD", boot(false, true, true));
        // Any action other than boot completed starts no service.
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
