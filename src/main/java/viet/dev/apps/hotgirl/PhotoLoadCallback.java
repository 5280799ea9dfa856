/*
 * Lets a screen receive every kind of photo-load result from MainActivity through one listener.
 * Each kind of load reports through its own method, and implementers leave empty the ones they
 * don't need, as PhotoFragment does.
 */
package viet.dev.apps.hotgirl;

import java.util.ArrayList;

/**
 * Results of MainActivity's photo loads.
 */
public interface PhotoLoadCallback {
    /** The album's first page; the two ints are handed back from the request. */
    void onPhotosLoaded(ArrayList<PhotoItem> items, int scrollTop, int topOffset);

    /** The next stored page of the album, appended. */
    void onAlbumPhotosLoaded(ArrayList<PhotoItem> photos);

    void onLoadingChanged(boolean loading);

    /** Daily photos: true with the whole ad-mixed list, false with only the new photos. */
    void onNewPhotosLoaded(boolean replaceAll, ArrayList<PhotoItem> photos);

    /** Extra photos, appended. */
    void onMorePhotosLoaded(ArrayList<PhotoItem> photos);

    /** The native ad of this ad index has loaded. */
    void onNativeAdLoaded(int adIndex);
}
