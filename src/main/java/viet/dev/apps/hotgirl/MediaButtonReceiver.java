package viet.dev.apps.hotgirl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The media-button receiver that the lock-screen artwork's RemoteControlClient needs; the buttons
 * themselves control nothing.
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
