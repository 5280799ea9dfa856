/*
 * Immutable event carrying the outcome as a plain boolean.
 */
package viet.dev.apps.hotgirl;

/**
 * The result of putting an image on the lock screen (LockScreenService).
 */
public class WallpaperSetResultEvent {
    public final boolean result;

    public WallpaperSetResultEvent(Boolean result) {
        // A null Boolean counts as false, so unboxing never fails.
        this.result = result != null && result;
    }
}
