package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.CdnHostListRequest;
import com.dorvinia.lizhifm.network.response.CdnHostListScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 16 scene pairing a CdnHostListRequest with a CdnHostListScene response parser.
 */
public class CdnHostListReqResp extends SceneReqResp {
    private CdnHostListRequest request;
    private CdnHostListScene response;

    /**
     * Built once per scene and never replaced, so createRequestPacket and createResponseParser
     * always return these same two objects.
     */
    public CdnHostListReqResp() {
        this.request = new CdnHostListRequest();
        this.response = new CdnHostListScene();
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
    public int getOP() {
        return 16;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
