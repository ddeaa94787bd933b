/*
 * Binds op code 0x106C to a SendGameGiftRequest packet and a SendGameGiftResultScene parser, both
 * made once per instance and returned from the create methods. The request differs from
 * VoiceFriend4168Scene's SendGameGiftAltRequest, and the parser differs from its
 * SendGameGiftScene.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SendGameGiftResultScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SendGameGiftRequest;

public class VoiceFriend4204Scene extends SceneReqResp {

    private SendGameGiftRequest request = new SendGameGiftRequest();
    private SendGameGiftResultScene response = new SendGameGiftResultScene();

    @Override
    public int getOP() {
        // 0x106C = 0x1000 + 0x6C = 4096 + 108 = 4204, the number in the class name.
        return 0x106C;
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
