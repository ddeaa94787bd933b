/*
 * Supplies the RegisterScene packet and parser under op 0. RegisterScene keeps one in its model
 * field, casts buildRequest() to this packet class to fill it, and casts buildResponse() to this
 * parser class to read the reply.
 */
package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class RegisterRequest extends SceneReqResp {
    private com.dorvinia.lizhifm.login.common.models.network.clientpackets.RegisterScene request = new com.dorvinia.lizhifm.login.common.models.network.clientpackets.RegisterScene();
    private com.dorvinia.lizhifm.login.common.models.scene2.RegisterScene response = new com.dorvinia.lizhifm.login.common.models.scene2.RegisterScene();

    @Override
    public int getOP() {
        // RegisterScene.getCmdId reports this value.
        return 0;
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
