/*
 * Hands SceneReqResp op 20, a null URI, flag 0 and a request packet and parser kept in private
 * fields for the whole life of the instance.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.H5ParamsRequest;
import com.dorvinia.lizhifm.network.response.H5ParamsResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Sends operation 20 with an H5 params packet and parser, both built once in the constructor.
 */
public class H5ParamsReqResp extends SceneReqResp {
    private H5ParamsRequest packet;
    private H5ParamsResponse responseParser;

    public H5ParamsReqResp() {
        this.packet = new H5ParamsRequest();
        this.responseParser = new H5ParamsResponse();
    }

    @Override
    public int getOP() {
        return 20;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns the stored packet rather than a new one, so fields set on it before sending stay in
     * place and repeat calls share one object.
     */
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
        return 0;
    }
}
