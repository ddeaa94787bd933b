/*
 * getSceneType dispatches the request object made in the constructor, with this scene as the
 * response handler, and onResponse then closes the scene through endCallback.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.OnlineServiceReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * This request fills in no fields of its own. Results go to sceneEnd unparsed.
 */
public class OnlineServiceScene extends NetScene implements ResponseHandle {

    public OnlineServiceReqResp request;

    public OnlineServiceScene() {
        request = new OnlineServiceReqResp();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String s, ITReqResp buffer) {
        // errType and errCode are forwarded in the order received; type and buffer are not used.
        endCallback.end(errType, errCode, s, this);
    }

    @Override
    public int getSceneType() {
        // Whatever dispatch returns is passed back unchanged.
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
