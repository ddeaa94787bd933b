/*
 * Parses a topic from a JSONObject, reading each key only when present so absent keys leave their
 * defaults. specialStamp and listStamp are not read here.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * 专题
 */
public class Special {
    public long id;
    public String title;
    public String intro;
    public Photo cover;
    public int specialStamp;
    public int listStamp;
    public int type;
    public int dataCount;
    public String shareUrl;
    public String shareText;
    public String webUrl;
    public int flag;
    /**
     * 解析 json；出错时返回 null
     */
    public static Special parseJson(JSONObject object) {
        // Any exception, including a null object or a value of the wrong type, is logged and makes
        // the whole result null, discarding fields already read.
        try {
            Special special = new Special();
            if (object.has("id")) special.id = object.getLong("id");
            if (object.has("title")) special.title = object.getString("title");
            if (object.has("intro")) special.intro = object.getString("intro");
            if (object.has("cover")) special.cover = Photo.parseJson(object.getJSONObject("cover"));
            if (object.has("type")) special.type = object.getInt("type");
            if (object.has("dataCount")) special.dataCount = object.getInt("dataCount");
            if (object.has("shareUrl")) special.shareUrl = object.getString("shareUrl");
            if (object.has("shareText")) special.shareText = object.getString("shareText");
            if (object.has("webUrl")) special.webUrl = object.getString("webUrl");
            if (object.has("flag")) special.flag = object.getInt("flag");
            return special;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }

    /** flag 位 1：网页可分享 */
    public boolean isUrlShareable() {
        // Tests only the lowest bit: flag 3 or 1 gives true, and flag 2 or 0 gives false. Other
        // bits are ignored.
        return (flag & 1) != 0;
    }
}
