/*
 * Keeps a foreground service that shows the current wallpaper image as the artwork of a
 * lock-screen media remote control. startLockScreen registers a media-button receiver and a
 * MediaButtonHolder in the playing state, sets is_set_lock_screen_running, and below API 21 asks
 * for audio focus. releaseLockScreen undoes these steps when the service is destroyed.
 * onStartCommand maps four actions onto them: reload and apply, hand off for cropping over the
 * event bus, apply without the cached crop, and stop. applyWallpaper loads the bitmap off the main
 * thread and sets it as the artwork. It reads either the cached croppedImage.jpg or the saved URL
 * or file path scaled to the display, and posts a WallpaperSetResultEvent with the outcome.
 */
package viet.dev.apps.hotgirl.lockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

import viet.dev.apps.hotgirl.AudioFocusHelper;
import viet.dev.apps.hotgirl.AudioFocusListener;
import viet.dev.apps.hotgirl.AppPrefs;
import viet.dev.apps.hotgirl.EventBus;
import viet.dev.apps.hotgirl.MediaButtonHolder;
import viet.dev.apps.hotgirl.MediaButtonReceiver;
import viet.dev.apps.hotgirl.MediaButtonRegistrar;
import viet.dev.apps.hotgirl.RemoteControlRegistrar;
import viet.dev.apps.hotgirl.WallpaperCropEvent;
import viet.dev.apps.hotgirl.WallpaperSetResultEvent;
import viet.dev.apps.hotgirl.R;
import viet.dev.apps.hotgirl.activities.SplashActivity;

public class LockScreenService extends Service implements AudioFocusListener {
    /**
     * Set by startLockScreen and cleared by releaseLockScreen; while it is non-null,
     * startLockScreen skips registering again.
     */
    public MediaButtonHolder remoteControl;
    /**
     * Updated by updateFocus, both focus callbacks and releaseLockScreen.
     */
    public FocusState focusState = FocusState.NoFocus;
    public AudioFocusHelper audioFocusHelper = null;

    public enum FocusState {
        NoFocus,
        Focused
    }

    public final boolean initAudioFocus() {
        if (this.audioFocusHelper == null) {
            this.audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        }
        // Always true once the constructor returns, since a new object is never null.
        return this.audioFocusHelper != null;
    }

    public final void releaseLockScreen() {
        try {
            // The running flag is cleared first, before any unregister call that might throw.
            AppPrefs.get(this).putBoolean("is_set_lock_screen_running", false);
            if (this.remoteControl != null) {
                AudioManager audioManager = (AudioManager)this.getSystemService(AUDIO_SERVICE);
                // Mirrors startLockScreen: removes the remote control and the same media-button
                // component.
                RemoteControlRegistrar.unregister(audioManager, this.remoteControl);
                MediaButtonRegistrar.unregister(audioManager, new ComponentName(this, MediaButtonReceiver.class));
                this.remoteControl = null;
            }
            if (this.audioFocusHelper != null) {
                // The helper is kept if abandonFocus returns false, so a later release can try
                // again. The running flag is cleared either way.
                if (this.audioFocusHelper.abandonFocus()) {
                    this.focusState = FocusState.NoFocus;
                    this.audioFocusHelper = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void startLockScreen() {
        try {
            // Runs on every call, even when already registered, so the notification is posted
            // again each time.
            this.showForegroundNotification();
            if (this.remoteControl == null) {
                AudioManager audioManager = (AudioManager)this.getSystemService(AUDIO_SERVICE);
                ComponentName mediaButtonReceiverComponent = new ComponentName(this, MediaButtonReceiver.class);
                MediaButtonRegistrar.register(audioManager, mediaButtonReceiverComponent);
                // The remote control's PendingIntent sends ACTION_MEDIA_BUTTON straight to
                // MediaButtonReceiver, the component registered just above.
                Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                intent.setComponent(mediaButtonReceiverComponent);
                // The assignment inside the call sets remoteControl before register receives it,
                // so later steps and releaseLockScreen see the same holder.
                RemoteControlRegistrar.register(audioManager, this.remoteControl = new MediaButtonHolder(PendingIntent.getBroadcast(this, 0, intent, 0)));
                this.remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                // Set only on first registration; updateFocus below still runs on every call.
                AppPrefs.get(this).putBoolean("is_set_lock_screen_running", true);
            }
            this.updateFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    public void showForegroundNotification() {
        try {
            Intent actionIntent = new Intent(this, SplashActivity.class);
            // Tapping the notification opens SplashActivity with the same CLEAR action string that
            // onStartCommand uses to stop this service.
            actionIntent.setAction("viet.dev.apps.hotgirl.lockscreen.action.CLEAR");
            actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent piAction = PendingIntent.getActivity(this, 0, actionIntent, 0);
            NotificationCompat.Builder builder;
            // From API 26 a channel must exist before posting. Both branches set minimum priority
            // and secret visibility, so the notification stays out of the way and hidden on the
            // lock screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "hotgirl_channel";
                NotificationChannel channel = new NotificationChannel(channelId,
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_MIN);
                NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(this, channelId);
                builder.setSmallIcon(R.drawable.icon_lockscreen);
                builder.setContentIntent(piAction);
                builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
                builder.setPriority(Notification.PRIORITY_MIN); // this is deprecated in API 26 but you can still use for below 26.
                builder.setVisibility(Notification.VISIBILITY_SECRET);
                builder.setContentText(getString(R.string.msg_notification_set_lock_screen));
                builder.setShowWhen(false);
            } else {
                builder = new NotificationCompat.Builder(this);
                builder.setSmallIcon(R.drawable.icon_lockscreen);
                builder.setContentIntent(piAction);
                builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
                builder.setPriority(Notification.PRIORITY_MIN); // this is deprecated in API 26 but you can still use for below 26.
                builder.setVisibility(Notification.VISIBILITY_SECRET);
                builder.setContentText(getString(R.string.msg_notification_set_lock_screen));
                builder.setShowWhen(false);
            }
            // Uses notification id 1; a failure here is only logged, and startLockScreen goes on.
            this.startForeground(1, builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void updateFocus() {
        // Focus is requested only below API 21. On newer versions no helper is created here, and
        // focusState stays as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (this.focusState != FocusState.Focused) {
                if (this.initAudioFocus()) {
                    // focusState becomes Focused only when the request is granted; otherwise the
                    // next updateFocus tries again.
                    if (this.audioFocusHelper.requestFocus()) {
                        this.focusState = FocusState.Focused;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseLockScreen();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing; START_NOT_STICKY means the system won't restart the service
        // after killing it.
        if (intent != null) {
            try {
                String action = intent.getAction();
                if ("viet.dev.apps.hotgirl.lockscreen.action.RELOAD".equals(action)) {
                    startLockScreen();
                    // With true, the cached crop is tried before loading from the saved path.
                    applyWallpaper(true);
                } else if ("viet.dev.apps.hotgirl.lockscreen.action.SET_WALLPAPER_CROP".equals(action)) {
                    startLockScreen();
                    // No image is loaded here; the holder is handed to bus subscribers of
                    // WallpaperCropEvent.
                    EventBus.getDefault().post(new WallpaperCropEvent(remoteControl));
                } else if ("viet.dev.apps.hotgirl.lockscreen.action.SET_WALLPAPER_WITHOUT_CROP".equals(action)) {
                    startLockScreen();
                    // Skips the cached file and always loads again from the saved path.
                    applyWallpaper(false);
                } else if ("viet.dev.apps.hotgirl.lockscreen.action.CLEAR".equals(action)) {
                    // Stopping the service leads to onDestroy, which clears the running flag,
                    // unregisters the remote control and media button receiver, and releases focus.
                    stopSelf();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onFocusGained() {
        this.focusState = FocusState.Focused;
        // Gaining focus applies the artwork again, trying the cached crop first.
        applyWallpaper(true);
    }

    public final void applyWallpaper(final boolean centerCrop) {
        // Decoding and Picasso's blocking get() run in doInBackground, off the main thread; the
        // result event is posted from onPostExecute on the main thread.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) {
                try {
                    if (centerCrop) {
                        try {
                            // If croppedImage.jpg decodes, it becomes the artwork and nothing more
                            // is loaded; any failure falls through to the saved path.
                            File wallpaperFile = new File(getFilesDir(), "croppedImage.jpg");
                            if (wallpaperFile.exists()) {
                                Bitmap croppedBitmap = BitmapFactory.decodeFile(wallpaperFile.getAbsolutePath());
                                if (croppedBitmap != null) {
                                    //Set remote control
                                    MediaButtonHolder.RemoteSessionEditor remoteSessionEditor = remoteControl.editMetadata(true);
                                    remoteSessionEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, croppedBitmap);
                                    remoteSessionEditor.apply();
                                    return true;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    String imagePath = AppPrefs.get(LockScreenService.this).getString("url_lock_screen_wallpaper",
                            "https://pbs.twimg.com/media/CjZeehHVAAAEEva.jpg:large");//Default large size
                    if (!TextUtils.isEmpty(imagePath)) {
                        Bitmap croppedBitmap = null;
                        try {
                            WindowManager wm = (WindowManager) (LockScreenService.this.getSystemService(Context.WINDOW_SERVICE));
                            Display display = wm.getDefaultDisplay();
                            Point size = new Point();
                            // The image is scaled and center-cropped to the reported display size,
                            // so a 1080x1920 display gives a 1080x1920 bitmap.
                            display.getSize(size);
                            // A value starting with http is loaded as a URL; anything else is
                            // treated as a local file path.
                            if (imagePath.startsWith("http")) {
                                croppedBitmap = Picasso.get().load(imagePath).resize(size.x, size.y).centerCrop().get();
                            } else {
                                croppedBitmap = Picasso.get().load(new File(imagePath)).resize(size.x, size.y).centerCrop().get();
                            }
                        } catch (Exception ignored) {

                        }
                        if (croppedBitmap != null) {
                            //Set remote control
                            MediaButtonHolder.RemoteSessionEditor remoteSessionEditor = remoteControl.editMetadata(true);
                            remoteSessionEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, croppedBitmap);
                            remoteSessionEditor.apply();
                            // Caches the scaled bitmap as croppedImage.jpg, the file the
                            // centerCrop branch reads next time.
                            saveAndGetPath(LockScreenService.this, croppedBitmap, getFilesDir().getAbsolutePath() + "/croppedImage.jpg");
                            return true;
                        }
                    }
                    return false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (OutOfMemoryError error) {
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Posted for success and failure alike, carrying the boolean outcome.
                EventBus.getDefault().post(new WallpaperSetResultEvent(result));
            }
        };
        task.execute();
    }

    public static String saveAndGetPath(LockScreenService service, Bitmap bitmap, String path) {
        // Returns the path it was given whether or not the write succeeded.
        service.saveBitmap(bitmap, path);
        return path;
    }


    public final String saveBitmap(Bitmap finalBitmap, String path) {
        // Writes a full-quality JPEG. The stream is closed before a catch block runs, and on any
        // failure, out of memory included, the partial file is deleted so the cached-crop branch
        // can't decode a broken image.
        try (FileOutputStream out = new FileOutputStream(path)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            new File(path).delete();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            new File(path).delete();
        }
        return path;
    }

    @Override
    public void onFocusLost(boolean canDuck) {
        // Losing focus, with or without ducking, only resets the state; the artwork and
        // registration stay in place.
        this.focusState = FocusState.NoFocus;
    }

}
