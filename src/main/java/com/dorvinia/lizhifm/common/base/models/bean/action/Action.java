/*
 * Action is a serializable bean for one click or navigation target: a type code, a URL, layout
 * hints and ad reporting fields. parseJson builds it from a server JSON object and copies only the
 * keys that are present, so absent keys keep the field defaults. It also derives mNavSource from
 * the page title through getNavSourceByTitle. toJson writes a subset of the fields back, and
 * toJsonString renders that object as text.
 */
package com.dorvinia.lizhifm.common.base.models.bean.action;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动作
 */

@NBSInstrumented
public class Action implements Serializable {

    //底部导航按钮事件
    public static final int TYPE_NAV_BAR_ACTIVITY = -1;

    //直播
    public static final int SOURCE_FROM_LIVE = 1;

    //语音厅
    public static final int SOURCE_FROM_VOICE = 2;
    //页面展示
    public static final int TYPE_PAGE = 2;

    //电台
    public static final int TYPE_RADIO = 3;

    //节目播放
    public static final int TYPE_PROGRAM = 14;

    //搜索
    public static final int TYPE_SEARCH = 8;

    //跳转外链
    public static final int TYPE_URL_EXTERNAL = 6;

    //跳转内链
    public static final int TYPE_URL_INTERNAL = 7;

    //进入直播间
    public static final int TYPE_LIVE = 16;

    //主持信息
    public static final int TYPE_JOCKEY_INFO = 29;

    //新人推荐
    public static final int TYPE_NEW_USER_RECOMMEND = 31;

    //模板
    public static final int TYPE_TEMPLATE_LIST = 32;
    public static final int TYPE_TEMPLATE_DETAIL = 33;

    //新人红包
    public static final int TYPE_NEW_USER_RED_PACKET = 40;

    //反馈
    public static final int TYPE_FEED_BACK_ACTIVITY = 41;

    //登录页
    public static final int TYPE_LOGIN_ACTIVITY = 42;

    //电台详情
    public static final int TYPE_STATION_DETAIL_ACTIVITY = 43;

    //帖子详情
    public static final int TYPE_POST_DETAIL_ACTIVITY = 44;

    //话题详情
    public static final int TYPE_THEME_POST_DETAIL_ACTIVITY = 46;

    //首页
    public static final int TYPE_HOME = 47;

    //绑定第三方平台
    public static final int TYPE_BIND_PLATFORM = 48;

    //我的
    public static final int TYPE_MY_ACTIVITY = 49;

    //评论
    public static final int TYPE_GENERAL_COMMENT_ACTIVITY = 51;
    //通知列表
    public static final int TYPE_NOTIFY_MSG_ACTIVITY = 52;

    /**
     * The TYPE_ codes are declared out of numeric order, and each value appears once, so check a
     * new code against the whole list and not just its neighbours.
     */
    public static final int TYPE_VOICE_MODULE_ACTIVITY = 61;

    public static final int TYPE_VOICE_STAR_RANK_ACTIVITY = 54;

    //主播详情
    public static final int TYPE_JOCKEY_INFO_ACTIVITY = 56;

    //播放合集
    public static final int TYPE_PLAY_COLLECTION_ACTIVITY = 57;

    public static final int TYPE_JOCKEY_LIST_ACTIVITY = 58;

    //明星榜
    public static final int TYPE_STAR_LIST_ACTIVITY = 60;

    public static final int TYPE_MESS_ACTIVITY = 62;

    public static final int TYPE_FM_CLASSIC_PLAYER_ACTIVITY = 63;

    //草稿箱
    public static final int TYPE_DRAFT_LIST_ACTIVITY = 65;

    //声音录制
    public static final int TYPE_RECORD_ACTIVITY = 66;

    //主页推荐
    public static final int TYPE_MAIN_ACTIVITY_PODCAST = 67;
    public static final int TYPE_MAIN_VENUE_ACTIVITY = 45;
    public static final int TYPE_PROGRAM_RECOMMEND = 27;
    //播放列表
    public static final int TYPE_PLAYLIST = 26;

    //跳转消息中心
    public static final int TYPE_MESSAGE_ACTIVITY = 69;

    //我的金币
    public static final int TYPE_MY_COIN = 70;

    //风控
    public static final int TYPE_RISK_CONTROL = 71;

    //私密电台
    public static final int TYPE_PRIVATE_RADIO = 68;

    //贡献榜
    public static final int TYPE_CONTRIBUTION_LIST = 25;
    //创建游戏房间
    public static final int TYPE_CREATE_GAME_ROOM = 23;

    //开播
    public static final int TYPE_OPEN_LIVE = 73;

    //聊天
    public static final int TYPE_CHAT = 72;
    //关闭activity（当前）
    public static final int TYPE_FINISH_ACTIVITY = 35;

    public static final int TYPE_LBS_PAGE = 22;

    public static final int TYPE_VOICE_INFO = 28;

    /**
     * These are the values matched against business. parseJson fills business with optString, so
     * it is never null after parsing, even when the key is missing.
     */
    public static final String BUSINESS_LIVE = "live";
    public static final String BUSINESS_LIVETOTAROT = "liveTotarot";
    public static final String BUSINESS_VOICETOTAROT = "chatroomTotarot";

    //直播红包
    public static final int TYPE_LIVE_RED_PACKET = 20;
    //动画播放H5
    public static final int TYPE_LIVE_WEB_ANIM = 21;


    // 加入游戏房间
    public static final int TYPE_JOIN_GAME_ROOM = 24;

    /**
     * 动作ID
     */
    public long id;
    /**
     * 类型
     */
    public int type;
    /**
     * 动作URL
     */
    public String url;
    /**
     * URL是否可分享
     */
    public boolean urlShareable = true;
    /**
     * 宽度
     */
    public double width;
    /**
     * 宽高比
     */
    public double aspect;
    /**
     * 对齐方式
     */
    public int align;
    /**
     * 样式标志
     */
    public int styleFlag;
    /**
     * 分组类型
     */
    public int groupType;

    /**
     * 动作的额外数据，以JSONObject格式保存
     */
    public JSONObject extraData;
    /**
     * 消息类型
     */
    public int msgType;
    /**
     * 动作业务标志，如 live、liveTotarot、chatroomTotarot
     */
    public String business;

    //以下为广告扩展字段
    public boolean isCount;

    /**
     * The fields from here on are filled only by parseJson. isFull, isLight, clickUrl, appareUrl
     * and countSDK are written back by toJson.
     */
    public boolean isFull = false;
    public boolean isLight = false;
    public String clickUrl;
    public String appareUrl;
    public int countSDK;
    /**
     * Neither parseJson nor toJson reads or writes this field, so it does not survive a JSON round
     * trip.
     */
    public long liveUserId;  //主播

    //曝光点击上报
    public int pageSource;
    /**
     * Each report array is parsed inside its own try block, so a value that is not an array is
     * logged and the field stays null. The rest of the parse still goes on.
     */
    public JSONArray exposeUrls;
    public JSONArray clickUrls;

    //发现页 分类标题
    public String mSourceTitle = "";
    /**
     * The default of 100 equals NAV_SOURCE_OTHER, so an Action built without parseJson counts as
     * "other".
     */
    public int mNavSource = 100;
    /**
     * These are the only results getNavSourceByTitle returns, and parseJson stores the result in
     * mNavSource.
     */
    public static int NAV_SOURCE_OTHER = 100;
    public static int NAV_SOURCE_NEW_FINDER = 10;
    public static int NAV_SOURCE_LIST = 1;
    public static int NAV_SOURCE_CLASSIFY = 3;

    /**
     * Reads each key only when it is present, so for example urlShareable stays true if the key is
     * missing. The id, clickUrls, exposeUrls and msgType reads are each wrapped so that a bad
     * value is logged and skipped. A wrong-typed value for any other key throws JSONException out
     * of the method, and the partly filled Action is lost. For example, {"id":" 42 ","type":16}
     * gives id 42 and type 16, and every other field keeps its default.
     */
    public static Action parseJson(JSONObject jsonObject, String title) throws JSONException {
        Action action = new Action();
        // A null jsonObject fails here with NullPointerException, because the fallback branch
        // calls toString on it. Callers must therefore pass a non-null object.
        LogUtils.debug("Action parseJson =%s", (jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject)
                : jsonObject.toString()));
        try {
            if (jsonObject.has("id")) {
                // The id is read as a string and trimmed before parsing, so both 42 and " 42 "
                // give 42. A blank id leaves it at 0, and a non-numeric id is caught below with id
                // left at 0.
                String idS = jsonObject.getString("id");
                if (!StringUtils2.isBlankOrNull(idS)) {
                    action.id = Long.parseLong(idS.trim());
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (jsonObject.has("type")) {
            action.type = jsonObject.getInt("type");
        }
        if (jsonObject.has("url")) {
            action.url = jsonObject.getString("url");
        }

        if (jsonObject.has("width")) {
            action.width = jsonObject.getDouble("width");
        }
        if (jsonObject.has("aspect")) {
            action.aspect = jsonObject.getDouble("aspect");
        }
        if (jsonObject.has("align")) {
            action.align = jsonObject.getInt("align");
        }
        if (jsonObject.has("styleFlag")) {
            action.styleFlag = jsonObject.getInt("styleFlag");
        }
        if (jsonObject.has("urlShareable")) {
            action.urlShareable = jsonObject.getBoolean("urlShareable");
        }
        if (jsonObject.has("groupType")) {
            action.groupType = jsonObject.getInt("groupType");
        }
        if (jsonObject.has("extraData")) {
            action.extraData = jsonObject.getJSONObject("extraData");
        }
        if (jsonObject.has("isCount")) {
            action.isCount = jsonObject.getBoolean("isCount");
        }
        if (jsonObject.has("clickUrl")) {
            action.clickUrl = jsonObject.getString("clickUrl");
        }
        if (jsonObject.has("appareUrl")) {
            action.appareUrl = jsonObject.getString("appareUrl");
        }
        if (jsonObject.has("countSDK")) {
            action.countSDK = jsonObject.getInt("countSDK");
        }
        if (jsonObject.has("isFull")) {
            action.isFull = jsonObject.getBoolean("isFull");
        }
        if (jsonObject.has("isLight")) {
            action.isLight = jsonObject.getBoolean("isLight");
        }
        try {
            if (jsonObject.has("clickUrls")) {
                action.clickUrls = jsonObject.getJSONArray("clickUrls");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        try {
            if (jsonObject.has("exposeUrls")) {
                action.exposeUrls = jsonObject.getJSONArray("exposeUrls");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        try {
            if (jsonObject.has("msgType")) {
                action.msgType = jsonObject.getInt("msgType");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        // optString returns an empty string instead of throwing when the key is missing.
        action.business = jsonObject.optString("business");
        //发现页
        action.mSourceTitle = title;
        // The title is stored unchanged. A null or blank title maps to NAV_SOURCE_OTHER, 100.
        action.mNavSource = getNavSourceByTitle(action.mSourceTitle);
        return action;
    }

    /**
     * Maps a page title to a NAV_SOURCE_ code by exact, case-sensitive comparison with two
     * localized strings resources. A blank or null title gives 100, the fmlist_title string gives
     * 10, the rank list string gives 1, and any other text gives 3. It needs AppContext to hold a
     * context by the time it is called.
     */
    public static int getNavSourceByTitle(String title) {
        if (StringUtils2.isBlankOrNull(title)) {
            return NAV_SOURCE_OTHER;
        }
        if (title.equals(AppContext.getContext().getString(R.string.fmlist_title))) {
            return NAV_SOURCE_NEW_FINDER;
        }
        if (title.equals(AppContext.getContext().getString(R.string.finder_nav_rank_list_txt))) {
            return NAV_SOURCE_LIST;
        }
        return NAV_SOURCE_CLASSIFY;
    }

    /**
     * Always writes id, type, the boolean flags, groupType, align and countSDK. Strings, extraData
     * and the arrays are written only when non-null. msgType, business, pageSource, liveUserId,
     * mSourceTitle and mNavSource are never written. If a put throws, the error is logged and the
     * object built so far is returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", type);
            if (url != null) {
                jsonObject.put("url", url);
            }
            jsonObject.put("urlShareable", urlShareable);
            jsonObject.put("isFull", isFull);
            jsonObject.put("isLight", isLight);
            jsonObject.put("groupType", groupType);
            jsonObject.put("align", align);
            // A width, aspect or styleFlag of zero or less is left out, so parsing the output
            // again yields 0 for it.
            if (width > 0)
                jsonObject.put("width", width);
            if (aspect > 0)
                jsonObject.put("aspect", aspect);
            if (styleFlag > 0) {
                jsonObject.put("styleFlag", styleFlag);
            }
            if (extraData != null) {
                jsonObject.put("extraData", extraData);
            }
            jsonObject.put("isCount", isCount);
            if (clickUrl != null) {
                jsonObject.put("clickUrl", clickUrl);
            }
            if (appareUrl != null) {
                jsonObject.put("appareUrl", appareUrl);
            }
            jsonObject.put("countSDK", countSDK);
            if (clickUrls != null) {
                jsonObject.put("clickUrls", clickUrls);
            }
            if (exposeUrls != null) {
                jsonObject.put("exposeUrls", exposeUrls);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return jsonObject;
    }

    /**
     * toJson never returns null, so the instanceof test always takes the instrumentation branch.
     */
    public String toJsonString() {
        JSONObject jsonObject = toJson();
        return (jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject)
                : jsonObject.toString());
    }
}
