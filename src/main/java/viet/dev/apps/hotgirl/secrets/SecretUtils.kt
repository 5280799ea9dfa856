/*
 * Lazily decrypts the app's embedded secret strings and decides whether the running device is a
 * listed test device. Each getter caches its own field and calls decrypt, which goes through
 * decryptText: initSpecs fetches an IV and key once from the native f, then the Base64 text is run
 * through the native g in decrypt mode and read as UTF-8. When decryption fails with exitOnFail
 * set, exitApp ends the process. One shared instance comes from obtain or getOrCreate.
 */
package viet.dev.apps.hotgirl.secrets

import android.app.Activity
import android.content.Context
import android.util.Base64
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.system.exitProcess
import viet.dev.apps.hotgirl.AppPrefs
import viet.dev.apps.hotgirl.ConfigKey
import viet.dev.apps.hotgirl.app.MyApplication

class SecretUtils {
    /**
     * Cached test device list; null means it has not been read from AppPrefs yet, so
     * getTestDeviceId will try again.
     */
    private var testDeviceId: String? = null
    /**
     * Tri-state cache for isTestDevice: -1 not yet computed, 0 not a test device, 1 a test device.
     */
    private var deviceFlag = -1
    private var ivSpec: IvParameterSpec? = null
    private var keySpec: SecretKeySpec? = null
    private var firstSecret = ""
    internal fun getFirstSecret(context: Context): String {
        // Caching keys off emptiness, so an empty decrypted result is not remembered and the next
        // call decrypts again; every getter below follows this pattern.
        if (firstSecret.isEmpty()) {
            firstSecret = decrypt(context, "")
        }
        return firstSecret
    }
    private var secondSecret = ""
    internal fun getSecondSecret(context: Context): String {
        if (secondSecret.isEmpty()) {
            secondSecret = decrypt(context, "")
        }
        return secondSecret
    }
    private var thirdSecret = ""
    internal fun getThirdSecret(context: Context): String {
        if (thirdSecret.isEmpty()) {
            thirdSecret = decrypt(context, "")
        }
        return thirdSecret
    }
    private var fourthSecret = ""
    internal fun getFourthSecret(context: Context): String {
        if (fourthSecret.isEmpty()) {
            fourthSecret = decrypt(context, "")
        }
        return fourthSecret
    }
    private var fifthSecret = ""
    internal fun getFifthSecret(context: Context): String {
        if (fifthSecret.isEmpty()) {
            fifthSecret = decrypt(context, "")
        }
        return fifthSecret
    }
    private var sixthSecret = ""
    private fun getSixthSecret(context: Context): String {
        if (sixthSecret.isEmpty()) {
            sixthSecret = decrypt(context, "")
        }
        return sixthSecret
    }
    private var seventhSecret = ""
    private fun getSeventhSecret(context: Context): String {
        if (seventhSecret.isEmpty()) {
            seventhSecret = decrypt(context, "")
        }
        return seventhSecret
    }
    private var eighthSecret = ""
    internal fun getEighthSecret(context: Context): String {
        if (eighthSecret.isEmpty()) {
            eighthSecret = decrypt(context, "")
        }
        return eighthSecret
    }
    private var ninthSecret = ""
    internal fun getNinthSecret(context: Context): String {
        if (ninthSecret.isEmpty()) {
            ninthSecret = decrypt(context, "")
        }
        return ninthSecret
    }
    private var tenthSecret = ""
    internal fun getTenthSecret(context: Context): String {
        if (tenthSecret.isEmpty()) {
            tenthSecret = decrypt(context, "")
        }
        return tenthSecret
    }
    private var eleventhSecret = ""
    internal fun getEleventhSecret(context: Context): String {
        if (eleventhSecret.isEmpty()) {
            eleventhSecret = decrypt(context, "")
        }
        return eleventhSecret
    }
    private var twelfthSecret = ""
    internal fun getTwelfthSecret(context: Context): String {
        if (twelfthSecret.isEmpty()) {
            twelfthSecret = decrypt(context, "")
        }
        return twelfthSecret
    }
    private var thirteenthSecret = ""
    internal fun getThirteenthSecret(context: Context): String {
        if (thirteenthSecret.isEmpty()) {
            thirteenthSecret = decrypt(context, "")
        }
        return thirteenthSecret
    }
    private var fourteenthSecret = ""
    private var fifteenthSecret = ""
    internal fun getFifteenthSecret(context: Context): String {
        if (fifteenthSecret.isEmpty()) {
            fifteenthSecret = decrypt(context, "")
        }
        return fifteenthSecret
    }
    private var sixteenthSecret = ""
    internal fun getSixteenthSecret(context: Context): String {
        if (sixteenthSecret.isEmpty()) {
            sixteenthSecret = decrypt(context, "")
        }
        return sixteenthSecret
    }
    private var seventeenthSecret = ""
    private var eighteenthSecret = ""
    internal fun getEighteenthSecret(context: Context): String {
        if (eighteenthSecret.isEmpty()) {
            eighteenthSecret = decrypt(context, "")
        }
        return eighteenthSecret
    }
    private var nineteenthSecret = ""
    internal fun getNineteenthSecret(context: Context): String {
        if (nineteenthSecret.isEmpty()) {
            nineteenthSecret = decrypt(context, "")
        }
        return nineteenthSecret
    }
    private var twentiethSecret = ""
    internal fun getTwentiethSecret(context: Context): String {
        if (twentiethSecret.isEmpty()) {
            twentiethSecret = decrypt(context, "")
        }
        return twentiethSecret
    }

    /**
     * Joins the third secret with the seventh when useSeventh is true, else with the sixth; in
     * this class these are the only callers of the private sixth and seventh getters.
     */
    fun buildKey(context: Context, useSeventh: Boolean): String {
        return getThirdSecret(context) + (if (useSeventh) getSeventhSecret(context) else getSixthSecret(context))
    }

    /**
     * Returns false and changes nothing for a null or empty id, or one equal to the current id
     * (which may be loaded from AppPrefs first); otherwise stores it in memory and resets
     * deviceFlag so the next isTestDevice call checks the new list.
     */
    fun updateDeviceId(context: Context, testDeviceId: String?): Boolean {
        if (testDeviceId.isNullOrEmpty() || testDeviceId == this.getTestDeviceId(context)) {
            return false
        } else {
            this.testDeviceId = testDeviceId
            deviceFlag = -1
            return true
        }
    }

    fun isTestDevice(context: Context): Boolean {
        // The flag is set to 0 before the search, so the list is scanned at most once until
        // updateDeviceId resets it.
        if (deviceFlag == -1) {
            deviceFlag = 0
            val testDeviceId = getTestDeviceId(context)
            if (!testDeviceId.isNullOrEmpty()) {
                // Splits on a literal '$' with no limit, so "a$_b$c" gives a, _b and c, of which
                // _b is skipped and a and c are decrypted.
                val deviceIds = Regex("\\$").split(testDeviceId, 0)
                if (deviceIds.isNotEmpty()) {
                    // Entries are decrypted with exitOnFail false, so a bad entry yields an empty
                    // string instead of ending the process; the first match with
                    // MyApplication.getDeviceId() sets the flag to 1.
                    for (deviceId in deviceIds) {
                        // entries starting with "_" are skipped
                        if (deviceId.startsWith("_")) {
                            continue
                        } else if (decryptText(context, deviceId, false) == MyApplication.getDeviceId()) {
                            deviceFlag = 1
                            break
                        }
                    }
                }
            }
        }
        return deviceFlag == 1
    }

    private fun initSpecs(context: Context) {
        // Runs only while either spec is missing; f is asked with hashId -1 and no firstChar, the
        // same defaults isDecryptedEmpty uses to choose the shared path.
        if (ivSpec == null || keySpec == null) {
            val specs = f(context, StandardCharsets.UTF_8, -1, null)
            // The result must hold exactly two entries; each is kept only when its type matches,
            // so a wrong type leaves that spec null and decryptText then returns an empty string.
            // Any other shape ends the process.
            if (specs != null && specs.size == 2) {
                if (specs[0] is IvParameterSpec) {
                    ivSpec = specs[0] as IvParameterSpec
                }
                if (specs[1] is SecretKeySpec) {
                    keySpec = specs[1] as SecretKeySpec
                }
            } else {
                exitApp(context)
            }
        }
    }

    internal fun isDecryptedEmpty(
        context: Context,
        key: String,
        hashId: Int,
        firstChar: String
    ): Boolean {
        val value: String
        // The defaults use the cached specs through decrypt, which ends the process on failure;
        // other values ask f for fresh specs that are used once and not cached, with an empty
        // firstChar passed as null.
        if (hashId == -1 && firstChar.isEmpty()) {
            value = this.decrypt(context, key)
        } else {
            val specs = f(context, StandardCharsets.UTF_8, hashId, if (firstChar.isNotEmpty()) firstChar else null)
            if (specs == null || specs.size != 2 || (specs[0] !is IvParameterSpec) || (specs[1] !is SecretKeySpec)) {
                exitApp(context)
                value = ""
            } else {
                var bytes: ByteArray? = null;
                // Failures of g here are only logged, so they count as an empty result rather than
                // ending the process.
                try {
                    bytes = g(
                        Base64.decode(key, Base64.DEFAULT),
                        specs[1] as SecretKeySpec,
                        specs[0] as IvParameterSpec,
                        Cipher.DECRYPT_MODE
                    )
                } catch (err: Throwable) {
                    err.printStackTrace()
                }
                value = bytes?.let { String(it, Charsets.UTF_8) } ?: ""
            }
        }
        return value.isEmpty()
    }

    /**
     * Runs one decryption and discards it, so initSpecs loads the specs before any getter needs
     * them.
     */
    fun warmUp(context: Context) {
        decrypt(context, "")
    }

    internal fun decrypt(context: Context, text: String): String {
        return decryptText(
            context,
            text,
            true
        )
    }

    /**
     * A missing ivSpec or keySpec gives an empty string without ending the process; a Base64
     * error, a native error or a null from g gives an empty string and ends the process only when
     * exitOnFail is set.
     */
    internal fun decryptText(context: Context, text: String, exitOnFail: Boolean): String {
        val decrypted = try {
            initSpecs(context)
            val keySpec = this.keySpec
            this.ivSpec?.let {
                if (keySpec == null) {
                    ""
                } else {
                    val bytes = Base64.decode(text, Base64.DEFAULT)
                    g(bytes, keySpec, it, Cipher.DECRYPT_MODE)?.let {
                        String(it, Charsets.UTF_8)
                    } ?: {
                        if (exitOnFail) {
                            exitApp(context)
                        }
                        ""
                    }.invoke()
                }
            } ?: ""
        } catch (err: Throwable) {
            err.printStackTrace()
            if (exitOnFail) {
                exitApp(context)
            }
            ""
        }
        return decrypted
    }

    private fun exitApp(context: Context) {
        // Finishes the Activity when given one, then exitProcess(0) ends the whole process; any
        // Throwable on the way is only logged.
        try {
            if (context is Activity) {
                context.finish()
            }
            exitProcess(0)
        } catch (err: Throwable) {
            err.printStackTrace()
        }
    }

    private fun getTestDeviceId(context: Context): String? {
        // Reads the preference once; a read that throws is logged and gives null, and a null
        // result is read again on the next call.
        if (this.testDeviceId == null) {
            this.testDeviceId = try {
                AppPrefs.get(context).getString(ConfigKey.ERC_ID_TEST_DEVICE)
            } catch(err: Throwable) {
                err.printStackTrace()
                null
            }
        }
        return testDeviceId
    }

    companion object {
        /** Native loader of the cipher parameters: [IvParameterSpec] at index 0, [SecretKeySpec] at index 1. */
        @JvmStatic
        private external fun f(
            context: Context,
            charset: Charset,
            hashId: Int,
            firstChar: String?
        ): Array<Any>?

        /** Native cipher operation on [data] in the given cipher [mode]. */
        @JvmStatic
        private external fun g(
            data: ByteArray,
            key: SecretKeySpec,
            iv: IvParameterSpec,
            mode: Int
        ): ByteArray?

        init {
            // Load errors are swallowed, so a missing library surfaces later as
            // UnsatisfiedLinkError from f or g, which decryptText catches like any other failure.
            try {
                System.loadLibrary("native-helper")
            } catch(err: Throwable) {}
        }

        @Volatile
        private var instance: SecretUtils? = null

        /**
         * Same as getOrCreate; both are synchronized on the companion, so concurrent first calls
         * create one instance.
         */
        @JvmStatic
        @Synchronized
        fun obtain(): SecretUtils = getOrCreate()

        @Synchronized
        fun getOrCreate(): SecretUtils {
            if (instance == null) {
                instance = SecretUtils()
            }
            return instance ?: SecretUtils()
        }
    }
}
