/*
 * Wraps one WeChat open SDK handle for payments. registerApp lazily creates the IWXAPI handle and
 * registers the configured appId. sendPayRequest stores the caller's listener and sends a PayReq.
 * handleIntent forwards incoming intents to the SDK with a caller-supplied handler, and onResp
 * turns a response into a success or failure callback on the stored listener. The listener field
 * is the only link between a request and its response, so each new request replaces the listener
 * that any later response reports to.
 */
package com.dorvinia.lizhifm.pay.wxpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvinia.lizhifm.pay.OnPayListener;
import com.dorvinia.lizhifm.pay.PayParams;
import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class WechatPayHelper {

    private static final String TAG = WechatPayHelper.class.getName();

    /**
     * Stays null until registerApp runs; until then handleIntent silently drops intents.
     */
    private IWXAPI api;

    /**
     * Set by sendPayRequest and read by onResp; only the most recent caller's listener is kept.
     */
    private OnPayListener listener;

    public void handleIntent(Intent data, IWXAPIEventHandler handler) {
        if (api != null) {
            api.handleIntent(data, handler);
        }
    }

    /**
     * The handle is created only once and reused, but the appId from PayParams is read and
     * registered again on every call; the SDK's registration result is returned.
     */
    public boolean registerApp(final Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, null);
        }
        LogUtils.debug("LZPayActivity WechatPayHelper registerWechatApi appId=%s", PayParams.WxPayParams.appId);
        return api.registerApp(PayParams.WxPayParams.appId);
    }

    /**
     * 微信付款
     */
    public void sendPayRequest(final Activity activity, final OnPayListener listener, final PayReq req) {
        try {
            PayMessageUtils.showLongToast(activity, activity.getString(R.string.toast_pay_weixin));
            this.listener = listener;

            // Registration here covers a payment started before any broadcast reached AppRegister.
            if (api == null) {
                registerApp(activity);
            }

            LogUtils.debug(
                    "LZPayActivity WechatPayHelper req appId=%s,partnerId=%s,prepayId=%s,packageValue=%s,nonceStr=%s,timeStamp=%s,sign=%s",
                    req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign);
            // Any exception in this method, including one from the toast or from registration, is
            // logged and reported to the listener as a failure.
            api.sendReq(req);
        } catch (Exception e) {
            LogUtils.error(e);
            // The parameter is used rather than the field, so a failure thrown before the field is
            // assigned, for example by the toast, still reaches this caller.
            if (listener != null) {
                listener.onPayFail();
            }
        }
    }

    /**
     * 微信付款
     */
    public void pay(final Activity activity, final OnPayListener listener) {
        // Delegates to sendPayRequest with a request built by PayReqBuilder, so the same error
        // handling and listener storage apply.
        sendPayRequest(activity, listener, new PayReqBuilder().build());
    }

    /**
     * 支付请求回调
     */
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged; they never touch the listener.
        LogUtils.debug("LZPayActivity WechatPayHelper handleonReq ,req:%s", baseReq.toString());
    }

    /**
     * 支付请求完成回调
     */
    public void onResp(BaseResp baseResp) {
        // Any response type other than pay is reported as a failure. Among pay responses, ERR_OK
        // succeeds, and ERR_COMM, ERR_USER_CANCEL and any other code fail.
        LogUtils.debug("LZPayActivity WechatPayHelper  handleOnResp ,errStr:%s,resp:%s,type:%s,openId:%s", baseResp.errStr, baseResp.errCode, baseResp.getType(), baseResp.openId);
        /**
         * 只处理微信支付的回调，其他类型都按失败处理
         */
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // The switch matches by value, so placing ERR_OK after default does not change the
            // result; ERR_COMM and ERR_USER_CANCEL fall through into the default failure branch.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                default:
                    if (listener != null) {
                        listener.onPayFail();
                    }
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    if (listener != null) {
                        listener.onPaySuccess();
                    }
                    break;
            }
        } else {
            if (listener != null) {
                listener.onPayFail();
            }
        }
    }

}
