/*
 * Handles the server's phone-number-state reply before a verification code is sent, and reports
 * the result of the SMS-code check. On a successful reply it shows any prompt. On result code 0 it
 * stores the returned key and sends either an SMS or a voice code, depending on which inherited
 * scene produced the reply. Other result codes open the login dialog or show an error. Failed
 * requests go to the view's defaultEnd.
 */
package com.dorvinia.lizhifm.login.common.presenter;

import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.utils.LoginStatReporter;
import com.dorvinia.lizhifm.login.common.component.IGetCheckCodeComponent;
import com.dorvinia.lizhifm.login.common.models.network.scene.CheckSmsCodeScene;

import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.secret.LizhiSecret;

public class GetCheckCodePresenter2 extends GetCheckCodePresenter implements IGetCheckCodeComponent.IPresenter, ITNetSceneEnd {

    public GetCheckCodePresenter2(IGetCheckCodeComponent.IView iView) {
        super(iView);
    }

    @Override
    protected int getSceneType() {
        // Supplies scene type 1 through the base class's override hook.
        return 1;
    }

    @Override
    protected void onCheckSMSCodeEnd(int errType, int errCode, String errMsg, NetScene scene) {
        super.onCheckSMSCodeEnd(errType, errCode, errMsg, scene);
        // The report runs after the base handling. It casts the scene to CheckSmsCodeScene, so any
        // other scene type here throws a ClassCastException.
        LoginStatReporter.reportSmsCode(errType, errCode, errMsg, 19, (CheckSmsCodeScene) scene);
    }

    @Override
    protected void onGetCheckCodeEnd(int errType, int errCode, String errMsg, NetScene scene) {
        // The view is told the request finished before any branch, including the early return for
        // a missing response.
        view.onRequestFinished();
        // The reply is parsed only when errType is 0 or 4 and errCode is below 246. Everything
        // else falls through to defaultEnd.
        if ((errType == 0 || errType == 4) && (errCode < 246)) {
            com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene phoneNumState = (com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene) scene;
            // The reply is read from the scene's reqResp and cast to the scene2
            // PhoneNumStateScene, which wraps the actual response.
            com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene phoneNumStateResp = (com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene) phoneNumState.reqResp.getResponse();
            if (phoneNumStateResp.response == null) {
                return;
            }
            if (phoneNumStateResp.response.hasPrompt()) {
                view.showPrompt(phoneNumStateResp.response.getPrompt().getMsg());
            }

            switch (phoneNumStateResp.response.getRcode()) {
                case 0://未注册
                    if (phoneNumStateResp.response.hasKey()) {
                        // The key goes into a static field on LizhiSecret, so it is shared
                        // process-wide. It is set before the code request is sent.
                        LizhiSecret.LiZhiSecretKey = phoneNumStateResp.response.getKey();//设置key
                    }
                    // The choice between SMS and voice uses identity comparison with the inherited
                    // scene fields. A reply from any other scene sends nothing.
                    if (scene == smsCodeScene) {
                        view.startRequest();
                        sendSMSCode();
                    } else if (scene == voiceCodeScene) {
                        view.startRequest();
                        sendVoiceCode();
                    }
                    break;
                case 1://已经注册了，正常
                    view.showLoginDialog();
                    break;
                case 2://手机号格式错误
                    view.phoneStatusError(R.string.login_phone_format_error);
                    break;
                case 3://错误信息
                    if (phoneNumStateResp.response.hasErrorMsg()) {
                        view.showPrompt(phoneNumStateResp.response.getErrorMsg());
                    }
                    view.onRequestFinished();
                    break;
                default:
                    break;
            }
        } else {
            view.defaultEnd(errType, errCode, errMsg, scene);
        }
    }

}
