package pay.lizhifm.dorvinia.com.core;

import android.content.Context;

/**
 * WeChat Pay as a payment channel: pays an order with the server's prepay parameters and then
 * waits up to timeOut for the server to confirm it.
 */
public interface IWeiXinPay {
    void pay(Context context, String payInfo, long orderId, String appId, String partnerId, String prepayId, String packageValue,
             String nonceStr, String timeStamp, String sign, OnPayListener listener, long timeOut);

    boolean isWeiXinAppPaySupport(Context context);

    void clear();
}
