/*
 * Binds op code 0x1047 to a NoPayloadRequestTwo packet and a PushScreenMessageScene parser. The
 * base class asks for these through createRequestPacket and createResponseParser. Each call
 * returns the same field objects created at construction, so state on either carries across calls
 * on one instance.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.PushScreenMessageScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.NoPayloadRequestTwo;

public class PushScreenMessageReqResp extends SceneReqResp {

    /**
     * This request type differs from NoPayloadRequestOne and NoPayloadRequestThree, used by the
     * two other Push classes, so each of the three has its own packet class.
     */
    private NoPayloadRequestTwo request = new NoPayloadRequestTwo();
    private PushScreenMessageScene response = new PushScreenMessageScene();

    @Override
    public int getOP() {
        // 0x1047 is 4167 in decimal.
        return 0x1047;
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
