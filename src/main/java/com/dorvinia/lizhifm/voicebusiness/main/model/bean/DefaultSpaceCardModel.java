/*
 * Card holding one CardSection that always asks for spacing and sets only the top offset of its
 * item rect to the voice_main_card_spacing dimension.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;
import android.graphics.Rect;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.base.ISpaceDecorationConfig;

/**
 * 装载单个{@link CardSection}的卡片
 */
public class DefaultSpaceCardModel extends BaseDataListCardModel<CardSection> implements ISpaceDecorationConfig {
    public DefaultSpaceCardModel(long tagId, String tagName, CardSection dataBean) {
        super(tagId, tagName, dataBean);
    }

    @Override
    public boolean needAddSpace() {
        return true;
    }

    @Override
    public void configSpace(Context context, int position, SpaceParams spaceParams, Rect outRect) {
        // getDimension returns a float pixel size, which is truncated to int here.
        outRect.top = (int) context.getResources().getDimension(R.dimen.voice_main_card_spacing);
    }
}
