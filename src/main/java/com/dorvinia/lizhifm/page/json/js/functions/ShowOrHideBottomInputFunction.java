/*
 * Handles a page's request to show or hide the comment input bar at the bottom of a web view
 * screen. It reads the optional isShow, type and id parameters as strings and converts them. It
 * hands them to WebViewActivity and then asks it to render the comment view. Other activity types
 * get only a success reply.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * type : 评论类型
 * id : 评论ID
 * isShow : 是否显示(false|true)
 */
public class ShowOrHideBottomInputFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        if (activity != null) {
            try {
                // Defaults used when a key is absent or blank: hidden, type 0, target id 0.
                boolean isShowOrHideBottomInput = false;
                int type = 0;
                long targetId = 0L;
                if (params.has("isShow")) {
                    String isShow = params.getString("isShow");
                    // Boolean.valueOf yields true only for the text "true" in any letter case, so
                    // "1" or "yes" leave the input hidden.
                    isShowOrHideBottomInput = Boolean.valueOf(isShow);
                }

                if (params.has("type")) {
                    String typeStr = params.getString("type");
                    if (!StringUtils2.isBlankOrNull(typeStr)) {
                        // A non-numeric value such as "abc" throws NumberFormatException, which
                        // the catch below turns into a failed reply; "2" gives type 2.
                        type = Integer.valueOf(typeStr);
                    }
                }
                if (params.has("id")) {
                    String idStr = params.getString("id");
                    if (!StringUtils2.isBlankOrNull(idStr)) {
                        targetId = Long.valueOf(idStr);
                    }
                }
                // renderCommentView is called last, after target id, type and show flag have all
                // been set on the activity.
                if (activity instanceof WebViewActivity){
                    ((WebViewActivity)activity).setTargetId(targetId);
                    ((WebViewActivity)activity).setType(type);
                    ((WebViewActivity)activity).setNeedComment(isShowOrHideBottomInput);
                    ((WebViewActivity)activity).renderCommentView();
                }

                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } catch (Exception e) {
                // Any exception, including one from a null params object, is logged with its
                // message and reported as failed instead of leaving invoke.
                LzLogger.tag("JSFunction").e("ShowOrHideBottomInputFunction >> e=%s", e.getMessage());
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
