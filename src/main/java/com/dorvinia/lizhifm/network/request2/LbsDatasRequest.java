package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.response.LbsDatasScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;

public class LbsDatasRequest extends SceneReqResp {

    /**
     * The packet class has the same simple name as this class, so it has to be written fully
     * qualified.
     */
    private com.dorvinia.lizhifm.network.request.LbsDatasRequest packet;

    private LbsDatasScene responseParser;

    public LbsDatasRequest() {
        this.packet = new com.dorvinia.lizhifm.network.request.LbsDatasRequest();
        this.responseParser = new LbsDatasScene();
    }

    @Override
    public int getOP() {
        // Operation 833; LbsPageRequest uses 832.
        return 833;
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

    /**
     * Reads from the parser this instance hands out, so it shows only what that parser last
     * parsed.
     */
    public LZAdBusinessPtlbuf.ResponseLbsDatas getLbsDatas() {
        return this.responseParser.getResponseLbsDatas();
    }

}
