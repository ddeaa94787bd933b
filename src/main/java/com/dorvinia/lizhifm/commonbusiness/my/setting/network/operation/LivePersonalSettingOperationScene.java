package com.dorvinia.lizhifm.commonbusiness.my.setting.network.operation;

import com.dorvinia.lizhifm.commonbusiness.my.setting.request.LivePersonalSettingRequest;
import com.dorvinia.lizhifm.commonbusiness.my.setting.scene.LivePersonalSettingScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Sends one live personal setting operation and hands the reply to the end listeners.
 */
public class LivePersonalSettingOperationScene extends NetScene implements ResponseHandle {

    public LivePersonalSettingScene reqResp = new LivePersonalSettingScene();
    private int operation;

    public LivePersonalSettingOperationScene(int operation) {
        this.operation = operation;
    }

    @Override
    public int getSceneType() {
        ((LivePersonalSettingRequest) reqResp.buildRequest()).setting = operation;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }
}
