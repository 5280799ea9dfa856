/*
 * Robolectric tests of ConfigLoader against the application's database, in which album 0 ships
 * with photos. The first test follows how inserting shown photos below and above the shown range
 * moves the daily and extra index ranges and the counts. The second checks where loadMorePhotos
 * puts ad items in a page, and how a later page continues the spacing.
 */
package viet.dev.apps.hotgirl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    /**
     * One instance from getInstance, used by both tests.
     */
    private final ConfigLoader db = ConfigLoader.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void dailyRowsGoBelowTheMinimumAndExtraRowsAboveTheMaximum() {
        // the shipped album 0: 60 photos, the first 20 shown at indexes 0..19
        assertArrayEquals(new int[]{0, 1}, db.getDailyIndexRange(0));
        assertArrayEquals(new int[]{19, 1}, db.getMoreIndexRange(0));
        // 40 = 60 photos − 20 shown: the count leaves out the shown ones.
        assertEquals(40, db.countPhotos(0, 0, true));
        ArrayList<Integer> ids = db.queryPhotoIds(0, 0, 3, true);
        assertEquals(3, ids.size());
        assertEquals(21, (int) ids.get(0));

        SQLiteStatement stmt = db.getInsertStatement();
        // Index −1 lies below the shown minimum 0, a daily row, and 20 lies above the maximum 19,
        // an extra row.
        assertTrue(db.insertPhoto(21, -1, stmt) != -1);
        assertTrue(db.insertPhoto(22, 20, stmt) != -1);
        // already shown, and unknown
        assertEquals(-1, db.insertPhoto(21, -2, stmt));
        assertEquals(-1, db.insertPhoto(999, -2, stmt));

        // The ranges now start at the new minimum −1 and the new maximum 20.
        assertArrayEquals(new int[]{-1, 1}, db.getDailyIndexRange(0));
        assertArrayEquals(new int[]{20, 1}, db.getMoreIndexRange(0));
        // Two more photos are shown: 40 − 2 = 38 remain and 20 + 2 = 22 are shown.
        assertEquals(38, db.countPhotos(0, 0, true));
        assertEquals(22, db.countShown(0, true));
        ArrayList<PhotoItem> newest = db.loadNewestPhotos(null, 0, 0, 2, true);
        // The newest photo is read from the app's bundled assets.
        assertEquals("file:///android_asset/photos/photo1.png", newest.get(0).url);
        // an album with no shown list
        assertArrayEquals(new int[]{0, 0}, db.getDailyIndexRange(5));
        assertEquals(-1, db.getVersion(5));
    }

    @Test
    public void aPageGetsAnAdAfterTheFirstPositionThenEveryInterval() {
        // With 4, 6 and 2, ads land after the first 4 photos and then after every 6, and adIndex
        // cycles through 0 and 1.
        LoadResult page = db.loadMorePhotos(null, 0, 0, 0, 20, true, 0, 0, false, true, 4, 6, 2, null);
        assertEquals(20, page.photos.size());
        assertTrue(page.hasAds);
        // 20 photos plus 3 ads: photos at 0–3, an ad at 4, photos at 5–10, an ad at 11, photos at
        // 12–17, an ad at 18 and photos at 19–22.
        assertEquals(23, page.photosWithAds.size());
        int[] adAt = {4, 11, 18};
        int[] adIndex = {0, 1, 0};
        for (int i = 0; i < adAt.length; i++) {
            assertTrue(page.photosWithAds.get(adAt[i]).isAd);
            assertEquals(adIndex[i], page.photosWithAds.get(adAt[i]).adIndex);
        }
        assertFalse(page.photosWithAds.get(5).isAd);

        // a later page continues the spacing: a pending ad first, then every interval
        PhotoItem pending = new PhotoItem();
        pending.isAd = true;
        // The pending ad takes position 0, six photos follow at 1–6, and the next ad lands at 7
        // with adIndex 1.
        LoadResult next = db.loadMorePhotos(null, 0, 0, 10, 7, true, 0, 1, true, true, 4, 6, 2, pending);
        assertSame(pending, next.photosWithAds.get(0));
        assertTrue(next.photosWithAds.get(7).isAd);
        assertEquals(1, next.photosWithAds.get(7).adIndex);

        // With the ads flag false, no ad-mixed list is built at all.
        LoadResult adFree = db.loadMorePhotos(null, 0, 0, 0, 5, true, 0, 0, false, false, 4, 6, 2, null);
        assertFalse(adFree.hasAds);
        assertNull(adFree.photosWithAds);
    }
}
