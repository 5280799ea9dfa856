/*
 * Shows one photo from MainActivity's current list, at the position kept in the fragment's
 * arguments. onViewCreated either takes the list already loaded or asks MainActivity to load it
 * with this fragment as the callback. Both routes end in showPhoto, which picks the item and loads
 * its image into imgPhoto. The wallpaper button acts only once showPhoto has set photo.
 */
package viet.dev.apps.hotgirl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The tapped photo: item extraCurrentPosition of the album's list (the grid's adapter position),
 * with a button that downloads it and opens it in the editor. Back returns home where the grid was
 * left, and each return counts towards the rate dialog.
 */
public class PhotoFragment extends BaseFragment implements PhotoLoadCallback {
    public static final String EXTRA_CURRENT_POSITION = "extraCurrentPosition";
    public ImageView imgPhoto;
    public PhotoItem photo;

    /**
     * A position saved in state wins over the one given.
     */
    public static PhotoFragment newInstance(Bundle state, int position) {
        Bundle args = new Bundle();
        // putAll runs after putInt, so a position in state overwrites the given one:
        // newInstance(state holding 7, 3) shows item 7.
        args.putInt(EXTRA_CURRENT_POSITION, position);
        if (state != null) {
            args.putAll(state);
        }
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PhotoFragment fromBundle(Bundle state) {
        // Shows position 0 unless the saved state carries a position.
        return newInstance(state, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public int getFragmentCode() {
        return 1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgPhoto = view.findViewById(R.id.imgPhoto);
        setOnClick(view.findViewById(R.id.btnSetWallpaper), v -> {
            if (photo != null) mainActivity.downloadAndSetWallpaper(photo);
        });
        // After a restart the album's list is empty: it is loaded again, as the grid does.
        if (mainActivity.getPhotoCount() > 0) {
            showPhoto(mainActivity.getCurrentPhotoList());
        } else {
            // extraNumPhoto is present only when the arguments were built from a state that had
            // it; otherwise getInt gives 0. The two zeros come back as scrollTop and topOffset,
            // which this screen ignores.
            mainActivity.loadPhotoList(this, null, getArguments().getInt("extraNumPhoto"), 0, 0, false);
        }
    }

    private void showPhoto(ArrayList<PhotoItem> items) {
        try {
            // An index past the end of the list throws and lands in the catch, leaving photo as it
            // was, so the button keeps doing nothing.
            photo = items.get(getArguments().getInt(EXTRA_CURRENT_POSITION));
            BitmapLoader.load(imgPhoto, photo.url, getResources().getDisplayMetrics().widthPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleBack() {
        super.handleBack();
        mainActivity.maybeShowRateDialog();
        return true;
    }

    @Override
    public Bundle getSaveState() {
        Bundle bundle = new Bundle();
        // Only the position is saved; newInstance merges this bundle back into the arguments.
        bundle.putInt(EXTRA_CURRENT_POSITION, getArguments().getInt(EXTRA_CURRENT_POSITION));
        return bundle;
    }

    @Override
    public void onPhotosLoaded(ArrayList<PhotoItem> items, int scrollTop, int topOffset) {
        // The load can finish after this fragment has left its activity. showPhoto calls
        // getResources, which throws for a detached fragment, so those results are dropped.
        if (isAdded()) showPhoto(items);
    }

    /**
     * The remaining results concern lists rather than a single photo, so they are ignored here.
     */
    @Override
    public void onAlbumPhotosLoaded(ArrayList<PhotoItem> photos) {
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onNewPhotosLoaded(boolean replaceAll, ArrayList<PhotoItem> photos) {
    }

    @Override
    public void onMorePhotosLoaded(ArrayList<PhotoItem> photos) {
    }

    @Override
    public void onNativeAdLoaded(int adIndex) {
    }
}
