/*
 * Sends one emotion-group value as a live emotions request and passes the result, unread, to the
 * scene's end callback. getSceneType fills the protocol's request and dispatches it with this
 * scene as the response handler, and onResponse runs when the reply or error arrives.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.LiveEmotionsProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveEmotionsRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class EmotionsScene extends NetScene implements ResponseHandle {

    public LiveEmotionsProtocol packet = new LiveEmotionsProtocol();

    public String emotion;

    public EmotionsScene(String emotion) {
        this.emotion = emotion;
        LogUtils.error("ITLiveEmotionsScene === send" + emotion);
    }

    @Override
    public int getSceneType() {
        // The emotion group is copied into the request just before dispatch, so the value the
        // public field holds at this point is what gets sent, even if it was changed after
        // construction.
        LiveEmotionsRequest req = (LiveEmotionsRequest) packet.buildRequest();
        req.emotionGroup = this.emotion;
        return dispatch(packet, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return packet.getOP();
    }
}
