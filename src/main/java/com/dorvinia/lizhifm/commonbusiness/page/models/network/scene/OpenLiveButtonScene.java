/*
 * Request and response pair for the open-live button call, with op code 4649 and no URI. The
 * constructor creates one OpenLiveButtonRequest and one OpenLiveButtonResponse, and the packet and
 * parser factory methods return those same objects. buildResponse and getResponse both go through
 * getOpenLiveButtonResponse, which casts the superclass's buildResponse result to
 * OpenLiveButtonResponse.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.network.scene;

import com.dorvinia.lizhifm.commonbusiness.page.models.request.OpenLiveButtonRequest;
import com.dorvinia.lizhifm.commonbusiness.page.models.network.response.OpenLiveButtonResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class OpenLiveButtonScene extends SceneReqResp {
    private OpenLiveButtonRequest request;
    private OpenLiveButtonResponse response;

    public OpenLiveButtonScene() {
        request = new OpenLiveButtonRequest();
        response = new OpenLiveButtonResponse();
    }

    @Override
    public ProtoScene buildResponse() {
        return getOpenLiveButtonResponse();
    }

    @Override
    public int getOP() {
        return 4649;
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
    public NetResponse getResponse() {
        return getOpenLiveButtonResponse();
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    public OpenLiveButtonResponse getOpenLiveButtonResponse(){
        // This must call super.buildResponse directly: this class's own buildResponse calls back
        // into this method and would recurse.
        return (OpenLiveButtonResponse) super.buildResponse();
    }
}
