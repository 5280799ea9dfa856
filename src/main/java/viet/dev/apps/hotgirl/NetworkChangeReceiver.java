package viet.dev.apps.hotgirl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import viet.dev.apps.hotgirl.live.MyService;

/**
 * Tells MyService that the network is back while a photo load waits for it.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)
                && AppPrefs.get(context).getBoolean("is_waiting_network_available")) {
            context.startService(new Intent(context, MyService.class).setAction(MyService.ACTION_NETWORK_AVAILABLE));
        }
    }
}
