/*
 * Wraps the ban-user-list request in a SceneReqResp. The constructor makes a BanUserListScene as
 * the outgoing packet and a LiveGetBanUserListResponse as the parser, and the factory methods hand
 * back these fields. The two response accessors are redirected through getResponseScene, which
 * narrows to LiveGetBanUserListResponse.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.BanUserListScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.LiveGetBanUserListResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveGetBanUserListReqResp extends SceneReqResp {
    private BanUserListScene request;
    private LiveGetBanUserListResponse response;

    public LiveGetBanUserListReqResp() {
        super();
        request = new BanUserListScene();
        response = new LiveGetBanUserListResponse();
    }

    @Override
    public int getOP() {
        return 4640;
    }

    @Override
    public String getUri() {
        return null;
    }


    @Override
    public int reqRespFlag() {
        return 0;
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
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    public LiveGetBanUserListResponse getResponseScene() {
        // The explicit super prefix matters: without it, this method and the buildResponse
        // override would call each other forever. The cast throws ClassCastException if the base
        // returns another type.
        return (LiveGetBanUserListResponse) super.buildResponse();
    }
}
