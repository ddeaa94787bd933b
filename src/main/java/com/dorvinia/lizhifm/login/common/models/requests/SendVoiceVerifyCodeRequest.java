/*
 * Supplies the SendVoiceVerifyCodeScene packet and parser under op 29, typed for
 * ResponseSendVoiceVerifyCode. buildResponse and getResponse both route through getTypedResponse,
 * so callers of either get the same parsed scene2 object. That object serves as a ProtoScene and
 * as a NetResponse.
 */
package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class SendVoiceVerifyCodeRequest extends SceneReqResp<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode> {
    private com.dorvinia.lizhifm.login.common.models.network.clientpackets.SendVoiceVerifyCodeScene request = new com.dorvinia.lizhifm.login.common.models.network.clientpackets.SendVoiceVerifyCodeScene();
    private com.dorvinia.lizhifm.login.common.models.scene2.SendVoiceVerifyCodeScene response = new com.dorvinia.lizhifm.login.common.models.scene2.SendVoiceVerifyCodeScene();

    @Override
    public int getOP() {
        return 29;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    /**
     * Returning the typed object keeps the ProtoScene contract while getTypedResponse stays the
     * single place that performs the cast.
     */
    @Override
    public ProtoScene buildResponse() {
        return getTypedResponse();
    }

    /**
     * The cast holds only when super.buildResponse() yields a scene2.SendVoiceVerifyCodeScene; any
     * other ProtoScene raises ClassCastException here.
     */
    public com.dorvinia.lizhifm.login.common.models.scene2.SendVoiceVerifyCodeScene getTypedResponse() {
        return (com.dorvinia.lizhifm.login.common.models.scene2.SendVoiceVerifyCodeScene) super.buildResponse();
    }

    /**
     * This re-runs super.buildResponse() through getTypedResponse instead of returning a stored
     * field.
     */
    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }
}
