/*
 * Parses a JSON string into two lists of layers, in array order: one SvgaTextLine for each
 * textLayer entry and one LiveLayerImage for each imageLayer entry.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveLayers {

    public List<SvgaTextLine> textLayers = new ArrayList<>();
    public List<LiveLayerImage> imageLayers = new ArrayList<>();

    /**
     * Any parse error is caught and printed, so the object keeps whatever was added before the
     * failure; invalid JSON leaves both lists empty.
     */
    public LiveLayers(String values) {
        try {
            JSONObject jsonObject = new JSONObject(values);
            JSONArray textLayerArrays = jsonObject.optJSONArray("textLayer");
            if (textLayerArrays != null) {
                for (int i = 0; i < textLayerArrays.length(); i++) {
                    JSONObject jsonTextBean = textLayerArrays.getJSONObject(i);
                    SvgaTextLine textLine = new SvgaTextLine(jsonTextBean);
                    textLayers.add(textLine);
                }
            }
            // imageLayer is read with getJSONArray, which throws when the key is absent, so a
            // missing imageLayer ends parsing here with textLayers already filled.
            JSONArray imageLayerArrays = jsonObject.getJSONArray("imageLayer");
            if (imageLayerArrays != null) {
                for (int i = 0; i < imageLayerArrays.length(); i++) {
                    JSONObject jsonTextBean = imageLayerArrays.getJSONObject(i);
                    LiveLayerImage imgLayers = new LiveLayerImage(jsonTextBean);
                    imageLayers.add(imgLayers);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
