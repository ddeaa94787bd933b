/*
 * Asks the server to switch a mode on or off for one live and records the outcome with
 * LivePreferences.setBanMode for that live id. getSceneType copies liveId and enabled into the
 * built protocol request and dispatches it. onResponse takes the parsed reply from
 * request.getResponseScene() rather than from the resp argument, shows any prompt, stores the mode
 * according to the rcode and then calls endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.SetMyLiveModeResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.SetMyLiveModeReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class SetMyLiveModeScene extends NetScene implements ResponseHandle
{
    public SetMyLiveModeReqResp request;
    public long liveId;
    /**
     * Read twice: once when the request is built and again in onResponse to pick the stored value.
     */
    public boolean enabled;
    public SetMyLiveModeScene(long liveId,boolean enabled)
    {
        this.liveId=liveId;
        this.enabled=enabled;
        request = new SetMyLiveModeReqResp();
    }

    @Override
    public int getSceneType()
    {
        com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.SetLiveModeScene protocolScene = (com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.SetLiveModeScene) request.buildRequest();
        protocolScene.liveId = liveId;
        protocolScene.enabled = enabled;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp)
    {
        // Error types 0 and 4 both go on, and resp is not needed here because the reply comes from
        // the request object.
        if (errType == 0 || errType == 4)
        {
            final SetMyLiveModeResponse accorResponse = request.getResponseScene();
            if (accorResponse != null)
            {
                final LZLiveBusinessPtlbuf.ResponseSetMyLiveMode responseSetSimpleProgram = accorResponse.response135;
                if (responseSetSimpleProgram != null)
                {
                    if (responseSetSimpleProgram.hasPrompt())
                    {
                        PromptUtil.getInstance().showPrompt(responseSetSimpleProgram.getPrompt());
                    }
                    // A reply without an rcode leaves the stored mode unchanged.
                    if (responseSetSimpleProgram.hasRcode())
                    {
                        // store the requested mode on success, otherwise the opposite one
                        switch (responseSetSimpleProgram.getRcode())
                        {
                            // With enabled true, rcode 0 stores true, and any other rcode, such as
                            // 1, stores false.
                            case 0:
                               LivePreferences.setBanMode(liveId,enabled);
                                break;
                            default:
                                LivePreferences.setBanMode(liveId,!enabled);
                                break;
                        }
                    }
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId()
    {
        return request.getOP();
    }
}
