/*
 * Reports one background music usage event. The constructor keeps the values, and getSceneType
 * copies them onto the request built by the scene before dispatching it with this object as the
 * handler. The reply is passed to the end callback without being parsed.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.ReportBgmUsageDataRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestReportBgmUsageDataScene;

public class ReportBGMUsageDataRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData> implements ResponseHandle {

    public String bgmId;
    public long timestamp;
    public String scene;
    public int usageType;

    /**
     * The constructor takes its parameters in the order bgmId, usageType, scene, timestamp, which
     * is not the order in which the fields are declared.
     */
    public ReportBGMUsageDataRequest(String bgmId, int usageType, String scene, long timestamp ) {
        this.bgmId = bgmId;
        this.usageType = usageType;
        this.scene = scene;
        this.timestamp = timestamp;
        setReqResp(new RequestReportBgmUsageDataScene());
    }

    @Override
    public int getSceneType() {
        // The cast requires the scene to build a ReportBgmUsageDataRequest. The scene string goes
        // into that request's extra field.
        ReportBgmUsageDataRequest request = (ReportBgmUsageDataRequest) reqResp.buildRequest();
        request.bgmId = bgmId;
        request.usageType = usageType;
        request.extra = scene;
        request.voiceId = timestamp;
        // dispatch gets this object as the ResponseHandle, which routes the reply to onResponse.
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String msg, ITReqResp itReqresp) {
        // No result is parsed; errType, errCode and msg go straight to the end callback.
        endCallback.end(errType, errCode, msg, this);
    }
}
