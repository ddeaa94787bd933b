/*
 * Runs one purchase at a time: startPay stores the payment type and product list and sends a buy
 * request, and end() handles the reply by checking its signature and, when it matches, handing off
 * to PayManager and queueing a confirm dialog. The result comes back through onPaySuccess or
 * onPayFail. Each of these sends an order query, whose reply end() also handles. A pay_success
 * event from EventBus closes out the held order once. The held order, the delayed after-payment
 * notice and the list of paid order ids are shared by these paths, and onDestroy must be called to
 * undo the listener registration made at construction.
 */
package com.dorvinia.lizhifm.pay.order.pay;

import android.app.Activity;
import android.content.res.Resources;

import com.dorvinia.lizhifm.OnPromptCallback;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.pay.OnPayListener;
import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.pay.PayManager;
import com.dorvinia.lizhifm.pay.order.dialog.DialogController;
import com.dorvinia.lizhifm.pay.order.dialog.DialogFactory;
import com.dorvinia.lizhifm.pay.order.scene.BuyRequestPacket;
import com.dorvinia.lizhifm.pay.order.scene.BuyResponseParser;
import com.dorvinia.lizhifm.pay.order.scene.OrderQueryResponseParser;
import com.dorvinia.lizhifm.pay.order.scene.OrderQueryScene;
import com.dorvinia.lizhifm.pay.order.scene.RequestBuyScene;
import com.dorvinia.lizhifm.pay.order.modle.EventPaySuc;
import com.dorvinia.lizhifm.model.Order;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.model.ProductIdCountList;
import com.dorvinia.lizhifm.pay.order.modle.PublicKey;
import com.dorvinia.lizhifm.pay.utils.PayEventTracker;
import com.dorvinia.lizhifm.pay.utils.PayHttpsUtil;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.secret.LizhiSecret;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayController implements ITNetSceneEnd, OnPayListener {
    protected int status;
    private PayDialogWrapper wrapper;
    /**
     * 使用后需清除order
     */
    private Order order;
    /**
     * Last buy scene sent. end() compares by identity, so only the reply to this request is
     * handled, and the progress dialog's cancel action aborts it.
     */
    private RequestBuyScene buyScene;
    /**
     * Order ids already confirmed by a pay_success event, kept for the controller's lifetime;
     * onPaySuccess skips the confirming progress and the 10-second notice for any id listed here.
     */
    private List<Long> paidOrderIds = new ArrayList<>();
    private List<ProductIdCount> productList = new ArrayList<>();
    private int paymentType;
    /**
     * Sent with each buy request; it starts at 1, and the order-paying dialog sets it back to 1
     * before resending.
     */
    private int quantity = 1;
    /**
     * Set only by startPayWithExtra and starts at 0; startPay leaves it, and payExtra, as an
     * earlier call set them.
     */
    private long discountId;
    private String description = "";
    private String payExtra;
    /**
     * Confirm dialog queued after a verified buy response; onPaySuccess, onPayFail and
     * handleConfirmResult dismiss it.
     */
    private DialogController confirmDialog;
    private Activity activity;
    private ITNetSceneEnd sceneEndListener;
    /**
     * Alert opened by the delayed after-payment notice, kept so dismissAlertDialog can close it.
     */
    private DialogController alertDialog;

    /**
     * Pairs a value with a success flag; PayResultEvent is the only subclass shown.
     */
    private class ValueHolder<T> {
        public boolean success;
        public T value;

        public ValueHolder(T v) {
            this.value = v;
        }
    }

    /**
     * Posted on the default EventBus by onPaySuccess and onPayFail. The order is null if none is
     * held, and as an inner class each instance refers to this controller.
     */
    public class PayResultEvent extends ValueHolder<Order> {
        public PayResultEvent(Order o, boolean success) {
            super(o);
            this.success = success;
        }
    }

    /**
     * Posted 10 seconds after onPaySuccess for an order not yet confirmed. It swaps the confirming
     * progress for a notice unless one of three things removes it first: a pay_success event, an
     * order query answer with status 8, or onDestroy.
     */
    private Runnable afterPaymentNotice = new Runnable() {
        @Override
        public void run() {
            wrapper.dismissProgressDialog();
            alertDialog = wrapper.showAlertDialog(getAppResources().getString(R.string.tips),
                    getAppResources().getString(R.string.after_payment_notice));
        }
    };

    private OrderQueryScene orderQueryScene;
    /**
     * Set by the confirm dialog's OK button just before it calls onPaySuccess, so that call skips
     * the recharge-success tracking; onPaySuccess resets it so the next real callback is tracked.
     */
    private boolean fromConfirmDialog = false;
    private OnPayListener payListener;
    private OnMoneyPayListener moneyPayListener;

    public OrderPayController(Activity activity, OnMoneyPayListener moneyPayListener) {

        // 获取公钥
        if (StringUtils2.isBlankOrNull(PublicKey.publicKey)) {
            // Starts a key fetch when none is cached; sendBuyRequest checks the key again and
            // refuses to send while it is blank.
            PayHttpsUtil.fetchPublicKey();
        }
        registerListeners();

        this.payListener = this;
        this.moneyPayListener = moneyPayListener;

        this.activity = activity;
        wrapper = new PayDialogWrapper(activity, this);
    }

    public int getPayWhat() {
        return payWhat;
    }

    private OnPromptCallback promptCallback;

    /**
     * Set by startPay and startPayWithExtra; only the value 3 changes behaviour in this class, in
     * handleConfirmResult and onPayEvent.
     */
    private int payWhat;

    public void setPromptCallback(OnPromptCallback cb) {
        promptCallback = cb;
    }

    private Resources getAppResources() {
        return activity.getResources();
    }

    /**
     * Listens for scene ends of command 257 (buy) and 261 (order query), the two ids end()
     * switches on. The isRegistered check keeps a repeated call from registering this object with
     * EventBus a second time.
     */
    private void registerListeners() {
        NetworkState.getNetCore().addNetSceneEndListener(257, this);
        NetworkState.getNetCore().addNetSceneEndListener(261, this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Undoes the constructor's registration and drops a pending after-payment notice; the listener
     * fields are cleared, so later payment callbacks no longer reach moneyPayListener.
     */
    public void onDestroy() {
        unregisterListeners();
        ThreadUtils.MainHandler.removeCallbacks(afterPaymentNotice);
        if (payListener != null) {
            payListener = null;
        }
        if (moneyPayListener != null) {
            moneyPayListener = null;
        }
    }

    private void unregisterListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(257, this);
        NetworkState.getNetCore().removeNetSceneEndListener(261, this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Parses the product list JSON and sends a buy request, which only goes out if paymentType is
     * non-zero and the parsed list is non-empty.
     */
    public void startPay(int payWhat, int paymentType, String productListJson) {
        LogUtils.debug("LZPayActivity pay what=%s,payment=%s", payWhat, paymentType);
        this.payWhat = payWhat;
        this.paymentType = paymentType;
        this.productList = ProductIdCountList.getObject(productListJson).list;
        sendBuyRequest();
    }

    /**
     * Same as startPay, but also sets the discount id and extra data that the buy request carries.
     */
    public void startPayWithExtra(int payWhat, int paymentType, String productListJson, long discountId, String payExtra) {
        LogUtils.debug("LZPayActivity pay what=%s,payment=%s", payWhat, paymentType);
        this.payWhat = payWhat;
        this.paymentType = paymentType;
        this.productList = ProductIdCountList.getObject(productListJson).list;
        this.discountId = discountId;
        this.payExtra = payExtra;
        sendBuyRequest();
    }

    /**
     * 发送购买请求
     */
    private void sendBuyRequest() {
        LogUtils.debug("LZPayActivity sendRequestBuyScene");
        // With a blank public key the request is not sent; the user is told, and a new fetch
        // starts so that a later call may find the key set.
        if (StringUtils2.isBlankOrNull(PublicKey.publicKey)) {
            showPublicKeyNullDialog();
            LogUtils.error("LZPayActivity sendRequestBuyScene publicKey null");
            PayHttpsUtil.fetchPublicKey();
        } else if (paymentType != 0 && !productList.isEmpty()) {
            long oId = 0;
            String oSign = "";
            // A held order's id and sign go into the request. With none held (before the first
            // reply, or after onPayFail) 0 and an empty sign are sent.
            if (order != null) {
                oId = order.id;
                oSign = order.sign;
            }
            LogUtils.debug("LZPayActivity sendRequestBuyScene send");
            buyScene = new RequestBuyScene(
                    paymentType, productList,
                    discountId, oId, oSign,
                    quantity, payExtra
            );
            NetworkState.getNetCore().send(buyScene);
            // The progress can be cancelled, and cancelling aborts the buy scene both in its task
            // and in the net core; end() dismisses it when the reply arrives.
            wrapper.showProgressDialog("", true, new Runnable() {
                @Override
                public void run() {
                    if (buyScene != null) {
                        buyScene.cancelTask();
                        NetworkState.getNetCore().cancel(buyScene);
                    }
                }
            });
        }
    }

    private void sendOrderQuery() {
        // Uses the held order's id, modify time and payResult (2 after onPaySuccess); does nothing
        // when no order is held.
        if (null != order) {
            orderQueryScene = new OrderQueryScene(order.id, order.modifyTime, paymentType, order.payResult);
            NetworkState.getNetCore().send(orderQueryScene);
        }
    }


    @Override
    public void onPaySuccess() {

        // A success reported from the confirm dialog is not tracked as a recharge success.
        if (this.fromConfirmDialog) {
            this.fromConfirmDialog = false;
        } else {
            if (order != null) {
                PayEventTracker.trackRechargeSuccess(paymentType, order.totalFee);
            }
        }
        if (moneyPayListener != null)
            moneyPayListener.onMoneyPaySuccess();
        if (this.confirmDialog != null) {
            confirmDialog.dismiss();
        }
        LogUtils.debug("LZPayActivity onPaySuccess");
        if (order != null) {
            order.payResult = 2;
        }
        // For an order not yet confirmed by a pay_success event, a non-cancelable progress is
        // shown and the notice is scheduled 10 s later; onPayEvent dismisses the progress and
        // removes the notice when the event arrives.
        if (null != order && !paidOrderIds.contains(order.id)) {
            wrapper.showProgressDialog(
                    getAppResources().getString(R.string.payment_results_are_being_confirmed),
                    false, null);
            ThreadUtils.MainHandler.postDelayed(afterPaymentNotice, 10 * 1000);
        }

        // Posted even when no order is held, in which case the event carries null.
        EventBus.getDefault().post(new PayResultEvent(order, true));
        sendOrderQuery();
    }


    @Override
    public void onPayFail() {
        if (null != moneyPayListener)
            moneyPayListener.onMoneyPayFail();
        PayEventTracker.trackPayFailure(paymentType);
        if (this.confirmDialog != null) {
            confirmDialog.dismiss();
        }
        LogUtils.debug("LZPayActivity onPayFail");
        // Sent before clearOrder below, because sendOrderQuery needs the held order.
        sendOrderQuery();
        // The confirm button runs handleConfirmResult(true), which for payWhat 3 resends the buy
        // request. By then clearOrder has run, so the new request carries id 0 and an empty sign.
        wrapper.showPosiNaviDialog(
                getAppResources().getString(R.string.pay_fail),
                getAppResources().getString(R.string.pay_fail_dialog_content),
                getAppResources().getString(R.string.pay_fail_cancel),
                getAppResources().getString(R.string.pay_fail_confirm),
                new Runnable() {
                    @Override
                    public void run() {
                        handleConfirmResult(true);
                    }
                }
        );

        EventBus.getDefault().post(new PayResultEvent(order, false));

        clearOrder();
    }

    public int getStatus() {
        return status;
    }

    public void dismissAlertDialog() {
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
    }

    /**
     * 公钥为空提示
     */
    private void showPublicKeyNullDialog() {
        wrapper.showAlertDialog(
                getAppResources().getString(R.string.tips),
                getAppResources().getString(R.string.public_key_null_content)
        );
    }

    /**
     * 支付确认弹窗
     */
    private void showPayConfirmDialog() {
        confirmDialog = new DialogController(activity, DialogFactory.createCommonDialog(activity, getAppResources().getString(R.string.pay_confirm_title),
                getAppResources().getString(R.string.pay_confirm_content), getAppResources().getString(R.string.pay_confirm_cancel),
                new Runnable() {
                    @Override
                    public void run() {
                        // The other-pay button only dismisses this dialog (for payWhat 3) and
                        // resends nothing.
                        handleConfirmResult(false);
                        PayEventTracker.trackSimpleEvent("EVENT_PUBLIC_RECHARGE_CONFIRM_OTHERPAY_CLICK");
                    }
                }, getAppResources().getString(R.string.pay_confirm_ok),
                new Runnable() {
                    @Override
                    public void run() {
                        // Treats the OK click as a payment success; onPaySuccess also dismisses
                        // this dialog.
                        fromConfirmDialog = true;
                        onPaySuccess();
                        PayEventTracker.trackSimpleEvent("EVENT_PUBLIC_RECHARGE_CONFIRM_PAYSUCCESS_CLICK");
                    }
                }));
        confirmDialog.show();
        PayEventTracker.trackSimpleEvent("EVENT_PUBLIC_RECHARGE_CENTER_CONFIRM_EXPOSURE");
    }


    /**
     * Acts only when payWhat is 3 and the product list has a non-null first entry. It dismisses
     * the confirm dialog and, when actionPerform is true, sends the buy request again; for any
     * other payWhat it does nothing.
     */
    private void handleConfirmResult(boolean actionPerform) {

        if (productList != null && productList.size() > 0 && productList.get(0) != null) {
            switch (payWhat) {
                case 3:
                    if (null != confirmDialog && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    if (actionPerform) {
                        sendBuyRequest();
                    }
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * Called by the wrapper for buy response code 7. Confirming resends the buy request with
     * quantity reset to 1 and with the held order's id and sign, if any.
     */
    public void showOrderPayingDialog() {
        wrapper.showPosiNaviDialog(
                getAppResources().getString(R.string.order_paying_title),
                getAppResources().getString(R.string.order_paying_content),
                getAppResources().getString(R.string.order_paying_cancel),
                getAppResources().getString(R.string.order_paying_ok),
                new Runnable() {
                    @Override
                    public void run() {
                        quantity = 1;
                        sendBuyRequest();
                    }
                }
        );
    }

    private void clearOrder() {
        order = null;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("LZPayActivity end errType=%s,errCode=%s,errMsg=%s,scene=%s", errType, errCode, errMsg, scene);
        // The optional extra listener sees each scene end delivered here before this controller
        // handles it.
        if (sceneEndListener != null) {
            sceneEndListener.end(errType, errCode, errMsg, scene);
        }

        switch (scene.getCmdId()) {
            case 257:   // 发送购买请求
                // Only the scene this controller sent is handled, so replies to other senders of
                // the same command are ignored; for this scene the progress is dismissed in every
                // outcome, errors included.
                if (buyScene == scene) {
                    if (scene != null) {
                        LZPayPtlbuf.ResponseBuy response = ((BuyResponseParser) buyScene.packet.getResponse()).response181;
                        BuyRequestPacket request = ((BuyRequestPacket) buyScene.packet.getRequest());
                        // The prompt callback gets the response code and prompt whatever errType
                        // was.
                        if (response != null && promptCallback != null) {
                            promptCallback.onPrompt(response.getRcode(), response.getPrompt(), activity);
                        }
                    }
                    // A reply counts only when errType is 0 or 4 and errCode is below 246;
                    // anything else goes to the shared network error display.
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        LZPayPtlbuf.ResponseBuy response = ((BuyResponseParser) buyScene.packet.getResponse()).response181;
                        BuyRequestPacket request = ((BuyRequestPacket) buyScene.packet.getRequest());
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                // Code 0 goes through signature checking and payment; every other
                                // code is handed to the wrapper's buyResponseCode.
                                case 0:
                                    try {
                                        if (response.hasOrder()) {
                                            order = new Order();
                                            order.copyWithProtoBufOrder(response.getOrder());
                                            LogUtils.debug("LZPayActivity end order id=%s", order.id);
                                        }
                                        // The string to verify is requestId, the order sign and
                                        // the digest of the decrypted pay parameters, joined by
                                        // commas. For example, requestId 42, sign "ab" and a
                                        // payParam digest "d9" give "42,ab,d9". Without pay
                                        // parameters it stays empty.
                                        String signStr = "";
                                        if (response.hasPayParam()) {
                                            String payParam = LizhiSecret.decrypt(request.privateKey, response.getPayParam());
                                            LogUtils.debug("LZPayActivity end payParam=%s,pbResp.getPayParam()=%s", payParam, response.getPayParam());

                                            if (!StringUtils2.isBlankOrNull(String.valueOf(request.requestId))) {
                                                signStr = signStr + request.requestId;
                                            }
                                            signStr = signStr + "" + ",";
                                            if (!StringUtils2.isBlankOrNull(order.sign)) {
                                                signStr = signStr + order.sign;
                                            }
                                            signStr = signStr + "" + ",";
                                            if (!StringUtils2.isBlankOrNull(payParam)) {
                                                try {
                                                    signStr = signStr + DigestUtils.digestString(payParam);
                                                } catch (Exception e) {
                                                    LogUtils.error(e);
                                                }
                                            }
                                            LogUtils.debug("LZPayActivity end signStr=%s", signStr);
                                        }
                                        // The decrypted sign must equal the digest of signStr
                                        // before payment starts. With no sign field, or on a
                                        // mismatch, no payment happens and the user only sees the
                                        // progress dismissed.
                                        if (response.hasSign()) {
                                            String sign = LizhiSecret.decrypt(request.privateKey, response.getSign());
                                            String md5Str = DigestUtils.digestString(signStr);

                                            boolean buyResult = (!StringUtils2.isBlankOrNull(md5Str)) && (!StringUtils2.isBlankOrNull(sign)) && md5Str.equals(sign);

                                            LogUtils.debug("LZPayActivity end buyResult=%s,md5Str=%s,sign=%s,pbResp.getSign()=%s", buyResult, md5Str, sign, response.getSign());
                                            if (buyResult) {
                                                // PayManager reports back through this controller's
                                                // onPaySuccess or onPayFail. The confirm dialog is
                                                // posted to the main handler, so it opens only after
                                                // the current message, including this call, has
                                                // finished.
                                                PayManager.getInstance().pay(paymentType, activity, this);
                                                ThreadUtils.MainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showPayConfirmDialog();
                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception while copying the order, decrypting or
                                        // digesting is logged and ends this branch without
                                        // starting a payment.
                                        LogUtils.error(e);
                                    }
                                    break;

                                default:
                                    wrapper.buyResponseCode(payWhat, response.getRcode(), response.getText());
                                    break;
                            }
                        }
                    } else {
                        // 错误统一处理
                        PayMessageUtils.showNetworkError(activity, errType, errCode, errMsg, scene);
                    }
                    // 准备移除progressDialog
                    wrapper.dismissProgressDialog();

                }
                break;
            // 订单查询
            case 261:
                if (orderQueryScene == scene) {
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        LZPayPtlbuf.ResponseOrderQuery response = ((OrderQueryResponseParser) orderQueryScene.requestPacket.getResponse()).response182;
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                    if (response.hasOrder()) {
                                        Order newOrder = new Order();
                                        newOrder.copyWithProtoBufOrder(response.getOrder());
                                        // Statuses 1, 2 and 4 need no further dialog. Status 8
                                        // shows the after-payment notice now and drops the delayed
                                        // copy, so it does not appear twice.
                                        if (newOrder.status == 2) {
                                            // 无需另开弹窗
                                        } else if (newOrder.status == 1) {
                                            // 无需另开弹窗
                                        } else if (newOrder.status == 4) {
                                            // 无需另开弹窗
                                        } else if (newOrder.status == 8) {
                                            ThreadUtils.MainHandler.removeCallbacks(afterPaymentNotice);
                                            wrapper.showAlertDialog(getAppResources().getString(R.string.tips),
                                                    getAppResources().getString(R.string.after_payment_notice));
                                        }
                                    }
                                    break;
                                // Codes 1, 3 and 4 each show a toast; other codes are ignored.
                                case 1:
                                    PayMessageUtils.showLongToast(activity, getAppResources().getString(R.string.order_query_fail));
                                    break;
                                case 3:
                                    PayMessageUtils.showLongToast(activity, getAppResources().getString(R.string.order_not_exist));
                                    break;
                                case 4:
                                    PayMessageUtils.showLongToast(activity, getAppResources().getString(R.string.order_query_no_permision));
                                    break;

                                default:
                                    break;
                            }
                        }
                    } else {
                        // 错误统一处理
                        PayMessageUtils.showNetworkError(activity, errType, errCode, errMsg, scene);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * EventBus delivers this on the main thread, so onPayEvent can work with dialogs and the main
     * handler directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNotifyPaySuc(EventPaySuc suc) {
        if (suc != null) {
            this.onPayEvent(suc.key, suc.id);
        }
    }

    /**
     * event must be non-null; for "pay_success" the id must be a non-null Long, or the cast and
     * unboxing throw.
     */
    public void onPayEvent(String event, Object id) {
        if (event.equals("pay_success")) {
            long orderId = (Long) id;
            // Each order id is handled once. Later duplicates of the same event are ignored, and
            // events are ignored while no order is held or when they name another order.
            if (order != null && order.id == orderId && !paidOrderIds.contains(orderId)) {
                // Ends the confirming state begun in onPaySuccess: the progress is dismissed, the
                // pending notice removed and the id recorded, so onPaySuccess and later events
                // skip it.
                wrapper.dismissProgressDialog();
                if (payWhat == 3) {
                    wrapper.onPayCallBack(3, null);
                }
                ThreadUtils.MainHandler.removeCallbacks(afterPaymentNotice);
                paidOrderIds.add(orderId);
            }
        }
    }
}
