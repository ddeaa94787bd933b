/*
 * Connects a FansNotifyStateScene request packet with a FansNotifyStateResponse parser under op
 * 4622. The factory overrides return the fields rather than fresh objects, so values set on the
 * request stay on that same object across calls. getResponse and buildResponse share one path
 * through getResponseScene.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.FansNotifyStateScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.FansNotifyStateResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class FansNotifyStateReqResp extends SceneReqResp {
    private FansNotifyStateScene request;
    private FansNotifyStateResponse response;

    public FansNotifyStateReqResp() {
        super();
        request = new FansNotifyStateScene();
        response = new FansNotifyStateResponse();
    }

    @Override
    public int getOP() {
        return 4622;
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

    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    public FansNotifyStateResponse getResponseScene() {
        // Uses super.buildResponse() because buildResponse is overridden to call back here. A null
        // result passes the cast unchanged, while any other wrong type raises ClassCastException.
        return (FansNotifyStateResponse) super.buildResponse();
    }
}
