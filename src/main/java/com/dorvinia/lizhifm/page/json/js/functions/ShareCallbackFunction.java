/*
 * Forwards share results to an activity page. invoke registers this object as the platform
 * manager's share callback and remembers the activity when it is a WebViewActivity. Each later
 * outcome is passed to triggerShareFinishJs as 0 for success, 1 for failure or 2 for cancel.
 * invoke sends no reply of its own.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:
 * 活动页面里面可调用此js函数，分享结果通过 WebViewActivity.triggerShareFinishJs 回调
 **/
public class ShareCallbackFunction extends JSFunction implements IThirdPlatformManager.OnShareCallback {


    /**
     * 分享回调状态码
     */
    private int SUCCEEDED = 0;
    private int FAILED = 1;
    private int CANCELED = 2;

    /**
     * Set only by an invoke from a WebViewActivity. A later invoke from another activity type
     * keeps the earlier value.
     */
    private WebViewActivity mWebViewActivity;

    public ShareCallbackFunction() {

    }

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject jsonObject) throws JSONException {
        if (activity instanceof WebViewActivity) {
            mWebViewActivity = (WebViewActivity) activity;
        }

        // Registered on every invoke, even when no WebViewActivity was stored. In that case the
        // share callbacks below do nothing.
        ThirdPlatformHelper.getPlatformManager().setOnShareCallback(this);
    }

    /**
     * 分享成功
     */
    @Override
    public void onShareSucceeded(int platformType, ShareViewAndDataProvider provider, String content) {
        if (mWebViewActivity != null) {
            mWebViewActivity.triggerShareFinishJs(SUCCEEDED);
        }
    }

    /**
     * 用户主动取消分享
     */
    @Override
    public void onShareCanceled(int platformType, ShareViewAndDataProvider provider, String content) {
        if (mWebViewActivity != null) {
            mWebViewActivity.triggerShareFinishJs(CANCELED);
        }
    }

    /**
     * 分享失败
     */
    @Override
    public void onShareFailed(int platformType, ShareViewAndDataProvider provider, String content) {
        if (mWebViewActivity != null) {
            mWebViewActivity.triggerShareFinishJs(FAILED);
        }
    }
}
