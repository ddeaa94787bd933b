/*
 * Shows one podcast playlist entry from a ContentItem: a cover image, a title, and a description
 * line with a small hint icon. The constructors inflate the layout and bind its views, and
 * bindData then fills them in. A null item leaves the whole view unchanged.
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

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.common.base.views.widget.FixedRatioSquarenessImageView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.ContentItem;

public class PodcastPlaylistItemView extends FrameLayout {

    @BindView(R.id.iv_cover)
    FixedRatioSquarenessImageView ivCover;
    @BindView(R.id.txv_title)
    TextView txvTitle;
    @BindView(R.id.iv_hint)
    ImageView ivHint;
    @BindView(R.id.txv_hint)
    TextView txvHint;

    /**
     * Holds the last non-null item passed to bindData.
     */
    private ContentItem contentItem;

    public PodcastPlaylistItemView(Context context) {
        this(context, null);
    }

    public PodcastPlaylistItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PodcastPlaylistItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_podcast_playlist_item, this);
        ButterKnife.bind(this);
    }

    public void bindData(ContentItem contentItem) {
        if (contentItem != null) {
            this.contentItem = contentItem;
            // The cover source is the item's cover URL if present, otherwise the first entry of
            // icons. With neither, load receives the empty string. icons must be non-null whenever
            // cover is empty.
            String cover = "";
            if (!TextUtils.isEmpty(this.contentItem.cover)) {
                cover = this.contentItem.cover;
            } else if (!this.contentItem.icons.isEmpty()){
                cover = this.contentItem.icons.get(0);
            }

            // The host live image loader's builder is configured step by step with the source,
            // center crop, 4dp corners and the default user cover as placeholder. into(ivCover) is
            // called last, after all of these are set.
            final ILiveImageLoaderBuilderService liveImageLoaderBuilderService
                    = ServiceLocator.HostServices.liveImageLoader.with();
            liveImageLoaderBuilderService.load(cover);
            liveImageLoaderBuilderService.centerCrop();
            liveImageLoaderBuilderService.roundCorner(DensityUtils2.dpToPx(4.0F));
            liveImageLoaderBuilderService.placeholder(R.drawable.default_user_cover);
            liveImageLoaderBuilderService.into(ivCover);

            this.txvTitle.setText(this.contentItem.title);

            // The hint icon is loaded with LZImageLoader using default options, separately from
            // the cover loader above.
            LZImageLoader.getInstance().displayImage(this.contentItem.descriptionIconUrl, this.ivHint);
            this.txvHint.setText(this.contentItem.description);
        }
    }
}
