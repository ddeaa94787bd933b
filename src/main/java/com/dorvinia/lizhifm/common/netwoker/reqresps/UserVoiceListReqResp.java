/*
 * Binds op 5644 to a UserVoiceListRequest packet and a UserVoicelistScene parser, both created in
 * the constructor and returned unchanged by the factory overrides, so every call on one instance
 * shares the same packet and parser. getUri returns null and reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresps;

import com.dorvinia.lizhifm.common.netwoker.packets.UserVoiceListRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UserVoicelistScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UserVoiceListReqResp extends SceneReqResp {
    private UserVoiceListRequest request;
    /**
     * Typed as UserVoicelistScene, yet handed out through the raw ProtoScene return type of
     * createResponseParser.
     */
    private UserVoicelistScene response;

    public UserVoiceListReqResp() {
        this.request = new UserVoiceListRequest();
        this.response = new UserVoicelistScene();
    }


    @Override
    public int getOP() {
        return 5644;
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
