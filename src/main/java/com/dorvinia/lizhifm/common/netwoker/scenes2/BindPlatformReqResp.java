/*
 * The request packet and parser are created once per instance and returned unchanged by the
 * factory overrides, so state set on the request stays with the packet this object hands out.
 * Unlike the reqresps classes, reqRespFlag returns 0 here; getUri still returns null.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.BindPlatformRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.BindPlatformResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Binds op 147 to a BindPlatformRequest packet and a BindPlatformResponse parser.
 */
public class BindPlatformReqResp extends SceneReqResp {
    private BindPlatformRequest request;
    private BindPlatformResponse response;

    public BindPlatformReqResp() {
        this.request = new BindPlatformRequest();
        this.response = new BindPlatformResponse();
    }


    @Override
    public int getOP() {
        return 147;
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

    /**
     * Returns 0, the value also used by FollowUserReqResp, GeneralCommentRemoveReqResp,
     * UploadProgramReqResp and CheckUploadVoiceStatusReqResp.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
