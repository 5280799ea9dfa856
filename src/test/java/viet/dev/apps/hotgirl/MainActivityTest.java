/*
 * Drives the whole app under Robolectric: the splash, the home screen with its photo grid, the
 * photo viewer, the wallpaper editor and the dialogs. The helpers navigate as a user would, by
 * clicking real views and sending the back key. After each step Waits.until idles the main looper
 * until the expected fragment is shown in R.id.mainFrameContent and its data has arrived, because
 * loading finishes asynchronously. Several tests seed state before launch, through
 * ConfigManagerTest.writeConfig, AppPrefs or the ConfigLoader database, so setup must come before
 * launch. The expected counts follow from the built-in album and the shipped config.
 */
package viet.dev.apps.hotgirl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import viet.dev.apps.hotgirl.activities.MainActivity;
import viet.dev.apps.hotgirl.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Returns the fragment currently in the main content frame, or null before one has been added.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFrameContent);
    }

    /**
     * Takes MainActivity through its full start-up lifecycle, then waits, because the home screen
     * appears only after asynchronous work.
     */
    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until("home", () -> shown(activity) instanceof HomeFragment);
        return activity;
    }

    /**
     * Waits until the home screen's photo list exists, has items and is no longer loading, so
     * callers read a settled adapter.
     */
    private static PhotoListFragment grid(MainActivity activity) {
        Waits.until("the grid", () -> shown(activity) instanceof HomeFragment
                && ((HomeFragment) shown(activity)).photoList != null
                && ((HomeFragment) shown(activity)).photoList.adapter.getItemCount() > 0
                && !((HomeFragment) shown(activity)).photoList.loading);
        return ((HomeFragment) shown(activity)).photoList;
    }

    /**
     * Opens the photo at an adapter position by clicking its image. The view holder exists only
     * once the RecyclerView has laid that row out, hence the first wait. The method returns only
     * when the PhotoFragment is shown and holds its photo.
     */
    private static PhotoFragment tapPhoto(MainActivity activity, int position) {
        RecyclerView list = grid(activity).binding.recyclerView;
        Waits.until("the photo's view", () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgPhoto).performClick();
        Waits.until("the photo", () -> shown(activity) instanceof PhotoFragment && ((PhotoFragment) shown(activity)).photo != null);
        return (PhotoFragment) shown(activity);
    }

    private static EditorFragment openEditor(MainActivity activity, PhotoFragment photo) {
        // The photo screen's set-wallpaper button leads to the editor.
        photo.getView().findViewById(R.id.btnSetWallpaper).performClick();
        Waits.until("the editor", () -> shown(activity) instanceof EditorFragment);
        return (EditorFragment) shown(activity);
    }

    private static void back(MainActivity activity) {
        // Sends only a key-down for the back key through dispatchKeyEvent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The returned values are adapter positions, so ad rows are counted as positions too.
     */
    private static int firstVisible(PhotoListFragment grid) {
        return ((GridLayoutManager) grid.binding.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static int lastVisible(PhotoListFragment grid) {
        return ((GridLayoutManager) grid.binding.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    /**
     * Counts real photos and skips ad rows, so totals can be compared with the number of photos
     * loaded.
     */
    private static int photoCount(PhotoListFragment fragment) {
        int count = 0;
        for (PhotoItem item : fragment.adapter.items) {
            count += item.isAd ? 0 : 1;
        }
        return count;
    }

    @Test
    public void firstLaunchShowsHomeCountsTheFirstOpenAndLoadsTheConfig() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity activity = launch();
        assertEquals("Beautiful Girl", grid(activity).binding.tvAlbumName.getText().toString());
        // After the first launch the login count is 1, and a FirstOpen analytics event has been
        // logged.
        assertEquals(1, AppPrefs.get(ctx).getInt("pref_count_login"));
        assertTrue(ShadowLog.getLogsForTag(Analytics.TAG).stream().anyMatch(l -> l.msg.contains("FirstOpen")));
        // Idling 200 ms would let any delayed dialog appear; with the shipped config no dialog is
        // shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateDialogIsShownForANewerVersionAndForcedBelowTheRequiredOne() throws Exception {
        // With version 5 offered and version 1 required, the test expects a cancelable update
        // dialog.
        ConfigManagerTest.writeConfig(ctx, "{ERC_VER_APP_INT:5,ERC_REQUIRE_VER_APP_INT:1,dlMore:1,dlDaily:1,maxDaily:1}");
        launch();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());

        // Raising the required version to 3 makes the dialog non-cancelable. Its positive button
        // opens the store page and finishes the activity.
        ConfigManagerTest.writeConfig(ctx, "{ERC_VER_APP_INT:5,ERC_REQUIRE_VER_APP_INT:3,dlMore:1,dlDaily:1,maxDaily:1}");
        MainActivity activity = launch();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog forced = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(forced).isCancelable());
        ((android.app.AlertDialog) forced).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stateIsRestoredOnHomeOnThePhotoAndInTheEditor() {
        // Restoration is checked on three screens in turn, recreating the same controller each
        // time.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PhotoListFragment fragment = grid(controller.get());
        // After the scroll, idling lets the layout settle before the last visible position is
        // recorded.
        fragment.binding.recyclerView.scrollToPosition(15);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int saved = lastVisible(fragment);
        assertTrue(saved >= 15);
        controller.recreate();
        // The recreated activity shows a new list fragment. Waiting for one that differs from the
        // old instance avoids reading the stale grid.
        Waits.until("the restored grid", () -> shown(controller.get()) instanceof HomeFragment
                && ((HomeFragment) shown(controller.get())).photoList != fragment);
        PhotoListFragment restored = grid(controller.get());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The saved row only has to be somewhere in the restored visible range, not at the same
        // offset.
        assertTrue(firstVisible(restored) <= saved && saved <= lastVisible(restored));

        String url = tapPhoto(controller.get(), saved).photo.url;
        controller.recreate();
        Waits.until("the restored photo", () -> shown(controller.get()) instanceof PhotoFragment
                && ((PhotoFragment) shown(controller.get())).photo != null);
        assertEquals(url, ((PhotoFragment) shown(controller.get())).photo.url);

        // The editor's image Uri must survive recreation unchanged.
        android.net.Uri uri = openEditor(controller.get(), (PhotoFragment) shown(controller.get())).getUri();
        controller.recreate();
        Waits.until("the restored editor", () -> shown(controller.get()) instanceof EditorFragment);
        assertEquals(uri, ((EditorFragment) shown(controller.get())).getUri());
    }

    @Test
    public void aTimedOutSessionStartsAgainFromTheSplash() {
        // A normal session is saved, then its timeSaveState is moved three hours into the past
        // before a new activity is created from that bundle.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Bundle state = new Bundle();
        first.saveInstanceState(state);
        state.putLong("timeSaveState", state.getLong("timeSaveState") - Duration.ofHours(3).toMillis());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create(state).get();
        // State older than the allowed age is not restored: the activity starts the splash again
        // and finishes.
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesThePhotoForTheGridWhereItWasAndTheEditorForThePhoto() {
        MainActivity activity = launch();
        PhotoListFragment list = grid(activity);
        list.binding.recyclerView.scrollToPosition(15);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // first > 0 makes sure the grid is not at its top, so a grid that simply restarted at
        // position 0 would fail the check below.
        int first = firstVisible(list);
        assertTrue(first > 0);
        PhotoFragment photo = tapPhoto(activity, first);
        // The opened photo is the one at the tapped position.
        assertEquals(list.adapter.items.get(first).url, photo.photo.url);
        back(activity);
        PhotoListFragment again = grid(activity);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Back rebuilds the grid as a new fragment that still shows the tapped position.
        assertTrue(again != list && firstVisible(again) <= first && first <= lastVisible(again));

        photo = tapPhoto(activity, first);
        openEditor(activity, photo);
        // Back from the editor returns to the same photo, not to the grid.
        back(activity);
        Waits.until("the photo", () -> shown(activity) instanceof PhotoFragment && ((PhotoFragment) shown(activity)).photo != null);
        assertEquals(photo.photo.url, ((PhotoFragment) shown(activity)).photo.url);
        back(activity);
        grid(activity);
        // Returning from a photo to the grid must not finish the activity; only back pressed on
        // the grid itself does.
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFifthReturnFromAPhotoAsksForARatingAndReviewFallsBackToTheStore() {
        MainActivity activity = launch();
        // The first four returns from a photo leave rateDialog null; the fifth return shows it.
        for (int i = 0; i < 4; i++) {
            tapPhoto(activity, 0);
            back(activity);
            assertNull(activity.rateDialog);
        }
        tapPhoto(activity, 0);
        back(activity);
        assertTrue(activity.rateDialog.isShowing());
        // OK opens the store page for the app's package. That happens asynchronously, hence the
        // wait. It also records pref_has_rated, so shouldShowRateDialog becomes false.
        activity.rateDialog.findViewById(R.id.btnOk).performClick();
        Waits.until("the store page", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getDataString().startsWith("market://details?id=viet.dev.apps.hotgirl");
        });
        assertTrue(AppPrefs.get(ctx).getBoolean("pref_has_rated"));
        assertFalse(activity.shouldShowRateDialog());
    }

    @Test
    public void cancellingTheRateDialogWithSkipStopsAsking() {
        MainActivity activity = launch();
        for (int i = 0; i < 5; i++) {
            tapPhoto(activity, 0);
            back(activity);
        }
        ((CheckBox) activity.rateDialog.findViewById(R.id.skip)).setChecked(true);
        activity.rateDialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(activity.rateDialog.isShowing());
        assertTrue(AppPrefs.get(ctx).getBoolean("pref_has_rated"));
    }

    @Test
    public void thePhotoListShowsTheBuiltInAlbumWithAnAdRowAfterFourThenEverySixPhotos() {
        MainActivity activity = launch();
        PhotoListFragment fragment = grid(activity);
        ArrayList<PhotoItem> items = fragment.adapter.items;
        // There are 23 rows: 20 photos plus ad rows at 4, 11 and 18, which is after the first four
        // photos and then after every six. Positions 0 to 3 are photos, 4 is an ad, 5 to 10 are
        // photos, 11 is an ad, 12 to 17 are photos, 18 is an ad, and 19 to 22 are photos.
        assertEquals(23, items.size());
        for (int i = 0; i < items.size(); i++) {
            assertEquals("item " + i, i == 4 || i == 11 || i == 18, items.get(i).isAd);
        }
        assertEquals("Beautiful Girl", fragment.binding.tvAlbumName.getText().toString());
        assertEquals("Get 10 new photos", fragment.binding.tvDaily.getText().toString());
        // View type 1 is the ad row; binding it at position 4 must show the placeholder.
        RecyclerView.ViewHolder ad = fragment.adapter.createViewHolder(fragment.binding.recyclerView, 1);
        fragment.adapter.bindViewHolder(ad, 4);
        assertEquals(View.VISIBLE, ((PhotoListFragment.PhotoAdapter.NativeAdViewHolder) ad).itemBinding.adPlaceholder.getVisibility());
    }

    @Test
    public void theDailyButtonInsertsPhotosAtTheTopAndUsesTheDailyCount() {
        MainActivity activity = launch();
        PhotoListFragment fragment = grid(activity);
        String firstBefore = fragment.adapter.items.get(0).url;
        fragment.binding.btnDaily.performClick();
        // The daily button adds the daily count of 10 to the 20 photos shown. Afterwards the daily
        // count left is 0 and the daily panel is hidden.
        Waits.until("the daily photos", () -> photoCount(fragment) == 30);
        assertEquals("10 new photos added", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getDailyCountLeft(activity.getCurrentWallpaperItem()));
        assertEquals(View.GONE, fragment.binding.layoutDaily.getVisibility());
        // photo 30 (index -10) is now first, and the former first photo follows the new ones
        assertEquals("file:///android_asset/photos/photo2.png", fragment.adapter.items.get(0).url);
        // In photoListsByAlbum for album 0, the former first photo sits at index 10, directly
        // after the ten new ones.
        assertEquals(firstBefore, activity.photoListsByAlbum.get(0).get(10).url);
    }

    @Test
    public void scrollingToTheEndAppendsExtraPhotosBelow() {
        MainActivity activity = launch();
        PhotoListFragment fragment = grid(activity);
        RecyclerView list = fragment.binding.recyclerView;
        // The scroll listener is called with SCROLL_STATE_IDLE by hand once the last row is
        // reached. That call is what triggers loading the extra photos.
        list.scrollToPosition(fragment.adapter.getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        fragment.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // The extra count of 20 brings the 20 photos to 40. It leaves 0 extra downloads for album
        // 0, both through getMoreCountLeft and in pref_num_can_dl_more0.
        Waits.until("the extra photos", () -> photoCount(fragment) == 40);
        assertEquals(0, activity.getMoreCountLeft(activity.getCurrentWallpaperItem()));
        assertEquals(0, AppPrefs.get(ctx).getInt("pref_num_can_dl_more0", -1));
        assertArrayEquals(new int[]{39, 1}, ConfigLoader.getInstance(ctx).getMoreIndexRange(0));
    }

    @Test
    public void pickingAnotherAlbumLoadsItsPhotos() throws Exception {
        // The config adds album 5. Five photo rows and matching hd rows (idx 0 to 4) are written
        // into ConfigLoader's database before launch, so the album has content to show.
        ConfigManagerTest.writeConfig(ctx, "{dlMore:20,dlDaily:10,maxDaily:30,albums:[" + ConfigManagerTest.album(1, 5, "Five") + "]}");
        android.database.sqlite.SQLiteDatabase db = ConfigLoader.getInstance(ctx).getWritableDatabase();
        for (int i = 0; i < 5; i++) {
            ContentValues photo = new ContentValues();
            photo.put("id", 101 + i);
            photo.put("type_id", 5);
            photo.put("ver", 0);
            photo.put("url", "file:///android_asset/photos/photo3.png");
            db.insert("photo", null, photo);
            ContentValues row = new ContentValues();
            row.put("photo_id", 101 + i);
            row.put("type_id", 5);
            row.put("idx", i);
            db.insert("hd", null, row);
        }
        MainActivity activity = launch();
        PhotoListFragment fragment = grid(activity);
        fragment.binding.btnRcmToggle.performClick();
        // The recommendation list has two entries, and item 1 picks album Five.
        assertEquals(2, fragment.binding.listRcm.getAdapter().getCount());
        fragment.binding.listRcm.performItemClick(null, 1, 2);
        Waits.until("album five", () -> photoCount(fragment) == 5);
        assertEquals("Five", fragment.binding.tvAlbumName.getText().toString());
        assertEquals(5, activity.getCurrentWallpaperItem().typeId);
        // With five photos, the ad row follows the fourth photo at index 4, as in the built-in
        // album.
        assertTrue(fragment.adapter.items.get(4).isAd);
    }

    @Test
    public void pullToRefreshTopsUpTheDailyCountAfterTheInterval() {
        // The test starts with 2 daily photos left. A refresh adds the daily count of 10, giving
        // 12.
        AppPrefs.get(ctx).putInt("pref_num_can_dl_daily0", 2);
        MainActivity activity = launch();
        PhotoListFragment fragment = grid(activity);
        assertEquals("Get 2 new photos", fragment.binding.tvDaily.getText().toString());
        fragment.onRefresh();
        // Within 600 ms of looper time the refresh has updated the label and stopped the spinner.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Get 12 new photos", fragment.binding.tvDaily.getText().toString());
        assertFalse(fragment.binding.swipeRefresh.isRefreshing());
        // a second pull within the interval changes nothing
        fragment.onRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(12, activity.getDailyCountLeft(activity.getCurrentWallpaperItem()));
    }

    @Test
    public void aTappedPhotoOpensInTheEditorWhichSetsEachScreen() {
        MainActivity activity = launch();
        // The editor works on a local file copy of the photo, which must exist on disk.
        EditorFragment editor = openEditor(activity, tapPhoto(activity, 0));
        assertTrue(new java.io.File(editor.getUri().getPath()).exists());

        org.robolectric.shadows.ShadowWallpaperManager wm = shadowOf(android.app.WallpaperManager.getInstance(ctx));
        // The buttons and flags pair up by index: the lock button sets FLAG_LOCK, then the home
        // button sets FLAG_SYSTEM.
        int[] buttons = {R.id.btnSetLock, R.id.btnSetHome};
        int[] flags = {android.app.WallpaperManager.FLAG_LOCK, android.app.WallpaperManager.FLAG_SYSTEM};
        for (int i = 0; i < buttons.length; i++) {
            final int flag = flags[i];
            editor.getView().findViewById(buttons[i]).performClick();
            Waits.until("the wallpaper", () -> wm.getBitmap(flag) != null);
            // from Android 12 the result is reported 2 s later
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void failedLoadsEndInTheirErrorMessages() throws Exception {
        // Every photo url points at an asset that is not there, so the download started from the
        // photo screen fails.
        ConfigLoader.getInstance(ctx).getWritableDatabase().execSQL("UPDATE photo SET url = 'file:///android_asset/photos/missing.png'");
        MainActivity activity = launch();
        PhotoFragment photo = tapPhoto(activity, 0);
        photo.getView().findViewById(R.id.btnSetWallpaper).performClick();
        Waits.until("the message", () -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download the photo screen stays shown.
        assertTrue(shown(activity) == photo);

        // A Uri with no file behind it makes setAsWallpaper end in the generic error toast.
        activity.setAsWallpaper(android.net.Uri.parse("file:///missing.jpg"), WallpaperTarget.BOTH, null);
        Waits.until("the message", () -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));

        // The list starts out non-null, so the null asserted below shows that the callback ran and
        // handed over null.
        AtomicReference<ArrayList<AppInfo>> apps = new AtomicReference<>(new ArrayList<>());
        activity.loadAppList(apps::set);
        assertNull(apps.get());
    }

    @Test
    public void theRecommendedAppsAreFilteredByMinSdkAndLoginCount() throws Exception {
        // Of the three apps only a passes. b needs a higher minSdk than the test runs, and c needs
        // three logins while the first launch counts one.
        ConfigManagerTest.writeConfig(ctx, "{dlMore:1,dlDaily:1,maxDaily:1,ERC_LIST_RCM_APP_JS_ARR:["
                + "{packageName:'a',minSdk:21},{packageName:'b',minSdk:99},{packageName:'c',minLoginCount:3}]}");
        MainActivity activity = launch();
        AtomicReference<ArrayList<AppInfo>> apps = new AtomicReference<>();
        activity.loadAppList(apps::set);
        assertEquals(1, apps.get().size());
        assertEquals("a", apps.get().get(0).packageName);
        // The loaded list is also kept in AppListHolder.
        assertNotNull(AppListHolder.getInstance().apps);
    }
}
