/*
 * Couples a CreateQunScene request packet with a CreateQunParser response parser under one
 * SceneReqResp, returning a fixed operation code, a null URI and a flag of 0.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class CreateQunReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Returns the same instance on every call, so a second call does not reset the packet.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 1536;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.CreateQunScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.CreateQunScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.CreateQunParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.CreateQunParser();

    @Override
    public int reqRespFlag() {
        // The flag is a constant 0 here, unlike the member-role, join-or-exit and info classes in
        // this package, which return 1.
        return 0;
    }
}
