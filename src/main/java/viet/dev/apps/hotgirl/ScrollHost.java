/*
 * Two getters a list host supplies: the first visible position and its offset.
 */
package viet.dev.apps.hotgirl;

public interface ScrollHost {
    int getFirstVisiblePosition();

    int getFirstVisibleOffset();
}
