package viet.dev.apps.hotgirl;

import java.io.Serializable;

/**
 * The home screen's grid position: its first visible item and that item's offset.
 */
public class HomeState implements Serializable {
    public int position;
    public int offset;
}
