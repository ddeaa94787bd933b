/*
 * Requests a phone identity code and runs a 60-second resend countdown on the main thread.
 * sendIdentifyCode starts the countdown, builds a token and a digest signature from the phone
 * number, channel, timestamp and a random number, then sends a PhoneCodeRegisterRequest. The
 * result comes back through end, which is called only after register has added this object as
 * listener for scene 8706; end shows a toast and, on error, ends the countdown at once. The
 * sending flag blocks repeat sends until the countdown ends or cancelCountdown clears it.
 */
package com.dorvinia.lizhifm.login.common.authorize.scene;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvinia.lizhi.lzauthorize.request.PhoneCodeRegisterRequest;
import com.dorvinia.lizhi.lzauthorize.util.LoadingDialogs;
import com.dorvinia.lizhi.lzauthorize.util.PhoneNumberUtils;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.contracts.LZAuthorizeContract;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AuthorizeIdentityController implements ITNetSceneEnd {
    private final int countdownSeconds = 60;
    private LZAuthorizeContract.View view;
    private Handler handler;
    /**
     * Seconds left before another send is allowed; starts at countdownSeconds and drops by one per
     * handler tick.
     */
    private int countdown;
    /**
     * True from a send until the countdown reaches zero or is cancelled; while true,
     * sendIdentifyCode returns at once.
     */
    private boolean sending = false;

    public AuthorizeIdentityController(LZAuthorizeContract.View view) {
        // Each message is one tick. Starting from 60, ticks show 59, 58 … 1 at one-second
        // intervals, and the tick that reaches 0 clears sending and re-enables the send button
        // instead of posting again.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                countdown--;
                if (countdown <= 0) {
                    sending = false;
                    AuthorizeIdentityController.this.view.showSendBtnAvailable();
                } else {
                    AuthorizeIdentityController.this.view.showSendAfterCount(countdown);
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        };
        this.view = view;
    }

    public void sendIdentifyCode() {
        if (sending) {
            return;
        }
        sending = true;
        countdown = countdownSeconds;
        // The countdown starts before the request goes out, so the button is locked even if the
        // request fails; end unlocks it on error.
        this.view.showSendAfterCount(countdown);
        handler.sendEmptyMessageDelayed(0, 1000);

        String phoneCode = this.view.getPhoneCode();
        String phoneNumber = this.view.getPhoneNumber();
        // Value from 0 to 999, used with the same timestamp in both the token and the signature.
        int randomNumber = (int) (Math.random() * 1000);
        long currentTimestamp = System.currentTimeMillis();
        String formattedPhone = PhoneNumberUtils.formatCountryPhone(phoneCode, phoneNumber);
        String token = buildToken(phoneNumber, randomNumber, currentTimestamp);
        String signature = buildSignature(phoneNumber, randomNumber, currentTimestamp);
        PhoneCodeRegisterRequest request = new PhoneCodeRegisterRequest("", formattedPhone, token, signature);
        NetworkState.getNetCore().send(request);
    }

    private String buildToken(String phoneNumber, int randomNumber, long currentTimestamp) {
        // Token is the plain fields joined by plus signs, in the order phone, channel, timestamp,
        // random.
        return String.format("%s+%s+%d+%d", phoneNumber, DeviceUtils2.getChannel(), currentTimestamp, randomNumber);
    }

    private String buildSignature(String phoneNumber, int randomNumber, long currentTimestamp) {
        // Signature is a digest of the fields in a different order from the token: channel,
        // random, timestamp, a salt literal, then phone.
        return DigestUtils.digestQuietly(String.format("%s+%d+%d+%s+%s", DeviceUtils2.getChannel(), randomNumber, currentTimestamp, "SIGN_SALT", phoneNumber));
    }

    public void register() {
        // Must be called before sendIdentifyCode for end to receive the 8706 result; pair it with
        // unregister to stop callbacks.
        NetworkState.getNetCore().addNetSceneEndListener(8706, this);
    }

    public void unregister() {
        NetworkState.getNetCore().removeNetSceneEndListener(8706, this);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("LZAuthorize LZAuthSendIdentityCodeCase errCode=%d, errMsg=%s", errCode, errMsg);
        // A toast is shown for every result, including the success message for code 0.
        LoadingDialogs.showToast(errorMessage(errCode));
        if (errCode != 0) {
            // Setting countdown to 0 and posting an immediate tick makes the handler take it to
            // -1, clear sending and re-enable the button.
            countdown = 0;
            handler.sendEmptyMessage(0);
        }
    }

    public void cancelCountdown() {
        // Drops every pending tick, so the view keeps the count it last showed, and allows sending
        // again.
        handler.removeCallbacksAndMessages(null);
        sending = false;
    }

    /**
     * Maps server codes to text; any code not listed, including negative ones, falls back to the
     * timeout message.
     */
    private String errorMessage(int errCode) {
        String message;
        switch (errCode) {
            case 0:
                message = AppContext.getContext().getString(R.string.component_oauth_send_identifying_code_success);
                break;
            case 2:
                message = AppContext.getContext().getString(R.string.component_oauth_err_msg_invalid_phone);
                break;
            case 3:
                message = AppContext.getContext().getString(R.string.component_oauth_err_msg_phone_out_limit);
                break;
            case 4:
                message = AppContext.getContext().getString(R.string.component_oauth_err_msg_device_out_limit);
                break;
            case 5:
                message = AppContext.getContext().getString(R.string.component_oauth_err_msg_phone_out_limit_today);
                break;
            case 6:
                message = AppContext.getContext().getString(R.string.component_oauth_err_msg_phone_out_limit_hour);
                break;
            default:
                message = AppContext.getContext().getString(R.string.component_oauth_err_msg_time_out);
        }
        return message;
    }
}
