/*
 * Inflates activity_main with no parent and looks up its two frame layouts once, so callers use
 * contentLayout and bannerLayout as fields and pass getRoot() to setContentView.
 */
package viet.dev.apps.hotgirl;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * View binding of layout activity_main.
 */
public final class ActivityMainBinding {
    private final View root;
    public final FrameLayout contentLayout;
    public final FrameLayout bannerLayout;

    private ActivityMainBinding(View root) {
        this.root = root;
        contentLayout = root.findViewById(R.id.contentLayout);
        bannerLayout = root.findViewById(R.id.bannerLayout);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With no parent, the root element's XML layout params are not applied until the view is
        // attached somewhere.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    public View getRoot() {
        return root;
    }
}
