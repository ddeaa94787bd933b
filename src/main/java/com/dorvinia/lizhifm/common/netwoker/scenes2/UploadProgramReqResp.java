/*
 * Holds one UploadProgramRequest and one UploadProgramResponse for its whole life, built in the
 * constructor and returned directly by createRequestPacket and createResponseParser, so any state
 * on them is shared across calls on the same instance. getUri returns null and reqRespFlag returns
 * 0.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.UploadProgramRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UploadProgramResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Binds op 40 to an UploadProgramRequest packet and an UploadProgramResponse parser.
 */
public class UploadProgramReqResp extends SceneReqResp {
    private UploadProgramRequest request;
    private UploadProgramResponse response;

    public UploadProgramReqResp() {
        this.request = new UploadProgramRequest();
        this.response = new UploadProgramResponse();
    }


    @Override
    public int getOP() {
        return 40;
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
        return 0;
    }
}
