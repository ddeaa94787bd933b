package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the JS call that sets what the web page's own share button shares: link, title,
 * description, image, the platforms offered and the edit page's titles. Keys that are absent stay
 * unset, and the page then shares its URL and header title.
 */
public class ConfigShareUrlFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject jsonParam) throws JSONException {
        if (!(activity instanceof WebViewActivity)) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            return;
        }
        JsShareInfo info = new JsShareInfo();
        info.url = jsonParam.optString("url", null);
        info.title = jsonParam.optString("title", null);
        info.desc = jsonParam.optString("desc", null);
        info.imageUrl = jsonParam.optString("image-url", null);
        info.showTitle = jsonParam.optString("showTitle", null);
        info.showSubtitle = jsonParam.optString("showSubtitle", null);
        JSONArray platforms = jsonParam.optJSONArray("platforms");
        if (platforms != null && platforms.length() > 0) {
            info.platforms = new int[platforms.length()];
            for (int i = 0; i < platforms.length(); i++) {
                info.platforms[i] = platforms.getInt(i);
            }
        }
        ((WebViewActivity) activity).setJsShareInfo(info);
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }

    public static class JsShareInfo {
        public String url;
        public String title;
        public String desc;
        public String imageUrl;
        public String showTitle;
        public String showSubtitle;
        public int[] platforms;
    }
}
