/*
 * Drives a phone verification flow for a view: it validates a phone number, sends network scenes
 * that request or send SMS and voice codes or check an entered code, and routes each finished
 * scene back to the view. The constructor registers this object as the network core's end listener
 * for four command ids, and end() dispatches by command id, passing on only scenes that are the
 * same instance held in the matching field. Each field keeps the latest scene of its kind so it
 * can be matched in end() and cancelled in notifyProgressDismiss(). removeBinding() detaches the
 * view and unregisters the listeners. getSceneType() throws here, so every path that builds a
 * phone-state, SMS-send or voice-send scene needs a subclass that overrides it.
 */
package com.dorvinia.lizhifm.login.common.presenter;

import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.utils.AccountValidator;
import com.dorvinia.lizhifm.login.common.component.IGetCheckCodeComponent;
import com.dorvinia.lizhifm.login.common.models.scene2.SendSmsCodeScene;
import com.dorvinia.lizhifm.login.common.models.scene2.SendVoiceVerifyCodeScene;
import com.dorvinia.lizhifm.login.common.models.network.scene.CheckSmsCodeScene;
import com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene;
import com.dorvinia.lizhifm.login.common.models.scene.SendSMSCodeScene;
import com.dorvinia.lizhifm.login.common.models.scene.VoiceVerifyCodeScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GetCheckCodePresenter implements IGetCheckCodeComponent.IPresenter, ITNetSceneEnd {
    /**
     * Latest phone-state scene for the SMS path; end() looks for it, together with voiceCodeScene,
     * under command id 26.
     */
    protected PhoneNumStateScene smsCodeScene;
    protected SendSMSCodeScene sendSMSCodeScene;
    protected IGetCheckCodeComponent.IView view;
    protected String phoneNumber;
    protected String checkCode;
    protected CheckSmsCodeScene checkSMSCodeScene;
    protected String verifyToken;
    protected PhoneNumStateScene voiceCodeScene;
    protected VoiceVerifyCodeScene sendVoiceCodeScene;

    public GetCheckCodePresenter(IGetCheckCodeComponent.IView view) {
        this.view = view;
        // 26-29 are the command ids of the scenes handled in end()
        NetworkState.getNetCore().addNetSceneEndListener(26, this);
        NetworkState.getNetCore().addNetSceneEndListener(27, this);
        NetworkState.getNetCore().addNetSceneEndListener(28, this);
        NetworkState.getNetCore().addNetSceneEndListener(29, this);
    }

    @Override
    public void getVoiceCheckCode(String phoneNum) {
        this.phoneNumber = phoneNum;
        // Replaces any earlier voice scene, so a late result for the old instance no longer
        // matches in end() and is ignored.
        voiceCodeScene = new PhoneNumStateScene(phoneNum, getSceneType());
        sendCodeRequest(voiceCodeScene, phoneNum);
    }

    @Override
    public void getSMSCheckCode(String phoneNum) {
        this.phoneNumber = phoneNum;
        smsCodeScene = new PhoneNumStateScene(phoneNum, getSceneType());
        sendCodeRequest(smsCodeScene, phoneNum);
    }

    @Override
    public void notifyProgressDismiss() {
        NetworkState.getNetCore().cancel(smsCodeScene);
        NetworkState.getNetCore().cancel(voiceCodeScene);
        NetworkState.getNetCore().cancel(checkSMSCodeScene);
        NetworkState.getNetCore().cancel(sendSMSCodeScene);
        NetworkState.getNetCore().cancel(sendVoiceCodeScene);
    }

    @Override
    public void verifyCheckCode(String phoneNumber, String checkCode) {
        this.phoneNumber = phoneNumber;
        this.checkCode = checkCode;
        // Unlike sendCodeRequest, no phone-number validation happens here; the scene is kept so
        // end() can match its command-28 result.
        checkSMSCodeScene = new CheckSmsCodeScene(phoneNumber, checkCode, true);
        NetworkState.getNetCore().send(checkSMSCodeScene);
        view.startRequest();
    }

    protected void sendCodeRequest(PhoneNumStateScene phoneNumStateScene, String phoneNum) {
        // Sends only when the number passes AccountValidator; otherwise the view gets the
        // validation alert string and no request or progress is started.
        if (checkPhoneNumber(phoneNum)) {
            NetworkState.getNetCore().send(phoneNumStateScene);
            view.startRequest();
        } else {
            view.phoneStatusError(R.string.validate_phone_num_alert);
        }
    }

    @Override
    public boolean checkPhoneNumber(String phoneNum) {
        return AccountValidator.isPhoneNumber(phoneNum);
    }

    @Override
    public void removeBinding() {
        view = null;
        // Removes the same four command ids that the constructor registered, so end() gets no
        // further callbacks from the core.
        NetworkState.getNetCore().removeNetSceneEndListener(26, this);
        NetworkState.getNetCore().removeNetSceneEndListener(27, this);
        NetworkState.getNetCore().removeNetSceneEndListener(28, this);
        NetworkState.getNetCore().removeNetSceneEndListener(29, this);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Null scenes are ignored. The listener is registered per command id, so scenes sent
        // elsewhere with the same id also arrive here, and the identity checks below drop them.
        if (scene != null) {
            LogUtils.debug("ValidatePhoneNumActivity end errType=%s,errCode=%s,scene=%s", errType, errCode, scene.getCmdId());
            switch (scene.getCmdId()) {
                case 26:
                    if (smsCodeScene == scene || voiceCodeScene == scene) {
                        onGetCheckCodeEnd(errType, errCode, errMsg, scene);
                    }
                    break;
                case 27:
                    if (sendSMSCodeScene == scene) {
                        onSendSMSCodeEnd(errType, errCode, errMsg, scene);
                    }
                    break;
                case 28:
                    if (checkSMSCodeScene == scene) {
                        onCheckSMSCodeEnd(errType, errCode, errMsg, scene);
                    }
                    break;
                case 29:
                    if (sendVoiceCodeScene == scene) {
                        onSendVoiceCodeEnd(errType, errCode, errMsg, scene);
                    }
                default:
                    break;
            }
        }
    }

    protected void onSendVoiceCodeEnd(int errType, int errCode, String errMsg, NetScene scene) {
        // Progress ends before any branch, so the view leaves its loading state on success and on
        // failure alike.
        view.onRequestFinished();
        // The reply is read only when errType is 0 or 4 and errCode is below 246; for example
        // errType 4 with errCode 10 reads the response, while errType 0 with errCode 246 goes to
        // view.defaultEnd.
        if (scene == sendVoiceCodeScene && (errType == 0 || errType == 4) && errCode < 246) {
            // The protobuf reply is reached by casting the scene's reqResp response to
            // SendVoiceVerifyCodeScene.
            LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode response = ((SendVoiceVerifyCodeScene) sendVoiceCodeScene.reqResp.getResponse()).response;
            if (response != null) {
                // A server prompt is shown whatever the rcode; only rcode 0 reports success, and
                // any other value produces no further callback.
                if (response.hasPrompt()) {
                    view.showPrompt(response.getPrompt().getMsg());
                }
                switch (response.getRcode()) {
                    case 0:
                        view.onSendVoiceCodeSuccess();
                        break;
                    default:
                        break;
                }
            }
        } else {
            view.defaultEnd(errType, errCode, errMsg, scene);
        }
    }

    protected void onCheckSMSCodeEnd(int errType, int errCode, String errMsg, NetScene scene) {
        view.onRequestFinished();
        if (scene == checkSMSCodeScene && (errType == 0 || errType == 4) && errCode < 246) {
            // The reply is read by casting the stored response to the scene2 CheckSmsCodeScene
            // type, not to the field's own scene type.
            LZUserCommonPtlbuf.ResponseCheckSMSCode response = ((com.dorvinia.lizhifm.login.common.models.scene2.CheckSmsCodeScene) checkSMSCodeScene.reqResp.getResponse()).response;
            if (response != null) {
                // rcode 0 stores the token and reports success; 1 to 4 call onVerifyCheckCodeFail
                // with that rcode and a fixed message, with 3 and 4 sharing the same text; any
                // other rcode gives no callback.
                switch (response.getRcode()) {
                    case 0:
                        handleVerifySuccess(response);
                        break;
                    case 1:
                        view.onVerifyCheckCodeFail(1, "手机号已经被绑定");
                        break;
                    case 2:
                        view.onVerifyCheckCodeFail(2, "手机号不合法");
                        break;
                    case 3:
                        view.onVerifyCheckCodeFail(3, "手机号码和验证码不匹配，请检查");
                        break;
                    case 4:
                        view.onVerifyCheckCodeFail(4, "手机号码和验证码不匹配，请检查");
                    default:
                        break;
                }
            }
        } else {
            view.defaultEnd(errType, errCode, errMsg, scene);
        }
    }

    protected void handleVerifySuccess(LZUserCommonPtlbuf.ResponseCheckSMSCode response) {
        // Kept in verifyToken so the token outlives this callback, then handed to the view.
        verifyToken = response.getToken();
        view.onVerifyCheckCodeSuccess(verifyToken);
    }

    protected void onGetCheckCodeEnd(int errType, int errCode, String errMsg, NetScene scene) {

    }

    protected void sendSMSCode() {
        // Uses the phoneNumber saved by the last getSMSCheckCode, getVoiceCheckCode or
        // verifyCheckCode call, without validating it again.
        sendSMSCodeScene = new SendSMSCodeScene(phoneNumber, getSceneType(), 1);
        NetworkState.getNetCore().send(sendSMSCodeScene);
    }

    protected void sendVoiceCode() {
        // Same as sendSMSCode but for the voice scene, which end() matches under command id 29.
        sendVoiceCodeScene = new VoiceVerifyCodeScene(phoneNumber, getSceneType(), 1);
        NetworkState.getNetCore().send(sendVoiceCodeScene);
    }

    protected void onSendSMSCodeEnd(int errType, int errCode, String errMsg, NetScene scene) {
        view.onRequestFinished();
        // Unlike the voice and check handlers, a non-matching scene gets no defaultEnd call here;
        // only onRequestFinished runs.
        if (scene == sendSMSCodeScene) {
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZUserCommonPtlbuf.ResponseSendSMSCode response = ((SendSmsCodeScene) sendSMSCodeScene.reqResp.getResponse()).response;
                if (response != null) {
                    if (response.hasPrompt()) {
                        view.showPrompt(response.getPrompt().getMsg());
                    }
                    switch (response.getRcode()) {
                        case 0:
                            view.onSendSMSCodeSuccess();
                            break;
                        default:
                            break;
                    }
                }
            } else {
                view.defaultEnd(errType, errCode, errMsg, scene);
            }
        }
    }

    protected int getSceneType() {
        // The base version always throws a RuntimeException, so subclasses must override it to
        // supply the scene type used by the code-request scenes.
        throw new RuntimeException("此方法未实现");
    }
}
