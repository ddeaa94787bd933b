/*
 * Parses an LED screen's thumbnail URLs and SVGA material URLs from JSON into two lists.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * K 歌房的 LED 屏：缩略图与 svga 素材地址
 */
public class KaraokeLEDScreen {
    public List<String> thumbUrl = new ArrayList<>();
    public List<String> materialSvgaUrl = new ArrayList<>();

    /**
     * A null json or a missing key leaves that list empty, never null, because both lists start
     * empty.
     */
    public static KaraokeLEDScreen parseJson(JSONObject json) {
        KaraokeLEDScreen screen = new KaraokeLEDScreen();
        if (json != null) {
            readStrings(json.optJSONArray("thumbUrl"), screen.thumbUrl);
            readStrings(json.optJSONArray("materialSvgaUrl"), screen.materialSvgaUrl);
        }
        return screen;
    }

    private static void readStrings(JSONArray array, List<String> out) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each index adds exactly one entry, so the list keeps the array's length and
                // order.
                out.add(array.optString(i));
            }
        }
    }
}
