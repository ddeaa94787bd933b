/*
 * Pairs one GetCanSendMsgRelationScene request packet with one GetCanSendMsgRelationParser
 * response parser as a SceneReqResp, with a fixed operation code and no URI. Both objects are
 * created once per instance, so every call to the two factory overrides returns the same packet
 * and parser.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class CanSendMsgRelationReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Returns the same instance on each call rather than building a new one.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 5754;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetCanSendMsgRelationScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetCanSendMsgRelationScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetCanSendMsgRelationParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetCanSendMsgRelationParser();

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
