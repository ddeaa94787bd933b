/*
 * Drives a phone-binding screen: it checks a phone number, sends an SMS or voice check code,
 * verifies the code, then binds the phone either to the current account through a net-core scene
 * or to a third-party platform account through Rx scenes from LoginSceneManager. Net-core results
 * for command ids 98 (bind) and 9 (logout) arrive through end(), which the constructor registers
 * for and removeBinding unregisters from. In mode 2 a platform bind check can set pendingBind and
 * bindOptions, and the later code verification reads them to choose sendBindScene; other modes
 * send BindPhoneNumberScene directly. A successful platform bind logs in with that platform, opens
 * the nav bar activity and reports a stats event.
 */
package com.dorvinia.lizhifm.login.common.presenter;

import android.content.Intent;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.netwoker.scenes.DelayedNotifyScene;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.listeners.ILoginCallback;
import com.dorvinia.lizhifm.login.common.base.utils.LoginHelper;
import com.dorvinia.lizhifm.login.common.base.utils.LoginStatReporter;
import com.dorvinia.lizhifm.login.common.component.IGetCheckCodeComponent;
import com.dorvinia.lizhifm.login.common.models.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.login.common.models.network.scene.BindPhoneNumberScene;
import com.dorvinia.lizhifm.login.common.models.network.scene.CheckSmsCodeScene;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.scene.LoginSceneManager;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class BindPhonePresenter extends GetCheckCodePresenter implements IGetCheckCodeComponent.IBindPhonePresenter {

    // 绑定手机号
    protected IGetCheckCodeComponent.IBindPhoneView bindPhoneView;
    /**
     * Kept so handleBindResult can ignore command-98 results that belong to any other scene
     * instance, and so a dismissed progress can cancel it.
     */
    protected BindPhoneNumberScene mBindScene;

    // 登出
    private DelayedNotifyScene logOutScene;

    // 绑定第三方平台
    private BindPlatformInfo bindOptions;
    /**
     * True once the check found a registered phone not yet bound to a platform; in mode 2 it makes
     * code verification send the platform bind instead of the base flow. Only onSucceed of the
     * bind resets it, so after a failed bind it stays true.
     */
    private boolean pendingBind = false;

    /**
     * Chosen by the caller; mode 2 selects the platform-bind flow in handleVerifySuccess, any
     * other value binds the phone to the current account.
     */
    protected int mode = -1;
    /**
     * Passed to every stats report; it keeps its default of 0 until sendBindCheckScene sets it
     * from the platform or the stored login type.
     */
    private int sceneId;

    public BindPhonePresenter(IGetCheckCodeComponent.IBindPhoneView view, int mode) {
        super(view);
        bindPhoneView = view;
        this.mode = mode;
        // Both registrations must be undone through removeBinding, or the net core keeps calling
        // end() on this presenter.
        NetworkState.getNetCore().addNetSceneEndListener(98, this);
        NetworkState.getNetCore().addNetSceneEndListener(9, this);
    }

    @Override
    public void removeBinding() {
        super.removeBinding();
        NetworkState.getNetCore().removeNetSceneEndListener(98, this);
        NetworkState.getNetCore().removeNetSceneEndListener(9, this);
    }

    @Override
    public void notifyProgressDismiss() {
        super.notifyProgressDismiss();
        // Cancels whichever logout or bind request may still be running when the user closes the
        // progress indicator.
        NetworkState.getNetCore().cancel(logOutScene);
        NetworkState.getNetCore().cancel(mBindScene);
    }

    @Override
    protected int getSceneType() {
        return 2;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // The base class handles its own scenes first; only the two command ids registered in the
        // constructor are dispatched here.
        super.end(errType, errCode, errMsg, scene);
        if (scene == null) {
            return;
        }

        switch (scene.getCmdId()) {
            case 98: // 绑定手机号
                handleBindResult(errType, errCode, errMsg, scene);
                break;
            case 9: // 登出
                // Logout reports success to the view without looking at errType or errCode.
                view.onRequestFinished();
                bindPhoneView.logOutSuccess();
                break;
            default:
                break;
        }
    }

    protected void handleBindResult(int errType, int errCode, String errMsg, NetScene scene) {
        // Runs before the scene identity check, so the progress ends even for a stale bind result.
        view.onRequestFinished();
        if (scene != mBindScene) {
            return;
        }

        // Unless errType is 0 or 4 with errCode below 246, the view's default handling runs and
        // the bind is reported; the rcode is read only otherwise.
        if (!((errType == 0 || errType == 4) && errCode < 246)) {
            view.defaultEnd(errType, errCode, errMsg, scene);
            LoginStatReporter.reportBind(errType, errCode, errMsg, sceneId, (BindPhoneNumberScene) scene);
            return;
        }

        // Reached only on a network-level success; the protobuf rcode then decides between success
        // and the error code passed to the view.
        com.dorvinia.lizhifm.login.common.models.scene2.BindPhoneNumberScene bindResp = (com.dorvinia.lizhifm.login.common.models.scene2.BindPhoneNumberScene) mBindScene.reqResp.getResponse();

        // With no response body neither success nor error reaches the view, but the result is
        // still reported below.
        if (bindResp.bindPhoneNumberResponse != null) {
            switch (bindResp.bindPhoneNumberResponse.getRcode()) {
                case 0:
                    bindPhoneView.onBindPhoneSuccess();
                    break;
                case 1:
                    bindPhoneView.onBindPhoneError(1);
                    break;
                case 2:
                    bindPhoneView.onBindPhoneError(2);
                    break;
                case 3:
                    bindPhoneView.onBindPhoneError(3);
                    break;
                default:
                    // Any rcode other than 0 to 3 collapses to -100, so the view sees one of five
                    // outcomes.
                    bindPhoneView.onBindPhoneError(-100);
            }
        }
        LoginStatReporter.reportBind(errType, errCode, errMsg, sceneId, (BindPhoneNumberScene) scene);
    }

    @Override
    protected void onGetCheckCodeEnd(int errType, int errCode, String errMsg, NetScene scene) {
        view.onRequestFinished();
        // Same success test as handleBindResult; anything else goes to the view's default error
        // handling.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene phoneScene = (com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene) scene;
            com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene stateResp = (com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene) phoneScene.reqResp.getResponse();
            if (stateResp.response != null) {
                if (stateResp.response.hasPrompt()) {
                    view.showPrompt(stateResp.response.getPrompt().getMsg());
                }
                switch (stateResp.response.getRcode()) {
                    case 0:
                        if (stateResp.response.hasKey()) {
                            // Stores the returned key in a static field on LizhiSecret, shared
                            // process-wide, before the code request that follows.
                            LizhiSecret.LiZhiSecretKey = stateResp.response.getKey();
                        }
                        // The finished scene is compared with the two check scenes to decide
                        // whether an SMS or a voice code is requested next.
                        if (scene == smsCodeScene) {
                            view.startRequest();
                            sendSMSCode();
                        } else if (scene == voiceCodeScene) {
                            view.startRequest();
                            sendVoiceCode();
                        }
                        break;
                    case 1:
                        view.showLoginDialog();
                        break;
                    case 2:   //手机格式错误
                        view.phoneStatusError(R.string.login_phone_format_error);
                        break;
                    case 3:
                        if (stateResp.response.hasErrorMsg()) {
                            view.showPrompt(stateResp.response.getErrorMsg());
                        }
                        view.onRequestFinished();
                        break;
                    default:
                        break;
                }
            }
        } else {
            view.defaultEnd(errType, errCode, errMsg, scene);
        }
    }

    @Override
    protected void handleVerifySuccess(LZUserCommonPtlbuf.ResponseCheckSMSCode response) {
        // Example: with mode 2 and pendingBind set by handleBindCheck, the token from this
        // response feeds sendBindScene together with the saved phone number, code and bindOptions.
        if (mode == 2) {
            if (pendingBind) {
                sendBindScene(phoneNumber, checkCode, response.getToken(), bindOptions);
            } else {
                super.handleVerifySuccess(response);
            }
        } else {
            // The token is kept in the inherited field before the bind scene is built, and the
            // scene is stored in mBindScene so handleBindResult accepts its result.
            verifyToken = response.getToken();
            mBindScene = new BindPhoneNumberScene(phoneNumber, checkCode, verifyToken);
            NetworkState.getNetCore().send(mBindScene);
        }
    }

    @Override
    protected void onCheckSMSCodeEnd(int errType, int errCode, String errMsg, NetScene scene) {
        super.onCheckSMSCodeEnd(errType, errCode, errMsg, scene);
        // The cast assumes only CheckSmsCodeScene instances reach this callback.
        LoginStatReporter.reportSmsCode(errType, errCode, errMsg, sceneId, (CheckSmsCodeScene) scene);
    }

    // LogOut

    @Override
    public void logOut() {
        // A new scene each time, kept in the field so notifyProgressDismiss can cancel it.
        logOutScene = new DelayedNotifyScene();
        bindPhoneView.startRequest();
        NetworkState.getNetCore().send(logOutScene);
    }

    // Bind Platform

    @Override
    public void checkAndSendSMSCode(final String phoneNo, ThirdPlatformUserData data) {
        // Stored in the inherited field because sendSMSCode, sendVoiceCode and the later
        // verification read the number from there.
        phoneNumber = phoneNo;
        // Null data gives null options, which makes sendBindCheckScene take sceneId from the
        // stored login type code.
        BindPlatformInfo options = data == null ? null : data.bindPlatformInfo;
        sendBindCheckScene("code_type_sms", phoneNo, options);
    }

    @Override
    public void checkAndSendVoiceCode(final String phoneNo, ThirdPlatformUserData data) {
        phoneNumber = phoneNo;
        BindPlatformInfo options = data == null ? null : data.bindPlatformInfo;
        sendBindCheckScene("code_type_voice", phoneNo, options);
    }

    private void sendBindCheckScene(final String codeType, final String phoneNo, final BindPlatformInfo options) {
        LogUtils.debug("BindPhonePresenter sendPhoneNoPlatformBindCheckScene");
        // Example: options from a platform whose getPlatform() is 22 set sceneId to 22; with no
        // options the saved login type is used.
        sceneId = (options == null ? LoginSpUtil.getLoginTypeCode() : options.getPlatform());
        LoginSceneManager.getInstance()
                .checkPhoneNoPlatformBind(phoneNo, options)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.startRequest();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck>>() {
                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck> cell) {
                        LogUtils.debug("BindPhonePresenter sendPhoneNoPlatformBindCheckScene onSucceed");
                        com.dorvinia.lizhifm.login.common.models.scene.PhoneNoPlatformBindCheckScene check = (com.dorvinia.lizhifm.login.common.models.scene.PhoneNoPlatformBindCheckScene) cell.scene;
                        com.dorvinia.lizhifm.login.common.models.scene2.PhoneNoPlatformBindCheckScene checkResp = (com.dorvinia.lizhifm.login.common.models.scene2.PhoneNoPlatformBindCheckScene) check.reqResp.getResponse();
                        LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck bindCheck = checkResp.phoneNoPlatformBindCheckResponse;
                        handleBindCheck(bindCheck, codeType, phoneNo, options);
                    }
                });
    }

    private void handleBindCheck(LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck check, String codeType, String phoneNo, BindPlatformInfo options) {
        LogUtils.debug("BindPhonePresenter handleCheckSuccess");
        // Rcodes 0 and 1 are handled the same way, 2 only shows the error message, and any other
        // rcode gets no view callback.
        switch (check.getRcode()) {
            case 0:
            case 1:
                // An error message wins over the registration flags and ends the request.
                if (check.hasErrorMsg()) {
                    view.showPrompt(check.getErrorMsg());
                    view.onRequestFinished();
                    return;
                }
                // The branching below needs all three flags; if any is absent the method returns
                // with no view callback.
                if (check.hasPlatformHasRegister() && check.hasPhoneHasRegister() && check.hasPhoneHasBindPlatform()) {
                    LogUtils.debug("BindPhonePresenter handleCheckSuccess platformRegister=%s , phoneRegister=%s , phoneBind=%s", check.getPlatformHasRegister(), check.getPhoneHasRegister(), check.getPhoneHasBindPlatform());

                    if (check.getPlatformHasRegister() == 1) {// 第三方账号已注册
                        if (check.getPhoneHasRegister() == 1) { // 手机号也已注册，提示直接登录
                            view.showLoginDialog();
                            view.onRequestFinished();
                            return;
                        }

                        // 仅支持 86- 开头的手机号绑定
                        if (phoneNo.startsWith("86-")) {
                            // The progress stays up here because the code request it starts takes
                            // over the request.
                            resendCodeByType(codeType);
                        } else {
                            view.showPrompt(view.getContext().getString(R.string.login_bind_not_support_outside));
                            view.onRequestFinished();
                        }
                        return;
                    }

                    // 以下是第三方账号未注册的情况
                    if (check.getPhoneHasRegister() == 1) {
                        // 手机号已注册且已绑定其他平台账号
                        if (check.getPhoneHasBindPlatform() == 1) {
                            view.showPrompt(view.getContext().getString(R.string.login_has_bing_other_platform));
                            view.onRequestFinished();
                        } else { // 手机号已注册但未绑定平台账号，验证码校验后进行绑定
                            // The flag and options must be set before the code is sent, since
                            // handleVerifySuccess reads them once the user enters the code.
                            pendingBind = true;
                            bindOptions = options;
                            resendCodeByType(codeType);
                        }
                        return;
                    } else { // 手机号与第三方账号均未注册
                        if (phoneNo.startsWith("86-")) {
                            resendCodeByType(codeType);
                        } else {
                            view.showPrompt(view.getContext().getString(R.string.login_bind_not_support_outside));
                            view.onRequestFinished();
                        }
                        return;
                    }
                }
                return;
            case 2:
                if (check.hasErrorMsg()) {
                    view.showPrompt(check.getErrorMsg());
                }
                view.onRequestFinished();
                return;
        }
    }

    private void sendBindScene(String phoneNo, String code, String token, BindPlatformInfo options) {
        LogUtils.debug("BindPhonePresenter sendPhoneNoPlatformBindScene");
        // Unlike the bind check, doOnSubscribe and doFinally pair startRequest with
        // onRequestFinished for every outcome of this request.
        LoginSceneManager.getInstance()
                .bindPhoneNoPlatform(phoneNo, code, token, options)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.startRequest();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.onRequestFinished();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind>>() {
                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind> cell) {
                        LogUtils.debug("BindPhonePresenter sendPhoneNoPlatformBindScene onSucceed");
                        com.dorvinia.lizhifm.login.common.models.scene.PhoneNoPlatformBindScene bindScene = (com.dorvinia.lizhifm.login.common.models.scene.PhoneNoPlatformBindScene) cell.scene;
                        com.dorvinia.lizhifm.login.common.models.scene2.PhoneNoPlatformBindScene bindResp = (com.dorvinia.lizhifm.login.common.models.scene2.PhoneNoPlatformBindScene) bindScene.reqResp.getResponse();
                        LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind bindPlatformResult = bindResp.phoneNoPlatformBindResponse;
                        // Called before the fields are cleared, because handleBindPlatformResult
                        // reads bindOptions.
                        handleBindPlatformResult(bindPlatformResult);
                        pendingBind = false;
                        bindOptions = null;
                        LoginStatReporter.reportBindResult(cell);

                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        LogUtils.debug("BindPhonePresenter sendPhoneNoPlatformBindScene onFailed");
                        // The base observer runs its own failure handling first; pendingBind and
                        // bindOptions stay set on this path.
                        super.onFailed(e);
                        LoginStatReporter.reportBindError(e);
                    }
                });
    }

    private void handleBindPlatformResult(LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind result) {
        // Only rcode 0 acts; any other rcode ends silently apart from the stats report made by the
        // caller.
        switch (result.getRcode()) {
            case 0:
                // Copied into a final local so the callback does not read bindOptions, which
                // onSucceed nulls right after this method returns.
                final int platform = bindOptions.getPlatform();
                LoginHelper.getInstance().loginWithThirdPlatform((BaseActivity) view.getContext(), bindOptions.getPlatform(), new ILoginCallback() {
                    @Override
                    public void onSuccess() {
                        view.showPrompt(view.getContext().getString(R.string.login_success_titile));
                        Intent intent = ServiceLocator.HostServices.hostModule.getNavBarActivityIntent(view.getContext());
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing nav bar activity to the front
                        // and finishes the activities above it, including the login screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        view.getContext().startActivity(intent);
                        reportLoginSuccess(platform);
                    }
                });
                break;
        }
    }

    private void resendCodeByType(String codeType) {
        // Any code type other than "code_type_voice" falls back to an SMS code.
        if ("code_type_voice".equals(codeType)) {
            sendVoiceCode();
        } else {
            sendSMSCode();
        }
    }

    private void reportLoginSuccess(int type) {
        // 将登录平台映射为统计上报的类型值
        int platform = -1;
        switch (type) {
            case 22:
                platform = 1;
                break;
            case 24:
                platform = 2;
                break;
            case 1:
                platform = 3;
                break;
            case 0:
                platform = 4;
                break;
            case 19:
                platform = 5;
                break;
        }
        StatsReporter.reportEventWithParam("EVENT_LOGIN_LOGIN_LOGIN_SUCCESS", StatsReporter.buildTypeTabJson(2, platform));
    }

}
