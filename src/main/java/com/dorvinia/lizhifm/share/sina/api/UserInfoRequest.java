/*
 * Wraps Weibo's users/show call. getUserInfo adds the uid to the app key and token from newParams
 * and sends a GET, so the listener hears back on the request's worker thread, not the UI thread.
 */
package com.dorvinia.lizhifm.share.sina.api;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.HashMap;

/**
 * Reads a Weibo user's profile (users/show): name, avatar_large, gender ...
 */
public class UserInfoRequest extends WeiboApiRequest {

    public UserInfoRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    public void getUserInfo(long uid, RequestListener listener) {
        HashMap<String, Object> params = newParams();
        params.put("uid", uid);
        request("users/show.json", params, false, listener);
    }
}
