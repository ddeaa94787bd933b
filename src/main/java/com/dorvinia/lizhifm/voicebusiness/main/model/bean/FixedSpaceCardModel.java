/*
 * Card holding one CardSection at a given row. It always requests a fixed top gap of 48 dp,
 * converted to pixels through the application context rather than the context passed in.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;
import android.graphics.Rect;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.main.base.ISpaceDecorationConfig;

/**
 * 顶部固定间距的卡片
 */
public class FixedSpaceCardModel extends BaseDataListCardModel<CardSection> implements ISpaceDecorationConfig {
    public FixedSpaceCardModel(long tagId, String tagName, CardSection dataBean, int row) {
        super(tagId, tagName, dataBean);
        // Records the row on the card, because the base constructor leaves it at 0.
        this.row = row;
    }

    @Override
    public boolean needAddSpace() {
        return true;
    }

    @Override
    public void configSpace(Context context, int position, SpaceParams spaceParams, Rect outRect) {
        outRect.top = ScreenUtils.dpToPx(AppContext.getContext(), 48.0F);
    }
}
