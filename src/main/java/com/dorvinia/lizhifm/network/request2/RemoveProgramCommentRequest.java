package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.response.RemoveProgramCommentResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 删除节目评论
 *
 */
public class RemoveProgramCommentRequest extends SceneReqResp {

    /**
     * The packet class has the same simple name as this class, so it is fully qualified. The
     * fields are package-private.
     */
    com.dorvinia.lizhifm.network.request.RemoveProgramCommentRequest packet;
    RemoveProgramCommentResponse responseParser;

    public RemoveProgramCommentRequest() {
        this.packet = new com.dorvinia.lizhifm.network.request.RemoveProgramCommentRequest();
        this.responseParser = new RemoveProgramCommentResponse();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.packet;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.responseParser;
    }

    @Override
    public int getOP() {
        return 149;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

}
