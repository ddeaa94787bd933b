/*
 * Pairs a SendFansNotifyScene request with a SendFansNotifyResponse parser under op 4623, creating
 * each once so the factory overrides keep returning the same objects. The inherited response calls
 * are redirected: buildResponse and getResponse both return getResponseScene, which narrows the
 * base result to SendFansNotifyResponse.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.SendFansNotifyScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.SendFansNotifyResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SendFansNotifyReqResp extends SceneReqResp {
    private SendFansNotifyScene request;
    private SendFansNotifyResponse response;

    public SendFansNotifyReqResp() {
        super();
        request = new SendFansNotifyScene();
        response = new SendFansNotifyResponse();
    }

    @Override
    public int getOP() {
        return 4623;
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

    public SendFansNotifyResponse getResponseScene() {
        // Delegates to the base method explicitly. An unqualified buildResponse() would call the
        // override, which calls this method again, until StackOverflowError.
        return (SendFansNotifyResponse) super.buildResponse();
    }
}
