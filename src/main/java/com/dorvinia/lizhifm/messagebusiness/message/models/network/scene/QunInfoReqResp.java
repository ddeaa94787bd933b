/*
 * Links a GetQunInfoScene request packet with a GetQunInfoParser response parser in a
 * SceneReqResp, supplying a fixed operation code, no URI and a flag of 1.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 *群信息获取,网络请求操作封装
 */
public class QunInfoReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Returns the packet field, which is null if this is called before construction completes,
        // because field initializers run after the superclass constructor.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        // The parser is likewise created once and reused.
        return response;
    }

    @Override
    public int getOP() {
        return 1537;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetQunInfoScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetQunInfoScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetQunInfoParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetQunInfoParser();

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
