/*
 * Wraps one device-gender upload as a NetScene. The constructor stores gender and creates a
 * DeviceGenderUploadScene as reqResp. getSceneType copies gender into the built request and
 * dispatches it with this object as the handler. onResponse reports the outcome through
 * endCallback and then toasts any prompt the server returned.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.scene.DeviceGenderUploadScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.DeviceGenderUploadRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.DeviceGenderUploadResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 上传设备性别的场景类
 *
 */

public class UploadDeviceGenderScene extends NetScene<LZActiveBusinessPtlbuf.ResponseUploadDeviceGender>
    implements ResponseHandle {
    /**
     * Fixed at construction and copied into the request only when getSceneType runs.
     */
    private int gender;

    public UploadDeviceGenderScene(int gender) {
        super();
        LogUtils.debug("ITRequestUploadDeviceGenderScene gender=%s", gender);
        this.gender = gender;
        reqResp = new DeviceGenderUploadScene();
    }

    @Override
    public int getSceneType() {
        DeviceGenderUploadRequest request = (DeviceGenderUploadRequest) reqResp.buildRequest();
        // Sets the gender field on the request that buildRequest returns.
        request.gender = gender;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        LogUtils.debug("ITRequestUploadDeviceGenderScene errType=%s,errCode=%s", errType, errCode);
        // endCallback is called before the body is inspected, so listeners hear of the result
        // whether or not a prompt follows.
        endCallback.end(errType, errCode, errMsg, this);
        DeviceGenderUploadResponse sceneResponse = (DeviceGenderUploadResponse) itReqResp.getResponse();
        LZActiveBusinessPtlbuf.ResponseUploadDeviceGender response = sceneResponse.response;
        // The toast needs a body, a set prompt field and a non-null prompt.
        if (null != response && response.hasPrompt() && null != response.getPrompt()) {
            ToastUtils.showPrompt(response.getPrompt());
        }
    }
}
