/*
 * Checks how a DownloadItem is parsed from one album's JSON and how it chooses the version to
 * load. Before each test the URL prefix for source id 3 is stored in AppPrefs, so an entry
 * carrying id 3 gets that prefix in front of its url. The album fixture has three versions:
 * version 0 with both url and url3, an empty version 1, and version 2 from source 3 with fl set.
 */
package viet.dev.apps.hotgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadItemTest {
    private AppPrefs prefs;

    @Before
    public void setUp() {
        prefs = AppPrefs.get(RuntimeEnvironment.getApplication());
        // The key is ERC_URL_PREFIX followed by the source id, so this prefix serves only entries
        // whose id is 3, such as version 2 of the fixture.
        prefs.putString(ConfigKey.ERC_URL_PREFIX + 3, "https://cdn.example/");
    }

    private static JSONObject album() throws Exception {
        return new JSONObject("{type:1,id:5,dataName:'girls',name:'Girls',numDf:12,lastVer:1,lastVer3:2,"
                + "verUrls:{'0':[{source:'a',url:'old.json',url3:'v0.json'}],'1':[],"
                + "'2':[{source:'b',id:3,url:'v2.json',fl:true}]}}");
    }

    @Test
    public void parsesVersionsWithPrecedenceAndPrefixes() throws Throwable {
        DownloadItem item = new DownloadItem(album(), prefs);
        // lastVer3 (2) wins over lastVer (1).
        assertEquals(2, item.lastVer);
        assertEquals("Girls", item.name);
        // version 1 is empty and skipped
        assertEquals(2, item.verUrls.size());
        assertNull(item.verUrls.get(1));
        UrlEntry plain = item.verUrls.get(0).get(0);
        // An entry without an id gets -1, takes its url from url3 rather than url, and gets no
        // prefix.
        assertEquals(-1, plain.id);
        assertEquals("v0.json", plain.url);
        UrlEntry prefixed = item.verUrls.get(2).get(0);
        // The entry with id 3 gets the stored prefix joined in front of its relative url.
        assertEquals("https://cdn.example/v2.json", prefixed.url);
        assertEquals(true, prefixed.fl);
    }

    @Test
    public void otherTypesStopEarlyAndMissingFieldsThrow() throws Throwable {
        // A type 3 album parses from its type alone and reports that it cannot be downloaded.
        assertFalse(new DownloadItem(new JSONObject("{type:3}"), prefs).isDownloadable());
        JSONObject noName = album();
        noName.remove("name");
        // For a downloadable type the fields are required: with name removed, the constructor
        // throws JSONException.
        try {
            new DownloadItem(noName, prefs);
            fail("a missing name must throw");
        } catch (org.json.JSONException expected) {
        }
    }

    @Test
    public void resolveVersionReadsTheLoadedVersionFromTheDatabase() throws Throwable {
        JSONObject json = album();
        json.put("id", 0);
        DownloadItem item = new DownloadItem(json, prefs);
        // Both keys are built from the album id 0: the current version is 1, and version 1 is
        // marked as loaded.
        prefs.put(new IntPref("dataPhotoId0Ver_currentVer", 1), new BoolPref("dataPhotoId0Ver_isLoadedVer_1", true));
        // the shipped catalogue of album 0 holds version 0, below lastVer 2
        assertEquals(1, item.resolveVersion(prefs));
        // Reading the current version leaves it at 1 in the prefs.
        assertEquals(1, prefs.getInt("dataPhotoId0Ver_currentVer"));
        prefs.putBoolean("dataPhotoId0Ver_isLoadedVer_1", false);
        // Once version 1 is no longer marked loaded, resolveVersion returns 0 instead.
        assertEquals(0, item.resolveVersion(prefs));
    }
}
