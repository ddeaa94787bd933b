// Stand-in for the QQ wallet payment SDK (com.tencent.mobileqq.openpay), which no registry serves; payment answers unpaid.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
