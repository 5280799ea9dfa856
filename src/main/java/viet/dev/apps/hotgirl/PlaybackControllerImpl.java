/*
 * Registers on the event bus as soon as it is constructed, so release must be called to unregister
 * it. Both refresh and each PlaybackEvent go through load, which picks the url and skips an
 * unchanged photo. load decodes the photo on TaskRunner's background thread and gets the bitmap
 * back on the main thread. It then passes the bitmap to the renderer, which in turn posts it to
 * the GL thread.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the live wallpaper's current photo (current_url_live, else the album's current photo) once
 * the engine has its surface and on each PlaybackEvent, and hands it to the renderer; then it posts
 * PhotoChangedEvent and, when the event brings a holder, puts the photo on the lock screen as its
 * artwork. A load that fails for want of network marks
 * is_waiting_network_available, so the photo is published again when the network is back.
 */
public class PlaybackControllerImpl implements PlaybackController {
    private final Context context;
    private final OffsetHandler renderer;
    private final PlaybackCallback callback;
    /**
     * A private runner with one worker thread, so loads finish in the order they were started;
     * release cancels it, and results still pending are dropped.
     */
    private final TaskRunner taskRunner = new TaskRunner();
    /**
     * Updated only after a successful decode; load compares against it to skip a photo that is
     * already shown.
     */
    private String shownUrl;

    public PlaybackControllerImpl(Context context, OffsetHandler renderer, PlaybackCallback callback) {
        // Keeps the application context, so holding it does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.renderer = renderer;
        this.callback = callback;
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN thread mode delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaybackEvent event) {
        load(event.isForce, event.holder);
    }

    @Override
    public void refresh(boolean force, boolean redraw) {
        // refresh never passes a holder, so only force decides whether an unchanged url is loaded
        // again.
        load(force, null);
        if (redraw) {
            callback.requestRender();
        }
    }

    @Override
    public void setVisible(boolean visible, boolean isPreview) {
        // Only becoming visible asks for a frame; hiding draws nothing.
        if (visible) {
            callback.requestRender();
        }
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
        taskRunner.cancel();
    }

    private String currentUrl() {
        AppPrefs prefs = AppPrefs.get(context);
        String url = prefs.getString("current_url_live");
        if (url == null || url.isEmpty()) {
            // AlbumStore.instance is used only after init. Example: current_url_live missing or
            // empty falls back to the photo current_id_live of album current_id_album_live.
            AlbumStore.init(context);
            url = AlbumStore.instance.getPhotoUrl(prefs.getLong("current_id_album_live"), prefs.getInt("current_id_live"));
        }
        return url;
    }

    private void load(boolean force, final MediaButtonHolder holder) {
        final String url = currentUrl();
        // A null url never loads. Example: with shownUrl "a" and url "a", refresh(false, …)
        // returns here, but refresh(true, …) or an event with a holder decodes again, because the
        // artwork must still be set.
        if (url == null || (!force && holder == null && url.equals(shownUrl))) {
            return;
        }
        final int height = context.getResources().getDisplayMetrics().heightPixels;
        taskRunner.run(new AsyncTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() {
                try {
                    return BitmapLoader.load(context, url, 0, height);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    // The flag is set only when the network is down; other failures simply return,
                    // and shownUrl keeps its old value.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        AppPrefs.get(context).putBoolean("is_waiting_network_available", true);
                    }
                    return;
                }
                // Recorded before the hand-off, so later loads of the same url without force or a
                // holder are skipped.
                shownUrl = url;
                renderer.setBitmap(bitmap);
                // renderer.setBitmap requests no frame itself; this event tells listeners that a
                // new photo is in the renderer.
                EventBus.getDefault().post(new PhotoChangedEvent());
                if (holder != null) {
                    // editMetadata(true) starts from empty metadata, so the bitmap replaces any
                    // previous artwork.
                    holder.editMetadata(true).putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap).apply();
                }
            }
        });
    }
}
