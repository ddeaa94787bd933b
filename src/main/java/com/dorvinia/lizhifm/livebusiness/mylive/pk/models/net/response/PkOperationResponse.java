/*
 * Binds one PkOperationRequest and one models.scene PkOperationScene parser to command 0x017f. The
 * net-scene PkOperationScene fills the request and dispatches it, then after the reply reads
 * response142 from this parser to show any prompt.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response;

import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.PkOperationRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs a PkOperationRequest with a PkOperationScene parser. PkOperationScene casts buildRequest
 * and buildResponse to these classes, so both types must stay in step.
 */
public class PkOperationResponse extends SceneReqResp {

    private PkOperationRequest requestModel = new PkOperationRequest();
    /**
     * createResponseParser returns this same instance each time, which is what the casts in
     * PkOperationScene depend on.
     */
    private com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkOperationScene responseModel = new com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkOperationScene();


    @Override
    public int getOP() {
        // Also serves as the value of PkOperationScene.getCmdId.
        return 0x017f;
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
