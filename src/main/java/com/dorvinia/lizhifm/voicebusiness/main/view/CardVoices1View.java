/*
 * Shows one card as a title row above a three-column grid of voices and reports each voice's
 * exposure once. The constructor inflates the layout, binds the title and list views, and builds
 * the grid. setData then hands the card to the title view and the adapter. When the host signals
 * that scrolling has stopped, reportCobubWhenScrollIdle scans the grid's visible positions and
 * sends an exposure report for each on-screen voice whose id this view has not yet reported.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.VoicesAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.report.VoiceSetReporter;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSpacedItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardVoicesItemExtendData;

import java.util.ArrayList;
import java.util.List;

public class CardVoices1View extends LinearLayout implements IMainTagFragmentScrollIdleObserver {

    @BindView(R.id.rv_voice_list)
    RecyclerView mVoicesRv;
    @BindView(R.id.ctv_title)
    CardTitleView mTitleView;

    private final int spanCount = 3;
    /**
     * Voice ids already reported. Entries are only ever added, so each id is reported at most once
     * for the lifetime of this view.
     */
    private List<Long> reportedVoiceIds = new ArrayList<>();
    private VoicesAdapter adapter;
    private GridLayoutManager layoutManager;
    private CardSpacedItem data;

    public CardVoices1View(Context context) {
        this(context, null);
    }

    public CardVoices1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.voice_main_card_voices_style_1_view, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        setupRecyclerView();
    }

    public void setData(CardSpacedItem cardData) {
        // Null or empty cards are ignored and leave the previous card on screen.
        if (cardData == null || cardData.dataBean == null || ListUtils.isEmpty(cardData.dataBean.getItems())) {
            return;
        }

        if (adapter == null) {
            setupRecyclerView();
        }
        mTitleView.setData(cardData.dataBean.getSectionId(), cardData.dataBean.getHeader(), cardData.row);

        data = cardData;
        List<CardSectionItem> items = cardData.dataBean.getItems();
        adapter.setCard(cardData);
        adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        mVoicesRv.setLayoutManager(layoutManager);
        // Only the first setup adds the spacing decoration, so running setup again does not stack
        // offsets.
        if (mVoicesRv.getItemDecorationCount() == 0) {
            mVoicesRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    int columnNum = position % spanCount;
                    // Spread a 20dp gap evenly across the columns
                    outRect.left = columnNum * DensityUtils2.dpToPx(20.0F) / spanCount;
                    // With a 20dp gap of 60px, columns 0, 1 and 2 get left offsets 0, 20, 40 and
                    // right offsets 40, 20, 0. Every cell then gives up 40px, so the three stay
                    // equal in width.
                    outRect.right = DensityUtils2.dpToPx(20.0F) - (columnNum + 1) * DensityUtils2.dpToPx(20.0F) / spanCount;
                }
            });
        }
        adapter = new VoicesAdapter();
        mVoicesRv.setAdapter(adapter);
    }

    private void reportVisibleVoices() {
        if (data == null || data.dataBean == null || ListUtils.isEmpty(data.dataBean.getItems())) {
            return;
        }

        if (layoutManager == null) {
            return;
        }

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first < 0 || last < 0) {
            return;
        }
        List<CardSectionItem> items = data.dataBean.getItems();

        // Walks the visible range clipped to the list size; for example, first 2 and last 5 with
        // four items checks only positions 2 and 3.
        for (int i = first; i < items.size(); i++) {

            if (i > last) {
                break;
            }

            if (layoutManager == null) {
                return;
            }

            // Items of this card must be CardVoicesItemExtendData, as each is cast without a type
            // check.
            CardVoicesItemExtendData extendData = (CardVoicesItemExtendData) items.get(i);

            if (null != extendData && null != extendData.getExtendDataBean() && !reportedVoiceIds.contains(extendData.getExtendDataBean().getVoiceId())) {
                View voiceView = layoutManager.findViewByPosition(i);
                // A voice counts as exposed only when both DensityUtils2 checks pass for the view
                // at that position. Ids that fail stay out of reportedVoiceIds, so the next idle
                // scroll checks them again.
                if (DensityUtils2.isViewShown(voiceView) && DensityUtils2.isViewVisible(voiceView)) {
                    CardVoicesItemExtendData.ExtendDataBean extendDataBean = extendData.getExtendDataBean();
                    // The id is recorded before sending so the report is not repeated; the item's
                    // position i goes into the report.
                    reportedVoiceIds.add(extendDataBean.getVoiceId());
                    VoiceSetReporter.reportVoiceSetExposure(AppContext.getContext(), data.row, extendData, i);
                }
            }
        }
    }

    @Override
    public void reportCobubWhenScrollIdle() {
        reportVisibleVoices();
    }
}
