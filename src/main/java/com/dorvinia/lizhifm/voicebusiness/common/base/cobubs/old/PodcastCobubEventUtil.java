/*
 * Reports home page, recent-update and playlist editing events to UmsAgent by fixed key. Events
 * with no data call UmsAgent.b with only the context and key. Events with data first build a
 * JSONObject, turn it into a string and pass it to UmsAgent.a. All methods are static and share no
 * state except the constant keys. The payload methods catch and log every exception, so they never
 * throw to their caller.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.old;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * 首页私有类 Cobub事件存储
 *
 */
@NBSInstrumented
public class PodcastCobubEventUtil {
    /**
     * Each constant is the exact event key string that is sent, so renaming a value changes the
     * key reported for that event.
     */
    private static final String EVENT_RCMD_RECENTUPDATE_CLICK = "EVENT_RCMD_RECENTUPDATE_CLICK";//点击推荐的推荐页面的推荐
    //“下载”专辑的事件
    private static final String EVENT_PLAYLIST_DOWNLOAD = "EVENT_PLAYLIST_DOWNLOAD";
    //点击最近更新的条目
    private static final String EVENT_RECENTUPDATE_VOICE_CLICK = "EVENT_RECENTUPDATE_VOICE_CLICK";
    //“下载”最近更新的条目
    private static final String EVENT_RECENTUPDATE_VOICE_DOWNLOAD = "EVENT_RECENTUPDATE_VOICE_DOWNLOAD";
    //详情页点击
    private static final String EVENT_VOICE_PLAYLISTDETAIL_COVER_CLICK = "EVENT_VOICE_PLAYLISTDETAIL_COVER_CLICK";
    private static final String EVENT_PLAYLIST_COVER_UPLOAD_SUCCESS = "EVENT_PLAYLIST_COVER_UPLOAD_SUCCESS";//成功上传专辑封面
    private static final String EVENT_PLAYLIST_TAGS_ADD = "EVENT_PLAYLIST_TAGS_ADD";//编辑专辑中成功增加推荐语
    private static final String EVENT_PLAYLIST_MODIFY = "EVENT_PLAYLIST_MODIFY";//保存修改
    private static final String EVENT_PLAYLIST_TITLE_MODIFY = "EVENT_PLAYLIST_TITLE_MODIFY";//保存修改标题
    private static final String EVENT_PLAYLIST_DESC_MODIFY = "EVENT_PLAYLIST_DESC_MODIFY";//保存修改描述
    private static final String EVENT_PLAYLIST_COVER_SAVE = "EVENT_PLAYLIST_COVER_SAVE";//保存修改封面统计
    private static final String EVENT_HOMEPAGE_RECENTUPDATE_CLICK = "EVENT_HOMEPAGE_RECENTUPDATE_CLICK";//最近更新条目点击
    private static final String EVENT_HOMEPAGE_RECENTUPDATE_EXPOSURE = "EVENT_HOMEPAGE_RECENTUPDATE_EXPOSURE";//最近更新条目曝光
    private static final String EVENT_HOMEPAGE_NEWS_CLICK = "EVENT_HOMEPAGE_NEWS_CLICK";//通告点击
    private static final String EVENT_HOMEPAGE_NEWS_EXPOSURE = "EVENT_HOMEPAGE_NEWS_EXPOSURE";//通告曝光
    private static final String EVENT_HOMEPAGE_LAB_CLICK = "EVENT_HOMEPAGE_LAB_CLICK";//实验室点击
    private static final String EVENT_HOMEPAGE_LAB_EXPOSURE = "EVENT_HOMEPAGE_LAB_EXPOSURE";//实验室曝光
    private static final String EVENT_VOICE_FOLLOWUPDATELIST_PLAYALL_CLICK = "EVENT_VOICE_FOLLOWUPDATELIST_PLAYALL_CLICK";//播放最近更新
    private static final String EVENT_RECENTUPDATE_SEVEN_DOWNLOAD_CLICK = "EVENT_RECENTUPDATE_SEVEN_DOWNLOAD_CLICK";//下载最近更新

    /**
     * 点击推荐页面的推荐统计
     */
    public static void eventRcmdRecentupdateClick(){
        // The key-only methods send no data, so the event key string is the whole report.
        UmsAgent.b(AppContext.getContext(),EVENT_RCMD_RECENTUPDATE_CLICK);
    }

    /**
     * “下载”专辑
     */
    public static void eventPlaylistDownload(long playlistId){
        // JSONObject.put declares the checked JSONException, which is why the payload is built
        // inside try. The catch also takes anything thrown by the send, so a failed report is only
        // logged.
        try {
            JSONObject jsonObject = new JSONObject();
            // The field name playListId is part of the sent payload; for example, id 42 gives
            // {"playListId":42}.
            jsonObject.put("playListId", playlistId);
            UmsAgent.a(AppContext.getContext(), EVENT_PLAYLIST_DOWNLOAD, NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
           LogUtils.error(e);
        }
    }

    /**
     * 专辑详情封面点击
     */
    public static void eventPlaylistCoverClick(){
        UmsAgent.b(AppContext.getContext(),EVENT_VOICE_PLAYLISTDETAIL_COVER_CLICK);
    }

    /**
     * 成功上传专辑封面
     */
    public static void eventEventPlaylistCoverUploadSuccess(){
        UmsAgent.b(AppContext.getContext(),EVENT_PLAYLIST_COVER_UPLOAD_SUCCESS);
    }

    /**
     * 编辑专辑中成功增加推荐语
     */
    public static void eventPlaylistTagsAdd(){
        UmsAgent.b(AppContext.getContext(),EVENT_PLAYLIST_TAGS_ADD);
    }

    /**
     * 保存修改
     */
    public static void eventPlaylistModify(){
        UmsAgent.b(AppContext.getContext(),EVENT_PLAYLIST_MODIFY);
    }

    /**
     * 保存修改标题统计
     *
     */
    public static void eventPlaylistTitleModify(){
        UmsAgent.b(AppContext.getContext(),EVENT_PLAYLIST_TITLE_MODIFY);
    }

    /**
     * 保存修改描述统计
     *
     */
    public static void eventPlaylistDescModify(){
        UmsAgent.b(AppContext.getContext(),EVENT_PLAYLIST_DESC_MODIFY);
    }

    /**
     * 保存封面统计
     *
     */
    public static void eventPlaylistCoverSave(){
        UmsAgent.b(AppContext.getContext(),EVENT_PLAYLIST_COVER_SAVE);
    }

    /**
     * 最近更新条目点击
     */
    public static void eventHomePageRecentupdateClick(long userId, int position, long voiceId) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The three values land under the keys userId, position and voiceid. For example, user
            // 7 at position 2 with voice 9 gives a payload holding those three numbers, and
            // JSONObject does not guarantee the key order.
            jsonObject.put("userId", userId);
            jsonObject.put("position", position);
            jsonObject.put("voiceid", voiceId);
            UmsAgent.a(AppContext.getContext(), EVENT_HOMEPAGE_RECENTUPDATE_CLICK, NBSJSONObjectInstrumentation.toString(jsonObject));
            // The JSON is turned into a string a second time only for the debug log, and both
            // strings come from the same object.
            LogUtils.debug("eventHomePageRecentupdateClick json=%s", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 最近更新条目曝光
     */
    public static void eventHomePageRecentupdateExposure(long userId, int position, long voiceId) {
        try {
            // Builds the same three-key payload as the click method above but sends it under the
            // exposure key.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("position", position);
            jsonObject.put("voiceid", voiceId);
            UmsAgent.a(AppContext.getContext(), EVENT_HOMEPAGE_RECENTUPDATE_EXPOSURE, NBSJSONObjectInstrumentation.toString(jsonObject));
            LogUtils.debug("eventHomePageRecentupdateExposure json=%s", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
           LogUtils.error(e);
        }
    }

    /**
     * 通告点击统计
     */
    public static void eventHomePageNewsClick(long voiceId) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The voice id is sent under the key vioceId, the same key the exposure method below
            // uses, so both news events share one field name.
            jsonObject.put("vioceId", voiceId);
            UmsAgent.a(AppContext.getContext(), EVENT_HOMEPAGE_NEWS_CLICK, NBSJSONObjectInstrumentation.toString(jsonObject));
            LogUtils.debug("eventHomePageNewsClick json=%s", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 通告曝光
     */
    public static void eventHomePageNewsExposure(long voiceId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vioceId", voiceId);
            UmsAgent.a(AppContext.getContext(), EVENT_HOMEPAGE_NEWS_EXPOSURE, NBSJSONObjectInstrumentation.toString(jsonObject));
            LogUtils.debug("eventHomePageNewsExposure json=%s", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
             LogUtils.error(e);
        }
    }

    /**
     * 实验室点击
     */
    public static void eventHomePageLabClick(String reportData) {
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key instead of storing it, so a null
            // reportData sends the payload {}.
            jsonObject.put("reportData", reportData);
            UmsAgent.a(AppContext.getContext(), EVENT_HOMEPAGE_LAB_CLICK, NBSJSONObjectInstrumentation.toString(jsonObject));
            LogUtils.debug("eventHomePageLabClick json=%s", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 实验室曝光
     */
    public static void eventHomePageLabExposure(String reportData) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Mirrors the lab click payload, so a null reportData here also yields {}.
            jsonObject.put("reportData", reportData);
            UmsAgent.a(AppContext.getContext(), EVENT_HOMEPAGE_LAB_EXPOSURE, NBSJSONObjectInstrumentation.toString(jsonObject));
            LogUtils.debug("eventHomePageLabExposure json=%s", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
           LogUtils.error(e);
        }
    }

    public static void eventRecentupdatePlayAllClick(){
        // Sends only the key through UmsAgent.b, unlike the recent-update item events above, which
        // carry a JSON payload.
        UmsAgent.b(AppContext.getContext(), EVENT_VOICE_FOLLOWUPDATELIST_PLAYALL_CLICK);
    }

    public static void eventRecentUpdate7DownloadClick(){
        // Like the play-all event, this has no payload and no try block, so anything thrown by the
        // send reaches the caller.
        UmsAgent.b(AppContext.getContext(), EVENT_RECENTUPDATE_SEVEN_DOWNLOAD_CLICK);
    }

}
