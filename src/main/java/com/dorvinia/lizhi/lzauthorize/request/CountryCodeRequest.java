/*
 * Network request that asks for the phone country code list for a locale. getSceneType builds the
 * scene's task, writes the locale into it and dispatches the scene with this object as the
 * response handler. onResponse then passes the error codes and message to the base class's
 * endCallback, with this request attached. getCmdId reports the scene's operation id.
 */
package com.dorvinia.lizhi.lzauthorize.request;

import com.dorvinia.lizhi.lzauthorize.requests.PhoneCountryCodeRequest;
import com.dorvinia.lizhi.lzauthorize.scenes.PhoneCountryCodeScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 获取国家代码的请求
 */
public class CountryCodeRequest extends NetScene implements ResponseHandle {
    public PhoneCountryCodeScene scene = new PhoneCountryCodeScene();
    private String locale;

    public CountryCodeRequest(String locale) {
        this.locale = locale;
    }

    @Override
    public int getSceneType() {
        // The cast assumes the scene's task is an PhoneCountryCodeRequest; the locale is set
        // on it before doScene.
        PhoneCountryCodeRequest task = (PhoneCountryCodeRequest) scene.buildRequest();
        task.locale = this.locale;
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
        // Returns 120000, the same value as every other request class in this package.
        return 2 * 60 * 1000;
    }

}
