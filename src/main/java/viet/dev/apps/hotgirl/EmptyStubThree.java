/*
 * Declares a final class with no members beyond the implicit constructor.
 */
package viet.dev.apps.hotgirl;

public final class EmptyStubThree {
}
