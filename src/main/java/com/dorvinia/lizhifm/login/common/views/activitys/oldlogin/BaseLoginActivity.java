/*
 * Runs the login flow for subclasses. It sends a login request, either from credentials or after a
 * third-party platform authorizes, and then branches on the response rcode. On rcode 0 it saves
 * the account and the phone-binding flag and posts a SyncScene. Completion (the "notifiLoginOk"
 * notification, handlePhoneBinding, statistics) happens at once when session value 13 is already
 * set; otherwise it waits until end sees a successful command-128 result. The fields isFirstLogin,
 * loginMail, loginNetwork and hasBindPhone carry that state from handleLoginSucceed to end. The
 * listeners added in onCreate are removed with the same keys in onDestroy.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.oldlogin;

import android.content.Intent;
import android.os.Bundle;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.managers.AuthorizationPersister;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.event.ClassEvent;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.utils.AccountValidator;
import com.dorvinia.lizhifm.login.common.base.utils.LoginResultDispatcher;
import com.dorvinia.lizhifm.login.common.base.utils.LoginStatReporter;
import com.dorvinia.lizhifm.login.common.provider.LoginModuleServiceImpl;
import com.dorvinia.lizhifm.login.common.models.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.scene.LoginSceneManager;
import com.dorvinia.lizhifm.login.common.views.activitys.BindPhoneActivity;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLoginActivity extends NeedLoginOrRegisterActivity implements ITNetSceneEnd, IThirdPlatformManager.OnAuthorizeCallback {
    /**
     * Called with hasBindPhone once login completes: directly from handleLoginSucceed when session
     * value 13 is set, or from end after the sync on a first login.
     */
    protected abstract void handlePhoneBinding(boolean hasBind);
    /**
     * Called for rcode 4, before the stored register intent is launched.
     */
    protected abstract void onNeedRegister();
    protected abstract void onRequireExtraVerify();
    /**
     * Used for rcode 6 only when the response has both error strings; the sub string is passed as
     * the button text.
     */
    protected abstract void showErrorDialog(String content,String button);
    /**
     * Matches rcode 2 in handleLoginSucceed, which shows the violation dialog.
     */
    public static final int NEED_RESULT_BY_WRONG_WORD= 2;    // 账号违规
    /**
     * Set through setIntentForRegister and launched with request code 18923 on rcode 4; when it is
     * null, rcode 4 starts nothing.
     */
    private Intent registerIntent;
    /**
     * Set to true in handleLoginSucceed when session value 13 is blank; end consumes it after a
     * successful sync and resets it to false, so a later sync cannot repeat the completion steps.
     */
    private boolean isFirstLogin;
    /**
     * Copied from the request in onSucceed because handleLoginSucceed reads it to decide whether
     * to save the account, and end later passes it to reportLoginStatistics.
     */
    private String loginMail;
    private int loginNetwork;
    /**
     * Updated only when a response carries the field, so a value from an earlier response in this
     * activity is kept otherwise.
     */
    private boolean hasBindPhone = false;
    public static final String URL_CONTACT_US = "https://m.radio.example/about/contactUs.html";
    private IThirdPlatformManager thirdPlatformManager = ThirdPlatformHelper.getPlatformManager();
    /**
     * Holds the observer of the latest login request so that cancelling the progress dialog can
     * unsubscribe it.
     */
    private SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseLogin>> loginScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login request and command 128 both report to end; the same keys must be removed in
        // onDestroy.
        NetworkState.getNetCore().addNetSceneEndListener(BaseClientPacket.REQUEST_LOGIN, this);
        // AuthorizationPersister receives the "notifiLoginOk" notification posted when a login
        // completes.
        NotificationCenter.getInstance().addObserver("notifiLoginOk", AuthorizationPersister.getInstance());
        NetworkState.getNetCore().addNetSceneEndListener(128, this);
    }

    @Override
    protected void onDestroy() {
        NetworkState.getNetCore().removeNetSceneEndListener(BaseClientPacket.REQUEST_LOGIN, this);
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", AuthorizationPersister.getInstance());
        NetworkState.getNetCore().removeNetSceneEndListener(128, this);
        super.onDestroy();
    }

    /**
     * Fixed trailing arguments 3 and 0 are always sent. The request is bound to the DESTROY event,
     * shows a cancelable dialog on subscribe and dismisses it in doFinally. The third-party path
     * passes the platform user id as email and the token as pswMd5.
     */
    public void sendLoginScene(String email, String pswMd5, byte[] hasCertified, int bindPlatform, BindPlatformInfo bindPlatformInfo) {
        LoginSceneManager.getInstance().login(email, pswMd5, hasCertified, bindPlatform, bindPlatformInfo, 3, 0)
                .bindActivity(this, ActivityEvent.DESTROY).execute()
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showLoading((Disposable)o);
                    }

                    public void showLoading(Disposable d) throws Exception {
                        showProgressDialog("", true, new Runnable() {
                            @Override
                            public void run() {
                                // createLoginScene runs as the argument of subscribe, so
                                // loginScene already holds this request's observer when the dialog
                                // can be cancelled.
                                if (loginScene != null) {
                                    loginScene.unSubscribe();
                                }
                            }
                        });
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, error or disposal, so the dialog never
                        // outlives the request.
                        dismissProgressDialog();
                    }
                })
                .subscribe(createLoginScene(email, bindPlatform));
    }

    /**
     * Captures mail and network so the success path can copy them into fields. The observer is
     * stored in loginScene as well as returned.
     */
    private SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseLogin>> createLoginScene(final String mail, final int network) {
        return loginScene = new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseLogin>>() {
            @Override
            public void onSucceed(SceneResult<LZUserCommonPtlbuf.ResponseLogin> result) {
                LogUtils.debug("BaseLoginActivity loginScene onSucceed mail=%s, network=%s", mail, network);
                // These fields must be set before handleLoginSucceed, which reads loginMail at
                // once; end reads both later.
                loginMail = mail;
                BaseLoginActivity.this.loginNetwork = network;
                handleLoginSucceed(result.getResponse(), network);
                LoginStatReporter.reportLoginResult(result, network);
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                LogUtils.debug("BaseLoginActivity loginScene onFailed");
                // After the superclass handling, defaultEnd from the parent activity processes the
                // failure, and then the error is reported with the network id.
                super.onFailed(e);
                defaultEnd(e);
                LoginStatReporter.reportLoginSceneError(e, network);
            }
        };
    }

    /**
     * If a dialog is already showing, only its message changes and the new canceledListener is not
     * attached. Otherwise a cancelable dialog is shown that runs canceledListener when it is not
     * null.
     */
    public void showProgressDialog(String title, final Runnable canceledListener) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(title);
        } else {
            showProgressDialog(title, true, new Runnable() {
                @Override
                public void run() {
                    if (canceledListener != null) {
                        canceledListener.run();
                    }
                }
            });
        }
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("BaseLoginActivity end errType=%s,errCode=%s,errMsg=%s,scene=%s", errType, errCode, errMsg, scene.getCmdId());
        if (scene != null) {
            try {
                switch (scene.getCmdId()) {
                    case 128:
                        LogUtils.error("BaseLoginActivity end REQUEST_NETSCENESYNC");
                        SyncScene sync = (SyncScene) scene;
                        // The dialog is dismissed for every command-128 result, successful or not.
                        dismissProgressDialog();
                        // Success means errType 0 or 4, errCode below 246 and a non-null
                        // syncRequest; for example, errType 4 with errCode 245 passes, while
                        // errCode 246 does not.
                        if ((errType == 0 || errType == 4) && errCode < 246 && sync.syncRequest != null) {
                            LogUtils.debug("firstLogin =%s", isFirstLogin);
                            // Performs the same completion steps that handleLoginSucceed skipped
                            // for a first login, then clears the flag.
                            if (isFirstLogin) {
                                NotificationCenter.getInstance().postNotification("notifiLoginOk");
                                handlePhoneBinding(hasBindPhone);
                                reportLoginStatistics(loginMail, loginNetwork);
                                isFirstLogin = false;
                                if (hasBindPhone) {
                                    EventBus.getDefault().post(new ClassEvent(LoginModuleServiceImpl.loginFromClass));
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * 按 rcode 处理登录结果，成功时保存账号和绑定手机状态
     */
    private void handleLoginSucceed(LZUserCommonPtlbuf.ResponseLogin response, int network) {
        LogUtils.debug("BaseLoginActivity handleLoginSucceed rcode = %d ", response.getRcode());
        // Without an rcode nothing happens, and rcodes with no case (for example 5) are ignored.
        if (response.hasRcode()) {
            switch (response.getRcode()) {
                case 0:
                    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                    // The last login account is saved only when the response network is 0 or 19,
                    // loginMail is not blank and it validates as a phone number or email. A
                    // platform user id passed as mail therefore normally fails the check.
                    if ((response.getNetwork() == 0 || response.getNetwork() == 19) && !StringUtils2.isBlankOrNull(loginMail)) {
                        LogUtils.debug("save mail=%s", loginMail);
                        if ((AccountValidator.isPhoneNumber(loginMail) || AccountValidator.isEmail(loginMail))) {
                            AppPrefs.defaultPrefs().edit().putString("last_login_mail", loginMail).apply();
                        }
                    }
                    if (response.hasHasBindPhone()) {
                        hasBindPhone = response.getHasBindPhone();
                        LogUtils.debug("BaseLoginActivity handleLoginSucceed set  ID_TREND_PHONE_HAS_BIND=%s", hasBindPhone);
                        // The flag is also stored in session value 2004, but only when the
                        // response includes it.
                        sessionDBHelper.setValue2(2004, hasBindPhone);
                    }
                    // The sync and the playlist logout are posted rather than run here, so they
                    // execute after this method returns.
                    logoutUser();
                    // A blank session value 13 marks a first login, whose completion is left to
                    // end; otherwise completion happens right here.
                    if (sessionDBHelper.isLoggedIn()) {
                        String oldKey = ((String) sessionDBHelper.getValue2(13));
                        if (StringUtils2.isBlankOrNull(oldKey)) {
                            LogUtils.debug("BaseLoginActivity handleLoginSucceed oldkey is null");
                            isFirstLogin = true;
                        } else {
                            LogUtils.debug("BaseLoginActivity handleLoginSucceed oldkey is not null");
                            isFirstLogin = false;
                            handlePhoneBinding(hasBindPhone);
                            reportLoginStatistics(loginMail, loginNetwork);
                            NotificationCenter.getInstance().postNotification("notifiLoginOk");
                            if (hasBindPhone) {
                                EventBus.getDefault().post(new ClassEvent(LoginModuleServiceImpl.loginFromClass));
                            }
                        }
                    }
                    // The subclass hook runs for every rcode 0, whether or not the session reports
                    // logged in.
                    onLoginSucceeded(network);
                    break;
                case 1:
                    onRequireExtraVerify();
                    break;
                case NEED_RESULT_BY_WRONG_WORD:
                    showDialog(getString(R.string.login_fail), getString(R.string.login_fail_violation_msg));
                    break;
                case 3:
                    // Converts the response's update data into an Update model for the upgrade
                    // dialog.
                    Update upgradeData = new Update();
                    upgradeData.copyWithProtoBufRadio(response.getUpdate());
                    showUpgradeDialog(upgradeData);
                    break;
                case 4:
                    onNeedRegister();
                    // The key from the response is stored in the static secret field before the
                    // register screen starts; 18923 is the request code handled in
                    // onActivityResult.
                    LizhiSecret.LiZhiSecretKey = response.getKey();
                    if (registerIntent != null) {
                        startActivityForResult(registerIntent, 18923);
                    }
                    break;
                case 6:
                    if (response.hasErrorString() && response.hasErrorSubString()) {
                        showErrorDialog(response.getErrorString(), response.getErrorSubString());
                    }
                    break;
            }
        }
    }

    /**
     * No-op by default; subclasses override it to react to rcode 0.
     */
    protected void onLoginSucceeded(int network) {
    }

    /**
     * Posted to the main handler: it sends a SyncScene(2) and tells the playlist manager the user
     * logged out.
     */
    private void logoutUser() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SyncScene netSceneSync = new SyncScene(2);
                NetworkState.getNetCore().send(netSceneSync);
                ServiceLocator.VoiceServices.playListManager.onUserLogout();
            }
        });
    }

    /**
     * 设置需要注册时启动的页面
     */
    public void setIntentForRegister(Intent intent) {
        // Replaces any earlier intent; onAuthorizeSucceeded sets the bind-phone screen here before
        // every third-party login.
        registerIntent = intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party authorization results are dispatched for every request code before the
        // register result below is checked.
        LoginResultDispatcher.dispatchSsoAuthorizeResult(this, this, requestCode, resultCode, data);
        switch (requestCode) {
            case 18923:
                // A successful registration is passed back to the caller and this screen closes.
                if (resultCode == RESULT_OK) {
                    setResult(resultCode);
                    finish();
                } else {
                    if (data != null) {
                        String platName = data.getStringExtra("kPlatname");
                        LogUtils.debug("[BaseLoginActivity.onActivityResult] platname = %s", platName);
                        if (platName != null) {
                            // On any other result, the platform named in "kPlatname" has its
                            // account removed when it resolves and is valid.
                            ThirdPlatform platform = ThirdPlatformHelper.getPlatformManager().getPlatform(platName);
                            if (platform != null && platform.isValid()) {
                                platform.removeAccount(this, true, false);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onAuthorizeCanceled(int platform) {
        // Cancellation shows the same toast as a failure.
        showErrorToast(getString(R.string.share_auth_fail));
    }

    /**
     * 第三方授权成功后，发起登陆
     */
    @Override
    public void onAuthorizeSucceeded(final int platform) {
        // If the platform id does not resolve, no login is sent, but the authorization success is
        // still reported.
        final ThirdPlatform plat = thirdPlatformManager.getPlatform(platform);
        LogUtils.debug("BaseLoginActivity onAuthorizeSucceeded plat=%s", plat);
        if (plat != null) {
            //暂存要绑定的第三方平台信息，注册绑定流程中要用到
            setIntentForRegister(BindPhoneActivity.intentFor(this, buildThirdPlatformUserData(plat)));
            // Platform id 6 is sent as 24 and every other id as itself; reportLoginStatistics
            // later maps 24 to login type 3.
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //發起登陸
                    sendLoginScene(plat.getUserId(),
                                   plat.getToken(),
                                   null,
                                   plat.getId() == 6 ? 24 : plat.getId(),
                                   new BindPlatformInfo(plat.getBindPlatform().getBindData()));
                }
            });
        }
        LoginStatReporter.reportAuthSuccess(platform);
    }

    private ThirdPlatformUserData buildThirdPlatformUserData(ThirdPlatform plat) {
        ThirdPlatformUserData thirdPlatformUserData = new ThirdPlatformUserData();
        thirdPlatformUserData.userId = plat.getUserId();
        thirdPlatformUserData.platformId = plat.getId();
        thirdPlatformUserData.platformName = plat.getName();
        thirdPlatformUserData.userName = plat.getUsername();
        thirdPlatformUserData.userIcon = plat.getUserIcon();
        // A null gender maps to GENDER_NONE, true to GENDER_MALE and false to GENDER_FEMALE.
        thirdPlatformUserData.gender = (plat.getUserGender() == null) ? ThirdPlatformUserData.Gender.GENDER_NONE : (plat.getUserGender() ? ThirdPlatformUserData.Gender.GENDER_MALE : ThirdPlatformUserData.Gender.GENDER_FEMALE);
        thirdPlatformUserData.bindPlatformInfo = new BindPlatformInfo(plat.getBindPlatform().getBindData());
        return thirdPlatformUserData;
    }

    @Override
    public void onAuthorizeFailed(int platform, IThirdPlatformManager.AuthorizeError errno) {
        showErrorToast(getString(R.string.share_auth_fail));
        // Code and message are joined with no separator; for example, code 5 with message "denied"
        // gives "5denied".
        LoginStatReporter.reportAuthFailure(platform, errno.errCode + "" + errno.errMsg, "");
    }

    /**
     * Posted to the main handler; it always dismisses the dialog but shows a toast only for a
     * non-empty message.
     */
    private void showErrorToast(final String msg) {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (msg != null && msg.length() > 0) {
                    ToastUtils.showShortToast(BaseLoginActivity.this, msg);
                }
            }
        });
    }

    /**
     * Does nothing unless the session is logged in.
     */
    private void reportLoginStatistics(String mail, int bindPlatform) {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        if (sessionDBHelper.isLoggedIn()) {
            String userName = "";
            String loginType = "";
            int login_type = 0;

            if (!StringUtils2.isBlankOrNull(mail)) {
                if (AccountValidator.isPhoneNumber(mail)) {
                    login_type = 5;
                }
                if (AccountValidator.isEmail(mail)) {
                    login_type = 1;
                }
            }
            if (bindPlatform == 24) {
                login_type = 3;
            }
            if (bindPlatform == 22) {
                login_type = 2;
            }
            if (bindPlatform == 1) {
                login_type = 4;
            }

            // loginType receives the user's original portrait file name, and userName the user's
            // name; both stay empty when the stored user or portrait is missing.
            UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(sessionDBHelper.getUid());
            if (userPlus != null && userPlus.user != null) {
                userName = userPlus.user.name;
                if (userPlus.user.portrait != null && userPlus.user.portrait.original != null) {
                    loginType = userPlus.user.portrait.original.file;
                }
            }
            LoginSpUtil.saveLoginInfo(this, login_type, loginType, userName, mail);
        }
    }
}
