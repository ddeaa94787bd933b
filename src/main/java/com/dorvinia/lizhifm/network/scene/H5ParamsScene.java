/*
 * Sends a parameter string for a web page and stores the token the server returns as the session
 * text. getSceneType puts param in the request's params field and dispatches it. onResponse keeps
 * the token only on rcode 0 and calls endCallback.end on every path.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.H5ParamsRequest;
import com.dorvinia.lizhifm.network.request2.H5ParamsReqResp;
import com.dorvinia.lizhifm.network.response.H5ParamsResponse;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class H5ParamsScene extends NetScene implements ResponseHandle {
    private String param;
    public H5ParamsReqResp request;

    public H5ParamsScene(String param) {
        this.request = new H5ParamsReqResp();
        this.param = param;
    }

    public String getParam() {
        return this.param;
    }

    @Override
    public int getSceneType() {
        H5ParamsRequest req = (H5ParamsRequest) this.request.buildRequest();
        req.params = this.param;
        return this.dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITRequestH5ParamsScene errType=%s,errCode=%s", new Object[]{errType, errCode});
        if (errType == 0 && reqResp != null) {
            LZUserCommonPtlbuf.ResponseH5Params response = ((H5ParamsResponse) reqResp.getResponse()).responseH5Params;
            if (response != null) {
                // Only rcode 0 is handled. The case falls through into an empty default, so other
                // codes do nothing.
                switch (response.getRcode()) {
                    case 0:
                        // A missing token leaves the stored session text unchanged; a present one
                        // overwrites it through setSessionText.
                        if (response.hasToken()) {
                            AppDbManager.getInstance().getDatabase().getSessionDBHelper().setSessionText(response.getToken());
                        }
                    default:
                }
            }
        }

        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
