/*
 * Describes the group-info update request (op 1540) for SceneReqResp. One UpdateQunInfoScene and
 * one UpdateQunInfoParser are created with the object and returned by the two factory methods,
 * with a null URI and a flag of 1. Callers fill the packet that createRequestPacket returns, and
 * they read the result from the same parser instance.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 *群信息更新
 */
public class UpdateQunInfoReqResp extends SceneReqResp {

    /**
     * The same UpdateQunInfoScene comes back on every call, so fields set on it stay set.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    /**
     * One parser per scene, returned unchanged.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        // The op differs from the group-info fetch (1537) and the user-info-for-group request
        // (1543), although the packet and parser types are similar.
        return 1540;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.UpdateQunInfoScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.UpdateQunInfoScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.UpdateQunInfoParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.UpdateQunInfoParser();

    @Override
    public int reqRespFlag() {
        // Returns 1, as the other group scenes here do; the online-service scenes return 0.
        return 1;
    }
}
