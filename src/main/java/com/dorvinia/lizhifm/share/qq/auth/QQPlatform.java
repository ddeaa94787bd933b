/*
 * Authorizes a QQ account and fetches its profile, using one of two flows chosen by whether mobile
 * QQ is present. The SDK flow logs in through Tencent and comes back via authorizeCallback with
 * request code 11101. The web flow opens an OAuth page through DouBanAuthorize and comes back with
 * request code 0xf004, exchanging the returned code for a token on a background thread. Both flows
 * record the token, expiry and openid as auth fields, then call fetchUserInfo, which stores
 * nickname, icon and gender and reports success or failure. pendingActivity and pendingCallback
 * hold the request in flight between these steps.
 */
package com.dorvinia.lizhifm.share.qq.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.HttpUtils;
import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.douban.activities.DouBanAuthorize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class QQPlatform extends BasePlatform {

    protected Tencent tencent;
    /**
     * Forwarded to the SDK by onActivityResult, and only when sdkResultEnabled is true.
     */
    protected IUiListener uiListener;
    /**
     * Set true when either flow starts and set false once authorizeCallback sees a matching
     * request code. It is exposed through canCallAuthorizeCallback.
     */
    private boolean authorizing = false;
    protected boolean sdkResultEnabled = false;

    public QQPlatform() {
        super();
        // Pushes any previously stored valid auth into the SDK client at construction.
        persistAuthData();
    }

    @Override
    public boolean isUseClientToShare() {
        return true;
    }

    @Override
    public boolean canAuthorize() {
        return true;
    }

    /**
     * The activity and callback of the request in flight. Each listener branch and reportFailure
     * clear them, so a stale callback is not reused by a later result.
     */
    private Activity pendingActivity;
    private IThirdPlatformManager.OnAuthorizeCallback pendingCallback;

    private void loginWithSdk(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback) {
        pendingActivity = activity;
        pendingCallback = callback;
        authorizing = true;
        // The "all" scope is requested. The result reaches authListener once authorizeCallback
        // passes the returned data to Tencent.handleResultData.
        tencent.login(activity, "all", authListener);
    }

    private void authorizeViaWeb(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback) {
        authorizing = true;
        pendingActivity = activity;
        pendingCallback = callback;
        // Requests an authorization code. The state value is fixed, and client_id and redirect_uri
        // come from platformInfo.
        StringBuilder url = new StringBuilder("https://graph.qq.com/oauth2.0/authorize?");
        url.append("response_type=code");
        url.append("&client_id=").append(platformInfo.appKey);
        url.append("&redirect_uri=").append(platformInfo.redirectUrl);
        url.append("&state=sampleapp");
        url.append("&scope=get_user_info");
        // The result returns to authorizeCallback under request code 0xf004, which expects an
        // "authorize_code" extra on success.
        activity.startActivityForResult(DouBanAuthorize.intentFor(activity, url.toString()), 0xf004);
    }

    @Override
    public boolean authorize(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback) {
        // Always reports true, because the outcome arrives later through the callback rather than
        // through this return value.
        if (isMobileQQInstalled(activity))
            loginWithSdk(activity, callback);
        else
            authorizeViaWeb(activity, callback);
        return true;
    }

    protected boolean isQQVersionSupported(Activity activity) {
        // compareQQVersion returns zero or more when the installed QQ is 4.6.0 or newer.
        int versionCode = SystemUtils.compareQQVersion(activity, "4.6.0");
        return versionCode >= 0;
    }

    private boolean isMobileQQInstalled(Activity activity) {
        // A null version name means the package is absent. Otherwise checkMobileQQ decides.
        String version = SystemUtils.getAppVersionName(activity, "com.tencent.mobileqq");
        if (version == null) {
            return false;
        }
        return SystemUtils.checkMobileQQ(activity);
    }

    private IUiListener authListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (pendingCallback != null) {
                pendingCallback.onAuthorizeCanceled(getId());
            }
            pendingActivity = null;
            pendingCallback = null;
        }

        @Override
        public void onComplete(Object response) {
            try {
                // Expects access_token, expires_in and openid. Any missing key throws and is
                // reported as a failure below.
                JSONObject json = new JSONObject(String.valueOf(response));
                putAuthField("token", (Object) String.valueOf(json.get("access_token")));
                putAuthField("expiresIn", (Object) String.valueOf(json.getString("expires_in")));
                // The local time at receipt in milliseconds, which anchors expiresIn.
                putAuthField("expiresTime", (Object) String.valueOf(System.currentTimeMillis()));
                // The openid is stored under the "weibo" auth field.
                putAuthField("weibo", (Object) String.valueOf(json.get("openid")));
                // fetchUserInfo receives the pair as arguments before the fields are nulled below,
                // so its later result still reaches the callback.
                if (pendingActivity != null && pendingCallback != null)
                    fetchUserInfo(pendingActivity, pendingCallback);
            } catch (Exception e) {
                if (pendingCallback != null)
                    pendingCallback.onAuthorizeFailed(getId(), new IThirdPlatformManager.AuthorizeError(e, "get access_token from response err when onComplete", "0"));
            }
            pendingActivity = null;
            pendingCallback = null;
        }

        @Override
        public void onError(UiError error) {
            LzLogger.log((Object) ("test:" + error));
            if (pendingCallback != null) {
                pendingCallback.onAuthorizeFailed(getId(), new IThirdPlatformManager.AuthorizeError(new Exception(error.errorMessage), "errMsg = " + error.errorMessage + ", errDetails = " + error.errorDetail, "" + error.errorCode));
            }
            pendingActivity = null;
            pendingCallback = null;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkResultEnabled && tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    @Override
    public boolean canCallAuthorizeCallback() {
        return authorizing;
    }

    @Override
    public void setCanCallAuthorizeCallback(boolean canCallAuthorizeCallback) {
        authorizing = canCallAuthorizeCallback;
    }

    @Override
    public void authorizeCallback(final Activity activity, final IThirdPlatformManager.OnAuthorizeCallback callback,
                                  int requestCode, int resultCode, final Intent extraData) {
        // 11101 is the SDK login request code, and -1 is Activity.RESULT_OK. Other result codes
        // reach no listener from this branch.
        if (requestCode == 11101) {
            pendingActivity = activity;
            pendingCallback = callback;
            authorizing = false;
            if (resultCode == -1) {
                Tencent.handleResultData(extraData, authListener);
            }
        }

        if (requestCode == 0xf004) {
            pendingActivity = activity;
            pendingCallback = callback;
            authorizing = false;
            if (-1 != resultCode) {
                reportFailure(new IThirdPlatformManager.AuthorizeError(null, "authorizeCallback result code = " + resultCode + ", not result code is OK.", "" + resultCode));
            } else {
                // Set by DouBanAuthorize on success. A null code is reported as a failure.
                final String authorizeCode = extraData.getStringExtra("authorize_code");
                if (authorizeCode == null) {
                    reportFailure(new IThirdPlatformManager.AuthorizeError(null, "authorizeCallback get AUTHORIZE_CODE err!", "0"));
                } else {
                    // 启动异步线程去获取 access_token
                    new Thread() {
                        @Override
                        public void run() {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("client_id", platformInfo.appKey);
                            params.put("client_secret", platformInfo.appSecret);
                            params.put("redirect_uri", platformInfo.redirectUrl);
                            params.put("grant_type", "authorization_code");
                            params.put("code", authorizeCode);
                            try {
                                PlatformHttpUtils.openUrlConnectionWithParams("https://graph.qq.com/oauth2.0/token", "", null, params, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                                    @Override
                                    public void onUrlConnnectionOpen(HttpURLConnection httpUrlConnection) throws Exception {
                                        InputStream inputStream = httpUrlConnection.getInputStream();
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        byte[] buf = new byte[4096];
                                        int len = 0;
                                        while ((len = inputStream.read(buf)) != -1) {
                                            baos.write(buf, 0, len);
                                        }
                                        byte[] byteArray = baos.toByteArray();
                                        // Decoded with the platform default charset.
                                        String result = new String(byteArray);
                                        // The token reply is form-encoded and parsed by position.
                                        // For example, "access_token=abc&expires_in=3600&..."
                                        // gives infos[0] "access_token=abc", so the token is
                                        // "abc", and infos[1] gives expiresIn "3600". The order of
                                        // the keys therefore matters.
                                        String[] infos = result.split("&");
                                        String accessToken = infos[0].split("=")[1];
                                        String expiresIn = infos[1].split("=")[1];
                                        // 获取 openid
                                        PlatformHttpUtils.openUrlConnection("https://graph.qq.com/oauth2.0/me?access_token=" + accessToken, "", null, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                                            @Override
                                            public void onUrlConnnectionOpen(HttpURLConnection httpUrlConnection) throws Exception {
                                                InputStream inputStream = httpUrlConnection.getInputStream();
                                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                byte[] buf = new byte[4096];
                                                int len = 0;
                                                while ((len = inputStream.read(buf)) != -1) {
                                                    baos.write(buf, 0, len);
                                                }
                                                byte[] byteArray = baos.toByteArray();
                                                String result = new String(byteArray);
                                                // 解析 callback( ... ) 包裹的 JSON
                                                String jsonString = result.substring(result.indexOf('(') + 1, result.indexOf(')'));
                                                JSONObject json = new JSONObject(jsonString);
                                                putAuthField("weibo", (Object) String.valueOf(json.get("openid")));
                                                putAuthField("token", (Object) accessToken);
                                                putAuthField("expiresIn", (Object) expiresIn);
                                                putAuthField("expiresTime", (Object) String.valueOf(System.currentTimeMillis()));

                                                // Runs after every auth field is set, so the SDK
                                                // client receives the new openid and token.
                                                persistAuthData();
                                                fetchUserInfo(pendingActivity, pendingCallback);
                                                // Cleared only after fetchUserInfo has captured the
                                                // pair.
                                                pendingCallback = null;
                                                pendingActivity = null;
                                            }
                                        });
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                // reportFailure notifies the pending callback, if any, and clears
                                // both pending fields.
                                reportFailure(new IThirdPlatformManager.AuthorizeError(e, "use authorization_code get access_token err!", "0"));
                            }
                        }
                    }.start();
                }
            }
        }
    }

    private void reportFailure(IThirdPlatformManager.AuthorizeError e) {
        if (pendingCallback != null) {
            pendingCallback.onAuthorizeFailed(getId(), e);
        }
        pendingCallback = null;
        pendingActivity = null;
    }

    @Override
    public void removeAccount(Activity activity, boolean removeToken, boolean removeShareToken) {
        super.removeAccount(activity, removeToken, removeShareToken);
        // The base class removes the stored account first, and then the SDK client's token and
        // openid are cleared.
        tencent.setAccessToken(null, "0");
        tencent.setOpenId(null);
    }

    @Override
    public boolean isClientInstalled(Activity activity) {
        // Checks only that the package is present, unlike isMobileQQInstalled, which also consults
        // checkMobileQQ.
        return DeviceUtils2.isPackageInstalled("com.tencent.mobileqq");
    }

    @Override
    public boolean isClientSupported() {
        return true;
    }

    /**
     * Reads the token and user id from the stored auth fields, so the fields must already be set.
     * The callback is passed in rather than read from pendingCallback.
     */
    private void fetchUserInfo(final Activity activity, final IThirdPlatformManager.OnAuthorizeCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("access_token", getToken());
        bundle.putString("oauth_consumer_key", platformInfo.appKey);
        bundle.putString("openid", getUserId());
        tencent.requestAsync("https://graph.qq.com/user/get_user_info", bundle, "GET", new RequestErrorListener() {
                    @Override
                    public void onComplete(JSONObject json) {
                        try {
                            // A missing nickname or figureurl_qq_2 throws, which turns the whole
                            // result into a failure.
                            putAuthField("nickname", json.get("nickname"));
                            putAuthField("icon", json.get("figureurl_qq_2"));
                            if (json.has("gender")) {
                                // "男" maps to 0, and any other value maps to 1. If the key is
                                // absent, gender is not stored at all.
                                putAuthField("gender", "男".equals(json.getString("gender")) ? 0 : 1);
                            }
                            callback.onAuthorizeSucceeded(getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onAuthorizeFailed(getId(), new IThirdPlatformManager.AuthorizeError(e, "get User Info err when onComplete!", "0"));
                        }
                    }

                    @Override
                    public void handleException(Exception e) {
                        e.printStackTrace();
                        callback.onAuthorizeFailed(getId(), new IThirdPlatformManager.AuthorizeError(e, "get User Info err when onException!", "0"));
                    }
                }, "sampleapp"
        );
    }

    /**
     * Sends every typed error callback from the SDK to one handleException. Subclasses supply
     * onComplete and handleException.
     */
    public static abstract class RequestErrorListener implements IRequestListener {

        @Override
        public void onUnknowException(Exception e) {
            handleException(e);
        }

        @Override
        public void onSocketTimeoutException(SocketTimeoutException e) {
            handleException(e);
        }

        @Override
        public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
            handleException(e);
        }

        @Override
        public void onMalformedURLException(MalformedURLException e) {
            handleException(e);
        }

        @Override
        public void onJSONException(JSONException e) {
            handleException(e);
        }

        @Override
        public void onIOException(IOException e) {
            handleException(e);
        }

        @Override
        public void onHttpStatusException(HttpUtils.HttpStatusException e) {
            handleException(e);
        }

        @Override
        public void onConnectTimeoutException(ConnectTimeoutException e) {
            handleException(e);
        }

        public abstract void handleException(Exception e);
    }

    @Override
    protected void persistAuthData() {
        // Only valid stored auth is copied into the SDK client. The expiry is passed as the string
        // form of getExpiresAt.
        if (isValid()) {
            tencent.setOpenId(getUserId());
            tencent.setAccessToken(getToken(), String.valueOf(getExpiresAt()));
        }
    }
}
