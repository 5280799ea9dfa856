/*
 * A named string for Analytics user properties that prints as "name=value". The two-argument
 * constructor leaves once false, and once is not part of the printed text.
 */
package viet.dev.apps.hotgirl;

public class AnalyticsParam {
    public final String name;
    public final String value;
    public final boolean once;

    public AnalyticsParam(String name, String value, boolean once) {
        this.name = name;
        this.value = value;
        this.once = once;
    }

    public AnalyticsParam(String name, String value) {
        this(name, value, false);
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
