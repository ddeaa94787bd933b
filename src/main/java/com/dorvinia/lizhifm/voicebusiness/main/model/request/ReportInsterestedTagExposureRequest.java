/*
 * Sends the interested tag exposure report and passes the outcome straight to the end callback.
 * The public request field holds the scene that getSceneType builds and dispatches and that
 * getCmdId takes its op code from.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.ReportInterestedTagExposureRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestReportInterestedTagExposureScene;

public class ReportInsterestedTagExposureRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseReportInsterestedTagExposure>
        implements ResponseHandle {

    /**
     * This is the same scene object that is registered and dispatched, exposed publicly.
     */
    public RequestReportInterestedTagExposureScene request;

    public ReportInsterestedTagExposureRequest() {
        request = new RequestReportInterestedTagExposureScene();
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        // The built request is cast, but this class sets no field on it.
        ReportInterestedTagExposureRequest req = (ReportInterestedTagExposureRequest) request.buildRequest();
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String msg, ITReqResp itReqresp) {
        // Success and failure both go straight to the end callback, with no parsing here.
        endCallback.end(errType, errCode, msg, this);
    }
}
