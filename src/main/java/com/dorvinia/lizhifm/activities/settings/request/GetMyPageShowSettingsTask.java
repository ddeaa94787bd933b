/*
 * Network task around MyPageShowSettingsScene. The constructor installs the scene. getSceneType
 * builds the request with no fields set and dispatches it with this task as the handler, and
 * onResponse hands the error type, code and message to endCallback.
 */
package com.dorvinia.lizhifm.activities.settings.request;

import com.dorvinia.lizhifm.activities.settings.model.MyPageShowSettingsRequest;
import com.dorvinia.lizhifm.activities.settings.net.scene.MyPageShowSettingsScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class GetMyPageShowSettingsTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseMyPageShowSettings> implements ResponseHandle {

    public GetMyPageShowSettingsTask() {
        setReqResp(new MyPageShowSettingsScene());
    }

    @Override
    public int getSceneType() {
        MyPageShowSettingsRequest request = (MyPageShowSettingsRequest) reqResp.buildRequest();
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id is the scene's operation code, so it follows whatever scene setReqResp
        // installed.
        return reqResp.getOP();
    }
}
