/*
 * Describes one network call, op 4174, to the shared SceneReqResp machinery. The base class gets
 * the outgoing packet and the reply parser through the two protected factory methods. Both return
 * fields built once with the instance, so repeated calls hand back the same two objects.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomListActivityScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetVoiceChatRoomListActivityRequest;

/**
 * Op 4174 scene pairing a GetVoiceChatRoomListActivityRequest with a
 * VoiceChatRoomListActivityScene. Response access is inherited.
 */
public class VoiceChatRoomListActivityReqResp extends SceneReqResp {
    /**
     * Created with the scene and never reassigned here. Any request values set on this object stay
     * for each later createRequestPacket call.
     */
    private GetVoiceChatRoomListActivityRequest requestPacket = new GetVoiceChatRoomListActivityRequest();
    private VoiceChatRoomListActivityScene responseScene = new VoiceChatRoomListActivityScene();

    @Override
    public int getOP() {
        return 4174;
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
        // Returns 1, like most scenes here. Among these files, only 4182 and 4199 return 0.
        return 1;
    }
}
