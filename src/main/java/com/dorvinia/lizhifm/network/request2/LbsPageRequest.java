package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.response.LbsPageScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;

public class LbsPageRequest extends SceneReqResp {

    /**
     * The packet class has the same simple name as this class, so it is fully qualified here.
     */
    private com.dorvinia.lizhifm.network.request.LbsPageRequest packet;

    private LbsPageScene responseParser;

    public LbsPageRequest() {
        this.packet = new com.dorvinia.lizhifm.network.request.LbsPageRequest();
        this.responseParser = new LbsPageScene();
    }

    @Override
    public int getOP() {
        // Operation 832; LbsDatasRequest uses 833.
        return 832;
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

    /**
     * Comes from this instance's own parser, so it shows only its most recent parse.
     */
    public LZAdBusinessPtlbuf.ResponseLbsPage getLbsPage() {
        return this.responseParser.getResponseLbsPage();
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
