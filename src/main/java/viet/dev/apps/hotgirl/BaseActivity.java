/*
 * Shared base for the app's activities, adding helpers on top of FragmentActivity. Preference and
 * config reads go through the one AppPrefs, and config strings are parsed here, with defaults on
 * bad input. A main-thread Handler carries posted, delayed and id-keyed actions, and
 * cancelPendingTasks clears them together with the task runner. The session methods expect
 * initSession first, then restoreSession before startSession, because startSession overwrites the
 * stored last-session time that restoreSession reads. The lock-screen crop runs on the task runner
 * and reports its outcome through a result event.
 */
package viet.dev.apps.hotgirl;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import viet.dev.apps.hotgirl.app.MyApplication;

/**
 * Base of the app's activities: preferences and config values, fragments in mainFrameContent,
 * the task runner and main-thread actions, loading and message UI, session tracking, and the ad
 * numbers. The ad service is not rebuilt: getNativeAd answers no ad.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Read by isAdFree; an unset key counts as false, so users see ads by default.
     */
    public static final String PREF_PREMIUM_USER = "is_premium_user";
    /** The screen code: 0 home, 1 the photo screen, 9 the editor. */
    public int currentFragment;
    public boolean isUnofficialInstall;
    /** The ad resources held by the activity; none while the ad service is not rebuilt. */
    public NativeAdHolder resourceHolder;
    /**
     * Made on first use and dropped by cancelPendingTasks, so the next getTaskRunner starts a new
     * one.
     */
    private TaskRunner taskRunner;
    /**
     * Tied to the main looper, so every posted action runs on the UI thread, whichever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps the last action posted under each id, so a newer one can remove it while it is still
     * waiting.
     */
    private final SparseArray<Runnable> scheduledActions = new SparseArray<>();
    /**
     * At most one dialog is kept; showLoading dismisses the old one first.
     */
    private ProgressDialog loadingDialog;
    /**
     * Set by initSession. restoreSession, startSession and onSessionEnd all measure from it, so
     * without initSession they use 0.
     */
    private long sessionStartTime;
    /**
     * Zero until the first pause, which makes checkResumeState false on the first resume.
     */
    private long lastPauseTime;

    public boolean supportsEdgeToEdge() {
        return false;
    }

    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by checkResumeState to tell a quick return from a new visit.
        lastPauseTime = System.currentTimeMillis();
    }

    //region prefs
    public AppPrefs getPrefs() {
        return AppPrefs.get(this);
    }

    public int getPrefInt(String key) {
        // A missing key reads as 0, as in getPrefLong; getPrefBoolean gives false.
        return getPrefs().getInt(key);
    }

    public int getPrefIntOrDefault(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public void putPrefInt(String key, int value) {
        getPrefs().putInt(key, value);
    }

    public long getPrefLong(String key) {
        return getPrefs().getLong(key);
    }

    public long getPrefLongOrDefault(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    public void putPrefLong(String key, long value) {
        getPrefs().putLong(key, value);
    }

    public boolean getPrefBoolean(String key) {
        return getPrefs().getBoolean(key);
    }

    public void savePrefs(Pref... prefs) {
        getPrefs().put(prefs);
    }

    public void savePrefList(ArrayList<Pref> prefs) {
        // One apply for the whole list, as savePrefs does for its arguments.
        getPrefs().put(prefs.toArray(new Pref[0]));
    }
    //endregion

    //region config values (cached in the prefs by ConfigManager)
    public String getConfigString(String key) {
        String value = getPrefs().getString(key);
        // Null becomes "", which the parsers below reject, so they fall back to their defaults.
        return value == null ? "" : value;
    }

    public float getConfigFloat(String key) {
        try {
            // e.g. "0.5" gives 0.5, while "" or "abc" gives 0.
            return Float.parseFloat(getConfigString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getConfigIntOrDefault(String key, int def) {
        try {
            // Parsed as a double, then truncated: "3.9" gives 3 and "-2.5" gives -2. Huge values
            // clamp to Integer.MAX_VALUE, and "NaN" gives 0.
            return (int) Double.parseDouble(getConfigString(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getConfigInt(String key) {
        return getConfigIntOrDefault(key, 0);
    }

    public boolean getConfigBoolean(String key) {
        // True only for "true" in any letter case; "", "1" and "yes" all give false.
        return Boolean.parseBoolean(getConfigString(key));
    }
    //endregion

    //region fragments
    public void replaceFragment(BaseFragment fragment) {
        // Allowing state loss lets this run after onSaveInstanceState, where a plain commit
        // throws. Such a change can be lost if the activity is recreated, and callers can check
        // isFragmentLocked first.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainFrameContent, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * No fragment is changed once the state is saved.
     */
    public boolean isFragmentLocked() {
        return getSupportFragmentManager().isStateSaved();
    }
    //endregion

    //region tasks and main-thread actions
    public TaskRunner getTaskRunner() {
        if (taskRunner == null) {
            taskRunner = new TaskRunner();
        }
        return taskRunner;
    }

    public void cancelPendingTasks() {
        if (taskRunner != null) {
            // The runner is told to cancel and is then forgotten.
            taskRunner.cancel();
            taskRunner = null;
        }
        // A null token removes every pending post, including those from runDelayed and
        // scheduleAction.
        handler.removeCallbacksAndMessages(null);
    }

    public void runAction(Runnable action) {
        // Runs after whatever is already queued on the main thread, even when called from the main
        // thread.
        handler.post(action);
    }

    public void runActionLater(Runnable action) {
        // Always 300 ms later.
        handler.postDelayed(action, 300);
    }

    /**
     * Dropped when the activity is finishing by then.
     */
    public void runDelayed(long delayMs, final Runnable action) {
        handler.postDelayed(() -> {
            // Checked when the delay ends, not when the action is posted.
            if (!isFinishing()) {
                action.run();
            }
        }, delayMs);
    }

    /**
     * Posts the action under an id; one still waiting under that id is dropped.
     */
    public void scheduleAction(int id, Runnable action) {
        Runnable old = scheduledActions.get(id);
        if (old != null) {
            // Removes the old action only while it is still queued; one that has already run is
            // unaffected.
            handler.removeCallbacks(old);
        }
        scheduledActions.put(id, action);
        handler.post(action);
    }
    //endregion

    //region loading and messages
    public void showLoading(String message, boolean cancelable) {
        // Keeps a single dialog on screen.
        hideLoading();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoadingBar() {
        setLoadingBarVisibility(View.VISIBLE);
    }

    public void hideLoadingBar() {
        setLoadingBarVisibility(View.GONE);
    }

    private void setLoadingBarVisibility(int visibility) {
        // Looked up on every call; layouts with no loadingBar are skipped.
        View bar = findViewById(R.id.loadingBar);
        if (bar != null) {
            bar.setVisibility(visibility);
        }
    }

    public void showSuccessMessage(int resId) {
        showMessage(0, getString(resId));
    }

    public void showErrorMessage(int resId) {
        showMessage(2, getString(resId));
    }

    /**
     * type 0 success, 1 information, 2 error; all show as a toast.
     */
    public void showMessage(int type, String text) {
        // Errors stay on screen longer; success and information both use the short length.
        Toast.makeText(this, text, type == 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The lock-screen service's result of setting its image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WallpaperSetResultEvent event) {
        if (event.result) {
            showSuccessMessage(R.string.msg_set_as_wp_success);
        } else {
            showErrorMessage(R.string.msg_has_error);
        }
    }

    /**
     * The lock-screen service asks for the chosen image (url_lock_screen_wallpaper) cropped to the
     * screen: the crop is cached where the service reads it (croppedImage.jpg) and put on the
     * lock screen through the holder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WallpaperCropEvent event) {
        final String path = getPrefs().getString("url_lock_screen_wallpaper", "");
        // The screen size is read on the main thread and captured for the background work.
        final DisplayMetrics screen = getResources().getDisplayMetrics();
        final File cropFile = new File(getFilesDir(), "croppedImage.jpg");
        getTaskRunner().run(new AsyncTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() {
                // The file is opened before loading, so a failure can leave a partial or empty
                // file, which the catch deletes.
                try (OutputStream out = new FileOutputStream(cropFile)) {
                    // Any path that starts with http, https included, is loaded as a URL; any
                    // other path as a local file.
                    RequestCreator request = path.startsWith("http") ? Picasso.get().load(path) : Picasso.get().load(new File(path));
                    // centerCrop scales until the image covers the screen and cuts the overflow
                    // evenly. A 1000×2000 image on a 1080×1920 screen scales by 1.08 to 1080×2160
                    // and loses 120 px top and bottom. get() blocks, which is fine on the
                    // background thread.
                    Bitmap crop = request.resize(screen.widthPixels, screen.heightPixels).centerCrop().get();
                    // JPEG at quality 100, written into the file the service reads.
                    crop.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    return crop;
                } catch (Exception e) {
                    e.printStackTrace();
                    cropFile.delete();
                    return null;
                }
            }

            @Override
            public void onPostExecute(Bitmap crop) {
                if (crop != null) {
                    // Only a successful crop becomes the lock-screen artwork.
                    event.holder.editMetadata(true).putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, crop).apply();
                }
                // Posted on either outcome; the WallpaperSetResultEvent handler above turns it
                // into a success or error toast.
                EventBus.getDefault().post(new WallpaperSetResultEvent(crop != null));
            }
        });
    }
    //endregion

    //region session tracking
    public void initSession() {
        // Must run before restoreSession, startSession and onSessionEnd.
        sessionStartTime = System.currentTimeMillis();
    }

    public void restoreSession() {
        long last = getPrefLong("pref_last_time_session");
        // 0 means no earlier session was stored, so no gap is logged. Example: a stored time of
        // 1,000,000 ms and a start of 1,090,000 ms log a gap of 90 seconds.
        if (last > 0) {
            Analytics.logValue("SessionGap", String.valueOf((sessionStartTime - last) / 1000));
        }
    }

    public void startSession() {
        // Call after restoreSession, because this overwrites pref_last_time_session with the
        // current start. The count and the time go in one apply, e.g. a stored 4 becomes 5.
        int count = getPrefInt("pref_count_session") + 1;
        savePrefs(new IntPref("pref_count_session", count), new LongPref("pref_last_time_session", sessionStartTime));
        Analytics.logValue("Session", String.valueOf(count));
    }

    public void onSessionEnd() {
        // Whole seconds, truncated: 59,900 ms logs 59.
        Analytics.logParams(new AnalyticsEvent("Session", getScreenName()),
                new AnalyticsLong("SessionLength", (System.currentTimeMillis() - sessionStartTime) / 1000));
    }

    /**
     * True for a resume within a second of the last pause (a dialog or a quick switch), which
     * callers do not count as a new visit.
     */
    public boolean checkResumeState(long resumeTimeMs, boolean force) {
        // With a pause at 10,000 ms, a resume at 10,800 gives true and one at 11,000 gives false.
        // force always gives false.
        return !force && lastPauseTime > 0 && resumeTimeMs - lastPauseTime < 1000;
    }

    public ArrayList<AnalyticsParam> getUserProperties() {
        ArrayList<AnalyticsParam> params = new ArrayList<>();
        // Only the SDK level is reported.
        params.add(new AnalyticsParam("SdkInt", String.valueOf(Build.VERSION.SDK_INT)));
        return params;
    }

    public ArrayList<Pref> getSessionPrefs() {
        ArrayList<Pref> prefs = new ArrayList<>();
        // Stamped with the time of this call, not with sessionStartTime; meant for savePrefList.
        prefs.add(new LongPref("pref_last_time_session", System.currentTimeMillis()));
        return prefs;
    }

    public String getDeviceInfo() {
        // Maker, model and SDK level joined by underscores.
        return Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT;
    }

    /**
     * Empty on a real device; "_Emulator" when the build looks like an emulator's.
     */
    public String getSimulatorInfo() {
        // Matches common emulator build strings; any device whose build has these strings also
        // gets the suffix.
        return Build.FINGERPRINT.contains("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") ? "_Emulator" : "";
    }

    public String getUserInfo() {
        // The user id and country from MyApplication, joined by "_".
        return MyApplication.getUserId() + "_" + MyApplication.getCountry();
    }

    public String getActionSource() {
        return getScreenName();
    }
    //endregion

    //region ads (the ad service is not rebuilt)
    public boolean isAdFree() {
        return getPrefBoolean(PREF_PREMIUM_USER);
    }

    /** Photos before the first ad row. */
    public int getFirstAdPosition() {
        return 4;
    }

    /** Photos between two ad rows. */
    public int getAdInterval() {
        return 6;
    }

    /** Ad indexes cycle from 0 to this count - 1. */
    public int getAdCacheCount() {
        return 3;
    }

    public boolean shouldReloadAd(int lastAdIndex, int adIndex) {
        // Reload whenever the slot's ad index has changed.
        return lastAdIndex != adIndex;
    }

    public NativeAdHolder getNativeAd(int slot, int adIndex, boolean load) {
        // Always null, so callers must cope with having no ad in every slot.
        return null;
    }
    //endregion

    //region misc
    public Context getAppContext() {
        return getApplicationContext();
    }

    public boolean isDeviceReady() {
        // Ready until the activity is finishing.
        return !isFinishing();
    }

    /** Albums other than the default one start their list at this offset. */
    public int getStartOffset() {
        return 0;
    }

    /** The width of a photo cell: half the screen. */
    public int getImageWidth() {
        // Integer halving: 1080 px gives 540, and so does 1081.
        return getResources().getDisplayMetrics().widthPixels / 2;
    }

    /**
     * No feature flag hides the album bar in this version.
     */
    public boolean isFeatureEnabled() {
        return false;
    }
    //endregion
}
