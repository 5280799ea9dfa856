/*
 * Polls a condition, advancing the main looper by 20 ms and sleeping 5 ms of real time between
 * checks, and fails the test after ten seconds of real time.
 */
package viet.dev.apps.hotgirl;

import static org.junit.Assert.fail;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/**
 * Runs the main looper until a condition holds: the app's tasks run on background threads and
 * deliver their results on the main thread.
 */
public final class Waits {
    public static void until(String what, Callable<Boolean> condition) {
        // 10_000_000_000 ns is ten seconds. nanoTime is used because only elapsed time matters.
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            while (!condition.call()) {
                if (System.nanoTime() > end) {
                    fail("timed out waiting for " + what);
                }
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // fail throws an AssertionError, which this catch does not take. Only exceptions from
            // the condition or from the sleep are wrapped here.
            throw new AssertionError(e);
        }
    }
}
