/*
 * Binds one PkInviteRequest and one models.scene PkInviteScene parser to command 0x017e. The
 * net-scene PkInviteScene holds an instance, writes its constructor values into the request and
 * dispatches it.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response;

import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.PkInviteRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs a PkInviteRequest with a PkInviteScene parser. Without typed accessors, PkInviteScene
 * casts buildRequest and buildResponse to these exact classes.
 */
public class PkInviteResponse extends SceneReqResp {

    private PkInviteRequest requestModel = new PkInviteRequest();
    private com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkInviteScene responseModel = new com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkInviteScene();


    @Override
    public int getOP() {
        return 0x017e;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Returns the same field instance on every call, so values a scene writes into it are kept
        // for later calls.
        return requestModel;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseModel;
    }

    @Override
    public int reqRespFlag() {
        // The flag is 1 here, while MyLatestPkInfoResponse and PkRankOperationResponse return 0.
        return 1;
    }
}
