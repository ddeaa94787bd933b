/*
 * Builds the request object once in the constructor; getSceneType dispatches it with this scene as
 * the handler, and onResponse then closes the scene.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.OnlineServiceKnowledgeReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * This request has no parameters. Completion codes go to sceneEnd without the response being
 * inspected.
 */
public class OnlineServiceKnowledgeScene extends NetScene implements ResponseHandle {

    public OnlineServiceKnowledgeReqResp request;

    public OnlineServiceKnowledgeScene() {
        request = new OnlineServiceKnowledgeReqResp();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String s, ITReqResp buffer) {
        // The codes pass through in the order received, so errType becomes end's first argument;
        // type and buffer are ignored.
        endCallback.end(errType, errCode, s, this);
    }

    @Override
    public int getSceneType() {
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the request object, not from this class.
        return request.getOP();
    }
}
