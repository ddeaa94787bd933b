/*
 * Dispatches the bodyless op 4106 request through ProtoNetScene, which holds the
 * GetRoomMembersRequest as reqResp. getSceneSender hands ProtoNetScene the request's built
 * response, and onResponse just forwards the error values to endCallback.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.werewolf.request.GetRoomMembersRequest;

public class GetRoomMembersScene extends ProtoNetScene implements ResponseHandle {

    public GetRoomMembersScene() {
        super(new GetRoomMembersRequest());
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.werewolf.network.packets.NoBodyRequest changeRequest = (com.dorvinia.lizhifm.werewolf.network.packets.NoBodyRequest) reqResp.buildRequest();
        // Nothing is written into the body; this scene is passed as the ResponseHandle that
        // receives onResponse.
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
