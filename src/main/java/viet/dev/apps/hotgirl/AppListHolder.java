/*
 * One shared holder whose apps list lasts until clear(). After clear, the next getInstance returns
 * a fresh holder whose apps is null.
 */
package viet.dev.apps.hotgirl;

import java.util.ArrayList;

/**
 * Keeps the filtered recommended-app list for the app's lifetime.
 */
public class AppListHolder {
    private static AppListHolder instance;
    public ArrayList<AppInfo> apps;

    public static synchronized AppListHolder getInstance() {
        if (instance == null) {
            instance = new AppListHolder();
        }
        return instance;
    }

    public static synchronized void clear() {
        instance = null;
    }
}
