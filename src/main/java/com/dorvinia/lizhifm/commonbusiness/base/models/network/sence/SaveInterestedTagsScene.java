/*
 * Saves a list of tags with a type through SaveInterestedTagsRequest. The constructor keeps both
 * values and attaches the request object; getSceneType writes them into the
 * SaveInterestedTagsPacket and dispatches with this scene as handler. On a successful reply,
 * onResponse queues any server prompt as a long toast on the main executor; every path then ends
 * with endCallback.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.sence;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.commonbusiness.base.helper.PlayResponseUtils;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.reqresp.SaveInterestedTagsRequest;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.responses.SaveInterestedTagsResponse;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes.SaveInterestedTagsPacket;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.util.List;

public class SaveInterestedTagsScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags> implements ResponseHandle {

    private int type;
    /**
     * Held by reference: the caller's own list ends up in the packet, so changes the caller makes
     * to it before getSceneType runs are part of what is sent.
     */
    private List<String> tags;

    public SaveInterestedTagsScene(int type, List<String> tags) {
        this.type = type;
        this.tags = tags;
        this.setReqResp(new SaveInterestedTagsRequest());
    }

    @Override
    public int getSceneType() {
        // The packet is filled at dispatch time, so the values from the constructor are the ones
        // used even if dispatch happens much later.
        SaveInterestedTagsPacket saveInterestedTagsPacket = (SaveInterestedTagsPacket) reqResp.buildRequest();
        saveInterestedTagsPacket.type = type;
        saveInterestedTagsPacket.tags = tags;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp scenebase) {

        // Only a reply that isSuccessResponse accepts is read; a failed request skips straight to
        // endCallback below.
        if (PlayResponseUtils.isSuccessResponse(errType, errCode)) {
            SaveInterestedTagsResponse saveInterestedTagsResponse = (SaveInterestedTagsResponse) reqResp.buildResponse();
            // Final so the anonymous Runnable can capture it; the toast text is read when the main
            // executor runs that task, not here.
            final LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags response = saveInterestedTagsResponse.response;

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
        // Called whether or not the request succeeded; because the toast is only queued, it can
        // appear after end has returned.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
