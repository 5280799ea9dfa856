/*
 * Mutable fields only; each starts at zero, false or null until set.
 */
package viet.dev.apps.hotgirl;

/**
 * One recommended app from the config's ERC_LIST_RCM_APP_JS_ARR.
 */
public class AppInfo {
    public String packageName;
    public int minSdk;
    public int minLoginCount;
    public boolean isInstalled;
}
