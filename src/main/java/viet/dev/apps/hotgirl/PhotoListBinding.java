/*
 * Looks up every view of the photo list screen once, by id, and keeps them in final fields. The
 * fields cover the recycler with its pull-to-refresh wrapper, the daily button, text and panel,
 * the album bar with its name, and listRcm with its toggle button and arrow image. A view missing
 * from the layout leaves its field null.
 */
package viet.dev.apps.hotgirl;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * View binding of layout fragment_list_photo.
 */
public final class PhotoListBinding {
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    public final View btnDaily;
    public final View albumBar;
    public final ListView listRcm;
    public final View btnRcmToggle;
    public final TextView tvAlbumName;
    public final ImageView imgRcmArrow;
    public final TextView tvDaily;
    public final View layoutDaily;

    private PhotoListBinding(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        btnDaily = root.findViewById(R.id.btnDaily);
        albumBar = root.findViewById(R.id.albumBar);
        listRcm = root.findViewById(R.id.listRcm);
        btnRcmToggle = root.findViewById(R.id.btnRcmToggle);
        tvAlbumName = root.findViewById(R.id.tvAlbumName);
        imgRcmArrow = root.findViewById(R.id.imgRcmArrow);
        tvDaily = root.findViewById(R.id.tvDaily);
        layoutDaily = root.findViewById(R.id.layoutDaily);
    }

    /**
     * root must be the inflated fragment_list_photo view, or the lookups find nothing.
     */
    public static PhotoListBinding bind(View root) {
        return new PhotoListBinding(root);
    }
}
