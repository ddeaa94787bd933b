/*
 * Pairs a GetVoiceChatRoomDataRequest packet with a VoiceChatRoomDataScene parser under operation
 * code 4170. buildResponse and getResponse are left to the SceneReqResp base, so callers get
 * untyped results.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomDataScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetVoiceChatRoomDataRequest;

public class VoiceChatRoomDataReqResp extends SceneReqResp {
    private GetVoiceChatRoomDataRequest requestPacket = new GetVoiceChatRoomDataRequest();
    /**
     * Created once per instance, so createResponseParser returns this same scene on every call.
     */
    private VoiceChatRoomDataScene responseScene = new VoiceChatRoomDataScene();

    @Override
    public int getOP() {
        return 4170;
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
        return 1;
    }
}
