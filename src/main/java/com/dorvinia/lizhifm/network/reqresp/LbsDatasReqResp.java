/*
 * Wraps operation 833 as a scene. The constructor makes one LbsDatasRequest and one LbsDatasScene,
 * and the two create methods hand back those same objects. getLbsDatas reads the parsed result
 * back out through that parser. Callers fill the request before the scene is sent and call
 * getLbsDatas once a reply has been parsed.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.request.LbsDatasRequest;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.response.LbsDatasScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;

public class LbsDatasReqResp extends SceneReqResp {

    /**
     * Packet returned by createRequestPacket; its fields must be set before the scene is sent.
     */
    private LbsDatasRequest packet;

    private LbsDatasScene responseParser;

    public LbsDatasReqResp() {
        this.packet = new LbsDatasRequest();
        this.responseParser = new LbsDatasScene();
    }

    @Override
    public int getOP() {
        // Operation 833; LbsPageReqResp uses 832.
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
