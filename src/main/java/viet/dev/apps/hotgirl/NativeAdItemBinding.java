package viet.dev.apps.hotgirl;

import android.view.View;
import android.widget.FrameLayout;

/**
 * View binding of layout item_native_ad.
 */
public final class NativeAdItemBinding {
    public final FrameLayout adContainer;
    public final View adPlaceholder;

    private NativeAdItemBinding(View root) {
        adContainer = root.findViewById(R.id.adContainer);
        adPlaceholder = root.findViewById(R.id.adPlaceholder);
    }

    public static NativeAdItemBinding bind(View root) {
        return new NativeAdItemBinding(root);
    }
}
