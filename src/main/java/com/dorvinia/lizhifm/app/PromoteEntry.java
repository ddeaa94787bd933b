/*
 * Holds a promotion's text and its action, both read from a JSON object.
 */
package com.dorvinia.lizhifm.app;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoteEntry {
    public PromoteEntry() {

    }

    /**
     * Absent keys leave their field null. action keeps the nested object as a JSON string. If
     * action is not an object, the error is logged and the text already read is kept.
     */
    public PromoteEntry(JSONObject json) {
        try {
            if (json.has("text")) {
                this.text = json.getString("text");
            }

            if (json.has("action")) {
                JSONObject actionJson = json.getJSONObject("action");
                action = actionJson.toString();
            }

        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    public String text;
    public String action;
}
