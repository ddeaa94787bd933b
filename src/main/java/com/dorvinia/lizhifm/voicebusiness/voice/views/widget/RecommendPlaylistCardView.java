/*
 * Card that shows a playlist's cover, title, description and description icon. The constructor
 * inflates view_recommend_playlist_card into the card and binds its four views. bindPlaylistCard
 * then fills them from a PlaylistCard and can be called again to rebind the same card.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.voice.PlaylistCard;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 推荐节目列表卡片
 */
public class RecommendPlaylistCardView extends FrameLayout {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.txv_title)
    TextView txvTitle;
    @BindView(R.id.txv_hint)
    TextView txvHint;
    @BindView(R.id.iv_hint)
    ImageView ivHint;

    public RecommendPlaylistCardView(Context context) {
        this(context, null);
    }

    public RecommendPlaylistCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendPlaylistCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_playlist_card, this);
        ButterKnife.bind(this);
    }

    /**
     * A null card leaves every view unchanged. An empty coverUrl or descriptionIconUrl skips that
     * load, so the image view keeps whatever it showed before, which matters when cards are
     * reused. Title and description are set whenever the card is non-null.
     */
    public void bindPlaylistCard(PlaylistCard playlistCard) {
        if (playlistCard != null) {
            if (!TextUtils.isEmpty(playlistCard.coverUrl)) {
                // The cover is cropped to fill, shown without a cross-fade, and given 4dp rounded
                // corners. The default corner cover is shown when loading fails or there is no
                // source.
                ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                        .centerCrop()
                        .dontCrossFade()
                        .setCornerRadius(DensityUtils2.dpToPx(4.0F))
                        .setFallbackResId(R.drawable.ic_default_radio_corner_cover)
                        .setErrorResId(R.drawable.ic_default_radio_corner_cover)
                        .build();
                LZImageLoader.getInstance().displayImage(playlistCard.coverUrl, ivCover, options);
            }
            txvTitle.setText(playlistCard.title);
            txvHint.setText(playlistCard.description);
            if (!TextUtils.isEmpty(playlistCard.descriptionIconUrl)) {
                // The description icon loads with the loader's default options, not the cover
                // options above.
                LZImageLoader.getInstance().displayImage(playlistCard.descriptionIconUrl, ivHint);
            }
        }
    }
}
