package com.dorvinia.lizhi.sdk.riskctrl.model;

/**
 * The result of a passed Geetest captcha, as its widget returns it in JSON.
 */
public class GeetestParams {
    private String geetest_challenge;
    private String geetest_validate;
    private String geetest_seccode;

    public String getGeetest_challenge() {
        return geetest_challenge;
    }

    public String getGeetest_validate() {
        return geetest_validate;
    }

    public String getGeetest_seccode() {
        return geetest_seccode;
    }
}
