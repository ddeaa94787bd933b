/*
 * Sends one request whose userId field carries the id given to the constructor, then reports the
 * outcome to endCallback unchanged. The constructor stores the id and passes scene to setReqResp.
 * getSceneType fills the built request and dispatches it. onResponse forwards the error fields
 * without reading the response.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetCanSendMsgRelationScene;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.CanSendMsgRelationReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class CanSendMsgRelationScene extends NetScene implements ResponseHandle {
    /**
     * Asks whether messages may be sent to the user whose id is held in qunId (op 5754). Nothing
     * local is changed here.
     */
    public CanSendMsgRelationReqResp scene = new CanSendMsgRelationReqResp();

    public CanSendMsgRelationScene(long qunId) {
        this.qunId = qunId;
        setReqResp(scene);
    }

    public long qunId;

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {
        GetCanSendMsgRelationScene request = (GetCanSendMsgRelationScene) scene.buildRequest();
        // The request's userId is filled from the qunId field, and no other request field is set
        // here.
        request.userId = qunId;
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        // The response is neither parsed nor stored; only errType, errCode and errMsg are passed
        // on.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
