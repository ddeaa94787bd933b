/*
 * Pairs an OftenUseDeviceScene request packet with the matching OftenUseDeviceScene response
 * parser under op 7172. Both are created once per instance, and the two factory methods return
 * those same objects on every call.
 */
package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class AccountInfoRequest extends SceneReqResp {
    private com.dorvinia.lizhifm.login.common.models.network.clientpackets.OftenUseDeviceScene request = new com.dorvinia.lizhifm.login.common.models.network.clientpackets.OftenUseDeviceScene();

    private com.dorvinia.lizhifm.login.common.models.scene2.OftenUseDeviceScene response = new com.dorvinia.lizhifm.login.common.models.scene2.OftenUseDeviceScene();

    @Override
    public int getOP() {
        return 7172;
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
        // Flag 1 is the value every request class in this package returns.
        return 1;
    }
}
