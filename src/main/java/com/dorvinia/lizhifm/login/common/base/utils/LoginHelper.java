/*
 * Runs the login flow for account-password and third-party sign-in through one shared instance.
 * Email accounts go straight to a login scene; other accounts first get a phone-number-state
 * request whose rcode decides whether the login scene is sent. handleLoginResponse then acts on
 * the login rcode and reports to the caller's ILoginCallback. On success it starts a user-info
 * sync, and success may be reported only once that sync ends. The activity, callback, login type,
 * firstLogin flag and third-party data live in fields, so each new login call replaces what a
 * request still in flight will read.
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.netwoker.scenes.AdhocABTestLabelScene;
import com.dorvinia.lizhifm.event.ClassEvent;
import com.dorvinia.lizhifm.login.common.base.listeners.ILoginCallback;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.models.account.LoginModel;
import com.dorvinia.lizhifm.login.common.models.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.login.common.provider.LoginModuleServiceImpl;
import com.dorvinia.lizhifm.login.common.scene.LoginSceneManager;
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
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

// 登录界面的业务逻辑处理
  public class LoginHelper {

  /**
   * Created eagerly; with the private constructor this is the only instance, so every caller
   * shares its fields.
   */
  private static LoginHelper INSTANCE = new LoginHelper();

  /**
   * Soft references let the activity and callback be collected while requests run, so each use
   * checks get() for null; activityRef is also null until the first login call.
   */
  private SoftReference<BaseActivity> activityRef;

  private LoginModel loginModel = new LoginModel();

  /**
   * Set in handleLoginResponse on rcode 0 and read by the success handler in sendSyncUserInfo to
   * decide whether the completion steps still have to run there.
   */
  private boolean firstLogin;

  private SoftReference<ILoginCallback> callbackRef;

  /**
   * Holds the type passed to the last sendLoginScene, used only to map the failure statistic in
   * handleLoginResponse.
   */
  private int loginType;

  /**
   * Set by loginWithThirdPlatform, cleared by login and by a non-email rcode 4. While it is
   * non-null, saveLoginInfo stores the platform identity instead of the account from the request.
   */
  private ThirdPlatformUserData thirdPlatformData;

  public static LoginHelper getInstance() {
    return INSTANCE;
  }

  // 账号登录入口
  public void login(BaseActivity activity, String account, String password, ILoginCallback callback) {
    activityRef = new SoftReference<>(activity);
    callbackRef = new SoftReference<>(callback);
    thirdPlatformData = null;
    // Email accounts log in directly as type 0 with the digested password; anything else is
    // checked with the server first as a phone number. A failure while digesting is only logged
    // and no callback fires.
    if (AccountValidator.isEmail(account)) {
      try {
        sendLoginScene(account, DigestUtils.digestString(password), null, 0, null);
      } catch (Exception e) {
        LogUtils.error(e);
      }
    } else {
      sendPhoneNumStateRequest(account, password);
    }

  }

  // 第三方登录入口
  public void loginWithThirdPlatform(BaseActivity activity, int type, ILoginCallback callback) {
    activityRef = new SoftReference<>(activity);
    callbackRef = new SoftReference<>(callback);

    // If no platform is registered for type, nothing is sent and the callback is never called.
    ThirdPlatform platform =
        ThirdPlatformHelper.getPlatformManager().getPlatform(type);
    if (platform != null) {
      // Stored before sending so that a successful login saves the platform user id and platform
      // id; the platform's own id is sent as the login type.
      thirdPlatformData = buildThirdPlatformUserData(platform);
      sendLoginScene(platform.getUserId(), platform.getToken(), null, platform.getId(),
          new BindPlatformInfo(platform.getBindPlatform().getBindData()));
    }
  }

  // 请求手机号状态
  private void sendPhoneNumStateRequest(String account, String password) {
    LogUtils.debug("LoginHelper send requestPhoneNumStateScene");
    // Works on the io scheduler and delivers on the main thread; the dialog appears on
    // subscription and, when rcode is 1, stays up into the login scene.
    loginModel.requestPhoneNumState(account, 6)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            showProgress(null);
          }
        })
        .subscribe(new BaseSubscriber<LZUserCommonPtlbuf.ResponsePhoneNumState>(loginModel) {
          @Override
          public void onSuccess(LZUserCommonPtlbuf.ResponsePhoneNumState responsePhoneNumState) {
            // The prompt is shown and reported before the rcode is examined, so onPrompt can come
            // before any other callback.
            if (responsePhoneNumState.hasPrompt()) {
              PromptUtil.getInstance().showPrompt(responsePhoneNumState.getPrompt());
              if (callbackRef.get() != null) {
                callbackRef.get().onPrompt();
              }
            }
            if (responsePhoneNumState.hasRcode()) {
              LogUtils.debug("LoginHelper requestPhoneNumState onSuccess rcode=%s",
                  responsePhoneNumState.getRcode());
              switch (responsePhoneNumState.getRcode()) {
                // Rcode 0 reports the account as unregistered, keeping any returned key in the
                // static key field.
                case 0:
                  if(responsePhoneNumState.hasKey()) {
                    LizhiSecret.LiZhiSecretKey = responsePhoneNumState.getKey();
                  }
                  dismissProgress();
                  if (callbackRef.get() != null) {
                    callbackRef.get().onAccountNotRegister();
                  }
                  break;
                // Rcode 1 goes on to the real login as type 19, which convertLoginType maps to
                // statistic type 5.
                case 1:
                  try {
                    sendLoginScene(account, DigestUtils.digestString(password), null, 19,
                        null);
                  } catch (Exception e) {
                    LogUtils.error(e);
                  }
                  break;
                case 2:
                  dismissProgress();
                  if (callbackRef.get() != null) {
                    callbackRef.get().onPhoneInvalidate();
                  }
                  break;
                // Rcode 3 and unknown codes only close the dialog, with no callback.
                case 3:
                  dismissProgress();
                  break;
                default:
                  dismissProgress();
                  break;
              }
            }
          }
        });
  }

  /**
   * mType is recorded in loginType for the failure statistic in handleLoginResponse and is also
   * captured by the result handler for LoginStatReporter.
   */
  private void sendLoginScene(String mAccount, String mPassword, byte[] mSource, int mType,
      BindPlatformInfo bindPlatform) {
    LogUtils.debug("LoginHelper sendLoginScene");
    loginType = mType;
    LoginSceneManager.getInstance()
        .login(mAccount, mPassword, mSource, mType, bindPlatform, 3, 1)
        .execute()
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            showProgress(null);
          }
        }).subscribe(createLoginSceneCallback(mAccount, mType));
  }

  /**
   * On success the dialog is closed before the response is handled, because handling can start the
   * sync, which shows its own dialog at once, and a later dismiss would close that one. On failure
   * the scene error goes to the callback and to statistics.
   */
  private SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseLogin>> createLoginSceneCallback(
      final String mAccount, final int mType) {
    return new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseLogin>>() {
      @Override
      public void onSucceed(SceneResult<LZUserCommonPtlbuf.ResponseLogin> result) {
        dismissProgress();
        handleLoginResponse(result.getResponse(), (LoginScene) result.scene);
        LoginStatReporter.reportLoginResult(result, mType);
      }

      @Override
      public void onNext(SceneResult<LZUserCommonPtlbuf.ResponseLogin> result) {
        super.onNext(result);
      }

      @Override
      public void onFailed(BaseSceneWrapper.SceneException error) {
        LogUtils.debug("LoginHelper sendLoginScene onFailed err=%s", error.errMsg);
        super.onFailed(error);
        dismissProgress();
        if (callbackRef.get() != null) {
          callbackRef.get().onSceneError(error);
        }
        LoginStatReporter.reportLoginSceneError(error, mType);
      }
    };
  }

  /**
   * A response without an rcode is ignored entirely, its prompt included.
   */
  private void handleLoginResponse(LZUserCommonPtlbuf.ResponseLogin login, LoginScene scene) {
    if (login.hasRcode()) {
      LogUtils.debug("LoginHelper sendLoginScene onSucceed rcode=%s", login.getRcode());
      // Rcodes 0 and 4 are not counted as failures; the type goes through convertLoginType, so a
      // failed email login (type 0) is reported as 4.
      if (login.getRcode() != 0
          && login.getRcode() != 4) {
        StatsReporter.reportEventWithParam("EVENT_LOGIN_LOGIN_LOGIN_FAILURE",
            StatsReporter.buildTypeRcodeJson(convertLoginType(loginType), login.getRcode()));
      }
      if (login.hasPrompt()) {
        PromptUtil.getInstance().showPrompt(login.getPrompt());
        if (callbackRef.get() != null) {
          callbackRef.get().onPrompt();
        }
      }
      switch (login.getRcode()) {
        case 0:
          // Rcode 0 stores the bind-phone flag in the session store when present, then starts the
          // user-info sync before deciding whether completion is reported now or after the sync.
          SessionDBHelper helper = SessionDbHolder.getSessionDb();
          if (login.hasHasBindPhone()) {
            helper.setValue2(2004, login.getHasBindPhone());
          }
          LogUtils.debug("LoginHelper sendLoginScene rcode=0 hasHasBindPhone=%s",
              login.getHasBindPhone());
          // 同步个人信息
          sendSyncUserInfo(login, scene);
          // 旧 key 为空视为首次登录
          if (helper.isLoggedIn()) {
            // When the session is not logged in, firstLogin keeps its previous value and neither
            // branch completes the login here; a blank value leaves completion to the sync's
            // success handler.
            if (StringUtils2.isBlankOrNull((String) helper.getValue2(13))) {
              LogUtils.debug("LoginHelper handleLoginSucceed oldkey is null");
              firstLogin = true;
            } else {
              LogUtils.debug("LoginHelper handleLoginSucceed oldkey is not null");
              firstLogin = false;
              // Completes at once: reports to the callback, saves the login info, then posts the
              // notification and a ClassEvent carrying LoginModuleServiceImpl.loginFromClass.
              notifyLoginResult(login.getHasBindPhone());
              // 保存登录信息
              if (thirdPlatformData != null) {
                loginModel.saveLoginInfo(thirdPlatformData.userId, thirdPlatformData.platformId);
              } else {
                // Without third-party data the saved values are the scene's mail field and the
                // request packet's clientType.
                loginModel.saveLoginInfo(scene.mail, ((LoginRequestPacket) scene.getReqResp().getRequest()).clientType);
              }
              NotificationCenter.getInstance().postNotification("notifiLoginOk");
              EventBus.getDefault().post(
                  new ClassEvent(LoginModuleServiceImpl.loginFromClass));
            }

            // 设置统计id
            ServiceLocator.HostServices.hostModule.resetPlayerUid(helper.getUid());
            LzLogger.setUserId(helper.getUid());
          }

          AdhocABTestLabelScene adhocABTestLabelScene = new AdhocABTestLabelScene();
          // The label scene is sent on every rcode 0, logged in or not, and skipped when there is
          // no network core.
          if (NetworkState.getNetCore() != null) {
            NetworkState.getNetCore().send(adhocABTestLabelScene);
          }
          break;
        case 1:
          if (callbackRef.get() != null) {
            callbackRef.get().onPasswordError();
          }
          break;
        case 2:
          if (callbackRef.get() != null) {
            callbackRef.get().onForbit();
          }
          break;
        case 3:
          // Rcode 3 converts the update in the response into an Update for onUpdate.
          Update update = new Update();
          update.copyWithProtoBufRadio(login.getUpdate());
          if (callbackRef.get() != null) {
            callbackRef.get().onUpdate(update);
          }
          break;
        case 4:
          // not register
          // email login: account not registered
          if (AccountValidator.isEmail(scene.mail)) {
            if (callbackRef.get() != null) {
              callbackRef.get().onAccountNotRegister();
            }
          } else { // third-party login: not registered
            LizhiSecret.LiZhiSecretKey = login.getKey();
            if (callbackRef.get() != null) {
              callbackRef.get().onThirdPlatformNotRegister();
            }
            thirdPlatformData = null;
          }
          break;
        case 6:
          // error_string and error_sub_string is neccessory.
          if (login.hasErrorString() && login.hasErrorSubString()) {
            if (callbackRef.get() != null) {
              callbackRef.get().onPhoneOrPasswordErrorByManyTimes();
            }
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Cancelling the dialog disposes the sync and logs the session out through LoginUtils;
   * doOnTerminate closes the dialog after success or error. On a first login, success runs the
   * completion steps here, without the ClassEvent the other branch posts, and clears firstLogin.
   */
  private void sendSyncUserInfo(final LZUserCommonPtlbuf.ResponseLogin login, final LoginScene scene) {
    LogUtils.debug("LoginHelper sendSyncUserInfo");
    loginModel.sendItNetSync(2).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
      @Override public void accept(final Disposable disposable) throws Exception {
        showProgress(new Runnable() {
          @Override public void run() {
            disposable.dispose();
            LoginUtils.logout();
          }
        });
      }
    }).doOnTerminate(new Action() {
      @Override public void run() throws Exception {
        dismissProgress();
      }
    }).subscribe(new BaseSubscriber<LZUserSyncPtlbuf.ResponseNetSceneSync>(loginModel) {
      @Override
      public void onSuccess(LZUserSyncPtlbuf.ResponseNetSceneSync responseNetSceneSync) {
        LogUtils.debug("LoginHelper sendSyncUserInfo onSuccess mIsFirstLogin=%s", firstLogin);
        if (firstLogin) {
          NotificationCenter.getInstance().postNotification("notifiLoginOk");
          notifyLoginResult(login.getHasBindPhone());
          // 保存登录信息
          if (thirdPlatformData != null) {
            loginModel.saveLoginInfo(thirdPlatformData.userId, thirdPlatformData.platformId);
          } else {
            loginModel.saveLoginInfo(scene.mail, ((LoginRequestPacket) scene.getReqResp().getRequest()).clientType);
          }
          firstLogin = false;
        }
      }
    });
  }

  /**
   * Exactly one callback fires: onBindPhone when the account has no bound phone, onSuccess
   * otherwise; a collected callback gets neither.
   */
  private void notifyLoginResult(boolean hasBindPhone) {
    LogUtils.debug("LoginHelper loginSuccess isBindPhone=%s callBack null %s", hasBindPhone, callbackRef.get() == null);
    if (!hasBindPhone) {
      if (callbackRef.get() != null) {
        callbackRef.get().onBindPhone();
      }
    } else {
      //发送登录成功的通知
      if (callbackRef.get() != null) {
        callbackRef.get().onSuccess();
      }
    }
  }

  /**
   * Shows a dialog with an empty message on the current activity, with cancelCallback as its
   * cancel action; does nothing before the first login call or once the activity is collected.
   */
  private void showProgress(Runnable cancelCallback) {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().showProgressDialog("", true, cancelCallback);
    }
  }

  private void dismissProgress() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().dismissProgressDialog();
    }
  }

  /**
   * Maps login type to statistics type: 22 gives 1, 24 gives 2, 1 gives 3, 0 gives 4, 19 gives 5,
   * anything else gives -1; a phone login sent as 19 reports 5.
   */
  private int convertLoginType(int type) {
    if (type == 22) {
      return 1;
    } else if (type == 24) {
      return 2;
    } else if (type == 1) {
      return 3;
    } else if (type == 0) {
      return 4;
    } else if (type == 19) {
      return 5;
    }
    return -1;
  }

  /**
   * A null gender becomes GENDER_NONE, true becomes GENDER_MALE and false becomes GENDER_FEMALE;
   * the bind info is a fresh BindPlatformInfo built from the platform's bind data.
   */
  private ThirdPlatformUserData buildThirdPlatformUserData(ThirdPlatform platform) {
    ThirdPlatformUserData thirdPlatformData = new ThirdPlatformUserData();
    thirdPlatformData.userId = platform.getUserId();
    thirdPlatformData.platformId = platform.getId();
    thirdPlatformData.platformName = platform.getName();
    thirdPlatformData.userName = platform.getUsername();
    thirdPlatformData.userIcon = platform.getUserIcon();
    thirdPlatformData.gender =
        platform.getUserGender() == null ? ThirdPlatformUserData.Gender.GENDER_NONE : (
            platform.getUserGender()
                ? ThirdPlatformUserData.Gender.GENDER_MALE : ThirdPlatformUserData.Gender.GENDER_FEMALE);
    thirdPlatformData.bindPlatformInfo = new BindPlatformInfo(platform.getBindPlatform().getBindData());
    return thirdPlatformData;
  }

  /**
   * Adapter whose every callback only logs at debug level, so a subclass overrides just the events
   * it handles; being abstract, it must be subclassed before use.
   */
  public static abstract class SimpleLoginCallback implements ILoginCallback {

    @Override
    public void onSuccess() {
      LogUtils.debug("LoginHelper SimpleCallback onSuccess");
    }

    @Override
    public void onAccountNotRegister() {
      LogUtils.debug("LoginHelper SimpleCallback onAccountNotRegister");
    }

    @Override
    public void onPhoneInvalidate() {
      LogUtils.debug("LoginHelper SimpleCallback onPhoneInvalidate");
    }

    @Override
    public void onPasswordError() {
      LogUtils.debug("LoginHelper SimpleCallback onPasswordError");
    }

    @Override
    public void onForbit() {
      LogUtils.debug("LoginHelper SimpleCallback onForbit");
    }

    @Override
    public void onUpdate(Update update) {
      LogUtils.debug("LoginHelper SimpleCallback onUpdate");
    }

    @Override
    public void onSceneError(BaseSceneWrapper.SceneException error) {
      LogUtils.debug("LoginHelper SimpleCallback onSceneError");
    }

    @Override
    public void onPhoneOrPasswordErrorByManyTimes() {
      LogUtils.debug("LoginHelper SimpleCallback onPhoneOrPasswordErrorByManyTimes");
    }

    @Override
    public void onBindPhone() {
      LogUtils.debug("LoginHelper SimpleCallback onBindPhone");
    }

    @Override
    public void onPrompt() {
      LogUtils.debug("LoginHelper SimpleCallback onPrompt");
    }

    @Override
    public void onThirdPlatformNotRegister() {
      LogUtils.debug("LoginHelper SimpleCallback onThirdPlatformNotRegister");
    }
  }

  private LoginHelper() {
  }

}
