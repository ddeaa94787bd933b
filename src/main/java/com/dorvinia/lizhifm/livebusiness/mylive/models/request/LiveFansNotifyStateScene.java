package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.FansNotifyStateReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Network scene for the fans-notify-state request. It sets no request fields, and onResponse only
 * logs and forwards, so the reply is read by whoever receives the end callback.
 */
public class LiveFansNotifyStateScene extends NetScene implements ResponseHandle
{
    public FansNotifyStateReqResp request;

    public LiveFansNotifyStateScene()
    {
        request = new FansNotifyStateReqResp();
    }

    @Override
    public int getSceneType()
    {
        com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.FansNotifyStateScene protocolScene = (com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.FansNotifyStateScene) request.buildRequest();
        return dispatch(request, this);
    }

    @Override
    public int getCmdId()
    {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp)
    {
        LogUtils.debug("ITRequestLiveTagListScene onResponse errType=%s,errCode=%s", errType, errCode);
        endCallback.end(errType, errCode, errMsg, this);
    }
}
