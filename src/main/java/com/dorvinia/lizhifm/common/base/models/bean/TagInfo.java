/*
 * Holds a tag's id, name, rank and class id, filled from a protobuf message or from JSON.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TagInfo {
    public int id;
    public String name;
    public String icon;
    public int rank;
    public int tagClassId;

    public TagInfo() {

    }

    public TagInfo(LZModelsPtlbuf.tagInfo tagInfo) {
        id = tagInfo.getId();
        name = tagInfo.getName();
        rank = tagInfo.getRank();
        // The message carries no icon, so it is set to an empty string; parseJson leaves icon
        // null.
        icon = "";
        tagClassId = tagInfo.getTagClassId();
    }

    /**
     * Returns null instead of a partly filled tag when a value has the wrong type; absent keys
     * keep their defaults.
     */
    public static TagInfo parseJson(JSONObject jobj) {
        TagInfo tag = null;
        try {
            tag = new TagInfo();
            if (jobj.has("id")) tag.id = jobj.getInt("id");
            if (jobj.has("name")) tag.name = jobj.getString("name");
            if (jobj.has("rank")) tag.rank = jobj.getInt("rank");
            if (jobj.has("tagClassId")) tag.tagClassId = jobj.getInt("tagClassId");
        } catch (JSONException e) {
            tag = null;
            LogUtils.error(e);
        }
        return tag;
    }
}
