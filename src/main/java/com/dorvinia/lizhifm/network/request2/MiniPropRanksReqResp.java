/*
 * Supplies SceneReqResp with op 164, a null URI, flag 1 and a packet and parser that are only
 * assigned in the constructor.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.MiniPropRanksRequest;
import com.dorvinia.lizhifm.network.response.MiniPropRanksScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Sends operation 164 with a mini prop ranks packet and parser, both created once per instance.
 */
public class MiniPropRanksReqResp extends SceneReqResp {
    private MiniPropRanksRequest packet;
    private MiniPropRanksScene responseParser;

    public MiniPropRanksReqResp() {
        this.packet = new MiniPropRanksRequest();
        this.responseParser = new MiniPropRanksScene();
    }

    /**
     * Each call returns the same packet instance, so whatever was set on it beforehand is what
     * gets used; a fresh request needs a new MiniPropRanksReqResp.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.packet;
    }

    /**
     * The same parser object is returned on every call, so repeated calls share its state.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return this.responseParser;
    }

    @Override
    public int getOP() {
        return 164;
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
