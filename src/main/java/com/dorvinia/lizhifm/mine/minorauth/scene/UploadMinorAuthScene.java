/*
 * Wraps the minor-auth upload of one image as a scene. The constructor attaches the image to the
 * request that the base scene built. When the reply arrives, any server prompt is shown for
 * accepted error values before the result goes to the base scene.
 */
package com.dorvinia.lizhifm.mine.minorauth.scene;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.mine.minorauth.network.requests.UploadMinorAuthRequest;
import com.dorvinia.lizhifm.mine.minorauth.network.response.UploadMinorAuthResponse;
import com.dorvinia.lizhifm.model.UserAuthImage;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * ClassName UploadMinorAuthScene
 * 未成年人上传资料验证实名制
 */
public class UploadMinorAuthScene extends BaseLiveScene {

    public UploadMinorAuthScene(UserAuthImage userAuthImage) {
        // The request comes from the base scene, so the image must be set here for it to be sent.
        UploadMinorAuthRequest request = (UploadMinorAuthRequest) getRequest();
        request.image = userAuthImage;
    }

    @Override
    protected SceneReqResp createScene() {
        return createModel();
    }

    protected com.dorvinia.lizhifm.mine.minorauth.network.reqresp.UploadMinorAuthResponse createModel() {
        return new com.dorvinia.lizhifm.mine.minorauth.network.reqresp.UploadMinorAuthResponse();
    }

    @Override
    public void onResponse(int type, int errorType, int errorCode, String message, ITReqResp resp) {
        // The prompt is shown only when errorType is 0 or 4 and errorCode is below 246. Any other
        // reply goes straight to the base handling, for example errorType 0 with errorCode 246.
        if (errorType == 0 || errorType == 4) {
            if (errorCode < 246) {
                if (resp != null) {
                    UploadMinorAuthResponse model = (UploadMinorAuthResponse) resp.getResponse();
                    LZLiveBusinessPtlbuf.ResponseUploadMinorAuth response161 = model.response161;
                    // A null response161 means parsing failed, and then no prompt is shown.
                    if (response161 != null && response161.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(response161.getPrompt(), AppContext.getContext());
                    }
                }
            }
        }
        // Runs for every reply, whether or not a prompt was shown.
        super.onResponse(type, errorType, errorCode, message, resp);
    }
}
