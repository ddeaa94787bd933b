package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.PlatformUsersRequest;
import com.dorvinia.lizhifm.network.response.PlatformUsersScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Fields are public, so callers can read and change the packet and parser directly.
 */
public class PlatformUsersReqResp extends SceneReqResp {

    public PlatformUsersRequest packet;

    public PlatformUsersScene responseParser;

    public PlatformUsersReqResp() {
        this.packet = new PlatformUsersRequest();
        this.responseParser = new PlatformUsersScene();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.packet;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.responseParser;
    }

    /**
     * This class has no reqRespFlag override, so it gets whatever SceneReqResp returns.
     */
    @Override
    public int getOP() {
        return 84;
    }

    @Override
    public String getUri() {
        return null;
    }
}
