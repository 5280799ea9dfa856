package viet.dev.apps.hotgirl;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The start screen: the album list. A tap picks the album and opens its photo list; HomeState
 * keeps the list position.
 */
public class HomeFragment extends BaseFragment {
    public static final String EXTRA_HOME_INSTANCE_STATE = "EXTRA_HOME_INSTANCE_STATE";
    public static final String EXTRA_MODE = "extraMode";
    public ListView listAlbum;

    public static HomeFragment newInstance(HomeState homeState) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_HOME_INSTANCE_STATE, homeState);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mode is the screen to go on to: 1 opens the photo list, 0 stays home.
     */
    public static HomeFragment newInstanceWithMode(int mode) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A bundle from getSaveState; null starts at the top.
     */
    public static HomeFragment fromBundle(Bundle bundle) {
        return newInstance(bundle == null ? null : (HomeState) bundle.getSerializable(EXTRA_HOME_INSTANCE_STATE));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listAlbum = view.findViewById(R.id.listAlbum);
        ArrayList<String> names = new ArrayList<>();
        for (DownloadItem item : mainActivity.getAlbumList()) {
            names.add(item.name);
        }
        listAlbum.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.item_list_rcm_photo, names));
        listAlbum.setOnItemClickListener((parent, itemView, pos, id) -> openAlbum(pos));
        HomeState state = getArguments() == null ? null : (HomeState) getArguments().getSerializable(EXTRA_HOME_INSTANCE_STATE);
        if (state != null) {
            listAlbum.setSelectionFromTop(state.position, state.offset);
        }
        if (getArguments() != null && getArguments().getInt(EXTRA_MODE) == 1) {
            getArguments().remove(EXTRA_MODE);
            mainActivity.showFragment(null, 1);
        }
    }

    public void openAlbum(int position) {
        mainActivity.savedHomeState = getHomeState();
        mainActivity.setAlbumIndex(position);
        mainActivity.showFragment(null, 1);
    }

    public HomeState getHomeState() {
        HomeState state = new HomeState();
        if (listAlbum != null) {
            state.position = listAlbum.getFirstVisiblePosition();
            View first = listAlbum.getChildAt(0);
            state.offset = first == null ? 0 : first.getTop();
        }
        return state;
    }

    @Override
    public Bundle getSaveState() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_HOME_INSTANCE_STATE, getHomeState());
        return bundle;
    }
}
