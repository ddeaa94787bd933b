// Stand-in for the GeeTest captcha SDK (com.geetest.sdk), which no registry serves; no captcha can be shown or solved here.
// The captcha widget the code keeps as c: a(config) sets it up, b() starts (asking the listener for the first
// step's parameters), a() goes on with them, c() dismisses and f() releases. With no captcha service the flow goes on to a
// failure (code 204 without parameters, 201 otherwise); d() and e() show the outcome and close.
package com.geetest.sdk;

import android.content.Context;

public class c {
    public static final String CODE_NO_PARAMS = "204";
    public static final String CODE_UNAVAILABLE = "201";

    private final Context context;
    private a config;
    private boolean showing;

    public c(Context context) {
        this.context = context;
    }

    public void a(a config) {
        this.config = config;
    }

    public void b() {
        showing = true;
        if (config != null && config.listener != null) {
            config.listener.onButtonClick();
        }
    }

    public void a() {
        if (!showing || config == null || config.listener == null) {
            return;
        }
        boolean hasParams = config.api1Json != null;
        config.listener.onFailed(new b(hasParams ? CODE_UNAVAILABLE : CODE_NO_PARAMS,
                hasParams ? "captcha service is not available" : "no captcha parameters"));
    }

    public void c() {
        showing = false;
    }

    public void d() {
        c();
    }

    public void e() {
        c();
    }

    public void f() {
        c();
        config = null;
    }
}
