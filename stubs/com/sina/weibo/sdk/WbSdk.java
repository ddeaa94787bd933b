// Stand-in for the Weibo share and sign-in SDK (com.sina.weibo.sdk), which no registry serves; this device has no Weibo, so nothing is signed in or shared.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
