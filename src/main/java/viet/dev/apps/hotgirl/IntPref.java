package viet.dev.apps.hotgirl;

import android.content.SharedPreferences;

public class IntPref extends Pref {
    public final int value;

    public IntPref(String key, int value) {
        super(key);
        this.value = value;
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putInt(key, value);
    }
}
