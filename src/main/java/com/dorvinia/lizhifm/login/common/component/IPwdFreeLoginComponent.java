package com.dorvinia.lizhifm.login.common.component;

import android.app.Activity;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

/**
 * Operator one-tap (password free) login: the screen shows the prefetched phone number and the
 * presenter signs in with the operator's token.
 */
public interface IPwdFreeLoginComponent {

  interface IView extends ILifecycleListener<ActivityEvent> {

    Activity getContext();

    void showProgressDialog(String msg);

    void showProgressDialog(String msg, Runnable task);

    void dismissProgressDialog();

    void showToast(String msg);

    void showLoginFialDialog(String msg);

    void showDialog(String title, String msg);

    void showUpdateDialog(Update update);

    void showPhoneNum(String phone);
  }

  interface IPresenter {

    void preGetPhone();

    void quickLogin();
  }
}
