/*
 * Binds op 145 to a LaudRequest packet and a LaudScene parser, both created once in the
 * constructor and returned as is by the factory overrides. getUri returns null; unlike the other
 * classes here, reqRespFlag is not overridden, so the inherited implementation decides it.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.LaudRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.LaudScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LaudReqResp extends SceneReqResp {
    private LaudRequest request;
    private LaudScene response;

    public LaudReqResp() {
        this.request = new LaudRequest();
        this.response = new LaudScene();
    }


    @Override
    public int getOP() {
        return 145;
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
}
