/*
 * Shows the pay flow's dialogs and toasts in the given activity for an OrderPayController. At most
 * one progress dialog is kept: a call while it is showing updates it in place, and
 * dismissProgressDialog drops it so the next call builds a new one. Buy response codes become
 * toast messages, except that code 7 is handed back to the controller and code 6 also starts a new
 * public key fetch.
 */
package com.dorvinia.lizhifm.pay.order.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.pay.order.dialog.DialogController;
import com.dorvinia.lizhifm.pay.order.dialog.DialogFactory;
import com.dorvinia.lizhifm.pay.utils.PayHttpsUtil;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.json.JSONObject;

public class PayDialogWrapper implements PayActivityWrapper {
    private Activity activity;
    private OrderPayController payController;
    DialogController progressDialog;


    public PayDialogWrapper(Activity activity, OrderPayController payController) {
        this.activity = activity;
        this.payController = payController;
    }

    @Override
    public void showProgressDialog(String content, boolean cancelAble, final Runnable cancelCallback) {

        // The showing dialog is reused, so its cancel listener is replaced or cleared; otherwise a
        // cancel action from an earlier call, such as aborting a buy request, would still run.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(content);
            Dialog dialog = progressDialog.getDialog();
            dialog.setCancelable(cancelAble);
            if (null != cancelCallback) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelCallback.run();
                    }
                });
            } else {
                dialog.setOnCancelListener(null);
            }
        } else {
            progressDialog = new DialogController(activity,
                    DialogFactory.createProgressDialog(activity, R.style.CommonDialog, content, cancelAble, cancelCallback));
            progressDialog.show();
        }
    }

    @Override
    public DialogController showPosiNaviDialog(String title, String content, String btnLeft, String btnRight, Runnable confirm) {
        // The left button gets no action of its own; only the right button runs confirm.
        DialogController dialog = new DialogController(activity, DialogFactory.createCommonDialog(activity, title, content, btnLeft, null, btnRight, confirm));
        dialog.show();
        return dialog;
    }

    @Override
    public DialogController showAlertDialog(String title, String content) {
        return DialogController.showConfirmDialog(activity, title, content);
    }

    @Override
    public void dismissProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            // Set to null so the next showProgressDialog builds a new dialog instead of updating a
            // dismissed one.
            progressDialog = null;
        }
    }

    @Override
    public void buyResponseCode(int payWhat, int rcode,String text) {

        switch (rcode) {
            case 1:
                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.product_not_exist));
                break;
            case 2:
                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.product_not_enough));
                break;
            case 3:
                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.product_receiver_not_exist));
                break;
            case 4:
                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.pay_money_not_enough));
                break;
            case 5:
                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.pay_platform_error));
                break;
            case 6:
                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.public_key_error));
                //刷新公钥
                PayHttpsUtil.fetchPublicKey();
                break;

            case 7:
                // Hands over to the controller's order-paying dialog, whose confirm resends the
                // buy request.
                payController.showOrderPayingDialog();
                break;
            case 8:
                // 支付交易中
                PayMessageUtils.showLongToast(activity, activity.getResources().getString(R.string.order_status_paying));
                break;
            case 9:
                // Shows the server's text, or a generic error string when that text is blank.
                PayMessageUtils.showLongToast(activity, StringUtils2.isBlankOrNull(text)?activity.getResources().getString(R.string.pay_error):text);

                break;
            default:
                break;
        }
    }

    @Override
    public void onPayCallBack(int payWhat, JSONObject dataJson) {

    }


    @Override
    public void release() {

    }
}
