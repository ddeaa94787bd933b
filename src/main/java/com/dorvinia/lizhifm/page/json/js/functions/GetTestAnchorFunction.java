/*
 * Looks up the A/B test group for a test id sent by the page and returns the id, the group and a
 * status string derived from both.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.util.db.abtest.ABTestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取是A/B 测试类型
 */
public class GetTestAnchorFunction extends JSFunction {

    private static final  String PARAMS_ERR = "paramsErr";
    private static final  String SUCCESS = "success";
    private static final  String FAIL = "fail";

    @Override
    public void invoke(BaseActivity context, LWebView lWebView, JSONObject json) throws JSONException {
        // A missing testId key becomes "". That value is still looked up, but it forces the status
        // to paramsErr.
        String testId = json.optString("testId", "");
        int testType = ABTestUtils.getTestGroup(testId);
        JSONObject jb = new JSONObject();
        jb.put("testId", testId);
        jb.put("testType", testType);
        // The empty-id check takes precedence over the group, so "" gives paramsErr whatever
        // testType is. Otherwise a group of -1 gives fail and any other value gives success.
        jb.put("status", testId.equals("") ? PARAMS_ERR : getStatus(testType));
        LzLogger.tag("JSFunction").i("GetTestAnchorFunction >> invoke jsonBack=%s", jb.toString());
        callOnFunctionResultInvokedListener(jb.toString());
    }

    private String getStatus(int testType) {
        return testType == -1 ? FAIL : SUCCESS;
    }
}
