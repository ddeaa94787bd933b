/*
 * Copies the WeChat order fields stored in PayParams.WxPayParams into a new PayReq, one for one.
 * build reads whatever those static fields hold when it is called, so they must be filled before
 * it runs.
 */
package com.dorvinia.lizhifm.pay.wxpay;

import com.dorvinia.lizhifm.pay.PayParams;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Builds WeChat's pay request from the order's parameters the server sent (PayParams.WxPayParams).
 */
public class PayReqBuilder {
    public PayReq build() {
        PayReq req = new PayReq();
        req.appId = PayParams.WxPayParams.appId;
        req.partnerId = PayParams.WxPayParams.partnerId;
        req.prepayId = PayParams.WxPayParams.prepayId;
        // PayReq calls the package field packageValue.
        req.packageValue = PayParams.WxPayParams.packageName;
        req.nonceStr = PayParams.WxPayParams.nonceStr;
        req.timeStamp = PayParams.WxPayParams.timestamp;
        req.sign = PayParams.WxPayParams.sign;
        return req;
    }
}
