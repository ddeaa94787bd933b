/*
 * Supplies the NicknameCheckScene packet and parser under op 7189. NicknameCheckScene casts
 * buildRequest() to this packet class to set the nickname. Both objects live as long as the
 * instance and are returned as they are by the factory methods.
 */
package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class NicknameCheckRequest extends SceneReqResp {
    private com.dorvinia.lizhifm.login.common.models.network.clientpackets.NicknameCheckScene request = new com.dorvinia.lizhifm.login.common.models.network.clientpackets.NicknameCheckScene();

    private com.dorvinia.lizhifm.login.common.models.scene2.NicknameCheckScene response = new com.dorvinia.lizhifm.login.common.models.scene2.NicknameCheckScene();

    @Override
    public int getOP() {
        // NicknameCheckScene.getCmdId reports this value.
        return 7189;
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
