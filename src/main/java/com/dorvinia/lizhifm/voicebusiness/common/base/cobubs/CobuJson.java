package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the JSON of an analytics event, one key after another. A value the JSON refuses is
 * logged and left out.
 */
public class CobuJson {

    private static final CobuJson INSTANCE = new CobuJson();

    public static CobuJson getInstance() {
        return INSTANCE;
    }

    public Builder builder(JSONObject jsonObject) {
        return new Builder(jsonObject);
    }

    public static class Builder {
        private final JSONObject jsonObject;

        Builder(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        public Builder putKeyValue(String key, Object value) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                LogUtils.error(e);
            }
            return this;
        }
    }
}
