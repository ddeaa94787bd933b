// Stand-in for the China Mobile one-tap login SDK (com.cmic.sso), which no registry serves; it never signs in by itself.
// The auth helper the code keeps as com.cmic.sso.sdk.auth.a: a(context) gives it, b(...) asks for the phone
// number and a(...) for a login token; with no operator network each answers with a failure code,
// b(context) names no operator and a(appId) closes no page.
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

    // Closes the one-tap auth page; the stand-in never opens one.
    public void a(String appId) {
    }

    // The operator and network type; with no operator network the stand-in names neither, so
    // one-tap login counts as unavailable.
    public JSONObject b(Context context) {
        return new JSONObject();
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
