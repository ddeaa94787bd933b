/*
 * Ties a JoinOrExitQunScene request packet to a JoinOrExitQunParser response parser in one
 * SceneReqResp, reporting a fixed operation code, a null URI and a flag of 1.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class JoinOrExitQunReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        // The same parser object is returned on every call, and it belongs to this instance rather
        // than to the class.
        return response;
    }

    @Override
    public int getOP() {
        return 1539;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.JoinOrExitQunScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.JoinOrExitQunScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.JoinOrExitQunParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.JoinOrExitQunParser();

    @Override
    public int reqRespFlag() {
        // Returns 1, like the member-role and info classes in this package and unlike the notify
        // classes.
        return 1;
    }
}
