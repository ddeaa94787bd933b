/*
 * Uploads a user authentication image and info together with the agreed flag, and shows any prompt
 * the server sends back. getSceneType fills the UploadAuthRequest packet from the public fields.
 * onResponse shows the prompt through PromptUtil when the result passes the error check and always
 * ends through the end callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.model.UserAuthImage;
import com.dorvinia.lizhifm.model.UserAuthInfo;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.UploadAuthRequest;
import com.dorvinia.lizhifm.network.request2.UploadAuthReqResp;
import com.dorvinia.lizhifm.network.response.UploadAuthResponse;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class ITUploadUserAuthScene extends NetScene implements ResponseHandle {
    public UploadAuthReqResp request;
    public UserAuthImage image;
    public UserAuthInfo authInfo;
    /**
     * Sent as the packet's agreed field.
     */
    public boolean autoPrompt;

    public ITUploadUserAuthScene(UserAuthImage authImage, UserAuthInfo authInfo, boolean autoPrompt) {
        this.request = new UploadAuthReqResp();
        this.image = authImage;
        this.authInfo = authInfo;
        this.autoPrompt = autoPrompt;
    }

    @Override
    public int getSceneType() {
        (((UploadAuthRequest) request.buildRequest())).authImage = this.image;
        (((UploadAuthRequest) request.buildRequest())).authInfo = this.authInfo;
        (((UploadAuthRequest) request.buildRequest())).agreed = this.autoPrompt;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp packet) {
        // Same rule as ITVerifyShareCodeScene.isValidResponse: errType 0 or 4 with errCode below
        // 246. For example, errType 4 with errCode 10 passes, but errType 0 with errCode 246 does
        // not.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            if (packet != null) {
                LZUserPtlbuf.ResponseUploadAuth response = (((UploadAuthResponse) packet.getResponse()).responseUploadAuth);
                if (response != null && response.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(response.getPrompt(), AppContext.getContext());
                }
            }
        }
        // Reached on every path, including a rejected result or a null packet.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
