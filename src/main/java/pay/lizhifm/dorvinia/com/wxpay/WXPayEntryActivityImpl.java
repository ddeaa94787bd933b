/*
 * Activity that receives WeChat SDK callbacks. On creation and on each new intent it passes the
 * intent to the WeiXinPayManager singleton, whose SDK object then calls onReq or onResp on this
 * activity. onResp forwards the result to the manager and closes the activity.
 */
package pay.lizhifm.dorvinia.com.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.Window;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class WXPayEntryActivityImpl extends Activity implements IWXAPIEventHandler {

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The manager drops the intent when its SDK object has not been created yet, that is,
        // before the first pay().
        WeiXinPayManager.getInstance().handleIntent(getIntent(), this);
        LogUtils.info("PayWay_WXPay WXPayEntryActivityImpl onCreate");
    }

    @CallSuper
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return the newest one.
        setIntent(intent);
        WeiXinPayManager.getInstance().handleIntent(intent, this);
        LogUtils.info("PayWay_WXPay WXPayEntryActivityImpl onNewIntents");
    }

    @CallSuper
    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.info("PayWay_WXPay WXPayEntryActivityImpl onReq:%s ", baseReq.toString());
        WeiXinPayManager.getInstance().handleOnReq(baseReq);
    }

    @CallSuper
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.info("PayWay_WXPay WXPayEntryActivityImpl onResp errStr:%s;code=%s", baseResp.errStr, baseResp.errCode);
        WeiXinPayManager.getInstance().handleOnResp(baseResp);
        // The activity has no other job once the response is forwarded, so it finishes at once.
        finish();
    }
}
