/*
 * One input in and one output out; onPostExecute is empty unless a subclass overrides it.
 */
package viet.dev.apps.hotgirl;

/**
 * Work for TaskRunner.runWithInput: doInBackground(input) on a background thread, then
 * onPostExecute on the main thread.
 */
public abstract class BackgroundTask<I, O> {
    public abstract O doInBackground(I input);

    public void onPostExecute(O result) {
    }
}
