package com.dorvinia.lizhifm.pay.order.pay;

import com.dorvinia.lizhifm.pay.order.dialog.DialogController;

import org.json.JSONObject;

/**
 * The screen a payment runs in: its progress and alert dialogs and the answers to the buy request.
 */
public interface PayActivityWrapper {
    void showProgressDialog(String content, boolean cancelAble, Runnable cancelCallback);

    DialogController showPosiNaviDialog(String title, String content, String btnLeft, String btnRight, Runnable confirm);

    DialogController showAlertDialog(String title, String content);

    void dismissProgressDialog();

    void buyResponseCode(int payWhat, int rcode, String text);

    void onPayCallBack(int payWhat, JSONObject dataJson);

    void release();
}
