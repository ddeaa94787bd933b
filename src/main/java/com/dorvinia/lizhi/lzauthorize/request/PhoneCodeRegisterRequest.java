/*
 * Network request built on the phone-code-send scene. The four constructor strings are stored, and
 * getSceneType copies them onto the task before dispatching the scene with this object as handler.
 * onResponse forwards the result to endCallback.
 */
package com.dorvinia.lizhi.lzauthorize.request;

import com.dorvinia.lizhi.lzauthorize.requests.PhoneCodeSendRequest;
import com.dorvinia.lizhi.lzauthorize.scenes.PhoneCodeSendScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 发送手机验证码
 */
public class PhoneCodeRegisterRequest extends NetScene implements ResponseHandle {
    public PhoneCodeSendScene scene = new PhoneCodeSendScene();
    private String phone;
    private String code;
    private String password;
    private String nickname;

    public PhoneCodeRegisterRequest(String code, String phone, String password, String nickname) {
        this.code = code;
        this.phone = phone;
        this.password = password;
        this.nickname = nickname;
    }

    @Override
    public int getSceneType() {
        // The cast assumes the scene's task is an PhoneCodeSendRequest; the stored values are
        // copied onto it before doScene.
        PhoneCodeSendRequest task = (PhoneCodeSendRequest) scene.buildRequest();
        // Each stored value goes to a differently named task field: code to countryCode, password
        // to type and nickname to purpose. Callers must therefore pass values in the form those
        // task fields take.
        task.phone = phone;
        task.countryCode = code;
        task.type = password;
        task.purpose = nickname;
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
