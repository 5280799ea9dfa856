package viet.dev.apps.hotgirl;

import java.util.ArrayList;

/**
 * A loaded page: the plain photos and, for users who see ads, the same photos with ad items.
 */
public class LoadResult {
    public ArrayList<PhotoItem> photos;
    public ArrayList<PhotoItem> photosWithAds;
    public boolean hasAds;
}
