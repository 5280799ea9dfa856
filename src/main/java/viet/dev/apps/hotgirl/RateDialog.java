/*
 * Platform dialog built from a layout id; when cancelable is false, back and outside taps cannot
 * dismiss it.
 */
package viet.dev.apps.hotgirl;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog showing the given layout; the caller wires its buttons.
 */
public class RateDialog extends Dialog {
    public RateDialog(Context ctx, int layoutResId, boolean cancelable) {
        super(ctx);
        setContentView(layoutResId);
        setCancelable(cancelable);
    }
}
