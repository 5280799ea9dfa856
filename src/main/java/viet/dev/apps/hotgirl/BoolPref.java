/*
 * A boolean under a key that writes itself into a shared editor, for AppPrefs.put to save in one
 * apply.
 */
package viet.dev.apps.hotgirl;

import android.content.SharedPreferences;

public class BoolPref extends Pref {
    public final boolean value;

    public BoolPref(String key, boolean value) {
        super(key);
        this.value = value;
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putBoolean(key, value);
    }
}
