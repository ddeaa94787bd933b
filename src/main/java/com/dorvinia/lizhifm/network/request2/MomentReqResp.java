/*
 * Gives SceneReqResp op 353, a null URI, flag 0 and a moment packet and parser fixed at
 * construction.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.response.MomentScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Sends operation 353 with a moment packet and parser, both built once per instance.
 */
public class MomentReqResp extends SceneReqResp {
    /**
     * Written with its fully qualified class name because MomentRequest is not imported in this
     * file.
     */
    private com.dorvinia.lizhifm.network.request.MomentRequest packet;
    private MomentScene responseParser;

    public MomentReqResp() {
        this.packet = new com.dorvinia.lizhifm.network.request.MomentRequest();
        this.responseParser = new MomentScene();
    }

    @Override
    public int getOP() {
        return 353;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.packet;
    }

    /**
     * Returns the parser built in the constructor, so repeated calls on one instance share it and
     * any state it keeps.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return this.responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
