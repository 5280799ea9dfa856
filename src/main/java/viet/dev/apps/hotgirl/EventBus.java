package viet.dev.apps.hotgirl;

import android.app.Activity;
import android.view.View;

/**
 * The app's one event bus (greenrobot EventBus), shared by the screens and the services.
 */
public class EventBus extends org.greenrobot.eventbus.EventBus {
    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Ends the activity's subscription when the view is detached from its window.
     */
    public void attachView(final Activity activity, View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (isRegistered(activity)) {
                    unregister(activity);
                }
            }
        });
    }
}
