/*
 * Binds op code 0x1006 to a NoPayloadRequestOne packet and a PushGameBulletinScene parser. This op
 * code is below the 0x1043 to 0x1079 range used by every other class here. Both objects are fields
 * created with the instance and returned on every create call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.PushGameBulletinScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.NoPayloadRequestOne;

public class PushGameBulletinReqResp extends SceneReqResp {

    private NoPayloadRequestOne request = new NoPayloadRequestOne();
    private PushGameBulletinScene response = new PushGameBulletinScene();

    @Override
    public int getOP() {
        // 0x1006 is 4102 in decimal.
        return 0x1006;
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
