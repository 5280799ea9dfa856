/*
 * Callbacks from AudioFocusHelper; canDuck is true only for a transient loss that allows lowering
 * the volume.
 */
package viet.dev.apps.hotgirl;

public interface AudioFocusListener {
    void onFocusGained();

    void onFocusLost(boolean canDuck);
}
