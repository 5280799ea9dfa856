package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its fields and methods, and android-all 15 (SDK 35) lacks it, so android.app.WallpaperManager
 * cannot load in the tests without it. Nothing here uses it.
 */
public final class WallpaperDescription {
}
