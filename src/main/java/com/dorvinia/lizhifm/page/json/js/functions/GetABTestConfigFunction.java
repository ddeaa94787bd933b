/*
 * Looks up the A/B test configuration for a test id sent by the page and returns testId, groupId,
 * config and status as JSON.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.model.publicer.ABTestConfig;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.util.db.abtest.ABTestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5获取实验配置接口
 */
public class GetABTestConfigFunction extends JSFunction {
    private static final String PARAMS_ERR = "paramsErr";
    private static final String SUCCESS = "success";
    private static final String FAIL = "failed";

    @Override
    public void invoke(BaseActivity context, LWebView webView, JSONObject jsonObject) throws JSONException {
        // A missing testId becomes "", which is still passed to getConfig.
        String testId = jsonObject.optString("testId", "");
        ABTestConfig abTestConfig = ABTestUtils.getConfig(testId);

        JSONObject json = new JSONObject();
        json.put("testId", testId);
        // When getConfig returns null the reply carries groupId -1, config "" and status "failed";
        // otherwise it carries the stored values and "success".
        json.put("groupId", null != abTestConfig ? abTestConfig.groupId : -1);
        json.put("config", null != abTestConfig ? abTestConfig.config : "");
        json.put("status", null != abTestConfig ? SUCCESS : FAIL);
        callOnFunctionResultInvokedListener(json.toString());
    }
}
