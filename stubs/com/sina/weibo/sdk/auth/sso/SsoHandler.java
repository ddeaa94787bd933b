// Stand-in for the Weibo share and sign-in SDK (com.sina.weibo.sdk), which no registry serves; this device has no Weibo, so nothing is signed in or shared.
// Without Weibo a sign-in fails at once; the listener and request code are kept in the fields the code reads.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity mAuthActivity;
    private WbAuthListener mAuthListener;
    private int mSSOAuthRequestCode;

    public SsoHandler(Activity activity) {
        mAuthActivity = activity;
    }

    public void authorize(WbAuthListener listener) {
        mAuthListener = listener;
        mSSOAuthRequestCode = REQUEST_CODE_SSO_AUTH;
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not installed"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (mAuthListener == null || requestCode != mSSOAuthRequestCode) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            mAuthListener.cancel();
        } else {
            mAuthListener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not installed"));
        }
    }
}
