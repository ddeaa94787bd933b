/*
 * Produces the web-view display JSON for an activity by delegating to a new WebViewDisplayInfo on
 * each call.
 */
package com.dorvinia.lizhifm.socialbusiness.common.routerimpl;

import android.app.Activity;

import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialJsFuntionService;
import com.dorvinia.lizhifm.socialbusiness.common.webview.WebViewDisplayInfo;

import org.json.JSONException;

public class SocialJsFunctionService implements ISocialJsFuntionService {
    @Override
    public String getDisplayInfoJson(Activity activity) {
        String displayInfoJson = null;
        WebViewDisplayInfo webViewDisplayInfo = new WebViewDisplayInfo();
        // A JSONException is printed and swallowed, so the caller then gets null instead of a JSON
        // string.
        try {
            displayInfoJson = webViewDisplayInfo.getDisplayInfoJson(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return displayInfoJson;
    }
}
