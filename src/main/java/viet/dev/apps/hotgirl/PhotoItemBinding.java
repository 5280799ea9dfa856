/*
 * Finds one list item's views once, so a holder can keep them instead of searching the view tree
 * on every bind; an id missing from the layout leaves its field null.
 */
package viet.dev.apps.hotgirl;

import android.view.View;
import android.widget.ImageView;

/**
 * View binding of layout item_list_photo.
 */
public final class PhotoItemBinding {
    public final View badge;
    public final ImageView imgPhoto;

    private PhotoItemBinding(View root) {
        badge = root.findViewById(R.id.badge);
        imgPhoto = root.findViewById(R.id.imgPhoto);
    }

    public static PhotoItemBinding bind(View root) {
        return new PhotoItemBinding(root);
    }
}
