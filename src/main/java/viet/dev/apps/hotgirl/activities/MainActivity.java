/*
 * Runs the app's main screen: it swaps a home fragment, a photo fragment and an editor fragment
 * into one container, keeps per-album photo lists in two forms (plain, and with ad items mixed
 * in), tracks per-album download quotas, and logs usage analytics. Lifecycle callbacks save and
 * restore which fragment was shown, add up screen-on time, and send the user back to
 * SplashActivity when the app was away longer than a configured number of hours. Photo loading
 * runs as background tasks against ConfigLoader's database. Each task refreshes the in-memory maps
 * and quota caches, then reports in onPostExecute to whatever callback is stored in photoCallback
 * or loadCallback at that moment. Quota counts are read through three layers: an in-memory map,
 * then a preference, then the album's configured default. The activity also handles update
 * prompts, rating requests, wallpaper setting and the periodic download of a JSON config file.
 */
package viet.dev.apps.hotgirl.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import viet.dev.apps.hotgirl.app.MyApplication;
import viet.dev.apps.hotgirl.OnDataChangedListener;
import viet.dev.apps.hotgirl.PhotoItem;
import viet.dev.apps.hotgirl.AppInfo;
import viet.dev.apps.hotgirl.BaseActivity;
import viet.dev.apps.hotgirl.ConfigManager;
import viet.dev.apps.hotgirl.PhotoLoadCallback;
import viet.dev.apps.hotgirl.AppListCallback;
import viet.dev.apps.hotgirl.AnalyticsEvent;
import viet.dev.apps.hotgirl.FileUtils;
import viet.dev.apps.hotgirl.ActivityMainBinding;
import viet.dev.apps.hotgirl.CropOptions;
import viet.dev.apps.hotgirl.ConfigLoader;
import viet.dev.apps.hotgirl.ConfigKey;
import viet.dev.apps.hotgirl.BackgroundTask;
import viet.dev.apps.hotgirl.AnalyticsParam;
import viet.dev.apps.hotgirl.PhotoFragment;
import viet.dev.apps.hotgirl.Analytics;
import viet.dev.apps.hotgirl.BaseFragment;
import viet.dev.apps.hotgirl.AsyncTask;
import viet.dev.apps.hotgirl.BackgroundLoader;
import viet.dev.apps.hotgirl.AnalyticsLong;
import viet.dev.apps.hotgirl.HomeFragment;
import viet.dev.apps.hotgirl.JsonReader;
import viet.dev.apps.hotgirl.EditorFragment;
import viet.dev.apps.hotgirl.HomeState;
import viet.dev.apps.hotgirl.R;
import viet.dev.apps.hotgirl.ResultCallback;
import viet.dev.apps.hotgirl.secrets.SecretUtils;
import viet.dev.apps.hotgirl.LoadResult;
import viet.dev.apps.hotgirl.BoolPref;
import viet.dev.apps.hotgirl.BitmapLoader;
import viet.dev.apps.hotgirl.IntPref;
import viet.dev.apps.hotgirl.LongPref;
import viet.dev.apps.hotgirl.WallpaperManager;
import viet.dev.apps.hotgirl.WallpaperTarget;
import viet.dev.apps.hotgirl.RateDialog;
import viet.dev.apps.hotgirl.PhotoLoader;
import viet.dev.apps.hotgirl.UpdateDialog;
import viet.dev.apps.hotgirl.AppListHolder;
import viet.dev.apps.hotgirl.Pref;
import viet.dev.apps.hotgirl.DownloadItem;
import viet.dev.apps.hotgirl.EventBus;

/**
 * Public fields hold state shared between lifecycle callbacks, background tasks and their result
 * handlers. Preference, config, loading-view and task-runner helpers come from BaseActivity.
 */
public class MainActivity extends BaseActivity {
    /**
     * Created on first use by getPhotoLoader; releaseResources releases it and sets it back to
     * null.
     */
    public PhotoLoader photoLoader = null;
    /**
     * Created lazily by getConfigManager; after releaseResources nulls it, any later getter call
     * builds a new one.
     */
    public ConfigManager configManager = null;
    /**
     * Holds the unfiltered parse result, so later loadAppList calls can answer at once. The
     * filtered list goes to callbacks and AppListHolder instead.
     */
    public ArrayList<AppInfo> appList = null;
    /**
     * Counts calls to maybeShowRateDialog; the dialog can appear only on the fifth call.
     */
    public int rateCounter = 0;
    /**
     * Blocks overlapping refreshRemoteConfig requests until the current one reports back.
     */
    public boolean isRequesting = false;
    /**
     * True while a wallpaper change that is not applied instantly is waiting to be reported. It is
     * saved in instance state, so a recreated activity can report success.
     */
    public boolean isSettingWallpaper;

    /**
     * Written into the saved state only when non-null, and read back from the same key in
     * onRestoreInstanceState.
     */
    public HomeState savedHomeState;
    public String screenName;
    public ActivityMainBinding binding;
    /**
     * Millisecond timestamp of the session start; trackScreenTime measures wall time from it, and
     * 0 means no session.
     */
    public long loginStartTime = 0;
    public long resumeTime = 0;
    /**
     * pauseTime is the last onPause time used by the resume timeout check; screenOnTime is whole
     * seconds of foreground time in this session.
     */
    public long pauseTime;
    public long screenOnTime = 0;

    /**
     * -1 means not yet read from config; getMaxSaveStateHours fills it.
     */
    public float maxSaveStateHours = -1;

    public boolean isPaused = true;
    /**
     * Set by trackLaunch so the first onResume after creation skips resume logging and the timeout
     * check.
     */
    public boolean skipNextResume = false;
    /**
     * photoCallback receives the album page loads; loadCallback receives new and extra photo loads
     * and loading-state changes. The two are set and cleared independently.
     */
    public PhotoLoadCallback photoCallback = null;

    public boolean isDestroyed;
    public PhotoLoadCallback loadCallback;
    /**
     * Non-null while an app-list parse is running; it holds the callback that will receive the
     * result.
     */
    public AppListCallback appListCallback;
    /**
     * Config string read once by loadAppList and then reused.
     */
    public String appListJson = null;
    /**
     * -1 means not computed, 0 means do not ask, 1 means ask; see shouldShowRateDialog.
     */
    public int rateState = -1;
    /**
     * Built on the first show and reused afterwards.
     */
    public Dialog rateDialog;

    /**
     * Plain photo lists keyed by album typeId, with no ad items.
     */
    public HashMap<Integer, ArrayList<PhotoItem>> photoListsByAlbum;
    /**
     * Lists with ad items (isAd true, numbered by adIndex) mixed between photos, keyed by album
     * typeId; filled only for users who are not ad-free.
     */
    public HashMap<Integer, ArrayList<PhotoItem>> secondaryPhotoLists;
    /**
     * Per-album flag set by setNoAskFlag and read by isAlbumEnabled.
     */
    public HashMap<Integer, Boolean> noAskByAlbum;
    /**
     * In-memory caches of the total, extra and daily counts per album typeId, in front of the
     * preferences.
     */
    public HashMap<Integer, Integer> totalCountByAlbum;
    public HashMap<Integer, Integer> moreCountByAlbum;
    public HashMap<Integer, Integer> dailyCountByAlbum;

    @Override
    public boolean supportsEdgeToEdge() {
        return true;
    }

    /**
     * Runs after onCreate when the activity is recreated, so values read here overwrite what
     * onCreate set, including the loginStartTime stamped there. Keys mirror onSaveInstanceState.
     * Any failure is only printed.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            if (isFinishing()){
                return;
            }
            loginStartTime = savedInstanceState.getLong("timeStartLogin", 0);
            screenOnTime = savedInstanceState.getLong("totalTimeScreenOn", 0);
            if (savedInstanceState.containsKey("EXTRA_HOME_INSTANCE_STATE")) {
                savedHomeState = (HomeState) savedInstanceState.getSerializable("EXTRA_HOME_INSTANCE_STATE");
            }
            // The fragment code sits inside the nested fragment bundle when saveFragmentState
            // produced one, and at the top level otherwise, matching the two branches in
            // onSaveInstanceState.
            Bundle scBundle = savedInstanceState.getBundle("EXTRA_SAVE_INSTANCE_STATE");
            if (scBundle != null) {
                currentFragment = scBundle.getInt("extraCurrentFragment", 0);
            } else {
                currentFragment = savedInstanceState.getInt("extraCurrentFragment", 0);
            }
            // If the activity was recreated while a wallpaper was being set, the album index saved
            // at that moment is restored before the fragment is rebuilt.
            isSettingWallpaper = savedInstanceState.getBoolean("isSettingWallpaper");
            if (isSettingWallpaper){
                try {
                    configManager = getConfigManager();
                    configManager.setAlbumIndex(savedInstanceState.getInt("currentIndexAlbumRcm", 0));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // onCreate adds no fragment when a saved state exists, so this call is what puts a
            // screen back into the container.
            restoreFragment(scBundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The codes match saveFragmentState: 9 is the editor, 1 the photo screen and anything else home.
     * An editor with no saved bundle falls back to a fresh home screen.
     */
    public final void restoreFragment(Bundle saveInstanceBundle) {
        BaseFragment frag;
        switch (currentFragment) {
            case 9:
                if (saveInstanceBundle != null) {
                    frag = EditorFragment.fromBundle(saveInstanceBundle);
                } else {
                    frag = HomeFragment.fromBundle(null);
                }
                break;
            case 1:
                frag = PhotoFragment.newInstance(saveInstanceBundle, 0);
                break;
            default:
                frag = HomeFragment.fromBundle(saveInstanceBundle);
                break;
        }
        replaceFragment(frag);
        // A true flag means state was saved while setAsWallpaper was still waiting to report. The
        // restored instance reports success instead, and clears the flag first so the report is
        // not repeated.
        if (isSettingWallpaper){
            isSettingWallpaper = false;
            runActionLater(this::showSetWallpaperSuccess);
            Analytics.logEventParam("SetAsRestartEvent", false, false,
                new AnalyticsEvent("OtherActions", getActionSource()));
        }
    }

    /**
     * Posted through runActionLater; a failure to show the message is only printed.
     */
    private void showSetWallpaperSuccess() {
        try {
            showSuccessMessage(R.string.msg_set_as_wp_success);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * On recreation the saved timestamp is checked first. A gap longer than the configured limit
     * starts SplashActivity and returns before any layout is inflated or listeners are registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()){
            return;
        }
        if (savedInstanceState != null) {
            try {
                if (checkSessionTimeout(savedInstanceState.getLong("timeSaveState", 0), 0)) {
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The binding must exist before EventBus.attachView, which is given its contentLayout.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        isDestroyed = false;
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            EventBus.getDefault().attachView(this, binding.contentLayout);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        trackInstall();
        trackLaunch();
        getConfigManager().init(this);
        // Only a fresh start adds the home fragment here; a recreated activity gets its fragment
        // from restoreFragment.
        if (savedInstanceState == null) {
            replaceFragment(HomeFragment.fromBundle(null));
        }
        checkForUpdateDelayed();
        // Stamped last. On recreation, onRestoreInstanceState later replaces it with the saved
        // start time, so screen time covers the whole session.
        loginStartTime = System.currentTimeMillis();
    }

    /**
     * The 100 ms post lets onCreate finish before a dialog may appear. The Handler binds to the
     * looper of the calling thread, here the main thread.
     */
    public final void checkForUpdateDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForUpdate();
            }
        }, 100);
    }

    /**
     * Compares the installed versionCode with the configured latest version and shows UpdateDialog
     * when the install is older. An install below the configured required version makes the dialog
     * forcing, and accepting it opens the store and then finishes the activity. downloadDbConfig
     * runs after the prompt logic unless an earlier return or exception leaves the method.
     */
    public final void checkForUpdate() {
        try {
            if (isFinishing()) {
                return;
            }
            int versionCode;
            try {
                // If package info is missing, the version counts as 1, so any configured latest
                // version above 1 triggers the prompt.
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = 1;
            }
            if (versionCode < getConfigInt(ConfigKey.ERC_VER_APP_INT)) {
                try {
                    // Each array entry holds sdk and maxVer. Example: an entry with sdk 23 and
                    // maxVer 50, on an API 23 device running version 50, returns straight out of
                    // checkForUpdate, so neither the dialog nor downloadDbConfig runs. A JSON
                    // parse error is only printed, and the dialog still appears.
                    String minSdkJson = getConfigString(ConfigKey.ERC_MIN_SDK_JS_ARR);
                    if (!TextUtils.isEmpty(minSdkJson)) {
                        JSONArray minSdkArray = new JSONArray(minSdkJson);
                        if (minSdkArray.length() > 0) {
                            for (int i = 0; i < minSdkArray.length(); i++) {
                                JSONObject minSdkObj = minSdkArray.getJSONObject(i);
                                // This device cannot run a newer version, skip the update request
                                if (Build.VERSION.SDK_INT <= minSdkObj.optInt("sdk")
                                        && versionCode >= minSdkObj.optInt("maxVer")) {
                                    return;
                                }
                            }
                        }
                    }
                    // Cancels notification id 0 before prompting. This sits in the same try as the
                    // array check, so it is skipped when that check returns.
                    NotificationManagerCompat.from(this).cancel(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean isForceUpdate = versionCode < getConfigInt(ConfigKey.ERC_REQUIRE_VER_APP_INT);
                // onCancel only logs; onUpdate logs with a Force prefix when forcing, opens the
                // store page and, in the forcing case, finishes.
                new UpdateDialog(this, isForceUpdate, new UpdateDialog.Listener() {
                    @Override
                    public void onUpdate(boolean isForce) {
                        Analytics.logAction((isForce ? "Force" : "") + "RqUpdate", true);
                        openRateOnStore();
                        if (isForce) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        Analytics.logAction("RqUpdateCancel", true);
                    }
                }).show();
            }
            downloadDbConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the keys that onRestoreInstanceState and onCreate read back. timeSaveState feeds the
     * session-timeout check on recreation, and the fragment code goes inside the fragment bundle
     * when one exists. All of this happens before super, and errors are only printed, so the
     * framework still saves its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            outState.putLong("timeStartLogin", loginStartTime);
            outState.putLong("totalTimeScreenOn", screenOnTime);
            if (savedHomeState != null) {
                outState.putSerializable("EXTRA_HOME_INSTANCE_STATE", savedHomeState);
            }
            Bundle b = saveFragmentState();
            if (b != null) {
                outState.putBundle("EXTRA_SAVE_INSTANCE_STATE", b);
            } else {
                outState.putInt("extraCurrentFragment", currentFragment);
            }
            outState.putLong("timeSaveState", System.currentTimeMillis());
            outState.putBoolean("isSettingWallpaper", isSettingWallpaper);
            // getAlbumIndex goes through getConfigManager, which creates a manager if none exists.
            outState.putInt("currentIndexAlbumRcm", getAlbumIndex());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Records the first installed versionCode once and tags the installer. Only when versionCode
     * differs from the last stored one does it log user properties and an InstallActions value.
     * Example: stored 12 and installed 13 gives UpdateApp F12T13; a stored 0 means first run and
     * leaves out UpdateApp. UserId is logged on each call, whether or not the version changed.
     */
    public final void trackInstall(){
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int vCodeFirstInstall = getPrefIntOrDefault("version_code_first_install", 0);
            if (vCodeFirstInstall == 0) {
                putPrefInt("version_code_first_install", pInfo.versionCode);
            }
            boolean isOtherInstaller;
            String source = getPackageManager().getInstallerPackageName(getPackageName());
            if (TextUtils.isEmpty(source)) {
                source = "UnKnown";
            }
            // Only the Play Store package counts as official and is shortened to GgS. Every other
            // source, including an empty one reported as UnKnown, sets isUnofficialInstall.
            if ("com.android.vending".equals(source)) {
                source = "GgS";
                isOtherInstaller = false;
            } else {
                isOtherInstaller = true;
            }
            isUnofficialInstall = isOtherInstaller;
            int lastVCode = getPrefIntOrDefault("current_version_code", 0);
            if (lastVCode != pInfo.versionCode) {
                putPrefInt("current_version_code", pInfo.versionCode);
                if (lastVCode > 0) {
                    Analytics.setUserProperties(
                        new AnalyticsParam("UpdateApp","F"+lastVCode+"T"+pInfo.versionCode, false),
                        new AnalyticsParam("Installer", source, false),
                        new AnalyticsParam("MyDeviceInfo", getDeviceInfo(), false),
                        new AnalyticsParam("MyUserId", MyApplication.getUserId(), false));
                } else {
                    Analytics.setUserProperties(
                        new AnalyticsParam("Installer", source, false),
                        new AnalyticsParam("MyDeviceInfo", getDeviceInfo(), false),
                        new AnalyticsParam("MyUserId", MyApplication.getUserId(), false));
                }
                // A non-empty simulator string is appended to the InstallActions value and also
                // logged separately under SimulatorInfo.
                String deviceInfo = getSimulatorInfo();
                if (lastVCode > 0){
                    Analytics.logValue("InstallActions",
                        source + "_"+ MyApplication.getCountry() + "_"
                            + "F" + lastVCode + "T" + pInfo.versionCode
                            + deviceInfo);
                } else {
                    Analytics.logValue("InstallActions",
                        source + "_" + MyApplication.getCountry() + deviceInfo);
                }
                if (!TextUtils.isEmpty(deviceInfo)){
                    Analytics.logValue("SimulatorInfo", source + "_" +MyApplication.getCountry() + deviceInfo);
                }
            }
            Analytics.logValue("UserId", getUserInfo());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts launches in pref_count_login and logs FirstOpen or ReOpen, each with a NoNetwork
     * variant. It then sets the collected user properties plus CountLogin. skipNextResume makes
     * the onResume that follows creation neither log ResumeApp nor check the timeout.
     */
    public final void trackLaunch() {
        initSession();
        restoreSession();
        startSession();
        int lastCountLogin = getPrefInt("pref_count_login");
        lastCountLogin++;
        putPrefInt("pref_count_login", lastCountLogin);
        ArrayList<AnalyticsParam> lParam = getUserProperties();
        skipNextResume = true;
        boolean isNetworkAvailable = MyApplication.isNetworkAvailable();
        if (lastCountLogin > 1){
            if (isNetworkAvailable){
                Analytics.logEvent("ReOpen");
            } else {
                Analytics.logEvent("ReOpenNoNetwork");
            }
            // pref_last_time_logout is written in onDestroy. Example: 90,500 ms since then becomes
            // 90 s and the value 1m30s_ followed by the country. Gaps of one second or less are
            // not logged.
            long lastLogoutMilli = getPrefLongOrDefault("pref_last_time_logout", 0);
            if (lastLogoutMilli > 0) {
                long time = System.currentTimeMillis() - lastLogoutMilli;
                if (time > 1000) {
                    time = time / 1000;
                    String value = formatDuration(time) +"_"+ MyApplication.getCountry();
                    Analytics.logParams(new AnalyticsEvent("ReOpenAfter", value));
                }
            }
        } else {
            if (isNetworkAvailable){
                Analytics.logEvent("FirstOpen");
            } else {
                Analytics.logEvent("FirstOpenNoNetwork");
            }
            // The country user property is added only on the first launch.
            lParam.add(new AnalyticsParam("MyUserCountry", MyApplication.getCountry(), false));
        }
        lParam.add(new AnalyticsParam("CountLogin", lastCountLogin+""));
        Analytics.setUserPropertyList(lParam);
    }

    /**
     * Ordinary resumes compare pauseTime with now when checkResumeState returns false. If the
     * pause was too long, SplashActivity replaces this activity and nothing is logged; otherwise a
     * ResumeApp action with the network state is logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            if (!checkResumeState(resumeTime, false)) {
                // After a too long pause the flow starts again from the splash screen
                if (checkSessionTimeout(pauseTime, resumeTime)){
                    return;
                }
                boolean isNetworkAvailable = MyApplication.isNetworkAvailable();
                Analytics.logParams(new AnalyticsEvent("Actions",
                            "ResumeApp"+(isNetworkAvailable ? "NetworkAvailable" : "NoNetwork")));
            }
        }
    }

    /**
     * Adds whole seconds since the last onResume to screenOnTime. Example: resumed at 10,000 ms
     * and paused at 135,400 ms adds 125, dropping the 400 ms remainder.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        pauseTime = System.currentTimeMillis();
        screenOnTime += (pauseTime - resumeTime)/1000;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns true after starting SplashActivity and finishing when resume minus pause exceeds the
     * configured hours; callers must stop their own work on true. A timePause of 0 skips the
     * check, a timeResume of 0 means now, and a limit of zero or less disables it. Example: 2
     * hours gives 7,200,000 ms, so a 3-hour gap restarts from the splash screen.
     */
    public final boolean checkSessionTimeout(long timePause, long timeResume){
        if (timePause > 0){
            try {
                //Check session timeout, if user leaves too long
                //let them start the flow from splash
                if (timeResume == 0) {
                    timeResume = System.currentTimeMillis();
                }
                final float maxSaveStateHours = getMaxSaveStateHours();
                if (maxSaveStateHours > 0){
                    float timeExpire = maxSaveStateHours * 60 * 60 * 1000;
                    if ((timeResume - timePause) > timeExpire) {
                        //Leave too long
                        Intent i = new Intent(this, SplashActivity.class);
                        startActivity(i);
                        finish();
                        return true;
                    }
                }
            } catch (Throwable ex){
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * -1 marks not yet read, so the config value is fetched once per instance. A config value of
     * exactly -1 is fetched again on each call.
     */
    public final float getMaxSaveStateHours() {
        if (maxSaveStateHours == -1){
            maxSaveStateHours = getConfigFloat(ConfigKey.ERC_MAX_TIME_SAVE_STATE_DOUBLE);
        }
        return maxSaveStateHours;
    }

    /**
     * Session preferences and the logout time are saved before onSessionEnd and trackScreenTime
     * run. releaseResources nulls photoLoader and configManager, so any getter call after it would
     * build fresh ones. super.onDestroy runs even if a step throws, because the whole body is
     * caught.
     */
    @Override
    public void onDestroy() {
        try {
            isDestroyed = true;
            ConfigLoader.getInstance(this).close();
            ArrayList<Pref> pL = getSessionPrefs();
            // Read back by trackLaunch on the next start to log how long the app stayed closed.
            pL.add(new LongPref("pref_last_time_logout", System.currentTimeMillis()));
            savePrefList(pL);
            if (resourceHolder != null){
                resourceHolder.release();
            }
            onSessionEnd();
            trackScreenTime();
            releaseResources();
            AppListHolder.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Computed once per instance: the answer is yes only when pref_has_rated is false and
     * pref_is_show_request_review is true. markRated forces it to 0 for the rest of the instance.
     */
    public final boolean shouldShowRateDialog() {
        if (rateState == -1) {
            rateState = 0;
            if (!getPrefBoolean("pref_has_rated") && getPrefBoolean("pref_is_show_request_review")) {
                rateState = 1;
            }
        }
        return rateState == 1;
    }

    /**
     * Both flags are persisted together, so later instances also compute rateState 0.
     */
    public final void markRated() {
        rateState = 0;
        Pref[] pArr = new Pref[2];
        pArr[0] = new BoolPref("pref_has_rated", true);
        pArr[1] = new BoolPref("pref_is_show_request_review", false);
        savePrefs(pArr);
    }

    /**
     * Splits seconds into hours, minutes and seconds and leaves out zero parts. Examples: 3725
     * gives 1h2m5s, 3600 gives 1h, and 0 gives an empty string.
     */
    public final String formatDuration(long secondsCount) {
        long hour = (secondsCount / 60) / 60;
        long minute = (secondsCount / 60) % 60;
        long second = secondsCount % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append("h");
        }
        if (minute > 0) {
            sb.append(minute).append("m");
        }
        if (second > 0) {
            sb.append(second).append("s");
        }
        return sb.toString();
    }

    /**
     * Does nothing unless a session start exists and some screen time was counted. The lifetime
     * total in total_time_screen_on gets this session's seconds and is bucketed for the TimeUseApp
     * property. TimeUseInfo reports wall time since loginStartTime next to screen-on time, for
     * example 1h5m - screenOn:20m.
     */
    public final void trackScreenTime(){
        if (loginStartTime > 0 && screenOnTime > 0) {
            long total = getPrefLongOrDefault("total_time_screen_on", 0) + screenOnTime;
            putPrefLong("total_time_screen_on", total);
            String screenOnValue = bucketTimeUse(total);
            long timeUse = System.currentTimeMillis() - loginStartTime;
            timeUse = timeUse / 1000;
            String value = formatDuration(timeUse) + " - screenOn:" + formatDuration(screenOnTime);
            Analytics.logParams(new AnalyticsEvent("TimeUseInfo", value), new AnalyticsLong("CountTimeUse", timeUse), new AnalyticsLong("CountScreenOn", screenOnTime));
            Analytics.setUserProperties(new AnalyticsParam("TimeUseApp", screenOnValue, false));
        }
    }

    /**
     * A whole-hour count above 1 (two or more hours) picks an hour bucket; otherwise the minutes
     * within the current hour pick a minute bucket. Examples: 36,000 s is 10 h, giving Above10h;
     * 5,400 s is 1 h with 30 minutes left over, giving Above30m; 3,900 s leaves 5 minutes, giving
     * Below10m; anything under 120 s gives Below1m.
     */
    public final String bucketTimeUse(long time) {
        long numOfHours = (time / 60) / 60;
        if (numOfHours > 1) {
            if (numOfHours >= 100) {
                return "Above100h";
            } else if (numOfHours >= 50) {
                return "Above50h";
            } else if (numOfHours >= 10) {
                return "Above10h";
            } else {
                return "Below10h";
            }
        } else {
            long min = (time % 3600) / 60;
            if (min > 1) {
                if (min >= 30) {
                    return "Above30m";
                } else if (min >= 10) {
                    return "Above10m";
                } else {
                    return "Below10m";
                }
            } else {
                return "Below1m";
            }
        }
    }

    /**
     * The public show methods are synchronized on the activity and do nothing while
     * isFragmentLocked is true. A pending wallpaper is reset first; its return value is ignored
     * here because home is shown anyway.
     */
    public synchronized void showHomeFragment(HomeState homeState) {
        if (!isFragmentLocked()) {
            resetPendingWallpaper();
            BaseFragment frag = HomeFragment.newInstance(homeState);
            replaceFragment(frag);
        }
    }

    /**
     * clearPendingCallback drops loadCallback, so results of a running load no longer reach a
     * screen. If resetPendingWallpaper just cleared the caches, mode 0 is used instead of the
     * requested mode.
     */
    public synchronized void showFragmentByMode(int mode) {
        if (!isFragmentLocked()) {
            clearPendingCallback();
            BaseFragment frag;
            if (resetPendingWallpaper()) {
                frag = HomeFragment.newInstanceWithMode(0);
            } else {
                frag = HomeFragment.newInstanceWithMode(mode);
            }
            replaceFragment(frag);
        }
    }

    /**
     * Neither checks the lock nor synchronizes; it is reached only through showFragmentDelayed.
     */
    private void showPhotoFragment(int position) {
        BaseFragment frag = PhotoFragment.newInstance(null, position);
        replaceFragment(frag);
    }

    /**
     * Mode 0 rebuilds home from a serialized HomeState in the bundle, or with none. Mode 1
     * rebuilds the photo screen from the bundle. Other modes go to showHomeFragment, which takes
     * the same lock again; Java monitors are reentrant, so the nested call proceeds.
     */
    public synchronized void showFragment(Bundle saveInstanceState, int mode) {
        if (!isFragmentLocked()) {
            BaseFragment frag;
            switch (mode) {
                case 0:
                    HomeState homeState = null;
                    if (saveInstanceState != null && saveInstanceState.containsKey("EXTRA_HOME_INSTANCE_STATE")) {
                        homeState = (HomeState) saveInstanceState.getSerializable("EXTRA_HOME_INSTANCE_STATE");
                    }
                    frag = HomeFragment.newInstance(homeState);
                    break;
                case 1:
                    frag = PhotoFragment.fromBundle(saveInstanceState);
                    break;
                default:
                    showHomeFragment(null);
                    return;
            }
            replaceFragment(frag);
        }
    }

    /**
     * Drops loadCallback, then defers the switch through runAction instead of replacing the
     * fragment at once. It does not check isFragmentLocked.
     */
    public synchronized void showFragmentDelayed(int position) {
        clearPendingCallback();
        runAction(() -> showPhotoFragment(position));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; every other action goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is always consumed. A fragment in the dialog container blocks it; photo and
            // editor screens handle it themselves; home, an empty container or any other type
            // falls through to onBackPressed, as does an exception while looking up fragments.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                try {
                    FragmentManager f = getSupportFragmentManager();
                    Fragment dialogFrag = f.findFragmentById(R.id.dialogFrameContent);
                    if (dialogFrag != null) {
                        //Ignore back while a dialog fragment is shown
                        return true;
                    }
                    dialogFrag = f.findFragmentById(R.id.mainFrameContent);
                    if (dialogFrag != null && !(dialogFrag instanceof HomeFragment)) {
                        if (dialogFrag instanceof PhotoFragment) {
                            PhotoFragment frag = (PhotoFragment) dialogFrag;
                            frag.handleBack();
                            return true;
                        } else if (dialogFrag instanceof EditorFragment) {
                            EditorFragment frag = (EditorFragment) dialogFrag;
                            frag.handleBack();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onBackPressed();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns state only when the requested code matches the fragment actually in the main
     * container. Code 0 with HomeFragment gives a bundle holding its HomeState; code 1 with
     * PhotoFragment gives that fragment's own state. Anything else, including code 9, gives null.
     */
    public final Bundle getFragmentState(int currentFragment) {
        try {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.mainFrameContent);
            if (f != null) {
                if (currentFragment == 0 && f instanceof HomeFragment) {
                    Bundle  saveInstanceState = new Bundle();
                    saveInstanceState.putSerializable("EXTRA_HOME_INSTANCE_STATE", ((HomeFragment) f).getHomeState());
                    return saveInstanceState;
                } else if (currentFragment == 1 && f instanceof PhotoFragment) {
                    PhotoFragment frag = (PhotoFragment) f;
                    return frag.getSaveState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The editor receives the image Uri together with the code and state of the screen it is
     * opened from.
     */
    public synchronized void openPhotoEditor(int currentFragment, Uri uri) {
        replaceFragment(EditorFragment.newInstance(getFragmentState(currentFragment), currentFragment, uri));
    }

    /**
     * Tags the current fragment's own bundle with the code restoreFragment switches on: 0 home, 1
     * photo, 9 editor. The photo bundle also carries extraNumPhoto from getPhotoCount. Returns
     * null when the container is empty or holds another type, and onSaveInstanceState then stores
     * the code by itself.
     */
    public final Bundle saveFragmentState() {
        try {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.mainFrameContent);
            if (f != null) {
                if (f instanceof HomeFragment) {
                    Bundle bundle = ((HomeFragment) f).getSaveState();
                    bundle.putInt("extraCurrentFragment", 0);
                    return bundle;
                }
                if (f instanceof PhotoFragment) {
                    Bundle bundle = ((PhotoFragment) f).getSaveState();
                    bundle.putInt("extraNumPhoto", getPhotoCount());
                    bundle.putInt("extraCurrentFragment", 1);
                    return bundle;
                }
                if (f instanceof EditorFragment) {
                    Bundle bundle = ((EditorFragment) f).getSaveState();
                    bundle.putInt("extraCurrentFragment", 9);
                    return bundle;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts only while shouldShowRateDialog is true. Calls one to four raise rateCounter without
     * a dialog, and the fifth shows it. The sixth raises the counter to 6 and returns; from then
     * on the counter stays above 5, so this method shows the dialog at most once per activity
     * instance.
     */
    public void maybeShowRateDialog() {
        try {
            if (!isFinishing() && shouldShowRateDialog()) {
                if (rateCounter <= 5) {
                    rateCounter++;
                    if (rateCounter != 5) {
                        return;
                    }
                    // The dialog and its two button listeners are built once and reused for later
                    // shows.
                    if (rateDialog == null) {
                        rateDialog = new RateDialog(this, R.layout.dialog_rate_us, false);
                        rateDialog.findViewById(R.id.btnCancel).setOnClickListener(this::onRateCancelClick);
                        rateDialog.findViewById(R.id.btnOk).setOnClickListener(this::onRateOkClick);
                    }
                    rateDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the app rated before choosing the route, so the prompt is not offered again whichever
     * path follows. The in-app review is used when shouldAskInAppReview allows it, and the store
     * page otherwise.
     */
    private void onRateOkClick(View view) {
        try {
            rateDialog.dismiss();
            Analytics.logAction("RateAppRq", true);
            markRated();
            if (shouldAskInAppReview()){
                showInAppReview();
            } else {
                openRateOnStore();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Tries the market scheme first. When no activity handles it, ActivityNotFoundException falls
     * back to the web store page for the same package. The update dialog also calls this.
     */
    public void openRateOnStore() {
       try {
           Uri uri = Uri.parse("market://details?id=" + getPackageName());
           Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
           try {
               startActivity(goToMarket);
           } catch (ActivityNotFoundException e) {
               startActivity(new Intent(Intent.ACTION_VIEW,
                       Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
           }
       } catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Only a checked skip box marks the app rated. A plain cancel leaves the preferences
     * unchanged, though maybeShowRateDialog will not show the dialog again in this instance.
     */
    private void onRateCancelClick(View view) {
        try {
            boolean dontRp = ((CheckBox) rateDialog.findViewById(R.id.skip)).isChecked();
            if (dontRp) { //Ko rq nua
                markRated();
            }
            rateDialog.dismiss();
            Analytics.logAction("RateAppRqCancel", true);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Requests review info from Play Core. On success it stores the request time read by
     * shouldAskInAppReview, launches the flow and returns before the fallback. A failed request,
     * or an exception inside the listener, logs InAppReviewErr and opens the store page. An
     * exception while starting the request only opens the store page.
     */
    public final void showInAppReview(){
        try {
            ReviewManager reviewManager = ReviewManagerFactory.create(this);
            reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> request) {
                    try {
                        if (request.isSuccessful()) {
                            putPrefLong("time_rq_in_app_review", System.currentTimeMillis());
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = request.getResult();
                            reviewManager.launchReviewFlow(MainActivity.this, reviewInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    try {
                                        // The flow has finished. The API does not indicate whether the user
                                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                                        // matter the result, we continue our app flow.
                                        Analytics.logValue("InAppReview", getUserInfo());
                                    } catch (Throwable e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                            Analytics.logAction("InAppReviewShow", true);
                            return;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    Analytics.logAction("InAppReviewErr", true);
                    openRateOnStore();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            openRateOnStore();
        }
    }

    /**
     * A config flag disables the in-app review entirely. Otherwise the result is true once the
     * configured delay in minutes has passed since the last stored request. The default 43,200
     * minutes is 2,592,000,000 ms (thirty days), which exceeds the int range, hence the long
     * multipliers.
     */
    public final boolean shouldAskInAppReview() {
        if (getConfigBoolean(ConfigKey.ERC_DIS_IN_APP_REVIEW_BOOL)){
            return false;
        }
        long now = System.currentTimeMillis();
        long lastRqTime = getPrefLong("time_rq_in_app_review");
        int delayMinutes = getConfigIntOrDefault(ConfigKey.ERC_TIME_DELAY_IN_APP_REVIEW_INT, 43200);
        long timeDelay = delayMinutes * 60L * 1000L;
        return (now - lastRqTime) > timeDelay;
    }

    /**
     * Only loadCallback is cleared; photoCallback and appListCallback are left as they are.
     */
    public final void clearPendingCallback() {
        loadCallback = null;
    }

    /**
     * @param showPendingWp true: show set as thanh cong, false: show loi set wp
     */
    public final void showWallpaperResult(boolean showPendingWp) {
        // Clears the flag and the loading view before showing either message, so state saved
        // afterwards does not report success again on restore.
        isSettingWallpaper = false;
        hideLoading();
        if (showPendingWp) {
            showSuccessMessage(R.string.msg_set_as_wp_success);
        } else {
            showErrorMessage(R.string.msg_has_error);
        }
    }

    /**
     * Fetches the item's image into a local file and opens it in the editor with the current
     * fragment code. A copy already in the save folder or the temp folder is reused without
     * downloading.
     */
    public void downloadAndSetWallpaper(PhotoItem item) {
        try {
            showLoading(getString(R.string.msg_downloading_image), false);
            getTaskRunner().runLoader(new BackgroundLoader<Void, File>() {
                @Override
                public File doInBackground(Void... params) {
                    try {
                        File file = findCachedFile(item.getFileName());
                        if (file != null) {
                            return file;
                        }
                        // Every file in TmpWP is deleted before downloading, so this method leaves
                        // only the newly fetched image there.
                        file = getTempDir();
                        String filePath;
                        if (file.exists()) {
                            File[] fileList = file.listFiles();
                            if (fileList != null && fileList.length > 0) {
                                for (File cachedFile : fileList) {
                                    cachedFile.delete();
                                }
                            }
                        } else {
                            file.mkdirs();
                        }
                        filePath = file.getAbsolutePath() + "/" + item.getFileName();
                        try {
                            // The first attempt decodes a Bitmap and re-encodes it as JPEG at
                            // quality 100 under the item's file name. If decoding or saving fails,
                            // the raw bytes are streamed to the same path instead.
                            Bitmap bitmap = BitmapLoader.load(getAppContext(), item.url, 0, 0);
                            if (bitmap != null) {
                                if (saveBitmapToFile(bitmap, filePath)) {
                                    return new File(filePath);
                                }
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                        InputStream inputStream = FileUtils.openStream(item.url, 0, 0, "getBitmap");
                        if (inputStream != null && saveStreamToFile(inputStream, filePath)) {
                            return new File(filePath);
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onPostExecute(File wpFile) {
                    MainActivity.this.hideLoading();
                    if (wpFile != null) {
                        try {
                            if (wpFile.exists()) {
                                openPhotoEditor(currentFragment, Uri.fromFile(wpFile));
                                return;
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                    showErrorMessage(R.string.msg_download_failed);
                }
            }, new Void[0]);
        } catch (Throwable e) {
            e.printStackTrace();
            showErrorMessage(R.string.msg_download_failed);
        }
    }

    /**
     * Applies the wallpaper in the background and reports the result in one of two ways. When
     * WallpaperManager says changes apply instantly, the result shows as soon as the task ends.
     * Otherwise isSettingWallpaper is raised before the call and the result waits 2000 ms; if the
     * activity was recreated meanwhile, restoreFragment reports success from the saved flag. Event
     * letters: H for home, L for lock, B for anything else, plus _Crop when crop options are
     * given.
     */
    public void setAsWallpaper(final Object wpObj,
                               final WallpaperTarget wpTargetId,
                               final CropOptions cropOptions) {
        try {
            showLoading(getString(R.string.msg_loading), false);
            getTaskRunner().run(new AsyncTask<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    try {
                        Analytics.logEventParam("FuncNewVerEvent", true, false,
                                new AnalyticsEvent("OtherActions",
                                        "SetAs"+(wpTargetId == WallpaperTarget.HOME_SCREEN ? "H" : wpTargetId == WallpaperTarget.LOCK_SCREEN ? "L" : "B")
                                                +(cropOptions != null ? "_Crop" : "")));
                        if (!WallpaperManager.getInstance().isAppliedInstantly(getAppContext())) {
                            isSettingWallpaper = true;
                        }
                        return FileUtils.setWallpaper(getAppContext(), wpObj, wpTargetId, cropOptions);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public void onPostExecute(final Boolean result) {
                    try {
                        if (WallpaperManager.getInstance().isAppliedInstantly(getAppContext())) {
                            showWallpaperResult(result != null && result);
                        } else {
                            MainActivity.this.runDelayed(2000, () -> showDelayedResult(result));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        showWallpaperResult(false);
                    }
                }

                // Skipped when the activity is finishing or destroyed, leaving any recreated
                // instance to report through its saved flag.
                private void showDelayedResult(Boolean result) {
                    try {
                        if (isFinishing()) {
                            return;
                        }
                        if (isDestroyed) {
                            return;
                        }
                        isSettingWallpaper = false;
                        showWallpaperResult(result != null && result);
                        Analytics.logEventParam("SetAsDelayEvent", false, false,
                            new AnalyticsEvent("OtherActions", getActionSource()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        isSettingWallpaper = false;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showWallpaperResult(false);
        }
    }

    public boolean isPremiumUser() {
        return getConfigManager().isPremiumUser();
    }

    public boolean isConfigLoaded() {
        return getConfigManager().isConfigLoaded();
    }

    /**
     * Prefers the current album's list with ad items and falls back to the plain list when the ad
     * list is missing or empty. Returns null when neither map exists.
     */
    public ArrayList<PhotoItem> getCurrentPhotoList() {
        if (secondaryPhotoLists != null) {
            ArrayList<PhotoItem> photoList = secondaryPhotoLists.get(getConfigManager().getCurrentTypeId(this));
            if (photoList != null && !photoList.isEmpty()){
                return photoList;
            }
        }
        return photoListsByAlbum == null ? null : photoListsByAlbum.get(getConfigManager().getCurrentTypeId(this));
    }

    /**
     * Returns the flag setNoAskFlag stored for the current album; true when the map or the entry
     * is missing or the lookup throws.
     */
    public boolean isAlbumEnabled() {
        try {
            if (noAskByAlbum != null){
                Boolean isEnabled = noAskByAlbum.get(getConfigManager().getCurrentTypeId(this));
                if (isEnabled != null) {
                    return isEnabled;
                }
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Counts the plain list only, so ad items never add to the number; 0 when nothing is cached.
     */
    public int getPhotoCount() {
        int count = 0;
        if (photoListsByAlbum != null) {
            ArrayList<PhotoItem> photoList = photoListsByAlbum.get(getConfigManager().getCurrentTypeId(this));
            if (photoList != null) {
                count = photoList.size();
            }
        }
        return count;
    }

    /**
     * @return {@code true} if the daily limit of the current album was changed
     */
    public boolean updateDailyLimits() {
        // Acts only when isDailyLimitExpired: it refills each album's daily count, caps it, writes
        // the changes and stamps the refill time. Example: maxDaily 10, dlDaily 5 and 7 left gives
        // 12, capped to 10; with 50 total and 45 extra left the cap becomes 5, so 5 is stored.
        // Returns true only when the current album's count changed.
        DownloadItem currentItem = getCurrentWallpaperItem();
        boolean isExpired = isDailyLimitExpired();
        boolean isCurrentChanged = false;
        if (isExpired) {
            for (DownloadItem item : getAlbumList()) {
                int newDlDaily = getDailyCountLeft(item);
                int maxDaily = item.maxDaily;
                // A maxDaily of zero or less means no upper bound. A left count already at or
                // above a positive maxDaily gets no refill, and a negative one counts as 0 before
                // refilling.
                if (maxDaily <= 0 || newDlDaily < maxDaily) {
                    if (newDlDaily < 0) newDlDaily = 0;
                    int dlDaily = item.dlDaily;
                    if (dlDaily > 0) {
                        newDlDaily += dlDaily;
                        if (maxDaily > 0 && newDlDaily > maxDaily) newDlDaily = maxDaily;
                    }
                }
                if (newDlDaily > 0) {
                    // The refilled count cannot exceed the album total, reduced by the extra count
                    // still left when that is positive.
                    int maxafterDl = getTotalCount(item);
                    int moreCountLeft = getMoreCountLeft(item);
                    if (moreCountLeft > 0) {
                        maxafterDl -= moreCountLeft;
                        if (newDlDaily > maxafterDl) newDlDaily = maxafterDl;

                    } else if (newDlDaily > maxafterDl) {
                        newDlDaily = maxafterDl;
                    }
                    // Compared with getDailyCountLeft, which reads the in-memory map first, so
                    // only real changes are written.
                    if (newDlDaily != getDailyCountLeft(item)) {
                        putPrefInt("pref_num_can_dl_daily" + item.idKey(), newDlDaily);
                        if (dailyCountByAlbum == null) {
                            dailyCountByAlbum = new HashMap<>();
                        }
                        dailyCountByAlbum.put(item.typeId, newDlDaily);
                        if (item.typeId == currentItem.typeId) {
                            isCurrentChanged = true;
                        }
                    }
                }
            }
            // The refill time and a refill counter are saved even when no album changed, which
            // restarts the interval.
            savePrefs(new LongPref("pref_last_time_update_dl_daily", System.currentTimeMillis()),
                new IntPref("pref_count_update_dl_daily",  getPrefInt("pref_count_update_dl_daily") + 1));
        }
        return isCurrentChanged;
    }

    /**
     * Configured hours times 3,600,000 ms; for example, 6 hours is 21,600,000 ms, and zero or less
     * falls back to 3 hours. If the stored time reads as 0, the elapsed time is huge and the check
     * expires.
     */
    public final boolean isDailyLimitExpired() {
        long lastTimeUpdate = getPrefLong("pref_last_time_update_dl_daily");
        float timeExpire = getConfigFloat(ConfigKey.ERC_INTERVAL_TIME_DL_DAILY_INT) * 60 * 60 * 1000;
        if (timeExpire <= 0) {
            //Default: 3 hours
            timeExpire = 3 * 60 * 60 * 1000;
        }
        return (System.currentTimeMillis() - lastTimeUpdate) > timeExpire;
    }

    /**
     * Acts only for ad-free users. If WallpaperManager reports a pending wallpaper, the flag is
     * cleared and all photo lists are dropped, and the true result makes showFragmentByMode use
     * mode 0.
     */
    public final boolean resetPendingWallpaper() {
        if (isAdFree()){
            if (WallpaperManager.getInstance().hasPendingWallpaper(this)) {
                WallpaperManager.getInstance().setPendingWallpaper(false);
                clearPhotoCaches();
                return true;
            }
        }
        return false;
    }

    @Override
    public String getScreenName() {
        return TextUtils.isEmpty(screenName) ? "MainActivity" : screenName;
    }

    /**
     * Also records the fragment code that onSaveInstanceState stores when no fragment bundle
     * exists, and that downloadAndSetWallpaper passes to the editor.
     */
    public void setScreenName(String screenName, int currentFragment) {
        this.screenName = screenName;
        this.currentFragment = currentFragment;
        Analytics.setCurrentScreen(this, screenName);
    }

    /**
     * Serves the recommended app list. An in-flight request only swaps in the newest callback; a
     * cached non-empty appList, the unfiltered parse result, is returned at once; an empty config
     * string yields null. Otherwise PhotoLoader parses the JSON, and the filtered result reaches
     * the callback.
     */
    public void loadAppList(final AppListCallback callback) {
        try {
            if (appListCallback != null) {
                //A request is already running, it reports to the new callback
                appListCallback = callback;
                return;
            }
            if (appList != null && !appList.isEmpty()) {
                callback.onAppsLoaded(appList);
                return;
            }
            // An empty string is cached too, so later calls return null without reading the config
            // again.
            if (appListJson == null) {
                appListJson = getConfigString(ConfigKey.ERC_LIST_RCM_APP_JS_ARR);
            }
            if (TextUtils.isEmpty(appListJson)) {
                callback.onAppsLoaded(null);
                return;
            }
            appListCallback = callback;
            getPhotoLoader().parseApps(this, appListJson, new ResultCallback<ArrayList<AppInfo>>() {
                @Override
                public void onResult(ArrayList<AppInfo> result) {
                    try {
                        appList = result;
                        ArrayList<AppInfo> filteredApps = null;
                        if (result != null && !result.isEmpty()) {
                            // An app passes when its minSdk fits the device and either
                            // is_enable_all_function is on or the login count has reached
                            // minLoginCount; the login count defaults to 1 when not stored.
                            // isInstalled comes from the preference named Installed plus the
                            // package name.
                            int countLogin = getPrefIntOrDefault("pref_count_login", 1);
                            boolean isEnabledAll = getPrefBoolean("is_enable_all_function");
                            filteredApps = new ArrayList<>();
                            for (AppInfo app : result) {
                                app.isInstalled = getPrefBoolean("Installed"+app.packageName);
                                if (app.minSdk <= Build.VERSION.SDK_INT) {
                                    if (isEnabledAll || app.minLoginCount <= countLogin) {
                                        filteredApps.add(app);
                                    }
                                }
                            }
                            // The filtered list is also stored in AppListHolder, which onDestroy
                            // clears.
                            AppListHolder.getInstance().apps = filteredApps;
                        }
                        // The stored callback is cleared after delivery, so the next call starts a
                        // new parse or uses the cache. A null or empty parse result delivers null
                        // and leaves AppListHolder untouched.
                        if (appListCallback != null) {
                            appListCallback.onAppsLoaded(filteredApps);
                            appListCallback = null;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        appListCallback = null;
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            appListCallback = null;
        }
    }

    /**
     * Created on first use and created again after releaseResources has nulled it.
     */
    public final PhotoLoader getPhotoLoader() {
        if (photoLoader == null) {
            photoLoader = new PhotoLoader();
        }
        return photoLoader;
    }

    /**
     * Cancels pending tasks first, then releases both lazily created helpers and sets them to
     * null.
     */
    public final void releaseResources() {
        cancelPendingTasks();
        if (photoLoader != null) {
            photoLoader.release();
            photoLoader = null;
        }
        if (configManager != null) {
            configManager.release();
            configManager = null;
        }
    }

    /**
     * Same lazy pattern as getPhotoLoader. The album index, current item and album list all live
     * in the manager this returns.
     */
    public final ConfigManager getConfigManager(){
        if (configManager == null){
            configManager = new ConfigManager();
        }
        return configManager;
    }

    public void setAlbumIndex(int index) {
        getConfigManager().setAlbumIndex(index);
    }

    public int getAlbumIndex() {
        return getConfigManager().getAlbumIndex();
    }

    public DownloadItem getCurrentWallpaperItem() {
        return getConfigManager().getCurrentItem(this);
    }

    //region >>> daily limits
    public int getDailyCountLeft(DownloadItem item) {
        // Read-through lookup where -1 means unknown: the in-memory map, then this album's
        // pref_num_can_dl_daily preference, then the album's dlDaily. A freshly read positive
        // count is capped by the total minus the extra count left, and written back. Example:
        // dlDaily 10, total 30 and extra 25 gives 5. A -1 held in the map does not stop the
        // preference from being read again.
        int count = -1;
        if (dailyCountByAlbum != null &&
            !dailyCountByAlbum.isEmpty()) {
            Integer countO = dailyCountByAlbum.get(item.typeId);
            if (countO != null) {
                count = countO;
            }
        }
        if (count == -1) {
            try {
                count = getPrefIntOrDefault("pref_num_can_dl_daily" + item.idKey(), -1);
                if (count == -1) {
                    count = item.dlDaily;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (count > 0) {
                int maxafterDl = getTotalCount(item);
                int moreCountLeft = getMoreCountLeft(item);
                if (moreCountLeft > 0) {
                    maxafterDl -= moreCountLeft;
                    if (count > maxafterDl) count = maxafterDl;
                } else if (count > maxafterDl) {
                    count = maxafterDl;
                }
                putPrefInt("pref_num_can_dl_daily" + item.idKey(), count);
            }
            if (dailyCountByAlbum == null) {
                dailyCountByAlbum = new HashMap<>();
            }
            dailyCountByAlbum.put(item.typeId, count);
        }
        return count;
    }
    //endregion

    //region >>> more limits
    public int getMoreCountLeft(DownloadItem item) {
        // Same read-through pattern for the extra count: the map, then pref_num_can_dl_more, then
        // dlMore, which is written to the preference when positive. A positive value is capped by
        // the album total; for example, dlMore 40 with 25 photos gives 25. The capped value is
        // cached in memory but not written back.
        int moreCount = -1;
        if (moreCountByAlbum != null &&
            !moreCountByAlbum.isEmpty()) {
            Integer countO = moreCountByAlbum.get(item.typeId);
            if (countO != null) {
                moreCount = countO;
            }
        }
        if (moreCount == -1) {
            try {
                moreCount = getPrefIntOrDefault("pref_num_can_dl_more" + item.idKey(), -1);
                if (moreCount == -1) {
                    moreCount = item.dlMore;
                    if (moreCount > 0){
                        putPrefInt("pref_num_can_dl_more" + item.idKey(), moreCount);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (moreCount > 0) {
                int maxafterDl = getTotalCount(item);
                if (moreCount > maxafterDl) {
                    moreCount = maxafterDl;
                }
            }
            if (moreCountByAlbum == null) {
                moreCountByAlbum = new HashMap<>();
            }
            moreCountByAlbum.put(item.typeId, moreCount);
        }
        return moreCount;
    }
    //endregion

    //region >>> total limits
    public final int getTotalCount(DownloadItem item) {
        // Counts photos for the album's current version and filter through ConfigLoader, then
        // caches the number. 0 doubles as not cached, so an album with no photos is counted again
        // on each call; a failed count returns 0.
        int count = 0;
        if (totalCountByAlbum != null &&
            !totalCountByAlbum.isEmpty()) {
            Integer countO = totalCountByAlbum.get(item.typeId);
            if (countO != null){
                count = countO;
            }
        }
        if (count == 0) {
            try {
                count = ConfigLoader.getInstance(this).countPhotos(item.typeId, item.getCurrentVer(), MyApplication.getPhotoFilter());
                if (totalCountByAlbum == null) {
                    totalCountByAlbum = new HashMap<>();
                }
                totalCountByAlbum.put(item.typeId, count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }
    //endregion

    public void loadPhotoList(PhotoLoadCallback callback, DownloadItem pItem, int countNeedCache, int scrollTop, int topOffset, boolean horizontal) {
        // Loads an album's first page in the background and reports to photoCallback, so a later
        // call's callback replaces an earlier one that has not returned yet. notifyLoadCallback
        // signals loadCallback, not the callback passed in. The loading view is shown only for
        // horizontal layouts.
        try {
            photoCallback = callback;
            notifyLoadCallback(true);
            if (horizontal) {
                showLoading(getString(R.string.msg_loading), false);
            }
            getTaskRunner().runWithInput(pItem, new BackgroundTask<DownloadItem, ArrayList<PhotoItem>>() {
                @Override
                public ArrayList<PhotoItem> doInBackground(DownloadItem pItem) {
                    try {
                        if (pItem == null) {
                            pItem = getCurrentWallpaperItem();
                        }
                        // When extra downloads remain, the page size is at least the album's full
                        // dlMore rather than the count left; otherwise countNeedCache alone sets
                        // it. Example: 3 left of dlMore 20 with countNeedCache 12 asks for 20.
                        int moreCount = getMoreCountLeft(pItem);
                        if (moreCount <= 0) moreCount = 0;
                        else moreCount = pItem.dlMore;
                        int startIndex = 0;
                        // Albums other than the default one start at getStartOffset instead of 0.
                        if (pItem.typeId != getConfigManager().getDefaultTypeId()) {
                            startIndex = getStartOffset();
                        }
                        LoadResult pList = ConfigLoader.getInstance(MainActivity.this).loadPhotos(MainActivity.this, pItem.typeId, pItem.getCurrentVer(), Math.max(moreCount, countNeedCache), MyApplication.getPhotoFilter(), startIndex);
                        if (pList != null) {
                            cachePhotoLists(pItem.typeId, pList.photos, pList.photosWithAds);
                            setNoAskFlag(pItem.typeId, pList.hasAds);
                            // Both lists replace the album's cached ones; the ad list is returned
                            // when non-empty, otherwise the plain list.
                            return pList.photosWithAds != null && !pList.photosWithAds.isEmpty() ? pList.photosWithAds : pList.photos;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onPostExecute(ArrayList<PhotoItem> data) {
                    try {
                        if (photoCallback != null) {
                            photoCallback.onPhotosLoaded(data, scrollTop, topOffset);
                        }
                        if (horizontal) {
                            hideLoading();
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onPhotosLoaded(null, scrollTop, topOffset);
            }
            if (horizontal) {
                hideLoading();
            }
        }
    }

    /**
     * Appends the next page of up to 100 photos to the album's cached lists. For free users, the
     * tail of the cached ad list tells the loader where the ad sequence stands. New items are
     * appended to both lists, which are then stored again.
     */
    public synchronized void loadMoreAlbumPhotos(PhotoLoadCallback callback, DownloadItem item) {
        try {
            photoCallback = callback;
            notifyLoadCallback(true);
            getTaskRunner().runWithInput(item, new BackgroundTask<DownloadItem, LoadResult>() {
                @Override
                public LoadResult doInBackground(DownloadItem pItem) {
                    try {
                        DownloadItem currentItem;
                        if (pItem == null) {
                            currentItem = getCurrentWallpaperItem();
                        } else {
                            currentItem = pItem;
                        }
                        boolean isFreeUser = !isAdFree();
                        final int countNeedShowFirst = getFirstAdPosition();
                        final int countNeedShowOther = getAdInterval();
                        final int countNeedCache = getAdCacheCount();

                        ArrayList<PhotoItem> secondSubList = null;
                        PhotoItem adItem = null;
                        int index = 0;
                        boolean hasCachedNewAds = false;
                        int count = 0;
                        if (isFreeUser && secondaryPhotoLists != null) {
                            secondSubList = secondaryPhotoLists.get(currentItem.typeId);
                            if (secondSubList != null && !secondSubList.isEmpty()) {
                                // Find the position of the last ad to continue the ad sequence
                                for (int i = secondSubList.size() - 1; i >= 0; i--) {
                                    if (secondSubList.get(i).isAd) {
                                        count = secondSubList.get(i).adIndex + 1;
                                        if (count >= countNeedCache) {
                                            count = 0;
                                        }
                                        break;
                                    } else {
                                        index++;
                                        if (index >= countNeedShowOther) {
                                            break;
                                        }
                                    }
                                }
                                // hasCachedNewAds means the list is already longer than the
                                // first-ad position, so the next gap is countNeedShowOther rather
                                // than countNeedShowFirst. Example with first 3, other 5 and cache
                                // 2: a list ending in an ad with adIndex 0 followed by 2 photos
                                // gives index 2 and count 1. That is below 5, so no ad item is
                                // prepared, and the loader continues from index 2 and count 1.
                                hasCachedNewAds = secondSubList.size() > countNeedShowFirst;
                                if (((hasCachedNewAds && index >= countNeedShowOther)
                                    || (!hasCachedNewAds && index >= countNeedShowFirst))) {
                                    adItem = new PhotoItem();
                                    adItem.isAd = true;
                                    adItem.adIndex = count;
                                    count++;
                                    if (count >= countNeedCache) count = 0;
                                    index = 0;
                                    if (!hasCachedNewAds) {
                                        hasCachedNewAds = true;
                                    }
                                }
                            }
                        }
                        ArrayList<PhotoItem> firstSubList = photoListsByAlbum == null ? null : photoListsByAlbum.get(currentItem.typeId);
                        // The offset is the plain list's current size, so the page follows the
                        // photos already cached.
                        LoadResult loadResult = ConfigLoader.getInstance(MainActivity.this).loadMorePhotos(MainActivity.this, currentItem.typeId, currentItem.getCurrentVer(), firstSubList == null ? 0 : firstSubList.size(), 100, MyApplication.getPhotoFilter(), index, count, hasCachedNewAds, isFreeUser, countNeedShowFirst, countNeedShowOther, countNeedCache, adItem);
                        if (loadResult != null) {
                            if (firstSubList == null) {
                                firstSubList = new ArrayList<>();
                            }
                            if (loadResult.photos != null && !loadResult.photos.isEmpty()) {
                                firstSubList.addAll(loadResult.photos);
                            }
                            if (isFreeUser) {
                                if (secondSubList == null) {
                                    secondSubList = new ArrayList<>();
                                }
                                if (loadResult.photosWithAds != null && !loadResult.photosWithAds.isEmpty()) {
                                    secondSubList.addAll(loadResult.photosWithAds);
                                }
                            }
                            cachePhotoLists(currentItem.typeId, firstSubList, secondSubList);
                            setNoAskFlag(currentItem.typeId, loadResult.hasAds);
                            return loadResult;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onPostExecute(LoadResult result) {
                    try {
                        if (photoCallback != null) {
                            // Delivers the ad list when it is non-empty, otherwise the plain list,
                            // or null when loading failed.
                            photoCallback.onAlbumPhotosLoaded(result == null ? null : result.photosWithAds == null || result.photosWithAds.isEmpty() ? result.photos : result.photosWithAds);
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onAlbumPhotosLoaded(null);
            }
        }
    }

    /**
     * Ignored when isDeviceReady is false. Stores the callback, signals loading, and defers
     * loadNextPhotoPage through scheduleAction.
     */
    public void loadNextPhotos(PhotoLoadCallback cb) {
        if (!isDeviceReady()){
            return;
        }
        loadCallback = cb;
        notifyLoadCallback(true);
        scheduleAction(1, this::loadNextPhotoPage);
    }

    /**
     * Does nothing when no loadCallback is stored.
     */
    public final void notifyLoadCallback(boolean loading) {
        if (loadCallback != null) {
            loadCallback.onLoadingChanged(loading);
        }
    }

    /**
     * Pulls new photos for the current album into the database and puts them in front of the
     * cached lists. It queries ids, inserts them in one transaction, lowers the total and daily
     * counts, loads that many newest photos, and rebuilds the ad list for free users.
     * onPostExecute reports through loadCallback and shows how many photos were added.
     */
    public final void loadNextPhotoPage() {
        try {
            showLoadingBar();
            getTaskRunner().run(new AsyncTask<LoadResult>() {
                @Override
                public LoadResult doInBackground() {
                    try {
                        DownloadItem currentItem = getCurrentWallpaperItem();
                        int maxPhotoId = currentItem.dlAtOnce;
                        if (maxPhotoId <= 0) {
                            maxPhotoId = 100;
                        }
                        int dailyCountLeft = getDailyCountLeft(currentItem);
                        // At most dlAtOnce ids are asked for, or 100 when that is not positive,
                        // and never more than the daily count left.
                        ArrayList<Integer> photoIds = ConfigLoader.getInstance(MainActivity.this).queryPhotoIds(
                                currentItem.typeId,
                                currentItem.getCurrentVer(),
                                Math.min(maxPhotoId, dailyCountLeft),
                                MyApplication.getPhotoFilter());
                        if (photoIds != null && !photoIds.isEmpty()) {
                            int countInsert = 0;
                            try {
                                //Begin a new transaction to insert photos
                                int[] minMaxData = ConfigLoader.getInstance(MainActivity.this).getDailyIndexRange(currentItem.typeId);
                                int hd_min_index = minMaxData[0];
                                if (minMaxData[1] == 1) {
                                    hd_min_index--;
                                }
                                ConfigLoader.getDatabase().beginTransaction();
                                SQLiteStatement stmt = ConfigLoader.getInstance(MainActivity.this).getInsertStatement();
                                boolean continueInsert;
                                for (int id : photoIds) {
                                    continueInsert = ConfigLoader.getInstance(MainActivity.this).insertPhoto(id, hd_min_index, stmt) != -1;
                                    if (!continueInsert) continue;
                                    countInsert++;
                                    hd_min_index--;
                                }
                                // An exception skips setTransactionSuccessful, so the
                                // endTransaction in finally rolls the inserts back.
                                ConfigLoader.getDatabase().setTransactionSuccessful();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                ConfigLoader.getDatabase().endTransaction();
                            }

                            if (countInsert > 0) {
                                // Counts are lowered before the new photos are read, so the daily
                                // quota shrinks even if loadNewestPhotos returns nothing.
                                updateCounts(countInsert, false);
                                ArrayList<PhotoItem> nextPhotos = ConfigLoader.getInstance(MainActivity.this).loadNewestPhotos(MainActivity.this, currentItem.typeId, currentItem.getCurrentVer(), countInsert, MyApplication.getPhotoFilter());
                                ArrayList<PhotoItem> photoList;
                                if (nextPhotos != null && !nextPhotos.isEmpty()) {
                                    LoadResult loadResult = new LoadResult();
                                    loadResult.photos = nextPhotos;

                                    ArrayList<PhotoItem> firstSubList = photoListsByAlbum == null ? null : photoListsByAlbum.get(currentItem.typeId);
                                    if (firstSubList == null) {
                                        firstSubList = new ArrayList<>();
                                    }
                                    // New photos go to the front of the plain list.
                                    firstSubList.addAll(0, nextPhotos);

                                    ArrayList<PhotoItem> secondSubList = null;
                                    if (!isAdFree()) {
                                        PhotoItem pItem;
                                        photoList = new ArrayList<>();
                                        final int countNeedShowFirst = getFirstAdPosition();
                                        final int countNeedShowOther = getAdInterval();
                                        final int countNeedCache = getAdCacheCount();
                                        int index = 0;
                                        boolean hasCachedNewAds = false;
                                        int count = 0;
                                        // Builds the new block with ads: the first after
                                        // countNeedShowFirst photos, then one after every
                                        // countNeedShowOther photos, with adIndex cycling below
                                        // countNeedCache. Example with 3, 5 and 2 on 10 photos: 3
                                        // photos, ad 0, 5 photos, ad 1, 2 photos, ending with
                                        // index 2 and count 0.
                                        for (PhotoItem item : nextPhotos) {
                                            photoList.add(item);
                                            index++;

                                            if (!hasCachedNewAds && index >= countNeedShowFirst) {
                                                hasCachedNewAds = true;
                                                pItem = new PhotoItem();
                                                pItem.isAd = true;
                                                pItem.adIndex = count;
                                                photoList.add(pItem);
                                                count++;
                                                if (count >= countNeedCache) count = 0;
                                                //Reset
                                                index = 0;

                                            } else if (index >= countNeedShowOther) {
                                                pItem = new PhotoItem();
                                                pItem.isAd = true;
                                                pItem.adIndex = count;
                                                photoList.add(pItem);
                                                count++;
                                                if (count >= countNeedCache) count = 0;
                                                //Reset
                                                index = 0;
                                            }
                                        }
                                        ArrayList<PhotoItem> cacheList = secondaryPhotoLists == null ? null : secondaryPhotoLists.get(currentItem.typeId);
                                        if (cacheList == null) {
                                            cacheList = new ArrayList<>();
                                        }
                                        moveAds:
                                        if (!cacheList.isEmpty()) {
                                            // Move the ads of the cached list after the new photos
                                            int startInsert = countNeedShowFirst;
                                            // startAdd is how many old items must follow the new
                                            // block before the next ad: the gap in force minus the
                                            // photos already trailing the block. startInsert is
                                            // the first old ad's position. Example with gap 5 and
                                            // 4 trailing photos: startAdd is 1, so the old ad at 3
                                            // moves to 1 and is renumbered, the next moves from 9
                                            // to 7, and both positions step by countNeedShowOther
                                            // plus 1.
                                            int startAdd = countNeedShowFirst;
                                            if (hasCachedNewAds) {
                                                startAdd = countNeedShowOther;
                                            }
                                            startAdd = startAdd - index;
                                            if (countNeedShowFirst < cacheList.size()) {
                                                do {
                                                    if (startInsert >= cacheList.size()) {
                                                        break moveAds;
                                                    }
                                                    PhotoItem movedAd = cacheList.get(startInsert);
                                                    movedAd.adIndex = count;
                                                    count++;
                                                    if (count >= countNeedCache) count = 0;

                                                    cacheList.remove(startInsert);
                                                    if (startAdd > cacheList.size()) {
                                                        break moveAds;
                                                    }
                                                    cacheList.add(startAdd, movedAd);
                                                    startAdd = startAdd + countNeedShowOther + 1;
                                                    startInsert = startInsert + countNeedShowOther + 1;
                                                } while (startInsert < cacheList.size() || startAdd > cacheList.size());
                                                // After the loop, one more ad with the current count
                                                // goes at the last computed startAdd.
                                                pItem = new PhotoItem();
                                                pItem.isAd = true;
                                                pItem.adIndex = count;
                                                cacheList.add(startAdd, pItem);

                                            } else if (startAdd <= cacheList.size()) {
                                                pItem = new PhotoItem();
                                                pItem.isAd = true;
                                                pItem.adIndex = count;
                                                cacheList.add(startAdd, pItem);
                                            }
                                        }
                                        // The new block goes in front, giving new photos with
                                        // their ads followed by the rearranged old list.
                                        cacheList.addAll(0, photoList);
                                        loadResult.hasAds = true;
                                        loadResult.photosWithAds = cacheList;
                                        secondSubList = cacheList;
                                    } else {
                                        loadResult.hasAds = false;
                                    }
                                    cachePhotoLists(currentItem.typeId, firstSubList, secondSubList);
                                    // An album without a flag gets false; an existing flag is
                                    // kept.
                                    if (noAskByAlbum == null) {
                                        noAskByAlbum = new HashMap<>();
                                        noAskByAlbum.put(currentItem.typeId, false);
                                    } else if (!noAskByAlbum.containsKey(currentItem.typeId)) {
                                        noAskByAlbum.put(currentItem.typeId, false);
                                    }
                                    return loadResult;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onPostExecute(LoadResult result) {
                    // Reports true with the ad list when ads were built, otherwise false with the
                    // plain list or null. The added-photos message uses the plain list's size, so
                    // ad items are not counted.
                    try {
                        if (loadCallback != null) {
                            if (result == null) {
                                loadCallback.onNewPhotosLoaded(false, null);
                            } else if (result.hasAds) {
                                loadCallback.onNewPhotosLoaded(true, result.photosWithAds);
                            } else {
                                loadCallback.onNewPhotosLoaded(false, result.photos);
                            }
                        }
                        hideLoadingBar();
                        if (result != null && result.photos != null && !result.photos.isEmpty()) {
                            showMessage(1, getString(R.string.msg_add_new_photo, result.photos.size()));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        hideLoadingBar();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            if (loadCallback != null) {
                loadCallback.onNewPhotosLoaded(false, null);
            }
            hideLoadingBar();
        }
    }

    /**
     * Same entry checks as loadNextPhotos, but it shows the loading bar and runs
     * loadPhotosAfterDownload at once.
     */
    public void refreshPhotos(PhotoLoadCallback cb) {
        if (!isDeviceReady()){
            return;
        }
        loadCallback = cb;
        notifyLoadCallback(true);
        showLoadingBar();
        loadPhotosAfterDownload();
    }

    /**
     * A null plain list stores nothing, not even the ad list. A null ad list keeps any earlier ad
     * list for the album.
     */
    public void cachePhotoLists(int typeId, ArrayList<PhotoItem> photoList, ArrayList<PhotoItem> photoListWithAds) {
        if (photoList != null) {
            if (photoListsByAlbum == null) {
                photoListsByAlbum = new HashMap<>();
            }
            photoListsByAlbum.put(typeId, photoList);
            if (photoListWithAds != null) {
                if (secondaryPhotoLists == null) {
                    secondaryPhotoLists = new HashMap<>();
                }
                secondaryPhotoLists.put(typeId, photoListWithAds);
            }
        }
    }

    /**
     * Counterpart of loadNextPhotoPage that uses the extra quota. Up to getMoreCountLeft ids are
     * inserted with indices counting upward, and the extra and total counts drop. The inserted
     * photos are appended after the cached ones through loadMorePhotos, continuing the ad sequence
     * from the tail of the cached ad list. Results go to loadCallback.onMorePhotosLoaded.
     */
    public final void loadPhotosAfterDownload() {
        try {
            getTaskRunner().run(new AsyncTask<LoadResult>() {
                @Override
                public LoadResult doInBackground() {
                    try {
                        DownloadItem currentItem = getCurrentWallpaperItem();
                        ArrayList<Integer> photoIds = ConfigLoader.getInstance(MainActivity.this).queryPhotoIds(
                                currentItem.typeId,
                                currentItem.getCurrentVer(),
                                getMoreCountLeft(currentItem),
                                MyApplication.getPhotoFilter());
                        if (photoIds != null && !photoIds.isEmpty()) {
                            int countInsert = 0;
                            try {
                                //Begin a new transaction to insert photos
                                int[] minMaxData = ConfigLoader.getInstance(MainActivity.this).getMoreIndexRange(currentItem.typeId);
                                // Indices count up from the first value of the range, one higher
                                // when the second value is 1. Example: 80 with second value 1
                                // starts at 81, so three inserts use 81, 82 and 83; a failed
                                // insert leaves the index for the next id.
                                int hd_max_index = minMaxData[0];
                                if (minMaxData[1] == 1) {
                                    hd_max_index++;
                                }
                                ConfigLoader.getDatabase().beginTransaction();
                                SQLiteStatement stmt = ConfigLoader.getInstance(MainActivity.this).getInsertStatement();
                                boolean continueInsert;
                                for (int id : photoIds) {
                                    continueInsert = ConfigLoader.getInstance(MainActivity.this).insertPhoto(id, hd_max_index, stmt) != -1;
                                    if (!continueInsert) continue;
                                    countInsert++;
                                    hd_max_index++;
                                }
                                ConfigLoader.getDatabase().setTransactionSuccessful();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                ConfigLoader.getDatabase().endTransaction();
                            }
                            if (countInsert > 0) {
                                updateCounts(countInsert, true);
                                boolean isFreeUser = !isAdFree();
                                final int countNeedShowFirst = getFirstAdPosition();
                                final int countNeedShowOther = getAdInterval();
                                final int countNeedCache = getAdCacheCount();

                                ArrayList<PhotoItem> secondSubList = null;
                                PhotoItem pItem = null;
                                int index = 0;
                                boolean hasCachedNewAds = false;
                                int count = 0;
                                if (isFreeUser && secondaryPhotoLists != null) {
                                    secondSubList = secondaryPhotoLists.get(currentItem.typeId);
                                    if (secondSubList != null && !secondSubList.isEmpty()) {
                                        // Find the position of the last ad to continue the ad sequence
                                        for (int i = secondSubList.size() - 1; i >= 0; i--) {
                                            if (secondSubList.get(i).isAd) {
                                                count = secondSubList.get(i).adIndex + 1;
                                                if (count >= countNeedCache) {
                                                    count = 0;
                                                }
                                                break;
                                            } else {
                                                index++;
                                                if (index >= countNeedShowOther) {
                                                    break;
                                                }
                                            }
                                        }
                                        // Same tail scan as loadMoreAlbumPhotos: count continues
                                        // from the last ad's adIndex, and index counts the photos
                                        // after it, up to countNeedShowOther.
                                        hasCachedNewAds = secondSubList.size() > countNeedShowFirst;
                                        if (((hasCachedNewAds && index >= countNeedShowOther)
                                            || (!hasCachedNewAds && index >= countNeedShowFirst))) {
                                            pItem = new PhotoItem();
                                            pItem.isAd = true;
                                            pItem.adIndex = count;
                                            count++;
                                            if (count >= countNeedCache) count = 0;
                                            index = 0;
                                            if (!hasCachedNewAds) {
                                                hasCachedNewAds = true;
                                            }
                                        }
                                    }
                                }
                                ArrayList<PhotoItem> firstSubList = photoListsByAlbum == null ? null : photoListsByAlbum.get(currentItem.typeId);
                                // The page size is countInsert, and the offset is the plain list's
                                // size, so the read starts after the photos already cached.
                                LoadResult loadResult = ConfigLoader.getInstance(MainActivity.this).loadMorePhotos(MainActivity.this, currentItem.typeId, currentItem.getCurrentVer(), firstSubList == null ? 0 : firstSubList.size(), countInsert, MyApplication.getPhotoFilter(), index, count, hasCachedNewAds, isFreeUser, countNeedShowFirst, countNeedShowOther, countNeedCache, pItem);
                                if (loadResult != null) {
                                    if (firstSubList == null) {
                                        firstSubList = new ArrayList<>();
                                    }
                                    if (loadResult.photos != null && !loadResult.photos.isEmpty()) {
                                        firstSubList.addAll(loadResult.photos);
                                    }
                                    if (isFreeUser) {
                                        if (secondSubList == null) {
                                            secondSubList = new ArrayList<>();
                                        }
                                        if (loadResult.photosWithAds != null && !loadResult.photosWithAds.isEmpty()) {
                                            secondSubList.addAll(loadResult.photosWithAds);
                                        }
                                    }
                                    cachePhotoLists(currentItem.typeId, firstSubList, secondSubList);
                                    setNoAskFlag(currentItem.typeId, loadResult.hasAds);
                                    return loadResult;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onPostExecute(LoadResult result) {
                    try {
                        if (loadCallback != null) {
                            loadCallback.onMorePhotosLoaded(result == null ? null : result.photosWithAds == null || result.photosWithAds.isEmpty() ? result.photos : result.photosWithAds);
                        }
                        hideLoadingBar();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (loadCallback != null) {
                loadCallback.onMorePhotosLoaded(null);
            }
            hideLoadingBar();
        }
    }

    public ArrayList<DownloadItem> getAlbumList() {
        return getConfigManager().getAlbumList(this);
    }

    /**
     * Reads the laid-out height, which View reports as 0 before layout.
     */
    public int getBannerHeight() {
        return binding.bannerLayout.getHeight();
    }

    /**
     * Drops the three album list maps; the count maps are kept, so remaining quotas survive.
     */
    public void clearPhotoCaches() {
        if (photoListsByAlbum != null) {
            photoListsByAlbum = null;
        }
        if (secondaryPhotoLists != null) {
            secondaryPhotoLists = null;
        }
        if (noAskByAlbum != null){
            noAskByAlbum = null;
        }
    }

    /**
     * Once ConfigManager reports its cache cleared, every album key in the plain map is removed
     * from all three maps. Keys are copied first, so removing entries during the loop does not
     * throw ConcurrentModificationException. Albums present only in the ad or flag maps are kept.
     */
    public void clearAlbumCaches() {
        try {
            configManager = getConfigManager();
            configManager.clearCache(new OnDataChangedListener() {
                @Override
                public void onDataChanged() {
                    try {
                        if (photoListsByAlbum != null){
                            for (Integer key: new ArrayList<>(photoListsByAlbum.keySet())){
                                photoListsByAlbum.remove(key);
                                if (secondaryPhotoLists != null){
                                    secondaryPhotoLists.remove(key);
                                }
                                if (noAskByAlbum != null){
                                    noAskByAlbum.remove(key);
                                }
                            }
                        }
                    } catch (Throwable ex){
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    public void refreshRemoteConfig(String arg) {
        try {
            // isRequesting is cleared when there is no network, when the result callback runs, or
            // on an exception.
            if (isRequesting){
                return;
            }
            isRequesting = true;
            if (!MyApplication.isNetworkAvailable()){
                isRequesting = false;
                return;
            }
            configManager = getConfigManager();
            configManager.refresh(this, 0, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean isSuccess) {
                    isRequesting = false;
                }
            });
        } catch (Throwable e){
            e.printStackTrace();
            isRequesting = false;
        }
    }

    /**
     * Stores the flag read by isAlbumEnabled; the loaders pass their result's hasAds.
     */
    public final void setNoAskFlag(int typeId, boolean noAsk) {
        if (noAskByAlbum == null){
            noAskByAlbum = new HashMap<>();
        }
        noAskByAlbum.put(typeId, noAsk);
    }

    /**
     * Subtracts inserted photos from the album total and from either the extra count (isMore) or
     * the daily count, updating the preference and the map. Example: total 40, daily 6 and countDl
     * 4 give 36 and 2. Results are not held at 0.
     */
    public final void updateCounts(int countDl, boolean isMore) {
        DownloadItem currentItem = getCurrentWallpaperItem();
        int count = getTotalCount(currentItem) - countDl;
        if (totalCountByAlbum == null) {
            totalCountByAlbum = new HashMap<>();
        }
        totalCountByAlbum.put(currentItem.typeId, count);
        if (isMore) {
            int moreLeft = getMoreCountLeft(currentItem) - countDl;
            putPrefInt("pref_num_can_dl_more" + currentItem.idKey(), moreLeft);
            if (moreCountByAlbum == null) {
                moreCountByAlbum = new HashMap<>();
            }
            moreCountByAlbum.put(currentItem.typeId, moreLeft);
        } else {
            int dlDailyLeft = getDailyCountLeft(currentItem) - countDl;
            putPrefInt("pref_num_can_dl_daily" + currentItem.idKey(), dlDailyLeft);
            if (dailyCountByAlbum == null) {
                dailyCountByAlbum = new HashMap<>();
            }
            dailyCountByAlbum.put(currentItem.typeId, dlDailyLeft);
        }
    }

    /**
     * Looks in the save folder first, then TmpWP; returns null when neither has the name or the
     * lookup throws.
     */
    public File findCachedFile(String fileName) {
        try {
            File file = findFile(getSaveDir(), fileName);
            return file == null ? findFile(getTempDir(), fileName) : file;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A BeautifulWallpaper folder inside the app-specific external files directory.
     */
    public File getSaveDir() {
        return new File(getExternalFilesDir(null), getSaveFolderName());
    }

    /**
     * Writes JPEG at quality 100 and returns true once written and flushed, false on any error.
     * try-with-resources closes the stream either way.
     */
    public final boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public final String getSaveFolderName() {
        return "BeautifulWallpaper";
    }

    public final boolean saveStreamToFile(InputStream inputStream, String filePath) {
        try (inputStream; OutputStream outputStream = new FileOutputStream(filePath)) {
            // Copies in 3 KB chunks until read returns -1; both streams are closed whether or not
            // the copy completes.
            byte[] buffer = new byte[3072];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lives in the cache directory; downloadAndSetWallpaper empties it before each fetch.
     */
    public File getTempDir() {
        return new File(getCacheDir(), "TmpWP");
    }

    /**
     * Returns null when the folder or the file is missing.
     */
    public File findFile(File dir, String fileName) {
        try {
            if (dir.exists()) {
                File file = new File(dir, fileName);
                if (file.exists()) {
                    return file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads myDataConfig.json into the files folder in the background when the file is
     * missing, when the ERC_TMP_DIS_BOOL flag is on, or when the configured interval has passed.
     * The interval is the configured hours, 1 when zero or less, so 1 hour is 3,600,000 ms.
     * Math.abs also triggers a download when the clock moves back by that much. After a successful
     * download, the time and the config version read from the file are stored.
     */
    public final void downloadDbConfig(){
        try {
            if (isFinishing()) {
                return;
            }
            getTaskRunner().run(new AsyncTask<Void>() {
                @Override
                public Void doInBackground() {
                    try {
                        File myDataConfigFile = new File(getFilesDir(), "myDataConfig.json");
                        boolean needDlConfig = !myDataConfigFile.exists();
                        if (!needDlConfig){
                            //Check tmp, if applied, dl now
                            needDlConfig = getConfigBoolean(ConfigKey.ERC_TMP_DIS_BOOL);
                        }
                        if (!needDlConfig){
                            float timeRequest = getConfigFloat(ConfigKey.ERC_TIME_DL_CONFIG_DOUBLE);
                            if (timeRequest <= 0){
                                timeRequest = 1;
                            }
                            timeRequest = timeRequest * 60 * 60 * 1000;
                            long savedTimeRequest = getPrefLong("last_time_dl_db_config");
                            if (savedTimeRequest <= 0 || (Math.abs(System.currentTimeMillis() - savedTimeRequest) >= timeRequest)){
                                needDlConfig = true;
                            }
                        }
                        if (needDlConfig){
                            String dbConfigAlbumLink;
                            // Test devices choose the source by preference: is_test_config asks
                            // buildKey for the test variant, is_use_local_config leaves no source
                            // so nothing is downloaded, and otherwise the normal variant is used.
                            // Other devices always use the normal variant.
                            if (SecretUtils.obtain().isTestDevice(getAppContext())){
                                if (getPrefBoolean("is_test_config")){
                                    dbConfigAlbumLink = SecretUtils.obtain().buildKey(getAppContext(), true);
                                } else if (getPrefBoolean("is_use_local_config")){
                                    dbConfigAlbumLink = null;
                                } else {
                                    dbConfigAlbumLink = SecretUtils.obtain().buildKey(getAppContext(), false);
                                }
                            } else {
                                dbConfigAlbumLink = SecretUtils.obtain().buildKey(getAppContext(), false);
                            }
                            if (!TextUtils.isEmpty(dbConfigAlbumLink)
                                    && MyApplication.isNetworkAvailable()
                                    && FileUtils.download(dbConfigAlbumLink, getFilesDir(), "myDataConfig.json", "dlNewDbConfig")){
                                putPrefLong("last_time_dl_db_config", System.currentTimeMillis());
                                // The version is read from the downloaded file, so db_config_ver
                                // changes only after a successful download whose JSON parses.
                                if (myDataConfigFile.exists()){
                                    JSONObject configJSO = FileUtils.readJson(myDataConfigFile);
                                    if (configJSO != null){
                                        JsonReader jReader = new JsonReader(configJSO);
                                        long dbConfigVer = jReader.getLong(ConfigKey.ERC_CONFIG_VERSION_DOUBLE);
                                        putPrefLong("db_config_ver", dbConfigVer);
                                    }
                                }
                            }
                        }
                    } catch (Throwable e){
                        e.printStackTrace();
                    }
                    return null;
                }
            });
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }
}
