/*
 * Runs WeChat login and share requests and receives their callbacks in one short-lived activity.
 * The launch intent carries a function and a scene (see intentFor). On create, the activity
 * registers the app with the WeChat API and sends an auth or share request. Each request is tagged
 * with a transaction string of the form function:time:scene, and onResp parses that string to
 * route the callback to the auth or share handler. Static fields hold shared state: the live
 * instances, the pending auth token, and a staged result that finishAll sets on every instance
 * before closing them all. After being stopped, the activity finishes itself on its next resume.
 */
package com.dorvinia.lizhifm.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.base.activities.BaseShareActivity;
import com.dorvinia.lizhifm.share.base.utils.BitmapUtils;
import com.dorvinia.lizhifm.share.base.utils.ToastUtils;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.weixin.R;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理微信登录、分享请求及其回调
 */
@NBSInstrumented
public class WXEntryActivity extends BaseShareActivity implements IWXAPIEventHandler {

    /**
     * Result staged by handleAuthResponse and applied by finishAll. A code of 0 means nothing is
     * staged, so finishAll then leaves the activity result unset.
     */
    private static int pendingResultCode = 0;
    private static Intent pendingResultIntent = null;
    /**
     * State token of the latest auth request. handleAuthResponse accepts only a response whose
     * state equals it, then clears it so each token matches once.
     */
    private static String pendingAuthState = null;
    /**
     * Shared random source for auth state tokens, created once per class load.
     */
    private static final SecureRandom STATE_RANDOM = new SecureRandom();

    public NBSTraceUnit _nbs_trace;

    /**
     * weixin api
     */
    private IWXAPI api;
    /**
     * callback instances.
     */
    private static Set<WXEntryActivity> instances = new HashSet<WXEntryActivity>();

    /**
     * Set in onStop and read in onResume, so the activity finishes when it comes back to the
     * foreground after WeChat covered it.
     */
    private boolean stopped = false;

    /**
     * Values of the intent extra "function". FUNCTION_NONE is written back after the first send
     * and matches neither case in sendRequest.
     */
    public static final int FUNCTION_NONE = 10000;
    public static final int FUNCTION_SHARE = 1;
    public static final int FUNCTION_AUTH = 2;

    /**
     * Image bytes kept between shares. They are set from imageData, used by the image SHARE_TYPE
     * and as the thumbnail source when none is given, and cleared in onDestroy.
     */
    public static byte[] sBigBitmapByteArr;

    /**
     * make new intent of WXEntryActivity
     *
     * @param context  context
     * @param function function int
     * @param scene    scene
     * @param params   params
     * @return intent
     */
    public static Intent intentFor(Context context, int function, int scene, Bundle params) {
        // The extra keys must match those read in onCreate. Without params no share_data is
        // stored, and a share request then fails in buildShareRequest.
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.putExtra("function", function);
        intent.putExtra("scene", scene);
        if (params != null) {
            intent.putExtra("share_data", params);
        }
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // Tracked so that finishAll, called from any instance, can close this one too; onDestroy
        // removes it again.
        instances.add(this);
        stopped = false;

        IThirdPlatformManager thirdManager = ShareManager.getInstance();
        if (thirdManager != null) {
            // The app id always comes from platform 22, whatever scene is requested.
            final ThirdPlatform platform = thirdManager.getPlatform(22);
            String appId = platform.getAppId();
            api = WXAPIFactory.createWXAPI(this, appId, true);
            api.registerApp(appId);
            // On a restore from saved state the intent is neither sent nor handled, so a recreated
            // activity does not send its request a second time.
            if (savedInstanceState == null) {
                //send in create
                if (getIntent() != null && getIntent().getIntExtra("function", 0) > 0) {
                    sendRequest(
                            getIntent().getIntExtra("function", 0),
                            getIntent().getIntExtra("scene", 0),
                            getIntent().getBundleExtra("share_data")
                    );
                    // 发送一次后标记为已处理
                    getIntent().putExtra("function", FUNCTION_NONE);
                } else {
                    //handle intent in create
                    api.handleIntent(getIntent(), this);
                }
            }
        } else {
            // With no platform manager there is no app id, so every tracked instance is closed at
            // once.
            finishAll();
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // 从微信返回后关闭
        if (stopped) {
            // stopped is false on the first resume after creation, so only a resume that follows
            // onStop closes the activity.
            finish();
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);// must store the new intent unless getIntent() will return the old one
        // The SDK reads the WeChat data in the intent and calls back onReq or onResp on this
        // activity.
        api.handleIntent(intent, this);
    }

    /**
     * 发送微信请求
     */
    private void sendRequest(int function, int scene, Bundle params) {
        // A function other than auth or share, or a share that builds nothing, leaves req null and
        // takes the failure path below.
        BaseReq req = null;
        switch (function) {
            case FUNCTION_AUTH:
                req = buildAuthRequest();
                break;
            case FUNCTION_SHARE:
                req = buildShareRequest(scene, params);
                break;
        }

        if (req != null) {
            // onResp later parses this string to recover function and scene. For example, function
            // 1 and scene 0 at time 12345 give "1:12345:0".
            req.transaction = buildTransaction(function, scene);
            api.sendReq(req);
        } else {
            IThirdPlatformManager thirdManager = ShareManager.getInstance();
            if (thirdManager != null) {
                // scene 1 为朋友圈
                final ThirdPlatform platform = thirdManager.getPlatform(scene == 1 ? 23 : 22);
                // The failure goes to the listener of platform 23 when scene is 1, otherwise
                // platform 22, and then every instance finishes.
                platform.getOnSharedListener().onSharedFailed(platform.getId(), getString(R.string.share_to_weixin_failed));
                finishAll();
            } else {
                finishAll();
            }
        }
    }

    /**
     * 构建登录请求
     */
    private BaseReq buildAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // 130 random bits written in base 32 give a token of at most 26 characters; the same value
        // is kept to check the callback.
        String state = new BigInteger(130, STATE_RANDOM).toString(32);
        pendingAuthState = state;
        req.state = state;
        return req;
    }

    /**
     * 构建微信分享内容
     */
    private BaseReq buildShareRequest(int scene, Bundle params) {
        // Without share_data no message can be built, and the null return makes sendRequest report
        // a failure.
        if (params == null) {
            return null;
        }

        WXMediaMessage.IMediaObject object = null;
        String comment = params.getString("comment");
        String keysharetype = params.getString("keysharetype");
        // An empty imageUrlText picks the media object by SHARE_TYPE. Otherwise the imageData
        // bytes are shared, with the comment text used when there are none.
        if (TextUtils.isEmpty(params.getString("imageUrlText"))) {
            if ("audio".equals(params.getString("SHARE_TYPE"))) {
                WXMusicObject musicObject = new WXMusicObject();
                // url is the page link for both normal and low bandwidth, while musicUrlHigh and
                // musicUrl supply the audio data links.
                musicObject.musicUrl = musicObject.musicLowBandUrl = params.getString("url");
                musicObject.musicDataUrl = params.getString("musicUrlHigh");
                musicObject.musicLowBandDataUrl = params.getString("musicUrl");
                object = musicObject;
            } else if ("web".equals(params.getString("SHARE_TYPE"))) {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = params.getString("url");
                object = webpageObject;
            } else if ("text".equals(params.getString("SHARE_TYPE"))) {
                WXTextObject textObject = new WXTextObject(params.getString("text"));
                object = textObject;
            } else if ("image".equals(params.getString("SHARE_TYPE"))) {
                // An image share relies on bytes already in sBigBitmapByteArr. Without them object
                // stays null and the share fails with a toast.
                if (sBigBitmapByteArr != null) {
                    WXImageObject imageObject = new WXImageObject(sBigBitmapByteArr);
                    object = imageObject;
                }

            } else if ("mini_program".equals(params.getString("SHARE_TYPE"))) {
                //构建小程序对象
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = params.getString("web_page_url");
                miniProgramObj.userName = params.getString("user_name");
                miniProgramObj.path = params.getString("path");
                if (params.containsKey("weixinMiniprogramType")) {
                    // Integer.valueOf throws NumberFormatException for a non-numeric value, and
                    // nothing here catches it.
                    miniProgramObj.miniprogramType = Integer.valueOf(params.getString("weixinMiniprogramType"));
                }
                object = miniProgramObj;
            }
        } else {
            byte[] imageByte = params.getByteArray("imageData");
            if (imageByte == null && !TextUtils.isEmpty(comment)) {
                WXTextObject textObject = new WXTextObject(comment);
                object = textObject;
            } else if (imageByte != null) {
                WXImageObject imageObject = new WXImageObject(imageByte);
                // Stored so the thumbnail step below can build a thumbnail from these same bytes.
                sBigBitmapByteArr = imageByte;
                object = imageObject;
            }
        }

        // No media object means no message; the toast is shown here, and sendRequest then also
        // notifies the listener.
        if (object == null) {
            ToastUtils.showToast(WXEntryActivity.this, getString(R.string.share_to_weixin_failed));
            return null;
        }
        // For keysharetype "keysharespecia" with scene 23, the description is sent empty.
        if (keysharetype != null && keysharetype.equals("keysharespecia") && scene == 23) {
            comment = "";
        }
        WXMediaMessage msg = new WXMediaMessage();
        if (object != null) {
            msg.mediaObject = object;
            msg.title = params.getString("title");
            // Falls back to the site value when title is missing or empty.
            if (TextUtils.isEmpty(msg.title)) {
                msg.title = params.getString("site");
            }
            msg.description = comment;
            byte[] thumb = params.getByteArray("thumbData");
            // A thumbnail is derived only when none was supplied and the stored image has more
            // than one byte. The decoded bitmap goes to BitmapUtils with 1024 * 32 = 32768 and
            // 500, 500.
            if ((thumb == null || thumb.length < 1) && sBigBitmapByteArr != null && sBigBitmapByteArr.length > 1) {
                Bitmap thumbBmp = NBSBitmapFactoryInstrumentation.decodeByteArray(sBigBitmapByteArr, 0, sBigBitmapByteArr.length);
                //适当压缩缩略图
                if (thumbBmp != null) {
                    thumb = BitmapUtils.compressBitmapToBytes(thumbBmp, 1024 * 32, 500, 500);
                }
            }
            msg.thumbData = thumb;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = scene;
            return req;
        }
        return null;
    }

    /**
     * 创建唯一标示
     */
    private String buildTransaction(int function, int scene) {
        // Colons separate the three parts. parseFunction splits on the first colon and parseScene
        // on the last, so the time in the middle is never read back.
        return String.valueOf(function) + ":" + String.valueOf(System.currentTimeMillis()) + ":" + String.valueOf(scene);
    }

    /**
     * 解析类型
     */
    private int parseFunction(String transaction) {
        // Reads the text before the first colon. With no colon the index is -1, substring throws,
        // and the result is -1.
        int s = transaction.indexOf(':');
        int function = parseIntSafe(transaction, 0, s);
        return function;
    }

    /**
     * 解析分享类型
     */
    private int parseScene(String transaction) {
        // Reads the text after the last colon, so "2:12345:1" gives 1. With no colon, the start is
        // 0 and the whole string is parsed.
        int s = transaction.lastIndexOf(':') + 1;
        int length = transaction.length();
        int scene = parseIntSafe(transaction, s, length);
        return scene;
    }

    /**
     * 解析整数，失败时返回-1
     */
    private int parseIntSafe(String transaction, int start, int end) {
        // Any exception from substring or parseInt is caught and gives -1, which onResp treats as
        // an unparseable transaction.
        int value = -1;
        try {
            value = Integer.parseInt(transaction.substring(start, end));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only posted as a sticky event, so a subscriber that registers
        // later still gets the latest one; the activity is not finished here.
        EventBus.getDefault().postSticky(new WXRequestEvent(baseReq.transaction, baseReq.openId, baseReq.getType()));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // "1:12345:1" gives function 1 (share) and scene 1, which selects platform 23 below. A
        // transaction not made by buildTransaction yields -1.
        int function = parseFunction(baseResp.transaction);
        int scene = parseScene(baseResp.transaction);

        IThirdPlatformManager thirdManager = ShareManager.getInstance();
        if (thirdManager != null) {
            final ThirdPlatform platform = thirdManager.getPlatform(scene == 1 ? 23 : 22);
            // If either part fails to parse, the response is dropped and no instance is finished
            // on this path.
            if (function >= 0 && scene >= 0) {
                switch (function) {
                    case FUNCTION_AUTH:
                        handleAuthResponse(baseResp, platform, scene);
                        break;
                    case FUNCTION_SHARE:
                        handleShareResponse(baseResp, platform, scene);
                        break;
                }
                // Runs after the handler, so a result staged by handleAuthResponse is set on every
                // instance before they finish.
                finishAll();
            }
        } else {
            finishAll();
        }
    }

    /**
     * 处理Auth返回
     */
    private void handleAuthResponse(BaseResp baseResp, ThirdPlatform platform, int scene) {
        if (platform != null && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            String expectedState = pendingAuthState;
            // A response with no pending token, or with a different state, is ignored and stages
            // nothing.
            if (expectedState == null || !expectedState.equals(authResp.state)) {
                return;
            }
            pendingAuthState = null;
            //设置pending
            Intent intent = new Intent();
            intent.putExtra("err_code", baseResp.errCode);
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra("code", authResp.code);
                intent.putExtra("lang", authResp.lang);
                intent.putExtra("country", authResp.country);
            }
            // RESULT_OK is staged even when login failed. err_code carries the outcome, and code,
            // lang and country are added only for ERR_OK.
            pendingResultCode = RESULT_OK;
            pendingResultIntent = intent;
        }
    }

    /**
     * 处理微信分享回调
     */
    private void handleShareResponse(BaseResp baseResp, ThirdPlatform platform, int scene) {
        if (platform != null && platform.getOnSharedListener() != null) {
            // User cancel, success and every other error code map to the three listener callbacks,
            // each given the same fixed label string.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //取消分享
                    platform.getOnSharedListener().onSharedCancel(platform.getId(), "\u5fae\u4fe1\u5206\u4eab");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //分享成功
                    platform.getOnSharedListener().onSharedSuccess(platform.getId(), "\u5fae\u4fe1\u5206\u4eab");
                    break;
                default:
                    //分享失败
                    platform.getOnSharedListener().onSharedFailed(platform.getId(), "\u5fae\u4fe1\u5206\u4eab");
                    break;
            }
        }
    }

    /**
     * call finish set result
     */
    public void finishAll() {
        // Applies the staged result to every tracked instance, not just this one, then resets the
        // static state so the next request starts empty.
        for (WXEntryActivity activity : instances) {
            if (pendingResultCode != 0) {
                activity.setResult(pendingResultCode, pendingResultIntent);
            }
            activity.finish();
        }

        instances.clear();
        pendingResultCode = 0;
        pendingResultIntent = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared image bytes are dropped here, so a later image share needs them set again
        // before it is sent.
        instances.remove(this);
        sBigBitmapByteArr = null;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
