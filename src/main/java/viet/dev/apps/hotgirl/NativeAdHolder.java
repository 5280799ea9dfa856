package viet.dev.apps.hotgirl;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for a native ad of the ad service, which is not rebuilt. BaseActivity.getNativeAd
 * answers no ad, so an ad row shows its placeholder; this type only lets the callers compile.
 */
public class NativeAdHolder {
    public View createView(Context ctx) {
        return null;
    }

    public boolean isLoaded() {
        return false;
    }

    public void recordShown() {
    }

    public void release() {
    }
}
