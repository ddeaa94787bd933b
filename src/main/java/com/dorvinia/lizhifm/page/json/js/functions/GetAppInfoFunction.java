/*
 * Replies to the page with app version and build code, device maker and model, OS version, device
 * id and channel, taken from DeviceUtils2, Build and AppInfo.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import android.os.Build;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回app基本信息接口
 */

public class GetAppInfoFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity context, LWebView webView, JSONObject jsonObject) throws JSONException {
        // The incoming parameters are ignored; each call rebuilds the object from current values.
        JSONObject json = new JSONObject();
        json.put("version", DeviceUtils2.getVersionName(AppContext.getContext())); // 返回版本号
        json.put("buildVersion", DeviceUtils2.getVersionCode(AppContext.getContext())); // 返回build号
        json.put("model", Build.MANUFACTURER + " " + Build.MODEL); // 手机型号
        json.put("system", AppInfo.osVersion); // 手机系统版本
        // The same DeviceUtils2.getChannel() value that GenerateTraceIdFunction uses as its device
        // part.
        json.put("deviceId", DeviceUtils2.getChannel()); // 设备id
        // status is always "success"; there is no failure reply in this path.
        json.put("status", "success");
        json.put("channel", AppInfo.channelName); // 渠道
        // The full reply, device id included, is written to the log before it is sent.
        LzLogger.tag("JSFunction").i("GetAppInfoFunction >> json=%s", json.toString());
        callOnFunctionResultInvokedListener(json.toString());
    }
}
