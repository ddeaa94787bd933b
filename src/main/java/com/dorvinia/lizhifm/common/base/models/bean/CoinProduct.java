/*
 * A product whose mPayType is a bit set of accepted payment methods. Each can method tests one
 * bit, and getSupportPay gives the full set.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

public class CoinProduct extends Product {
    public int mPayType;
    /** 支付方式位：微信 2，支付宝 4，威富通 16，QQ 钱包 64，PayPal 128 */
    public static final int PAY_WECHAT = 2;
    public static final int PAY_ALIPAY = 4;
    public static final int PAY_WEIFUTONG = 16;
    public static final int PAY_QWALLET = 64;
    public static final int PAY_PAYPAL = 128;

    /**
     * This leaves mPayType at 0, so every can method returns false.
     */
    public CoinProduct() {
    }

    public CoinProduct(int payType) {
        this.mPayType = payType;
    }

    /**
     * 本应用支持的全部支付方式
     */
    public static int getSupportPay() {
        // ORs all five bits together: 2|4|16|64|128 = 214.
        return PAY_WECHAT | PAY_ALIPAY | PAY_WEIFUTONG | PAY_QWALLET | PAY_PAYPAL;
    }

    public boolean canWeChatPay() {
        // A nonzero AND means the bit is set; mPayType 6 (2|4) allows WeChat and Alipay but not
        // PayPal.
        return (mPayType & PAY_WECHAT) != 0;
    }

    public boolean canWeifutong() {
        return (mPayType & PAY_WEIFUTONG) != 0;
    }

    public boolean canQWallet() {
        return (mPayType & PAY_QWALLET) != 0;
    }

    public boolean canAliPay() {
        return (mPayType & PAY_ALIPAY) != 0;
    }

    public boolean canPayPal() {
        return (mPayType & PAY_PAYPAL) != 0;
    }

}
