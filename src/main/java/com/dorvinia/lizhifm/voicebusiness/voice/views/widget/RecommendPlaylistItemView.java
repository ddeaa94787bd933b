/*
 * List row for a recommended playlist that shows a title, content text, and either one large image
 * or a grid of two to four small icons. setContentItem stores the item so getContentItem can
 * return it, writes both texts, and hides all five image slots. It then shows only the slots the
 * matching case needs, so a reused row never keeps images from its previous item.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.widget.ImageViewPlus;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.ContentItem;

/**
 * 推荐节目列表条目
 */
public class RecommendPlaylistItemView extends FrameLayout {

    @BindView(R.id.img_icon_0)
    ImageViewPlus imgIcon0;
    @BindView(R.id.img_icon_1)
    ImageViewPlus imgIcon1;
    @BindView(R.id.img_icon_2)
    ImageViewPlus imgIcon2;
    @BindView(R.id.img_icon_3)
    ImageViewPlus imgIcon3;
    @BindView(R.id.img_icon_4)
    ImageViewPlus imgIcon4;
    @BindView(R.id.txv_title)
    EmojiTextView txvTitle;
    @BindView(R.id.txv_content)
    EmojiTextView txvContent;

    /**
     * The last non-null item passed to setContentItem. It is null until the first such call.
     */
    private ContentItem contentItem;

    public RecommendPlaylistItemView(Context context) {
        this(context, null);
    }

    public RecommendPlaylistItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendPlaylistItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_playlist_item, this);
        ButterKnife.bind(this);
    }

    public void setContentItem(ContentItem contentItem) {
        // A null item is ignored, leaving the previous item and its views in place.
        if (contentItem == null) {
            return;
        }

        this.contentItem = contentItem;
        txvTitle.setEmojiText(contentItem.title);
        txvContent.setEmojiText(contentItem.content);

        // Every image slot starts hidden, so each branch below only has to reveal its own slots.
        imgIcon0.setVisibility(View.GONE);
        imgIcon1.setVisibility(View.GONE);
        imgIcon2.setVisibility(View.GONE);
        imgIcon3.setVisibility(View.GONE);
        imgIcon4.setVisibility(View.GONE);

        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .centerCrop()
                .build();
        // A non-empty cover takes precedence over icons. The default cover drawable is used only
        // when the cover and the icons are both empty. Because of short-circuiting, icons is read
        // only when cover is empty, and in that case it must be non-null.
        if (TextUtils.isEmpty(contentItem.cover) && contentItem.icons.isEmpty()) {
            imgIcon0.setVisibility(View.VISIBLE);
            imgIcon0.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_radio_corner_cover));
        } else if (!TextUtils.isEmpty(contentItem.cover)) {
            imgIcon0.setVisibility(View.VISIBLE);
            LZImageLoader.getInstance().displayImage(contentItem.cover, imgIcon0, options);
        } else {
            // Slot layout by icon count: 1 icon uses the large slot 0; 2 use slots 1 and 2; 3 use
            // slots 1, 3 and 4; 4 use slots 1 through 4. Any other count matches no branch and
            // leaves every slot hidden.
            int iconsSize = contentItem.icons.size();
            if (iconsSize == 1) {
                imgIcon0.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(contentItem.icons.get(0), imgIcon0, options);
            } else if (iconsSize == 2) {
                imgIcon1.setVisibility(View.VISIBLE);
                imgIcon2.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(contentItem.icons.get(0), imgIcon1, options);
                LZImageLoader.getInstance().displayImage(contentItem.icons.get(1), imgIcon2, options);
            } else if (iconsSize == 3) {
                // Worked case with three icons: icons 0, 1 and 2 go to slots 1, 3 and 4, and slot
                // 2 stays hidden.
                imgIcon1.setVisibility(View.VISIBLE);
                imgIcon3.setVisibility(View.VISIBLE);
                imgIcon4.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(contentItem.icons.get(0), imgIcon1, options);
                LZImageLoader.getInstance().displayImage(contentItem.icons.get(1), imgIcon3, options);
                LZImageLoader.getInstance().displayImage(contentItem.icons.get(2), imgIcon4, options);
            } else if (iconsSize == 4) {
                imgIcon1.setVisibility(View.VISIBLE);
                imgIcon2.setVisibility(View.VISIBLE);
                imgIcon3.setVisibility(View.VISIBLE);
                imgIcon4.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(contentItem.icons.get(0), imgIcon1, options);
                LZImageLoader.getInstance().displayImage(contentItem.icons.get(1), imgIcon2, options);
                LZImageLoader.getInstance().displayImage(contentItem.icons.get(2), imgIcon3, options);
                LZImageLoader.getInstance().displayImage(contentItem.icons.get(3), imgIcon4, options);
            }
        }
    }

    /**
     * Returns the stored item, or null if setContentItem has never received a non-null item.
     */
    public ContentItem getContentItem() {
        return contentItem;
    }
}
