/*
 * Runs the same token login flow as the other presenter, but through CTQuickLoginHelper. It uses
 * type 34 and sends no AB-test request after success. quickLogin waits up to three seconds for a
 * token and hands it to sendLoginScene, whose observer passes the reply to handleLoginResponse. On
 * rcode 0 it saves session values and starts a sync. isFirstLogin decides whether the screen
 * closes at once or when the sync succeeds. preGetPhone shows the number read by the helper and
 * reports the elapsed time.
 */
package com.dorvinia.lizhifm.login.common.presenter;

import android.app.Activity;
import android.content.Intent;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.event.ClassEvent;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.CTQuickLoginHelper;
import com.dorvinia.lizhifm.login.common.base.utils.LoginUtils;
import com.dorvinia.lizhifm.login.common.component.ILoginComponent;
import com.dorvinia.lizhifm.login.common.component.IPwdFreeLoginComponent;
import com.dorvinia.lizhifm.login.common.models.account.LoginModel;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.login.common.scene.LoginSceneManager;
import com.dorvinia.lizhifm.login.common.provider.LoginModuleServiceImpl;
import com.dorvinia.lizhifm.login.common.views.activitys.CompleteUserInfoActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.network.scene.LoginScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the view for all UI and a LoginModel used only for the sync. isFirstLogin carries state
 * from the login reply to the sync callback.
 */
public class CTPwdFreeLoginPresenter extends BaseMvpPresenter implements IPwdFreeLoginComponent.IPresenter {

  private IPwdFreeLoginComponent.IView view;
  private ILoginComponent.IModel model;

  /**
   * Set only on rcode 0 with a logged-in session. It is true when session key 13 is blank and
   * cleared once the sync finishes the login.
   */
  private boolean isFirstLogin;

  public CTPwdFreeLoginPresenter(IPwdFreeLoginComponent.IView view) {
    this.view = view;
    this.model = new LoginModel();
  }

  @Override
  public void quickLogin() {
    // Turns CTQuickLoginHelper's callback into a single-value Observable that completes right
    // after emitting the token.
    Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        CTQuickLoginHelper.getInstance().requestLoginAuth(new CTQuickLoginHelper.OnLoginAuthListener() {
          @Override
          public void onLoginAuth(String loginToken) {
            emitter.onNext(loginToken);
            emitter.onComplete();
          }
        });
      }
    }).subscribeOn(Schedulers.io())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            // Placed after subscribeOn, so it runs on the subscribing thread and shows the dialog
            // before the io work starts.
            view.showProgressDialog("");
          }
        })
        .timeout(3, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(String token) {
            LogUtils.debug("CTPwdFreeLoginPresenter onNext token received");
            // A blank or null token does not reach the server. It ends with the same failure
            // dialog as an error.
            if (!StringUtils2.isBlankOrNull(token)) {
              sendLoginScene(token);
            } else {
              view.dismissProgressDialog();
              view.showLoginFialDialog(view.getContext().getString(R.string.free_login_fail));
            }
          }

          @Override
          public void onError(Throwable e) {
            // Covers helper errors and the three-second timeout alike. A token arriving after 3 s
            // lands here as a failure.
            view.dismissProgressDialog();
            view.showLoginFialDialog(view.getContext().getString(R.string.free_login_fail));
          }

          @Override
          public void onComplete() {

          }
        });
  }

  @Override
  public void preGetPhone() {
    // The start time lets both statistics branches report elapsed milliseconds.
    final long startTime = System.currentTimeMillis();
    view.showProgressDialog(view.getContext().getString(R.string.ct_login_getting_phone));
    // Unlike quickLogin, this call is not wrapped in an Observable and has no timeout. The dialog
    // stays until the callback runs.
    CTQuickLoginHelper.getInstance().preGetPhone(new CTQuickLoginHelper.OnPreGetPhoneListener() {
      @Override
      public void onPreGetPhone(final String thePhoneNum) {
        // View calls must run on the main thread, and the callback thread is not fixed, so the
        // work is posted there.
        ThreadUtils.MainHandler.post(new Runnable() {
          @Override
          public void run() {
            view.dismissProgressDialog();
            if (StringUtils2.isBlankOrNull(thePhoneNum)) {
              view.showLoginFialDialog(view.getContext().getString(R.string.free_login_cant_read_phone));
              // Reports result 2 for an empty number and 1 for a shown one, each with the elapsed
              // time. For example, 1200 ms gives (2, 1200).
              StatsReporter.reportEventWithParam("EVENT_LOGIN_FETCH_NUMBER_RESULT",
                  StatsReporter.buildResultTimeJson(2, System.currentTimeMillis() - startTime));
            } else {
              view.showPhoneNum(thePhoneNum);
              StatsReporter.reportEventWithParam("EVENT_LOGIN_FETCH_NUMBER_RESULT",
                  StatsReporter.buildResultTimeJson(1, System.currentTimeMillis() - startTime));
            }
          }
        });
      }
    });
  }

  private void sendLoginScene(String loginToken) {
    LogUtils.debug("CTPwdFreeLoginPresenter sendLoginScene");
    // Sends the token with type 34, the value also given to intentFor. The request is bound to
    // ActivityEvent.DESTROY so it ends with the screen.
    LoginSceneManager.getInstance()
        .login("", loginToken, null, 34, null, 3, 1)
        .bindActivity(view, ActivityEvent.DESTROY)
        .execute()
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            view.showProgressDialog("");
          }
        })
        .subscribe(createLoginObserver());
  }

  private SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseLogin>> createLoginObserver() {
    return new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseLogin>>() {
      @Override
      public void onSucceed(SceneResult<LZUserCommonPtlbuf.ResponseLogin> sceneResult) {
        // The cast gives handleLoginResponse access to the scene's password for the rcode 4 case.
        handleLoginResponse(sceneResult.getResponse(), (LoginScene)sceneResult.scene);
      }

      @Override
      public void onFailed(BaseSceneWrapper.SceneException exception) {
        // Runs the base failure handling before dismissing the dialog. No dialog of its own is
        // shown.
        super.onFailed(exception);
        LogUtils.debug("CTPwdFreeLoginPresenter sendLoginScene onFailed err=%s", exception.errMsg);
        view.dismissProgressDialog();
      }

      @Override
      public void onNext(SceneResult<LZUserCommonPtlbuf.ResponseLogin> responseLoginSceneResult) {
        // Forwards unchanged to SceneObserver's own dispatch.
        super.onNext(responseLoginSceneResult);
      }
    };
  }

  private void handleLoginResponse(LZUserCommonPtlbuf.ResponseLogin response, LoginScene scene) {
    // A reply with no rcode only closes the dialog.
    if (!response.hasRcode()) {
      view.dismissProgressDialog();
      return ;
    }
    LogUtils.debug("CTPwdFreeLoginPresenter sendLoginScene onSucceed rcode=%s", response.getRcode());
    if (response.hasPrompt()) {
      PromptUtil.getInstance().showPrompt(response.getPrompt());
      // The prompt closes the dialog, but an rcode 0 reply still continues to save the session
      // below.
      view.dismissProgressDialog();
    }
    // Every non-zero code closes the dialog here. Rcode 0 leaves it for onLoginSuccess.
    if (response.getRcode() != 0) {
      view.dismissProgressDialog();
    }
    // Rcode 4 is excluded from failure statistics, like 0. Rcode 3 reports (6, 3) before the
    // update dialog opens.
    if (response.getRcode() != 0 && response.getRcode() != 4) {
      StatsReporter.reportEventWithParam("EVENT_LOGIN_LOGIN_LOGIN_FAILURE", StatsReporter.buildTypeRcodeJson(6, response.getRcode()));
    }

    switch (response.getRcode()) {
      case 0:
        SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        if (response.hasHasBindPhone()) {
          sessionDb.setValue2(2004, response.getHasBindPhone());
        }
        LogUtils.debug("CTPwdFreeLoginPresenter sendLoginScene rcode=0 hasHasBindPhone=%s", response.getHasBindPhone());

        // The sync is issued before the flag below is set. Its handler checks the flag when the
        // reply comes back.
        syncUserInfo(response, scene);
        if (sessionDb.isLoggedIn()) {
          // Blank key 13 means the screen waits for the sync to close. A present value closes it
          // right away and posts the notification and ClassEvent.
          if (StringUtils2.isBlankOrNull((String) sessionDb.getValue2(13))) {
            LogUtils.debug("CMPwdFreeLoginPresenter handleLoginSucceed oldkey is null");
            isFirstLogin = true;
          } else {
            LogUtils.debug("CMPwdFreeLoginPresenter handleLoginSucceed oldkey is not null");
            isFirstLogin = false;
            onLoginSuccess();
            NotificationCenter.getInstance().postNotification("notifiLoginOk");
            EventBus.getDefault().post(new ClassEvent(LoginModuleServiceImpl.loginFromClass));
          }

          ServiceLocator.HostServices.hostModule.resetPlayerUid(sessionDb.getUid());  //设置sdkplayer的uid
          LzLogger.setUserId(sessionDb.getUid());  //设置日志里的用户id
        }

        // Written regardless of the logged-in check, just before the success statistic.
        sessionDb.setValue2(12, response.getMail());
        sessionDb.setValue2(11, response.getPassword());
        sessionDb.setValue2(22, 19);
        StatsReporter.reportEventWithParam("EVENT_LOGIN_LOGIN_LOGIN_SUCCESS",
            StatsReporter.buildTypeTabJson(1, 6));
        break;

      case 2:
        view.showDialog(
            view.getContext().getString(R.string.login_fail),
            view.getContext().getString(R.string.login_fail_violation_msg));
        break;

      case 3:
        Update update = new Update();
        update.copyWithProtoBufRadio(response.getUpdate());
        view.showUpdateDialog(update);
        break;
      case 4:
        // Opens the complete-info screen with the password kept on the scene.
        startCompleteUserInfo(scene.password);
        break;
    }
  }

  private void syncUserInfo(final LZUserCommonPtlbuf.ResponseLogin response, LoginScene scene) {
    LogUtils.debug("CTPwdFreeLoginPresenter sendSyncUserInfo");
    // The model's sync is requested with argument 2, on io, and observed on the main thread.
    model.sendItNetSync(2)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(final Disposable disposable) throws Exception {
            // The Runnable supplied with this dialog disposes the sync and logs out. Triggering it
            // abandons the new session.
            view.showProgressDialog("", new Runnable() {
              @Override
              public void run() {
                disposable.dispose();
                LoginUtils.logout();
              }
            });
          }
        })
        .subscribe(new BaseSubscriber<LZUserSyncPtlbuf.ResponseNetSceneSync>(this) {
          @Override
          public void onSuccess(LZUserSyncPtlbuf.ResponseNetSceneSync response) {
            LogUtils.debug("CTPwdFreeLoginPresenter sendSyncUserInfo onSuccess mIsFirstLogin=%s", isFirstLogin);
            // Only the first-login path finishes here. Clearing the flag keeps any later success
            // from finishing again.
            if (isFirstLogin) {
              NotificationCenter.getInstance().postNotification("notifiLoginOk");
              onLoginSuccess();
              isFirstLogin = false;
            }
          }
        });
  }

  private void onLoginSuccess() {
    LogUtils.debug("CTPwdFreeLoginPresenter loginSuccess ");
    view.dismissProgressDialog();
    view.showToast(view.getContext().getString(R.string.login_success_titile));
    // -1 equals Activity.RESULT_OK and is returned to the caller before finishing.
    view.getContext().setResult(-1);
    view.getContext().finish();
  }

  private void startCompleteUserInfo(String psw) {
    new ActivityResultRequest(view.getContext())
        .startActivityForResult(CompleteUserInfoActivity.intentFor(view.getContext(), 34, psw), new ActivityResultRequest.Callback() {
          @Override
          public void onActivityResult(int resultCode, Intent data) {
            // Only a RESULT_OK from the complete-info screen closes this one with the same result.
            if (resultCode == -1) {
              view.getContext().setResult(-1);
              view.getContext().finish();
            }
          }
        });
  }
}
