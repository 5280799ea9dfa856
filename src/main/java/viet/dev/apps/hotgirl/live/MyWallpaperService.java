/*
 * Runs a live wallpaper drawn with OpenGL ES 2.0 only when asked, and lets the user move to
 * another photo of the current album by tapping. The service keeps a connectivity receiver
 * registered for its whole lifetime and gives each surface a LiveEngine. The engine pairs an
 * OffsetHandler renderer with a PlaybackControllerImpl that drives it. The engine listens on the
 * event bus between its onCreate and onDestroy: photo-change events trigger a redraw, and setting
 * events switch the tap gestures. Photo changes, screen-off changes and pending publishes are all
 * handed to MyService as startService intents, with state read from and written to AppPrefs.
 */
package viet.dev.apps.hotgirl.live;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;

import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import viet.dev.apps.hotgirl.AlbumStore;
import viet.dev.apps.hotgirl.AppPrefs;
import viet.dev.apps.hotgirl.BaseWallpaperService;
import viet.dev.apps.hotgirl.DoubleTapSettingEvent;
import viet.dev.apps.hotgirl.EventBus;
import viet.dev.apps.hotgirl.NetworkChangeReceiver;
import viet.dev.apps.hotgirl.NetworkUtils;
import viet.dev.apps.hotgirl.OffsetHandler;
import viet.dev.apps.hotgirl.PhotoChangedEvent;
import viet.dev.apps.hotgirl.PlaybackController;
import viet.dev.apps.hotgirl.PlaybackControllerImpl;
import viet.dev.apps.hotgirl.TripleTapSettingEvent;
import viet.dev.apps.hotgirl.WallpaperVisibilityEvent;

/**
 * Wallpaper service class.
 */
public class MyWallpaperService extends BaseWallpaperService {

    /**
     * Registered in onCreate and unregistered in onDestroy; clearing it to null there keeps a
     * repeated onDestroy from unregistering twice.
     */
    public NetworkChangeReceiver networkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }


    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Each call builds a new engine, so the home screen and every preview get their own
        // renderer and controller.
        return new LiveEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Wallpaper rendering engine.
     */
    public class LiveEngine extends BaseEngine implements PlaybackController.PlaybackCallback, OffsetHandler.TaskRunner {
        public PlaybackController playbackController;
        public OffsetHandler renderer;
        /**
         * Gates requestRender, so no frame is asked for while hidden; it starts true so the first
         * requestRender in onCreate goes through.
         */
        public boolean visible = true;
        public boolean doubleTapEnabled = false;

        /**
         * Tap state in System.currentTimeMillis milliseconds: tapCount counts quick taps in a row,
         * lastTapTime is the release of the previous counted tap, and lastTouchDownTime is the
         * latest finger-down.
         */
        public int tapCount = 0;
        public long lastTapTime = 0;
        public long lastTouchDownTime = 0;

        public boolean tripleTapEnabled = false;
        /**
         * Bound to the looper of the thread that builds the engine; changePhotoTask is posted here
         * with a delay so a later tap can still cancel it.
         */
        public Handler handler = new Handler();
        public Runnable changePhotoTask = new Runnable() {
            @Override
            public void run() {
                LiveEngine.this.changePhoto();
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The renderer gets this engine as its TaskRunner, so work it passes to postRunnable
            // runs on the GL thread through queueEvent.
            this.renderer = new OffsetHandler(MyWallpaperService.this, this);
            this.renderer.setPreview(isPreview());
            this.playbackController = new PlaybackControllerImpl(MyWallpaperService.this, this.renderer, this);
            // Client version and EGL config are set before setRenderer: GLES 2.0 with 8-bit RGB
            // and no alpha, depth or stencil. RENDERMODE_WHEN_DIRTY draws a frame only on
            // requestRender.
            setEglContextClientVersion(2);
            setEglConfigChooser(8, 8, 8, 0, 0, 0);
            setRenderer(this.renderer);
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            requestRender();
            // If the first read throws, both gestures keep their false defaults; if only the
            // second throws, double tap may be on while triple tap stays off.
            try {
                doubleTapEnabled = AppPrefs.get(getApplicationContext()).getBoolean("setting_enable_double_tap");
                tripleTapEnabled = AppPrefs.get(getApplicationContext()).getBoolean("is_triple_tap");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Preview engines post nothing; only the real wallpaper announces that it is shown,
            // and only it clears is_live_wallpaper_active on destroy.
            if (!isPreview()) {
                EventBus.getDefault().post(new WallpaperVisibilityEvent(true));
            }
            setTouchEventsEnabled(true);
            setOffsetNotificationsEnabled(true);
            // Paired with the EventBus.getDefault().unregister(this) call in onDestroy; keep the two together.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);

            if (!isPreview()) {
                EventBus.getDefault().post(new WallpaperVisibilityEvent(false));
                AppPrefs.get(getApplicationContext()).putBoolean("is_live_wallpaper_active", false);
            }

            // The renderer is released through queueEvent so it runs on the GL thread that owns
            // its context, while the controller's release is called directly on this thread.
            queueEvent(new Runnable() {
                public void run() {
                    if (LiveEngine.this.renderer != null) {
                        LiveEngine.this.renderer.release();
                    }
                }
            });

            this.playbackController.release();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(PhotoChangedEvent e) {
            requestRender();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // Only xOffset, the 0-to-1 position across home screens, reaches the renderer;
            // vertical offsets are dropped.
            this.renderer.setOffset(xOffset);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.playbackController.refresh(true, true);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

            // With double tap off, every tap is ignored, even when triple tap is on.
            if (!doubleTapEnabled) {
                return;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // Every release cancels a pending photo change, so in double-tap mode a third
                    // quick tap stops the action queued by the second one.
                    handler.removeCallbacksAndMessages(null);
                    long currentTap = System.currentTimeMillis();

                    // Nếu thời gian giữ quá lâu thì reset để tránh nhầm với "long press"
                    if (currentTap - lastTouchDownTime > 200) {
                        tapCount = 0;
                        lastTapTime = 0;
                        return;
                    }

                    // A tap extends the run only within the system double-tap timeout of the
                    // previous counted tap; with 300 ms, releases at 1000, 1200 and 1450 count 1,
                    // 2, 3, while a release at 1350 after 1000 starts again at 1.
                    if (tapCount > 0 && currentTap - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                        tapCount++;
                    } else {
                        tapCount = 1;
                    }

                    lastTapTime = currentTap;

                    // The change fires one timeout after the 2nd tap, or the 3rd in triple-tap
                    // mode, and only if no further release cancels it first.
                    if (tripleTapEnabled) {
                        if (tapCount == 3) {
                            handler.postDelayed(changePhotoTask, ViewConfiguration.getDoubleTapTimeout());
                        }
                    } else {
                        if (tapCount == 2) {
                            handler.postDelayed(changePhotoTask, ViewConfiguration.getDoubleTapTimeout());
                        }
                    }
                    break;
            }
        }

        // Chọn ảnh tiếp theo trong album (ngẫu nhiên nếu được bật) và gửi cho MyService hiển thị
        public final void changePhoto() {
            // Any failure outside the lookup, such as the startService call, is only logged.
            try {
                Context context = getApplicationContext();
                // Nothing is sent when there is no album (-1) or the album lookup below throws.
                String nextUrl = "";
                int nextId = 0;
                try {
                    AppPrefs prefs = AppPrefs.get(context);
                    long albumId = prefs.getLong("current_id_album_live");
                    if (albumId == -1) {
                        return;
                    }
                    // init runs before AlbumStore.instance is read.
                    AlbumStore.init(context);
                    int totalPhoto = AlbumStore.instance.getPhotoCount(albumId);
                    int id = prefs.getInt("current_id_live");
                    // Random mode needs more than two photos; a random draw equal to the current
                    // index is bumped by one instead of used.
                    if (totalPhoto > 2 && prefs.getBoolean("setting_enable_random_photo")) {
                        int randomID = new Random().nextInt(totalPhoto);
                        if (randomID != id) {
                            id = randomID;
                        } else {
                            id++;
                        }
                    } else {
                        id++;
                    }
                    // Past-the-end indexes wrap to 0: with 5 photos and current 4, the next step
                    // gives 5 and so 0; a random draw of 4 against current 4 also gives 5 and so
                    // 0.
                    id = (id >= totalPhoto) ? 0 : id;
                    nextId = id;
                    nextUrl = AlbumStore.instance.getPhotoUrl(albumId, id);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                // The chosen URL and index are only sent along with ACTION_FORCE_NOW; this method
                // writes nothing back to prefs.
                MyWallpaperService.this.startService(new Intent(MyWallpaperService.this, MyService.class)
                        .setAction(MyService.ACTION_FORCE_NOW)
                        .putExtra(MyService.EXTRA_URL_LIVE_PHOTO, nextUrl)
                        .putExtra(MyService.EXTRA_ID_LIVE_PHOTO, nextId));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Stored first, so requestRender calls from here on are gated by the new state.
            this.visible = visible;
            this.playbackController.setVisible(visible, isPreview());

            try {
                AppPrefs prefs = AppPrefs.get(getApplicationContext());
                prefs.putBoolean("is_live_wallpaper_visible", visible);
                if (visible) {
                    // These branches are tried in order and only one runs: a pending wait for
                    // network, then change on return home, then a pending release, then an overdue
                    // publish. With no network now, the waiting flag is left for a later return.
                    if (prefs.getBoolean("is_waiting_network_available", false)) {
                        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                            MyWallpaperService.this.startService(new Intent(MyWallpaperService.this, MyService.class)
                                    .setAction(MyService.ACTION_NETWORK_AVAILABLE));
                        }
                    }
                    else if (prefs.getBoolean("setting_enable_change_when_back_home")) {
                        changePhoto();
                    } else if (prefs.getBoolean("need_release_photo_waiting_now")) {
                        MyWallpaperService.this.startService(new Intent(MyWallpaperService.this, MyService.class)
                                .setAction(MyService.ACTION_LIVE_WALLPAPER_VISIBLE));
                    } else {
                        // Nếu có ảnh đang chờ hiển thị -> Hiển thị ảnh đó
                        if (prefs.getLong("current_id_album_live") != -1) {
                            long publishTime = prefs.getLong("time_publish_next_photo");
                            // A saved publish is forced once it is more than 5 seconds overdue:
                            // publishTime 10000 fires only once the clock passes 15000. Setting it
                            // to 0 afterwards keeps the same photo from being sent on the next
                            // return.
                            if (publishTime > 0 && (publishTime + 5000) < System.currentTimeMillis()) {
                                // Gọi publish ảnh
                                MyWallpaperService.this.startService(new Intent(MyWallpaperService.this, MyService.class)
                                        .setAction(MyService.ACTION_FORCE_NOW)
                                        .putExtra(MyService.EXTRA_URL_LIVE_PHOTO, prefs.getString("url_next_publish_photo"))
                                        .putExtra(MyService.EXTRA_ID_LIVE_PHOTO, prefs.getInt("id_next_publish_photo")));
                                // Xoá ảnh được lưu trạng thái chờ publish
                                prefs.putLong("time_publish_next_photo", 0L);
                            }
                        }
                    }
                } else {
// Đổi ảnh khi tắt màn hình
                    if (prefs.getBoolean("setting_enable_change_when_screen_off")) {
                        changePhoto();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void requestRender() {
            // Requests made while hidden are dropped, not queued.
            if (this.visible) {
                super.requestRender();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DoubleTapSettingEvent e) {
            if (e != null) {
                this.doubleTapEnabled = e.isEnabled();
                // Turning double tap on clears the old run so stale times can't join the next tap;
                // turning it off leaves the state, which onTouchEvent ignores while off.
                if (this.doubleTapEnabled) {
                    // Reset lại
                    tapCount = 0;
                    lastTapTime = 0;
                    lastTouchDownTime = 0;
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(TripleTapSettingEvent e) {
            if (e != null) {
                // Changes only how many taps are needed; the gesture still needs doubleTapEnabled
                // to be on.
                this.tripleTapEnabled = e.isEnabled();
            }
        }

        @Override
        public void postRunnable(Runnable r) {
            // Lets the renderer run its work on the GL thread.
            queueEvent(r);
        }
    }
}
