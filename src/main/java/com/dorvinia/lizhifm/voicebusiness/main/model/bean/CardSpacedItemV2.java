/*
 * Holds a CardSection as a spaced list card whose decoration sets only a top gap of the standard
 * card spacing at every position. Its code matches CardSpacedItem line for line.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;
import android.graphics.Rect;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.base.ISpaceDecorationConfig;

public class CardSpacedItemV2 extends BaseDataListCardModel<CardSection> implements ISpaceDecorationConfig {

    public CardSpacedItemV2(long id, String tag, CardSection dataBean) {
        super(id, tag, dataBean);
    }

    @Override
    public boolean needAddSpace() {
        return true;
    }

    @Override
    public void configSpace(Context context, int position, SpaceParams spaceParams, Rect outRect) {
        // The position and spaceParams arguments are ignored, so every instance gets the same top
        // gap.
        outRect.top = (int) context.getResources().getDimension(R.dimen.voice_main_card_spacing);
    }
}
