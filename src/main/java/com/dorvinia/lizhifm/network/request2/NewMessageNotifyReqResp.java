/*
 * Supplies SceneReqResp with op 5203, a null URI, flag 0 and a notify packet and parser stored in
 * private fields set only by the constructor.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.NewMessageNotifyRequest;
import com.dorvinia.lizhifm.network.response.NewMessageNotifyResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Sends operation 5203 with a new message notify packet and parser, both built once per instance.
 */
public class NewMessageNotifyReqResp extends SceneReqResp {
    private NewMessageNotifyRequest packet;
    private NewMessageNotifyResponse responseParser;

    public NewMessageNotifyReqResp() {
        this.packet = new NewMessageNotifyRequest();
        this.responseParser = new NewMessageNotifyResponse();
    }

    @Override
    public int getOP() {
        return 5203;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns the stored packet, not a new one, so data placed on it before sending is kept and
     * repeat calls share it.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.packet;
    }

    /**
     * The same parser is handed back on every call.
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
