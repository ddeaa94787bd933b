/*
 * Reports one home card behaviour. The four constructor arguments are kept and copied into a
 * HomeCardBehaviorReportRequest when getSceneType dispatches it. On a success code, onResponse
 * parses the reply and queues any prompt message as a long toast on the main thread. It then calls
 * the end callback once.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestHomeCardBehaviorReportScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.HomeCardBehaviorReportRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.HomeCardBehaviorReportScene;

public class HomeCardBehaviorScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseHomeCardBehaviorReport> implements ResponseHandle {

    /**
     * These values are held only until getSceneType copies them into the request, and none of them
     * changes after construction.
     */
    private int cardType;
    private int cardPosition;
    private String cardId;
    private long timestamp;

    public HomeCardBehaviorScene(int cardType, int cardPosition, String cardId, long timestamp) {
        this.cardType = cardType;
        this.cardPosition = cardPosition;
        this.cardId = cardId;
        this.timestamp = timestamp;
        // The pair must be set here because both getSceneType and getCmdId read reqResp.
        setReqResp(new RequestHomeCardBehaviorReportScene());
    }

    @Override
    public int getSceneType() {
        // cardType and cardPosition are sent as cardType and behaviorType, cardId as cardContent, and timestamp
        // as reportTime.
        HomeCardBehaviorReportRequest operation = (HomeCardBehaviorReportRequest) reqResp.buildRequest();
        operation.cardType = cardType;
        operation.behaviorType = cardPosition;
        operation.cardContent = cardId;
        operation.reportTime = timestamp;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, final ITReqResp resp) {
        // Parsing and the toast happen only for a success code. A failure skips straight to the
        // end callback below.
        if (NetResultUtil.isSuccessCode(errType, errCode)) {
            final LZPodcastBusinessPtlbuf.ResponseHomeCardBehaviorReport response = ((HomeCardBehaviorReportScene) reqResp.buildResponse()).response;
            // A reply that fails to parse still ends the scene with the original error values. The
            // return keeps the callback from being called a second time.
            if (null == response) {
                endCallback.end(errType, errCode, errMsg, this);
                return;
            }
            if (response.hasPrompt()) {
                // The toast is queued on the main executor rather than shown here. response is
                // final so the Runnable can still read it after onResponse returns.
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
        // Reached on success and failure alike. Every path except the null-reply return ends here,
        // so each response gives exactly one end call.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
