/*
 * Builds a vertical stack with one CardSection15SmallItem for each playlist-set item under a
 * CardTitleView, and reports playlist exposures when the fragment's scroll goes idle. setData
 * replaces all child views and stores the model, and reportVisibleSets then reads the stored
 * model. A playlist id is reported at most once for the life of this view, because
 * reportedPlaylistIds is never cleared.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistSetItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistSetReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 版式15 歌单集合
 *
 * @see #setData(NavigableCardModel)
 * 1.绑定数据
 * 2.更换标题
 */
public class CardSection15Item extends LinearLayout implements IMainTagFragmentScrollIdleObserver {

    private CardTitleView titleView;
    private LinearLayout container;

    private NavigableCardModel sectionGroup;
    /**
     * Playlist ids already reported, kept across setData calls.
     */
    private List<Long> reportedPlaylistIds = new ArrayList<>();

    public CardSection15Item(Context context) {
        this(context, null);
    }

    public CardSection15Item(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_main_item_card_section_15, this);
        titleView = findViewById(R.id.title);
        container = findViewById(R.id.container);
        setOrientation(VERTICAL);
    }

    public void setData(NavigableCardModel data) {
        if (data == null || data.dataBean == null) {
            return;
        }
        sectionGroup = data;
        titleView.setData(data.dataBean.getSectionId(), data.dataBean.getHeader(), data.row);
        // With an empty or null item list the old children are kept; only the title is rebound.
        if (!ListUtils.isEmpty(data.dataBean.getItems())) {
            container.removeAllViews();
            int position = 0;
            for (CardSectionItem item : data.dataBean.getItems()) {
                if (item instanceof CardPlaylistSetItemExtendData) {

                    CardSection15SmallItem smallItem = new CardSection15SmallItem(getContext());
                    smallItem.setData(data, (CardPlaylistSetItemExtendData) item, position);
                    // Horizontal padding is 16 dp on both sides. The top gap is 12 dp for the
                    // first row and 16 dp for the others.
                    if (position == 0) {
                        smallItem.setPadding(ScreenUtils.dpToPx(16.0F), ScreenUtils.dpToPx(12.0F), ScreenUtils.dpToPx(16.0F), 0);
                    } else {
                        smallItem.setPadding(ScreenUtils.dpToPx(16.0F), ScreenUtils.dpToPx(16.0F), ScreenUtils.dpToPx(16.0F), 0);
                    }
                    container.addView(smallItem);
                }
                // position counts every item, including ones that are skipped, so the index passed
                // to each small item is its index in the full list.
                position++;
            }
        }

    }

    private void reportVisibleSets() {
        if (sectionGroup != null && sectionGroup.dataBean != null && container != null) {
            List<CardSectionItem> items = sectionGroup.dataBean.getItems();
            int childCount = container.getChildCount();
            // Child i is paired with item i. The two line up when every item is a
            // CardPlaylistSetItemExtendData, because setData adds children only for those items.
            for (int i = 0; i < childCount; i++) {
                if (i < items.size()) {
                    CardPlaylistSetItemExtendData item = (CardPlaylistSetItemExtendData) items.get(i);
                    CardPlaylistSetItemExtendData.ExtendDataBean data = item.getExtendDataBean();
                    if (!reportedPlaylistIds.contains(data.getPlaylistId())) {
                        View child = container.getChildAt(i);
                        // Reported only when the child passes both ScreenUtils mostly-visible
                        // checks; a child that fails is checked again on the next idle scroll.
                        if (ScreenUtils.isViewMostlyVisible(child) && ScreenUtils.isViewWidthMostlyVisible(child)) {
                            PlaylistSetReport.reportPlaylistSetPlaylistExposure(getContext(), sectionGroup, item, i);
                            reportedPlaylistIds.add(data.getPlaylistId());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void reportCobubWhenScrollIdle() {
        reportVisibleSets();
    }
}
