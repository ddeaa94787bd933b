/*
 * Creates its VoiceInfoRequest and VoiceInfoResponse once, in the constructor, and returns those
 * same objects from the factory overrides on every call, so one instance reuses a single packet
 * and parser. getUri returns null and reqRespFlag returns 1, matching CheckVersionReqResp and
 * UserGroupDataReqResp in this package.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.VoiceInfoRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.VoiceInfoResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Binds op 5641 to a VoiceInfoRequest packet and a VoiceInfoResponse parser.
 */
public class VoiceInfoReqResp extends SceneReqResp {
    private VoiceInfoRequest request;
    private VoiceInfoResponse response;

    public VoiceInfoReqResp() {
        this.request = new VoiceInfoRequest();
        this.response = new VoiceInfoResponse();
    }


    @Override
    public int getOP() {
        return 5641;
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
