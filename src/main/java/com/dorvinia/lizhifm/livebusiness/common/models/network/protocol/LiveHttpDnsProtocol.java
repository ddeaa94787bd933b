/*
 * Gives SceneReqResp a LiveHttpDnsRequest packet and a LiveHttpDnsScene parser. Both are created
 * with the protocol and returned as the same objects on each request. buildResponse and
 * getResponse share one path: getResponseScene casts the base's built response to
 * LiveHttpDnsScene.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveHttpDnsRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveHttpDnsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveHttpDnsProtocol extends SceneReqResp {

    /**
     * Single packet per protocol instance; createRequestPacket never builds a fresh one.
     */
    private LiveHttpDnsRequest request = new LiveHttpDnsRequest();
    private LiveHttpDnsScene response = new LiveHttpDnsScene();


    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    @Override
    public int getOP() {
        return 4648;
    }

    /**
     * No URI is supplied, so the method returns null.
     */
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
        return 1;
    }

    /**
     * Calling buildResponse here instead of super.buildResponse would loop back into this method
     * forever.
     */
    public LiveHttpDnsScene getResponseScene() {
        return (LiveHttpDnsScene) super.buildResponse();
    }
}
