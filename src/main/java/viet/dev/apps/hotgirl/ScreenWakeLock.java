/*
 * Holds a partial wake lock, which keeps the CPU running while the screen may go off. release
 * frees the lock only while it is held and then forgets it, so calling release again does nothing.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;
import android.os.PowerManager;

public class ScreenWakeLock {
    private PowerManager.WakeLock wakeLock;

    public void acquire(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hotgirl:live");
        wakeLock.acquire();
    }

    public void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
