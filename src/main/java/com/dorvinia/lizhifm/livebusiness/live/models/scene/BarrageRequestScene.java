/*
 * Sends a SimilarLiveCardRequest for one live id and reports when it finishes. The constructor
 * stores the live id and type and creates the protocol object. getSceneType asks that protocol to
 * build its request, copies the two values into it, and dispatches it with this object as the
 * response handler. onResponse logs the outcome, looks at the parsed reply, and then always hands
 * the error values to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.live.models.protocol.SimilarLiveCardScene;
import com.dorvinia.lizhifm.livebusiness.live.models.request.SimilarLiveCardRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class BarrageRequestScene extends NetScene implements ResponseHandle {

    public SimilarLiveCardScene protocol;
    public long liveId;
    /**
     * The default of 0 is always replaced by the constructor, and the value is sent as the
     * request's count field.
     */
    public int type = 0;

    public BarrageRequestScene(long liveId, int type) {
        this.liveId = liveId;
        this.type = type;
        protocol = new SimilarLiveCardScene();
    }

    @Override
    public int getSceneType() {
        // The request is built on each call, and liveId and type are copied into it before
        // dispatch sends it.
        SimilarLiveCardRequest request = (SimilarLiveCardRequest) protocol.buildRequest();
        request.liveId = liveId;
        request.count = type;
        return dispatch(protocol, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String desc, ITReqResp resp) {
        LogUtils.debug("ITRequestBarrageScene onResponse errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && resp != null) {
            // getResponse() is cast to the response-package SimilarLiveCardScene, a different
            // class from the protocol field's type. response110 is null if that scene never parsed
            // a message.
            LZLiveBusinessPtlbuf.ResponseSimilarLiveCard response = ((com.dorvinia.lizhifm.livebusiness.live.models.response.SimilarLiveCardScene) resp.getResponse()).response110;
            // the result is checked but not used further
            if (response != null && response.getRcode() == 0) {
            }
        }
        // This runs for every outcome, including transport errors and a null resp, so the caller
        // is always notified.
        endCallback.end(errType, errCode, desc, this);
    }
}
