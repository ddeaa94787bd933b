/*
 * Starts a material download described by the page and forwards every status change reported by
 * MaterialDownloadManager back to the page. Each field is copied from the JSON into a
 * MaterialInfo, and the listener passed to download turns each status into a reply.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.MaterialInfo;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.common.managers.MaterialDownloadManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadMaterialFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject jsonObject) throws JSONException {
        MaterialInfo material = new MaterialInfo();
        // optString and optInt give "" and 0 for missing keys, so a MaterialInfo is built even
        // from an empty object.
        material.materialId = jsonObject.optString("materialId");
        material.name = jsonObject.optString("name");
        material.url = jsonObject.optString("url");
        material.format = jsonObject.optString("format");
        material.singer = jsonObject.optString("singer");
        material.fileType = jsonObject.optInt("fileType");
        // Set only after the fields above have been filled in.
        material.fullName = material.concatFullName();
        MaterialDownloadManager.getInstance().download(baseActivity, material, new MaterialDownloadManager.MaterialStatusListener() {
            @Override
            public void onStatusChanged(int status) {
                // The listener may fire once per status change, and each reply uses an unquoted
                // key, e.g. status 3 sends {result:3}.
                responseToJS("{result:"+ status + "}");
            }
        });
        // The statistics event is sent right after download is called, independent of any status
        // that follows.
        UmsAgent.onEvent(baseActivity, "EVENT_RECORD_DOWNLOADS_FROM_MUSIC_LIBRARY");
    }

    /**
     * 回调js，返回结果callback
     */
    private void responseToJS(String str) {
        LzLogger.tag("JSFunction").i("DownloadMaterialFunction >> return params=%s", str);
        callOnFunctionResultInvokedListener(str);
    }
}
