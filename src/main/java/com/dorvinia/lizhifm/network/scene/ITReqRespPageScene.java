/*
 * Sends a CdnHostListReqResp request with the given text as the host in its request packet.
 * onResponse logs the result and passes the error values straight to the end callback without
 * reading the body.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.CdnHostListRequest;
import com.dorvinia.lizhifm.network.request2.CdnHostListReqResp;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ITReqRespPageScene extends NetScene implements ResponseHandle {

    public CdnHostListReqResp request;
    public String text;

    public ITReqRespPageScene(String text){
        request = new CdnHostListReqResp();
        this.text = text;
    }

    @Override
    public int getSceneType() {
        ((CdnHostListRequest) request.buildRequest()).host = text;
        // The host is written into the packet here, not in the constructor, so a change to the
        // public text field made before the scene runs is what gets sent.
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp packet) {
        LogUtils.info("ITReqRespPage onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, packet);
        this.endCallback.end(errType, errCode, errMsg, this);
    }


}
