/*
 * Draws one fan medal in a list: its name, its badge image and a selected state. Selection is
 * shown by a check icon and a flat card. setData fills the views from a FanMedal and ends by
 * applying the medal's own selected flag through setSelected, so the look follows the model each
 * time the item is rebound.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedal;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class LiveFansMedalItem extends FrameLayout implements ICustomLayout, IItemView<FanMedal> {

    @BindView(R.id.medal_nickname)
    TextView mNameView;
    @BindView(R.id.selected_icon)
    TextView mSelectedIcon;
    @BindView(R.id.medal_icon)
    ImageView mIconView;
    @BindView(R.id.medal_shadow)
    CardView mShadowView;

    /**
     * Pixel sizes computed once when the class loads. The badge is drawn 20dp tall, and 80dp is
     * the width used when the aspect is not positive.
     */
    private static final int iconHeight = DensityUtils2.dpToPx(20.0f);
    private static final int iconMaxWidth = DensityUtils2.dpToPx(80.0f);

    public LiveFansMedalItem(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LiveFansMedalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LiveFansMedalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_item_my_fans_medal;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A selected item loses its card shadow and shows the check icon; an unselected one gets a
        // 4dp elevation and hides the icon.
        if (selected) {
            mSelectedIcon.setVisibility(VISIBLE);
            mShadowView.setCardElevation(0);
        } else {
            mSelectedIcon.setVisibility(GONE);
            mShadowView.setCardElevation(DensityUtils2.dpToPx(4.0f));
        }
    }

    @Override
    public void setData(int position, FanMedal item) {
        // A medal without a badge still shows its name and selection, with the default icon.
        if (item == null) {
            // A null item leaves the view showing whatever it bound last.
            return;
        }
        mNameView.setText(item.name);
        int displayImageWidth = iconMaxWidth;
        int displayImageHeight = iconHeight;
        if (item.badge != null && item.badge.badgeAspect > 0) {
            // badgeAspect is used as height over width. With a 20dp height of 60px and an aspect
            // of 0.5, the width is 60 / 0.5 = 120px; the cast drops any fraction.
            displayImageWidth = (int) (iconHeight / item.badge.badgeAspect);
            displayImageHeight = iconHeight;
        }
        if (item.badge != null) {
            // The default medal drawable serves as the placeholder while the badge loads, and as
            // the icon itself when there is no badge.
            ImageLoaderHelper.builder().load(item.badge.badgeUrl).size(displayImageWidth, displayImageHeight).placeholder(R.drawable.live_medal_icon_default).into(mIconView);
        } else {
            mIconView.setImageResource(R.drawable.live_medal_icon_default);
        }
        setSelected(item.selected);
    }
}
