/*
 * Renders a 265dp by 82dp friend live card for a horizontal row. init inflates the layout, sets
 * LinearLayout params and the card background, then binds the child views. setData re-applies the
 * params with a position-dependent margin and fills the card from the item: title, rounded cover
 * and spectrum state from liveCard, the tips text, and a row of overlapping circular portraits.
 * The cover is requested and the portrait row is rebuilt on every call, while title and tips keep
 * their old text when the new value is empty.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.TrendLiveCardItem;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.common.base.views.GradientBorderLayout;
import com.dorvinia.lizhifm.common.base.views.widget.SpectrumAnimView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

public class TrendInsertLiveItemFriend extends ConstraintLayout implements ICustomLayout, IItemView<TrendLiveCardItem>{
    @BindView(R.id.trend_live_card_image_cover)
    public ImageView mCoverView;
    @BindView(R.id.trend_live_card_anim)
    public SpectrumAnimView mPlayingImageView;
    @BindView(R.id.trend_live_card_title)
    public EmojiTextView mCrardTitle;
    @BindView(R.id.trend_live_card_portraits)
    public LinearLayout mCardPortraits;
    @BindView(R.id.trend_live_card_tips)
    public TextView mTips;

    /**
     * Pixel sizes computed once per instance from a 265dp card width, a 16dp margin and a 24dp
     * portrait size.
     */
    private final int mCardWidth = ScreenUtils.dpToPx(265.0F);
    private final int mMargin = ScreenUtils.dpToPx(16.0F);
    private final int mPortraitSize = ScreenUtils.dpToPx(24.0F);
    public TrendInsertLiveItemFriend(Context context) {
        this(context, null);
    }

    public TrendInsertLiveItemFriend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View.inflate(context, getLayoutId(), this);
        // These are LinearLayout params with CENTER_VERTICAL gravity, which a LinearLayout parent
        // reads to centre the card in the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mCardWidth, ScreenUtils.dpToPx(82.0F));
        layoutParams.setMargins(0, 0, mMargin, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.bg_insert_friend_shape);
        // bind runs after the inflate above so the five required ids exist in the hierarchy.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_trend_live_card_item_friend;
    }

    @Override
    public void setData(int position, TrendLiveCardItem cardItem) {
        // Only position 0 gets 16dp on both sides. Every other position gets the margins set in
        // init. Both keep vertical centring in the LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mCardWidth, ScreenUtils.dpToPx(82.0F));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        if (position == 0) {
            layoutParams.setMargins(mMargin, 0, mMargin, 0);
        } else {
            layoutParams.setMargins(0, 0, mMargin, 0);
        }
        setLayoutParams(layoutParams);
        // cardItem must be non-null. Its liveCard may be null, in which case renderCard leaves the
        // previous title, cover and spectrum untouched.
        renderCard(cardItem.liveCard);
        setTips(cardItem.tips);
        renderPortraits(cardItem.portraits);

    }

    /**
     * A null card changes nothing. An empty name keeps the previous title, while the cover is
     * requested on every call with 4dp rounded corners and centre crop, showing the default cover
     * while loading or on error.
     */
    private void renderCard(SimpleLiveCard card) {
        if (card != null) {
            if (!StringUtils2.isEmpty(card.name)) {
                mCrardTitle.setEmojiText(card.name);
            }
            ImageLoaderHelper.builder().load(card.image).roundCorner(ScreenUtils.dpToPx(4.0F)).centerCrop().placeholder(R.drawable.default_user_cover).error(R.drawable
                    .default_user_cover).into(mCoverView);

            // The spectrum is started and shown only for state 1. Other states stop and hide it.
            if (card.state == 1) {
                mPlayingImageView.start();
                mPlayingImageView.setVisibility(View.VISIBLE);
            } else {
                mPlayingImageView.stop();
                // INVISIBLE, not GONE, keeps the spectrum's space in the layout.
                mPlayingImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Empty or null tips leave the previous text in place.
     */
    private void setTips(String tips) {
        if (!StringUtils2.isEmpty(tips)) {
            mTips.setText(tips);
        }
    }

    /**
     * portraits must be non-null. Old portrait views are removed first so the row matches the
     * list. Each entry becomes a 24dp circular image in a white 1dp bordered frame with 1dp
     * padding. From the second entry on, a -3dp left margin overlaps each frame on the one before;
     * with three URLs, the second and third frames each shift 3dp left.
     */
    private void renderPortraits(List<String> portraits) {
        mCardPortraits.removeAllViews();
        for (int i = 0; i < portraits.size(); i++) {
            GradientBorderLayout gradientBorderLayout = new GradientBorderLayout(getContext());
            int color = getContext().getResources().getColor(R.color.color_ffffff);
            gradientBorderLayout.setBorderColor(color, color);
            gradientBorderLayout.setBorderWidth(ScreenUtils.dpToPx(1.0F));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = ScreenUtils.dpToPx(1.0F);
            gradientBorderLayout.setPadding(padding, padding, padding, padding);
            if (i > 0) {
                lp.leftMargin = ScreenUtils.dpToPx(-3.0F);
            }
            gradientBorderLayout.setLayoutParams(lp);
            // Adds the portrait image view
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(mPortraitSize, mPortraitSize));
            ImageLoaderHelper.builder().load(portraits.get(i)).circleCrop().centerCrop().placeholder(R.drawable.default_user_cover).error(R.drawable
                    .default_user_cover).into(imageView);
            gradientBorderLayout.addView(imageView);
            mCardPortraits.addView(gradientBorderLayout);
        }
    }

}
