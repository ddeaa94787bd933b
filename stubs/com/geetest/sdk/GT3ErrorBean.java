// Stand-in for the GeeTest captcha SDK (com.geetest.sdk), which no registry serves; no captcha can be shown or solved here.
// The failure GT3ErrorBean: errorCode is its numeric code, errorDesc its message.
package com.geetest.sdk;

public class GT3ErrorBean {
    public String errorCode;
    public String errorDesc;

    public GT3ErrorBean(String code, String message) {
        errorCode = code;
        errorDesc = message;
    }
}
