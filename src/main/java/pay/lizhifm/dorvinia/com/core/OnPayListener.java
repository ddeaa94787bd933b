package pay.lizhifm.dorvinia.com.core;

/**
 * Hears how the payment of an order ended; resultCode tells the failure (the poller's status,
 * -1 no client, -2 bad parameters, -4 canceled).
 */
public interface OnPayListener {
    void onPaySuccess(long orderId);

    void onPayFail(long orderId, int resultCode);
}
