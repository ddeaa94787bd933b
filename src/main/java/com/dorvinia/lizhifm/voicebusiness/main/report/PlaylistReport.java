/*
 * Reports playlist-card events: the playlist exposure, title clicks and play/pause clicks, and the
 * exposure and clicks of the voices inside a playlist. Playlist-level fields come from the header
 * extend data via parseExtendData, and voice-level fields come from an item's getExtendDataBean.
 * Row and position are either passed in or taken from the card model. Most events go through
 * reportEventWithCount, but the voice exposure uses reportEvent. Nothing is kept between calls,
 * and a JSONException drops the event after printing its trace.
 */
package com.dorvinia.lizhifm.voicebusiness.main.report;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.LeftTopLabel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistItemExtendData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播单相关道的埋点封装
 */
public class PlaylistReport {

    //region 播单 事件
    //播单曝光
    public static void reportPlaylistExposure(Context context, CardPlaylistHeaderExtendData extendData, int cardRow) {
        // Nothing is reported when the header has no parsed bean; extendData itself is
        // dereferenced before any check, so it must be non-null.
        if (extendData.parseExtendData() != null) {
            CardPlaylistHeaderExtendData.PlaylistHeaderExtendDataBean extendDataBean = extendData.parseExtendData();
            JSONObject reportObj = new JSONObject();
            try {
                reportObj.put("playListId", extendDataBean.getTargetId());
                reportObj.put("row", cardRow);
                reportObj.put("fromClass", extendDataBean.getFromClass());
                reportObj.put("style", extendDataBean.getStyle());
                reportObj.put("reportJson", extendData.getReportJson());
                // fromServer carries the header bean's abTest value, so the bucket comes from card
                // data rather than from PlayAbManager.
                reportObj.put("fromServer", extendDataBean.getAbTest());
                EventTracker.reportEventWithCount(context, "EVENT_VOICE_PLAYLIST_EXPOSURE", reportObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //播单标题点击
    public static void reportPlaylistTitleClick(Context context, PlaylistHeaderCard cardModel, CardPlaylistItemExtendData extendData) {
        // Has no null checks, so cardModel, extendData and its bean must all be set; the playlist
        // id is the item bean's getPlaylistId.
        JSONObject reportObj = new JSONObject();
        try {
            reportObj.put("playListId", extendData.getExtendDataBean().getPlaylistId());
            reportObj.put("row", cardModel.row);
            reportObj.put("fromClass", extendData.getExtendDataBean().getFromClass());
            reportObj.put("style", extendData.getExtendDataBean().getStyle());
            reportObj.put("reportJson", extendData.getReportJson());
            // reportPlaylistHeaderTitleClick sends the same event name using the header's target
            // id plus fromServer, so both paths land in one event with slightly different fields.
            EventTracker.reportEventWithCount(context, "EVENT_VOICE_PLAYLIST_TITLE_CLICK", reportObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播单播放点击
     *
     * @param isPlay     是播放还是暂停，true:播放，false：暂停
     */
    public static void reportPlaylistPlayClick(Context context, PlaylistHeaderCard cardModel, CardPlaylistItemExtendData extendData, long voiceId, boolean isPlay) {
        JSONObject reportObj = new JSONObject();
        try {
            reportObj.put("playListId", extendData.getExtendDataBean().getPlaylistId());
            reportObj.put("row", cardModel.row);
            reportObj.put("fromClass", extendData.getExtendDataBean().getFromClass());
            reportObj.put("style", extendData.getExtendDataBean().getStyle());
            reportObj.put("reportJson", extendData.getReportJson());
            // isPlay true gives clickType 播放 (play), false gives 暂停 (pause); voiceId comes from
            // the caller, not from the item bean.
            if (isPlay) {
                reportObj.put("clickType", "播放");
            } else {
                reportObj.put("clickType", "暂停");
            }
            reportObj.put("voiceId", voiceId);
            EventTracker.reportEventWithCount(context, "EVENT_VOICE_PLAYLIST_PLAY_CLICK", reportObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播单 中的电台 曝光
     *
     * @param row              当前播单卡在首页的位置
     * @param position         当前电台在此播单中的顺位
     * @param playlistHeaderId 上报为 fromServer
     */
    public static void reportPlaylistVoiceExposure(Context context, int row, CardPlaylistItemExtendData playlistExtendData, int playlistHeaderId, int position) {

        // Returns without reporting when the item or its bean is null.
        if (playlistExtendData != null
                && playlistExtendData.getExtendDataBean() != null) {
            // banzouExtendData is the item bean; the playlist id, voice id, fromClass and style
            // all come from it.
            CardPlaylistItemExtendData.ExtendDataBean banzouExtendData = playlistExtendData.getExtendDataBean();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("playListId", banzouExtendData.getPlaylistId());
                jsonObject.put("row", row);
                jsonObject.put("position", position);
                jsonObject.put("voiceId", banzouExtendData.getVoiceId());
                jsonObject.put("fromClass", banzouExtendData.getFromClass());
                jsonObject.put("style", banzouExtendData.getStyle());
                jsonObject.put("reportJson", playlistExtendData.getReportJson());
                // fromServer here is the playlistHeaderId argument, not an abTest value from the
                // header bean as in the other playlist events.
                jsonObject.put("fromServer", playlistHeaderId);

                // Both label fields default to empty strings, so the keys are present even for
                // voices without a top-left label.
                String labelTypeDesc = "";
                String tagName = "";
                LeftTopLabel label = playlistExtendData.getLeftTopLabel();
                if (label != null) {
                    // VoiceOperateTag.getTagTypeDesc turns the label's type into a description,
                    // and tagName is the label's display text.
                    labelTypeDesc = VoiceOperateTag.getTagTypeDesc(label.getType());
                    tagName = label.getText();
                }

                jsonObject.put("labelType", labelTypeDesc);
                jsonObject.put("tagName", tagName);
                // This exposure goes through reportEvent, not reportEventWithCount like the
                // playlist exposure above.
                EventTracker.reportEvent(context, "EVENT_VOICE_PLAYLIST_VOICE_EXPOSURE", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 播单 中的电台 点击 事件
     *
     * @param position         当前电台在此播单中的顺位
     * @param isPlay           true：播放，false：暂停
     */
    public static void reportPlaylistVoiceClick(Context context, PlaylistHeaderCard cardModel, CardPlaylistItemExtendData extendData, int position, boolean isPlay) {
        // The guard covers the card, its dataBean, extendData and the item bean.
        if (cardModel != null && cardModel.dataBean != null && extendData != null
                && extendData.getExtendDataBean() != null) {
            JSONObject jsonObject = new JSONObject();
            String labelTypeDesc = "";
            String tagName = "";
            LeftTopLabel label = extendData.getLeftTopLabel();
            if (label != null) {
                labelTypeDesc = VoiceOperateTag.getTagTypeDesc(label.getType());
                tagName = label.getText();
            }
            // The header is cast to CardPlaylistHeaderExtendData, so a header of another type
            // throws ClassCastException; its parsed bean is dereferenced below for fromServer.
            CardPlaylistHeaderExtendData playlistExtendData = (CardPlaylistHeaderExtendData) cardModel.dataBean.getHeader();
            CardPlaylistItemExtendData.ExtendDataBean banzouExtendData = extendData.getExtendDataBean();
            try {
                // JSONObject.put returns the same object, so the chain fills one payload; if any
                // put throws, the remaining keys and the report are skipped.
                jsonObject.put("playListId", banzouExtendData.getPlaylistId())
                        .put("row", cardModel.row)
                        .put("position", position)
                        .put("voiceId", banzouExtendData.getVoiceId())
                        .put("fromClass", banzouExtendData.getFromClass())
                        .put("style", banzouExtendData.getStyle())
                        .put("reportJson", extendData.getReportJson())
                        .put("labelType", labelTypeDesc)
                        .put("tagName", tagName)
                        .put("clickType", isPlay ? "播放" : "暂停")
                        .put("fromServer", playlistExtendData.parseExtendData().getAbTest());
                EventTracker.reportEventWithCount(context, "EVENT_VOICE_PLAYLIST_VOICE_CLICK", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播单标题点击
     *
     * @param playlistHeaderExtendData 包裹 播单属性bean
     * @param cardSectionHeaderModel   当前 播单卡 所属在首页的哪个位置, 或者说卡片 的row
     */
    public static void reportPlaylistHeaderTitleClick(CardPlaylistHeaderExtendData playlistHeaderExtendData, int cardSectionHeaderModel) {
        // Takes no Context and reports through AppContext.getContext(), so a caller needs only the
        // header and the row.
        String fromClass = playlistHeaderExtendData.parseExtendData().getFromClass();
        long playlistId = playlistHeaderExtendData.parseExtendData().getTargetId();
        int style = playlistHeaderExtendData.parseExtendData().getStyle();
        String extendDataJson = playlistHeaderExtendData.getReportJson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("playListId", playlistId);
            // cardSectionHeaderModel is an int and is sent as the card's row.
            jsonObject.put("row", cardSectionHeaderModel);
            jsonObject.put("fromClass", fromClass);
            jsonObject.put("style", style);
            jsonObject.put("reportJson", extendDataJson);
            // fromServer is the header's abTest value, the same source reportPlaylistExposure
            // uses.
            jsonObject.put("fromServer", playlistHeaderExtendData.parseExtendData().getAbTest());
            EventTracker.reportEventWithCount(AppContext.getContext(), "EVENT_VOICE_PLAYLIST_TITLE_CLICK", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
