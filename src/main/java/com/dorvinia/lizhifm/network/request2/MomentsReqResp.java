/*
 * Gives SceneReqResp op 352, a null URI, flag 0 and a moments packet and parser that never change
 * after construction.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.MomentsRequest;
import com.dorvinia.lizhifm.network.response.MomentsScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Sends operation 352 with a moments packet and parser, both created once per instance.
 */
public class MomentsReqResp extends SceneReqResp {
    private MomentsRequest packet;
    private MomentsScene responseParser;

    public MomentsReqResp() {
        this.packet = new MomentsRequest();
        this.responseParser = new MomentsScene();
    }

    @Override
    public int getOP() {
        return 352;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns the one packet made in the constructor, so callers that fill it before sending get
     * this same object back.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.packet;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.responseParser;
    }

    /**
     * Flag 0, the same value the single-moment scene returns.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
