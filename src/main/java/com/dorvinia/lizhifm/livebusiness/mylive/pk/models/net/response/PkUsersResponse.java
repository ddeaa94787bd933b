/*
 * Binds one PkUsersRequest and one models.scene PkUsersScene parser to command 0x017c. The
 * net-scene PkUsersScene writes page, count and searchKey into the request, dispatches it and
 * later reads response143 from this parser.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response;

import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.PkUsersRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs a PkUsersRequest with a PkUsersScene parser. PkUsersScene casts buildRequest and
 * buildResponse to these exact classes.
 */
public class PkUsersResponse extends SceneReqResp {

    private PkUsersRequest requestModel = new PkUsersRequest();
    /**
     * The type shares its simple name with the net.scene class that owns this response; this field
     * holds the parser from models.scene.
     */
    private com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkUsersScene responseModel = new com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkUsersScene();


    @Override
    public int getOP() {
        return 0x017c;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestModel;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseModel;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
