package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One text layer of an SVGA animation: the layer it replaces and its styled text segments.
 */
public class SvgaTextLine {
    public String layerName;
    public List<TextStyle> segments = new ArrayList<>();

    /**
     * optString gives an empty string, not null, for a missing layerName; a missing "text" array
     * leaves no segments.
     */
    public SvgaTextLine(JSONObject object) {
        this.layerName = object.optString("layerName");
        JSONArray texts = object.optJSONArray("text");
        if (texts != null) {
            for (int i = 0; i < texts.length(); i++) {
                JSONObject text = texts.optJSONObject(i);
                if (text != null) {
                    segments.add(new TextStyle(text));
                }
            }
        }
    }
}
