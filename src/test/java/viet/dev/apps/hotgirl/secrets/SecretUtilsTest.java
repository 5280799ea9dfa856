/*
 * Robolectric tests of SecretUtils' test-device check: setUp gives the secure ANDROID_ID the value
 * "device-1", and each case stores a "$"-separated list under ConfigKey.ERC_ID_TEST_DEVICE before
 * asking whether this device is listed.
 */
package viet.dev.apps.hotgirl.secrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viet.dev.apps.hotgirl.AppPrefs;
import viet.dev.apps.hotgirl.ConfigKey;

@RunWith(RobolectricTestRunner.class)
public class SecretUtilsTest {
    private Context ctx;

    /** The stand-in library returns data untouched, so an entry is the Base64 of the id. */
    private static String entry(String id) {
        return Base64.encodeToString(id.getBytes(), Base64.NO_WRAP);
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /**
     * A new SecretUtils on each call, so no earlier answer carries over between cases.
     */
    private boolean isTestDevice(String list) {
        AppPrefs.get(ctx).putString(ConfigKey.ERC_ID_TEST_DEVICE, list);
        return new SecretUtils().isTestDevice(ctx);
    }

    @Test
    public void testDeviceListMatchesSkipsUnderscoreEntriesAndEmptyLists() {
        assertTrue(isTestDevice(entry("other") + "$" + entry("device-1")));
        assertFalse(isTestDevice(entry("other")));
        // without the skip, Base64 would drop the "_" and the entry would match
        assertFalse(isTestDevice("_" + entry("device-1")));
        // An empty list never matches.
        assertFalse(isTestDevice(""));
    }

    @Test
    public void updateDeviceIdResetsTheCheck() {
        SecretUtils utils = new SecretUtils();
        AppPrefs.get(ctx).putString(ConfigKey.ERC_ID_TEST_DEVICE, entry("other"));
        // This instance first answers false for a list without the device.
        assertFalse(utils.isTestDevice(ctx));
        assertFalse(utils.updateDeviceId(ctx, entry("other")));
        // updateDeviceId returns false for a non-matching entry and true for the matching one,
        // after which the same instance now reports a test device.
        assertTrue(utils.updateDeviceId(ctx, entry("device-1")));
        assertTrue(utils.isTestDevice(ctx));
    }
}
