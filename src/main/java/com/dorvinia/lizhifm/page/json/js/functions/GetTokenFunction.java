/*
 * Returns a token for the page loaded in the web view, either from the view's per-URL cache or
 * from an H5ParamsScene request that is answered later in end. invoke stores the view and the
 * scene in fields; end matches the finished scene against the stored one, caches the token on the
 * view and clears the scene.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.H5ParamsResponse;
import com.dorvinia.lizhifm.network.scene.H5ParamsScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前页面的 token，可使用缓存或向服务端重新请求
 */
public class GetTokenFunction extends JSFunction implements ITNetSceneEnd {

    /**
     * The request in flight. It is reset to null once its response is handled.
     */
    private H5ParamsScene mH5ParamsScene;
    private LWebView mLWebView = null;

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject json) throws JSONException {
        // Needs a web view and a logged-in session; otherwise the page gets failed at once.
        if (lWebView != null && activity instanceof BaseActivity
                && AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {

            mLWebView = lWebView;
            String currentUrl = lWebView.getUrl();
            if (!StringUtils2.isBlankOrNull(currentUrl)) {
                // needRefresh defaults to true, so only a call with {"needRefresh":false} reads
                // the cache. A call with {} always goes to the network.
                boolean needRefresh = true;
                if (json.has("needRefresh")) {
                    needRefresh = json.getBoolean("needRefresh");
                }
                String token = null;
                if (!needRefresh) {
                    token = lWebView.getCachedToken(currentUrl);
                }

                // A blank cached token falls back to a fresh request instead of returning an empty
                // token.
                if (needRefresh || (StringUtils2.isBlankOrNull(token))) {
                    sendRequestH5ParamsScene(currentUrl);
                    LzLogger.tag("JSFunction").i("GetTokenFunction >> sendRequestH5ParamsScene url=%s", currentUrl);
                } else {
                    LzLogger.tag("JSFunction").i("GetTokenFunction >> getToken token=%s", "***");
                    callOnFunctionResultInvokedListener(getTokenJson(token));
                }
            } else {
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }

        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            LogUtils.debug("getToken fail");
        }

    }

    /**
     * Any earlier request is cancelled first, so a second invoke replaces it and only the newer
     * scene is answered. The listener is added under key 20 before sending, and end removes it
     * under the same key.
     */
    private void sendRequestH5ParamsScene(String currentUrl) {
        if (mH5ParamsScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(mH5ParamsScene);
        }
        mH5ParamsScene = new H5ParamsScene(currentUrl);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(20, this);
        NetworkManager.getInstance().getNetworkClient().send(mH5ParamsScene);
    }

    /**
     * Returns "" if building the JSON throws, and the page then receives that empty string as its
     * result.
     */
    private String getTokenJson(String token) {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "success");
            jsonObject.put("token", token);
            json = jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Other scenes reaching this listener, including an earlier cancelled one, fail the
        // identity check and are ignored.
        if (scene != null) {
            if (scene == mH5ParamsScene) {
                NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(20, this);
                String token = null;
                // The response is read only when errType is 0 or 4 and errCode is below 246; in
                // every other case token stays null and the page gets failed.
                if ((errType == 0 || errType == 4) && (errCode < 246)) {
                    final H5ParamsScene h5ParamsScene = (H5ParamsScene) scene;
                    LZUserCommonPtlbuf.ResponseH5Params responseH5Params = ((H5ParamsResponse) h5ParamsScene.reqResp.getResponse()).responseH5Params;
                    if (responseH5Params != null) {
                        // 只有 rcode 为 0 时才带回 token
                        switch (responseH5Params.getRcode()) {
                            case 0:
                                if (responseH5Params.hasToken()) {
                                    token = responseH5Params.getToken();
                                }
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (!StringUtils2.isBlankOrNull(token)) {
                    if (mLWebView != null) {
                        // Cached under the scene's param, so a later needRefresh-false call whose
                        // URL matches can skip the request.
                        mLWebView.saveToken(mH5ParamsScene.getParam(), token);
                    }
                    LzLogger.tag("JSFunction").i("GetTokenFunction >> getToken token=%s", "***");
                    callOnFunctionResultInvokedListener(getTokenJson(token));
                } else {
                    callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                }
                mH5ParamsScene = null;
            }
        }
    }

}
