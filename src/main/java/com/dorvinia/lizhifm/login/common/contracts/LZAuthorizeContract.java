/*
 * Extends the phone-identity contract with views and presenters for phone-number login. The view
 * supplies the country code, phone number and identity code, and shows the resend countdown. The
 * presenter sends the identity code, logs in and looks up the account.
 */
package com.dorvinia.lizhifm.login.common.contracts;

import com.dorvinia.lizhi.lzauthorize.contract.PhoneIdentityContract;
import com.dorvinia.lizhi.lzauthorize.presenter.IPresenter;
import com.dorvinia.lizhi.lzauthorize.view.IView;

/**
 * 业务自己的接口，扩展了 PhoneIdentityContract
 */
public class LZAuthorizeContract implements PhoneIdentityContract {

    /**
     * The generic parameter binds this view to the Presenter declared below.
     */
    public interface View extends IView<Presenter> {
        /**
         * 倒计时n秒后可进行下一次获取
         */
        void showSendAfterCount(int second);

        /**
         * 取消倒计时，可进行发送
         */
        void showSendBtnAvailable();

        /**
         * 获取国家码
         */
        String getPhoneCode();

        /**
         * 获取手机号
         */
        String getPhoneNumber();

        /**
         * 获取身份识别验证码（短信验证码）
         */
        String getIdentityCode();
    }

    /**
     * Built on the library's presenter type, adding login, code sending and a user lookup by token
     * and uid.
     */
    public interface Presenter extends IPresenter {
        /**
         * 公共的登录方法
         */
        void login();

        /**
         * 公共的发送短信验证码方法
         */
        void sendIdentityCode();

        /**
         * 获取LZ账户的方法
         */
        void queryUserInfo(String thirdToken, long uid);
    }
}
