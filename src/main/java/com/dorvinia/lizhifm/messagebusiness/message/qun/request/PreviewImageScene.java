/*
 * getSceneType copies content into the packet that the request object builds, then dispatches it
 * with this scene as the handler; onResponse only closes the scene through endCallback.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.PreviewImageReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Sends content as the packet's imageUrl. The response is not read here.
 */
public class PreviewImageScene extends NetScene implements ResponseHandle {

    public PreviewImageReqResp request;
    /**
     * This field is public and read only when getSceneType runs, so a value set after construction
     * but before dispatch is the one sent.
     */
    public String content;

    public PreviewImageScene(String content) {
        request = new PreviewImageReqResp();
        this.content = content;
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String s, ITReqResp buffer) {
        // type and buffer are dropped; errType and errCode go on in the order received.
        endCallback.end(errType, errCode, s, this);
    }

    @Override
    public int getSceneType() {
        ((com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.PreviewImageScene) request.buildRequest()).imageUrl = content;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
