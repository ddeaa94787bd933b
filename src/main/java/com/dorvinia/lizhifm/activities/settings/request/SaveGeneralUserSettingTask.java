/*
 * Network task that saves one general user setting as a key and value pair. The constructor stores
 * both and installs a SaveGeneralUserSettingScene. getSceneType builds the request, copies key and
 * value into it and dispatches it with this task as handler. onResponse hands the error type, code
 * and message to endCallback.
 */
package com.dorvinia.lizhifm.activities.settings.request;

import com.dorvinia.lizhifm.activities.settings.model.SaveGeneralUserSettingRequest;
import com.dorvinia.lizhifm.activities.settings.net.scene.SaveGeneralUserSettingScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 * 保存常用的用户设置
 */
public class SaveGeneralUserSettingTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseSaveGeneralUserSetting> implements ResponseHandle {

    /**
     * Both public fields are read only in getSceneType, so changes made before dispatch are sent.
     */
    public int key;
    public int value;

    public SaveGeneralUserSettingTask(int key, int value) {
        this.key = key;
        this.value = value;
        setReqResp(new SaveGeneralUserSettingScene());
    }

    @Override
    public int getSceneType() {
        SaveGeneralUserSettingRequest request = (SaveGeneralUserSettingRequest) reqResp.buildRequest();
        request.key = key;
        request.value = value;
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
