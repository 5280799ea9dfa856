/*
 * Key strings under which the config values are cached in AppPrefs and read back through
 * BaseActivity's getConfig methods. Each plain key's value is its own name, so the cached key
 * matches the config's top-level key.
 */
package viet.dev.apps.hotgirl;

/**
 * Names of the config values (top-level keys of myDataConfig.json).
 */
public final class ConfigKey {
    public static final String ERC_VER_APP_INT = "ERC_VER_APP_INT";
    public static final String ERC_REQUIRE_VER_APP_INT = "ERC_REQUIRE_VER_APP_INT";
    public static final String ERC_MIN_SDK_JS_ARR = "ERC_MIN_SDK_JS_ARR";
    public static final String ERC_MAX_TIME_SAVE_STATE_DOUBLE = "ERC_MAX_TIME_SAVE_STATE_DOUBLE";
    public static final String ERC_DIS_IN_APP_REVIEW_BOOL = "ERC_DIS_IN_APP_REVIEW_BOOL";
    public static final String ERC_TIME_DELAY_IN_APP_REVIEW_INT = "ERC_TIME_DELAY_IN_APP_REVIEW_INT";
    public static final String ERC_INTERVAL_TIME_DL_DAILY_INT = "ERC_INTERVAL_TIME_DL_DAILY_INT";
    public static final String ERC_LIST_RCM_APP_JS_ARR = "ERC_LIST_RCM_APP_JS_ARR";
    public static final String ERC_TMP_DIS_BOOL = "ERC_TMP_DIS_BOOL";
    public static final String ERC_TIME_DL_CONFIG_DOUBLE = "ERC_TIME_DL_CONFIG_DOUBLE";
    public static final String ERC_CONFIG_VERSION_DOUBLE = "ERC_CONFIG_VERSION_DOUBLE";
    public static final String ERC_ID_TEST_DEVICE = "ERC_ID_TEST_DEVICE";
    /** Followed by a URL source id: the prefix of that source's URLs. */
    public static final String ERC_URL_PREFIX = "ERC_URL_PREFIX_";
}
