package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.UserInfoRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UserInfoScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Binds op 80 to a UserInfoRequest packet and a UserInfoScene parser.
 */
public class Op80Scene extends SceneReqResp {
    private UserInfoRequest request;
    private UserInfoScene response;

    /**
     * Both objects are made once here. Each create call returns the same instance, never a fresh
     * one.
     */
    public Op80Scene() {
        this.request = new UserInfoRequest();
        this.response = new UserInfoScene();
    }


    @Override
    public int getOP() {
        return 80;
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
