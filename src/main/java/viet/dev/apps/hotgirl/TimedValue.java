package viet.dev.apps.hotgirl;

/**
 * Has no members and exists only as a type.
 */
public final class TimedValue {
}
