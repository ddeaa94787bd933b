/*
 * Defines the contract for checking and binding a phone number. The presenter's void methods
 * mirror the model's methods, which return protobuf responses as Observables. The presenter
 * subscribes to these and updates the view, which also supplies the phone numbers, code and token.
 * The steps cover phone state, SMS or voice code sending, code checking, binding and a sync call.
 */
package com.dorvinia.lizhifm.login.common.contracts;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;

import io.reactivex.Observable;

import javax.annotation.Nullable;

public interface CheckPhoneNumConstract {

    /**
     * Each presenter method matches a model method by name. The results reach the view rather than
     * being returned.
     */
    interface IPresenter extends IBasePresenter {

        void requestPhoneNumState(String phoneNumber, int verifyCodeTypePhone);

        void sendSmsCode(String codeNumber, int verify_code_type_bind_phone);

        void checkSmsCode(String phoneNumber, String checkCode, boolean needSms);

        void requestOftenUseDevice(String phoneNumber);

        void sendVoiceVerifyCode(String ticket);

        /**
         * The ticket may be null. There is no danger token here, unlike the model call, so the
         * presenter has to get it from the view.
         */
        void bindPhoneNumber(String oldPhone, String phoneNumber, String checkCode, @Nullable String ticket, int fromZone);

        void sendItNetSync(int checkCodeSent);

    }

    interface IModel extends IBaseModel {

        Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(String phoneNumber, int verifyCodeTypePhone);

        Observable<LZUserCommonPtlbuf.ResponseSendSMSCode> sendSmsCode(String codeNumber, int verify_code_type_bind_phone);

        Observable<LZUserCommonPtlbuf.ResponseCheckSMSCode> checkSmsCode(String phoneNumber, String checkCode, boolean needSms);

        Observable<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode> sendVoiceVerifyCode(String ticket);

        /**
         * Takes one more argument than the presenter method, a nullable danger token, which the
         * view exposes through getDangerToken.
         */
        Observable<LZUserPtlbuf.ResponseBindPhoneNumber> bindPhoneNumber(String oldPhone, String phoneNumber, String checkCode, @Nullable String ticket, int fromZone, @Nullable String dangerToken);

        Observable<LZUserSyncPtlbuf.ResponseNetSceneSync> sendItNetSync(int checkCodeSent);
    }

    interface IView {

        String getPhoneNumber();

        String getOldPhoneNumber();

        String getCodeNumber();

        String getDangerToken();

        BaseActivity  getActivity();

        void showDialog(String title, String message);

        void showProgressDialog();

        void dismissProgressDialog();

        void showToast(String message);

        void showTip(String message);

        /**
         * Lets the presenter enable or disable the done button, for example while a request is
         * running.
         */
        void setDoneClickable(boolean isDoneClickable);

        void showSoftKeyboard();

        void hideSoftKeyboard();

    }
}
