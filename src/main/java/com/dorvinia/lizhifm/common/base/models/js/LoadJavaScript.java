/*
 * Contract for running a script string, with an overload that hands the evaluation result to a
 * ValueCallback.
 */
package com.dorvinia.lizhifm.common.base.models.js;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * 能在页面中执行 js 的 WebView
 */
public interface LoadJavaScript {
    void loadJavaScriptString(String js);

    void loadJavaScriptString(String js, ValueCallback<String> callback);
}
