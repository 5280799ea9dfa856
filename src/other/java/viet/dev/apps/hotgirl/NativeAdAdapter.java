/*
 * Adapts a delegate to NativeAdBase: headline and body are returned exactly as passed in, while
 * view attachment, impression tracking and click tracking are each forwarded to a separate
 * delegate method.
 */
package viet.dev.apps.hotgirl;

import android.view.View;

import com.google.android.gms.ads.internal.zzf;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class NativeAdAdapter extends NativeAdBase {

    public final zzf delegate;
    public final String headline;
    public final String body;

    public NativeAdAdapter(zzf delegate, String headline, String body) {
        this.delegate = delegate;
        this.headline = headline;
        this.body = body;
    }

    @Override
    public String getHeadline() {
        return headline;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public void attachView(IObjectWrapper wrapper) {
        // A null wrapper returns early, so the delegate is never called in that case.
        if (wrapper == null) {
            return;
        }

        // The unwrapped object must be a View, or this cast throws ClassCastException.
        delegate.zza((View) ObjectWrapperHelper.unwrap(wrapper));
    }

    @Override
    public void trackImpression() {
        delegate.zzb();
    }

    @Override
    public void trackClick() {
        delegate.zzc();
    }
}
