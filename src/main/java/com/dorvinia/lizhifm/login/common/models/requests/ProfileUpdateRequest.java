/*
 * Pairs a PhoneNoPlatformBindScene request packet with its PhoneNoPlatformBindScene parser under
 * op 7187. The two objects are made once per instance, and createRequestPacket and
 * createResponseParser hand back those same objects each time.
 */
package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ProfileUpdateRequest extends SceneReqResp {
    private com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNoPlatformBindScene request = new com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNoPlatformBindScene();

    private com.dorvinia.lizhifm.login.common.models.scene2.PhoneNoPlatformBindScene response = new com.dorvinia.lizhifm.login.common.models.scene2.PhoneNoPlatformBindScene();

    @Override
    public int getOP() {
        // The value differs by one from 7188 and 7189 used by the neighbouring classes.
        return 7187;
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
