/*
 * Pairs a GetVoiceChatRoomGiftListRequest packet with a VoiceChatRoomGiftListScene parser under
 * operation code 4173. buildResponse and getResponse are left to the SceneReqResp base, so callers
 * get untyped results.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomGiftListScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetVoiceChatRoomGiftListRequest;

public class VoiceChatRoomGiftListReqResp extends SceneReqResp {
    private GetVoiceChatRoomGiftListRequest requestPacket = new GetVoiceChatRoomGiftListRequest();
    /**
     * Both fields are created once per instance, so createRequestPacket and createResponseParser
     * return the same objects on every call.
     */
    private VoiceChatRoomGiftListScene responseScene = new VoiceChatRoomGiftListScene();

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPacket;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseScene;
    }

    @Override
    public int getOP() {
        return 4173;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
