/*
 * A named number that prints as "name=value", e.g. "SessionLength=42", for Analytics.logParams.
 */
package viet.dev.apps.hotgirl;

public class AnalyticsLong {
    public final String name;
    public final long value;

    public AnalyticsLong(String name, long value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
