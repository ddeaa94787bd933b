/*
 * A singleton that validates a payment request and dispatches it to an Alipay or WeChat
 * implementation. Construction first invokes two registration methods by reflection and only then
 * fetches both channel implementations from the core PayManager, so registration must come first
 * for either lookup to succeed. pay checks the channel and arguments, and the channel method reads
 * its fields from the order JSON and forwards them. Errors are reported to the listener with -2
 * for bad parameters or JSON and -1 for any other exception. pay is synchronized, so calls on the
 * single instance run one at a time.
 */
package com.dorvinia.lizhifm.payway;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pay.lizhifm.dorvinia.com.core.IAliPay;
import pay.lizhifm.dorvinia.com.core.IWeiXinPay;
import pay.lizhifm.dorvinia.com.core.OnPayListener;
import pay.lizhifm.dorvinia.com.core.PayManager;

/**
 * 支付渠道的定义和支付的分发
 */
public final class PayManger implements IPay {

    /**
     * Created eagerly, so the reflective registration runs when this class is first initialized.
     */
    private static final PayManger INSTANCE = new PayManger();

    /**
     * Either channel may be null if its registration did not take place; the payWith methods then
     * log and return without calling the listener.
     */
    private final IAliPay aliPay;
    private final IWeiXinPay weiXinPay;

    private PayManger() {
        initLibraries();

        aliPay = PayManager.getInstance().getAliPay();
        weiXinPay = PayManager.getInstance().getWeiXinPay();
    }

    public static PayManger getInstance() {
        return INSTANCE;
    }

    private void initLibraries() {
        // If the class or method cannot be found, ReflectHelper logs and returns, which leaves the
        // matching channel null instead of failing construction.
        ReflectHelper.invokeStaticMethod("com.dorvinia.lizhifm.lp.pa", "registerAlipay");
        ReflectHelper.invokeStaticMethod("com.dorvinia.lizhifm.lp.pw", "registerWxPay");
    }

    /**
     * 支持的支付渠道
     */
    public enum PayChannel {
        // 支付宝
        ALi("alipay", true),
        // 微信
        WeiXin("wx", true),
        // google 支付
        Google("google", false);

        /**
         * tag is used only in log text; enable is the flag pay checks before doing anything else.
         */
        private final String tag;
        private final boolean enable;

        PayChannel(String tag, boolean enable) {
            this.tag = tag;
            this.enable = enable;
        }

        public String tag() {
            return tag;
        }

        public boolean isEnable() {
            return enable;
        }

        @Override
        public String toString() {
            // The constant name is joined with the flag, for example WeiXin gives "WeiXin:true".
            return super.toString() + ":" + enable;
        }

    }

    @Override
    public synchronized void pay(PayChannel payWay,
                                 Activity context,
                                 String productId,
                                 long orderId,
                                 JSONObject orderInfo,
                                 OnPayListener listener,
                                 long requestID) {
        // 检查渠道是否支持
        if (!payWay.isEnable()) {
            // A disabled channel such as Google returns here without calling the listener.
            LogUtils.debug("PayWay" + payWay.tag + "is not enable");
            return;
        }

        // 检测参数
        if (listener == null) {
            LogUtils.debug("PayWay listener can not be null");
            return;
        } else if (context == null || orderInfo == null || TextUtils.isEmpty(productId) || orderId < 0) {
            // An orderId of 0 passes the check; only negative ids are rejected.
            LogUtils.debug("PayWay parameter error");
            // -2: 参数错误
            listener.onPayFail(requestID, -2);
            return;
        }

        // 进行支付
        switch (payWay) {
            // The switch has no default branch, so an enabled channel without a case here gets no
            // callback.
            case WeiXin:
                payWithWeixin(context, productId, orderId, orderInfo, listener, requestID);
                break;
            case ALi:
                payWithAlipay(context, productId, orderId, orderInfo, listener, requestID);
                break;
        }
    }

    /**
     * Forwards clear to each channel that was obtained, skipping null ones.
     */
    public void clear() {
        if (aliPay != null) {
            aliPay.clear();
        }
        if (weiXinPay != null) {
            weiXinPay.clear();
        }
    }

    private void payWithAlipay(final Activity context,
                               final String productId,
                               final long orderId,
                               final JSONObject orderInfo,
                               OnPayListener listener,
                               long requestID) {
        // Returns with no listener callback, so the caller hears nothing for this request.
        if (aliPay == null) {
            LogUtils.error("PayWay Alipay not initialized!");
            return;
        }
        try {
            // A missing "alipayParam" key throws JSONException, reported as -2 before aliPay.pay
            // is called.
            String sign = orderInfo.getString("alipayParam");
            aliPay.pay(context, productId, orderId, sign, listener, requestID);
        } catch (JSONException e) {
            LogUtils.error(e);
            listener.onPayFail(requestID, -2);
        } catch (Exception e) {
            // Reaches any runtime failure from aliPay.pay itself, which is reported as -1.
            LogUtils.error(e);
            // -1: 其他异常
            listener.onPayFail(requestID, -1);
        }
    }

    private void payWithWeixin(Context context,
                               String productId,
                               long orderId,
                               JSONObject orderInfo,
                               OnPayListener listener,
                               long requestID) {

        if (weiXinPay == null) {
            LogUtils.error("PayWay WeiXinPay not initialized!");
            return;
        }
        // All seven keys are required; the first missing one throws JSONException, which is
        // reported as -2 and skips the pay call.
        try {
            String appId = orderInfo.getString("appid"); // appId
            String partnerId = orderInfo.getString("partnerid"); // 商户号
            String prepayId = orderInfo.getString("prepayid"); // 预支付交易会话ID
            String packageValue = orderInfo.getString("package"); // 扩展字段
            String timeStamp = orderInfo.getString("timestamp"); // 时间戳
            String nonceStr = orderInfo.getString("noncestr"); // 随机字符串
            String sign = orderInfo.getString("sign"); // 签名

            // 请求Pay
            weiXinPay.pay(context,
                          productId,
                          orderId,
                          appId,
                          partnerId,
                          prepayId,
                          packageValue,
                          nonceStr,
                          timeStamp,
                          sign,
                          listener,
                          requestID);
        } catch (JSONException e) {
            LogUtils.error(e);
            listener.onPayFail(requestID, -2);
        } catch (Exception e) {
            LogUtils.error(e);
            listener.onPayFail(requestID, -1);
        }
    }
}
