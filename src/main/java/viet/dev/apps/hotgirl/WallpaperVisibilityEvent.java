/*
 * Immutable; the flag is fixed at construction and read directly by subscribers.
 */
package viet.dev.apps.hotgirl;

/**
 * A live wallpaper engine (not a preview) was created (active) or destroyed.
 */
public class WallpaperVisibilityEvent {
    public final boolean active;

    public WallpaperVisibilityEvent(boolean active) {
        this.active = active;
    }
}
