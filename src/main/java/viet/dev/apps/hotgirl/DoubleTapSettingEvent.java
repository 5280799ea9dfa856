package viet.dev.apps.hotgirl;

/**
 * The live wallpaper's double-tap setting was turned on or off.
 */
public class DoubleTapSettingEvent {
    private final boolean enabled;

    public DoubleTapSettingEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
