package viet.dev.apps.hotgirl;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Shows a downloaded image with buttons that set it as the home, lock or both wallpapers. Back
 * returns to the screen it came from, with that screen's state.
 */
public class EditorFragment extends BaseFragment {
    public static final String EXTRA_URI = "extraUri";
    public static final String EXTRA_FROM_STATE = "extraFromState";
    public static final String EXTRA_FROM_FRAGMENT = "extraFromFragment";

    public static EditorFragment newInstance(Bundle state, int currentFragment, Uri uri) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_URI, uri);
        args.putBundle(EXTRA_FROM_STATE, state);
        args.putInt(EXTRA_FROM_FRAGMENT, currentFragment);
        return fromBundle(args);
    }

    /**
     * A bundle from getSaveState.
     */
    public static EditorFragment fromBundle(Bundle bundle) {
        EditorFragment fragment = new EditorFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_editor;
    }

    @Override
    public int getFragmentCode() {
        return 9;
    }

    public Uri getUri() {
        return getArguments().getParcelable(EXTRA_URI);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BitmapLoader.load(view.findViewById(R.id.imgEditor), getUri().toString(),
                getResources().getDisplayMetrics().widthPixels);
        setOnClick(view.findViewById(R.id.btnSetHome), v -> setWallpaper(WallpaperTarget.HOME_SCREEN));
        setOnClick(view.findViewById(R.id.btnSetLock), v -> setWallpaper(WallpaperTarget.LOCK_SCREEN));
        setOnClick(view.findViewById(R.id.btnSetBoth), v -> setWallpaper(WallpaperTarget.BOTH));
    }

    private void setWallpaper(WallpaperTarget target) {
        mainActivity.setAsWallpaper(getUri(), target, null);
    }

    @Override
    public boolean handleBack() {
        mainActivity.showFragment(getArguments().getBundle(EXTRA_FROM_STATE), getArguments().getInt(EXTRA_FROM_FRAGMENT));
        return true;
    }

    @Override
    public Bundle getSaveState() {
        return new Bundle(getArguments());
    }
}
