/*
 * Pairs a HasOnlineServiceScene request with a HasOnlineServiceParser response as a SceneReqResp,
 * with a fixed operation code, a null URI and a flag of 0.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.HasOnlineServiceScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.HasOnlineServiceParser;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class HasOnlineServiceReqResp extends SceneReqResp {

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 5171;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Built by the field initializer, which runs after the superclass constructor; until then
     * createRequestPacket would return null.
     */
    private HasOnlineServiceScene request = new HasOnlineServiceScene();
    /**
     * createResponseParser hands out only this parser instance.
     */
    private HasOnlineServiceParser response = new HasOnlineServiceParser();


    @Override
    public int reqRespFlag() {
        return 0;
    }
}
