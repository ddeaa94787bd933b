/*
 * Reports the device's push token to the server. The constructor copies the push type, current
 * push type, token and model from the given PushEntry, or from the push SDK's open entry when none
 * is passed. getSceneType writes them into the UpdatePushTokenRequest packet before dispatching.
 * onResponse passes the error values to the end callback whatever the server returns.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.UpdatePushTokenReqResp;
import com.dorvinia.lizhifm.network.request.UpdatePushTokenRequest;
import com.dorvinia.lizhifm.network.response.UpdatePushTokenResponse;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.pushsdk.manager.PushSdkManager;
import com.dorvinia.lizhifm.pushsdk.model.PushEntry;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ITRequestUpdatePushTokenScene extends NetScene implements ResponseHandle {

    public UpdatePushTokenReqResp request = new UpdatePushTokenReqResp();
    public int act;
    public String token; // 代表push的token
    public String model;
    public int pushCurrentType;


    public ITRequestUpdatePushTokenScene(PushEntry pushEntry) {
        if (pushEntry == null) {
            // A null argument falls back to the open entry; if that call also returns null, the
            // getters below throw.
            pushEntry = PushSdkManager.getInstance().getOpenPushEntry();
        }
        this.act = pushEntry.getPushType();
        this.pushCurrentType = pushEntry.getPushCurrentType();
        this.token = pushEntry.getToken();
        this.model = pushEntry.getModel();
        LogUtils.debug("act=%s,pushCurrentType=%s,token=%s,model=%s", act, pushCurrentType, token, model);

    }

    @Override
    public int getSceneType() {
        UpdatePushTokenRequest packetBuilder = (UpdatePushTokenRequest) request.buildRequest();
        // Names differ between scene and packet: act goes out as pushType, pushCurrentType as
        // pushAppId and model as pushAlias.
        packetBuilder.pushType = act;
        packetBuilder.pushAppId = pushCurrentType;
        packetBuilder.pushToken = token;
        packetBuilder.pushAlias = model;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp packet) {

        LogUtils.debug("ITRequestUpdatePushTokenScene onResponse errType=%s,errCode=%s,errMsg=%s,packet=%s", errType, errCode, errMsg,
                packet);
        if (errType == 0 && packet != null) {
            LZCommonPartPtlbuf.ResponseUpdatePushToken response = ((UpdatePushTokenResponse) packet.getResponse()).responseUpdatePushToken;
            if (response != null && response.getRcode() == 0) {
            }
        }
        // Called on every path, so the caller hears back even after a transport error or a null
        // packet.
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
