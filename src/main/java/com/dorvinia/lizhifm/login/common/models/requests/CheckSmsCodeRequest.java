/*
 * Supplies the CheckSmsCodeScene packet and parser under op 28, typed for ResponseCheckSMSCode.
 * CheckSmsCodeScene installs one through setReqResp and casts buildRequest() to this packet class
 * to fill it. The packet and the parser are created once per instance.
 */
package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class CheckSmsCodeRequest extends SceneReqResp<LZUserCommonPtlbuf.ResponseCheckSMSCode> {
    private com.dorvinia.lizhifm.login.common.models.network.clientpackets.CheckSmsCodeScene request = new com.dorvinia.lizhifm.login.common.models.network.clientpackets.CheckSmsCodeScene();
    private com.dorvinia.lizhifm.login.common.models.scene2.CheckSmsCodeScene response = new com.dorvinia.lizhifm.login.common.models.scene2.CheckSmsCodeScene();

    @Override
    public int getOP() {
        // CheckSmsCodeScene.getCmdId reports this value through reqResp.getOP().
        return 28;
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
