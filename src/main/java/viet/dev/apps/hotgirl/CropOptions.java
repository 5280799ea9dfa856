package viet.dev.apps.hotgirl;

import android.graphics.Rect;

/**
 * The part of the image to keep visible when it is set as a wallpaper.
 */
public class CropOptions {
    public final Rect visibleCrop;

    public CropOptions(Rect visibleCrop) {
        this.visibleCrop = visibleCrop;
    }
}
