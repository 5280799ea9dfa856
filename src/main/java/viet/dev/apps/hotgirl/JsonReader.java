package viet.dev.apps.hotgirl;

import org.json.JSONObject;

/**
 * Reads config values (ConfigKey names) from a config JSON object.
 */
public class JsonReader {
    private final JSONObject json;

    public JsonReader(JSONObject json) {
        this.json = json;
    }

    /**
     * A fractional value is cut to its whole part; a missing one reads as 0.
     */
    public long getLong(String key) {
        return (long) json.optDouble(key, 0);
    }
}
