/*
 * Puts a PreviewImageScene request packet and a PreviewImageParser response parser behind one
 * SceneReqResp with a fixed operation code, a null URI and a flag of 1.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class PreviewImageReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Gives out the one packet instance; nothing here builds a replacement.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 1552;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.PreviewImageScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.PreviewImageScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.PreviewImageParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.PreviewImageParser();

    @Override
    public int reqRespFlag() {
        // Constant 1, as in the member-role, info and token classes here.
        return 1;
    }
}
