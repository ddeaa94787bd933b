/*
 * Registers the WeChat Pay manager singleton as the payment core's WeChat handler.
 */
package com.dorvinia.lizhifm.lp;

import pay.lizhifm.dorvinia.com.core.PayManager;
import pay.lizhifm.dorvinia.com.wxpay.WeiXinPayManager;

public class pw {

    public static void registerWxPay() {
        PayManager.getInstance().setWeiXinPay(WeiXinPayManager.getInstance());
    }
}
