/*
 * Reads a title from page JSON, lazily creates one OfficialChannelLiveListModelView for it, and
 * marks that view released when the model is released.
 */
package com.dorvinia.lizhifm.page.json.model;

import android.view.View;

import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.views.OfficialChannelLiveListModelView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page model "officialChannelLiveList": the official channels' live list under its title
 * (OfficialChannelLiveListModelView requests and shows the lives).
 */
public class OfficialChannelLiveListModel extends BasePageModel {

    private String title;
    private OfficialChannelLiveListModelView listView;

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        parseDefault(jsonObject);
        // The null fallback keeps title null when the key is absent.
        title = jsonObject.optString("title", null);
    }

    @Override
    protected View getViewInternal() {
        // The view is created only once an activity exists, and until then null is returned. The
        // title is applied only at creation, so a later parse does not reach an existing view.
        if (listView == null && mContext != null && mContext.getActivity() != null) {
            listView = new OfficialChannelLiveListModelView(mContext.getActivity());
            listView.setTitleName(title);
        }
        return listView;
    }

    @Override
    public void onModelClicked() {
    }

    @Override
    protected void releaseSelf() {
        if (listView != null) {
            listView.setReleased(true);
        }
    }
}
