package com.dorvinia.lizhifm.pay.order.trade;

import com.dorvinia.lizhifm.pay.order.dialog.DialogController;

import org.json.JSONObject;

/**
 * The screen a coin trade runs in: its progress and alert dialogs and the answers to the trade.
 */
public interface TradeActivityWrapper {
    void showProgressDialog(String message, boolean canCancel, Runnable disCallback);

    DialogController showPosiNaviDialog(String title, String msg, String posiBtn, String naviBtn, Runnable posiAction);

    DialogController showAlertDialog(String title, String msg);

    void dismissProgressDialog();

    void buyResponseCode(int tradeType, int rcode, String text);

    void onPayCallBack(int resultCode, JSONObject jsObj);

    void release();
}
