/*
 * Builds a layer image from JSON; optString gives "" for a missing layerName or imageUrl.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import org.json.JSONObject;

/**
 * 直播画面多个图层图
 */
public class LiveLayerImage {

    public String layerName;
    public String imageUrl;//图层图片地址

    public LiveLayerImage(JSONObject object) {
        this.layerName = object.optString("layerName");
        this.imageUrl = object.optString("imageUrl");
    }
}
