/*
 * Request and response pair for the page call, with op code 53 and no URI; it holds one
 * PageRequest and one scene2.PageScene parser, both returned by the factory methods. Unlike
 * OpenLiveButtonScene it keeps the inherited buildResponse, so PageSceneHandler casts that result
 * to scene2.PageScene itself.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.network.scene;

import com.dorvinia.lizhifm.commonbusiness.page.models.request.PageRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class PageScene extends SceneReqResp {
    private PageRequest request;
    private com.dorvinia.lizhifm.commonbusiness.page.models.scene2.PageScene response;

    public PageScene() {
        request = new PageRequest();
        response = new com.dorvinia.lizhifm.commonbusiness.page.models.scene2.PageScene();
    }

    @Override
    public int getOP() {
        return 53;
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
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
