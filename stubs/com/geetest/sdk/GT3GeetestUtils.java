// Stand-in for the GeeTest captcha SDK (com.geetest.sdk), which no registry serves; no captcha can be shown or solved here.
// The captcha widget GT3GeetestUtils: init(config) sets it up, startCustomFlow() starts (asking the listener for the first
// step's parameters), getGeetest() goes on with them, dismissGeetestDialog() dismisses and destory() releases. With no
// captcha service the flow goes on to a failure (code 204 without parameters, 201 otherwise); showSuccessDialog() and
// showFailedDialog() show the outcome and close.
package com.geetest.sdk;

import android.content.Context;

public class GT3GeetestUtils {
    public static final String CODE_NO_PARAMS = "204";
    public static final String CODE_UNAVAILABLE = "201";

    private final Context context;
    private GT3ConfigBean config;
    private boolean showing;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        showing = true;
        if (config != null && config.listener != null) {
            config.listener.onButtonClick();
        }
    }

    public void getGeetest() {
        if (!showing || config == null || config.listener == null) {
            return;
        }
        boolean hasParams = config.api1Json != null;
        config.listener.onFailed(new GT3ErrorBean(hasParams ? CODE_UNAVAILABLE : CODE_NO_PARAMS,
                hasParams ? "captcha service is not available" : "no captcha parameters"));
    }

    public void dismissGeetestDialog() {
        showing = false;
    }

    public void showSuccessDialog() {
        dismissGeetestDialog();
    }

    public void showFailedDialog() {
        dismissGeetestDialog();
    }

    public void destory() {
        dismissGeetestDialog();
        config = null;
    }
}
