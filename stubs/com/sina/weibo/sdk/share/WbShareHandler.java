// Stand-in for the Weibo share and sign-in SDK (com.sina.weibo.sdk), which no registry serves; this device has no Weibo, so nothing is signed in or shared.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WeiboAppManager;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers with the Weibo app; false when it is not installed. */
    public boolean registerApp() {
        return WeiboAppManager.getInstance(activity).getWbAppInfo() != null;
    }

    /** A share's result intent: no Weibo answers here, so a share that comes back has failed. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback != null && intent != null && intent.getExtras() != null) {
            callback.onWbShareFail();
        }
    }
}
