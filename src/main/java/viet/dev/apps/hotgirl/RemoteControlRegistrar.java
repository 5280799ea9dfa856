/*
 * Static helpers that register and unregister the holder's RemoteControlClient with AudioManager.
 * unregister must be given the same holder, so that the same client is removed.
 */
package viet.dev.apps.hotgirl;

import android.media.AudioManager;

public final class RemoteControlRegistrar {
    public static void register(AudioManager audioManager, MediaButtonHolder holder) {
        audioManager.registerRemoteControlClient(holder.client);
    }

    public static void unregister(AudioManager audioManager, MediaButtonHolder holder) {
        audioManager.unregisterRemoteControlClient(holder.client);
    }
}
