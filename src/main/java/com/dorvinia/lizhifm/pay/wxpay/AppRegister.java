/*
 * A broadcast receiver that, on every broadcast it receives, registers the configured WeChat appId
 * through the WeChat helper held by the shared pay manager.
 */
package com.dorvinia.lizhifm.pay.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.pay.PayManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 收到广播时向微信注册 appId
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtils.debug("AppRegister onReceive");
        // The receiver's context is passed on, so this call can create the SDK handle if none
        // exists yet.
        PayManager.getInstance().getWxPay().registerApp(context);
    }
}
