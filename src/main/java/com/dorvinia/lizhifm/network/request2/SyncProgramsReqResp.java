package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.SyncProgramsRequest;
import com.dorvinia.lizhifm.network.response.SyncProgramsResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 47 scene pairing a SyncProgramsRequest with a SyncProgramsResponse parser.
 */
public class SyncProgramsReqResp extends SceneReqResp {
    private SyncProgramsRequest request;
    private SyncProgramsResponse response;

    /**
     * Created once and never reassigned, so every call on this scene returns the same request and
     * parser; fresh ones need a new scene.
     */
    public SyncProgramsReqResp() {
        this.request = new SyncProgramsRequest();
        this.response = new SyncProgramsResponse();
    }

    @Override
    public int getOP() {
        return 47;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
