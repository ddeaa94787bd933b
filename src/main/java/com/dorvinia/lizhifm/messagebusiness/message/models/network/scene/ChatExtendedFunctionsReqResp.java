package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ChatExtendedFunctionsReqResp extends SceneReqResp {

    /**
     * Field initializers run after the superclass constructor, so this returns null if called
     * during SceneReqResp construction; afterward it is always the same packet.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    /**
     * The parser is likewise created once and returned unchanged.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 1556;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetChatExtendedFunctionsScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetChatExtendedFunctionsScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetChatExtendedFunctionsParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetChatExtendedFunctionsParser();

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
