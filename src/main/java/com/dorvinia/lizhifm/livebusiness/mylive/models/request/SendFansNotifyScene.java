/*
 * Sends a fans-notify request for one live id and shows any prompt the server returns.
 * getSceneType copies the id into the built protocol request and dispatches it with this object as
 * handler. getCmdId gives the op code, and onResponse ends by reporting the outcome to
 * endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.SendFansNotifyResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.SendFansNotifyReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SendFansNotifyScene extends NetScene implements ResponseHandle
{
    private long liveId;

    public SendFansNotifyReqResp request;

    public SendFansNotifyScene(long liveId)
    {
        request = new SendFansNotifyReqResp();
        this.liveId = liveId;
    }

    @Override
    public int getSceneType()
    {
        com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.SendFansNotifyScene protocolScene = (com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.SendFansNotifyScene) request.buildRequest();
        protocolScene.liveId = liveId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId()
    {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp)
    {
        LogUtils.debug("ITRequestLiveTagListScene onResponse errType=%s,errCode=%s", errType, errCode);
        // The error type is not checked here, so a prompt is shown whenever a reply object
        // arrived, even on an error result.
        if (reqResp != null)
        {
            // response134 is null on a new response object when SendFansNotifyResponse failed to
            // parse the bytes.
            LZLiveBusinessPtlbuf.ResponseSendFansNotify responseSendFansNotify = ((SendFansNotifyResponse) reqResp.getResponse()).response134;
            if (responseSendFansNotify != null && responseSendFansNotify.hasPrompt())
            {
                PromptUtil.getInstance().showPrompt(responseSendFansNotify.getPrompt(),
                        AppContext.getContext());
            }
        }
        // Called on every branch, with or without a reply.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
