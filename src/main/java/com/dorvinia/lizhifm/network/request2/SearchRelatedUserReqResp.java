package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.SearchRelatedUserRequest;
import com.dorvinia.lizhifm.network.response.SearchRelatedUserResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 5138 scene pairing a SearchRelatedUserRequest with a SearchRelatedUserResponse parser.
 */
public class SearchRelatedUserReqResp extends SceneReqResp {
    private SearchRelatedUserRequest request;
    private SearchRelatedUserResponse response;

    /**
     * Created once and never reassigned, so every request and parser lookup on this scene returns
     * these same instances.
     */
    public SearchRelatedUserReqResp() {
        this.request = new SearchRelatedUserRequest();
        this.response = new SearchRelatedUserResponse();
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
        return 5138;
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
