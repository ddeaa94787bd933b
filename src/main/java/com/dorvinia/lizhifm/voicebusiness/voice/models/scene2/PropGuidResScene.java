/*
 * Asks the server for the guide resources of one prop and hands the outcome back through the end
 * callback. The request wrapper is created with the scene, receives propId in getSceneType and is
 * dispatched with this object handling the reply. onResponse looks at the reply only on transport
 * success and changes no local state, so endCallback is the only way the result comes back.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestPropGuidResScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.PropGuidResRequest;

public class PropGuidResScene extends NetScene implements ResponseHandle {

    public RequestPropGuidResScene request = new RequestPropGuidResScene();
    public long propId;

    public PropGuidResScene(long propId) {
        this.propId = propId;
    }

    @Override
    public int getSceneType() {
        PropGuidResRequest propGuidResRequest = (PropGuidResRequest) request.buildRequest();
        propGuidResRequest.propId = propId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestPropGuidResScene onResponse errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && resp != null) {
            // The fully qualified name avoids a clash with the network-layer class of the same
            // simple name.
            LZSocialSendMsgPtlbuf.ResponsePropGuidRes responsePropGuidRes = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.PropGuidResScene) resp.getResponse()).propGuidResResponse;
            if (responsePropGuidRes != null && responsePropGuidRes.getRcode() == 0) {

            }
        }
        // This is called on every outcome, so callers must check errType and errCode themselves.
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
