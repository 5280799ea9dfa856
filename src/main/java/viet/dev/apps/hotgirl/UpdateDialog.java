/*
 * Builds an AlertDialog whose buttons report to the Listener: Update passes isForce back, while
 * Later and cancelling both call onCancel.
 */
package viet.dev.apps.hotgirl;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks to update the app. A forced update cannot be dismissed or put off.
 */
public class UpdateDialog extends AlertDialog {
    public interface Listener {
        void onUpdate(boolean isForce);

        void onCancel();
    }

    public UpdateDialog(Context ctx, final boolean isForce, final Listener listener) {
        super(ctx);
        setTitle(R.string.title_update);
        setMessage(ctx.getString(isForce ? R.string.msg_update_force : R.string.msg_update));
        // With isForce, no Later button and no cancel listener are added, so the listener's only
        // callback is onUpdate(true).
        setCancelable(!isForce);
        setButton(BUTTON_POSITIVE, ctx.getString(R.string.btn_update), (d, which) -> listener.onUpdate(isForce));
        if (!isForce) {
            setButton(BUTTON_NEGATIVE, ctx.getString(R.string.btn_later), (d, which) -> listener.onCancel());
            setOnCancelListener(d -> listener.onCancel());
        }
    }
}
