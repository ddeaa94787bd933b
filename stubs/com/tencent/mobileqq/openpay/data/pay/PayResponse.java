// Stand-in for the QQ wallet payment SDK (com.tencent.mobileqq.openpay), which no registry serves; payment answers unpaid.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public boolean isSuccess() {
        return retCode == 0;
    }
}
