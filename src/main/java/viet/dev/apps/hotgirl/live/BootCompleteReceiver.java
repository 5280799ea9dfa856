/*
 * Restarts the app's background services after the device boots, choosing which ones from saved
 * flags. When the live wallpaper was active, the wallpaper service gets the boot action, and the
 * lock-screen service also gets a reload unless the lock-screen wallpaper-change setting is on.
 * When the wallpaper was inactive, only the lock-screen service is reloaded, and only if it was
 * running. Any failure is printed and swallowed, so the receiver always returns normally.
 */
package viet.dev.apps.hotgirl.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import viet.dev.apps.hotgirl.AppPrefs;
import viet.dev.apps.hotgirl.lockscreen.LockScreenService;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Broadcasts with any other action fall through and do nothing.
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                // From Android O a service started from a background broadcast needs
                // startForegroundService, and that service must then call startForeground soon
                // after; the else branch makes the same choices with plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (AppPrefs.get(context).getBoolean("is_live_wallpaper_active")) {
                        context.startForegroundService(
                                new Intent(context, MyService.class)
                                        .setAction(MyService.ACTION_BOOT_COMPLETE));
                        // With the lock-screen change setting on, the lock-screen service is not
                        // reloaded here, so only the boot action sent to the wallpaper service
                        // goes out.
                        if (!AppPrefs.get(context).getBoolean("setting_enable_change_wallpaper_lockscreen") && AppPrefs.get(context).getBoolean("is_set_lock_screen_running")) {
                            context.startForegroundService(
                                    new Intent(context, LockScreenService.class)
                                            .setAction("viet.dev.apps.hotgirl.lockscreen.action.RELOAD"));
                        }
                    } else if (AppPrefs.get(context).getBoolean("is_set_lock_screen_running")) {
                        context.startForegroundService(
                                new Intent(context, LockScreenService.class)
                                        .setAction("viet.dev.apps.hotgirl.lockscreen.action.RELOAD"));
                    }
                } else {
                    if (AppPrefs.get(context).getBoolean("is_live_wallpaper_active")) {
                        context.startService(
                                new Intent(context, MyService.class)
                                        .setAction(MyService.ACTION_BOOT_COMPLETE));
                        if (!AppPrefs.get(context).getBoolean("setting_enable_change_wallpaper_lockscreen") && AppPrefs.get(context).getBoolean("is_set_lock_screen_running")) {
                            context.startService(
                                    new Intent(context, LockScreenService.class)
                                            .setAction("viet.dev.apps.hotgirl.lockscreen.action.RELOAD"));
                        }
                    } else if (AppPrefs.get(context).getBoolean("is_set_lock_screen_running")) {
                        context.startService(
                                new Intent(context, LockScreenService.class)
                                        .setAction("viet.dev.apps.hotgirl.lockscreen.action.RELOAD"));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
