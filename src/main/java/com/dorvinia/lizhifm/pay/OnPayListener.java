package com.dorvinia.lizhifm.pay;

/**
 * Hears how a payment through a payment client (Alipay, WeChat, QQ wallet ...) ended.
 */
public interface OnPayListener {
    void onPaySuccess();

    void onPayFail();
}
