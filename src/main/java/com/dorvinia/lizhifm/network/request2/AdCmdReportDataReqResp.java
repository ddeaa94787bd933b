package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.AdCmdReportRequest;
import com.dorvinia.lizhifm.network.response.AdCmdReportDataResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 385 scene pairing an AdCmdReportRequest with an AdCmdReportDataResponse parser.
 */
public class AdCmdReportDataReqResp extends SceneReqResp {
    private AdCmdReportRequest request;
    private AdCmdReportDataResponse response;

    /**
     * Created once and never reassigned, so createRequestPacket and createResponseParser always
     * return these same two instances per scene.
     */
    public AdCmdReportDataReqResp() {
        this.request = new AdCmdReportRequest();
        this.response = new AdCmdReportDataResponse();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int getOP() {
        return 385;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
