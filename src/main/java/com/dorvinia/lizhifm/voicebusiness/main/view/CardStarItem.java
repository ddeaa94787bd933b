/*
 * Shows a grid of star items, four per row, through a StarChildAdapter, and reports each item's
 * exposure once. setData passes the row to the adapter and keeps its section data, row index and
 * tag name for reporting. When the host stops scrolling, it calls reportCobubWhenScrollIdle. Each
 * item whose view is then on screen and visible is reported once, keyed by its title.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.StarChildAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItemV3;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardStarItemExtendData;

import java.util.ArrayList;
import java.util.List;

public class CardStarItem extends LinearLayout implements IMainTagFragmentScrollIdleObserver {
    private SwipeRecyclerView recyclerView;
    private StarChildAdapter adapter;
    private GridLayoutManager layoutManager;
    private RowSpacedCardItemV3 starData;
    /**
     * Titles already reported. This list is only ever added to, so a title is reported at most
     * once for the life of this view, even across later setData calls that contain it again.
     */
    private List<String>    reportedItems = new ArrayList<>();
    private CardSection     sectionData;
    private String  pageSource;

    public CardStarItem(Context context) {
        super(context);
        initView(context);
    }

    public CardStarItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardStarItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_main_card_star, this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.srv_card_star);
        setupRecycler();
    }


    private void setupRecycler() {
        // Four columns, so item positions 0–3 form the first row and 4–7 the second.
        layoutManager = new GridLayoutManager(getContext(), 4);
        adapter = new StarChildAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * The adapter always receives the argument, even when it is null. The reporting fields only
     * change for non-null data, so after setData(null) a later report still uses the previous
     * section.
     */
    public void setData(RowSpacedCardItemV3 star) {
        adapter.setSectionData(star);
        adapter.notifyDataSetChanged();
        if (star != null){
            this.starData = star;
            this.sectionData = star.dataBean;
            this.pageSource = star.tagName;

        }
    }

    private void reportExposure(){
        if (this.sectionData == null || ListUtils.isEmpty(sectionData.getItems())){
            return;
        }
        // The loop runs over the adapter count. The same i serves as the item index into the
        // section's items and as the index among the layout manager's currently attached child
        // views.
        int childCount = adapter.getItemCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = layoutManager.getChildAt(i);
            if (!ListUtils.isEmpty(sectionData.getItems()) ) {
                CardSectionItem cardSectionItem = sectionData.getItems().get(i);
                String title = cardSectionItem.getTitle2();
                // An item is reported only when it has a title, has not been reported yet, carries
                // star extend data, and its view counts as both shown and visible according to
                // DensityUtils2.
                if (title != null
                        && !reportedItems.contains(title)
                        && cardSectionItem instanceof CardStarItemExtendData
                        && DensityUtils2.isViewShown(childAt)
                        &&DensityUtils2.isViewVisible(childAt)) {
                    CardStarItemExtendData.ExtendDataBean extendDataBean = ((CardStarItemExtendData)cardSectionItem).getExtendDataBean();
                    if (!ListUtils.isEmpty(sectionData.getItems()) && i < sectionData.getItems().size() && extendDataBean != null) {
                        reportedItems.add(title);
                        // The position sent is the loop index and the tab index is the bound row.
                        // For example, the third star in row 1 is reported with tabIndex 1 and
                        // position 2, alongside its target id, style, type and report JSON.
                        int tabIndex = starData.row;
                        VoiceCobubUtils.postEventAnchorsetAnchorExposure(childAt.getContext(), extendDataBean.getTargetId(),
                                pageSource, tabIndex, i, title,
                                extendDataBean.getStyle(), extendDataBean.getType(), cardSectionItem.getReportJson());
                    }
                }
            }
        }
    }

    @Override
    public void reportCobubWhenScrollIdle() {
        reportExposure();
    }
}
