/*
 * A callback with a single no-argument method, used to tell a listener that data has changed.
 */
package viet.dev.apps.hotgirl;

public interface OnDataChangedListener {
    void onDataChanged();
}
