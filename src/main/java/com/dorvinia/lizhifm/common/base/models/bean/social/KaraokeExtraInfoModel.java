/*
 * Parses the karaoke room's extra info JSON into a model. One overload returns a new model; the
 * other updates an existing one in place. Parse errors are logged, and the method still returns
 * whatever was filled in before the failure.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class KaraokeExtraInfoModel {
    public String selectSongUrl;
    public KaraokeLEDScreen ledScreen;
    /**
     * Stays 4 when the key is absent, or when parsing fails before it is reached.
     */
    public int seatRowNum = 4;

    /**
     * Never returns null. Malformed or null input yields a model with only the defaults.
     */
    public static KaraokeExtraInfoModel parseJson(String json) {
        KaraokeExtraInfoModel karaokeExtraInfoModel = new KaraokeExtraInfoModel();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            if (jsonObject.has("selectSongUrl")) {
                karaokeExtraInfoModel.selectSongUrl = jsonObject.getString("selectSongUrl");
            }
            if (jsonObject.has("ledScreen")) {
                karaokeExtraInfoModel.ledScreen = KaraokeLEDScreen.parseJson(jsonObject.getJSONObject("ledScreen"));
            }
            if(jsonObject.has("seatRowNum")) {
                karaokeExtraInfoModel.seatRowNum = jsonObject.getInt("seatRowNum");
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }
        return karaokeExtraInfoModel;
    }

    /**
     * Returns the same instance it was given. Keys absent from the JSON keep the model's earlier
     * values, which allows partial updates.
     */
    public static KaraokeExtraInfoModel parseJson(KaraokeExtraInfoModel karaokeExtraInfoModel, String json) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            if (jsonObject.has("selectSongUrl")) {
                karaokeExtraInfoModel.selectSongUrl = jsonObject.getString("selectSongUrl");
            }
            if (jsonObject.has("ledScreen")) {
                karaokeExtraInfoModel.ledScreen = KaraokeLEDScreen.parseJson(jsonObject.getJSONObject("ledScreen"));
            }
            if(jsonObject.has("seatRowNum")) {
                karaokeExtraInfoModel.seatRowNum = jsonObject.getInt("seatRowNum");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return karaokeExtraInfoModel;
    }

}
