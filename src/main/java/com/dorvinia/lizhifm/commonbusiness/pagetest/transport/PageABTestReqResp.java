/*
 * Pairs one PageABTestRequest and one PageABTestResponse for command 5757; the base class obtains
 * them through createRequestPacket and createResponseParser, so each instance hands out the same
 * two objects on every call.
 */
package com.dorvinia.lizhifm.commonbusiness.pagetest.transport;

import com.dorvinia.lizhifm.commonbusiness.pagetest.request.PageABTestRequest;
import com.dorvinia.lizhifm.commonbusiness.pagetest.response.PageABTestResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class PageABTestReqResp extends SceneReqResp {

    private PageABTestRequest request = new PageABTestRequest();
    private PageABTestResponse response = new PageABTestResponse();

    @Override
    public ProtoScene buildResponse() {
        // Both buildResponse and getResponse go through getPageABTestResponse, which takes the
        // parser from the superclass's buildResponse and casts it.
        return getPageABTestResponse();
    }
    @Override
    public NetResponse getResponse() {
        return getPageABTestResponse();
    }

    @Override
    public int getOP() {
        return 5757;
    }

    @Override
    public String getUri() {
        // No URI is supplied; getOP carries the command id instead.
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

    public PageABTestResponse getPageABTestResponse() {
        return (PageABTestResponse) super.buildResponse();
    }
}
