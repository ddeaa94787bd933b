/*
 * Pairs a fixed op code with a single GenderInterestedTagsPacket for the request and a single
 * GenderInterestedTagsResponse parser for the reply. GenderInterestedTagsScene fills the packet
 * before dispatch and reads the parser after the reply arrives.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.reqresp;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.responses.GenderInterestedTagsResponse;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes.GenderInterestedTagsPacket;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class GenderInterestedTagsRequest extends SceneReqResp {

    /**
     * Both fields are created once per request object, so each create call below hands back the
     * same instance, never a fresh one.
     */
    private GenderInterestedTagsPacket scene = new GenderInterestedTagsPacket();
    private GenderInterestedTagsResponse response = new GenderInterestedTagsResponse();

    @Override
    public int getOP() {
        return 5745;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return scene;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
