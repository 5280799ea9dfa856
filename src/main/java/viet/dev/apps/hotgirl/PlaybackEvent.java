/*
 * Immutable; PlaybackControllerImpl's subscriber passes both fields straight into its load.
 */
package viet.dev.apps.hotgirl;

/**
 * Show the current live-wallpaper photo (force: even while hidden), and also put it on the lock
 * screen through the holder when one is given.
 */
public class PlaybackEvent {
    public final boolean isForce;
    /**
     * May be null. When it isn't, the load runs even if the url is already shown.
     */
    public final MediaButtonHolder holder;

    public PlaybackEvent(boolean isForce, MediaButtonHolder holder) {
        this.isForce = isForce;
        this.holder = holder;
    }
}
