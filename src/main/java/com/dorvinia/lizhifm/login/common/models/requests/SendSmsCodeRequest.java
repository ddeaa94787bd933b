/*
 * Supplies the SendSmsCodeScene packet and parser under op 27, typed for ResponseSendSMSCode. Each
 * instance owns one packet and one parser, created with it and returned unchanged by the factory
 * methods on every call.
 */
package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class SendSmsCodeRequest extends SceneReqResp<LZUserCommonPtlbuf.ResponseSendSMSCode> {
    private com.dorvinia.lizhifm.login.common.models.network.clientpackets.SendSmsCodeScene request = new com.dorvinia.lizhifm.login.common.models.network.clientpackets.SendSmsCodeScene();
    private com.dorvinia.lizhifm.login.common.models.scene2.SendSmsCodeScene response = new com.dorvinia.lizhifm.login.common.models.scene2.SendSmsCodeScene();

    @Override
    public int getOP() {
        // The op sits between 26 for the phone-number state and 28 for the code check.
        return 27;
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
}
