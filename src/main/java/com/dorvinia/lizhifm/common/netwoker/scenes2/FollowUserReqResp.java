/*
 * The constructor builds the only request packet and response parser this instance ever returns,
 * so fields set on the FollowUserRequest before sending stay on that one object and the same
 * FollowUserResponse is returned as parser each time. getUri returns null and reqRespFlag returns
 * 0.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Binds op 5133 to a FollowUserRequest packet and a FollowUserResponse parser.
 */
public class FollowUserReqResp extends SceneReqResp {
    private FollowUserRequest request;
    private FollowUserResponse response;

    public FollowUserReqResp() {
        this.request = new FollowUserRequest();
        this.response = new FollowUserResponse();
    }


    @Override
    public int getOP() {
        return 5133;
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
        return 0;
    }
}
