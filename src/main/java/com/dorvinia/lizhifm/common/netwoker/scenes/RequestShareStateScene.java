/*
 * Sends a share state to the server. The state given to the constructor goes into the
 * ShareStatePacket built from the ReqResp installed with setReqResp, getSceneType records
 * startTime just before dispatching, and onResponse reports the result through endCallback.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.packets.ShareStatePacket;
import com.dorvinia.lizhifm.common.netwoker.reqresps.ShareStateReqResp;
import com.dorvinia.lizhifm.common.netwoker.responses.ShareStateScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RequestShareStateScene extends NetScene<LZActiveBusinessPtlbuf.ResponseShareState> implements ResponseHandle {
    private int shareType;

    public RequestShareStateScene(int type) {
        this.shareType = type;
        // Installs the ReqResp in the inherited reqResp field that getSceneType and getCmdId read,
        // so it has to be set before either runs.
        setReqResp(new ShareStateReqResp());
    }

    @Override
    public int getSceneType() {
        ShareStatePacket packet = (ShareStatePacket) reqResp.buildRequest();
        packet.state = shareType;
        // Timestamp in milliseconds since the epoch, taken immediately before dispatch.
        startTime = System.currentTimeMillis();
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITRequestShareStateScene errType=%s,errCode=%s", errType, errCode);
        // Completion is signalled before the response body is inspected, so callers are notified
        // regardless of rcode.
        endCallback.end(errType, errCode, errMsg, this);
        if (errType == 0 && reqResp != null) {
            ShareStateScene response = ((ShareStateScene)reqResp.getResponse());
            LZActiveBusinessPtlbuf.ResponseShareState responseShareState = response.responseShareState;
            if (responseShareState != null && responseShareState.hasRcode() && responseShareState.getRcode() == 0) {
            }
        }
    }
}
