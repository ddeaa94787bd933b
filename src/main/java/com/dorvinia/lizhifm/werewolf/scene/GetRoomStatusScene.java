/*
 * Dispatches the op 4102 EmptyRequest through ProtoNetScene, which holds the GetRoomStatusRequest
 * as reqResp. getSceneSender supplies the request's built response, and onResponse forwards only
 * the error type, code and message to endCallback.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.werewolf.request.GetRoomStatusRequest;

public class GetRoomStatusScene extends ProtoNetScene implements ResponseHandle {

    public GetRoomStatusScene() {
        super(new GetRoomStatusRequest());
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.werewolf.network.packets.EmptyRequest changeRequest = (com.dorvinia.lizhifm.werewolf.network.packets.EmptyRequest) reqResp.buildRequest();
        // No body fields are set; this scene is passed as the ResponseHandle that receives
        // onResponse.
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }
}
