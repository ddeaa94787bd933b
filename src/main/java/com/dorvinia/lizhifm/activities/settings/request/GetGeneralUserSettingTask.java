/*
 * Network task that reads one general user setting. The constructor installs a
 * GeneralUserSettingScene. getSceneType builds the request, copies type into its key and
 * dispatches it with this task as the response handler. onResponse then hands the error type, code
 * and message to endCallback.
 */
package com.dorvinia.lizhifm.activities.settings.request;

import com.dorvinia.lizhifm.activities.settings.model.GeneralUserSettingRequest;
import com.dorvinia.lizhifm.activities.settings.net.scene.GeneralUserSettingScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 * 获取常用的用户设置    通用
 */
public class GetGeneralUserSettingTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseGeneralUserSetting> implements ResponseHandle {


    /**
     * Copied into request.key only when getSceneType runs, so a change made before dispatch
     * reaches the request.
     */
    public int type;

    public GetGeneralUserSettingTask(int type) {
        this.type = type;
        setReqResp(new GeneralUserSettingScene());
    }

    @Override
    public int getSceneType() {
        GeneralUserSettingRequest request = (GeneralUserSettingRequest) reqResp.buildRequest();
        request.key = type;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id is the installed scene's operation code.
        return reqResp.getOP();
    }
}
