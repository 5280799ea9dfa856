/*
 * Registers itself on the app's EventBus when constructed and keeps every playback, photo-change
 * and wallpaper-result event in the order received. Tests filter the events by class with of and
 * must call close to unregister.
 */
package viet.dev.apps.hotgirl;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what the app posts on its event bus.
 */
public class EventRecorder {
    public final List<Object> events = new ArrayList<>();

    public EventRecorder() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void on(PlaybackEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(PhotoChangedEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(WallpaperSetResultEvent e) {
        events.add(e);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> of(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object e : events) {
            if (type.isInstance(e)) {
                found.add((T) e);
            }
        }
        return found;
    }

    public void close() {
        EventBus.getDefault().unregister(this);
    }
}
