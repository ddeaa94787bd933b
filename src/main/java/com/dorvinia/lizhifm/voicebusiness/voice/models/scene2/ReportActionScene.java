/*
 * Reports one user action on a target to the server, and the reply changes no local state. Both
 * constructors install the request wrapper, and getSceneType copies the four fields into the built
 * request before dispatching. onResponse logs the raw packet and always finishes through
 * endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestReportActionScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ReportActionRequest;

public class ReportActionScene extends NetScene<LZRadioOptionsPtlbuf.ResponseReportAction> implements ResponseHandle {

    private long targetId;
    private int actionType;
    private String actionExtra;
    private int actionValue;

    /**
     * This constructor leaves actionValue at 0 and actionExtra at null, and those defaults are
     * still sent as actionSource and extra.
     */
    public ReportActionScene(long id, int actionType) {
        this.targetId = id;
        this.actionType = actionType;
        setReqResp(new RequestReportActionScene());
    }

    public ReportActionScene(long targetId, int actionType, int actionValue, String actionExtra) {
        this.targetId = targetId;
        this.actionType = actionType;
        this.actionValue = actionValue;
        this.actionExtra = actionExtra;
        setReqResp(new RequestReportActionScene());
    }
    @Override
    public int getSceneType() {
        ReportActionRequest request = (ReportActionRequest) reqResp.buildRequest();
        // targetId is sent as radioId and actionValue as actionSource, matching the request field
        // names as they stand.
        request.radioId = targetId;
        request.actionType = actionType;
        request.actionSource = actionValue;
        request.extra = actionExtra;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.error("ITRequestReportActionScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode,
                errMsg, resp);
        if (errType == 0 && resp != null) {
            // The reply is parsed from the scene's reqResp, not from the resp argument, although
            // resp must be non-null to reach this line.
            LZRadioOptionsPtlbuf.ResponseReportAction responseAction = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.ReportActionScene) reqResp.buildResponse()).response;
            if (responseAction != null && responseAction.hasRcode() && responseAction.getRcode() == 0) {

            }
        }
        // endCallback is reached on every path. A successful rcode adds nothing beyond the
        // transport values.
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
