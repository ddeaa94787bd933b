/*
 * Wraps one system-message switch request as a NetScene. The constructor stores switchValue and
 * creates the inner reqResp. getSceneType writes the value into the request's status field and
 * dispatches it with this object as the handler. onResponse first reports errType, errCode and
 * errMsg through endCallback, then toasts the server prompt if one came back.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.SystemMsgSwitchRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.SystemMsgSwitchResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 系统消息开关的场景类
 *
 * @see SystemMsgSwitchRequest
 * @see SystemMsgSwitchResponse
 */

public class SystemMsgSwitchScene extends NetScene<LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch>
        implements ResponseHandle {

    /**
     * Private and set only in the constructor, so each scene instance always sends the value it
     * was built with.
     */
    private int switchValue;

    public SystemMsgSwitchScene(int switchValue) {
        super();
        LogUtils.debug("ITRequestSystemMsgSwitchScene switch=%s", switchValue);
        this.switchValue = switchValue;
        reqResp = new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.SystemMsgSwitchScene();
    }

    @Override
    public int getSceneType() {
        SystemMsgSwitchRequest request = (SystemMsgSwitchRequest) reqResp.buildRequest();
        // status is filled on the request object returned by buildRequest right before dispatch.
        request.status = switchValue;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        LogUtils.debug("ITRequestSystemMsgSwitchScene errType=%s,errCode=%s", errType, errCode);
        // Completion is signalled before the body is read, so it does not depend on a prompt being
        // present.
        endCallback.end(errType, errCode, errMsg, this);
        SystemMsgSwitchResponse sceneResponse = (SystemMsgSwitchResponse) itReqResp.getResponse();
        LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch response = sceneResponse.response;
        // All three checks must pass: body present, prompt field set, and prompt non-null.
        if (null != response && response.hasPrompt() && null != response.getPrompt()) {
            ToastUtils.showPrompt(response.getPrompt());
        }
    }
}
