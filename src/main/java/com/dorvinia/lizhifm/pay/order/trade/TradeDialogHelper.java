/*
 * Shows the Android dialogs and toasts for a CoinTradeTask. It keeps at most one progress dialog,
 * reused while it is showing, and maps trade response codes to messages. For one code it also
 * reports failure to the TradeListener.
 */
package com.dorvinia.lizhifm.pay.order.trade;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.pay.order.dialog.DialogController;
import com.dorvinia.lizhifm.pay.order.dialog.DialogFactory;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.json.JSONObject;

public class TradeDialogHelper implements TradeActivityWrapper {


    private CoinTradeTask tradeSession;

    /**
     * Holds the current progress dialog; dismissProgressDialog nulls it so that the next show
     * builds a fresh one.
     */
    DialogController progressDialog;

    private Activity activity;

    private TradeListener tradeListener;

    public TradeDialogHelper(Activity activity, CoinTradeTask tradeSession) {
        this.activity = activity;
        this.tradeSession = tradeSession;
    }

    public void setTradeListener(TradeListener tradeListener) {
        this.tradeListener = tradeListener;
    }

    @Override
    public void showProgressDialog(String message, final boolean canCancel, final Runnable disCallback) {
        // A missing or hidden dialog is rebuilt. A showing one is updated in place: its message,
        // cancelability and cancel listener are replaced, so the latest callback is the one that
        // runs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new DialogController(activity, DialogFactory.createProgressDialog(activity, R.style.CommonDialog, message, canCancel, disCallback));
            progressDialog.show();
        } else {
            progressDialog.setMessage(message);
            progressDialog.getDialog().setCancelable(canCancel);
            if (disCallback != null) {
                progressDialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        disCallback.run();
                    }
                });
            } else {
                // A null callback removes any earlier cancel listener, so canceling the dialog
                // then runs nothing.
                progressDialog.getDialog().setOnCancelListener(null);
            }
        }

    }


    @Override
    public DialogController showPosiNaviDialog(String title, String msg, String posiBtn, String naviBtn, final Runnable posiAction) {
        DialogController dialog = new DialogController(activity, DialogFactory.createCommonDialog(activity, title, msg, posiBtn, null, naviBtn, posiAction));
        dialog.show();
        return dialog;
    }


    @Override
    public DialogController showAlertDialog(String title, String msg) {
        // Unlike showPosiNaviDialog, this delegates creating and showing the dialog to
        // DialogController.showConfirmDialog.
        return DialogController.showConfirmDialog(activity, title, msg);
    }


    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onPayCallBack(int resultCode, JSONObject jsObj) {

    }

    @Override
    public void buyResponseCode(int tradeType, int rcode, String text) {
        switch (rcode) {
            case 7://自定义错误
                PayMessageUtils.showLongToast(activity, StringUtils2.isBlankOrNull(text) ? activity.getResources().getString(R.string.trade_fail) : text);
                break;
            case 1://商品不存在
                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.product_not_exist));
                break;
            case 2://商品不足
                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.product_not_enough));
                break;
            case 3://用户不存在
                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.product_receiver_not_exist));
                break;
            case 4://礼金不足
                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.pay_money_not_enough));
                // Only code 4 notifies the listener, and only when one was set through
                // setTradeListener.
                if (tradeListener != null) {
                    tradeListener.onTradeFail(tradeType, rcode);
                }
                break;
            case 6://拒绝

                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.product_refused));

                break;
            default:
                break;
        }
    }

}
