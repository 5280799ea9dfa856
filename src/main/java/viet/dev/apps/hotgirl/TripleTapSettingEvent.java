/*
 * Immutable event carrying one flag, which subscribers read with isEnabled.
 */
package viet.dev.apps.hotgirl;

/**
 * The live wallpaper's triple-tap setting was turned on or off.
 */
public class TripleTapSettingEvent {
    private final boolean enabled;

    public TripleTapSettingEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
