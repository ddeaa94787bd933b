/*
 * Links an OpenLiveScene request with an OpenLiveResponse parser for a SceneReqResp exchange with
 * op 374, a null URI and flag 0. Neither buildResponse nor getResponse is overridden, so response
 * access comes from the base class. Both objects are made once in the constructor and returned as
 * they are by the two factory methods.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.OpenLiveScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.OpenLiveResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class OpenLiveReqResp extends SceneReqResp {
    private OpenLiveScene request;
    private OpenLiveResponse response;

    public OpenLiveReqResp() {
        super();
        request = new OpenLiveScene();
        response = new OpenLiveResponse();
    }

    @Override
    public int getOP() {
        return 374;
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
}
