/*
 * Stores itself in instance first thing in onCreate. Every companion accessor goes through
 * instance, so they work only after Application.onCreate, and reading the lateinit property before
 * then throws. The accessors wrap the system ANDROID_ID, the default locale, connectivity and the
 * app's preferences.
 */
package viet.dev.apps.hotgirl.app

import android.app.Application
import android.provider.Settings
import com.squareup.picasso.Picasso
import java.util.Locale
import java.util.UUID
import viet.dev.apps.hotgirl.AppPrefs
import viet.dev.apps.hotgirl.NetworkUtils

/**
 * The Application: keeps itself for the static accessors the screens and SecretUtils call.
 * Kotlin, because Java forbids a static getDeviceId()/getUserId() beside Context's instance ones.
 */
class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before anything else in onCreate, because the accessors below read it.
        instance = this
        try {
            // Installs a process-wide Picasso built with this context.
            Picasso.setSingletonInstance(Picasso.Builder(this).build())
        } catch (e: IllegalStateException) {
            // already set: Picasso keeps one instance per process
        }
    }

    companion object {
        @JvmStatic
        lateinit var instance: MyApplication

        /** The device's ANDROID_ID, or an empty string when the system has none. */
        @JvmStatic
        fun getDeviceId(): String =
            Settings.Secure.getString(instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        /** A random id made on the first call and kept in the preferences. */
        @JvmStatic
        fun getUserId(): String {
            val prefs = AppPrefs.get(instance)
            // When my_user_id is absent, a new UUID is stored and returned, and later calls read
            // the stored one.
            return prefs.getString("my_user_id") ?: UUID.randomUUID().toString().also {
                prefs.putString("my_user_id", it)
            }
        }

        @JvmStatic
        fun getCountry(): String = Locale.getDefault().country

        @JvmStatic
        fun isNetworkAvailable(): Boolean = NetworkUtils.isNetworkAvailable(instance)

        /** True hides the catalogue's flagged photos; "is_enable_all_function" shows them all. */
        @JvmStatic
        fun getPhotoFilter(): Boolean = !AppPrefs.get(instance).getBoolean("is_enable_all_function")
    }
}
