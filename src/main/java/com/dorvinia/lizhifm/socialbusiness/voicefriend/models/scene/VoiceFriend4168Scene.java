/*
 * Binds op code 0x1048 to a SendGameGiftAltRequest packet and a SendGameGiftScene parser, each
 * created once per instance and returned on every create call. 0x1048 is 4168 in decimal, the
 * number in the class name.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SendGameGiftScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SendGameGiftAltRequest;

public class VoiceFriend4168Scene extends SceneReqResp {

    private SendGameGiftAltRequest request = new SendGameGiftAltRequest();
    private SendGameGiftScene response = new SendGameGiftScene();

    @Override
    public int getOP() {
        // 0x1048 = 4096 + 72 = 4168, which sits between the screen message exchange at 0x1047 and
        // the seat operation at 0x1049.
        return 0x1048;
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
