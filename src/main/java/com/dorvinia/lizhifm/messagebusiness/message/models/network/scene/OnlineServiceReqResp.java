/*
 * Joins an OnlineServiceScene request packet with an OnlineServiceParser response parser into one
 * SceneReqResp, giving a fixed operation code, a null URI and a flag of 0.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.OnlineServiceScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.OnlineServiceParser;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class OnlineServiceReqResp extends SceneReqResp {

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
        return 5169;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * These are instance fields, so each OnlineServiceReqResp owns its own packet and parser, and
     * both factory overrides return these same objects on every call.
     */
    private OnlineServiceScene request = new OnlineServiceScene();
    private OnlineServiceParser response = new OnlineServiceParser();


    @Override
    public int reqRespFlag() {
        return 0;
    }
}
