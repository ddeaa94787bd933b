/*
 * Defines the login screen contracts for phone, mail and third-party login. The presenter drives
 * the login, and the view shows progress, errors, update offers and toasts. The model makes the
 * sync and phone-state requests and saves login info. The model returns RxJava Observables, so a
 * request only runs once the presenter subscribes. The presenter is also the third-party authorize
 * callback, so the result of thirdPlatformLogin comes back to the same object.
 */
package com.dorvinia.lizhifm.login.common.component;

import android.app.Activity;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;

import io.reactivex.Observable;

public interface ILoginComponent {

  interface IView extends ILifecycleListener<ActivityEvent> {

    /**
     * 显示加载对话框
     */
    void showProgressDialog();

    /**
     * The Runnable is the action to run when the user cancels the dialog, unlike the no-argument
     * overload.
     */
    void showProgressDialog(Runnable onCancelListener);

    /**
     * 取消加载对话框
     */
    void dismissProgressDialog();

    /**
     * 密码或邮箱错误提示弹框
     */
    void showMailOrPasswordErrorDialog();

    /**
     * 密码或邮箱尝试多次的错误提示框
     */
    void showMailOrPasswordErrorByManyTimesDialog(String message, String title);

    /**
     * 邮箱未注册提示
     */
    void showMailNotRegisterDialog();

    /**
     * 弹框
     */
    void showDialog(String message, String title);

    /**
     * 提示Toast
     */
    void showToast(String toast);

    /**
     * 密码或手机号错误弹框
     */
    void showPhoneOrPasswordErrorDialog();

    /**
     * 密码或手机号多次错误提示框
     */
    void showPhoneOrPasswordErrorByManyTimesDialog(String message, String title);

    /**
     * 手机号未注册提示框
     */
    void showPhoneNotReigsterDialog();

    /**
     * 手机号错误在编辑框下方显示
     */
    void showPhoneTip(String errText);

    /**
     * 显示版本升级对话框
     *
     * @param update 升级信息包
     */
    void showUpdateDialog(Update update);

    /**
     * @return 当前的Activity
     */
    Activity getContext();

  }


  /**
   * Extending the authorize callback means the third-party manager reports straight back to this
   * presenter.
   */
  interface IPresenter extends IThirdPlatformManager.OnAuthorizeCallback {

    void phoneLogin(String phone, String passWord);

    void mailLogin(String mail, String passWord);

    void thirdPlatformLogin(int type);

  }

  interface IModel extends IBaseModel {

    Observable<LZUserSyncPtlbuf.ResponseNetSceneSync> sendItNetSync(int syncType);

    Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(String thirdId,
        int authorize);

    void saveLoginInfo(String thirdId, int bind);

    /**
     * Same as the two-argument form, plus an expiry string kept with the login info.
     */
    void saveLoginInfo(String thirdId, int bind, String expiresIn);
  }
}
