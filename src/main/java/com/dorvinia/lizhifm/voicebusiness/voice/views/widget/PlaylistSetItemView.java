/*
 * Renders one playlist row from a PlayList: the title, an optional owner line, the program count,
 * a cover area and an operation tag image. The constructors inflate the layout into this
 * RelativeLayout and bind its child views, and bindData can only run once that is done. Each
 * bindData call first hides every cover view and then shows only the ones its case needs, so the
 * row can be reused for another playlist without leftover covers. The lowest permission bit
 * decides both the cover and whether the operation tag appears.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.views.widget.ImageViewPlus;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;

public class PlaylistSetItemView extends RelativeLayout {

    @BindView(R.id.img_icon_0)
    ImageViewPlus imgIcon0;
    @BindView(R.id.img_operate)
    ImageView imgOperate;
    @BindView(R.id.img_icon_1)
    ImageViewPlus imgIcon1;
    @BindView(R.id.img_icon_2)
    ImageViewPlus imgIcon2;
    @BindView(R.id.img_icon_3)
    ImageViewPlus imgIcon3;
    @BindView(R.id.img_icon_4)
    ImageViewPlus imgIcon4;
    @BindView(R.id.txv_title)
    public EmojiTextView txvTitle;
    @BindView(R.id.txv_content)
    EmojiTextView txvContent;
    @BindView(R.id.txv_program_count)
    EmojiTextView txvProgramCount;

    /**
     * Holds the last playlist passed to bindData with a non-null value. A null argument leaves
     * this field and every view unchanged.
     */
    private PlayList playList;

    public PlaylistSetItemView(Context context) {
        this(context, null);
    }

    public PlaylistSetItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation and binding happen once per instance,
     * whichever constructor is used.
     */
    public PlaylistSetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root adds the layout's views as children, and ButterKnife.bind
        // needs them in place before it looks them up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_playlist_set_item, this);
        ButterKnife.bind(this);
    }

    /**
     * showContent switches the owner line between VISIBLE and GONE. When the playlist's cover is
     * empty, its icons list must be non-null, because icons.isEmpty() is read in that case.
     */
    public void bindData(PlayList playList, boolean showContent) {
        if (playList != null) {
            this.playList = playList;

            txvTitle.setEmojiText(this.playList.name);

            txvContent.setVisibility(showContent ? View.VISIBLE : View.GONE);
            // The owner text is written only when an owner exists; otherwise it is cleared so the
            // line does not keep its earlier text.
            if (showContent && this.playList.owner != null) {
                txvContent.setEmojiText(this.playList.owner.name);
            } else {
                txvContent.setText("");
            }

            // The program count string resource is used as a format pattern with playList.size as
            // its only argument. For example, a size of 12 fills the placeholder with 12.
            txvProgramCount.setText(String.format(getContext().getString(R.string.associative_playlists_program_count), this.playList.size));

            // All five cover views are hidden first, and the branches below turn on only the ones
            // each case uses, so a reused row never shows covers left from an earlier playlist.
            imgIcon0.setVisibility(View.GONE);
            imgIcon1.setVisibility(View.GONE);
            imgIcon2.setVisibility(View.GONE);
            imgIcon3.setVisibility(View.GONE);
            imgIcon4.setVisibility(View.GONE);

            // Every cover load below shares these options: center crop, with the error and
            // fallback drawables both set to the default voice background.
            ImageLoaderOptions option = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .centerCrop()
                    .setErrorResId(R.drawable.voice_main_default_voice_bg)
                    .setFallbackResId(R.drawable.voice_main_default_voice_bg)
                    .build();

            // When bit 0 of permission is set, a fixed private drawable takes the place of any
            // cover or icons, and the operation tag further down is hidden as well.
            if ((this.playList.permission & 1) == 1) {
                imgIcon0.setVisibility(View.VISIBLE);
                imgIcon0.setImageDrawable(getResources().getDrawable(R.drawable.ic_playlist_private));
            } else {
                // The cases are checked in order. With no cover and no icons, the default corner
                // cover is shown. A non-empty cover URL takes precedence over icons. Only when
                // neither applies are the icons laid out.
                if (TextUtils.isEmpty(this.playList.cover) && this.playList.icons.isEmpty()) {
                    imgIcon0.setVisibility(View.VISIBLE);
                    imgIcon0.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_radio_corner_cover));
                } else if (!TextUtils.isEmpty(this.playList.cover)) {
                    imgIcon0.setVisibility(View.VISIBLE);
                    LZImageLoader.getInstance().displayImage(this.playList.cover, imgIcon0, option);
                } else {
                    // The icon count picks the views. One icon uses imgIcon0 alone. Two fill
                    // imgIcon1 and imgIcon2. Three fill imgIcon1, imgIcon3 and imgIcon4. Four fill
                    // imgIcon1 to imgIcon4, in list order.
                    int len = this.playList.icons.size();
                    if (len == 1) {
                        imgIcon0.setVisibility(View.VISIBLE);
                        LZImageLoader.getInstance().displayImage(this.playList.icons.get(0), imgIcon0, option);
                    } else if (len == 2) {
                        imgIcon1.setVisibility(View.VISIBLE);
                        imgIcon2.setVisibility(View.VISIBLE);
                        LZImageLoader.getInstance().displayImage(this.playList.icons.get(0), imgIcon1, option);
                        LZImageLoader.getInstance().displayImage(this.playList.icons.get(1), imgIcon2, option);
                    } else if (len == 3) {
                        imgIcon1.setVisibility(View.VISIBLE);
                        imgIcon3.setVisibility(View.VISIBLE);
                        imgIcon4.setVisibility(View.VISIBLE);
                        LZImageLoader.getInstance().displayImage(this.playList.icons.get(0), imgIcon1, option);
                        LZImageLoader.getInstance().displayImage(this.playList.icons.get(1), imgIcon3,  option);
                        LZImageLoader.getInstance().displayImage(this.playList.icons.get(2), imgIcon4,  option);
                    } else if (len == 4) {
                        imgIcon1.setVisibility(View.VISIBLE);
                        imgIcon2.setVisibility(View.VISIBLE);
                        imgIcon3.setVisibility(View.VISIBLE);
                        imgIcon4.setVisibility(View.VISIBLE);
                        LZImageLoader.getInstance().displayImage(this.playList.icons.get(0), imgIcon1, option);
                        LZImageLoader.getInstance().displayImage(this.playList.icons.get(1), imgIcon2, option);
                        LZImageLoader.getInstance().displayImage(this.playList.icons.get(2), imgIcon3, option);
                        LZImageLoader.getInstance().displayImage(this.playList.icons.get(3), imgIcon4, option);
                    }
                }
            }

            // The operation tag needs both a non-empty URL and bit 0 of permission clear. For
            // example, permission 3 has bit 0 set, so the tag stays GONE even when a URL is
            // present. It is loaded with no cache and 4dp rounded corners.
            if (!TextUtils.isEmpty(this.playList.operateTag) && (this.playList.permission & 1) != 1) {
                imgOperate.setVisibility(View.VISIBLE);
                VoiceImageLoader.newBuilder().setNoCache()
                        .setUrl(this.playList.operateTag)
                        .setRoundCorners(DensityUtils2.dpToPx(4.0F))
                        .display(imgOperate);
            } else {
                imgOperate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the playlist from the most recent non-null bindData call, or null if there has been
     * none.
     */
    public PlayList getPlayList() {
        return playList;
    }

}
