/*
 * Network task that sends one change as a key and value through UpdateMyNewMsgSettingsScene. The
 * constructor installs the scene and stores the pair. getSceneType copies the pair into a freshly
 * built request and dispatches it with this task as handler. onResponse hands the error type, code
 * and message to endCallback.
 */
package com.dorvinia.lizhifm.activities.settings.request;

import com.dorvinia.lizhifm.activities.settings.model.UpdateMyNewMsgSettingsRequest;
import com.dorvinia.lizhifm.activities.settings.net.scene.UpdateMyNewMsgSettingsScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 * 更新新消息通知设置
 */
public class UpdateMyNewMsgSettingsTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseUpdateMyNewMsgSettings> implements ResponseHandle {

    private int key;
    private int value;

    public UpdateMyNewMsgSettingsTask(int key, int value) {
        // Installing the scene before storing the fields is safe, because the fields are read only
        // in getSceneType.
        setReqResp(new UpdateMyNewMsgSettingsScene());
        this.key = key;
        this.value = value;
    }

    @Override
    public int getSceneType() {
        UpdateMyNewMsgSettingsRequest request = (UpdateMyNewMsgSettingsRequest) reqResp.buildRequest();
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
