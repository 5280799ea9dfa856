/*
 * Receives the recommended-app list once it has been loaded.
 */
package viet.dev.apps.hotgirl;

import java.util.ArrayList;

public interface AppListCallback {
    void onAppsLoaded(ArrayList<AppInfo> apps);
}
