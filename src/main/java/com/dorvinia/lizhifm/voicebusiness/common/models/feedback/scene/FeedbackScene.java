/*
 * Wires the feedback request packet and response parser into the scene framework, which obtains
 * them through the two create methods.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.feedback.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.common.models.feedback.parser.FeedbackParser;
import com.dorvinia.lizhifm.voicebusiness.common.models.feedback.request.FeedbackRequest;

public class FeedbackScene extends SceneReqResp {

    /**
     * Created once per scene and returned by createRequestPacket on each call, so FeedbackResponse
     * writes into this same instance before dispatch.
     */
    private FeedbackRequest request = new FeedbackRequest();

    /**
     * Likewise a single parser, whose response field holds the last decoded reply.
     */
    private FeedbackParser responseParser = new FeedbackParser();

    /**
     * FeedbackResponse.getCmdId forwards this value unchanged.
     */
    @Override
    public int getOP() {
        return 8;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

}
