/*
 * Parses an image display config from a JSONObject: content mode, text position, a set of image
 * keys and an image size that defaults to 80. Each key is read only if present. Any exception is
 * logged, and the bean is still returned with whatever was read before the error.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import android.support.v4.util.ArraySet;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageDisplayConfig {

    public int contentMode;
    public int textPosition;
    /**
     * Stays null when the JSON has no imageKeys entry; an ArraySet collapses duplicate keys.
     */
    public Set<String> imageKeys;
    public int imageSize = 80;


    public static ImageDisplayConfig fromJson(JSONObject jsonObject) {
        ImageDisplayConfig bean = new ImageDisplayConfig();
        // Keys are read in order, so a bad value (for example a non-numeric textPosition) keeps
        // contentMode but leaves imageKeys and imageSize at their defaults.
        try {
            if (jsonObject.has("contentMode")) {
                bean.contentMode = jsonObject.getInt("contentMode");
            }
            if (jsonObject.has("textPosition")) {
                bean.textPosition = jsonObject.getInt("textPosition");
            }
            if (jsonObject.has("imageKeys")) {
                bean.imageKeys = new ArraySet<>();
                JSONArray jsonArray = jsonObject.getJSONArray("imageKeys");
                for (int pos = 0; pos < jsonArray.length(); pos++) {
                    bean.imageKeys.add(jsonArray.getString(pos));
                }
            }
            if (jsonObject.has("imageSize")) {
                bean.imageSize = jsonObject.getInt("imageSize");
            }
        }catch (Exception e) {
            LogUtils.error(e);
        }
        return bean;
    }
}
