/*
 * String form of Pref. writeTo puts value under key with putString, and SharedPreferences treats a
 * null value as removing the key.
 */
package viet.dev.apps.hotgirl;

import android.content.SharedPreferences;

public class StringPref extends Pref {
    public final String value;

    public StringPref(String key, String value) {
        super(key);
        this.value = value;
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putString(key, value);
    }
}
