/*
 * Base for native functions a web page can call through the bridge: subclasses implement invoke
 * with the calling activity, the web view and the call's JSON arguments, and report an outcome
 * string through callOnFunctionResultInvokedListener, which logs it and forwards it to the
 * listener registered beforehand.
 */
package com.dorvinia.lizhifm.common.base.models.js;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSFunction {

    /**
     * Set before invoke; while null, results are only logged.
     */
    protected OnFunctionResultInvokedListener mOnFunctionResultInvokedListener;

    /**
     * Returns this so the listener can be chained right after construction.
     */
    public JSFunction setOnFunctionResultInvokedListener(OnFunctionResultInvokedListener listener) {
        mOnFunctionResultInvokedListener = listener;
        return this;
    }

    protected void callOnFunctionResultInvokedListener(String ret) {
        LogUtils.debug("JSFunction JSBridge handleFromAcme ret = %s", ret);
        LzLogger.tag("WebView").d("JSFunction JSBridge handleFromAcme ret = %s", ret);
        if (mOnFunctionResultInvokedListener != null) {
            mOnFunctionResultInvokedListener.onFunctionResult(ret);
        }
    }

    public abstract void invoke(BaseActivity activity, LWebView webView, JSONObject jsonObject) throws JSONException;

    public interface OnFunctionResultInvokedListener {
        /**
         * 回调WebView中异步回调的函数
         */
        void onFunctionResult(String ret);
    }
}
