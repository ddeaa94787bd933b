/*
 * Binds a GetUserInfoForQunScene request packet and a GetUserInfoForQunParser response parser into
 * one SceneReqResp, with a fixed operation code, no URI and a flag of 1.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UserInfoForQunReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 1543;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Created by field initializers, which Java runs after the superclass constructor, and the
     * factory overrides above return these same two objects every time.
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetUserInfoForQunScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetUserInfoForQunScene();
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetUserInfoForQunParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetUserInfoForQunParser();

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
