/*
 * Wraps operation 832 as a scene with one LbsPageRequest packet and one LbsPageScene parser, both
 * made in the constructor and returned unchanged by the create methods. getLbsPage delegates to
 * that parser, so callers read the page through the scene and never need a reference to the parser
 * itself.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.request.LbsPageRequest;


import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.response.LbsPageScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;

public class LbsPageReqResp extends SceneReqResp {

    /**
     * Packet that createRequestPacket returns; fill it before the scene is sent.
     */
    private LbsPageRequest packet;

    private LbsPageScene responseParser;

    public LbsPageReqResp() {
        this.packet = new LbsPageRequest();
        this.responseParser = new LbsPageScene();
    }

    @Override
    public int getOP() {
        // Operation 832; LbsDatasReqResp uses 833.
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
