/*
 * Handles the result of the phone-number state check for the find-password screen, as scene type 3
 * of `GetCheckCodePresenter`. A number that is not registered ends the flow. A registered number
 * stores the returned key and goes on to send the SMS or voice code, whichever started the check.
 */
package com.dorvinia.lizhifm.login.common.presenter;

import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.component.IGetCheckCodeComponent;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.secret.LizhiSecret;

public class FindPasswordPresenter extends GetCheckCodePresenter {
    protected IGetCheckCodeComponent.IFindPasswordView view2;

    public FindPasswordPresenter(IGetCheckCodeComponent.IFindPasswordView view2) {
        super(view2);
        this.view2 = view2;
    }

    /**
     * 场景
     */
    @Override
    protected int getSceneType() {
        return 3;
    }

    /**
     * 得到验证码请求等待结束的通知
     *
     * @param errType 错误类型
     * @param errCode 错误码
     * @param errMsg  错误信息
     * @param scene   请求的场景
     */
    @Override
    protected void onGetCheckCodeEnd(int errType, int errCode, String errMsg, NetScene scene) {
        view.onRequestFinished();
        // `&&` binds tighter than `||`, so the response is read only when `errType` is 0 or 4 and
        // `errCode` is below 246. For example, type 4 with code 0 reads the response, while type 0
        // with code 246 goes to `defaultEnd`.
        if (errType != 0 && errType != 4 || errCode >= 246) {
            view.defaultEnd(errType, errCode, errMsg, scene);
        } else {
            // The same double cast as the other presenters: from the older scene class to the
            // newer one, whose `response` field can be null.
            LZUserCommonPtlbuf.ResponsePhoneNumState response = ((com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene) ((com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene) scene).reqResp.getResponse()).response;
            if (response != null) {
                if (response.hasPrompt()) {
                    view.showPrompt(response.getPrompt().getMsg());
                }
                switch (response.getRcode()) {
                    case 0:
                        view2.onAccountHasNotRegister();
                        break;

                    case 1:
                        if (response.hasKey()) {
                            LizhiSecret.LiZhiSecretKey = response.getKey();
                        }
                        // The finished scene is matched by identity against the parent's SMS and
                        // voice scenes, so the code type that started the check is the one sent
                        // next.
                        if (scene == smsCodeScene) {
                            view.startRequest();
                            sendSMSCode();
                        } else if (scene == voiceCodeScene) {
                            view.startRequest();
                            sendVoiceCode();
                        }
                        break;

                    case 2:
                        view.phoneStatusError(R.string.login_phone_format_error);
                        break;
                    case 3:
                        if (response.hasErrorMsg()) {
                            view.showPrompt(response.getErrorMsg());
                        }
                        //控制获取验证码模块恢复可点击
                        view.onRequestFinished();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
