/*
 * Supplies SceneReqResp with op 159, a null URI, flag 1 and a ranks packet and parser that are
 * assigned once in the constructor.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.PropFansOfferRanksRequest;
import com.dorvinia.lizhifm.network.response.PropFansOfferRanksScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Sends operation 159 with a prop fans offer ranks packet and parser, both built once per
 * instance.
 */
public class PropFansOfferRanksReqResp extends SceneReqResp {
    private PropFansOfferRanksRequest packet;
    private PropFansOfferRanksScene responseParser;

    public PropFansOfferRanksReqResp() {
        this.packet = new PropFansOfferRanksRequest();
        this.responseParser = new PropFansOfferRanksScene();
    }

    @Override
    public int getOP() {
        return 159;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns the one stored packet on every call, so settings made on it before a send are what
     * goes out; a new request needs a new instance.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.packet;
    }

    /**
     * Likewise returns the single parser made at construction.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return this.responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
