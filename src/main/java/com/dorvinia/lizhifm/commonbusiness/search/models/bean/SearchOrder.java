/*
 * Maps the integer sort codes declared below to the English labels sent with a search. The codes
 * run from 0 to 8 with no gaps, and getSearchOrderDesc has exactly one case for each of them.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean;

/**
 *  搜索排序类型
 */
public class SearchOrder {

    //智能优先
    public static final int SEARCH_ORDER_SMART = 0;
    //直播最新
    public static final int SEARCH_ORDER_LIVE_NEW = 1;
    //直播人气
    public static final int SEARCH_ORDER_LIVE_PERSON = 2;
    //人气最高
    public static final int SEARCH_ORDER_USER_FAN = 3;
    //声音最多
    public static final int SEARCH_ORDER_USER_VOICE = 4;
    //最新上传
    public static final int SEARCH_ORDER_VOICE_UPLOAD = 5;
    //播放最多
    public static final int SEARCH_ORDER_VOICE_PLAY = 6;
    //收藏最多
    public static final int SEARCH_ORDER_COLLECT = 7;
    //更新最近
    public static final int SEARCH_ORDER_UPDATE = 8;

    /**
     * Turns an order code into its label with a plain switch. For example, SEARCH_ORDER_VOICE_PLAY
     * (6) gives "play_most" and SEARCH_ORDER_SMART (0) gives "intelligent".
     */
    public static String getSearchOrderDesc(int order) {

        switch (order) {
            case SEARCH_ORDER_SMART:
                return "intelligent";//智能优先
            case SEARCH_ORDER_LIVE_NEW:
                return "newest_live";//直播最新
            case SEARCH_ORDER_LIVE_PERSON:
                return "most_online";//// 直播人气
            case SEARCH_ORDER_USER_FAN:
                return "most_fans";//人气最高
            case SEARCH_ORDER_USER_VOICE:
                return "most_voices";//// 声音最多
            case SEARCH_ORDER_VOICE_UPLOAD:
                return "newest_upload";// 最新上传
            case SEARCH_ORDER_VOICE_PLAY:
                return "play_most";//// 播放最多
            case SEARCH_ORDER_COLLECT:
                return "most_collection";//// 收藏最多
            case SEARCH_ORDER_UPDATE:
                return "recently_updated";//更新最近
            // Any code outside 0 to 8, including negative ones, returns an empty string rather
            // than failing, so callers cannot tell it apart from a missing label.
            default:
                return "";
        }
    }
}
