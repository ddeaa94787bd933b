package com.dorvinia.lizhi.lzauthorize.contract;

import com.dorvinia.lizhi.lzauthorize.presenter.IPresenter;
import com.dorvinia.lizhi.lzauthorize.view.IView;

/**
 * Sign-in by phone number and SMS identity code.
 */
public interface PhoneIdentityContract {

    interface View extends IView<Presenter> {

        /** The next code may be asked for after this many seconds. */
        void showSendAfterCount(int second);

        void showSendBtnAvailable();

        String getPhoneCode();

        String getPhoneNumber();

        String getIdentityCode();
    }

    interface Presenter extends IPresenter {

        void sendIdentityCode();

        void login();
    }
}
