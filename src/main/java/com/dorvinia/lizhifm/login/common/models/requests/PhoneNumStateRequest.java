/*
 * Supplies the PhoneNumStateScene packet and parser under op 26, typed for ResponsePhoneNumState.
 * One packet and one parser are created per instance and returned by the factory methods on every
 * call, so a single instance always builds into the same objects.
 */
package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class PhoneNumStateRequest extends SceneReqResp<LZUserCommonPtlbuf.ResponsePhoneNumState> {
    private com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNumStateScene request = new com.dorvinia.lizhifm.login.common.models.network.clientpackets.PhoneNumStateScene();
    private com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene response = new com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene();

    @Override
    public int getOP() {
        // The ops in this package run 26 to 29 for the phone-number and code exchanges.
        return 26;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
