/*
 * Each instance owns a single UserInfoRequest and UserInfoResponse, created in the constructor and
 * returned as is by the two factory methods, so a caller filling the request before sending
 * changes the packet this object hands out. getUri gives null and reqRespFlag gives 1.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresps;

import com.dorvinia.lizhifm.common.netwoker.packets.UserInfoRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UserInfoResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Binds op 80 to a UserInfoRequest packet and a UserInfoResponse parser.
 */
public class UserInfoReqResp extends SceneReqResp {
    /**
     * Assigned once in the constructor and not reassigned anywhere in this class.
     */
    private UserInfoRequest request;
    private UserInfoResponse response;

    public UserInfoReqResp() {
        this.request = new UserInfoRequest();
        this.response = new UserInfoResponse();
    }


    @Override
    public int getOP() {
        return 80;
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
