/*
 * Wraps a CardSection as a list card that always asks for spacing and sets only the top gap, to
 * the standard card spacing, at every position.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;
import android.graphics.Rect;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.base.ISpaceDecorationConfig;

public class CardSpacedItem extends BaseDataListCardModel<CardSection> implements ISpaceDecorationConfig {

    public CardSpacedItem(long id, String tag, CardSection dataBean) {
        super(id, tag, dataBean);
    }

    @Override
    public boolean needAddSpace() {
        return true;
    }

    @Override
    public void configSpace(Context context, int position, SpaceParams spaceParams, Rect outRect) {
        // Only top is written; left, right and bottom keep whatever values outRect already holds.
        outRect.top = (int) context.getResources().getDimension(R.dimen.voice_main_card_spacing);
    }
}
