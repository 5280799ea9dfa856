/*
 * Base class for typed preference writes: each subclass keeps its value and puts it under key into
 * the editor it is given.
 */
package viet.dev.apps.hotgirl;

import android.content.SharedPreferences;

/**
 * One key and value to write with AppPrefs.put.
 */
public abstract class Pref {
    public final String key;

    protected Pref(String key) {
        this.key = key;
    }

    public abstract void writeTo(SharedPreferences.Editor editor);
}
