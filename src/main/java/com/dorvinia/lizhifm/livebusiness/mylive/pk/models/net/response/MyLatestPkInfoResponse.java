/*
 * Binds one LatestPkInfoRequest and one parser object to command 0x1202 for the base
 * request-response class. The net-scene MyLatestPkInfoScene owns an instance, fills the request
 * before dispatch and reads the parsed result afterwards.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response;

import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.LatestPkInfoRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs a LatestPkInfoRequest with a MyLatestPkInfoScene parser. There are no typed accessors, so
 * callers must cast buildRequest and buildResponse themselves, as MyLatestPkInfoScene does.
 */
public class MyLatestPkInfoResponse extends SceneReqResp {

    private LatestPkInfoRequest requestModel = new LatestPkInfoRequest();
    /**
     * Holds the parser from the models.scene package, not the net.scene class of the same simple
     * name. Its response140 field is what the net scene reads.
     */
    private com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.MyLatestPkInfoScene responseModel = new com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.MyLatestPkInfoScene();


    @Override
    public int getOP() {
        return 0x1202;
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
        return 0;
    }
}
