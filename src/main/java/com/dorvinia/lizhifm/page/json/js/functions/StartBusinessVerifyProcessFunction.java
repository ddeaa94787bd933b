/*
 * A page-script bridge function for starting a business verification step, declaring the
 * businessId parameter name.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始业务验证
 */
public class StartBusinessVerifyProcessFunction extends JSFunction {

    private static final String BUSINESS_ID = "businessId";

    /**
     * Returns at once: params are not read and no status reply is sent to the page.
     */
    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
    }
}
