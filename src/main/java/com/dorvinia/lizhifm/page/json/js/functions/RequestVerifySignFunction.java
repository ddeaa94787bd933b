/*
 * Verifies a signature supplied by a web page against that page's current URL. invoke sends an
 * H5VerifySignScene (scene type 771) and immediately tells the page the request went out. end
 * later saves or removes the page's permission for that URL and fires verifySignFinish.
 * mH5VerifySignScene links the two steps: a new invoke cancels any pending scene, end ignores
 * every scene but the current one, and the field is cleared when that scene finishes.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.H5VerifySignScene;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestVerifySignFunction extends JSFunction implements ITNetSceneEnd {

    private H5VerifySignScene mH5VerifySignScene;
    private LWebView mLWebView;

    @Override
    public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject jsonObject) throws JSONException {
        // A null web view fails at once. The JSON argument itself is read without a null check.
        if (lWebView != null) {
            String sign = null;
            String extraData = "";
            if (jsonObject.has("sign")) {
                sign = jsonObject.getString("sign");
            }
            if (jsonObject.has("extraData")) {
                extraData = jsonObject.getString("extraData");
            }
            mLWebView = lWebView;
            String url = mLWebView.getUrl();
            LzLogger.tag("JSFunction").i("RequestVerifySignFunction >> invoke url=%s", url);
            // Both a sign and a page URL are required. Without them the page is told "failed" and
            // no network call is made.
            if (!StringUtils2.isBlankOrNull(sign) && !StringUtils2.isBlankOrNull(url)) {
                // Cancelling the earlier scene leaves only the newest request able to change the
                // permission.
                if (mH5VerifySignScene != null) {
                    NetworkManager.getInstance().getNetworkClient().cancel(mH5VerifySignScene);
                }
                // The listener is added before send so the end callback cannot be missed. It is
                // removed again in end.
                NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(771, this);
                mH5VerifySignScene = new H5VerifySignScene(sign, url, mLWebView.getUdId(), extraData);
                LzLogger.tag("JSFunction").i("RequestVerifySignFunction >> ITRequestH5VerifySignScene sign=%s, url=%s, " +
                        "udid=%s, extraData=%s", sign, url, mLWebView.getUdId(), extraData);
                NetworkManager.getInstance().getNetworkClient().send(mH5VerifySignScene);
                // "success" here only means the request was sent. The verification result arrives
                // later through the verifySignFinish event.
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } else {
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }

    @Override
    public void end(int construtorCode, int errorCode, String errMsg, NetScene scene) {
        // Identity comparison, so results for a cancelled or earlier scene, or any other type-771
        // scene, are ignored.
        if (scene == null || scene != mH5VerifySignScene) {
            return;
        }
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(771, this);
        boolean verifyResult = false;
        // Anything outside error types 0 or 4 with an errorCode below 246 leaves verifyResult
        // false, which removes the permission. For example, type 0 with errorCode 250 leads to
        // removeLizhiPermission.
        if ((construtorCode == 0 || construtorCode == 4) && errorCode < 246) {
            LZCommonPartPtlbuf.ResponseH5VerifySign responseH5VerifySign = ((com.dorvinia.lizhifm.network.response.H5VerifySignScene) ((H5VerifySignScene) scene).request.getResponse()).responseH5VerifySign;
            if (responseH5VerifySign != null) {
                LzLogger.tag("JSFunction").i("RequestVerifySignFunction >> ITRequestH5VerifySignScene rcode=%s", String.valueOf(responseH5VerifySign.getRcode()));
                    // Only rcode 0 counts as verified. Rcode 1 and every other value fall to
                    // false.
                    switch (responseH5VerifySign.getRcode()){
                        case 0:
                            verifyResult = true;
                            break;
                        case 1:
                            verifyResult = false;
                            break;
                        default:
                            verifyResult = false;
                            break;
                    }
            } else {
                verifyResult = false;
            }
        }
        // The URL stored on the scene is used, not the web view's current one, so the permission
        // change applies to the URL that was verified.
        if (mLWebView != null) {
            if (verifyResult) {
                LzLogger.tag("JSFunction").i("RequestVerifySignFunction >> saveLizhiPermission url=%s", mH5VerifySignScene.getUrl());
                mLWebView.saveLizhiPermission(mH5VerifySignScene.getUrl());
            } else {
                LzLogger.tag("JSFunction").i("RequestVerifySignFunction >> removeLizhiPermission url=%s", mH5VerifySignScene.getUrl());
                mLWebView.removeLizhiPermission(mH5VerifySignScene.getUrl());
            }
        }
        triggerVerifySignFinish(verifyResult);
        // Clearing the field makes any later end call for the same scene return at the identity
        // check.
        mH5VerifySignScene = null;
    }

    private void triggerVerifySignFinish(boolean successed) {
        if (mLWebView != null) {
            String status = successed ? "success" : "failed";
            String result = "{\"status\":\"" + status + "\"}";
            mLWebView.triggerJsEvent("verifySignFinish", result);
        }
    }
}
