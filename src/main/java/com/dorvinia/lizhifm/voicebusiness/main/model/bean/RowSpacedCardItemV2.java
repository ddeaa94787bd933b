/*
 * Holds a CardSection plus a row index in the inherited row field. It always requests spacing,
 * with a top gap of the standard card spacing at every position.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;
import android.graphics.Rect;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.base.ISpaceDecorationConfig;

public class RowSpacedCardItemV2 extends BaseDataListCardModel<CardSection> implements ISpaceDecorationConfig {

    public RowSpacedCardItemV2(long id, String tag, CardSection dataBean, int row) {
        super(id, tag, dataBean);
        this.row = row;
    }

    @Override
    public boolean needAddSpace() {
        return true;
    }

    @Override
    public void configSpace(Context context, int position, SpaceParams spaceParams, Rect outRect) {
        // The position and spaceParams arguments are ignored; only outRect.top changes.
        outRect.top = (int) context.getResources().getDimension(R.dimen.voice_main_card_spacing);
    }
}
