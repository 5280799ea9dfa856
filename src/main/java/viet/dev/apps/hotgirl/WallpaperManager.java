/*
 * A process-wide singleton behind getInstance. The pending flag lives in memory and is volatile,
 * so a flag set on one thread is seen on the others. Inside this package this class hides
 * android.app.WallpaperManager of the same simple name.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;
import android.os.Build;

/**
 * Keeps the flag of a wallpaper set that is not applied at once: from Android 12 a wallpaper
 * change may recreate the activity, so its result is reported later.
 */
public class WallpaperManager {
    private static final WallpaperManager instance = new WallpaperManager();
    private volatile boolean pendingWallpaper;

    public static WallpaperManager getInstance() {
        return instance;
    }

    public boolean isAppliedInstantly(Context ctx) {
        // Example: API 30 gives true, while API 31 (S) and later give false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }

    public boolean hasPendingWallpaper(Context ctx) {
        return pendingWallpaper;
    }

    public void setPendingWallpaper(boolean pending) {
        pendingWallpaper = pending;
    }
}
