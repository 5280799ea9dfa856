/*
 * Takes a varargs parameter list, like the platform AsyncTask; onPostExecute does nothing unless
 * overridden.
 */
package viet.dev.apps.hotgirl;

/**
 * Work for TaskRunner.runLoader: doInBackground(params) on a background thread, then onPostExecute
 * on the main thread.
 */
public abstract class BackgroundLoader<P, R> {
    @SuppressWarnings("unchecked")
    public abstract R doInBackground(P... params);

    public void onPostExecute(R result) {
    }
}
