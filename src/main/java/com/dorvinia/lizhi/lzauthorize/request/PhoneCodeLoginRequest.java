/*
 * Network request that signs in or registers with a phone number and the code sent to it. The
 * three strings are kept from the constructor and copied onto the scene's task only inside
 * getSceneType. They are therefore sent only when the scene is dispatched. The reply goes through
 * onResponse to endCallback, with this request attached.
 */
package com.dorvinia.lizhi.lzauthorize.request;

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
     * Argument order is country code, phone, then code; all three are stored unchanged.
     */
    public PhoneCodeLoginRequest(String countryCode, String phone, String code) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public int getSceneType() {
        // The cast assumes the scene's task is an PhoneCodeLoginRequest; its fields must be
        // filled before doScene sends it.
        com.dorvinia.lizhi.lzauthorize.requests.PhoneCodeLoginRequest task = (com.dorvinia.lizhi.lzauthorize.requests.PhoneCodeLoginRequest) scene.buildRequest();
        task.phone = phone;
        task.countryCode = countryCode;
        task.code = code;
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errorCode, int calledBackCode, String message, ITReqResp itReq) {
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
