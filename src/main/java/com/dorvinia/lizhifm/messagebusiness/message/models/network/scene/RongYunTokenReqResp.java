/*
 * Pairs a GetRongYunTokenScene request packet with a GetRongYunTokenParser response parser as a
 * SceneReqResp, with a fixed operation code, a null URI and a flag of 1.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class RongYunTokenReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        // Hands back the parser made at construction rather than a new one per call.
        return response;
    }

    @Override
    public int getOP() {
        return 1542;
    }

    @Override
    public String getUri() {
        // No URI is set here, so null is returned in every case.
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetRongYunTokenScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetRongYunTokenScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetRongYunTokenParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetRongYunTokenParser();

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
