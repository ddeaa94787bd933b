/*
 * Header card for a playlist section that decides its own top spacing: only sections 13 and 14
 * request space, and consecutive section-14 headers sit flush. openHeader reports exposure by
 * casting the section header to CardPlaylistHeaderExtendData and passing the card's row.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;
import android.graphics.Rect;

import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.base.ISpaceDecorationConfig;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistReport;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistHeaderExtendData;

import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 装载单个{@link CardSection}的卡片
 */
public class PlaylistHeaderCard extends BaseDataListCardModel<CardSection> implements ISpaceDecorationConfig {

    public PlaylistHeaderCard(long tagId, String tagName, CardSection dataBean, int row) {
        super(tagId, tagName, dataBean);
        this.row = row;
    }

    @Override
    public boolean needAddSpace() {
        int sectionId = dataBean.getSectionId();
        // Any other section id gets no spacing decoration.
        return (sectionId == 13 || sectionId == 14);
    }

    @Override
    public void configSpace(Context context, int position, SpaceParams spaceParams, Rect outRect) {
        int sectionId = dataBean.getSectionId();
        // Starts from the standard card spacing, used unless the section-14 rule below clears it.
        int margin = (int) context.getResources().getDimension(R.dimen.voice_main_card_spacing);
        if (sectionId == 14) {
            List<Item> items = spaceParams.getItems();
            // A section-14 card drops its margin to 0 when the item just above it is another
            // section-14 header card. For example, two such headers at positions 3 and 4 give
            // position 4 a top of 0. Because position must exceed 1, cards at positions 0 and 1
            // always keep the margin.
            if (position > 1 && !ListUtils.isEmpty(items) &&
                    (items.get(position - 1) instanceof PlaylistHeaderCard)) {
                PlaylistHeaderCard lastCard = (PlaylistHeaderCard) items.get(position - 1);
                if (lastCard != null && lastCard.dataBean != null && lastCard.dataBean.getSectionId() == 14) {
                    margin = 0;
                }
            }
        }
        outRect.top = margin;
    }

    public void openHeader(Context context) {
        // The cast requires that the section's header was built as CardPlaylistHeaderExtendData;
        // any other header type throws ClassCastException.
        PlaylistReport.reportPlaylistExposure(context, (CardPlaylistHeaderExtendData) dataBean.getHeader(), row);
    }
}
