/*
 * Every run method wraps its task into the same pair, background work plus main-thread delivery,
 * and hands it to submit. There is one worker thread, so tasks run strictly in submission order.
 * The cancelled flag is checked twice: once before queuing, and again on the main thread just
 * before delivery.
 */
package viet.dev.apps.hotgirl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's tasks one after another on a background thread and hands each result to the main
 * thread. After cancel, results of tasks still running are dropped and new tasks are not started.
 */
public class TaskRunner {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because cancel sets it from the caller's thread while the worker and the main
     * thread read it.
     */
    private volatile boolean cancelled;

    public <T> void run(final AsyncTask<T> task) {
        submit(task::doInBackground, task::onPostExecute);
    }

    /**
     * The input is captured when the task is queued and passed to doInBackground later, on the
     * worker.
     */
    public <I, O> void runWithInput(final I input, final BackgroundTask<I, O> task) {
        submit(() -> task.doInBackground(input), task::onPostExecute);
    }

    @SafeVarargs
    public final <P, R> void runLoader(final BackgroundLoader<P, R> loader, final P... params) {
        submit(() -> loader.doInBackground(params), loader::onPostExecute);
    }

    public void cancel() {
        cancelled = true;
        // shutdownNow interrupts the running task and discards the queued ones. A task that
        // ignores the interrupt still finishes, but its result is dropped by the check at
        // delivery.
        executor.shutdownNow();
    }

    private <R> void submit(final Work<R> work, final Result<R> result) {
        if (cancelled) {
            return;
        }
        executor.execute(() -> {
            final R value = work.get();
            mainHandler.post(() -> {
                // Checked again here because cancel may arrive after the work finished but before
                // this posted delivery runs.
                if (!cancelled) {
                    result.deliver(value);
                }
            });
        });
    }

    private interface Work<R> {
        R get();
    }

    private interface Result<R> {
        void deliver(R value);
    }
}
