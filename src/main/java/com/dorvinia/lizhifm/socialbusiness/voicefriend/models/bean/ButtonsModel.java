/*
 * Builds a button bean from a JSON object by copying an optional title and an optional action,
 * leaving null any field whose key is absent.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

public class ButtonsModel {
    public String title;
    public Action action;

    public static ButtonsModel parseJson(JSONObject jsonObject) {
        ButtonsModel buttonsModel = new ButtonsModel();
        try {
            if (jsonObject.has("title")) {
                buttonsModel.title = jsonObject.getString("title");
            }
            if (jsonObject.has("action")) {
                buttonsModel.action = Action.parseJson(jsonObject.getJSONObject("action"), "");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return buttonsModel;
    }
}
