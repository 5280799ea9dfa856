/*
 * Turns incoming action intents into wallpaper updates, queuing each onto a private background
 * thread and handling them one at a time, like an IntentService. A photo change is stored in
 * AppPrefs and the album store, then publishWallpaper re-arms an alarm that later sends
 * ACTION_PUBLISH_NEXT back here with the next photo already chosen, and posts a PlaybackEvent on
 * the EventBus. Below Android N, with the lock-screen setting on, it also stays in the foreground
 * and registers a media-button receiver and remote-control client. It holds a wake lock and
 * requests audio focus as well.
 */
package viet.dev.apps.hotgirl.live;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import java.util.Random;

import viet.dev.apps.hotgirl.AppPrefs;
import viet.dev.apps.hotgirl.AlbumStore;
import viet.dev.apps.hotgirl.AudioFocusHelper;
import viet.dev.apps.hotgirl.AudioFocusListener;
import viet.dev.apps.hotgirl.BoolPref;
import viet.dev.apps.hotgirl.EventBus;
import viet.dev.apps.hotgirl.IntPref;
import viet.dev.apps.hotgirl.LongPref;
import viet.dev.apps.hotgirl.MediaButtonHolder;
import viet.dev.apps.hotgirl.MediaButtonReceiver;
import viet.dev.apps.hotgirl.MediaButtonRegistrar;
import viet.dev.apps.hotgirl.PlaybackEvent;
import viet.dev.apps.hotgirl.R;
import viet.dev.apps.hotgirl.RemoteControlRegistrar;
import viet.dev.apps.hotgirl.ScreenWakeLock;
import viet.dev.apps.hotgirl.StringPref;
import viet.dev.apps.hotgirl.activities.SplashActivity;

public class MyService extends Service implements AudioFocusListener {

    /**
     * Action strings this service answers in handleIntent; any other action is ignored.
     */
    public static final String ACTION_NETWORK_AVAILABLE = "viet.dev.apps.hotgirl.ACTION_NETWORK_AVAILABLE";
    public static final String ACTION_START_NEW_ALBUM_LIVE = "viet.dev.apps.hotgirl.ACTION_START_NEW_ALBUM_LIVE";
    public static final String ACTION_FORCE_NOW = "viet.dev.apps.hotgirl.ACTION_FORCE_NOW";
    public static final String ACTION_BOOT_COMPLETE = "viet.dev.apps.hotgirl.ACTION_BOOT_COMPLETE";
    public static final String ACTION_PUBLISH_NEXT = "viet.dev.apps.hotgirl.ACTION_PUBLISH_NEXT";
    public static final String ACTION_TOGGLE_LOCK_SCREEN = "viet.dev.apps.hotgirl.ACTION_TOGGLE_LOCK_SCREEN";
    public static final String ACTION_LIVE_WALLPAPER_VISIBLE = "viet.dev.apps.hotgirl.ACTION_LIVE_WALLPAPER_VISIBLE";
    public static final String ACTION_SCALE_TYPE_CHANGE = "viet.dev.apps.hotgirl.ACTION_SCALE_TYPE_CHANGE";
    public static final String ACTION_INTERVAL_TIME_CHANGE = "viet.dev.apps.hotgirl.ACTION_INTERVAL_TIME_CHANGE";
    public static final String ACTION_CLEAR_AUTO_CHANGE = "viet.dev.apps.hotgirl.ACTION_CLEAR_AUTO_CHANGE";
    /**
     * Extra keys for the photo URL and id, read by every path that applies a new photo.
     */
    public static final String EXTRA_URL_LIVE_PHOTO = "EXTRA_URL_LIVE_PHOTO";
    public static final String EXTRA_ID_LIVE_PHOTO = "EXTRA_ID_LIVE_PHOTO";
    public String tag = "MyService";
    /**
     * Acquired together with the media-button registration and released in release; null when no
     * lock is held.
     */
    public ScreenWakeLock screenWakeLock;
    /**
     * Non-null exactly while the media button and remote-control client are registered, so it
     * doubles as the registration flag.
     */
    public MediaButtonHolder mediaButtonHolder;
    public AudioFocusHelper audioFocusHelper = null;
    public FocusState focusState = FocusState.NoFocus;
    /**
     * Set on the main thread in onCreate and used from other threads, hence volatile.
     */
    public volatile ServiceHandler serviceHandler;
    public volatile Looper looper;

    /**
     * Runs on the handler thread, one intent at a time, and dispatches on the action; each branch
     * catches its own exceptions, so a failure in one intent never stops the next from being
     * handled.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        boolean isLockScreenTriggerEnable = false;
        try {
            AppPrefs appPrefs = AppPrefs.get(this);
            String action = intent.getAction();
            // Can be true only below Android N, where the preference default passed in is false;
            // from N on, the lock-screen trigger path is never taken by this service.
            isLockScreenTriggerEnable = (appPrefs.getBoolean("setting_enable_change_wallpaper_lockscreen", Build.VERSION.SDK_INT >= Build.VERSION_CODES.N))
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
            // With the trigger on, every intent puts the service in the foreground, keeping it
            // alive while the service stays started.
            if (isLockScreenTriggerEnable) {
                startForegroundNotification();
            }
            if (ACTION_BOOT_COMPLETE.equals(action)) {
                try {
                    // Because the trigger is always false from Android O on, this reduces to the O
                    // check and satisfies the startForegroundService call made by the boot
                    // receiver.
                    if (!isLockScreenTriggerEnable && Build.VERSION.SDK_INT
                            >= Build.VERSION_CODES.O) {
                        startForegroundNotification();
                    }
                    // Cancels the pending alarm before publishWallpaper schedules a fresh one from
                    // the current time.
                    cancelAutoChange();
                    publishWallpaper(true, isLockScreenTriggerEnable, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ACTION_NETWORK_AVAILABLE.equals(action)) {
                try {
                    if (!isLockScreenTriggerEnable && Build.VERSION.SDK_INT
                            >= Build.VERSION_CODES.O) {
                        startForegroundNotification();
                    }


                    // Acts only if an earlier path marked the service as waiting for network; the
                    // flag is cleared before publishing because scheduleNextChange skips
                    // scheduling while it is set.
                    if (appPrefs.getBoolean("is_waiting_network_available")) {
                        appPrefs.putBoolean("is_waiting_network_available", false);
                        cancelAutoChange();
                        publishWallpaper(true, isLockScreenTriggerEnable, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ACTION_FORCE_NOW.equals(action)) {
                try {
                    cancelAutoChange();
                    String newUrl = intent.getStringExtra(EXTRA_URL_LIVE_PHOTO);
                    // A missing id extra becomes -1, which is then stored as the current id.
                    int newID = intent.getIntExtra(EXTRA_ID_LIVE_PHOTO, -1);
                    // The new photo becomes current and any photo parked while the wallpaper was
                    // hidden is dropped by clearing the waiting flag.
                    appPrefs.put(
                            new StringPref("current_url_live", newUrl),
                            new IntPref("current_id_live", newID),
                            new BoolPref("need_release_photo_waiting_now", false)
                    );
                    // The album id comes from preferences, not from the intent, so the photo is
                    // saved under whichever album is currently live.
                    setCurrentPhoto(appPrefs.getLong("current_id_album_live"), newID, newUrl);
                    publishWallpaper(true, isLockScreenTriggerEnable, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ACTION_START_NEW_ALBUM_LIVE.equals(action)) {
                try {
                    cancelAutoChange();
                    String newUrl = intent.getStringExtra(EXTRA_URL_LIVE_PHOTO);
                    int newID = intent.getIntExtra(EXTRA_ID_LIVE_PHOTO, -1);
                    appPrefs.put(
                            new StringPref("current_url_live", newUrl),
                            new IntPref("current_id_live", newID),
                            new BoolPref("need_release_photo_waiting_now", false)
                    );
                    setCurrentPhoto(appPrefs.getLong("current_id_album_live"), newID, newUrl);
                    // Clearing the waiting-for-focus flag lets updateFocusState request audio
                    // focus again when publishWallpaper registers the media button.
                    if (isLockScreenTriggerEnable && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                        AppPrefs.get(getApplicationContext())
                                .putBoolean("is_waiting_gained_focus", false);

                    }
                    publishWallpaper(true, isLockScreenTriggerEnable, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ACTION_PUBLISH_NEXT.equals(action)) {
                try {
                    // Alarm deliveries are dropped while no live wallpaper is active; no new alarm
                    // is set on this path, so automatic changes stop until another action
                    // reschedules.
                    if (appPrefs.getBoolean("is_live_wallpaper_active")) {
                        // An unset visibility flag counts as visible.
                        if (appPrefs.getBoolean("is_live_wallpaper_visible", true)) {
                            String newUrl = intent.getStringExtra(EXTRA_URL_LIVE_PHOTO);
                            int newID = intent.getIntExtra(EXTRA_ID_LIVE_PHOTO, -1);
                            // A visible change re-arms need_release_lock_screen, allowing one
                            // change while the screen is off.
                            appPrefs.put(
                                    new StringPref("current_url_live", newUrl),
                                    new IntPref("current_id_live", newID),
                                    new BoolPref("need_release_photo_waiting_now", false),
                                    new BoolPref("need_release_lock_screen", true)
                            );
                            setCurrentPhoto(appPrefs.getLong("current_id_album_live"), newID, newUrl);
                            // Not forced, unlike the user-triggered paths, which pass isForce as
                            // true.
                            publishWallpaper(false, isLockScreenTriggerEnable, false);
                        } else {
                            // With the screen off and lock-screen change on, exactly one hidden
                            // change is applied, then need_release_lock_screen is cleared so later
                            // alarms are parked until the wallpaper is shown again.
                            if (appPrefs.getBoolean("setting_enable_change_wallpaper_lockscreen")
                                    && appPrefs.getBoolean("is_screen_off", false)
                                    && appPrefs.getBoolean("need_release_lock_screen")) {
                                String newUrl = intent.getStringExtra(EXTRA_URL_LIVE_PHOTO);
                                int newID = intent.getIntExtra(EXTRA_ID_LIVE_PHOTO, -1);
                                appPrefs.put(
                                        new StringPref("current_url_live", newUrl),
                                        new IntPref("current_id_live", newID),
                                        new BoolPref("need_release_photo_waiting_now", false),
                                        new BoolPref("need_release_lock_screen", false)
                                );
                                setCurrentPhoto(appPrefs.getLong("current_id_album_live"), newID, newUrl);
                                publishWallpaper(false, isLockScreenTriggerEnable, false);
                            } else {
                                // wallpaper not visible: keep the photo until it becomes visible
                                appPrefs.put(
                                        new StringPref("tmp_url_live", intent.getStringExtra(EXTRA_URL_LIVE_PHOTO)),
                                        new IntPref("tmp_id_live", intent.getIntExtra(EXTRA_ID_LIVE_PHOTO, -1)),
                                        new BoolPref("need_release_photo_waiting_now", true)
                                );
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ACTION_LIVE_WALLPAPER_VISIBLE.equals(action)) {
                try {
                    // Applies the photo parked by ACTION_PUBLISH_NEXT while hidden; since that
                    // parking path never rescheduled, this publishWallpaper also restarts the
                    // alarm chain.
                    if (appPrefs.getBoolean("need_release_photo_waiting_now")) {
                        String temNewUrl = appPrefs.getString("tmp_url_live");
                        int temNewID = appPrefs.getInt("tmp_id_live");
                        appPrefs.put(
                                new StringPref("current_url_live", temNewUrl),
                                new IntPref("current_id_live", temNewID),
                                new BoolPref("need_release_photo_waiting_now", false)
                        );
                        setCurrentPhoto(appPrefs.getLong("current_id_album_live"), temNewID, temNewUrl);
                        publishWallpaper(true, isLockScreenTriggerEnable, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ACTION_INTERVAL_TIME_CHANGE.equals(action)) {
                try {
                    // Cancelling first means the new interval is measured from now rather than
                    // from the previous schedule.
                    cancelAutoChange();
                    scheduleNextChange();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ACTION_CLEAR_AUTO_CHANGE.equals(action)) {
                try {
                    cancelAutoChange();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (ACTION_TOGGLE_LOCK_SCREEN.equals(action)) {
                // When the lock-screen change is off or the wallpaper is inactive, unregistering
                // and dropping the holder makes the next registerMediaButton register afresh.
                if (appPrefs.getBoolean("setting_enable_change_wallpaper_lockscreen") && appPrefs.getBoolean("is_live_wallpaper_active")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                        AppPrefs.get(getApplicationContext())
                                .putBoolean("is_waiting_gained_focus", false);

                    }
                    // onlyChangeScaleType is true here, so the current alarm is kept and only the
                    // media-button registration and event are refreshed.
                    publishWallpaper(false, isLockScreenTriggerEnable, true);
                } else {
                    unregisterMediaButton();
                }
            } else if (ACTION_SCALE_TYPE_CHANGE.equals(action)) {
                // Posts a forced event without the media button and without touching the alarm.
                publishWallpaper(true, false, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works because PendingIntent matching ignores extras: the same request code, action and
     * component identify the alarm made by createPublishIntent.
     */
    public final void cancelAutoChange() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                new Intent(ACTION_PUBLISH_NEXT)
                        .setComponent(new ComponentName(this, MyService.class))
                , PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * A constructor never yields null, so this returns true whenever creation does not throw.
     */
    public final boolean initAudioFocus() {
        if (audioFocusHelper == null) {
            audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        }

        return audioFocusHelper != null;
    }

    /**
     * Undoes registerMediaButton and the wake lock, and clears the waiting flag so a later
     * registration asks for focus again; called from onDestroy.
     */
    public final void release() {
        try {
            AppPrefs.get(getApplicationContext())
                    .putBoolean("is_waiting_gained_focus", false);


            if (audioFocusHelper != null) {
                // If abandoning focus fails, the helper and focus state are kept as they were.
                if (audioFocusHelper.abandonFocus()) {
                    focusState = FocusState.NoFocus;
                    audioFocusHelper = null;
                }
            }
            unregisterMediaButton();
            if (screenWakeLock != null) {
                screenWakeLock.release();
                screenWakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void acquireWakeLock() {

        // The null check keeps the lock from being acquired twice; release sets it back to null.
        if (screenWakeLock == null) {
            screenWakeLock = new ScreenWakeLock();
            screenWakeLock.acquire(this);
        }
    }

    public final void registerMediaButton() {
        try {
            // Registration happens only once per holder; later calls skip straight to the focus
            // request.
            if (mediaButtonHolder == null) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                ComponentName mediaButton = new ComponentName(this, MediaButtonReceiver.class);
                MediaButtonRegistrar.register(audioManager, mediaButton);
                Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaIntent.setComponent(mediaButton);
                mediaButtonHolder = new MediaButtonHolder(PendingIntent
                        .getBroadcast(this, 0, mediaIntent, 0));
                RemoteControlRegistrar.register(audioManager, mediaButtonHolder);
                // Reporting the playing state lets the remote-control client keep showing while
                // the service runs.
                mediaButtonHolder.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                acquireWakeLock();
            }
            // request audio focus
            updateFocusState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropping the holder lets the next registerMediaButton register again from scratch.
     */
    public final void unregisterMediaButton() {
        if (mediaButtonHolder != null) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            RemoteControlRegistrar.unregister(audioManager, mediaButtonHolder);
            MediaButtonRegistrar.unregister(audioManager, new ComponentName(this, MediaButtonReceiver.class));
            mediaButtonHolder = null;
        }
    }

    /**
     * Picks the next photo and arms an alarm that delivers it through ACTION_PUBLISH_NEXT; nothing
     * is scheduled while auto change is off or the service waits for network.
     */
    public final void scheduleNextChange() {
        try {
            AppPrefs appPrefs = AppPrefs.get(getApplicationContext());
            long albumID = appPrefs.getLong("current_id_album_live");
            // An album id of -1 means no album is live, so no alarm is set.
            if (albumID == -1) return;
            if (appPrefs.getBoolean("setting_enable_auto_change_wallpaper", true)
                    && !appPrefs.getBoolean("is_waiting_network_available")) {
                // The stored interval is converted to seconds and then milliseconds. With the
                // default 30: type 0 gives 30×60 = 1,800 s, type 1 gives 108,000 s, any other type
                // gives 2,592,000 s, and type -1 adds 5, so 35 s, or 35,000 ms.
                int typeTime = appPrefs.getInt("setting_type_time", 0);
                long intervalTime = appPrefs.getInt("setting_interval_time_change_wallpaper", 30);
                if (typeTime == -1) {
                    intervalTime += 5;
                } else if (typeTime == 0) {
                    intervalTime *= 60;
                } else if (typeTime == 1) {
                    intervalTime *= 60;
                    intervalTime *= 60;
                } else {
                    intervalTime *= 24;
                    intervalTime *= 60;
                    intervalTime *= 60;
                }
                // Seconds become milliseconds here; intervalTime is a long, so even the day case
                // of 2,592,000,000 ms does not overflow.
                intervalTime *= 1000;
                long publishTime = System.currentTimeMillis() + intervalTime;

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = createPublishIntent(this, appPrefs, albumID, publishTime);
                // RTC fires at wall-clock time without waking the device, and set with the same
                // PendingIntent replaces any earlier alarm.
                alarmManager.set(AlarmManager.RTC, publishTime, pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a minimal, hidden notification so the service can run in the foreground; tapping it
     * opens SplashActivity.
     */
    public void startForegroundNotification() {
        try {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            NotificationCompat.Builder builder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel with an existing id does not duplicate it, so calling this on
                // every intent is harmless.
                NotificationChannel channel = new NotificationChannel("hotgirl_channel",
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(this, "hotgirl_channel");
                builder.setSmallIcon(R.drawable.icon_lockscreen)
                        .setContentIntent(pendingIntent)
                        .setCategory(NotificationCompat.CATEGORY_SERVICE)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                        .setContentText(getString(R.string.msg_notification_auto_lock_screen))
                        .setShowWhen(false);
            } else {
                builder = new NotificationCompat.Builder(this);

                builder.setSmallIcon(R.drawable.icon_lockscreen)
                        .setContentIntent(pendingIntent)
                        .setCategory(NotificationCompat.CATEGORY_SERVICE)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                        .setContentText(getString(R.string.msg_notification_auto_lock_screen))
                        .setShowWhen(false);
            }

            // Id 1 is reused, so repeated calls update one notification rather than adding more.
            startForeground(1, builder.build());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public final void updateFocusState() {
        // Only below Lollipop, and only when not waiting for focus to return and not already
        // focused; the helper is created lazily, and the state becomes Focused only if the request
        // succeeds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !AppPrefs.get(getApplicationContext()).getBoolean("is_waiting_gained_focus", false) && focusState != FocusState.Focused && initAudioFocus() && audioFocusHelper.requestFocus()) {
            focusState = FocusState.Focused;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The dedicated thread makes all intents run serially, so handleIntent branches never
        // overlap with each other.
        HandlerThread handlerThread = new HandlerThread("IntentService[" + tag + "]");
        handlerThread.start();
        looper = handlerThread.getLooper();
        serviceHandler = new ServiceHandler(looper);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the handler thread; messages still queued are discarded.
        looper.quit();
        release();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The start id travels with the intent so the handler can pass it to stopSelf after the
        // work is done.
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // If the process is killed before the service stops itself, the system redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public enum FocusState {
        NoFocus, Focused
    }

    /**
     * Saves the chosen photo in the album store under the given album; failures are printed and
     * ignored.
     */
    public final void setCurrentPhoto(long albumId, int photoId, String photoUrl) {
        try {
            AlbumStore.init(this);
            AlbumStore.instance.save(albumId, photoId, photoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses and records the next photo, then returns the alarm intent carrying it. Example with
     * 5 photos: sequential from id 4 gives 5, which wraps to 0; in random mode, drawing the
     * current id 3 moves to 4.
     */
    public final PendingIntent createPublishIntent(Context context, AppPrefs appPrefs, long albumID, long publishTime) {
        int newID = 0;
        String newUrl = "";
        try {
            AlbumStore.init(context);
            int size = AlbumStore.instance.getPhotoCount(albumID);
            int oldID = appPrefs.getInt("current_id_live");
            // Random choice needs more than two photos; otherwise the next photo is simply the
            // following id.
            if (size > 2 && appPrefs.getBoolean("setting_enable_random_photo")) {
                newID = new Random().nextInt(size);
                if (newID == oldID) {
                    newID = oldID + 1;
                }
            } else {
                newID = oldID + 1;
            }
            // Wraps past the end to the first photo, also covering a random pick that was bumped
            // past the last id.
            if (newID >= size) {
                newID = 0;
            }
            newUrl = AlbumStore.instance.getPhotoUrl(albumID, newID);
            appPrefs.put(
                    new LongPref("time_publish_next_photo", publishTime),
                    new StringPref("url_next_publish_photo", newUrl),
                    new IntPref("id_next_publish_photo", newID)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FLAG_UPDATE_CURRENT replaces the extras of any existing matching intent, so the alarm
        // always carries the latest choice; if the store threw, the intent still gets built with
        // whatever id and URL were set before.
        return PendingIntent
                .getService(context, 0,
                        new Intent(ACTION_PUBLISH_NEXT)
                                .setComponent(new ComponentName(context, MyService.class))
                                .putExtra(EXTRA_URL_LIVE_PHOTO, newUrl)
                                .putExtra(EXTRA_ID_LIVE_PHOTO, newID)
                        , PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Synchronized because it is reached from the handler thread and from the audio-focus
     * callbacks.
     */
    public final synchronized void publishWallpaper(boolean isForce, boolean isLockScreenTriggerEnable, boolean onlyChangeScaleType) {
        // Rescheduling here also picks and stores the following photo, so each ordinary publish
        // re-arms the alarm chain.
        if (!onlyChangeScaleType) {
            scheduleNextChange();
        }
        if (isLockScreenTriggerEnable) {
            // The event carries the media-button holder only when the lock-screen trigger is on;
            // otherwise it carries null.
            registerMediaButton();
            EventBus.getDefault().post(new PlaybackEvent(isForce, mediaButtonHolder));
        } else {
            EventBus.getDefault().post(new PlaybackEvent(isForce, null));
        }
    }


    @Override
    public void onFocusGained() {
        focusState = FocusState.Focused;
        AppPrefs.get(getApplicationContext())
                .putBoolean("is_waiting_gained_focus", false);
        publishWallpaper(false, true, true);
    }


    @Override
    public void onFocusLost(boolean canDuck) {
        // Setting the waiting flag stops updateFocusState from asking for focus again until the
        // flag is cleared.
        focusState = FocusState.NoFocus;
        AppPrefs.get(getApplicationContext())
                .putBoolean("is_waiting_gained_focus", true);
    }

    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            handleIntent((Intent) msg.obj);
            // below N the lock screen trigger keeps the service running
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || !AppPrefs.get(getApplicationContext()).getBoolean("setting_enable_change_wallpaper_lockscreen", false)) {
                stopSelf(msg.arg1);
            }
        }
    }
}
