/*
 * Asks MaterialDownloadManager for the download status of the material ids sent by the page and
 * returns a status flag with the items it gives back. invoke collects the ids, checkStatus queries
 * them asynchronously, and onReceiveStatus serializes the answer with Gson and passes it to the
 * result listener.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.google.gson.Gson;
import com.dorvinia.lizhifm.common.base.models.bean.MaterialDownloadStatus;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.common.managers.MaterialDownloadManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetDownloadMaterialStatusFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject jsonObject) throws JSONException {
        // When materialIds is missing or empty, no query is made and the page gets no reply.
        JSONArray materialIds = jsonObject.optJSONArray("materialIds");
        if (materialIds != null && materialIds.length() > 0) {
            String[] ids = new String[materialIds.length()];
            for (int i = 0, length = materialIds.length(); i < length; i++) {
                String id = String.valueOf(materialIds.opt(i));
                // Blank ids are skipped but keep their index, so the array passed on can contain
                // null entries.
                if (!StringUtils2.isBlankOrNull(id)) {
                    ids[i] = id;
                }
            }
            // The array length always equals the JSON array length, null slots included.
            checkStatus(ids);
        }
    }

    private void checkStatus(String[] ids) {
        MaterialDownloadManager.getInstance().queryMaterialStatus(ids, new MaterialDownloadManager.MaterialCallback() {
            @Override
            public void onResult(List<MaterialDownloadStatus> materials) {
                // A null list from the manager is the only case that yields status "fail".
                boolean success = materials != null;
                onReceiveStatus(success, materials);
            }
        });
    }

    private void onReceiveStatus(boolean success, List<MaterialDownloadStatus> materials) {
        HashMap<String, Object> params = new HashMap<>();
        // The reply has the shape {"status":...,"items":[...]}, with items being the manager's
        // list as Gson serializes it.
        params.put("status", success ? "success" : "fail");
        params.put("items", materials);
        LzLogger.tag("JSFunction").i("GetDownloadMaterialStatusFunction >> onReceiveStatus result=%s", new Gson().toJson(params));
        mOnFunctionResultInvokedListener.onFunctionResult(new Gson().toJson(params));
    }
}
