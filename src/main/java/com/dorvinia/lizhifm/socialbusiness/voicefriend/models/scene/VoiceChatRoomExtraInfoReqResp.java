package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomExtraInfoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetVoiceChatRoomExtraInfoRequest;

/**
 * Pairs a GetVoiceChatRoomExtraInfoRequest packet with a VoiceChatRoomExtraInfoScene parser under
 * operation code 4199 for the SceneReqResp base, and returns the parsed result with its concrete
 * type. Each field is created once per instance and reused by the factory methods.
 */
public class VoiceChatRoomExtraInfoReqResp extends SceneReqResp {
    private GetVoiceChatRoomExtraInfoRequest requestPacket = new GetVoiceChatRoomExtraInfoRequest();
    private VoiceChatRoomExtraInfoScene  responseScene = new VoiceChatRoomExtraInfoScene();

    @Override
    public ProtoScene buildResponse() {
        // buildResponse and getResponse both return the typed scene from getTypedScene, so both
        // hand back the same reference.
        return getTypedScene();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedScene();
    }

    @Override
    public int getOP() {
        return 4199;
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
        // This returns 0 where most sibling scene classes in this package return 1.
        return 0;
    }

    public VoiceChatRoomExtraInfoScene getTypedScene() {
        // This calls super.buildResponse() because the buildResponse override above calls this
        // method and would recurse forever. The cast throws ClassCastException if the base returns
        // something other than a VoiceChatRoomExtraInfoScene.
        return (VoiceChatRoomExtraInfoScene) super.buildResponse();
    }
}
