/*
 * Checks a share code with the server. When the code is accepted, it clears the clipboard and
 * shows the server's prompt, with analytics events. getSceneType places the code in the
 * VerifyShareCodeRequest packet. onResponse acts only when the packet is this scene's own request,
 * the error values pass isValidResponse and a response body is present, and it always ends through
 * the end callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.manager.LizhiClipboardManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.VerifyShareCodeRequest;
import com.dorvinia.lizhifm.network.request2.VerifyShareCodeReqResp;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ITVerifyShareCodeScene extends NetScene implements ResponseHandle {
    public VerifyShareCodeReqResp request;

    private String shareCode;

    public ITVerifyShareCodeScene(String shareCode) {
        request = new VerifyShareCodeReqResp();
        LogUtils.debug("ITVerifyShareCodeScene code=%s", shareCode);
        this.shareCode = shareCode;
    }

    @Override
    public int getSceneType() {
        VerifyShareCodeRequest packetBuilder = (VerifyShareCodeRequest) request.buildRequest();
        packetBuilder.shareCode = shareCode;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp packet) {
        LogUtils.debug("ITVerifyShareCodeScene onResponse errType=%d, errCode=%d, errMsg=%s, packet=%s", errType, errCode, errMsg, packet);


        // packet == this.request compares references, so a response for any other request object
        // is ignored.
        if (packet == this.request && isValidResponse(errType, errCode)
                && this.request != null && this.request.getResponseBody() != null && this.request.getResponseBody().responseVerifyShareCode != null) {
            // Cleared before the prompt check, so the clipboard is emptied for any accepted
            // response, even one without a prompt.
            LizhiClipboardManager.getInstance().clearClipboard();
            LZCommonPartPtlbuf.ResponseVerifyShareCode response = this.request.getResponseBody().responseVerifyShareCode;
            if (response.hasPrompt()) {
                LogUtils.debug("ITVerifyShareCodeScene action=%s",response.getPrompt() == null ? null : response.getPrompt().getAction());
                // One event when the popup is shown; the Runnable logs a second one when the popup
                // is confirmed.
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_LIZHI_TOKEN_POPUP");
                PromptUtil.getInstance().showPrompt(AppContext.getContext().getString(R.string.share_code_title), response.getPrompt(), new Runnable() {
                    @Override
                    public void run() {
                        UmsAgent.onEvent(AppContext.getContext(), "EVENT_LIZHI_TOKEN_POPUP_OK");
                    }
                });
            }
        }

        this.endCallback.end(errType, errCode, errMsg, this);
    }

    /***
     * 当收到回包时, 判断当前是否是一个有效的返回包
     */
    public static boolean isValidResponse(int errType, int errCode) {
        // For example, errType 4 with errCode 245 is valid, but errType 0 with errCode 246, or
        // errType 1 with any code, is not. Negative errCodes also pass.
        return (errType == 0 || errType == 4) && errCode < 246;
    }
}
