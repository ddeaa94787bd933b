/*
 * Joins a MyLiveTagListScene request with a MyLiveTagListResponse parser for one SceneReqResp
 * exchange, returning a null URI and flag 0. Both objects are created once and reused by the
 * factory overrides. buildResponse and getResponse each return the narrowed result of
 * getResponseScene, so either call yields the same object.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.MyLiveTagListScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLiveTagListResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class MyLiveTagListReqResp extends SceneReqResp {
    private MyLiveTagListScene request;
    private MyLiveTagListResponse response;

    public MyLiveTagListReqResp() {
        super();
        request = new MyLiveTagListScene();
        response = new MyLiveTagListResponse();
    }

    @Override
    public int getOP() {
        return 4637;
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

    public MyLiveTagListResponse getResponseScene() {
        // Only the base method may be called here, because the override above calls back into this
        // one. Any other result type fails the cast.
        return (MyLiveTagListResponse) super.buildResponse();
    }
}
