/*
 * The request packet and response parser are created once in the constructor and handed back
 * unchanged by createRequestPacket and createResponseParser, so repeated calls share the same
 * objects and their state. getUri returns null and reqRespFlag returns 1; the raw SceneReqResp
 * type leaves the parser untyped.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresps;

import com.dorvinia.lizhifm.common.netwoker.packets.AnimEffectPaksRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.AnimEffectPaksResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Binds op 769 to an AnimEffectPaksRequest packet and an AnimEffectPaksResponse parser.
 */
public class AnimEffectPaksReqResp extends SceneReqResp {
    /**
     * Built in the constructor and never replaced, so it is never null.
     */
    private AnimEffectPaksRequest request;
    private AnimEffectPaksResponse response;

    public AnimEffectPaksReqResp() {
        this.request = new AnimEffectPaksRequest();
        this.response = new AnimEffectPaksResponse();
    }


    @Override
    public int getOP() {
        return 769;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
