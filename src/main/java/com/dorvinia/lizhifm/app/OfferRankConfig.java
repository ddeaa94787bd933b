/*
 * Parses a tab list from a JSON object into public Tab entries, each holding a type and a title.
 */
package com.dorvinia.lizhifm.app;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferRankConfig {
    public static class Tab {
        public int type;
        public String title;
    }

    public OfferRankConfig() {

    }

    /**
     * json must be non-null. tabs stays null when the key is absent or the array is empty. A
     * missing type leaves 0 and a missing title becomes an empty string. A JSONException is logged
     * and stops the loop, leaving the later slots of an already allocated array null.
     */
    public OfferRankConfig(JSONObject json) {
        this.json = json;

        try {
            if (json.has("tabs")) {
                JSONArray list = json.getJSONArray("tabs");
                if (list.length() != 0) {
                    tabs = new Tab[list.length()];
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jobj = list.getJSONObject(i);
                        Tab tab = new Tab();
                        if (jobj.has("type")) {
                            tab.type = jobj.getInt("type");
                        }
                        if (jobj.has("title")) {
                            tab.title = jobj.getString("title");
                        } else {
                            tab.title = "";
                        }
                        tabs[i] = tab;
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    public Tab[] tabs;

    private JSONObject json;

}
