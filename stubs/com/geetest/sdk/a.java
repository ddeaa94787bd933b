// Stand-in for the GeeTest captcha SDK (com.geetest.sdk), which no registry serves; no captcha can be shown or solved here.
// The configuration the code keeps as a: c(pattern), b(debug), a(canceledOnTouchOutside), b(language),
// a(timeout), b(webviewTimeout), a(listener) and a(api1Json).
package com.geetest.sdk;

import org.json.JSONObject;

public class a {
    int pattern;
    boolean debug;
    boolean canceledOnTouchOutside = true;
    String language;
    int timeout = 10000;
    int webviewTimeout = 10000;
    d listener;
    JSONObject api1Json;

    public void c(int pattern) {
        this.pattern = pattern;
    }

    public void b(boolean debug) {
        this.debug = debug;
    }

    public void a(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void b(String language) {
        this.language = language;
    }

    public void a(int timeout) {
        this.timeout = timeout;
    }

    public void b(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void a(JSONObject api1Json) {
        this.api1Json = api1Json;
    }
}
