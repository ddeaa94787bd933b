package com.dorvinia.lizhifm.pay.order.trade;

import org.json.JSONObject;

/**
 * Hears how a coin trade ended and the wallet's coins after it.
 */
public interface TradeListener {
    void onTradeSuc(int tradeType, JSONObject result);

    void onTradeFail(int tradeType, int rcode);

    void setWalletCoin(int coin);
}
