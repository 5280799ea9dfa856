/*
 * Shows the host activity's photo list as a two-column grid, with a collapsible album list above
 * it and a daily button that shows a remaining count. onViewCreated builds the views and adapter,
 * calls setupRcm, and then calls loadPhotos, in that order. Results come back through the
 * PhotoLoadCallback methods, which fill PhotoAdapter and then clear the shared loading flag. The
 * scroll listener, the daily button and album selection all start further loads through
 * mainActivity, passing this fragment as the callback. Ad rows span both columns, and they are
 * refreshed when onNativeAdLoaded reports an ad index.
 */
package viet.dev.apps.hotgirl;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

public class PhotoListFragment extends BaseFragment implements PhotoLoadCallback, ScrollHost, SwipeRefreshLayout.OnRefreshListener {
    public PhotoListBinding binding;
    public AlbumAdapter albumAdapter;
    public PhotoAdapter adapter;
    public Animation rotate45In;
    public Animation rotate45Out;
    public Animation rcmSlideOut;
    public Animation rcmSlideIn;
    /**
     * Set through onLoadingChanged and cleared at the end of every load callback, even when items are
     * empty or an exception is swallowed. While it is true, scroll paging, loadNextPage, loadRcm
     * and photo clicks do nothing.
     */
    public boolean loading;

    /**
     * Only a position is stored. onViewCreated then asks for the position plus 100 photos, so
     * position 30 requests 130.
     */
    public static PhotoListFragment newInstance(int currentPos) {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putInt("extraCurrentPosition", currentPos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These keys are read back in onViewCreated, where the offset key is checked before a bare position.
     */
    public static PhotoListFragment newInstanceWithOffset(int currentPos, int currentOffset) {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putInt("extraCurrentPosition", currentPos);
        args.putInt("extraCurrentOffset", currentOffset);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bundle sets no arguments, so onViewCreated starts at position 0 and requests the default 100
     * photos.
     */
    public static PhotoListFragment newInstanceFromList(Bundle bundle) {
        PhotoListFragment fragment = new PhotoListFragment();
        if (bundle != null) {
            Bundle args = new Bundle();
            args.putBundle("EXTRA_LIST_PHOTO", bundle);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_photo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int currentPosition = 0;
        int numPhoto = 0;
        int offset = 0;

        binding = PhotoListBinding.bind(view);
        // Uses two columns. The span lookup below returns 2 for an ad row, so it spans both
        // columns, and 1 for a photo.
        GridLayoutManager layoutManager = new GridLayoutManager(mainActivity, 2);
        // ad items take the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position is checked against the item count, and any throwable falls back to
                // span 1. A lookup outside the current list, or one made before items exist, is
                // laid out as a single column.
                try {
                    if (adapter != null && position < adapter.getItemCount() &&
                            adapter.getPhoto(position).isAd) {
                        return 2;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return 1;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.addOnScrollListener(scrollListener);

        // The PhotoAdapter constructor reads mainActivity.getImageWidth(), so mainActivity must be
        // available by this point.
        adapter = new PhotoAdapter();
        binding.recyclerView.setAdapter(adapter);

        binding.swipeRefresh.setOnRefreshListener(this);
        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);

        setOnClick(binding.btnDaily, v -> onDailyClick(v));

        // Reads the current wallpaper item's daily count before any photos load, so the button
        // reflects the selected album from the start.
        updateDailyButton();

        // Only one branch runs. A saved list bundle wins over a position with offset, which wins
        // over a bare position. The keys used are removed from getArguments() once read.
        if (getArguments() != null) {

            if (getArguments().containsKey("EXTRA_LIST_PHOTO")) {
                Bundle bundle = getArguments().getBundle("EXTRA_LIST_PHOTO");
                if (bundle != null) {
                    // getInt returns 0 when extraNumPhoto is absent. Math.max at the loadPhotos
                    // call then raises the request to 100.
                    numPhoto = bundle.getInt("extraNumPhoto");
                    currentPosition = bundle.getInt("extraCurrentPosition", 0);
                    getArguments().remove("EXTRA_LIST_PHOTO");
                }
            } else if (getArguments().containsKey("extraCurrentOffset")) {
                currentPosition = getArguments().getInt("extraCurrentPosition");
                offset = getArguments().getInt("extraCurrentOffset");
                // Asks for 100 photos past the restored position, so position 40 requests 140.
                numPhoto = currentPosition + 100;
                getArguments().remove("extraCurrentPosition");
                getArguments().remove("extraCurrentOffset");
            } else if (getArguments().containsKey("extraCurrentPosition")) {
                currentPosition = getArguments().getInt("extraCurrentPosition");
                getArguments().remove("extraCurrentPosition");
                numPhoto = currentPosition + 100;
            }
        }

        // setupRcm must run first because it creates albumAdapter and the four animations that
        // toggleRcm, showRcmList and hideRcmList use later.
        setupRcm();
        // Requests at least 100 photos. A saved count of 250 requests 250, and a count of 0
        // requests 100.
        loadPhotos(Math.max(numPhoto, 100), currentPosition, offset, false);
    }

    @Override
    public boolean handlesOwnState() {
        return true;
    }

    public final void setupRcm() {
        try {
            // The album bar is hidden when isFeatureEnabled() is true and shown otherwise.
            binding.albumBar.setVisibility(mainActivity.isFeatureEnabled() ? View.GONE : View.VISIBLE);

            mainActivity.clearAlbumCaches();
            albumAdapter = new AlbumAdapter(mainActivity.getAlbumList());
            binding.listRcm.setAdapter(albumAdapter);

            binding.listRcm.setOnItemClickListener((parent, itemView, pos, id) -> onAlbumSelected(parent, itemView, pos, id));

            rcmSlideIn = AnimationUtils.loadAnimation(mainActivity, R.anim.top_in);
            rcmSlideOut = AnimationUtils.loadAnimation(mainActivity, R.anim.list_rcm_photo_top_out);
            rotate45In = AnimationUtils.loadAnimation(mainActivity, R.anim.rotation_45);
            rotate45Out = AnimationUtils.loadAnimation(mainActivity, R.anim.rotation_reset_45);

            // Only the slide-out animation has a listener. It sets the list to GONE when the
            // animation ends, and after that isRcmShown reports false. Without it, the list would
            // stay VISIBLE after sliding out, and the next toggle would hide it again instead of
            // showing it.
            rcmSlideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        binding.listRcm.setVisibility(View.GONE);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            setOnClick(binding.btnRcmToggle, v -> onRcmToggleClick(v));

            // The album name label starts as the name of the current wallpaper item, and
            // onAlbumSelected updates it.
            binding.tvAlbumName.setText(mainActivity.getCurrentWallpaperItem().name);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAlbumSelected(AdapterView<?> parent, View itemView, int pos, long id) {
        try {
            // The list collapses first, so the list closes even when the same album is tapped
            // again or the device is not ready.
            toggleRcm();
            // Picking the album that is already current does nothing beyond collapsing the list.
            if (mainActivity.getAlbumIndex() == pos) return;
            if (!mainActivity.isDeviceReady()) return;
            mainActivity.setAlbumIndex(pos);
            // selectAlbum is true here, so loadPhotos does not show the refresh spinner, and the
            // grid starts at position 0.
            loadPhotos(100, 0, 0, true);
            updateDailyButton();
            DownloadItem item = mainActivity.getCurrentWallpaperItem();
            binding.tvAlbumName.setText(item.name);
            // The event label combines the album's typeId and currentVer, for example SelectAlbum_
            // followed by those two values.
            Analytics.logParams(new AnalyticsEvent("PhotoRcmActions", "SelectAlbum_" + item.typeId + "_v" + item.currentVer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRcmToggleClick(View v) {
        toggleRcm();
    }

    /**
     * isRcmShown returns false when it throws, so in that case the list is shown.
     */
    public void toggleRcm() {
        try {
            if (isRcmShown()) {
                hideRcmList();
            } else {
                showRcmList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only starts the animations. The list becomes GONE later, in rcmSlideOut's end listener.
     */
    public final void hideRcmList() {
        binding.listRcm.startAnimation(rcmSlideOut);
        binding.imgRcmArrow.startAnimation(rotate45Out);
    }

    public final boolean isRcmShown() {
        try {
            return binding.listRcm.isShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void showRcmList() {
        try {
            // Premium users get a fresh copy of the album list each time the list opens. Other
            // users keep the list set in setupRcm.
            if (mainActivity.isPremiumUser()) {
                albumAdapter.setAlbums(mainActivity.getAlbumList());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        binding.imgRcmArrow.startAnimation(rotate45In);
        // The list is made visible before the slide-in starts, so the animation is drawn.
        binding.listRcm.setVisibility(View.VISIBLE);
        binding.listRcm.startAnimation(rcmSlideIn);
        mainActivity.refreshRemoteConfig("expandListRcm");
    }

    private void onDailyClick(View view) {
        try {
            // The fragment is passed as the PhotoLoadCallback, so the new photos arrive through
            // one of the callback methods below.
            mainActivity.loadNextPhotos(this);
            Analytics.logParams(new AnalyticsEvent("Actions", "DlDailyClick"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the activity already holds photos, they are shown at once with the given position and
     * offset, with no callback and no change to loading. Otherwise the activity is asked to load
     * numPhoto photos, and the result comes back through a callback method.
     */
    public final void loadPhotos(int numPhoto, int currentPosition, int offset, boolean selectAlbum) {
        try {
            if (mainActivity.getPhotoCount() > 0) {
                adapter.setPhotos(mainActivity.getCurrentPhotoList(), currentPosition, offset);
            } else {
                // The spinner shows for the first load and is stopped in onPhotosLoaded. Album
                // selection loads without it.
                if (!selectAlbum) binding.swipeRefresh.setRefreshing(true);
                mainActivity.loadPhotoList(this, null, numPhoto, currentPosition, offset, selectAlbum);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bundle getSavedState() {
        return saveState();
    }

    /**
     * Uses the same keys onViewCreated reads from a newInstanceFromList bundle. Returns null when the view or
     * layout manager is unavailable, and newInstanceFromList then sets no arguments.
     */
    public Bundle saveState() {
        try {
            Bundle b = new Bundle();
            // Stores the last visible position, not the first. A list restored from this bundle
            // scrolls so that this item is in view.
            b.putInt("extraCurrentPosition", ((GridLayoutManager)binding.recyclerView.getLayoutManager()).findLastVisibleItemPosition());
            // The saved count becomes the photo count requested on restore, with at least 100
            // requested.
            b.putInt("extraNumPhoto", mainActivity.getPhotoCount());
            return b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void scrollListToPosition(int position) {
        try {
            binding.recyclerView.scrollToPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The spinner always stops here. The daily button and the analytics event change only when
     * updateDailyLimits() reports true.
     */
    private void refreshData() {
        try {
            if (mainActivity.updateDailyLimits()) {
                updateDailyButton();
                Analytics.logParams(new AnalyticsEvent("Actions", "UserRefreshData"));
            }
            binding.swipeRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count above 0 shows the button with that number. A count of 0 or less hides the button
     * only when it is currently shown, so repeat calls leave a hidden button alone.
     */
    public final void updateDailyButton() {
        try {
            DownloadItem item = mainActivity.getCurrentWallpaperItem();
            int count = mainActivity.getDailyCountLeft(item);
            if (count > 0) {
                binding.tvDaily.setText(getString(R.string.btn_dl_daily, count));
                binding.tvDaily.setSelected(true);
                binding.layoutDaily.setVisibility(View.VISIBLE);
            } else if (binding.layoutDaily.isShown()) {
                binding.layoutDaily.setVisibility(View.GONE);
                binding.tvDaily.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Backs the album list. The adapter holds the list passed to its constructor, and setAlbums
     * replaces it with a copy. A null list counts as empty.
     */
    public class AlbumAdapter extends BaseAdapter {
        public ArrayList<DownloadItem> albums;

        public AlbumAdapter(ArrayList<DownloadItem> albums) {
            this.albums = albums;
        }

        @Override
        public long getItemId(int position) {
            // Ids are the position plus one, so the first album has id 1.
            return position + 1;
        }

        @Override
        public DownloadItem getItem(int position) {
            return albums.get(position);
        }

        public void setAlbums(ArrayList<DownloadItem> items) {
            // Copies the list into a new ArrayList, so later additions to or removals from the
            // caller's list do not change the rows.
            albums = new ArrayList<>(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albums != null ? albums.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(mainActivity).inflate(R.layout.item_list_rcm_photo, parent, false);
            DownloadItem item = getItem(position);
            ((TextView)convertView).setText(item.name);
            return convertView;
        }
    }

    // loads more photos once the list has stopped at its end
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Acts only when scrolling settles to idle with no load running. The end counts as reached
        // when findFirstVisibleItemPosition() plus the child count is at least the item count, for example 90 + 10 >= 100.
        // An empty list with no children never triggers. When isAlbumEnabled() is false the next
        // rcm page is loaded. Otherwise the next photos load only while getMoreCountLeft is above
        // 0.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (loading)
                return;

            if (newState != RecyclerView.SCROLL_STATE_IDLE)
                return;

            try {
                if (!mainActivity.isAlbumEnabled()) {
                    int lastPosition = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + recyclerView.getChildCount();
                    int totalItemCount = adapter.getItemCount();
                    if (lastPosition > 0 && lastPosition >= totalItemCount) {
                        loadRcm();
                    }
                } else if (mainActivity.getMoreCountLeft(mainActivity.getCurrentWallpaperItem()) > 0){
                    int lastPosition = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + recyclerView.getChildCount();
                    int totalItemCount = adapter.getItemCount();
                    if (lastPosition > 0 && lastPosition >= totalItemCount) {
                        loadNextPage();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Repeats the loading check for direct callers. Because the method is synchronized, it shares
     * the fragment's lock with loadRcm, so the two cannot run at the same time.
     */
    public final synchronized void loadNextPage() {
        if (loading)
            return;

        try {
            mainActivity.refreshPhotos(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void loadRcm() {
        if (loading)
            return;

        try {
            // When the device is not ready, the method returns without loading and without
            // changing loading.
            if (!mainActivity.isDeviceReady())
                return;

            mainActivity.loadMoreAlbumPhotos(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * replaceAll true replaces the whole list and false prepends. Either way the grid returns to
     * the top after 50 ms so the inserted items are in view.
     */
    @Override
    public void onNewPhotosLoaded(boolean replaceAll, ArrayList<PhotoItem> itemList) {
        try {
            if (itemList != null && !itemList.isEmpty()) {
                if (adapter != null) {
                    adapter.insertPhotosInternal(replaceAll, itemList);
                    binding.recyclerView.postDelayed(() -> scrollToTop(), 50);
                    updateDailyButton();
                }
            }
        } catch (Exception e) {
        }
        loading = false;
    }

    @Override
    public void onMorePhotosLoaded(ArrayList<PhotoItem> photos) {
        try {
            if (photos != null && !photos.isEmpty()) {
                if (adapter != null) {
                    // top is the count before the append, so the delayed scroll lands on the first
                    // new item. With 100 existing items and 20 added, the grid scrolls to position
                    // 100.
                    int top = adapter.getItemCount();
                    adapter.appendPhotos(photos);
                    binding.recyclerView.postDelayed(() -> scrollListToPosition(top), 50);
                }
            }
        } catch (Exception e) {
        }
        loading = false;
    }

    @Override
    public void onAlbumPhotosLoaded(ArrayList<PhotoItem> photos) {
        try {
            if (photos != null && !photos.isEmpty()) {
                if (adapter != null)
                    adapter.appendPhotos(photos);
            }
        } catch (Exception e) {
        }
        loading = false;
    }

    @Override
    public void onPhotosLoaded(ArrayList<PhotoItem> items, int scrollTop, int topOffset) {
        try {
            if (adapter != null) {
                if (items != null && !items.isEmpty())
                    adapter.setPhotos(items, scrollTop, topOffset);
                else
                    adapter.clearItems();
            }
            // Stops the spinner that loadPhotos started for a first load.
            binding.swipeRefresh.setRefreshing(false);
        } catch (Exception e) {
        }
        loading = false;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        loading = isLoading;
    }

    public final void setCurrentPhoto(int position) {
        try {
            // Opens the photo at the clicked adapter position only when mainActivity exists and
            // the device is ready. Otherwise the click is dropped.
            if (mainActivity != null && mainActivity.isDeviceReady()) {
                mainActivity.showFragmentDelayed(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToTop() {
        try {
            binding.recyclerView.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Waits 500 ms before refreshData, on a Handler created on the thread that calls
            // onRefresh, so the pull-to-refresh spinner stays visible briefly.
            new Handler().postDelayed(() -> refreshData(), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getFirstVisiblePosition() {

        try {
            // Returns 0 when the layout manager is unavailable or the call throws.
            return ((GridLayoutManager)binding.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getFirstVisibleOffset() {

        try {
            View v = binding.recyclerView.getChildAt(0);
            // Measured from the list's top padding, the same reference scrollToPositionWithOffset
            // uses in setPhotos. A first child with top -30 and padding 0 gives -30. With no
            // child, the result is 0.
            return (v != null) ? v.getTop() - binding.recyclerView.getPaddingTop() : 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onNativeAdLoaded(int adIndex) {
        try {
            // Only the adapter's single pending ad row is checked against this index.
            if (adapter != null) adapter.rebindPendingAd(adIndex);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * View type 1 marks ad items and 0 marks photos. pendingAdPosition is the one ad row still
     * waiting for its ad, or -1 for none. lastAdIndex is the ad index of the last bound ad
     * row, passed to shouldReloadAd.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<PhotoItem> items;
        public int pendingAdPosition = -1;
        public int lastAdIndex = -1;
        /**
         * Read once when the adapter is created and passed to BitmapLoader for every thumbnail.
         */
        public int imageWidth;

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public final PhotoItemBinding itemBinding;

            public PhotoViewHolder(View v) {
                super(v);
                itemBinding = PhotoItemBinding.bind(v);
                // bindPhoto never touches the badge, so it stays hidden for the life of each
                // holder, including recycled ones.
                itemBinding.badge.setVisibility(View.GONE);
            }
        }

        public class NativeAdViewHolder extends RecyclerView.ViewHolder {
            public final NativeAdItemBinding itemBinding;

            public NativeAdViewHolder(View v) {
                super(v);
                itemBinding = NativeAdItemBinding.bind(v);
            }
        }

        public PhotoAdapter() {
            imageWidth = mainActivity.getImageWidth();
        }

        /**
         * Copies the list and clears pendingAdPosition, since positions now refer to new items. A
         * scrollTop at or past the end goes to the top, so 250 with 200 items shows position 0. A
         * nonzero offset is applied through scrollToPositionWithOffset at once. A positive index without offset is
         * scrolled to after 50 ms.
         */
        public void setPhotos(ArrayList<PhotoItem> items, int scrollTop, int topOffset) {
            try {
                this.items = new ArrayList<>(items);
                pendingAdPosition = -1;
                notifyDataSetChanged();
                if (scrollTop < getItemCount()) {
                    if (topOffset != 0)
                        ((GridLayoutManager)binding.recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollTop, topOffset);
                    else if (scrollTop > 0)
                        binding.recyclerView.postDelayed(() -> scrollToIndex(scrollTop), 50);
                    else
                        binding.recyclerView.scrollToPosition(0);
                } else {
                    binding.recyclerView.scrollToPosition(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void scrollToIndex(int index) {
            try {
                binding.recyclerView.scrollToPosition(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public PhotoItem getPhoto(int position) {
            return items.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 comes from getItemViewType for items whose isAd is true.
            if (viewType == 1) {
                View v = LayoutInflater.from(mainActivity).inflate(R.layout.item_native_ad, parent, false);
                return new NativeAdViewHolder(v);
            } else {
                View v = LayoutInflater.from(mainActivity).inflate(R.layout.item_list_photo, parent, false);
                final PhotoViewHolder h = new PhotoViewHolder(v);
                // The listener is attached once per holder. onPhotoClicked reads the position at
                // click time, so a recycled holder reports its current row.
                setOnClick(h.itemBinding.imgPhoto, (vv) -> onPhotoClicked(h, vv));
                return h;
            }
        }

        private void onPhotoClicked(final PhotoViewHolder h, View v) {
            // Clicks are ignored while a load is running.
            if (loading)
                return;

            try {
                setCurrentPhoto(h.getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 1) {
                bindNativeAd((NativeAdViewHolder) holder, position);
            } else {
                bindPhoto((PhotoViewHolder) holder, position);
            }
        }

        public final void bindPhoto(PhotoViewHolder h, int position) {
            PhotoItem item = getPhoto(position);
            // The thumbnail is requested at the width read in the constructor.
            BitmapLoader.load(h.itemBinding.imgPhoto, item.thumbnail, imageWidth);
        }

        /**
         * The container is emptied first because a recycled holder still carries its previous ad
         * view. When an ad view is added, the row stays pending only if the ad is not loaded yet.
         * With no ad or no view the placeholder shows and the row is pending, so rebindPendingAd can
         * rebind it.
         */
        public final void bindNativeAd(NativeAdViewHolder h, int position) {
            try {
                h.itemBinding.adContainer.removeAllViews();

                int adIndex = getPhoto(position).adIndex;
                // Compares the previous bound ad index with this one. lastAdIndex is updated
                // before the ad is fetched, so the next ad row binds against this index.
                boolean needLoad = mainActivity.shouldReloadAd(lastAdIndex, adIndex);
                lastAdIndex = adIndex;

                NativeAdHolder ad = mainActivity.getNativeAd(0, adIndex, needLoad);
                if (ad != null) {
                    View adView = ad.createView(mainActivity);
                    if (adView != null) {
                        h.itemBinding.adPlaceholder.setVisibility(View.GONE);
                        h.itemBinding.adContainer.addView(adView);
                        pendingAdPosition = (ad.isLoaded()) ? -1 : position;
                        // recordShown runs only when an ad view was actually added to the row.
                        ad.recordShown();
                    } else {
                        h.itemBinding.adPlaceholder.setVisibility(View.VISIBLE);
                        pendingAdPosition = position;
                    }
                } else {
                    h.itemBinding.adPlaceholder.setVisibility(View.VISIBLE);
                    pendingAdPosition = position;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only the single remembered row is checked. An ad for another index, or a non-ad item at
         * that position, leaves pendingAdPosition unchanged.
         */
        public void rebindPendingAd(int adIndex) {
            try {
                if (pendingAdPosition == -1)
                    return;
                // A pending position past the end of the current list throws inside getPhoto, and
                // the catch swallows it.
                PhotoItem item = getPhoto(pendingAdPosition);
                if (!item.isAd) {
                    return;
                }

                if (item.adIndex == adIndex) {
                    notifyItemChanged(pendingAdPosition);
                    pendingAdPosition = -1;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            try {
                // Falls back to type 0 when getPhoto throws, for example when items is still null.
                PhotoItem item = getPhoto(position);
                if (item.isAd) {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * The first batch into an empty adapter goes through setPhotos, which resets pendingAdPosition and
         * scrolls. Later batches notify only the new range, so 100 items plus 20 gives insert(100,
         * 20).
         */
        public final void appendPhotos(ArrayList<PhotoItem> listPhotos) {
            try {

                if (listPhotos != null && !listPhotos.isEmpty()) {
                    int top = getItemCount();
                    if (top == 0) setPhotos(listPhotos, 0, 0);
                    else {
                        items.addAll(listPhotos);
                        notifyItemRangeInserted(top, getItemCount() - top);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * replaceAll true replaces the list and clears pendingAdPosition. False prepends and
         * shifts every existing position down by the number added.
         */
        public final void insertPhotosInternal(boolean replaceAll, ArrayList<PhotoItem> listPhotos) {
            try {

                if (listPhotos != null && !listPhotos.isEmpty()) {
                    // An empty adapter goes through setPhotos whatever replaceAll is, which resets
                    // pendingAdPosition and scrolls to the top.
                    if (getItemCount() == 0) setPhotos(listPhotos, 0, 0);
                    else {
                        if (replaceAll) {
                            items = new ArrayList<>();
                            items.addAll(listPhotos);
                            pendingAdPosition = -1;
                            notifyDataSetChanged();
                        } else {
                            items.addAll(0, listPhotos);
                            int added = listPhotos.size();
                            // The pending row moves with its item, so pending 5 with 3 photos
                            // prepended becomes 8.
                            if (pendingAdPosition != -1) pendingAdPosition += added;
                            notifyItemRangeInserted(0, added);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, and getSpanSize and appendPhotos both rely on that
            // check.
            return items != null ? items.size() : 0;
        }

        public final void clearItems() {
            try {
                // Starts a fresh empty list rather than clearing the old one in place.
                items = new ArrayList<>();
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
