/*
 * Does all its work in onCreate. When launched with the CLEAR action it passes that action on to
 * LockScreenService. It always starts MainActivity, then finishes, so the splash never stays in
 * the back stack.
 */
package viet.dev.apps.hotgirl.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import viet.dev.apps.hotgirl.lockscreen.LockScreenService;

/**
 * The launcher: opens the main screen. The lock-screen notification opens it with the CLEAR
 * action, which goes on to LockScreenService.
 */
public class SplashActivity extends Activity {
    public static final String ACTION_CLEAR = "viet.dev.apps.hotgirl.lockscreen.action.CLEAR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ACTION_CLEAR.equals(getIntent().getAction())) {
            // The service is started with the same action string, so it can tell this start apart
            // from others.
            startService(new Intent(this, LockScreenService.class).setAction(ACTION_CLEAR));
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing right after starting MainActivity means back from the main screen does not
        // return here.
        finish();
    }
}
