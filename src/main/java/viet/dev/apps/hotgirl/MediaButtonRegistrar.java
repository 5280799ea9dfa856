package viet.dev.apps.hotgirl;

import android.content.ComponentName;
import android.media.AudioManager;

public final class MediaButtonRegistrar {
    public static void register(AudioManager audioManager, ComponentName receiver) {
        audioManager.registerMediaButtonEventReceiver(receiver);
    }

    public static void unregister(AudioManager audioManager, ComponentName receiver) {
        audioManager.unregisterMediaButtonEventReceiver(receiver);
    }
}
