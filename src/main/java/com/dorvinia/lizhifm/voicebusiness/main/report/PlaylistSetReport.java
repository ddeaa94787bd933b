/*
 * Reports events for a playlist-set card: exposure and click of its title, and exposure and click
 * of each playlist inside it. Title exposure reads fields from the card's header, cast to
 * CardPlaylistSetHeaderExtendData. The playlist events read an item's extend data bean plus the
 * card's row, and the section-title click reads a CardSectionHeader. The two click events take no
 * Context, report through AppContext and add fromServer from the PlayAbManager bucket. All four
 * events use reportEventWithCount.
 */
package com.dorvinia.lizhifm.voicebusiness.main.report;

import android.content.Context;

import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistSetHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistSetItemExtendData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播单集相关埋点封装
 */
public class PlaylistSetReport {

    //播单集标题曝光
    public static void reportPlaylistSetTitleExposure(Context context, NavigableCardModel cardModel) {
        // Reports nothing when the card or its dataBean is null; the header must be a
        // CardPlaylistSetHeaderExtendData or the cast throws ClassCastException.
        if (cardModel != null && cardModel.dataBean != null) {
            CardPlaylistSetHeaderExtendData extendData = (CardPlaylistSetHeaderExtendData) cardModel.dataBean.getHeader();
            CardPlaylistSetHeaderExtendData.PlaylistSetExtendDataBean extendDataBean = extendData.parseExtendData();
            // A missing parsed bean is logged through LzLogger instead of being reported.
            if (extendDataBean == null) {
                LzLogger.log("[首页] 播单集标题的extendData为null");
            } else {
                JSONObject reportObj = new JSONObject();
                try {
                    reportObj.put("row", cardModel.row);
                    reportObj.put("fromClass", extendDataBean.getFromClass());
                    reportObj.put("style", extendDataBean.getStyle());
                    reportObj.put("type", extendDataBean.getType());
                    reportObj.put("playListSetName", extendDataBean.getPlaylistSetName());
                    reportObj.put("reportJson", extendData.getReportJson());
                    // The event is sent only on the non-null branch, so a logged null bean
                    // produces no event.
                    EventTracker.reportEventWithCount(context, "EVENT_VOICE_PLAYLISTSET_EXPOSURE", reportObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    //播单集中的播单曝光
    public static void reportPlaylistSetPlaylistExposure(Context context, NavigableCardModel cardModel, CardPlaylistSetItemExtendData extendData, int position) {
        // Skips reporting when the card or extendData is null; the item bean is used directly, so
        // it must be non-null.
        if (extendData != null && cardModel != null) {
            CardPlaylistSetItemExtendData.ExtendDataBean extendDataBean = extendData.getExtendDataBean();
            JSONObject reportObj = new JSONObject();
            try {
                reportObj.put("playListId", extendDataBean.getPlaylistId());
                // The set name is read from each item's bean, so each playlist exposure carries
                // the name of its set.
                reportObj.put("playListSetName", extendDataBean.getPlaylistSetName());
                reportObj.put("row", cardModel.row);
                // position is the playlist's index within the set as passed in; row comes from the
                // card model.
                reportObj.put("position", position);
                reportObj.put("fromClass", extendDataBean.getFromClass());
                reportObj.put("style", extendDataBean.getStyle());
                reportObj.put("type", extendDataBean.getType());
                reportObj.put("reportJson", extendData.getReportJson());
                EventTracker.reportEventWithCount(context, "EVENT_VOICE_PLAYLISTSET_PLAYLIST_EXPOSURE", reportObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    //播单集中某个播单被点击
    public static void reportPlaylistSetPlaylistClick(NavigableCardModel cardModel, CardPlaylistSetItemExtendData extendData, int position) {
        // Uses the same guard and fields as the exposure above, plus fromServer; the Context comes
        // from AppContext because none is passed in.
        if (cardModel != null && extendData != null) {
            CardPlaylistSetItemExtendData.ExtendDataBean extendDataBean = extendData.getExtendDataBean();
            JSONObject reportObj = new JSONObject();
            try {
                reportObj.put("playListId", extendDataBean.getPlaylistId());
                reportObj.put("row", cardModel.row);
                reportObj.put("position", position);
                reportObj.put("fromClass", extendDataBean.getFromClass());
                reportObj.put("style", extendDataBean.getStyle());
                reportObj.put("reportJson", extendData.getReportJson());
                reportObj.put("playListSetName", extendDataBean.getPlaylistSetName());
                // fromServer is the PlayAbManager bucket at click time, whereas the playlist
                // events in PlaylistReport take it from card data.
                reportObj.put("fromServer", PlayAbManager.getInstance().getBucket());
                EventTracker.reportEventWithCount(AppContext.getContext(), "EVENT_VOICE_PLAYLISTSET_PLAYLIST_CLICK", reportObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播单集标题点击
     *
     * @param row 所属首页的哪一行
     */
    public static void reportPlaylistSetSectionTitleClick(CardSectionHeader cardSectionHeaderCardModel, int row) {
        // Needs both a header and its parsed bean; otherwise nothing is reported.
        if (cardSectionHeaderCardModel != null && cardSectionHeaderCardModel.parseExtendData() != null) {
            CardSectionHeader.BaseExtendDataBean extendData = cardSectionHeaderCardModel.parseExtendData();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("row", row);
                jsonObject.put("fromClass", extendData.getFromClass());
                // playListSetName here is the section header's title, not a bean field as in the
                // other methods.
                jsonObject.put("playListSetName", cardSectionHeaderCardModel.getTitle());
                jsonObject.put("style", extendData.getStyle());
                jsonObject.put("reportJson", cardSectionHeaderCardModel.getReportJson());
                jsonObject.put("type", extendData.getType());
                jsonObject.put("fromServer", PlayAbManager.getInstance().getBucket());
                EventTracker.reportEventWithCount(AppContext.getContext(), "EVENT_VOICE_PLAYLISTSET_TITLE_CLICK", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
