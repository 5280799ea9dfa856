/*
 * Immutable event whose only field is the holder the subscriber uses for the final lock-screen
 * step.
 */
package viet.dev.apps.hotgirl;

/**
 * Asks the UI to crop the chosen lock-screen image, then to put it on the lock screen through
 * the holder.
 */
public class WallpaperCropEvent {
    public final MediaButtonHolder holder;

    public WallpaperCropEvent(MediaButtonHolder holder) {
        this.holder = holder;
    }
}
