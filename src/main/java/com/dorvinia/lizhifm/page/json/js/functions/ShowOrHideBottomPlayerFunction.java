/*
 * Shows or hides the bottom player area of the hosting activity when page script asks. The
 * required isShow parameter picks the branch, each branch is logged, and the page gets a success
 * or failed status.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 显示or隐藏 底部播放器区域
 */
public class ShowOrHideBottomPlayerFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        if (activity != null) {
            try {
                // getString throws when isShow is missing, so an absent flag lands in the catch
                // and replies failed rather than hiding the player.
                String isShow = params.getString("isShow");
                // Only "true", in any letter case, shows the player; every other string hides it.
                boolean isShowOrHideBottomPlayer = Boolean.valueOf(isShow);
                if (isShowOrHideBottomPlayer) {
                    LzLogger.tag("JSFunction").i("ShowOrHideBottomPlayerFunction >> ShowOrHideBottomPlayerFunction showBottomPlayerView");
                    activity.showBottomPlayerView();
                } else {
                    LzLogger.tag("JSFunction").i("ShowOrHideBottomPlayerFunction >> ShowOrHideBottomPlayerFunction hideBottomPlayerView");
                    activity.hideBottomPlayerView();
                }
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } catch (Exception e) {
                LzLogger.tag("JSFunction").e(e);
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
