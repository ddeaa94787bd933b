/*
 * Reports the result of one voice test, identified by voiceTestId. The constructor stores the id
 * and creates the inner reqResp, and getSceneType copies the id into the request's testId and
 * dispatches it. onResponse logs the error fields and forwards them to endCallback without reading
 * a response body.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.VoiceTestResultRequest;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 动接语音测试结果上行
 *
 */

public class VoiceTestResultScene extends NetScene<LZActiveBusinessPtlbuf.ResponseVoiceTestResult>
        implements ResponseHandle {

    private long voiceTestId;

    public VoiceTestResultScene(long voiceTestId) {
        super();
        this.voiceTestId = voiceTestId;
        reqResp = new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.VoiceTestResultScene();
    }

    @Override
    public int getSceneType() {
        VoiceTestResultRequest request = (VoiceTestResultRequest) reqResp.buildRequest();
        // The id set in the constructor is written into the request only at dispatch time.
        request.testId = voiceTestId;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        LogUtils.debug("ITRequestVoiceTestResultScene errType=%s,errCode=%s",errType,errCode);
        // The result is passed on without inspecting the response body.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
