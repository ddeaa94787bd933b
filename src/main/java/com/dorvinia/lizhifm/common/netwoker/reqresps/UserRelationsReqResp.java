/*
 * Pairs a UserRelationsRequest with a UserRelationsResponse created together in the constructor;
 * createRequestPacket and createResponseParser return these fields directly, never new objects, so
 * both are shared across calls on one instance. getUri returns null and reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresps;

import com.dorvinia.lizhifm.common.netwoker.packets.UserRelationsRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UserRelationsResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Binds op 5137 to a UserRelationsRequest packet and a UserRelationsResponse parser.
 */
public class UserRelationsReqResp extends SceneReqResp {
    /**
     * Fields to send must be set on this instance, as it is the only packet this object returns.
     */
    private UserRelationsRequest request;
    private UserRelationsResponse response;

    public UserRelationsReqResp() {
        this.request = new UserRelationsRequest();
        this.response = new UserRelationsResponse();
    }


    @Override
    public int getOP() {
        return 5137;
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
