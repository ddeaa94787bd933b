/*
 * Supplies SceneReqResp with op 355, a null URI, flag 0 and the remove-comment packet and parser
 * held in private fields.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.RemoveMomentCommentRequest;
import com.dorvinia.lizhifm.network.response.RemoveMomentCommentResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Sends one RemoveMomentCommentRequest under op 355 and parses into one
 * RemoveMomentCommentResponse.
 */
public class RemoveMomentCommentReqResp extends SceneReqResp {
    private RemoveMomentCommentRequest request;
    private RemoveMomentCommentResponse response;

    /**
     * Made once and never reassigned, so createRequestPacket and createResponseParser always
     * return these same two instances.
     */
    public RemoveMomentCommentReqResp() {
        this.request = new RemoveMomentCommentRequest();
        this.response = new RemoveMomentCommentResponse();
    }

    /**
     * Returns the stored request rather than building one, so contents set on this instance are
     * what the base class receives.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int getOP() {
        return 355;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns 0, as the moment and remove-moment scenes do, while the ranks scenes return 1.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
