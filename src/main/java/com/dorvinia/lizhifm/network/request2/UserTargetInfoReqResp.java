package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.UserTargetInfoRequest;
import com.dorvinia.lizhifm.network.response.UserTargetInfoResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 99 scene for a UserTargetInfoRequest and a UserTargetInfoResponse parser.
 */
public class UserTargetInfoReqResp extends SceneReqResp {
    /**
     * Held as the base types, so callers needing request or response fields must cast; the
     * constructor alone names the concrete classes.
     */
    private BaseClientPacket request;
    private ProtoScene response;

    public UserTargetInfoReqResp() {
        this.request = new UserTargetInfoRequest();
        this.response = new UserTargetInfoResponse();
    }

    @Override
    public int getOP() {
        return 99;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }
}
