/*
 * Wraps one push-switch request as a NetScene. The constructor stores pageType and creates the
 * inner reqResp. getSceneType copies pageType into the built request and dispatches it with this
 * object as the response handler. onResponse reports the outcome through endCallback and then
 * shows any server prompt as a toast. getCmdId reads the operation code from the same reqResp, so
 * both methods depend on the constructor having set it.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.PushSwitchNeedOpenRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.PushSwitchNeedOpenResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 推送通知开关的场景类
 *
 */
public class PushSwitchNeedOpenScene extends NetScene<LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen>
        implements ResponseHandle {
    /**
     * Public and read only when getSceneType runs, so a change made after construction but before
     * dispatch changes the status that is sent.
     */
    public int pageType;


    public PushSwitchNeedOpenScene(int pageType) {
        super();
        LogUtils.debug("ITRequestPushSwitchNeedOpenScene pageType=%s", pageType);
        this.pageType = pageType;
        reqResp = new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.PushSwitchNeedOpenScene();
    }

    @Override
    public int getSceneType() {
        PushSwitchNeedOpenRequest request = (PushSwitchNeedOpenRequest) reqResp.buildRequest();
        // The request's status field carries pageType.
        request.status = pageType;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        LogUtils.debug("ITRequestPushSwitchNeedOpenScene errType=%s,errCode=%s", errType, errCode);
        // The end callback runs before the prompt check, so listeners are told of completion even
        // when no prompt is shown.
        endCallback.end(errType, errCode, errMsg, this);
        PushSwitchNeedOpenResponse sceneResponse = (PushSwitchNeedOpenResponse) itReqResp.getResponse();
        LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen response = sceneResponse.response;
        // A toast appears only when the body exists, the prompt field is set and the prompt is
        // non-null.
        if (null != response && response.hasPrompt() && null != response.getPrompt()) {
            ToastUtils.showPrompt(response.getPrompt());
        }

    }
}
