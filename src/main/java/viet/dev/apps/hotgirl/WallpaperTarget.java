/*
 * Where a wallpaper is applied: home screen, lock screen or both.
 */
package viet.dev.apps.hotgirl;

public enum WallpaperTarget {
    HOME_SCREEN, LOCK_SCREEN, BOTH
}
