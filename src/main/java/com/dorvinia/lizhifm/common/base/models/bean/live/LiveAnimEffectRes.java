/*
 * Holds one resource package of a gift's web animation, built directly or from JSON by the static
 * factory.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import org.json.JSONObject;

/**
 * 礼物网页动画的一个资源包
 */
public class LiveAnimEffectRes {
    public String key;
    public int type;
    public String url;
    public String data;

    public LiveAnimEffectRes(String key, int type, String url, String data) {
        this.key = key;
        this.type = type;
        this.url = url;
        this.data = data;
    }

    /**
     * 从 json 的 key/type/url/data 构造；json 为 null 或没有 key 时返回 null
     */
    public static LiveAnimEffectRes createLiveAnimEffectRes(JSONObject json) {
        if (json == null || !json.has("key")) {
            return null;
        }
        // Key is known to exist from the check above; a missing type becomes 0 through optInt, and
        // a missing url or data becomes null.
        return new LiveAnimEffectRes(json.optString("key"), json.optInt("type"), json.optString("url", null),
                json.optString("data", null));
    }
}
