/*
 * Defines the contracts for requesting a phone check code by SMS or voice and then verifying it,
 * with view variants for a find-password flow and a phone-binding flow. The presenter takes phone
 * numbers and codes from the view. It reports back through view callbacks: request started or
 * finished, code sent, verification passed or failed, and errors. Views listen to activity
 * lifecycle events.
 */
package com.dorvinia.lizhifm.login.common.component;

import android.app.Activity;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.login.common.models.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

public interface IGetCheckCodeComponent {

  interface IView extends ILifecycleListener<ActivityEvent> {
    void startRequest();

    void onRequestFinished();

    void defaultEnd(int type, int errCode, String errMsg, NetScene netScene);

    void showLoginDialog();

    void onSendVoiceCodeSuccess();

    void onSendSMSCodeSuccess();

    void showPrompt(String msg);

    /**
     * Overloaded so an error can reach the view either as ready text or as a numeric code.
     */
    void phoneStatusError(String msg);

    void phoneStatusError(int code);

    void onVerifyCheckCodeFail(int type, String errMsg);

    void onVerifyCheckCodeSuccess(String phoneNumber);

    Activity getContext();
  }

  interface IFindPasswordView extends IView {

    void onAccountHasNotRegister();
  }

  interface IBindPhoneView extends IView {

    void onBindPhoneSuccess();

    void onBindPhoneError(int pushType);

    void logOutSuccess();

  }

  interface IPresenter {

    /**
     * Returns a boolean, so callers can check a number before asking for any code.
     */
    boolean checkPhoneNumber(String phoneNumber);

    void getSMSCheckCode(String phoneNumber);

    void getVoiceCheckCode(String phoneNumber);

    void verifyCheckCode(String phoneNumber, String checkCode);

    void removeBinding();

    void notifyProgressDismiss();

  }

  interface IBindPhonePresenter extends IPresenter {

    /**
     * The binding variants send the third-party user data along with the number.
     */
    void checkAndSendSMSCode(String phoneNumber, ThirdPlatformUserData thirdPlatformUserData);

    void checkAndSendVoiceCode(String phoneNumber, ThirdPlatformUserData thirdPlatformUserData);


    void logOut();

  }

  interface Constant {
  }
}
