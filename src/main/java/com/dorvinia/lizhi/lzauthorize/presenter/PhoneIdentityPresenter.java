/*
 * Drives the phone sign-in screen: sendIdentityCode asks for an SMS code and starts a one-second
 * countdown on the main looper, login sends the phone and code, and end receives both results.
 * onCreate must run before either request so that end is called, and onDestroy stops the countdown
 * and the listening. end tells the requests apart by reference against the last sendRequest and
 * loginRequest, so results of older requests match neither and are ignored. A successful login
 * hands the session back as the activity's result.
 */
package com.dorvinia.lizhi.lzauthorize.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhi.lzauthorize.LZAuthorize;
import com.dorvinia.lizhi.lzauthorize.bean.AuthReType;
import com.dorvinia.lizhi.lzauthorize.contract.PhoneIdentityContract;
import com.dorvinia.lizhi.lzauthorize.request.PhoneCodeLoginRequest;
import com.dorvinia.lizhi.lzauthorize.request.PhoneCodeRegisterRequest;
import com.dorvinia.lizhi.lzauthorize.util.ActivityNavigator;
import com.dorvinia.lizhi.lzauthorize.util.LoadingDialogs;
import com.dorvinia.lizhi.lzauthorize.util.PhoneNumberUtils;
import com.dorvinia.lizhifm.login.common.authorize.scene.AuthorizeLoginController;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.lizhifm.lkit.protocol.LKitPassport;

/**
 * Sign-in by phone and SMS code on the passport server. A phone that has no account yet goes on
 * to registration (request 183); a signed-in phone returns its session ("sessionKey",
 * "lizhiId") to the caller.
 */
public class PhoneIdentityPresenter implements PhoneIdentityContract.Presenter, ITNetSceneEnd {

    /** The ops of PhoneCodeSendScene and PhoneCodeLoginScene. */
    private static final int OP_SEND = 0x2202;
    private static final int OP_LOGIN = 0x2203;
    /** Seconds before another code may be asked for. */
    private static final int SEND_INTERVAL = 60;
    /** The login rcode of a phone that has no account yet. */
    private static final int RCODE_NOT_REGISTERED = 4;
    private static final int REQUEST_REGISTER = 183;

    private final Activity activity;
    private final PhoneIdentityContract.View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Hold the last requests sent; end compares the finished scene to them by reference.
     */
    private PhoneCodeRegisterRequest sendRequest;
    private PhoneCodeLoginRequest loginRequest;
    /**
     * Kept from login so that an unregistered phone goes to the register screen with the same
     * number and code.
     */
    private String phone;
    private String code;
    /**
     * Seconds left before the send button returns; tick counts it down, and end sets it to 0 on a
     * failed send.
     */
    private int countdown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Shows the value, then decrements: from 60 it shows 60 down to 1, once a second, and
            // the run after the one showing 1 finds 0 and re-enables the button, about 60 seconds
            // after the send.
            if (countdown > 0) {
                view.showSendAfterCount(countdown--);
                handler.postDelayed(this, 1000);
            } else {
                view.showSendBtnAvailable();
            }
        }
    };

    public PhoneIdentityPresenter(Activity activity, PhoneIdentityContract.View view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onCreate() {
        NetworkState.getNetCore().addNetSceneEndListener(OP_SEND, this);
        NetworkState.getNetCore().addNetSceneEndListener(OP_LOGIN, this);
    }

    @Override
    public void onDestroy() {
        // Drops pending ticks so the view isn't updated after the screen is gone.
        handler.removeCallbacks(tick);
        NetworkState.getNetCore().removeNetSceneEndListener(OP_SEND, this);
        NetworkState.getNetCore().removeNetSceneEndListener(OP_LOGIN, this);
    }

    @Override
    public void sendIdentityCode() {
        // Formatted from the country code and number the same way login formats them.
        String formattedPhone = PhoneNumberUtils.formatCountryPhone(view.getPhoneCode(), view.getPhoneNumber());
        sendRequest = new PhoneCodeRegisterRequest("", formattedPhone, "", "");
        NetworkState.getNetCore().send(sendRequest);
        // The countdown starts at once, before the server answers; a failed send resets it in end.
        countdown = SEND_INTERVAL;
        // Removing any tick still queued keeps a single chain of ticks, so pressing again restarts
        // at 60 rather than counting twice as fast.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    @Override
    public void login() {
        // The progress dialog stays up until end handles this request.
        LoadingDialogs.showProgress(activity);
        phone = PhoneNumberUtils.formatCountryPhone(view.getPhoneCode(), view.getPhoneNumber());
        code = view.getIdentityCode();
        loginRequest = new PhoneCodeLoginRequest("", phone, code);
        NetworkState.getNetCore().send(loginRequest);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == sendRequest) {
            // A failed send lets the user ask again at once.
            if (errCode != 0) {
                // With countdown at 0, the next scheduled tick shows the button as available
                // instead of another count.
                countdown = 0;
                LoadingDialogs.showToast(errMsg);
            }
        } else if (scene == loginRequest) {
            // Hidden on every outcome, including the register branch.
            LoadingDialogs.hideProgress();
            // Read before errCode is checked; it may be null when the request failed.
            LKitPassport.ResponseLKitPhoneCodeLogin response = loginRequest.scene.getResponseData().response;
            // A transport error wins over the server's rcode: errCode 5 gives rcode 5 whatever the
            // response says. With errCode 0, the response's own rcode is used, for example 4 for a
            // phone without an account.
            int rcode = errCode != 0 || response == null ? errCode : response.getRcode();
            // Success needs both rcode 0 and a response to read the session from.
            if (rcode == 0 && response != null) {
                notifyLogin(AuthReType.LoginState.TYPE_USER_LOGIN_SUCCESS);
                Intent data = new Intent();
                data.putExtra("sessionKey", response.getSessionKey());
                data.putExtra("lizhiId", response.getLizhiId());
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else if (rcode == RCODE_NOT_REGISTERED) {
                // No login result goes to the auth listener here; the register screen is opened
                // for a result with request code 183.
                ActivityNavigator.openRegister(activity, phone, code, REQUEST_REGISTER);
            } else {
                // Any other rcode counts as a failure, with the message AuthorizeLoginController
                // gives for it.
                notifyLogin(AuthReType.LoginState.TYPE_USER_LOGIN_FAIL);
                LoadingDialogs.showToast(AuthorizeLoginController.errorMessage(rcode));
            }
        }
    }

    private void notifyLogin(AuthReType.LoginState state) {
        // The auth listener is optional; with none set, the result is dropped.
        if (LZAuthorize.getInstance().getAuthListener() != null) {
            LZAuthorize.getInstance().getAuthListener().authLoginResult(state);
        }
    }
}
