/*
 * Pairs a PhoneNoPlatformBindCheckScene request packet with its PhoneNoPlatformBindCheckScene
 * parser under op 7188. Both objects are made once per instance, and createRequestPacket and
 * createResponseParser return them unchanged on each call.
 */
package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class AvatarUploadRequest extends SceneReqResp {
    private com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNoPlatformBindCheckScene request = new com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNoPlatformBindCheckScene();

    private com.dorvinia.lizhifm.login.common.models.scene2.PhoneNoPlatformBindCheckScene response = new com.dorvinia.lizhifm.login.common.models.scene2.PhoneNoPlatformBindCheckScene();

    @Override
    public int getOP() {
        // The op reported here identifies this exchange to whatever scene reads getOP.
        return 7188;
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
