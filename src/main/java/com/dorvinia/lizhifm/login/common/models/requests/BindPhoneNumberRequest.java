/*
 * Supplies the BindPhoneNumberScene packet and parser under op 98. BindPhoneNumberScene's
 * getSceneType casts its model's buildRequest() to this packet class, so the packet created here
 * must stay of that class. Each instance holds one packet and one parser for its lifetime.
 */
package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class BindPhoneNumberRequest extends SceneReqResp {
    private com.dorvinia.lizhifm.login.common.models.network.clientpackets.BindPhoneNumberScene request = new com.dorvinia.lizhifm.login.common.models.network.clientpackets.BindPhoneNumberScene();
    private com.dorvinia.lizhifm.login.common.models.scene2.BindPhoneNumberScene response = new com.dorvinia.lizhifm.login.common.models.scene2.BindPhoneNumberScene();

    @Override
    public int getOP() {
        // BindPhoneNumberScene.getCmdId reports this value.
        return 98;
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
