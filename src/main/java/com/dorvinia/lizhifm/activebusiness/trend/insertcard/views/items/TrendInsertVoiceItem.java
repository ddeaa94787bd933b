/*
 * Renders one voice as a fixed-width card for a horizontal list. The constructor inflates the card
 * layout into this view, sets its size and binds the child views through ButterKnife. setData then
 * reapplies the size according to the list position and fills in the name and cover. Width and
 * margin are dp values converted to pixels once per instance.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.models.bean.voice.main.SimpleVoiceCard;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class TrendInsertVoiceItem extends RelativeLayout implements ICustomLayout, IItemView<SimpleVoiceCard> {

    @BindView(R.id.voice_card_cover)
    public ImageView mImgVoiceCardCover;
    @BindView(R.id.tv_voice_play_number)
    public TextView mPlayNumber;
    @BindView(R.id.tv_voice_card_name)
    public TextView mVoiceName;
    @BindView(R.id.tv_voice_card)
    public IconFontTextView mTvVoiceCard;
    @BindView(R.id.program_list_item_play_btn_wrapper)
    public FrameLayout mFlPlayBtn;

    private static boolean sFlag = false;

    /**
     * Field initializers run after the super constructor and before the rest of the constructor
     * body, so these pixel sizes are ready when init is called from the constructor.
     */
    private final int itemWidth = ScreenUtils.dpToPx(114f);
    private final int itemMargin = ScreenUtils.dpToPx(16f);

    public TrendInsertVoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TrendInsertVoiceItem(Context context) {
        this(context, null);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        // The layout must be inflated into this view before ButterKnife.bind, because the binding
        // looks the annotated fields up among these children.
        View.inflate(context, getLayoutId(), this);
        LayoutParams layoutParams = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, itemMargin, 0);
        setLayoutParams(layoutParams);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_trend_voice_card_item;
    }

    @Override
    public void setData(int position, SimpleVoiceCard data) {
        // The first card gets a margin on both sides and wraps its height. Every later card keeps
        // full height with only a right margin, so with 16 dp the list starts 16 dp in and the
        // cards sit 16 dp apart.
        if (position == 0) {
            LayoutParams layoutParams = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(itemMargin, 0, itemMargin, 0);
            setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, itemMargin, 0);
            setLayoutParams(layoutParams);
        }
        bindName(data);
        bindCover(data);
    }

    private void bindName(SimpleVoiceCard voice) {
        if (voice != null) {
            mVoiceName.setText(voice.name);
        }
    }

    private void bindCover(SimpleVoiceCard voice) {
        // An empty cover string falls back to the bundled default cover drawable instead of
        // loading an image.
        if (!StringUtils2.isEmpty(voice.cover)) {
            LZImageLoader.getInstance().displayImage(voice.cover, mImgVoiceCardCover, ImageOptions.voiceMainBg);
        } else {
            mImgVoiceCardCover.setImageResource(R.drawable.ic_default_radio_corner_cover_shape);
        }
    }

    /**
     * Skips the call when the view is null or already has the requested visibility.
     */
    public void setVisibility(View view, int isVisibility) {
        if (view != null && view.getVisibility() != isVisibility) {
            view.setVisibility(isVisibility);
        }
    }
}
