/*
 * Turns each analytics call into one logcat info line tagged Analytics, made of a kind and a
 * value. For example, logValue("Session", "3") logs "value Session=3". The value types give their
 * text through toString.
 */
package viet.dev.apps.hotgirl;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the analytics service, which is not rebuilt: each call writes one logcat line
 * under the tag "Analytics".
 */
public final class Analytics {
    public static final String TAG = "Analytics";

    private static void log(String kind, Object value) {
        Log.i(TAG, kind + " " + value);
    }

    public static void logEvent(String name) {
        log("event", name);
    }

    public static void logAction(String action, boolean isUserAction) {
        log("action", action + (isUserAction ? " (user)" : ""));
    }

    public static void logValue(String name, String value) {
        log("value", name + "=" + value);
    }

    public static void logParams(AnalyticsEvent event, AnalyticsLong... values) {
        // With no values only the event is written, e.g. "params Session:Home"; otherwise the
        // values follow as a bracketed list.
        log("params", event + (values.length == 0 ? "" : " " + Arrays.toString(values)));
    }

    public static void logEventParam(String name, boolean once, boolean isUserAction, AnalyticsEvent event) {
        // Only name and event reach the line; once and isUserAction are not written.
        log("event", name + " " + event);
    }

    public static void setUserProperties(AnalyticsParam... params) {
        log("user", Arrays.toString(params));
    }

    public static void setUserPropertyList(ArrayList<AnalyticsParam> params) {
        log("user", params);
    }

    public static void setCurrentScreen(Activity activity, String screenName) {
        log("screen", screenName);
    }
}
