/*
 * Handles account login for the login screen. Phone, mail and third-party authorization each end
 * in one login request through the scene manager. The response is then routed by its return code
 * to dialogs, the bind-phone screen, an update dialog or a finished activity. Phone login first
 * asks the model for the number's state and sends the login request only when that check answers
 * code 1. Mail login sends at once with a digested password, and third-party login waits for the
 * authorization callbacks before sending the platform's user id and token. The fields
 * thirdPlatformUserData, platformId and firstLogin carry state from each request to its
 * asynchronous callbacks, so each login path resets or overwrites them before sending.
 */
package com.dorvinia.lizhifm.login.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.netwoker.scenes.AdhocABTestLabelScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.DelayedNotifyScene;
import com.dorvinia.lizhifm.event.ClassEvent;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.AccountValidator;
import com.dorvinia.lizhifm.login.common.base.utils.LoginStatReporter;
import com.dorvinia.lizhifm.login.common.base.utils.LoginUtils;
import com.dorvinia.lizhifm.login.common.component.ILoginComponent;
import com.dorvinia.lizhifm.login.common.scene.LoginSceneManager;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.login.common.models.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.login.common.models.account.LoginModel;
import com.dorvinia.lizhifm.login.common.provider.LoginModuleServiceImpl;
import com.dorvinia.lizhifm.login.common.views.activitys.BindPhoneActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.network.scene.LoginScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.LoginRequestPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter in the MVP split: it reads input from the view, sends requests through the model and
 * the scene manager, and drives the view's dialogs, toasts and activity result.
 */
public class LoginPresenter extends BaseMvpPresenter implements ILoginComponent.IPresenter {
    ILoginComponent.IView view;
    ILoginComponent.IModel model;
    // Certain third-party login information
    private ThirdPlatformUserData thirdPlatformUserData;
    /**
     * Fetched once in the constructor and used to look up a ThirdPlatform by id, both when
     * starting authorization and when authorization succeeds.
     */
    private IThirdPlatformManager thirdPlatformManager;
    /**
     * Last loginType passed to sendLoginScene; handleLoginResponse uses it to label failure
     * statistics, so it must be set before the request goes out.
     */
    private int platformId;

    /**
     * Set in handleLoginResponse when the session has no stored key under 13. While true, a sync
     * success completes the login, and cancelling the sync's progress dialog logs the session out.
     */
    private boolean firstLogin;

    /**
     * The model is always a new LoginModel, so the view only supplies UI callbacks.
     */
    public LoginPresenter(ILoginComponent.IView view) {
        thirdPlatformManager = ThirdPlatformHelper.getPlatformManager();
        this.view = view;
        this.model = new LoginModel();
    }

    @Override
    public void phoneLogin(String phone, String password) {
        LogUtils.debug("LoginPresenter phoneLogin phone=%s", phone);
        // Clears data left by an earlier third-party attempt, so a phone login saves its info
        // under the phone account and not under a stale platform user.
        thirdPlatformUserData = null;
        checkPhoneNumState(phone, password);
    }

    @Override
    public void mailLogin(String mail, String password) {
        // Mail login uses loginType 0 and skips the number-state check that phone login runs.
        LogUtils.debug("LoginPresenter mailLogin mail=%s", mail);
        thirdPlatformUserData = null;
        // If digesting the password throws, the error is only logged: no request is sent and no
        // progress dialog is shown.
        try {
            sendLoginScene(mail, DigestUtils.digestString(password), null, 0, null);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void thirdPlatformLogin(int id) {
        LogUtils.debug("LoginPresenter thirdPlatformLogin platform=%s", id);
        // Statistics are reported around shareSdkLogin; the login itself continues later in
        // onAuthorizeSucceeded, onAuthorizeCanceled or onAuthorizeFailed.
        LoginStatReporter.reportStart();
        shareSdkLogin(view.getContext(), id);
        // For platform id 24 only, the progress dialog is dismissed 2000 ms later whatever the
        // authorization outcome; other ids keep it until a callback dismisses it.
        if (id == 24) {
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.dismissProgressDialog();
                }
            }, 2000);
        }
        LoginStatReporter.reportAuthStart(id);
    }

    @Override
    public void onAuthorizeSucceeded(final int id) {
        LogUtils.debug("LoginPresenter onAuthorizeSucceeded platform=%s", id);
        final ThirdPlatform thirdPlatform = thirdPlatformManager.getPlatform(id);
        // If the id is unknown to the manager, no login is sent, yet the success statistic below
        // is still reported.
        if (null != thirdPlatform) {
            // build the user data and log in on the main thread
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    thirdPlatformUserData = buildUserData(thirdPlatform);
                    // The platform's user id becomes the account and its token stands in for the
                    // password; the platform id becomes loginType, which toStatPlatform maps for
                    // statistics.
                    sendLoginScene(thirdPlatform.getUserId(), thirdPlatform.getToken(), null, thirdPlatform.getId(),
                            new BindPlatformInfo(thirdPlatform.getBindPlatform().getBindData()));
                }
            });
        }
        LoginStatReporter.reportAuthSuccess(id);
    }

    @Override
    public void onAuthorizeCanceled(final int id) {
        // A cancel is shown to the user exactly like a failure, but unlike onAuthorizeFailed it
        // reports no statistic.
        LogUtils.debug("LoginPresenter onAuthorizeCanceled platform=%s", id);
        view.dismissProgressDialog();
        view.showToast(view.getContext().getString(R.string.share_auth_fail));
    }

    @Override
    public void onAuthorizeFailed(final int id, IThirdPlatformManager.AuthorizeError err) {
        LogUtils.debug("LoginPresenter onAuthorizeFailed platform=%s err=%s", id, err.errMsg);
        view.dismissProgressDialog();
        view.showToast(view.getContext().getString(R.string.share_auth_fail));
        // The reason string joins the error code and message with one space, so code 5 with
        // message "denied" is reported as "5 denied".
        LoginStatReporter.reportAuthFailure(id, err.errCode + " " + err.errMsg, "");
    }

    /**
     * Runs the number-state request on the IO scheduler and handles its result on the main thread.
     * The progress dialog appears at subscription and stays up only when code 1 leads straight
     * into sendLoginScene.
     */
    private void checkPhoneNumState(String phone, String password) {
        LogUtils.debug("LoginPresenter send requestPhoneNumStateScene");
        model.requestPhoneNumState(phone, 6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(new BaseSubscriber<LZUserCommonPtlbuf.ResponsePhoneNumState>(this) {
                    @Override
                    public void onSuccess(LZUserCommonPtlbuf.ResponsePhoneNumState value) {
                        // A server prompt is shown for any return code; the switch below still
                        // runs afterwards.
                        if (value.hasPrompt()) {
                            PromptUtil.getInstance().showPrompt(value.getPrompt());
                            view.dismissProgressDialog();
                        }
                        if (value.hasRcode()) {
                            LogUtils.debug("LoginPresenter requestPhoneNumState onSuccess rcode=%s", value.getRcode());
                            switch (value.getRcode()) {
                                // Code 1 continues to the actual login as type 19, the phone type
                                // in sendLoginScene's javadoc, with the password digested as in
                                // mailLogin.
                                case 1:
                                    try {
                                        sendLoginScene(phone, DigestUtils.digestString(password), null, 19, null);
                                    } catch (Exception e) {
                                        LogUtils.error(e);
                                    }
                                    break;
                                // Code 2 keeps the user on the screen with an inline tip about the
                                // phone number.
                                case 2:
                                    view.dismissProgressDialog();
                                    view.showPhoneTip(view.getContext().getString(R.string.validate_phone_number_error));
                                    break;
                                case 0:
                                    // Code 0 reports an unregistered number; a key in the response
                                    // is stored in LizhiSecret before the user is told.
                                    if (value.hasKey()) {
                                        LizhiSecret.LiZhiSecretKey = value.getKey();
                                    }
                                    view.dismissProgressDialog();
                                    // Only numbers carrying the "86-" prefix get the
                                    // not-registered dialog; any other prefix gets a toast
                                    // instead.
                                    if (phone.startsWith("86-")) {
                                        view.showPhoneNotReigsterDialog();
                                    } else {
                                        view.showToast(view.getContext().getString(R.string.login_phone_not_register_toast));
                                    }
                                    break;
                                // Code 3 shows the server's own error text when present and
                                // otherwise only dismisses the dialog.
                                case 3:
                                    if (value.hasErrorMsg()) {
                                        view.showToast(value.getErrorMsg());
                                    }
                                    view.dismissProgressDialog();
                                    break;
                                default:
                                    view.dismissProgressDialog();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The base subscriber's error handling runs first, then the dialog that
                        // doOnSubscribe opened is closed.
                        super.onError(e);
                        view.dismissProgressDialog();
                    }
                });
    }

    /**
     * login
     *
     * @param accout       mail, phone or third platform user id
     * @param loginType    0: mail 19: phone, otherwise the third platform id
     * @param bindPlatform bind platform of the third platform, or null
     */
    private void sendLoginScene(String accout, String cookies, byte[] key, int loginType, BindPlatformInfo bindPlatform) {
        LogUtils.debug("LoginPresenter sendLoginScene");
        // Recorded before sending so handleLoginResponse, which has no loginType argument, can
        // label failure statistics with this attempt's type.
        this.platformId = loginType;
        // The request is bound to the view's DESTROY event; the trailing 3 and 1 are passed
        // through as given.
        LoginSceneManager.getInstance().login(accout, cookies, key, loginType, bindPlatform, 3, 1)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(loginCallback(accout, loginType));
    }

    /**
     * Captures loginType in the closure, so the result statistic uses this request's type even if
     * platformId is overwritten by a later login.
     */
    private SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseLogin>> loginCallback(String accout, int loginType) {
        return new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseLogin>>() {
            @Override
            public void onSucceed(SceneResult<LZUserCommonPtlbuf.ResponseLogin> data) {
                LZUserCommonPtlbuf.ResponseLogin response = data.getResponse();
                // Code handling comes first, then the result is reported to statistics with the
                // captured type.
                handleLoginResponse(response, (LoginScene) data.scene);
                LoginStatReporter.reportLoginResult(data, loginType);
            }

            @Override
            public void onNext(SceneResult<LZUserCommonPtlbuf.ResponseLogin> sceneResult) {
                // Only delegates to the base observer.
                super.onNext(sceneResult);
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                LogUtils.debug("LoginPresenter sendLoginScene onFailed err=%s", e.errMsg);
                // Base failure handling runs before the dialog is dismissed and the scene error is
                // reported.
                super.onFailed(e);
                view.dismissProgressDialog();
                LoginStatReporter.reportLoginSceneError(e, loginType);
            }
        };
    }

    private void handleLoginResponse(LZUserCommonPtlbuf.ResponseLogin response, LoginScene scene) {
        // A response without a return code only closes the dialog; nothing else is decided.
        if (!response.hasRcode()) {
            view.dismissProgressDialog();
            return;
        }
        LogUtils.debug("LoginPresenter sendLoginScene onSucceed rcode=%s", response.getRcode());
        // Every nonzero code closes the dialog here; code 0 keeps it open until onLoginSuccess
        // dismisses it.
        if (response.getRcode() != 0) {
            view.dismissProgressDialog();
        }
        // Codes 0 and 4 are not failures for statistics; for example rcode 1 on a phone login
        // reports type 5 with rcode 1.
        if (response.getRcode() != 0 && response.getRcode() != 4) {
            StatsReporter.reportEventWithParam("EVENT_LOGIN_LOGIN_LOGIN_FAILURE", StatsReporter.buildTypeRcodeJson(toStatPlatform(this.platformId), response.getRcode()));
        }
        if (response.hasPrompt()) {
            PromptUtil.getInstance().showPrompt(response.getPrompt());
            view.dismissProgressDialog();
        }

        switch (response.getRcode()) {
            case 2:
                view.showDialog(view.getContext().getString(R.string.login_fail),
                        view.getContext().getString(R.string.login_fail_violation_msg));
                break;

            case 1:
                // scene.mail holds whatever account string was sent, so an email-shaped account
                // gets the mail wording and anything else the phone wording.
                if (AccountValidator.isEmail(scene.mail)) {
                    view.showMailOrPasswordErrorDialog();
                } else {
                    view.showPhoneOrPasswordErrorDialog();
                }
                break;

            case 6:
                // The many-tries dialog needs both strings; if either is missing, code 6 shows
                // nothing beyond the dismissal above.
                if (response.hasErrorString() && response.hasErrorSubString()) {
                    if (AccountValidator.isEmail(scene.mail)) {
                        view.showMailOrPasswordErrorByManyTimesDialog(response.getErrorString(), response.getErrorSubString());
                    } else {
                        view.showPhoneOrPasswordErrorByManyTimesDialog(response.getErrorString(), response.getErrorSubString());
                    }
                }
                break;

            case 3: {
                // Code 3 converts the protobuf update data into an Update bean for the view's
                // update dialog.
                Update update = new Update();
                update.copyWithProtoBufRadio(response.getUpdate());
                view.showUpdateDialog(update);
                break;
            }
            case 0:
                SessionDBHelper session = SessionDbHolder.getSessionDb();
                // The sync's callbacks read firstLogin when they run rather than capturing it, so
                // the assignment below decides whether a sync success completes the login.
                syncUserInfo(response, scene);
                // Login completion, saved info and uid propagation happen only when the session
                // reports a logged-in state; the statistic and AB-label request below run either
                // way.
                if (session.isLoggedIn()) {
                    if (response.hasHasBindPhone()) {
                        // The bind-phone flag is stored in the session under 2004 only when the
                        // response carries it.
                        session.setValue2(2004, response.getHasBindPhone());
                    }
                    LogUtils.debug("LoginPresenter sendLoginScene rcode=0 hasHasBindPhone=%s", response.getHasBindPhone());
                    String key = (String) session.getValue2(13);
                    // A blank or null stored key defers completion to syncUserInfo's success
                    // callback; an existing key completes the login immediately.
                    if (StringUtils2.isBlankOrNull(key)) {
                        LogUtils.debug("LoginPresenter handleLoginSucceed oldkey is null");
                        firstLogin = true;
                    } else {
                        LogUtils.debug("LoginPresenter handleLoginSucceed oldkey is not null");
                        firstLogin = false;
                        onLoginSuccess(response.getHasBindPhone());
                        // Third-party logins save the platform user id and platform id, while
                        // others save the account string and the request packet's clientType.
                        if (null != thirdPlatformUserData) {
                            model.saveLoginInfo(thirdPlatformUserData.userId, thirdPlatformUserData.platformId);
                        } else {
                            model.saveLoginInfo(scene.mail,
                                    ((LoginRequestPacket) scene.getReqResp().getRequest()).clientType);
                        }
                    }
                    // The session uid is passed to the host player module and to the logger so
                    // later records carry this user.
                    ServiceLocator.HostServices.hostModule.resetPlayerUid(session.getUid());
                    LzLogger.setUserId(session.getUid());
                }
                // The success statistic uses the request packet's clientType rather than
                // platformId.
                statLoginSuccess(((LoginRequestPacket) scene.getReqResp().getRequest()).clientType);
                AdhocABTestLabelScene netScene = new AdhocABTestLabelScene();
                // The AB-test label request is sent only when a network core exists.
                if (NetworkState.getNetCore() != null) {
                    NetworkState.getNetCore().send(netScene);
                }
                break;

            case 4:
                // Code 4 for an email account shows the mail not-registered dialog; any other
                // account goes to phone binding.
                if (AccountValidator.isEmail(scene.mail)) {
                    view.showMailNotRegisterDialog();
                } else {
                    // The response key is stored before BindPhoneActivity opens; the third-party
                    // data, which is null for a phone account, is passed along.
                    LizhiSecret.LiZhiSecretKey = response.getKey();
                    new ActivityResultRequest(view.getContext())
                            .startActivityForResult(BindPhoneActivity.intentFor(view.getContext(), thirdPlatformUserData), new ActivityResultRequest.Callback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    // Only RESULT_OK from the binding screen finishes this screen
                                    // with RESULT_OK; other results leave it open.
                                    if (resultCode == Activity.RESULT_OK) {
                                        view.getContext().setResult(Activity.RESULT_OK);
                                        view.getContext().finish();
                                    }
                                }
                            });
                    // Cleared once the binding screen has been launched, so a later login does not
                    // reuse this platform user.
                    thirdPlatformUserData = null;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Syncs user info (argument 2) on the IO scheduler and handles the result on the main thread.
     * response and scene are kept only for completing a first login on success.
     */
    private void syncUserInfo(LZUserCommonPtlbuf.ResponseLogin response, LoginScene scene) {
        LogUtils.debug("LoginPresenter sendSyncUserInfo");
        model.sendItNetSync(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(final Disposable disposable) throws Exception {
                        // The runnable passed with the dialog runs when the user cancels it.
                        // During a first login it disposes the sync, logs the session out and
                        // sends a DelayedNotifyScene.
                        view.showProgressDialog(new Runnable() {
                            @Override
                            public void run() {
                                if (firstLogin) {
                                    LzLogger.log((Object) "cancel sendSyncUserInfo cleanSessionInfo");
                                    disposable.dispose();
                                    LoginUtils.logout();
                                    NetworkState.getNetCore().send(new DelayedNotifyScene());
                                }
                            }
                        });
                    }
                })
                .subscribe(new BaseSubscriber<LZUserSyncPtlbuf.ResponseNetSceneSync>(this) {
                    @Override
                    public void onSuccess(LZUserSyncPtlbuf.ResponseNetSceneSync value) {
                        LogUtils.debug("LoginPresenter sendSyncUserInfo onSuccess mIsFirstLogin=%s", firstLogin);
                        // When firstLogin is false, success does nothing here, because
                        // handleLoginResponse has already called onLoginSuccess.
                        if (firstLogin) {
                            onLoginSuccess(response.getHasBindPhone());
                            if (null != thirdPlatformUserData) {
                                model.saveLoginInfo(thirdPlatformUserData.userId, thirdPlatformUserData.platformId);
                            } else {
                                model.saveLoginInfo(scene.mail,
                                        ((LoginRequestPacket) scene.getReqResp().getRequest()).clientType);
                            }
                            // Reset after completing, so a later cancel of a progress dialog no
                            // longer logs the session out.
                            firstLogin = false;
                        }
                    }
                });
    }

    private void onLoginSuccess(boolean isBindPhone) {
        LogUtils.debug("LoginPresenter loginSuccess isBindPhone=%s", isBindPhone);
        view.dismissProgressDialog();
        // Without a bound phone, the binding screen opens and this screen finishes whatever result
        // comes back; login notifications are not sent on this path.
        if (!isBindPhone) {
            new ActivityResultRequest(view.getContext())
                    .startActivityForResult(BindPhoneActivity.intentFor(view.getContext()), (resultCode, data) -> view.getContext().finish());
        } else {
            // With a bound phone, every listener is told in turn: the notification center, an
            // EventBus ClassEvent carrying loginFromClass, and the ITNet client's authenticated
            // flag. The view then shows a toast and finishes with RESULT_OK.
            NotificationCenter.getInstance().postNotification("notifiLoginOk");
            EventBus.getDefault().post(new ClassEvent(LoginModuleServiceImpl.loginFromClass));
            ITNetClient.getInstance().setAuthenticated(true);
            view.showToast(view.getContext().getString(R.string.login_success_titile));
            view.getContext().setResult(Activity.RESULT_OK);
            view.getContext().finish();
        }
    }

    /**
     * use shareSDK login
     */
    private void shareSdkLogin(Context context, int platform) {
        LogUtils.debug("LoginPresenter shareSDKLogin platformId=%s", platform);
        // Authorization needs both a known platform and a BaseActivity context; otherwise only an
        // error is logged and no dialog is shown.
        ThirdPlatform sharePlatform = thirdPlatformManager.getPlatform(platform);
        if (null != sharePlatform && context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            // An account that is already valid is removed before authorize is called.
            if (sharePlatform.isValid()) {
                sharePlatform.removeAccount(activity, false, false);
            }
            // The progress dialog appears only when authorize returns true; cancelling it removes
            // the platform account with the flags true and false.
            if (sharePlatform.authorize(activity, this)) {
                activity.showProgressDialog("", true, () -> {
                    sharePlatform.removeAccount(activity, true, false);
                });
            }
        } else {
            LogUtils.error("shareSDK login error.");
        }
    }

    /**
     * Copies the authorized platform's identity into a ThirdPlatformUserData that is later used to
     * save login info and to open phone binding.
     */
    private ThirdPlatformUserData buildUserData(ThirdPlatform thirdPlatform) {
        ThirdPlatformUserData data = new ThirdPlatformUserData();
        data.userId = thirdPlatform.getUserId();
        data.platformId = thirdPlatform.getId();
        data.platformName = thirdPlatform.getName();
        data.userName = thirdPlatform.getUsername();
        data.userIcon = thirdPlatform.getUserIcon();
        // A null gender maps to GENDER_NONE, true to GENDER_MALE and false to GENDER_FEMALE.
        data.gender = thirdPlatform.getUserGender() == null ? ThirdPlatformUserData.Gender.GENDER_NONE :
                ((thirdPlatform.getUserGender()) ? ThirdPlatformUserData.Gender.GENDER_MALE : ThirdPlatformUserData.Gender.GENDER_FEMALE);
        data.bindPlatformInfo = new BindPlatformInfo(thirdPlatform.getBindPlatform().getBindData());
        return data;
    }

    private void statLoginSuccess(int loginType) {
        // The tab JSON pairs the value 1 with the mapped platform; for example a mail login of
        // type 0 is reported with 4.
        StatsReporter.reportEventWithParam("EVENT_LOGIN_LOGIN_LOGIN_SUCCESS",
                StatsReporter.buildTypeTabJson(1, toStatPlatform(loginType)));
    }

    // maps a login type to the platform value used in the statistics
    private int toStatPlatform(int platform) {
        // For example, phone type 19 yields 5 and mail type 0 yields 4; any id not listed, such as
        // 7, falls through to -1.
        if (platform == 22) {
            return 1;
        } else if (platform == 24) {
            return 2;
        } else if (platform == 1) {
            return 3;
        } else if (platform == 0) {
            return 4;
        } else if (platform == 19) {
            return 5;
        }
        return -1;
    }
}
