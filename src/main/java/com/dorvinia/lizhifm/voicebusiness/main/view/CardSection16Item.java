/*
 * Shows a titled card whose body is a vertical stack of playlist rows, one row for each playlist
 * item of the bound card model. It also reports each row's exposure once the row is shown on
 * screen. setData fills the title and rebuilds the rows. The host's scroll-idle callback then
 * walks the rows and sends an exposure report for each row whose playlist id has not been reported
 * yet. The bound model and the list of reported ids are the state these two paths share, so
 * setData must run before any report can be sent.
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
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistSetItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistSetReport;

import java.util.ArrayList;
import java.util.List;

public class CardSection16Item extends LinearLayout implements IMainTagFragmentScrollIdleObserver {
    private CardTitleView titleView;
    private LinearLayout container;
    private NavigableCardModel cardData;
    /**
     * Playlist ids already sent as exposures; an id found here is skipped. Nothing in this class
     * clears the list, so it holds for the life of the view, across setData calls.
     */
    private List<Long> reportedPlaylistIds = new ArrayList<>();

    public CardSection16Item(Context context) {
        this(context, null);
    }

    public CardSection16Item(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_main_item_card_section_15, this);
        titleView = findViewById(R.id.title);
        container = findViewById(R.id.container);
        this.setOrientation(VERTICAL);
    }

    public void setData(NavigableCardModel data) {
        if (data != null && data.dataBean != null) {
            this.cardData = data;
            titleView.setData(data.dataBean.getSectionId(), data.dataBean.getHeader(), data.row);
            if (!ListUtils.isEmpty(data.dataBean.getItems())) {
                // This runs only for a non-empty item list, so binding a model with no items keeps
                // the rows from the previous bind on screen.
                this.container.removeAllViews();
                int index = 0;
                for (CardSectionItem item : data.dataBean.getItems()) {
                    if (item instanceof CardPlaylistSetItemExtendData) {
                        CardSection16SmallItem smallItem = new CardSection16SmallItem(getContext());
                        smallItem.setData(data, (CardPlaylistSetItemExtendData) item, index);
                        // index counts every item, including items that are not playlist items and
                        // get no row, so it stays equal to the item's position in getItems().
                        // Position 0 gets 12dp top and 16dp right padding; every later position
                        // gets 16dp top and 8dp right.
                        if (index == 0) {
                            smallItem.setPadding(ScreenUtils.dpToPx(16.0F), ScreenUtils.dpToPx(12.0F), ScreenUtils.dpToPx(16.0F), 0);
                        } else {
                            smallItem.setPadding(ScreenUtils.dpToPx(16.0F), ScreenUtils.dpToPx(16.0F), ScreenUtils.dpToPx(8.0F), 0);
                        }
                        this.container.addView(smallItem);
                    }
                    index++;
                }
            }
        }
    }

    private void reportVisibleItems() {
        if (cardData == null) {
            return;
        }
        if (cardData.dataBean == null) {
            return;
        }
        if (container == null) {
            return;
        }
        List<CardSectionItem> items = cardData.dataBean.getItems();
        int childCount = container.getChildCount();
        // Child i is paired with item i, and the loop stops at whichever list is shorter: with 5
        // children and 3 items, only positions 0 to 2 are checked.
        for (int i = 0; i < childCount; i++) {
            if (i >= items.size()) {
                break;
            }
            CardPlaylistSetItemExtendData itemData = (CardPlaylistSetItemExtendData) items.get(i);
            CardPlaylistSetItemExtendData.ExtendDataBean extendData = itemData.getExtendDataBean();
            if (reportedPlaylistIds.contains(extendData.getPlaylistId())) {
                continue;
            }
            View view = container.getChildAt(i);
            // Both ScreenUtils visibility checks must pass. A row that fails stays unreported and
            // is checked again on the next scroll-idle callback.
            if (ScreenUtils.isViewMostlyVisible(view) && ScreenUtils.isViewWidthMostlyVisible(view)) {
                PlaylistSetReport.reportPlaylistSetPlaylistExposure(getContext(), cardData, itemData, i);
                reportedPlaylistIds.add(extendData.getPlaylistId());
            }
        }
    }


    @Override
    public void reportCobubWhenScrollIdle() {
        reportVisibleItems();
    }
}
