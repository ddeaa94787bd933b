package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout data a card model brings in its JSON: how many items it shows and its top margin
 * (a card with a top margin shows the title's color block).
 */
public class VoiceCardModelData {

    private int type;
    private int itemCount;
    private int marginTop;

    /** A missing key reads as 0; malformed JSON gives all zeros. */
    public static VoiceCardModelData parse(int type, String json) {
        VoiceCardModelData data = new VoiceCardModelData();
        data.type = type;
        try {
            JSONObject object = new JSONObject(json);
            data.itemCount = object.optInt("itemCount");
            data.marginTop = object.optInt("marginTop");
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return data;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getMarginTop() {
        return marginTop;
    }
}
