/*
 * Pairs a GetUserCreatedChatRoomRequest packet with a UserCreatedChatRoomScene parser under
 * operation code 4182. buildResponse and getResponse are left to the SceneReqResp base, so their
 * results come back untyped.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UserCreatedChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetUserCreatedChatRoomRequest;

public class UserCreatedChatRoomReqResp extends SceneReqResp {
    private GetUserCreatedChatRoomRequest requestPacket = new GetUserCreatedChatRoomRequest();
    /**
     * Created once per instance, so createResponseParser returns the same scene object on every
     * call.
     */
    private UserCreatedChatRoomScene responseScene = new UserCreatedChatRoomScene();

    @Override
    public int getOP() {
        return 4182;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPacket;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseScene;
    }

    @Override
    public int reqRespFlag() {
        // This returns 0, unlike the 1 returned by most sibling scene classes in this package.
        return 0;
    }
}
