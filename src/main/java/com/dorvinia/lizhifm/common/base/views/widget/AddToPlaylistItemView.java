/*
 * List row that shows one playlist: its name, a count line built from the playlist size, and a
 * cover. Every constructor chains to the three-argument one. That constructor inflates the row
 * layout into this view, gives it list-row layout params and binds the child views, and
 * bindPlaylist then fills them. A playlist whose permission is 1 shows a fixed private-playlist
 * icon instead of a loaded cover.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.R2;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class AddToPlaylistItemView extends RelativeLayout {

    @BindView(R2.id.txv_program_number)
    TextView txvProgramNumber;
    @BindView(R2.id.txv_playlist_name)
    TextView txvPlaylistName;
    @BindView(R2.id.ic_cover)
    ImageView icCover;

    /**
     * Cover style: centre-cropped, no cross-fade, 4dp rounded corners, and the same default cover
     * for both the placeholder and a failed load.
     */
    ImageLoaderOptions coverOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
            .centerCrop()
            .dontCrossFade()
            .setCornerRadius(DensityUtils2.dpToPx((float) 4))
            .setPlaceholderResId(R.drawable.ic_default_radio_corner_cover_ca)
            .setErrorResId(R.drawable.ic_default_radio_corner_cover_ca)
            .build();

    public AddToPlaylistItemView(Context context) {
        this(context, null);
    }

    public AddToPlaylistItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddToPlaylistItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views to the row, where
        // ButterKnife finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_add_to_playlist_item, this);
        // A row of the panel's list, as wide as the list.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Has to follow the inflate, since the views it binds exist only after it.
        ButterKnife.bind(this);
    }

    public void bindPlaylist(PlayList playlist) {
        // A null playlist leaves whatever the views already show.
        if (playlist != null) {
            // The playlist size is inserted into the size_of_voice format string.
            txvProgramNumber.setText(String.format(getResources().getString(R.string.size_of_voice), playlist.size));
            txvPlaylistName.setText(playlist.name);
            // Permission 1 shows the local private icon; any other value loads the cover URL
            // through the image loader.
            if (playlist.permission == 1) {
                icCover.setImageDrawable(getResources().getDrawable(R.drawable.ic_playlist_private));
            } else {
                LZImageLoader.getInstance().displayImage(playlist.cover, icCover, coverOptions);
            }
        }
    }
}
