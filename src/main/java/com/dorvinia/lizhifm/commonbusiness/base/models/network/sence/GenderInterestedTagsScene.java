/*
 * Sends the request built by GenderInterestedTagsRequest and handles its reply. The constructor
 * attaches that request object; getSceneType dispatches it with this scene as the response
 * handler. onResponse reads the decoded reply from the same request object, queues any server
 * prompt as a long toast on the main executor, and then calls endCallback with the network error
 * values.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.sence;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.commonbusiness.base.helper.PlayResponseUtils;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.reqresp.GenderInterestedTagsRequest;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.responses.GenderInterestedTagsResponse;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes.GenderInterestedTagsPacket;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

public class GenderInterestedTagsScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseGenderInterestedTags> implements ResponseHandle {

    public GenderInterestedTagsScene() {
        this.setReqResp(new GenderInterestedTagsRequest());
    }

    @Override
    public int getSceneType() {
        GenderInterestedTagsPacket genderInterestedTagsPacket = (GenderInterestedTagsPacket) reqResp.buildRequest();
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp scenebase) {

        // The reply is read only when isSuccessResponse accepts errType and errCode; otherwise the
        // scene goes straight to endCallback.
        if (PlayResponseUtils.isSuccessResponse(errType, errCode)) {
            GenderInterestedTagsResponse responseTags = (GenderInterestedTagsResponse) reqResp.buildResponse();
            // Declared final so the Runnable below can capture it; the prompt message is read
            // later, when the main executor runs that task.
            final LZPodcastBusinessPtlbuf.ResponseGenderInterestedTags response = responseTags.response;

            if (response != null) {
                if (response.hasPrompt()) {
                    ThreadExecutor.MAIN.execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast(AppContext.getContext(), response.getPrompt().getMsg());
                        }
                    });
                }

                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        default:
                            break;
                    }
                }
            }
        }
        // Reached on every path, success or not, and possibly before the queued toast has run, so
        // a listener may see the end before the prompt shows.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
