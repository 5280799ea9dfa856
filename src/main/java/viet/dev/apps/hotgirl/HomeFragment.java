package viet.dev.apps.hotgirl;

import android.os.Bundle;
import android.view.View;

/**
 * The start screen: it holds the photo grid (PhotoListFragment, with its own album bar and
 * picker) as its child. HomeState keeps the grid's position.
 */
public class HomeFragment extends BaseFragment {
    public static final String EXTRA_HOME_INSTANCE_STATE = "EXTRA_HOME_INSTANCE_STATE";
    public static final String EXTRA_MODE = "extraMode";
    public static final String EXTRA_LIST_PHOTO = "EXTRA_LIST_PHOTO";
    public PhotoListFragment photoList;

    public static HomeFragment newInstance(HomeState homeState) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_HOME_INSTANCE_STATE, homeState);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * position is the grid position to show; 0 is the top.
     */
    public static HomeFragment newInstanceWithMode(int position) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_MODE, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A bundle from getSaveState; null starts at the top.
     */
    public static HomeFragment fromBundle(Bundle bundle) {
        HomeFragment fragment = newInstance(bundle == null ? null : (HomeState) bundle.getSerializable(EXTRA_HOME_INSTANCE_STATE));
        if (bundle != null && bundle.getBundle(EXTRA_LIST_PHOTO) != null) {
            fragment.getArguments().putBundle(EXTRA_LIST_PHOTO, bundle.getBundle(EXTRA_LIST_PHOTO));
        }
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoList = (PhotoListFragment) getChildFragmentManager().findFragmentById(R.id.homeContent);
        if (photoList != null) {
            return;
        }
        // Every factory sets arguments.
        Bundle args = getArguments();
        HomeState state = (HomeState) args.getSerializable(EXTRA_HOME_INSTANCE_STATE);
        if (args.containsKey(EXTRA_LIST_PHOTO)) {
            photoList = PhotoListFragment.newInstanceFromList(args.getBundle(EXTRA_LIST_PHOTO));
        } else if (state != null) {
            photoList = PhotoListFragment.newInstanceWithOffset(state.position, state.offset);
        } else if (args.containsKey(EXTRA_MODE)) {
            photoList = PhotoListFragment.newInstance(args.getInt(EXTRA_MODE));
        } else {
            photoList = PhotoListFragment.newInstanceFromList(null);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.homeContent, photoList).commitNow();
    }

    /**
     * A tapped photo replaces home: the grid's place is kept, so back from the photo returns
     * there.
     */
    @Override
    public void onPause() {
        super.onPause();
        mainActivity.savedHomeState = getHomeState();
    }

    public HomeState getHomeState() {
        HomeState state = new HomeState();
        if (photoList != null && photoList.getView() != null) {
            state.position = photoList.getFirstVisiblePosition();
            state.offset = photoList.getFirstVisibleOffset();
        }
        return state;
    }

    @Override
    public Bundle getSaveState() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_HOME_INSTANCE_STATE, getHomeState());
        if (photoList != null && photoList.handlesOwnState()) {
            bundle.putBundle(EXTRA_LIST_PHOTO, photoList.getSavedState());
        }
        return bundle;
    }
}
