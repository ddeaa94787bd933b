/*
 * Holds one process-wide LZAuthorize, created when the class loads, which stores a single
 * LKitAuthListener for login and register results. Setting a listener replaces the previous one,
 * and getAuthListener returns null until one is set. It also declares AuthorizeListener, which
 * reports success with a SessionUserInfo or reports failure.
 */
package com.dorvinia.lizhi.lzauthorize;

import com.dorvinia.lizhi.lzauthorize.bean.AuthReType;
import com.dorvinia.lizhi.lzauthorize.bean.SessionUserInfo;

public class LZAuthorize {
    private LKitAuthListener authListener;
    private static LZAuthorize instance = new LZAuthorize();

    private LZAuthorize(){}

    public static LZAuthorize getInstance() {
        return instance;
    }

    public void setAuthListener(LKitAuthListener authListener) {
        this.authListener = authListener;
    }

    public LKitAuthListener getAuthListener() {
        return authListener;
    }

    /**
     * 授权结果回调
     */
    public interface AuthorizeListener {

        /**
         * 授权认证成功
         * @param user 用户信息
         */
        void authorizeSuccess(SessionUserInfo user);

        /**
         * 授权认证失败
         */
        void authorizeFail();

    }

    public interface LKitAuthListener {
        /**
         * 登录结果回调
         */
        void authLoginResult(AuthReType.LoginState loginState);

        /**
         * 注册回调
         */
        void authRegisterResult(AuthReType.RegisterState registerState);
    }
}
