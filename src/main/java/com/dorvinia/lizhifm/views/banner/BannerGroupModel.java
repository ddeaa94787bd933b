/*
 * Parses a banner group from JSON into aspect, interval and loop settings plus one
 * BannerImageModel per item, then builds a BannerView from them. Call from() before parse, because
 * each child copies the source type at the moment it is parsed. setContext passes the new context
 * down to every child that is an IMyLivePageModel.
 */
package com.dorvinia.lizhifm.views.banner;

import android.content.Context;
import android.view.View;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.views.pagemodel.IMyLivePageModel;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.page.json.model.BannerModel;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.views.BannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerGroupModel extends BannerModel implements IMyLivePageModel {

    private Context context;
    private BannerView                    bannerView;
    private int sourceType;

    public static BannerGroupModel newInstance(Context context) {
        return new BannerGroupModel(context);
    }

    private BannerGroupModel(Context context) {
        this.context = context;
    }

    @Override
    public void from(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
        // Children hold their own context, so each must be updated along with the group's.
        if (mModels.size() > 0) {
            for (BasePageModel model : mModels) {
                if (model != null && model instanceof IMyLivePageModel) {
                    ((IMyLivePageModel) model).setContext(context);
                }
            }
        }
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // Any exception is logged and ends parsing. Settings and children read before the failure
        // are kept.
        try {
            parseDefault(jsonObject);
            if (jsonObject.has("aspect")) {
                setAspect(jsonObject.getDouble("aspect"));
            }
            if (jsonObject.has("interval")) {
                setInterval(jsonObject.getDouble("interval"));
            }
            if (jsonObject.has("loop")) {
                setLoop(jsonObject.getBoolean("loop"));
            }

            if (!jsonObject.has("items")) {
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            // A missing or empty items array leaves the group with no children.
            if (jsonArray == null || jsonArray.length() <= 0) {
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject childJson = jsonArray.getJSONObject(i);
                // Each child gets the group's current context and source type before it parses its
                // own JSON.
                BannerImageModel imageModel = BannerImageModel.newInstance(context);
                imageModel.from(sourceType);
                imageModel.parse(childJson);
                addModel(imageModel);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public int getLivePageType() {
        // The group reports live page type 1; each image child reports 2.
        return 1;
    }

    @Override
    public View getViewInternal() {
        // Without a context no view can be built, so callers get null.
        if (context == null) {
            return null;
        }
        // A new BannerView is built on every call, replacing the stored one.
        bannerView = new BannerView(context, this, getAspect(), getInterval(), isLoop());
        return bannerView;
    }

    @Override
    public void releaseSelf() {
        super.releaseSelf();
    }

    @Override
    public void parseDefault(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("type")) {
            jsonObject.getString("type");
        }
        if (jsonObject.has("action")) {
            // Each key overwrites its field only when present, so absent keys keep any earlier
            // value.
            action = Action.parseJson(jsonObject.getJSONObject("action"), "");
        }
        if (jsonObject.has("marginTop")) {
            marginTop = jsonObject.getInt("marginTop");
        }
        if (jsonObject.has("marginLeft")) {
            marginLeft = jsonObject.getInt("marginLeft");
        }
        if (jsonObject.has("marginBottom")) {
            marginBottom = jsonObject.getInt("marginBottom");
        }
        if (jsonObject.has("marginRight")) {
            marginRight = jsonObject.getInt("marginRight");
        }
    }
}
