/*
 * Sends a guest operation for a room and shows any prompt the server returns. The room id and
 * operation code are copied into the request body when getSceneType runs, and the request is
 * dispatched with this object as its handler. On reply, the prompt is shown before the result is
 * forwarded to the end callback.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModeGuestOperationScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeGuestOperationRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class GuestOperationScene extends NetScene implements ResponseHandle {

    public FunModeGuestOperationScene request = new FunModeGuestOperationScene();
    public long roomId;
    public int operation;

    public GuestOperationScene(long roomId, int operation) {
        this.roomId = roomId;
        this.operation = operation;
    }

    @Override
    public int getSceneType() {
        // The operation code is sent unchanged; this class does not check its range.
        FunModeGuestOperationRequest funModeGuestOperationRequest = (FunModeGuestOperationRequest) request.buildRequest();
        funModeGuestOperationRequest.liveId = roomId;
        funModeGuestOperationRequest.operation = operation;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int itnetSceneType, int errType, int errCode, String errMsg, ITReqResp doScene) {

        // The prompt is shown only when the scene exists, response84 was parsed and it has a
        // prompt. On a failed or missing parse this block is skipped without error.
        LZLiveBusinessPtlbuf.ResponseLiveFunModeGuestOperation response84 = null;
        if (request.getScene() != null && request.getScene().response84 != null) {
            response84 = request.getScene().response84;
            if (response84.hasPrompt()) {
                // The prompt is displayed before endCallback runs, so it is shown even when the
                // end callback reports an error.
                PromptUtil.getInstance().showPrompt(response84.getPrompt());
            }
        }
        // Reached on every path, whether or not a reply or prompt was present.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
