// Stand-in for the GeeTest captcha SDK (com.geetest.sdk), which no registry serves; no captcha can be shown or solved here.
// The failure the code keeps as b: a is its numeric code, b its message.
package com.geetest.sdk;

public class b {
    public String a;
    public String b;

    public b(String code, String message) {
        a = code;
        b = message;
    }
}
