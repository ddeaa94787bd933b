/*
 * Tells the SceneReqResp base that operation 1560 uses the request and parser built in the
 * constructor. The create methods return those fields instead of new objects, so every call on one
 * instance shares them, and reqRespFlag reports 1.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.UserMedalListRequest;
import com.dorvinia.lizhifm.network.response.UserMedalListScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Sends operation 1560 with a user medal list packet and parser, each created once per instance.
 */
public class UserMedalListReqResp extends SceneReqResp {

    /**
     * Private with no getter, so outside code reaches it only through the protected
     * createRequestPacket.
     */
    private UserMedalListRequest packet;
    private UserMedalListScene responseParser;

    public UserMedalListReqResp() {
        this.packet = new UserMedalListRequest();
        this.responseParser = new UserMedalListScene();
    }

    @Override
    public int getOP() {
        return 1560;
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


}
