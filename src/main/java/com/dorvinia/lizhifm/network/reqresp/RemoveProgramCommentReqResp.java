/*
 * Scene for operation 149 that pairs a RemoveProgramCommentRequest packet with a
 * RemoveProgramCommentResponse parser, both returned as built by the create methods. Its
 * reqRespFlag is 0, like PersonalSocialSettingsReqResp and UserModeReqResp in this package.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.RemoveProgramCommentRequest;
import com.dorvinia.lizhifm.network.response.RemoveProgramCommentResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 删除节目评论
 *
 */
public class RemoveProgramCommentReqResp extends SceneReqResp {

    /**
     * The fields are package-private.
     */
    RemoveProgramCommentRequest packet;
    /**
     * Package-private like packet, so code in this package can reach the parser straight from the
     * field instead of through the protected createResponseParser.
     */
    RemoveProgramCommentResponse responseParser;

    public RemoveProgramCommentReqResp() {
        this.packet = new RemoveProgramCommentRequest();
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
