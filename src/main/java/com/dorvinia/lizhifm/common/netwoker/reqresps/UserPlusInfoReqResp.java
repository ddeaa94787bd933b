/*
 * One UserPlusInfoRequest and one UserPlusInfoResponse are built with each instance and returned
 * unchanged by createRequestPacket and createResponseParser, so the same packet and parser serve
 * every call on that instance. getUri returns null and reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresps;

import com.dorvinia.lizhifm.common.netwoker.packets.UserPlusInfoRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UserPlusInfoResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Binds op 5131 to a UserPlusInfoRequest packet and a UserPlusInfoResponse parser.
 */
public class UserPlusInfoReqResp extends SceneReqResp {
    /**
     * Never reassigned after construction, so every request made through this object uses the
     * fields set on this one packet.
     */
    private UserPlusInfoRequest request;
    private UserPlusInfoResponse response;

    public UserPlusInfoReqResp() {
        this.request = new UserPlusInfoRequest();
        this.response = new UserPlusInfoResponse();
    }


    @Override
    public int getOP() {
        return 5131;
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
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
