/*
 * Defines the set-password contract. The presenter is initialised with the check code, number,
 * ticket and code type, then sets a password. The view reports illegal input, start, success and
 * failure. Unlike the other views here, this one is not a lifecycle listener.
 */
package com.dorvinia.lizhifm.login.common.component;

import android.app.Activity;

import com.dorvinia.lizhifm.network.basecore.NetScene;

public interface ISetPasswordComponent {

  interface IView {

    void onPasswordIllegal(String msg);

    void onStartSetPassword();

    void onSetPasswordSuccess();

    void defaultEnd(int type, int errCode, String errMsg, NetScene netScene);

    void onSetPasswordFail(int rcode, String errMsg);

    Activity getContext();

    void dismissProgressDialog();
  }

  interface IPresenter {

    void setPassword(String passWord);

    void removeBinding();

    void init(String codenum, String phoneNumber, String ticket, int verify_code_type);

    void notifyProgressDismiss();

  }

  interface Constant {
  }
}
