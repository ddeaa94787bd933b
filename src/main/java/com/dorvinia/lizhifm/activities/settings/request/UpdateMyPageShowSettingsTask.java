/*
 * Network task that sends one change as a key and value through UpdateMyPageShowSettingsScene. The
 * constructor stores the pair and installs the scene. getSceneType copies the pair into a freshly
 * built request and dispatches it with this task as handler. onResponse hands the error type, code
 * and message to endCallback.
 */
package com.dorvinia.lizhifm.activities.settings.request;

import com.dorvinia.lizhifm.activities.settings.model.UpdateMyPageShowSettingsRequest;
import com.dorvinia.lizhifm.activities.settings.net.scene.UpdateMyPageShowSettingsScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class UpdateMyPageShowSettingsTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseUpdateMyPageShowSettings> implements ResponseHandle {

    /**
     * The public key and value are read only when getSceneType builds the request.
     */
    public int key;
    public int value;

    public UpdateMyPageShowSettingsTask(int key, int value) {
        this.key = key;
        this.value = value;
        setReqResp(new UpdateMyPageShowSettingsScene());
    }

    @Override
    public int getSceneType() {
        UpdateMyPageShowSettingsRequest request = (UpdateMyPageShowSettingsRequest) reqResp.buildRequest();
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
