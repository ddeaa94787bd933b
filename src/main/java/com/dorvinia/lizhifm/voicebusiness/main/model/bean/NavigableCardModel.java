/*
 * Card for a section title. It always asks for spacing and applies the standard card spacing on
 * top for every section except id 18; openTarget sends the title exposure report for this card.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;
import android.graphics.Rect;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.base.ISpaceDecorationConfig;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistSetReport;

/**
 * 装载可导航的标题
 */
public class NavigableCardModel extends BaseDataListCardModel<CardSection> implements ISpaceDecorationConfig {
    public NavigableCardModel(long tagId, String tagName, CardSection dataBean, int row) {
        super(tagId, tagName, dataBean);
        this.row = row;
    }

    @Override
    public boolean needAddSpace() {
        return true;
    }

    @Override
    public void configSpace(Context context, int position, SpaceParams spaceParams, Rect outRect) {
        // dataBean must be non-null here; for section 18 the top offset is left untouched.
        if (dataBean.getSectionId() != 18) {
            outRect.top = (int) context.getResources().getDimension(R.dimen.voice_main_card_spacing);
        }
    }

    /**
     * Only reports the title exposure through PlaylistSetReport, passing this card.
     */
    public void openTarget(Context context) {
        PlaylistSetReport.reportPlaylistSetTitleExposure(context, this);
    }
}
