/*
 * Fills the image, click and expose urls of a third-party ad from a JSON string. toList turns each
 * JSON array into a list of strings in array order.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ThirdAdUrls {
    public List<String> clickUrls;
    public String imageUrl;
    public List<String> exposeUrls;

    /**
     * The urls come as one JSON object in the ad message: {"imageUrl": "...", "clickUrls": [...],
     * "exposeUrls": [...]}. Keys that are missing leave their field as it is.
     */
    public void copyFromProtocol(String json) {
        // Null or empty input returns at once and leaves every field unchanged.
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("imageUrl")) {
                imageUrl = object.getString("imageUrl");
            }
            if (object.has("clickUrls")) {
                clickUrls = toList(object.getJSONArray("clickUrls"));
            }
            if (object.has("exposeUrls")) {
                exposeUrls = toList(object.getJSONArray("exposeUrls"));
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private static List<String> toList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
