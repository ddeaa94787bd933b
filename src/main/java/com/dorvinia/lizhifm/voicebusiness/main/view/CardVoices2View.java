/*
 * Shows a card as a title row, without the more icon or more text, above a three-column grid of
 * voices, and reports each voice's exposure once per view. The constructor binds the views and
 * builds the grid; setData stores the card and hands it to the title view and the adapter. On idle
 * scroll the visible positions are scanned on the IO executor. Each newly visible voice is sent as
 * an event whose JSON carries its position, ids, label and the bucket from PlayAbManager.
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

import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.VoicesAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSpacedItemV2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.LeftTopLabel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardVoicesItemExtendData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardVoices2View extends LinearLayout implements IMainTagFragmentScrollIdleObserver {

    @BindView(R.id.rv_voice_list)
    RecyclerView mVoicesRv;
    @BindView(R.id.ctv_title)
    CardTitleView mTitleView;

    private final int spanCount = 3;
    /**
     * Ids already reported. Entries are only ever added, so a voice id is reported at most once
     * while this view lives.
     */
    private List<Long> reportedVoiceIds = new ArrayList<>();
    private VoicesAdapter adapter;
    private GridLayoutManager layoutManager;
    private CardSpacedItemV2 data;

    public CardVoices2View(Context context) {
        this(context, null);
    }

    public CardVoices2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.voice_main_card_voices_style_2_view, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        setupRecyclerView();
        // These are hidden once here, and setData does not show them again.
        mTitleView.hideMoreIcon();
        mTitleView.hideMoreText();
    }

    public void setData(CardSpacedItemV2 cardData) {
        // Null or empty cards are ignored, keeping the earlier card and its report state.
        if (cardData == null || cardData.dataBean == null || ListUtils.isEmpty(cardData.dataBean.getItems())) {
            return;
        }
        this.data = cardData;

        List<CardSectionItem> items = cardData.dataBean.getItems();
        mTitleView.setData(cardData.dataBean.getSectionId(), cardData.dataBean.getHeader(), cardData.row);
        if (adapter == null) {
            setupRecyclerView();
        }
        adapter.setCard(cardData);
        adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        mVoicesRv.setLayoutManager(layoutManager);
        // Only the first setup adds the decoration, so offsets do not stack.
        if (mVoicesRv.getItemDecorationCount() == 0) {
            mVoicesRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    int columnNum = position % spanCount;
                    int rowNum = position / spanCount;
                    // Spread a 20dp gap evenly across the columns
                    outRect.left = columnNum * DensityUtils2.dpToPx(20.0F) / spanCount;
                    // With a 20dp gap of 60px, columns 0, 1 and 2 get left 0, 20, 40 and right 40,
                    // 20, 0, so each cell gives up 40px.
                    outRect.right = DensityUtils2.dpToPx(20.0F) - (columnNum + 1) * DensityUtils2.dpToPx(20.0F) / spanCount;
                    // Rows numbered below itemCount / 3 - 1 get a 16dp bottom margin. With 6 items
                    // only row 0 gets it; with 7 items the limit is also 1, so rows 1 and 2 get
                    // none.
                    if (rowNum < adapter.getItemCount() / spanCount - 1) {//非最后一排加底边距
                        outRect.bottom = DensityUtils2.dpToPx(16.0F);
                    }
                }
            });
        }
        adapter = new VoicesAdapter();
        mVoicesRv.setAdapter(adapter);
    }

    private void reportVisibleVoices() {
        // The scan and the report run as a task on the IO executor, so the caller returns before
        // any exposure is checked.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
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

                // Positions run from first to last, clipped to the item count.
                for (int i = first; i < items.size(); i++) {

                    if (i > last) {
                        break;
                    }

                    if (layoutManager == null) {
                        return;
                    }

                    // Every item must be a CardVoicesItemExtendData, since each is cast without a
                    // type check.
                    CardVoicesItemExtendData extendData = (CardVoicesItemExtendData) items.get(i);

                    if (null != extendData && null != extendData.getExtendDataBean() && !reportedVoiceIds.contains(extendData.getExtendDataBean().getVoiceId())) {
                        View voiceView = layoutManager.findViewByPosition(i);
                        if (DensityUtils2.isViewShown(voiceView) && DensityUtils2.isViewVisible(voiceView)) {
                            CardVoicesItemExtendData.ExtendDataBean extendDataBean = extendData.getExtendDataBean();
                            // The id is recorded before the event is built, so a later scan skips
                            // it even if building the JSON fails.
                            reportedVoiceIds.add(extendDataBean.getVoiceId());

                            String reportJson = extendData.getReportJson();
                            String labelType = "";
                            String tagName = "";
                            LeftTopLabel leftTopLabel = extendData.getLeftTopLabel();
                            // Without a left-top label, labelType and tagName stay empty strings;
                            // otherwise labelType is the label type in decimal, so type 2 becomes
                            // "2".
                            if (leftTopLabel != null) {
                                labelType = leftTopLabel.getType() + "";
                                tagName = leftTopLabel.getText();
                            }

                            // The card row is passed as tabIndex, and the card's tagName is passed
                            // as fromClass.
                            reportVoiceExposure(data.row, reportJson, data.tagName, extendDataBean.getVoiceSetName(),
                                    i, extendDataBean.getVoiceId(), extendDataBean.getIsReportRmd(), labelType, tagName);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one exposure event. The row goes under the key row, the card tag under fromClass, and
     * the PlayAbManager bucket under fromServer. A null reportJson is sent as an empty string. If
     * any put throws JSONException, the trace is printed and no event is sent.
     */
    private void reportVoiceExposure(int tabIndex, String reportJson, String fromClass, String voiceSetName,
                                     int position, long voiceId, int isReportRmd, String labelType, String tagName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromClass", fromClass);
            jsonObject.put("voiceSetName", voiceSetName);
            jsonObject.put("position", position);
            jsonObject.put("voiceId", voiceId);
            jsonObject.put("reportJson", null == reportJson
                    ? "" : reportJson);
            jsonObject.put("row", tabIndex);
            jsonObject.put("fromServer", PlayAbManager.getInstance().getBucket());
            jsonObject.put("labelType", labelType);
            jsonObject.put("tagName", tagName);
            // The event is reported only after every put has succeeded.
            EventTracker.reportEventWithCount(getContext(),
                    "EVENT_VOICE_VOICESET_VOICE_EXPOSURE",
                    jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportCobubWhenScrollIdle() {
        reportVisibleVoices();
    }
}
