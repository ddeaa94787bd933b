package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.UserRelationsRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UserRelationsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Binds op 5137 to a UserRelationsRequest packet and a UserRelationsScene parser.
 */
public class Op5137Scene extends SceneReqResp {
    private UserRelationsRequest request;
    private UserRelationsScene response;

    /**
     * Both objects are made once here. Each create call returns the same instance, never a fresh
     * one.
     */
    public Op5137Scene() {
        this.request = new UserRelationsRequest();
        this.response = new UserRelationsScene();
    }


    @Override
    public int getOP() {
        return 5137;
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
