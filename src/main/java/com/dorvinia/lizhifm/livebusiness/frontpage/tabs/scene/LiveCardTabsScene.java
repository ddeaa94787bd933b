/*
 * Request and response pair for the live card tabs call: it hands out one request packet and one
 * response parser, reports operation 4627 with no URI, and getTabsResponse casts the built
 * response to the tabs type. buildResponse and getResponse both go through getTabsResponse, which
 * calls the superclass buildResponse directly so it does not loop back into the override.
 */
package com.dorvinia.lizhifm.livebusiness.frontpage.tabs.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.frontpage.tabs.request.LiveCardTabsRequest;
import com.dorvinia.lizhifm.livebusiness.frontpage.tabs.response.LiveCardTabsResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveCardTabsScene extends SceneReqResp {
    /**
     * Kept as fields so every call returns the same packet and parser rather than new ones.
     */
    private LiveCardTabsRequest request = new LiveCardTabsRequest();
    private LiveCardTabsResponse response = new LiveCardTabsResponse();

    @Override
    public ProtoScene buildResponse() {
        return this.getTabsResponse();
    }

    @Override
    public NetResponse getResponse() {
        return this.getTabsResponse();
    }

    @Override
    public int getOP() {
        return 4627;
    }

    @Override
    public String getUri() {
        return null;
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
    public int reqRespFlag() {
        return 1;
    }

    public LiveCardTabsResponse getTabsResponse() {
        return (LiveCardTabsResponse) super.buildResponse();
    }
}
