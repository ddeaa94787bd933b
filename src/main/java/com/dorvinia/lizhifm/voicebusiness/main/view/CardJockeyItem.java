/*
 * Shows anchors in a vertical list under a clickable title, with 12 dp between items, and reports
 * each anchor id's exposure once. setData stores the section, row and source, sets itemCount for
 * the spacing decoration and fills the adapter. reportExposure then pairs the stored items with
 * the attached child views to find the visible ones. Exposure runs only when the host calls
 * reportCobubWhenScrollIdle. exposedIds keeps growing across setData calls because nothing here
 * clears it.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.CardJockeyAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItemV2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardJockeyHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardJockeyItemExtendData;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 之 靠谱主播模块
 */
public class CardJockeyItem extends LinearLayout implements IMainTagFragmentScrollIdleObserver {

    // RecyclerView
    private SwipeRecyclerView anchorRecyclerView;
    // 适配器
    CardJockeyAdapter adapter;
    // 标题View，用于点击事件
    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView moreAnchorView;
    LinearLayoutManager layoutManager;
    private CardSection sectionData;
    /**
     * Number of items in the last accepted section. The spacing decoration reads it, and while it
     * is 0 no item gets a bottom gap.
     */
    private int itemCount = 0;
    // 曝光过的id,防止重复曝光
    private List<Long> exposedIds = new ArrayList<>();
    /**
     * Row of the bound card, posted as the section index in exposure reports.
     */
    private int cardPosition;
    /**
     * Source label from the caller, posted in exposure reports in place of the card's tag name.
     */
    private String source;

    public CardJockeyItem(Context context) {
        super(context);
        initView(context);
    }

    public CardJockeyItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardJockeyItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here. The layout is inflated into this view first so the
     * findViewById calls below can find its children.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_main_card_jockey_item, this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
        titleLayout = findViewById(R.id.ll_title);
        anchorRecyclerView = findViewById(R.id.srv_anchor);
        titleView = findViewById(R.id.tv_title);
        moreAnchorView = findViewById(R.id.tv_more_anchor);
        setupRecyclerView();
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        // A LinearLayoutManager with no orientation set lays items out vertically, one per row.
        layoutManager = new LinearLayoutManager(getContext());
        adapter = new CardJockeyAdapter();
        anchorRecyclerView.setLayoutManager(layoutManager);
        // The decoration is added only when none is attached, so the spacing is never doubled.
        if (anchorRecyclerView.getItemDecorationCount() == 0) {
            anchorRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                        RecyclerView.State state) {
                    int spacing = DensityUtils2.dpToPx(12.0F);
                    // Every item except the last gets a 12 dp bottom gap; with itemCount 4,
                    // positions 0 to 2 get it and position 3 does not. The last item is found from
                    // itemCount, so itemCount must match the adapter's item count.
                    int itemPosition = layoutManager.getPosition(view);
                    if (itemCount > 0 && itemPosition != itemCount - 1) {
                        outRect.bottom = spacing;
                    }
                }
            });
        }

        anchorRecyclerView.setAdapter(adapter);
    }

    public void setData(RowSpacedCardItemV2 item, String source) {
        // sectionData is stored before validation, so rejected input also stops reportExposure
        // until valid data arrives; cardPosition and source keep their old values in that case.
        sectionData = item.dataBean;
        if (sectionData == null || sectionData.getHeader() == null || ListUtils.isEmpty(sectionData.getItems())) {
            return;
        }
        final CardJockeyHeaderExtendData extendData = (CardJockeyHeaderExtendData) sectionData.getHeader();
        cardPosition = item.row;
        this.source = source;
        titleView.setText(StringUtils2.emptyIfNull(extendData.getTitle()));
        adapter.setData(sectionData, item.row, item.tagName);
        adapter.notifyDataSetChanged();
        if (!ListUtils.isEmpty(sectionData.getItems())) {
            itemCount = sectionData.getItems().size();
        }
        // Handle-button type 2 shows the "more" label; for other values INVISIBLE hides it but
        // keeps its space.
        if (extendData.getHandleBtnType() == 2) {
            moreAnchorView.setVisibility(View.VISIBLE);
        } else {
            moreAnchorView.setVisibility(View.INVISIBLE);
        }
        // Without an action the title is not clickable at all and the method stops here; otherwise
        // the listener below replaces the previous one.
        if (StringUtils2.isEmpty(extendData.getAction())) {
            titleLayout.setOnClickListener(null);
            return;
        }
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SystemUtils.handleActionJsonWithSource(getContext(), extendData.getAction(),
                        item.tagName);
                int index = item.row;
                CardJockeyHeaderExtendData.JockeyHeaderExtendDataBean extendDataBean = extendData.parseExtendData();
                // The click event uses the header's more-title rather than its title, and it is
                // skipped when the header extend data does not parse.
                if (extendDataBean != null) {
                    VoiceCobubUtils.postEventAnchorsetAllanchorClick(titleLayout.getContext(),
                            item.tagName, index,
                            extendDataBean.getMoreTitle(), extendDataBean.getStyle(),
                            extendDataBean.getType(), extendData.getReportJson());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Checks each adapter position in order and posts an exposure for every visible item whose
     * target id is new and positive.
     */
    private void reportExposure() {

        if (sectionData == null || sectionData.getHeader() == null || ListUtils.isEmpty(sectionData.getItems())) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            // getChildAt takes the i-th attached child instead of looking up position i. View and
            // item therefore pair up only while the first attached child is position 0, and past
            // the attached children no view is found.
            View view = layoutManager.getChildAt(i);
            List<CardSectionItem> sectionItems = sectionData.getItems();
            if (sectionItems != null && sectionItems.size() > i) {
                CardJockeyItemExtendData extendData = (CardJockeyItemExtendData) sectionData.getItems().get(i);
                CardJockeyItemExtendData.ExtendDataBean itemExtendData = extendData.getExtendDataBean();

                if (itemExtendData == null || exposedIds.contains(itemExtendData.getTargetId())) {
                    //如果当前曝光过了就退出
                    continue;
                }
                if (!DensityUtils2.isViewVisible(view)) {
                    continue;
                }
                if (!DensityUtils2.isViewVisible(view)) {
                    continue;
                }

                if (sectionData.getItems() == null || i >= sectionData.getItems().size()) {
                    continue;
                }
                if (itemExtendData.getTargetId() > 0) {
                    // The id is marked as exposed before the header check below, so it is not
                    // tried again even when no report is posted for it.
                    exposedIds.add(itemExtendData.getTargetId());
                    int section = cardPosition;
                    CardJockeyHeaderExtendData headerExtendData = (CardJockeyHeaderExtendData) sectionData.getHeader();
                    CardJockeyHeaderExtendData.JockeyHeaderExtendDataBean headerItemExtendData = headerExtendData.parseExtendData();

                    if (headerExtendData != null && headerItemExtendData != null) {
                        // The report pairs the item's target id and position with the header's
                        // title, style and type, plus the section's report JSON.
                        VoiceCobubUtils.postEventAnchorsetAnchorExposure(view.getContext(),
                                itemExtendData.getTargetId(), source, section, i,
                                headerExtendData.getTitle(), headerItemExtendData.getStyle(),
                                headerItemExtendData.getType(), sectionData.getReportJson());
                    }
                }
            }
        }
    }

    @Override
    public void reportCobubWhenScrollIdle() {
        // Called by the host when scrolling stops; this is the only trigger of exposure reporting
        // in this view.
        reportExposure();
    }

}
