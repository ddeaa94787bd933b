/*
 * Wraps a CardSection as a list card that always asks for spacing. It gives every position the
 * first-banner top margin, unlike BannerCardItem, which uses that margin only at position 0.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;
import android.graphics.Rect;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.base.ISpaceDecorationConfig;

/**
 * 需要设置上部分间距
 */
public class FirstBannerCardItem extends BaseDataListCardModel<CardSection> implements ISpaceDecorationConfig {

    public FirstBannerCardItem(long id, String tag, CardSection dataBean) {
        super(id, tag, dataBean);
    }

    @Override
    public boolean needAddSpace() {
        return true;
    }

    @Override
    public void configSpace(Context context, int position, SpaceParams spaceParams, Rect outRect) {
        // Only top is set, and position is ignored.
        outRect.top = (int) context.getResources().getDimension(R.dimen.voice_main_first_banner_card_margin_top);
    }
}
