// Stand-in for the China Mobile one-tap login SDK (com.cmic.sso), which no registry serves; it never signs in by itself.
// The auth helper the code keeps as com.cmic.sso.sdk.auth.a: a(context) gives it, b(...) asks for the phone
// number and a(...) for a login token; with no operator network each answers with a failure code.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
    private static a instance;

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public void b(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    public void a(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    private static void fail(TokenListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200010");
            result.put("desc", "China Mobile login is not available");
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(result);
    }
}
