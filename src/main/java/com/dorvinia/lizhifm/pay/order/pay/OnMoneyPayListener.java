package com.dorvinia.lizhifm.pay.order.pay;

/**
 * Hears whether a money payment of an order went through.
 */
public interface OnMoneyPayListener {
    void onMoneyPaySuccess();

    void onMoneyPayFail();
}
