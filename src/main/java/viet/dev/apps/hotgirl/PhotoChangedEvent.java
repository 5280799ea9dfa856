package viet.dev.apps.hotgirl;

/**
 * A new photo is in the renderer: draw again.
 */
public class PhotoChangedEvent {
}
