package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.H5VerifySignRequest;
import com.dorvinia.lizhifm.network.response.H5VerifySignScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Sends operation 771 with an H5 verify-sign packet and parser, both built once per instance.
 */
public class H5VerifySignReqResp extends SceneReqResp {
    private H5VerifySignRequest packet;
    private H5VerifySignScene responseParser;

    public H5VerifySignReqResp() {
        this.packet = new H5VerifySignRequest();
        this.responseParser = new H5VerifySignScene();
    }

    @Override
    public int getOP() {
        // 0x303 is 771 in decimal, the op this request is sent as.
        return 0x303;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.packet;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
