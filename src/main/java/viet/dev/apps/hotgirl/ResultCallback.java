/*
 * Generic one-method callback for a result, which PhotoLoader may pass as null.
 */
package viet.dev.apps.hotgirl;

public interface ResultCallback<T> {
    void onResult(T result);
}
