/*
 * Binds the ChangeQunMemberRoleScene request packet and the ChangeQunMemberRoleParser response
 * parser into one SceneReqResp with a fixed operation code, no URI and a flag of 1. The packet and
 * parser fields are set by their initializers, which Java runs after the superclass constructor,
 * so the two factory methods return them only once construction has finished.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 *群成员角色设置
 */
public class ChangeQunMemberRoleReqResp extends SceneReqResp {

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
        return 1538;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.ChangeQunMemberRoleScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.ChangeQunMemberRoleScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.ChangeQunMemberRoleParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.ChangeQunMemberRoleParser();

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
