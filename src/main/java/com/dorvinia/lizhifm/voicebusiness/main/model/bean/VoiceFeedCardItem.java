/*
 * Represents one voice in a two-column voice feed, taking the first item of its CardSection as the
 * voice's extend data. It reports exposure once per voice id and reports clicks, both as JSON
 * tracker events with voice id, row, source, report flag, style, report JSON and the current
 * bucket. configSpace decides whether a position belongs to a special layout run. It then picks
 * left-column or right-column edge padding and, at the special position or the one right after it,
 * a 48dp top gap.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;
import android.graphics.Rect;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.main.base.ISpaceDecorationConfig;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardVoiceItemExtendData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VoiceFeedCardItem extends BaseDataListCardModel<CardSection> implements ISpaceDecorationConfig {

    /**
     * Stays null when the section is null or has no items, and every reporting method then does
     * nothing.
     */
    private CardVoiceItemExtendData extendData;

    public VoiceFeedCardItem(long id, String tag, CardSection dataBean) {
        super(id, tag, dataBean);
        if (dataBean != null && !ListUtils.isEmpty(dataBean.getItems())) {
            // Only the first item is used, and the cast requires that item to be a
            // CardVoiceItemExtendData.
            extendData = (CardVoiceItemExtendData) dataBean.getItems().get(0);
        }
    }

    /**
     * The caller-supplied ranCardVoiceIds records voice ids already reported. The id is added
     * before the event is sent, so a voice reports at most once for as long as that list is kept,
     * even if several cards carry it.
     */
    public void reportExposureOnce(Context context, ArrayList<Long> ranCardVoiceIds) {
        if (extendData != null && extendData.getExtendDataBean() != null) {
            CardVoiceItemExtendData.ExtendDataBean extendDataBean = extendData.getExtendDataBean();
            if (!ranCardVoiceIds.contains(extendDataBean.getVoiceId())) {
                ranCardVoiceIds.add(extendDataBean.getVoiceId());
                String reportJson = extendData.getReportJson();
                reportVoiceExposure(context, extendDataBean.getVoiceId(), row, tagName, reportJson);
            }
        }
    }

    /**
     * isReportRmd and style come from the stored extend data, while voice id, row, fromClass and
     * reportJson come from the arguments. The exposure path passes the card's tagName as
     * fromClass.
     */
    private void reportVoiceExposure(Context context, long voiceId, int rowIndex, String fromClass, String reportJson) {
        if (extendData != null && extendData.getExtendDataBean() != null) {
            CardVoiceItemExtendData.ExtendDataBean extendDataBean = extendData.getExtendDataBean();
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("voiceId", voiceId);
                jsonObj.put("row", rowIndex);
                jsonObj.put("fromClass", fromClass);
                jsonObj.put("isReportRmd", extendDataBean.getIsReportRmd());
                jsonObj.put("style", extendDataBean.getStyle());
                jsonObj.put("reportJson", reportJson);
                jsonObj.put("fromServer", PlayAbManager.getInstance().getBucket());

                EventTracker.reportEvent(context, "EVENT_VOICE_VOICEFEED_VOICE_EXPOSURE",
                        NBSJSONObjectInstrumentation.toString(jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void reportVoiceClick(Context context) {
        // Unlike exposure, fromClass here comes from the extend data rather than tagName, and the
        // event is sent through reportEventWithCount.
        if (extendData != null && extendData.getExtendDataBean() != null) {
            CardVoiceItemExtendData.ExtendDataBean extendDataBean = extendData.getExtendDataBean();
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("voiceId", extendDataBean.getVoiceId());
                jsonObj.put("row", row);
                jsonObj.put("fromClass", extendDataBean.getFromClass());
                jsonObj.put("isReportRmd", extendDataBean.getIsReportRmd());
                jsonObj.put("style", extendDataBean.getStyle());
                jsonObj.put("reportJson", extendData.getReportJson());
                jsonObj.put("fromServer", PlayAbManager.getInstance().getBucket());

                EventTracker.reportEventWithCount(context, "EVENT_VOICE_VOICEFEED_VOICE_CLICK",
                        NBSJSONObjectInstrumentation.toString(jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean needAddSpace() {
        return true;
    }

    @Override
    public void configSpace(Context context, int position, SpaceParams spaceParams, Rect outRect) {
        // isSpecial and specialPosition start from the shared space parameters, and the checks
        // below may override isSpecial for this position.
        boolean isSpecial = spaceParams.getSpaceEnabled();
        int specialPosition = spaceParams.getPosition();
        // Negative positions leave outRect untouched.
        if (position >= 0) {
            int firstVoiceFeedPosition = 0;
            // Position 0 is always special. For a later position, if there is no item list or the
            // previous item is not a voice card, parity decides and even means special. If the
            // previous item is a voice card, the value from spaceParams stands.
            if (position == firstVoiceFeedPosition) {
                // 第一个 voice card 单独配置
                isSpecial = true;
            } else if (spaceParams.getItems() == null
                    || !(spaceParams.getItems().get(position - 1) instanceof VoiceFeedCardItem)) {
                // 前一个不是 voice card 时按奇偶位置配置
                isSpecial = position % 2 == 0;
            }
            // In a special run, even positions form the left column and odd ones the right. For
            // example, with specialPosition 4, position 4 gets the top gap and left padding,
            // position 5 gets the top gap checked against 4 and right padding, and position 6 gets
            // only left padding.
            if (isSpecial) {
                // position == 0 is already even, so the first test adds nothing beyond the parity
                // check.
                if (position == 0 || position % 2 == 0) {
                    // 偶数位置（包括第一个）
                    if (position == specialPosition) {
                        // 特殊布局的上边距
                        applyTopSpacing(outRect, spaceParams, position);
                    }
                    // 特殊布局左边间距
                    applyEdgeSpacing(outRect, true);
                } else {
                    // Passing specialPosition rather than position makes the right-column item
                    // test the same preceding item as its left neighbour, so both columns get or
                    // skip the gap together.
                    if (position == specialPosition + 1) {
                        // 特殊布局的下一列的上边距
                        applyTopSpacing(outRect, spaceParams, specialPosition);
                    }
                    // 特殊布局右边间距
                    applyEdgeSpacing(outRect, false);
                }
            } else {
                // 不定格列表 或者 普通列表配置
                if (position % 2 == 0) {
                    // In the non-special case the columns swap, with odd positions on the left and
                    // even ones on the right. For example, with specialPosition 3, position 3 gets
                    // left padding and the top gap, and position 4 gets right padding and the same
                    // gap.
                    if (position == specialPosition + 1) {
                        applyTopSpacing(outRect, spaceParams, specialPosition);
                    }
                    applyEdgeSpacing(outRect, false);
                } else {
                    if (position == specialPosition) {
                        applyTopSpacing(outRect, spaceParams, position);
                    }
                    applyEdgeSpacing(outRect, true);
                }
            }
        }
    }

    private void applyEdgeSpacing(Rect outRect, boolean isStart) {
        // Start items get 16dp left and 6dp right, and end items the mirror. The two columns
        // therefore have 16dp outer margins and a 12dp combined gap between them, and the bottom
        // is always 24dp.
        outRect.left = ScreenUtils.dpToPx(AppContext.getContext(), isStart ? 16.0f : 6.0f);
        outRect.right = ScreenUtils.dpToPx(AppContext.getContext(), isStart ? 6.0f : 16.0f);
        outRect.bottom = ScreenUtils.dpToPx(AppContext.getContext(), 24.0f);
    }

    private void applyTopSpacing(Rect outRect, SpaceParams spaceParams, int position) {

        // The gap is skipped when the item just before position is a fixed-space card. Only
        // positions above 1 are checked, so positions 0 and 1 always get it; for example, position
        // 4 with a FixedSpaceCardModel at index 3 leaves top unchanged.
        if (position > 1
                && !ListUtils.isEmpty(spaceParams.getItems())
                && spaceParams.getItems().get(position - 1) instanceof FixedSpaceCardModel) {
            // 如果前一个是定格卡片，就不配置间距
            return;
        }
        // The 48dp gap is converted to pixels using the application context, not the context
        // passed to configSpace.
        outRect.top = ScreenUtils.dpToPx(AppContext.getContext(), 48.0f);
    }
}
