package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.UserShowStatusListRequest;
import com.dorvinia.lizhifm.network.response.UserShowStatusListResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 5134 scene pairing a UserShowStatusListRequest with a UserShowStatusListResponse parser.
 */
public class UserShowStatusListReqResp extends SceneReqResp {
    private UserShowStatusListRequest request;
    private UserShowStatusListResponse response;

    /**
     * Built once per scene and never replaced, so every request and parser lookup returns these
     * same instances; fresh ones need a new scene.
     */
    public UserShowStatusListReqResp() {
        this.request = new UserShowStatusListRequest();
        this.response = new UserShowStatusListResponse();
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
        return 5134;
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
