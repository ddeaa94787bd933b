/*
 * Builds JSON payloads for an anchor-and-voices card and sends them through EventTracker. The
 * three anchor methods and the voice click read the anchor id, style, type and report JSON from
 * the card header, which they get by casting spaceCardModel.dataBean.getHeader(). The voice
 * exposure reads the same kinds of fields from a single item's extend data. Each method is static
 * and keeps no state: it fills a fresh JSONObject and reports it under a fixed event name. On
 * JSONException it prints the trace and sends nothing. Voice events go through
 * reportEventWithCount, anchor events through reportEvent.
 */
package com.dorvinia.lizhifm.voicebusiness.main.report;

import android.content.Context;

import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.DefaultSpaceCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardJockeyVoiceHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardJockeyVoiceItemExtendData;

import org.json.JSONException;
import org.json.JSONObject;

public class CardJockeyReport {

    /**
     * 主播曝光埋点
     */
    public static void reportAnchorExposure(Context context, DefaultSpaceCardModel spaceCardModel) {
        // The header must be a CardJockeyVoiceHeaderExtendData, or the cast throws
        // ClassCastException; the card and its dataBean are dereferenced without checks, so both
        // must be set.
        CardJockeyVoiceHeaderExtendData jockeyVoiceHeaderExtendData = (CardJockeyVoiceHeaderExtendData) spaceCardModel.dataBean.getHeader();
        JSONObject reportObj = new JSONObject();
        try {
            reportObj.put("fromClass", jockeyVoiceHeaderExtendData.parseExtendData().getFromClass());
            reportObj.put("anchorId", jockeyVoiceHeaderExtendData.parseExtendData().getTargetId());
            // row is the card's row on the page, taken from the card model rather than from the
            // header.
            reportObj.put("row", spaceCardModel.row);
            reportObj.put("style", jockeyVoiceHeaderExtendData.parseExtendData().getStyle());
            reportObj.put("reportJson", jockeyVoiceHeaderExtendData.getReportJson());
            reportObj.put("type", jockeyVoiceHeaderExtendData.parseExtendData().getType());
            // Reporting sits inside the try, so a JSONException from any put above skips the event
            // entirely.
            EventTracker.reportEvent(context, "EVENT_VOICE_ANCHORVOICESET_EXPOSURE", reportObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主播点击埋点
     */
    public static void reportAnchorClick(Context context, DefaultSpaceCardModel spaceCardModel) {
        // The payload is the same as the exposure event and only the event name differs, so keep
        // the two in step when adding fields.
        CardJockeyVoiceHeaderExtendData jockeyVoiceHeaderExtendData = (CardJockeyVoiceHeaderExtendData) spaceCardModel.dataBean.getHeader();
        JSONObject reportObj = new JSONObject();
        try {
            reportObj.put("fromClass", jockeyVoiceHeaderExtendData.parseExtendData().getFromClass());
            reportObj.put("anchorId", jockeyVoiceHeaderExtendData.parseExtendData().getTargetId());
            reportObj.put("row", spaceCardModel.row);
            reportObj.put("style", jockeyVoiceHeaderExtendData.parseExtendData().getStyle());
            reportObj.put("reportJson", jockeyVoiceHeaderExtendData.getReportJson());
            reportObj.put("type", jockeyVoiceHeaderExtendData.parseExtendData().getType());
            EventTracker.reportEvent(context, "EVENT_VOICE_ANCHORVOICESET_ANCHOR_CLICK", reportObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主播关注点击埋点
     */
    public static void reportAnchorFollowClick(Context context, DefaultSpaceCardModel spaceCardModel, boolean isFollowd) {
        CardJockeyVoiceHeaderExtendData jockeyVoiceHeaderExtendData = (CardJockeyVoiceHeaderExtendData) spaceCardModel.dataBean.getHeader();
        JSONObject reportObj = new JSONObject();
        try {
            // Unlike the anchor exposure and click events, fromClass here is the card's tagName,
            // not the header's parsed fromClass.
            reportObj.put("fromClass", spaceCardModel.tagName);
            reportObj.put("anchorId", jockeyVoiceHeaderExtendData.parseExtendData().getTargetId());
            reportObj.put("row", spaceCardModel.row);
            reportObj.put("style", jockeyVoiceHeaderExtendData.parseExtendData().getStyle());
            reportObj.put("reportJson", jockeyVoiceHeaderExtendData.getReportJson());
            reportObj.put("type", jockeyVoiceHeaderExtendData.parseExtendData().getType());

            // isFollowd is the state being reported: true gives clickType 关注 (follow), false gives
            // 取消关注 (unfollow).
            if (isFollowd) {
                reportObj.put("clickType", "关注");
            } else {
                reportObj.put("clickType", "取消关注");
            }
            EventTracker.reportEvent(context, "EVENT_VOICE_ANCHORVOICESET_FOLLOW_CLICK", reportObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 电台曝光埋点
     */
    public static void reportVoiceExposure(Context context, CardJockeyVoiceItemExtendData jockeyVoiceItemExtendData, int position, int cardRow) {
        // Returns without reporting when the item or its bean is null; there is no card here, so
        // row comes from the cardRow argument.
        if (jockeyVoiceItemExtendData != null && jockeyVoiceItemExtendData.getExtendDataBean() != null) {
            String reportJson = jockeyVoiceItemExtendData.getReportJson();
            JSONObject reportObj = new JSONObject();
            try {
                reportObj.put("fromClass", jockeyVoiceItemExtendData.getExtendDataBean().getFromClass());
                reportObj.put("anchorId", jockeyVoiceItemExtendData.getExtendDataBean().getTargetId());
                // position is the voice's index within the card as passed by the caller; only the
                // voice-level events carry it.
                reportObj.put("row", cardRow);
                reportObj.put("position", position);
                reportObj.put("style", jockeyVoiceItemExtendData.getExtendDataBean().getStyle());
                // reportJson is a String, so JSONObject stores it as an escaped string value, not
                // as a nested object.
                reportObj.put("reportJson", reportJson);
                reportObj.put("type", jockeyVoiceItemExtendData.getExtendDataBean().getType());
                // voiceId comes from the item bean here, whereas the voice click takes it as a
                // parameter.
                reportObj.put("voiceId", jockeyVoiceItemExtendData.getExtendDataBean().getVoiceId());

                // Voice-level events use reportEventWithCount, while the anchor events use
                // reportEvent.
                EventTracker.reportEventWithCount(context, "EVENT_VOICE_ANCHORVOICESET_VOICE_EXPOSURE", reportObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 电台点击埋点（播放、暂停）
     */
    public static void reportVoiceClick(Context context, DefaultSpaceCardModel spaceCardModel, long voiceId, int position, boolean isPlay) {
        // Mixes sources: anchor id, style, type and reportJson come from the card header,
        // fromClass from tagName, and voiceId and position from the caller.
        CardJockeyVoiceHeaderExtendData jockeyVoiceHeaderExtendData = (CardJockeyVoiceHeaderExtendData) spaceCardModel.dataBean.getHeader();
        JSONObject reportObj = new JSONObject();
        try {
            reportObj.put("fromClass", spaceCardModel.tagName);
            reportObj.put("anchorId", jockeyVoiceHeaderExtendData.parseExtendData().getTargetId());
            reportObj.put("row", spaceCardModel.row);
            reportObj.put("position", position);
            reportObj.put("style", jockeyVoiceHeaderExtendData.parseExtendData().getStyle());
            reportObj.put("reportJson", jockeyVoiceHeaderExtendData.getReportJson());
            reportObj.put("type", jockeyVoiceHeaderExtendData.parseExtendData().getType());
            reportObj.put("voiceId", voiceId);
            // true gives clickType 播放 (play), false gives 暂停 (pause).
            if (isPlay) {
                reportObj.put("clickType", "播放");
            } else {
                reportObj.put("clickType", "暂停");
            }
            EventTracker.reportEventWithCount(context, "EVENT_VOICE_ANCHORVOICESET_VOICE_CLICK", reportObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
