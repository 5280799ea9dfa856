package viet.dev.apps.hotgirl;

import java.io.Serializable;

/**
 * The home screen's album list position.
 */
public class HomeState implements Serializable {
    public int position;
    public int offset;
}
