/*
 * Registers the Alipay manager singleton as the payment core's Alipay handler.
 */
package com.dorvinia.lizhifm.lp;

import pay.lizhifm.dorvinia.com.alipay.AliPayManager;
import pay.lizhifm.dorvinia.com.core.PayManager;

public class pa {

    public static void registerAlipay() {
        PayManager.getInstance().setAliPay(AliPayManager.getInstance());
    }
}
