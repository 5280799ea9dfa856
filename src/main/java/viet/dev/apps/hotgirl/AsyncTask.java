/*
 * Subclasses return their result from doInBackground; onPostExecute does nothing unless
 * overridden.
 */
package viet.dev.apps.hotgirl;

/**
 * Work for TaskRunner.run: doInBackground on a background thread, then onPostExecute on the main
 * thread with its result.
 */
public abstract class AsyncTask<T> {
    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }
}
