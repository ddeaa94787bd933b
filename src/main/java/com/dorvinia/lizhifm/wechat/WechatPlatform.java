/*
 * Provides WeChat login and sharing for the share framework. Authorization launches
 * WXEntryActivity for a result, and authorizeCallback then hands the returned code to
 * requestAccessToken. The token exchange and the profile fetch in fetchUserInfo run together on
 * one new background thread and write the auth fields. callerActivity and authorizeCallback are
 * the state shared across these steps; the failure and cancel helpers drop them, and so does the
 * end of the profile fetch. Sharing goes from doShare, which picks the image source, to
 * sendToWechat, which bundles everything for WXEntryActivity; local videos go straight to the
 * WeChat app instead.
 */
package com.dorvinia.lizhifm.wechat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.utils.BitmapUtils;
import com.dorvinia.lizhifm.share.base.utils.ShareContext;
import com.dorvinia.lizhifm.share.base.utils.ToastUtils;
import com.dorvinia.lizhifm.share.weixin.R;
import com.dorvinia.lizhifm.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 微信登陆和分享的实现类
 */
@NBSInstrumented
public class WechatPlatform extends BasePlatform {

    /**
     * 0 is the only value that allows authorization and mini-program or video shares. 1 selects
     * the moments label and the client API check in isClientSupported.
     */
    private int shareType;

    /**
     * Created in setConfig; the client checks dereference it, so setConfig has to run before them.
     */
    private IWXAPI wxApi;

    /**
     * Returned by canCallAuthorizeCallback. It is set by authorize and by each handled result, and
     * cleared only through setCanCallAuthorizeCallback.
     */
    private boolean authorizing;

    /**
     * Together with authorizeCallback, kept from authorize or from the latest result so the
     * background token steps know where to report. Both are nulled by the notify helpers and after
     * the profile fetch.
     */
    private Activity callerActivity;

    private IThirdPlatformManager.OnAuthorizeCallback authorizeCallback;

    @Override
    public boolean isUseClientToShare() {
        return true;
    }

    @Override
    public boolean canAuthorize() {
        return shareType == 0;
    }

    @Override
    public void setConfig(BasePlatform.PlatformConfig config, int shareType) {
        this.shareType = shareType;
        platformInfo = config;
        // Each call replaces the platform info and the WeChat API handle, so later checks use the
        // latest config's appId and shareType.
        wxApi = WXAPIFactory.createWXAPI(ShareContext.getContext(), config.appId, true);
    }

    /**
     * Empty here; requestAccessToken still calls it after writing the token fields, on the
     * background thread.
     */
    @Override
    protected void persistAuthData() {
    }

    @Override
    public boolean authorize(Activity context, final IThirdPlatformManager.OnAuthorizeCallback onAuthorizeCallback) {
        // An unusable client only shows a toast; no state is stored and the caller gets false.
        if (!isClientInstalled(context) || !isClientSupported()) {
            ToastUtils.showToast(context, context.getString(R.string.client_not_installed_or_supported, getClientName()));
            return false;
        }

        this.callerActivity = context;
        this.authorizeCallback = onAuthorizeCallback;
        this.authorizing = true;
        // Mode 2 asks WXEntryActivity to authorize (sendToWechat uses 1). Request code 61445 must
        // match the check in authorizeCallback, or the result is ignored.
        Intent weChatIntent = WXEntryActivity.intentFor(context, 2, shareType, null);
        context.startActivityForResult(weChatIntent, 61445);
        return true;
    }

    @Override
    public boolean canCallAuthorizeCallback() {
        return authorizing;
    }

    @Override
    public void setCanCallAuthorizeCallback(boolean can) {
        authorizing = can;
    }

    @Override
    public void authorizeCallback(Activity context, final IThirdPlatformManager.OnAuthorizeCallback onAuthorizeCallback, int requestCode, int resultCode, Intent data) {
        // Results for other request codes fall through untouched.
        if (requestCode == 61445) {
            if (resultCode == Activity.RESULT_OK) {
                // Callback and activity are stored again from this call, so the helpers and the
                // token thread report to whoever delivered this result.
                this.callerActivity = context;
                this.authorizeCallback = onAuthorizeCallback;
                this.authorizing = true;
                // A missing err_code reads as -1 and ends in the default branch as a failure
                // carrying "-1".
                int errCode = data.getIntExtra("err_code", -1);
                switch (errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        if (data != null) {
                            String code = data.getStringExtra("code");
                            // Starts the exchange on a new thread; this method returns at once.
                            requestAccessToken(code);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        notifyAuthorizeCanceled();
                        break;
                    default:
                        notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(null, "authorizeCallback err! errCode = " + errCode, "" + errCode));
                        break;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                this.callerActivity = context;
                this.authorizeCallback = onAuthorizeCallback;
                this.authorizing = true;
                notifyAuthorizeCanceled();
            }
        }

    }

    /**
     * Runs the code-for-token exchange on a new thread. It sends a GET to the access_token
     * endpoint with appId, appKey and the code, reads the whole body in 4096-byte chunks, decodes
     * it with the platform default charset and parses it as JSON. A body containing errcode is
     * reported as a failure with that code. Otherwise openid, token, expires_in and the receipt
     * time are stored, the refresh token is saved, and fetchUserInfo runs on the same thread, so
     * its callbacks fire off the main thread.
     */
    private void requestAccessToken(final String authCode) {
        new Thread() {
            @Override
            public void run() {
                String url = (String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", platformInfo.appId, platformInfo.appKey, authCode));
                try {
                    PlatformHttpUtils.openUrlConnection(url, "", null, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                        @Override
                        public void onUrlConnnectionOpen(HttpURLConnection urlConnection) throws Exception {
                            LogUtils.error("jsmith onHttpResponse response.statusCode = %s", urlConnection.getResponseCode());
                            InputStream in = urlConnection.getInputStream();
                            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                            byte[] data = new byte[4096];
                            int count = -1;
                            while ((count = in.read(data, 0, 4096)) != -1)
                                outStream.write(data, 0, count);

                            byte[] result = outStream.toByteArray();
                            String strResponse = new String(result);
                            // 响应中包含token，不打印内容
                            LogUtils.error("jsmith onHttpResponse result length = %s", strResponse.length());
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(strResponse);
                            if (jsonObject.has("errcode")) {
                                notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(null, "response is err, json = " + jsonObject, jsonObject.getString("errcode")));
                            } else {
                                // The openid is stored under the key weibo, turned into text by
                                // concatenation.
                                putAuthField("weibo", (Object) ("" + jsonObject.get("openid")));
                                putAuthField("token", (Object) jsonObject.getString("access_token"));
                                putAuthField("expiresIn", (Object) jsonObject.getString("expires_in"));
                                // expiresTime records the wall-clock time of receipt in
                                // milliseconds, as a string.
                                putAuthField("expiresTime", (Object) String.valueOf(System.currentTimeMillis()));

                                saveRefreshToken(String.valueOf(jsonObject.get("refresh_token")));

                                persistAuthData();

                                // Runs synchronously with the values held now. The fields are
                                // nulled only after it returns, and its own failure path may
                                // already have nulled them.
                                fetchUserInfo(callerActivity, authorizeCallback);

                                authorizeCallback = null;
                                callerActivity = null;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Anything thrown out of openUrlConnection is reported with code 0 instead of
                    // a WeChat errcode.
                    notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(e, "authorizeCallback get AUTHORIZE_CODE err!", "0"));
                }
            }
        }.start();
    }

    /**
     * Fetches the profile with the stored token and user id, on the calling thread, which is the
     * token thread in the login flow. It stores the profile fields and reports success through the
     * callback passed in, not through the field. Errcode bodies and exceptions go through
     * notifyAuthorizeFailed, exceptions with code 0, and nothing is rethrown to the caller.
     */
    private void fetchUserInfo(final Activity context, final IThirdPlatformManager.OnAuthorizeCallback onAuthorizeCallback) {
        String url = (String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", getToken(), getUserId()));
        try {
            PlatformHttpUtils.openUrlConnection(url, "", null, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection urlConnection) throws Exception {
                    LogUtils.error("jsmith onHttpResponse response.statusCode = %s", urlConnection.getResponseCode());
                    InputStream in = urlConnection.getInputStream();
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    byte[] data = new byte[4096];
                    int count = -1;
                    while ((count = in.read(data, 0, 4096)) != -1)
                        outStream.write(data, 0, count);

                    byte[] result = outStream.toByteArray();
                    String strResponse = new String(result);
                    LogUtils.error("jsmith onHttpResponse result = %s", strResponse);
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(strResponse);
                    if (jsonObject.has("errcode")) {
                        notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(null, "response is err, json = " + jsonObject, jsonObject.getString("errcode")));
                    } else {
                        putAuthField("nickname", jsonObject.get("nickname"));
                        putAuthField("icon", jsonObject.get("headimgurl"));
                        if (jsonObject.has("sex")) {
                            // WeChat sex 1 maps to gender 0 and any other value to 1: sex 2 gives
                            // 1, and sex 0 also gives 1. Without the key, gender is left unset.
                            putAuthField("gender", 1 == jsonObject.getInt("sex") ? 0 : 1);
                        }
                        if (jsonObject.has("unionid")) {
                            // The unionid is stored only when the response contains it.
                            putAuthField("unionId", (Object) String.valueOf(jsonObject.get("unionid")));
                        }
                        onAuthorizeCallback.onAuthorizeSucceeded(getId());
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
            notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(e, "get User Info err!", "0"));
        }
    }

    @Override
    public boolean canRefreshToken() {
        // True exactly when a non-empty refresh token is stored; the log records only whether it
        // is empty.
        String refreshToken = loadRefreshToken();
        LzLogger.log("GET:weixin refreshToken empty=" + TextUtils.isEmpty(refreshToken));
        if (!TextUtils.isEmpty(refreshToken)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean refreshToken(Context context) {
        // Starts a refresh on a new thread. It returns true as soon as the thread starts, or false
        // when no refresh token is stored, and the outcome never reaches the caller. A response
        // counts only if openid, access_token, refresh_token and expires_in are all present and
        // openid equals the stored user id. Then the token and expiry fields are replaced, and the
        // refresh token only if the new one is non-empty. Any other response becomes an exception
        // carrying the body.
        final String refreshToken = loadRefreshToken();
        if (!TextUtils.isEmpty(refreshToken)) {
            final String refreshUrl = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s",
                    platformInfo.appId, refreshToken);
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PlatformHttpUtils.openUrlConnection(refreshUrl, "", null, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                                @Override
                                public void onUrlConnnectionOpen(HttpURLConnection urlConnection) throws Exception {
                                    LogUtils.error("jsmith refreshToken onHttpResponse response.statusCode = %s", urlConnection.getResponseCode());
                                    InputStream in = urlConnection.getInputStream();
                                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                                    byte[] data = new byte[4096];
                                    int count = -1;
                                    while ((count = in.read(data, 0, 4096)) != -1)
                                        outStream.write(data, 0, count);

                                    byte[] result = outStream.toByteArray();
                                    String strResponse = new String(result);
                                    // 响应中包含token，不打印内容
                                    LogUtils.error("jsmith refreshToken onHttpResponse result length = %s", strResponse.length());
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(strResponse);
                                    boolean success = false;
                                    if (jsonObject.has("openid") && jsonObject.has("access_token") && jsonObject.has("refresh_token") && jsonObject.has("expires_in")
                                            && getUserId().equals(jsonObject.getString("openid"))) {
                                        putAuthField("token", (Object) (jsonObject.get("access_token") + ""));
                                        putAuthField("expiresIn", (Object) jsonObject.getString("expires_in"));
                                        putAuthField("expiresTime", (Object) String.valueOf(System.currentTimeMillis()));
                                        String tempRefreshToken = String.valueOf(jsonObject.get("refresh_token"));
                                        if (!TextUtils.isEmpty(tempRefreshToken)) {
                                            saveRefreshToken(tempRefreshToken);
                                            LzLogger.log("SAVE:weixin refreshToken");
                                        }
                                        success = true;
                                    }

                                    if (!success) {
                                        throw new Exception("refresh token err. result = " + strResponse);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reports through the stored callback, if any, then clears both callback and activity, so
     * later notifications do nothing until a new callback is stored.
     */
    private void notifyAuthorizeFailed(IThirdPlatformManager.AuthorizeError error) {
        if (authorizeCallback != null) {
            this.authorizeCallback.onAuthorizeFailed(getId(), error);
        }
        this.authorizeCallback = null;
        this.callerActivity = null;
    }

    private void notifyAuthorizeCanceled() {
        // Follows the same notify-then-clear pattern as notifyAuthorizeFailed, for cancels.
        LogUtils.error("jsmith wechat authorizeCanceled mOnAuthorizeCallback = %s", authorizeCallback);
        if (authorizeCallback != null) {
            this.authorizeCallback.onAuthorizeCanceled(getId());
        }
        this.authorizeCallback = null;
        this.callerActivity = null;
    }

    @Override
    protected void doShare(final Activity context, final HashMap<String, String> data) {
        // Branch order matters: mini-program and video shares are honoured only for shareType 0,
        // and otherwise fall through to the image branches. Example: a mini_program share with
        // shareType 1 and an imageUrl takes the imageUrl branch.
        if ("mini_program".equals(data.get("SHARE_TYPE")) && shareType == 0) {//只有分享给微信好友时才能使用
            if (data.containsKey("imageData")){
                // imageData arrives Base64-encoded and is decoded to raw bytes before sending.
                sendToWechat(context, Base64.decode(data.get("imageData"), Base64.DEFAULT), data);
            } else {
                sendToWechat(context, null, data);
            }
        } else if ("video".equals(data.get("SHARE_TYPE")) && data.containsKey("videoLocalUrl") && shareType == 0) {
            shareVideo(context, data.get("videoLocalUrl"));
        }else if (data.containsKey("imageUrl")) {
            // Loads a bitmap sized by override(100, 100). The hand-written Target acts only in
            // onResourceReady and onLoadFailed and leaves the rest empty, so a failed load still
            // shares, just without image bytes.
            Glide.with(context).load(data.get("imageUrl")).asBitmap().override(100, 100).into(new Target<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The bytes are capped with the limit 1048576 (1 MiB) before going into the
                    // share bundle.
                    sendToWechat(context, BitmapUtils.compressToMaxBytes(resource, 1048576), data);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    sendToWechat(context, null, data);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void getSize(SizeReadyCallback cb) {
                }

                @Override
                public void setRequest(Request request) {
                }

                @Override
                public Request getRequest() {
                    return null;
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onDestroy() {
                }
            });
        } else if (data.containsKey("imageData")){
            sendToWechat(context, Base64.decode(data.get("imageData"), Base64.DEFAULT), data);
        } else {
            sendToWechat(context, null, data);
        }
    }

    /**
     * Copies every entry of data into a Bundle as a string, adds the raw image bytes when they are
     * non-empty and picks a thumbnail. It then starts WXEntryActivity in mode 1 without waiting
     * for a result.
     */
    private void sendToWechat(Activity context, byte[] imgData, HashMap<String, String> data){
        Bundle params = new Bundle();
        for (String key : data.keySet()) {//保存客户端传下来的数据
            // String.valueOf turns a null value into the text "null".
            params.putString(key, String.valueOf(data.get(key)));
        }
        if (null != imgData && imgData.length > 0) {
            // This uses the same key as the copied Base64 string, so the raw bytes replace it in
            // the Bundle.
            params.putByteArray("imageData", imgData);
        }

        // A caller-supplied Base64 thumbnail wins. Otherwise one is built from imgData, and if
        // those bytes don't decode to a bitmap there is no thumbnail.
        if (data.containsKey("thumbData")) {//直接使用客户端传下来的缩略图片
            params.putByteArray("thumbData", Base64.decode(data.get("thumbData"), Base64.DEFAULT));
        } else if (null != imgData && imgData.length > 0){
            Bitmap shareBmp = NBSBitmapFactoryInstrumentation.decodeByteArray(imgData, 0, imgData.length);
            if (null != shareBmp) {
                // The thumbnail is built with the byte limit 32768 (32 KiB) and the size arguments
                // 500 by 500.
                params.putByteArray("thumbData", BitmapUtils.compressBitmapToBytes(shareBmp, 32768, 500, 500));
            }
        }

        Intent weChatIntent = WXEntryActivity.intentFor(context, 1, shareType, params);
        context.startActivity(weChatIntent);
    }

    @Override
    public int iconfontResId() {
        // Platform id 22 picks the chat icon, and any other id picks the moments icon.
        return platformInfo.id == 22 ? R.string.ic_dialog_wechat : R.string.ic_dialog_wechat_moment;
    }

    @Override
    public int drawableResId() {
        return platformInfo.id == 22 ? R.drawable.shape_1ec659_circle : R.drawable.shape_1ec659_circle;
    }

    @Override
    public int icColorResId() {
        return R.color.color_ffffff;
    }

    @Override
    public String getShowText() {
        return shareType == 1 ? ShareContext.getContext().getString(R.string.wechatmoments) : ShareContext.getContext().getString(R.string.wechat);
    }

    @Override
    public boolean isClientInstalled(Activity context) {
        return wxApi.isWXAppInstalled();
    }

    @Override
    public boolean isClientSupported() {
        // Only shareType 1 is checked, and the client's reported API level must be above
        // 0x22000001. Any other share type counts as supported.
        return !(shareType == 1 && wxApi.getWXAppSupportAPI() <= 0x22000001);
    }

    @Override
    public String getClientName() {
        return ShareContext.getContext().getString(R.string.weixin);
    }

    @Override
    public boolean canLogin() {
        return true;
    }

    /**
     * 通过本应用的file provider把本地视频分享到微信
     */
    private void shareVideo(Activity context, String path){
        // Sends the file straight to WeChat's ShareImgUI component as an ACTION_SEND video,
        // exposing it through this app's .sharefileprovider authority. A path outside that
        // provider's configured roots makes getUriForFile throw, and that exception is only
        // logged.
        try{
            File file = new File(path);
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_SEND);
            intent.setComponent(comp);
            Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), AppContext.getPackageName() + ".sharefileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent,"发送"));
        } catch (Exception e){
            e.printStackTrace();
            LogUtils.error(e);
        }
    }
}
