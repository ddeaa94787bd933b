/*
 * Builds JSON payloads for analytics events about voice-set cards: a click on a voice inside a
 * set, the exposure of such a voice, and a click on a set's view-all header. Each method returns
 * without reporting when its input or its parsed extend data is null. It then fills the shared
 * keys (fromClass, voiceSetName, row, reportJson, style, type) and sends the JSON string through
 * EventTracker.reportEventWithCount. A JSONException only prints its stack trace, so no event is
 * sent.
 */
package com.dorvinia.lizhifm.voicebusiness.main.report;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BaseDataListCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.LeftTopLabel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardVoicesItemExtendData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声音集埋点
 */
public class VoiceSetReporter {
    //声音集内声音点击
    public static void reportVoiceSetClick(Context context, BaseDataListCardModel baseLizhiModelData, CardVoicesItemExtendData cardVoicesItemExtend, int position, long voiceId, boolean isPlay) {
        // Without extend data there is no set name, style or type to report, so nothing is sent.
        // baseLizhiModelData is not checked and is read below.
        if (cardVoicesItemExtend==null||cardVoicesItemExtend.getExtendDataBean()==null){
            return;
        }
        CardVoicesItemExtendData.ExtendDataBean extendData = cardVoicesItemExtend.getExtendDataBean();
        String reportJson = cardVoicesItemExtend.getReportJson();
        JSONObject jsonObject = new JSONObject();
        try {
            // In this click event fromClass comes from the card model's tagName, while the
            // exposure event takes it from the extend data.
            jsonObject.put("fromClass",baseLizhiModelData.tagName);
            jsonObject.put("voiceSetName", extendData.getVoiceSetName());//声音集名称
            jsonObject.put("position", position);//点击item位置
            jsonObject.put("voiceId", voiceId);
            jsonObject.put("reportJson", reportJson);
            jsonObject.put("row", baseLizhiModelData.row);
            jsonObject.put("fromServer", PlayAbManager.getInstance().getBucket());
            jsonObject.put("style", extendData.getStyle());
            jsonObject.put("type", extendData.getType());
            // clickType records which action the click triggered: "播放" (play) when isPlay is true,
            // otherwise "暂停" (pause).
            if (isPlay) {
                jsonObject.put("clickType", "播放");
            } else {
                jsonObject.put("clickType", "暂停");
            }

            // Both values default to empty strings when there is no top-left label, so the
            // labelType and tagName keys are always present in the payload.
            String tagType = "";
            String tagName = "";
            LeftTopLabel leftTopLabel = cardVoicesItemExtend.getLeftTopLabel();
            if (leftTopLabel != null) {
                tagType = VoiceOperateTag.getTagTypeDesc(leftTopLabel.getType());
                tagName = leftTopLabel.getText();
            }
            jsonObject.put("labelType", tagType);
            jsonObject.put("tagName", tagName);
            EventTracker.reportEventWithCount(context, "EVENT_VOICE_VOICESET_VOICE_CLICK", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //声音集内声音曝光
    public static void reportVoiceSetExposure(Context context,int row, CardVoicesItemExtendData data, int position) {
        // Same guard as the click report: without extend data the exposure is not reported.
        if (data==null||data.getExtendDataBean()==null){
            return;
        }
        CardVoicesItemExtendData.ExtendDataBean extendData = data.getExtendDataBean();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromClass", extendData.getFromClass());
            jsonObject.put("voiceSetName", extendData.getVoiceSetName());
            jsonObject.put("position", position);
            // Here the voice id is read from the extend data, whereas the click report takes it as
            // a parameter.
            jsonObject.put("voiceId", extendData.getVoiceId());
            String exposureReportJson = data.getReportJson();
            // org.json's put removes the key when the value is null, so null is replaced with ""
            // to keep reportJson in the payload.
            exposureReportJson = exposureReportJson == null ? "" : exposureReportJson;
            jsonObject.put("reportJson", exposureReportJson);
            jsonObject.put("row", row);
            jsonObject.put("style", extendData.getStyle());
            jsonObject.put("type", extendData.getType());
            jsonObject.put("fromServer", PlayAbManager.getInstance().getBucket());

            String tagType = "";
            String tagName = "";
            LeftTopLabel leftTopLabel = data.getLeftTopLabel();
            if (leftTopLabel != null) {
                tagType = VoiceOperateTag.getTagTypeDesc(leftTopLabel.getType());
                tagName = leftTopLabel.getText();
            }
            jsonObject.put("labelType", tagType);
            jsonObject.put("tagName", tagName);

            EventTracker.reportEventWithCount(context, "EVENT_VOICE_VOICESET_VOICE_EXPOSURE", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  声音集点击进入查看全集页面
     */
    public static void reportAllVoicesClick(CardSectionHeader data,int row) {
        // Without parsed header data there is no fromClass, style or type, so the click is not
        // reported.
        if (data==null||data.parseExtendData()==null){
            return;
        }
        CardSectionHeader.BaseExtendDataBean headExtendData = data.parseExtendData();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromClass", headExtendData.getFromClass());
            jsonObject.put("voiceSetName", data.getTitle());
            jsonObject.put("row", row);
            // emptyIfNull keeps the reportJson key present even when the header has none.
            jsonObject.put("reportJson", StringUtils2.emptyIfNull(data.getReportJson()));
            jsonObject.put("style", headExtendData.getStyle());
            jsonObject.put("type", headExtendData.getType());

            // No Context parameter is passed in, so the application context from AppContext is
            // used.
            EventTracker.reportEventWithCount(AppContext.getContext(), "EVENT_VOICE_VOICESET_ALLVOICE_CLICK", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  声音集点击查看全集（附带fromServer）
     */
    public static void reportAllVoicesClickPlain(CardSectionHeader data,int row) {
        if (data==null||data.parseExtendData()==null){
            return;
        }
        CardSectionHeader.BaseExtendDataBean headExtendData = data.parseExtendData();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromClass", headExtendData.getFromClass());
            jsonObject.put("voiceSetName", data.getTitle());
            jsonObject.put("row", row);
            // Unlike reportAllVoicesClick, the value is passed as is; a null reportJson leaves the
            // key out of the payload.
            jsonObject.put("reportJson", data.getReportJson());
            jsonObject.put("style", headExtendData.getStyle());
            jsonObject.put("type", headExtendData.getType());
            // Adds the A/B bucket as fromServer. Apart from that and the reportJson handling, it
            // sends the same event key and fields as reportAllVoicesClick.
            jsonObject.put("fromServer", PlayAbManager.getInstance().getBucket());
            EventTracker.reportEventWithCount(AppContext.getContext(), "EVENT_VOICE_VOICESET_ALLVOICE_CLICK", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
