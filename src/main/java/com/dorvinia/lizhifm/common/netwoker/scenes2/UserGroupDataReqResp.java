/*
 * Binds op 88 to a UserGroupDataRequest packet and a UserGroupDataScene parser, created together
 * in the constructor and returned unchanged by the factory overrides, so one instance shares them
 * across all calls. getUri returns null and reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.UserGroupDataRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UserGroupDataScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UserGroupDataReqResp extends SceneReqResp {
    private UserGroupDataRequest request;
    private UserGroupDataScene response;

    public UserGroupDataReqResp() {
        this.request = new UserGroupDataRequest();
        this.response = new UserGroupDataScene();
    }


    @Override
    public int getOP() {
        return 88;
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
