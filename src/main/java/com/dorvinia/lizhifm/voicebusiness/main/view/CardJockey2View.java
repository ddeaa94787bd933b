/*
 * Shows one horizontally scrolling row of anchor cards under a clickable title, and reports each
 * anchor id's exposure once. setData fills the title, the "more" label and the adapter from a
 * RowSpacedCardItem, and stores the section. reportExposure then reads that stored section with
 * the layout manager to find which item views are on screen. Exposure runs after each scroll
 * toward later items and whenever the host calls reportCobubWhenScrollIdle. It does nothing until
 * setData has accepted data, and exposedIds is never cleared here, so ids stay marked across later
 * setData calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items.BetterRecyclerView;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.JockeyChildAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardJockeyHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardJockeyItemExtendData;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 之 靠谱主播模块
 * 横向排列
 */
public class CardJockey2View extends LinearLayout implements IMainTagFragmentScrollIdleObserver {

    // RecyclerView
    private BetterRecyclerView anchorRecyclerView;
    // 适配器
    JockeyChildAdapter adapter;
    // 标题View，用于点击事件
    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView moreAnchorView;
    LinearLayoutManager layoutManager;
    private CardSection sectionData;
    private RowSpacedCardItem cardData;
    // 曝光过的id,防止重复曝光
    private List<Long> exposedIds = new ArrayList<>();

    /**
     * The layout is inflated into this view before initViews, because findViewById there only
     * finds children that already exist; the vertical orientation stacks the inflated children top
     * to bottom.
     */
    public CardJockey2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_main_card_jockey2_item, this);
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    public CardJockey2View(Context context) {
        this(context, null);
    }


    private void initViews() {
        titleLayout = findViewById(R.id.ll_title);
        anchorRecyclerView = findViewById(R.id.srv_anchor);
        titleView = findViewById(R.id.tv_title);
        moreAnchorView = findViewById(R.id.tv_more_anchor);
        setupRecyclerView();
    }

    /**
     * Returns without touching the views when the section, its header or its item list is missing
     * or empty, so the previous content and title listener stay in place. The header must be a
     * CardJockeyHeaderExtendData, as it is cast without a check.
     */
    public void setData(@NonNull final RowSpacedCardItem item) {
        if (item.dataBean == null || item.dataBean.getHeader() == null || ListUtils.isEmpty(item.dataBean.getItems())) {
            return;
        }

        cardData = item;
        sectionData = item.dataBean;
        final CardJockeyHeaderExtendData header = (CardJockeyHeaderExtendData) sectionData.getHeader();

        titleView.setText(header.getTitle());

        adapter.setData(sectionData, item.row, item.tagName);
        adapter.notifyDataSetChanged();

        // Handle-button type 2 shows the "more" label; any other value hides it with INVISIBLE,
        // which keeps its space in the title row.
        if (header.getHandleBtnType() == 2) {
            moreAnchorView.setVisibility(View.VISIBLE);
        } else {
            moreAnchorView.setVisibility(View.INVISIBLE);
        }

        // A new listener replaces the old one on each call and captures this call's header and
        // item, so clicks use the latest bound data.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // An empty action makes the click do nothing; the click event is posted only when
                // the header's extend data parses, and it uses the item row as its index.
                if (!StringUtils2.isEmpty(header.getAction())) {
                    SystemUtils.handleActionJsonWithSource(titleLayout.getContext(), header.getAction(),
                            item.tagName);
                    int index = item.row;
                    CardJockeyHeaderExtendData.JockeyHeaderExtendDataBean extendDataBean = header.parseExtendData();
                    if (extendDataBean != null) {
                        VoiceCobubUtils.postEventAnchorsetAllanchorClick(titleLayout.getContext(), item.tagName, index, header.getTitle(),
                                extendDataBean.getStyle(), extendDataBean.getType(), header.getReportJson());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new JockeyChildAdapter();
        anchorRecyclerView.setLayoutManager(layoutManager);
        anchorRecyclerView.setAdapter(adapter);
        anchorRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is positive when the list moves toward later items; a zero shift or a scroll
                // back toward the start reports nothing.
                if (dx <= 0) {
                    // 只统计左滑的
                    return;
                }
                reportExposure();

            }
        });
    }

    /**
     * Walks every adapter position and reports the ones whose view is on screen. Example: with
     * target ids 11, 12, 13 and only positions 0 and 1 visible, this pass posts 11 and 12; a later
     * pass posts 13 once it scrolls in and skips 11 and 12 through exposedIds.
     */
    private void reportExposure() {
        if (sectionData == null || ListUtils.isEmpty(sectionData.getItems())) {
            return;
        }

        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {

            // findViewByPosition only finds views that are laid out right now, so off-screen
            // positions give null.
            View view = layoutManager.findViewByPosition(i);
            // A position past the end of the section's item list ends the whole pass, not just
            // this step.
            if (sectionData.getItems() == null || sectionData.getItems().size() <= i) {
                return;
            }
            CardJockeyHeaderExtendData jockeyHeaderExtendData = (CardJockeyHeaderExtendData) sectionData.getHeader();
            CardJockeyItemExtendData extendData = (CardJockeyItemExtendData) sectionData.getItems().get(i);
            CardJockeyItemExtendData.ExtendDataBean itemExtendData = extendData.getExtendDataBean();

            if (jockeyHeaderExtendData == null || jockeyHeaderExtendData.parseExtendData() == null || itemExtendData == null) {
                continue;
            }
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
            // Only positive target ids are recorded and posted; other ids are not added to
            // exposedIds and are checked again on every pass. The report carries the card's row as
            // the section, i as the position, the item's second title, its style and type, and the
            // section's report JSON.
            if (itemExtendData.getTargetId() > 0) {
                exposedIds.add(itemExtendData.getTargetId());
                int section = this.cardData.row;
                VoiceCobubUtils
                        .postEventAnchorsetAnchorExposure(view.getContext(), itemExtendData.getTargetId(), this.cardData.tagName,
                                section, i, extendData.getTitle2(), itemExtendData.getStyle(),
                                itemExtendData.getType(), sectionData.getReportJson());
            }

        }
    }

    /**
     * Called by the host when scrolling stops, so exposure is also counted after scrolls in either
     * direction.
     */
    @Override
    public void reportCobubWhenScrollIdle() {
        reportExposure();
    }
}
