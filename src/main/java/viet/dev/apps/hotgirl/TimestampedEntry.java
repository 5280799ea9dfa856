/*
 * Immutable record that pairs a TimedValue with an int index and a long timestamp, all fixed at
 * construction.
 */
package viet.dev.apps.hotgirl;

public final class TimestampedEntry {
    public final TimedValue value;
    public final int index;
    public final long timestamp;

    public TimestampedEntry(TimedValue value, int index, long timestamp) {
        this.value = value;
        this.index = index;
        this.timestamp = timestamp;
    }
}
