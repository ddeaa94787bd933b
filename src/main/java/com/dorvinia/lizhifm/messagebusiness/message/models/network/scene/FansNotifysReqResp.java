/*
 * Groups a FansNotifysScene request packet and a FansNotifysParser response parser into a
 * SceneReqResp with a fixed operation code, no URI and a flag of 0.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class FansNotifysReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Returns the field built at construction, so every caller of this instance shares one
        // request object.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        // This fixed code is one above the comment-notify class's 5200 and one below the
        // like-notify class's 5202.
        return 5201;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.FansNotifysScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.FansNotifysScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.FansNotifysParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.FansNotifysParser();

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
