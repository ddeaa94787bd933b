/*
 * Lets a web page bind a third-party account to the logged-in user and reports a numeric status
 * back to it. invoke checks the session and the requested platform type. It then registers this
 * object as the network listener for command id 147 before starting the platform's authorization
 * with itself as the callback. Authorization callbacks map success to SUCCESS and cancel or
 * failure to FAIL, while end maps a server rcode of 0 or 1 to the same values. Every result goes
 * through callback, which both answers the page and removes the listener added in invoke.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.netwoker.responses.BindPlatformResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.BindPlatformScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class BindThreePartyPlatformFunction extends JSFunction implements ITNetSceneEnd, IThirdPlatformManager.OnAuthorizeCallback {

    /**
     * The same three numbers are sent to the page as the status string, and SUCCESS and HAS_BIND
     * are also compared with the server rcode in end.
     */
    private static final int SUCCESS = 0; // 绑定成功
    private static final int HAS_BIND = 1; // 该平台已被绑定
    private static final int FAIL = 2; // 绑定失败或者用户未登录

    @Override
    public void invoke(BaseActivity context, LWebView webView, JSONObject jsonObject) throws JSONException {
        if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            // Stays 0 when the page sends no platformType; that case skips the isValidate check
            // and goes straight to getPlatform(0).
            int platformType = 0;
            if (jsonObject.has("platformType")) {
                platformType = jsonObject.getInt("platformType");
                // Only 22, 1 and 24 pass; any other explicit value reports FAIL before any
                // listener is registered or authorization starts.
                if (!isValidate(platformType)) {
                    callback(FAIL);
                    return;
                }
            }
            ThirdPlatform mThirdPlatform = ThirdPlatformHelper.getPlatformManager().getPlatform(platformType);
            // Added before authorize so that end receives scene results for command 147 while the
            // binding is pending; callback removes it again.
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(147, this);
            mThirdPlatform.authorize(context, this);
        } else {
            callback(FAIL);
        }
    }

    /**
     * Sends the status as a string, e.g. HAS_BIND gives {"status":"1"}, then unregisters the
     * command-147 listener; a JSONException from put is only logged and leaves an empty object.
     */
    private void callback(int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", String.valueOf(status));
        } catch (JSONException e) {
            LogUtils.error(e);
        }

        callOnFunctionResultInvokedListener(json.toString());
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(147, this);
    }

    // 支持绑定的第三方平台类型
    private boolean isValidate(int platform) {
        return platform == 22
                || platform == 1
                || platform == 24;
    }

    /**
     * 绑定第三方平台成功
     *
     * @param platform
     */
    @Override
    public void onAuthorizeSucceeded(int platform) {
        LzLogger.tag("JSFunction").i("BindThreePartyPlatformFunction >> onAuthorizeSucceeded");
        callback(SUCCESS);
    }

    /**
     * 用户取消
     *
     * @param platform
     */
    @Override
    public void onAuthorizeCanceled(int platform) {
        LzLogger.tag("JSFunction").i("BindThreePartyPlatformFunction >> onAuthorizeCanceled");
        callback(FAIL);
    }

    /**
     * 绑定第三方平台失败
     *
     * @param platform
     * @param error
     */
    @Override
    public void onAuthorizeFailed(int platform, IThirdPlatformManager.AuthorizeError error) {
        LzLogger.tag("JSFunction").i("BindThreePartyPlatformFunction >> onAuthorizeFailed");
        callback(FAIL);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        // Only command id 147 is handled; scenes with any other id are ignored.
        switch (netScene.getCmdId()) {
            case 147: {
                // Results that fail this errType and errCode condition send nothing to the page
                // from here.
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    LZSocialSendMsgPtlbuf.ResponseBindPlatform response =
                            ((BindPlatformResponse) ((BindPlatformScene) netScene).reqResp.getResponse()).responseBindPlatform;
                    if (null != response && response.hasRcode()) {
                        LzLogger.tag("JSFunction").i("BindThreePartyPlatformFunction >> end rcode=%s", response.getRcode());
                        // rcode 0 reports SUCCESS and 1 reports HAS_BIND; any other rcode, like a
                        // null response or one without rcode, reports nothing.
                        switch (response.getRcode()) {
                            case SUCCESS:
                                callback(SUCCESS);
                                break;
                            case HAS_BIND:
                                callback(HAS_BIND);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            }

            default:
                break;
        }
    }
}
