package com.dorvinia.lizhi.lzauthorize.request;

import com.dorvinia.lizhi.lzauthorize.network.requests.LKitPhoneCodeLoginRequest;
import com.dorvinia.lizhi.lzauthorize.scenes.PhoneCodeLoginScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 手机注册/登录
 *
 */
public class PhoneCodeLoginRequest extends NetScene implements ResponseHandle {
    public PhoneCodeLoginScene scene = new PhoneCodeLoginScene();
    private String phone;
    private String code;
    private String countryCode;

    /**
     * The constructor only stores the values; nothing is sent until getSceneType runs.
     */
    public PhoneCodeLoginRequest(String phone, String code, String countryCode) {
        this.phone = phone;
        this.code = code;
        this.countryCode = countryCode;
    }

    @Override
    public int getSceneType() {
        // The cast assumes the scene's task is an LKitPhoneCodeLoginRequest; its fields must be
        // filled before doScene sends it.
        LKitPhoneCodeLoginRequest task = (LKitPhoneCodeLoginRequest) scene.detachTask();
        task.phone = phone;
        task.countryCode = code;
        task.code = countryCode;
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errorCode, int calledBackCode, String message, ITReqResp itReq) {
        // Only the error codes and message reach endCallback; type and itReq are dropped.
        endCallback.end(errorCode, calledBackCode, message, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public long getTimeout() {
        return 2 * 60 * 1000;
    }

}
