// Stand-in for the QQ wallet payment SDK (com.tencent.mobileqq.openpay), which no registry serves; payment answers unpaid.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    public int retCode = -1;
    public String retMsg;
}
