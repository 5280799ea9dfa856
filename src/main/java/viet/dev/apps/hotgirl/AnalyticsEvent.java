/*
 * A category and action pair that prints as "category:action", the form Analytics writes to the
 * log.
 */
package viet.dev.apps.hotgirl;

public class AnalyticsEvent {
    public final String category;
    public final String action;

    public AnalyticsEvent(String category, String action) {
        this.category = category;
        this.action = action;
    }

    @Override
    public String toString() {
        return category + ":" + action;
    }
}
