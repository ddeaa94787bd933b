/*
 * Binds op code 0x1050 to a NoPayloadRequestThree packet and a PushVoiceChatRoomPropertiesScene
 * parser, both made once per instance and returned from the create methods. In decimal order this
 * op code falls after 4169 (0x1049, the seat operation) and before 4180 (0x1054, the game
 * heartbeat).
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.PushVoiceChatRoomPropertiesScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.NoPayloadRequestThree;

public class PushVoiceChatRoomPropertiesReqResp extends SceneReqResp {

    private NoPayloadRequestThree request = new NoPayloadRequestThree();
    private PushVoiceChatRoomPropertiesScene response = new PushVoiceChatRoomPropertiesScene();

    @Override
    public int getOP() {
        // 0x1050 is 4176 in decimal. The digits 50 are hex, not
        // decimal.
        return 0x1050;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
