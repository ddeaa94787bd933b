/*
 * Reports data about a third-party ad to the server. The constructor records the ad id, type,
 * count and report payload, getSceneType writes them into a ThirdAdReportPacket and dispatches
 * with this object as handler, and onResponse logs the outcome and signals endCallback without
 * storing anything from the response body.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.reqresps.ReportThirdAdDataReqResp;
import com.dorvinia.lizhifm.common.netwoker.responses.ReportThirdAdDataScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RequestReportThirdAdDataScene extends NetScene implements ResponseHandle {
    public ReportThirdAdDataReqResp request = new ReportThirdAdDataReqResp();

    public long adId;
    public int type;
    /**
     * Defaults to 1 and is replaced only by a positive argument, so a count of 0 or -3 is still
     * reported as 1.
     */
    public int count = 1;
    public String requestData;

    public RequestReportThirdAdDataScene(long adId, int type, int count, String requestData) {
        this.adId = adId;
        this.type = type;
        if (count > 0) {
            this.count = count;
        }
        this.requestData = requestData;
        // Logs the raw count argument, which differs from the stored field when it was not
        // positive.
        LogUtils.debug("LZThirdAd ITRequestReportThirdAdDataScene adid=%s,type=%s,count=%s,requestData=%s", adId, type, count, requestData);
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.common.netwoker.packets.ThirdAdReportPacket packet = (com.dorvinia.lizhifm.common.netwoker.packets.ThirdAdReportPacket)request.buildRequest();
        packet.adId = adId;
        packet.adType = type;
        packet.count = count;
        packet.reportData = requestData;

        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        if (errType == 0 && reqResp != null) {
            ReportThirdAdDataScene response = ((ReportThirdAdDataScene)reqResp.getResponse());
            LZAdPtlbuf.ResponseReportThirdAdData responseReportThirdAdData = response.responseReportThirdAdData;
            if (responseReportThirdAdData != null) {
                if (responseReportThirdAdData.getRcode() == 0) {
                }
            }
        }
        // Called whatever the outcome, so callers learn of completion even when the response is
        // missing or its rcode is non-zero.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
