/*
 * Starts a WeChat app payment and tracks its outcome. pay() creates the SDK API object on first
 * use, releases any earlier poller, sends the PayReq and starts a PayStatusPoller for the order.
 * WXPayEntryActivityImpl later routes the SDK callback through handleIntent to handleOnResp. That
 * method either asks the poller to query right away or reports a cancel. The singleton's wxApi and
 * payTask persist across calls, so only the latest payment has a poller.
 */
package pay.lizhifm.dorvinia.com.wxpay;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import pay.lizhifm.dorvinia.com.core.IWeiXinPay;
import pay.lizhifm.dorvinia.com.core.OnPayListener;
import pay.lizhifm.dorvinia.com.core.PayStatusPoller;
import pay.lizhifm.dorvinia.com.core.toast.ToastUtils;

public final class WeiXinPayManager implements IWeiXinPay {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final WeiXinPayManager instance = new WeiXinPayManager();
    private IWXAPI wxApi;
    private PayStatusPoller payTask;

    private WeiXinPayManager() {

    }

    public static WeiXinPayManager getInstance() {
        return instance;
    }

    @Override
    public void pay(Context context, String payInfo, long orderId, String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign, OnPayListener listener, long timeOut) {
        try {
            // The toast appears before any SDK setup, even if the request later fails.
            ToastUtils.showToast(context, context.getString(R.string.toast_pay_weixin));
            // The app id is registered only on the call that creates wxApi; later calls reuse that
            // registration.
            if (wxApi == null) {
                registerApp(context, appId);
            }
            // Releases the previous poller before a new one replaces it, so only one runs at a
            // time.
            clear();
            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.packageValue = packageValue;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;
            LogUtils.debug("PayWay_WXPayWeiXinPay req appId=%s,partnerId=%s,prepayId=%s,packageValue=%s,nonceStr=%s," +
                            "timeStamp=%s,sign=%s", payReq.appId, payReq.partnerId, payReq.prepayId, payReq.packageValue, payReq.nonceStr,
                    payReq.timeStamp, payReq.sign);
            wxApi.sendReq(payReq);
            // The poller starts only after sendReq returns. If anything earlier throws, no poller
            // exists and the listener is not called from here.
            payTask = new PayStatusPoller(payInfo, orderId, listener, timeOut);
            payTask.start();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public boolean isWeiXinAppPaySupport(Context context) {
        IWXAPI temp;
        // The temporary API object is not stored, so a later pay() still creates and registers
        // wxApi.
        if (wxApi == null) {
            temp = WXAPIFactory.createWXAPI(context, null);
        } else {
            temp = wxApi;
        }
        return temp.isWXAppInstalled();
    }

    @Override
    public void clear() {
        // Nulling the field makes handleOnResp ignore any callbacks that arrive after clear.
        if (payTask != null) {
            payTask.release();
            payTask = null;
        }
    }

    boolean registerApp(Context context, String appId) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, null);
        }
        LogUtils.debug("PayWay_WXPay LZPayActivity WeiXinPay registerWechatApi appId=%s", appId);
        return wxApi.registerApp(appId);
    }


    void handleOnReq(BaseReq baseReq) {
        LogUtils.debug("PayWay_WXPay LZPayActivity WeiXinPay handleonReq ,req:%s", baseReq.toString());
    }

    void handleOnResp(BaseResp baseResp) {
        LogUtils.debug("PayWay_WXPay LZPayActivity WeiXinPay  handleOnResp ,errStr:%s,resp:%s,type:%s," +
                        "openId:%s",
                baseResp.errStr, baseResp.errCode, baseResp.getType(), baseResp.openId);
        int type = baseResp.getType();
        // Only responses to pay commands are handled, and only while a poller is active.
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX && payTask != null) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // SDK success is not reported directly; the poller is asked to query
                    // immediately instead.
                    payTask.queryNow();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // result code for a payment cancelled by the user
                    payTask.notifyResult(-4);
                    break;
                // Any other error code is also checked by an immediate query rather than reported
                // as a failure.
                default:
                    payTask.queryNow();
                    break;
            }
        }
    }

    /**
     * Called by the entry activity so that the SDK can parse its callback intent and invoke the
     * handler.
     */
    void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (wxApi != null) {
            wxApi.handleIntent(intent, handler);
        }
    }

}
