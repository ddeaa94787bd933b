/*
 * Combines a LikeNotifysScene request packet and a LikeNotifysParser response parser into a
 * SceneReqResp with a fixed operation code, no URI and a flag of 0.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LikeNotifysReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Returns the packet created with this object instead of a fresh one, so repeated calls
        // see the same request.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 5202;
    }

    @Override
    public String getUri() {
        // Returns null in every case, because this class sets no URI.
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.LikeNotifysScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.LikeNotifysScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.LikeNotifysParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.LikeNotifysParser();

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
