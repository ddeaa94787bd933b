package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.TaskCardInfoScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLiveTaskCardInfoResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Holds one TaskCardInfoScene and one MyLiveTaskCardInfoResponse for its whole life. The create
 * methods return these fields directly.
 */
public class MyLiveTaskCardInfoReqResp extends SceneReqResp {
    private TaskCardInfoScene request;
    private MyLiveTaskCardInfoResponse response;

    public MyLiveTaskCardInfoReqResp() {
        super();
        request = new TaskCardInfoScene();
        response = new MyLiveTaskCardInfoResponse();
    }

    @Override
    public int getOP() {
        return 4638;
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

    public MyLiveTaskCardInfoResponse getResponseScene() {
        // Must call the base version. buildResponse here forwards to this method, so removing
        // super gives endless recursion. The cast fails on a mismatched type.
        return (MyLiveTaskCardInfoResponse) super.buildResponse();
    }
}
