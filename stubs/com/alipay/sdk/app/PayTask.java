// Stand-in for the Alipay payment SDK (com.alipay.sdk), which no registry serves; payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Without Alipay the order is not paid: the result is the SDK's "user cancelled" status 6001. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={Alipay is not available};result={}";
    }
}
