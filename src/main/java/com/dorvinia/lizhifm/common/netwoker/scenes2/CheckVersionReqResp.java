/*
 * Binds op 10 to a CheckVersionRequest packet and a CheckVersionScene parser, each made once in
 * the constructor and returned as is by the factory overrides, so one instance always hands out
 * the same packet object. getUri returns null and reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.CheckVersionRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.CheckVersionScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class CheckVersionReqResp extends SceneReqResp {
    private CheckVersionRequest request;
    private CheckVersionScene response;

    public CheckVersionReqResp() {
        this.request = new CheckVersionRequest();
        this.response = new CheckVersionScene();
    }


    @Override
    public int getOP() {
        return 10;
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
