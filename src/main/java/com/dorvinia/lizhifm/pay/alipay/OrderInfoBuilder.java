package com.dorvinia.lizhifm.pay.alipay;

import com.dorvinia.lizhifm.pay.PayParams;

/**
 * The order string Alipay pays: the signed order parameters the server sent (PayParams.AlipayParams).
 */
public class OrderInfoBuilder {
    public static String build() {
        return PayParams.AlipayParams.orderParam;
    }
}
