package pay.lizhifm.dorvinia.com.core;

import android.app.Activity;

/**
 * Alipay as a payment channel: pays an order with the signed pay info and then waits up to
 * timeoutMillis for the server to confirm it.
 */
public interface IAliPay {
    void pay(Activity activity, String goodId, long orderId, String payInfo, OnPayListener payListener, long timeoutMillis);

    void clear();
}
