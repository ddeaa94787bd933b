/*
 * Wraps a CommentNotifysScene request and a CommentNotifysParser response as one SceneReqResp,
 * identified by a fixed operation code, with no URI and a flag of 0.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class CommentNotifysReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        // Returns the one parser created with this object; no new parser is made per call.
        return response;
    }

    @Override
    public int getOP() {
        return 5200;
    }

    @Override
    public String getUri() {
        // This class supplies no URI, only the operation code.
        return null;
    }

    /**
     * 请求数据包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.CommentNotifysScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.CommentNotifysScene();
    /**
     * 解析响应包
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.CommentNotifysParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.CommentNotifysParser();

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
