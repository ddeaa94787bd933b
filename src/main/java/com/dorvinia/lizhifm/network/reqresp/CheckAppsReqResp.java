/*
 * Hands the SceneReqResp base its request packet, response parser and fixed values: op 19, no URI
 * and flag 1. The packet and the parser are each built once in the constructor and kept in private
 * fields. Repeated calls to the two create methods therefore return the same objects rather than
 * new ones.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.CheckAppsRequest;
import com.dorvinia.lizhifm.network.response.CheckAppsResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 19 scene pairing a CheckAppsRequest with a CheckAppsResponse response parser.
 */
public class CheckAppsReqResp extends SceneReqResp {
    /**
     * Assigned only in the constructor, so it is set before createRequestPacket can be called.
     */
    private CheckAppsRequest request;
    private CheckAppsResponse response;

    public CheckAppsReqResp() {
        this.request = new CheckAppsRequest();
        this.response = new CheckAppsResponse();
    }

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
        return 19;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
