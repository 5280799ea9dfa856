/*
 * Declares two callbacks: one receives an update argument, one signals a refresh.
 */
package viet.dev.apps.hotgirl;

public interface Callback {

    void onUpdate(CallbackArg callbackArg);

    void onRefresh();
}
