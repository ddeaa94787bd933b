// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which Maven Central does not serve; this device has no WeChat, so nothing is signed in, shared or paid.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
