/*
 * Records an analytics event and opens more comments for the programId the page passes.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  查看节目更多评论
 *
 * 入参：
 * programId: 节目id
 * 返回：status
 */
public class GotoMoreCommentsFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity context, LWebView lWebView, JSONObject json) throws JSONException {
        // The event is recorded before validation, so invalid calls are counted too.
        UmsAgent.onEvent(context, "EVENT_TOPIC_COMMENT_MORE");
        // programId arrives as a string. A missing key throws JSONException and non-numeric text
        // throws NumberFormatException, both before any result is sent.
        long programId = Long.parseLong(json.getString("programId"));
        // A zero or negative id returns failed without navigating.
        if (programId > 0) {
            RouteLauncher.openPageByLongFlags3(context, programId, true, true, false);
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
