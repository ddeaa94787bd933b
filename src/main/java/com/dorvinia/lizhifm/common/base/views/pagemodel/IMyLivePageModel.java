package com.dorvinia.lizhifm.common.base.views.pagemodel;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/** A page model (banner group or banner image) shown on the my-live page. */
public interface IMyLivePageModel {

    void from(int sourceType);

    void setContext(Context context);

    void parse(JSONObject jsonObject);

    int getLivePageType();

    View getViewInternal();

    void releaseSelf();
}
