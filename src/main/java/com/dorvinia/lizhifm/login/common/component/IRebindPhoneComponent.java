/*
 * Defines the contract for rebinding an account to a new phone number with a check code. The
 * presenter gets the number and code from the view and shows old- or new-phone tips, toasts and
 * progress through it. The model returns the phone-number state as an Observable.
 */
package com.dorvinia.lizhifm.login.common.component;

import android.app.Activity;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

import io.reactivex.Observable;

public interface IRebindPhoneComponent {

  interface IView extends ILifecycleListener<ActivityEvent> {

    void showToast(String toast);

    void showProgressDialog();

    void dismissProgressDialog();

    /**
     * The old-phone and new-phone tips are separate methods, so the view can word each case
     * differently.
     */
    void showOldPhoneTip(String localPhone);

    void showNewPhoneTip(String bindPhone);

    Activity getContext();
  }

  interface IPresenter extends IBasePresenter{

    void rebindPhone(String phoneNumber, String checkCode);

  }

  interface IModel extends IBaseModel {
    Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(String lastInput, int phone);
  }

}
