/*
 * Logs in with a phone number and identity code and routes the result. login sends a
 * PhoneCodeLoginRequest, and end is called only after register has added this object as listener
 * for scene 8707. On success end notifies the auth listener, reports analytics and asks the
 * presenter to load the user; otherwise handleLoginError chooses between opening registration and
 * showing a failure. The phone and code from the last login are kept for that registration step.
 */
package com.dorvinia.lizhifm.login.common.authorize.scene;

import android.app.Activity;

import com.dorvinia.lizhi.lzauthorize.LZAuthorize;
import com.dorvinia.lizhi.lzauthorize.scenes.PhoneCodeLoginScene;
import com.dorvinia.lizhi.lzauthorize.request.PhoneCodeLoginRequest;
import com.dorvinia.lizhi.lzauthorize.util.LoadingDialogs;
import com.dorvinia.lizhi.lzauthorize.util.PhoneNumberUtils;
import com.dorvinia.lizhi.lzauthorize.bean.AuthReType;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.contracts.LZAuthorizeContract;
import com.dorvinia.lizhifm.login.common.views.activitys.authorize.LZPaiRegisterUserAcitivity;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.zentezo.lizhipai.analytics.AccountEvents;

public class AuthorizeLoginController implements ITNetSceneEnd {
    private LZAuthorizeContract.View view;
    private Activity activity;
    private LZAuthorizeContract.Presenter presenter;
    /**
     * Kept from the last login call so handleLoginError can pass them to the registration screen.
     */
    private String formattedPhone;
    private String identityCode;

    public AuthorizeLoginController(Activity activity, LZAuthorizeContract.View view, LZAuthorizeContract.Presenter presenter) {
        this.activity = activity;
        this.view = view;
        this.presenter = presenter;
    }

    public void login() {
        // The progress dialog stays up until end hides it.
        LoadingDialogs.showProgress(activity);
        String phoneCode = view.getPhoneCode();
        String phoneNumber = view.getPhoneNumber();
        formattedPhone = PhoneNumberUtils.formatCountryPhone(phoneCode, phoneNumber);
        identityCode = view.getIdentityCode();
        PhoneCodeLoginRequest request = new PhoneCodeLoginRequest("", formattedPhone, identityCode);
        NetworkState.getNetCore().send(request);
    }

    public void register() {
        // Needed before login for end to be called with the 8707 result.
        NetworkState.getNetCore().addNetSceneEndListener(8707, this);
    }

    public void unregister() {
        NetworkState.getNetCore().removeNetSceneEndListener(8707, this);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("LZAuthorize IdentityCodeLoginCase errCode=%d, errMsg=%s", errCode, errMsg);
        LoadingDialogs.hideProgress();
        // errCode 0 only means the request completed; the response's own rcode still decides
        // success.
        if (errCode == 0) {

            // Assumes the finished scene is a PhoneCodeLoginRequest, the request type this
            // scene-8707 listener expects.
            PhoneCodeLoginScene loginScene=((PhoneCodeLoginRequest) scene).scene;
           if (loginScene.getResponseData().response.getRcode() == 0) {
                if (LZAuthorize.getInstance().getAuthListener() != null) {
                    LZAuthorize.getInstance().getAuthListener().authLoginResult(AuthReType.LoginState.TYPE_USER_LOGIN_SUCCESS);
                }
               AccountEvents.reportRegisterNextResult(1);
               AccountEvents.reportLoginSuccessResult(1,"login");
               // The session key and id from the response let the presenter fetch the logged-in
               // user.
               presenter.queryUserInfo(loginScene.getResponseData().response.getSessionKey(), loginScene.getResponseData().response.getLizhiId());
            } else {
               // Server rcodes and transport errCodes go to one handler and share one message
               // mapping.
               handleLoginError(loginScene.getResponseData().response.getRcode());
            }
        } else {
           handleLoginError(errCode);
        }
    }

    private void handleLoginError(int errCode) {
        // Code 4 is not treated as a failure: it reports the register step as 1 and opens the
        // registration screen with the stored phone and code under request code 183.
        if (errCode == 4) {
            AccountEvents.reportRegisterNextResult(1);
            LZPaiRegisterUserAcitivity.startActivityForResult(activity, formattedPhone, identityCode, 183);
        } else {
            if (LZAuthorize.getInstance().getAuthListener() != null) {
                LZAuthorize.getInstance().getAuthListener().authLoginResult(AuthReType.LoginState.TYPE_USER_LOGIN_FAIL);
            }
            // Every other code reports both analytics events as failures before the toast.
            AccountEvents.reportRegisterNextResult(0);
            AccountEvents.reportLoginSuccessResult(0,"login");

            LoadingDialogs.showToast(errorMessage(errCode));
        }
    }

    /**
     * Codes 1 to 3 get specific text and any other value gets the timeout message;
     * handleLoginError never passes code 4 here.
     */
    public static String errorMessage(int errCode) {
        String message;
        switch (errCode) {
            case 1:
                message = AppContext.getContext().getString(R.string.component_oauth_err_msg_invalid_phone);
                break;
            case 2:
                message = AppContext.getContext().getString(R.string.component_oauth_err_msg_invalid_identity_code);
                break;
            case 3:
                message = AppContext.getContext().getString(R.string.component_oauth_err_msg_expired_identity_code);
                break;
            default:
                message = AppContext.getContext().getString(R.string.component_oauth_err_msg_time_out);
        }
        return message;
    }

}
