/*
 * Sends a close request for one live session and handles the server's reply. The constructor
 * stores the live id and creates the request/response pair. getSceneType builds the protocol
 * request, writes the id into it and dispatches it with this object as the response handler, while
 * getCmdId reports the pair's op code. onResponse shows any prompt carried by the parsed
 * CloseLiveResponse, then passes the error type, code and message on to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.CloseLiveResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.CloseLiveReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class CloseLiveScene extends NetScene implements ResponseHandle
{
    /**
     * Fixed at construction and copied into the protocol request each time getSceneType runs.
     */
    private long liveId;

    public CloseLiveReqResp request;

    public CloseLiveScene(long liveId)
    {
        request = new CloseLiveReqResp();
        this.liveId = liveId;
    }

    @Override
    public int getSceneType()
    {
        // The protocol-layer class shares this class's simple name, so it is written fully
        // qualified.
        com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.CloseLiveScene scene375 = (com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.CloseLiveScene) request.buildRequest();
        // Written before dispatch so the request handed over carries the live id.
        scene375.liveId = liveId;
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
        LogUtils.debug("ITRequestCloseLiveScene onResponse errType=%s,errCode=%s", errType, errCode);
        // error type 0 is handled always, error type 4 only when a response is present
        if (errType == 0 || (errType == 4 && resp != null)) {
            CloseLiveResponse accorResponse = (CloseLiveResponse) resp.getResponse();
            // Filled by CloseLiveResponse.parseResponse; it stays null on a new response object
            // when parsing threw.
            LZLivePtlbuf.ResponseCloseLive closeLive = accorResponse.response118;
            if (closeLive != null) {
                if (closeLive != null
                        && closeLive.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(closeLive.getPrompt(), AppContext.getContext());
                }
                int rcode = closeLive.getRcode();
                if (rcode == 0) {
                    if (closeLive.hasTotalListeners()) {
                        closeLive.getTotalListeners();
                    }
                    if (closeLive.hasTotalComments()) {
                        closeLive.getTotalComments();
                    }
                    if (closeLive.hasTotalLitchs()) {
                        closeLive.getTotalLitchs();
                    }
                    if (closeLive.hasScore()) {
                        closeLive.getScore();
                    }
                    if (closeLive.hasShareUrl()) {
                        closeLive.getShareUrl();
                    }
                }
            }
        }
        // Runs whether or not the reply was read, so the caller is told of failures too.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
