/*
 * Wraps a CardSectionData as a list card that always asks for spacing and sets only a top gap.
 * That gap is larger at the head of the list than anywhere else.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;
import android.graphics.Rect;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.base.ISpaceDecorationConfig;

import me.drakeet.multitype.Item;

/**
 * banner卡片的布局样式
 */
public class BannerCardItem extends BaseDataListCardModel<CardSectionData> implements ISpaceDecorationConfig, Item {

    public BannerCardItem(long id, String tag, CardSectionData dataBean) {
        super(id, tag, dataBean);
    }

    @Override
    public boolean needAddSpace() {
        return true;
    }

    @Override
    public void configSpace(Context context, int position, SpaceParams spaceParams, Rect outRect) {
        // Position 0 gets the first-banner top margin and every later position gets the half card
        // spacing, so only the list's first card gets the bigger gap.
        if (position == 0) {
            outRect.top = (int) context.getResources().getDimension(R.dimen.voice_main_first_banner_card_margin_top);
        } else {
            outRect.top = (int) context.getResources().getDimension(R.dimen.voice_main_card_half_spacing);
        }
    }
}
