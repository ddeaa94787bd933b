/*
 * Wires a FeedbackRequest and a FeedBackScene into the SceneReqResp base as op 8, with a null URI
 * and flag 1. Each object is created once per instance, so both create methods return the same
 * objects on every call.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.FeedbackRequest;
import com.dorvinia.lizhifm.network.response.FeedBackScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class FeedbackReqResp extends SceneReqResp {

    private FeedbackRequest request;
    private FeedBackScene response;

    public FeedbackReqResp() {
        request = new FeedbackRequest();
        response = new FeedBackScene();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 8;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        // Same flag value as the CheckApps and UserCreatedQuns scenes, while
        // PersonalSocialSettings and UserMode return 0.
        return 1;
    }
}
