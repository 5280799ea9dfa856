/*
 * Plain mutable data; whoever builds the list sets the fields.
 */
package viet.dev.apps.hotgirl;

/**
 * A grid item: a photo, or an ad slot when isAd is set.
 */
public class PhotoItem {
    public String url;
    public String thumbnail;
    public boolean isAd;
    public int adIndex;

    /**
     * The last path segment of the url.
     */
    public String getFileName() {
        // "…/photos/a.jpg" gives "a.jpg"; a url with no '/' is returned whole.
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
