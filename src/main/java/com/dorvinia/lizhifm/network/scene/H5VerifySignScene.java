/*
 * Sends a web page signature check and reports only the transport outcome; the reply body is never
 * read. onResponse logs the error values and calls endCallback.end.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.H5VerifySignRequest;
import com.dorvinia.lizhifm.network.request2.H5VerifySignReqResp;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class H5VerifySignScene extends NetScene implements ResponseHandle {
    public H5VerifySignReqResp request;
    private String url;
    private String appId;
    private String signParams;
    private String signature;

    /**
     * The parameters arrive in the order appId, url, signParams, signature, which differs from the
     * order in which the fields are declared.
     */
    public H5VerifySignScene(String appId, String url, String signParams, String signature) {
        this.request = new H5VerifySignReqResp();
        this.appId = appId;
        this.url = url;
        this.signParams = signParams;
        this.signature = signature;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public int getSceneType() {
        // The request slots receive the fields as follows: url in sign, appId in nonce, signParams
        // in timestamp and signature in url.
        H5VerifySignRequest req = (H5VerifySignRequest) this.request.buildRequest();
        req.sign = this.url;
        req.nonce = this.appId;
        req.timestamp = this.signParams;
        req.url = this.signature;
        return this.dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITequestH5VerifySignScene errType=%s,errCode=%s", new Object[]{errType, errCode});
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
