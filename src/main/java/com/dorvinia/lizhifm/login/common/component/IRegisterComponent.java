/*
 * Defines the registration check-code contract. The presenter requests SMS or voice codes and
 * verifies them. The view gets start and finish callbacks around each request and a success or
 * failure callback with the server result code.
 */
package com.dorvinia.lizhifm.login.common.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

public interface IRegisterComponent {

  interface IView extends ILifecycleListener<ActivityEvent> {

    void onGetAudioCheckCodeSuccess();

    void onGetSMSCheckCodeSuccess();

    void onGetCheckCodeFail(int rcode, String errMsg);

    /**
     * On success the view gets the number, the code and a ticket, so later steps can reuse them.
     */
    void onVerifyCheckCodeSuccess(String phoneNumber, String smsCode, String ticket);

    void onVerifyCheckCodeFail(int rcode, String errMsg);

    void showPrompt(String msg);

    void onRequestStart();

    void onRequestFinish();
  }


  interface IPresenter {

    void getSMSCheckCode(String phoneNumber);

    void getVoiceCheckCode(String phoneNumber);

    void verifyCheckCode(String phoneNumber, String checkCode);

  }

  interface Constant {
  }
}
