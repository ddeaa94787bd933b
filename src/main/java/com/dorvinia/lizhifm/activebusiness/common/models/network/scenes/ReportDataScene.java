/*
 * Sends a data report for a cid string, and marks the guid as reported when the server answers
 * with rcode 0. The constructor passes cid straight to the inner reqResp, and getSceneType only
 * dispatches with this object as the handler. onResponse reads only the protobuf body and never
 * calls endCallback.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.ReportDataResponse;
import com.dorvinia.lizhifm.core.component.getui.GetuiReporter;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 网络上报
 *
 */

public class ReportDataScene extends NetScene<LZCommonBusinessPtlbuf.ResponseReportData>
    implements ResponseHandle {
    public ReportDataScene(String cid) {
        super();
        // cid is handed to the inner scene, which builds the request from it; this class adds no
        // fields of its own.
        reqResp = new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.ReportDataScene(cid);
    }

    @Override
    public int getSceneType() {
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        ReportDataResponse sceneResponse = (ReportDataResponse) itReqResp.getResponse();
        LZCommonBusinessPtlbuf.ResponseReportData responseReportData = sceneResponse.response;
        if (responseReportData != null) {
            LogUtils.debug("ITRequestReportDataScene rCode:" + responseReportData.getRcode());
            // A null body or any nonzero rcode leaves the reported mark unset; the code is logged
            // either way when a body exists.
            if (responseReportData.getRcode() == 0) {
                GetuiReporter.markGuidReported();
            }
        }

    }
}
