/*
 * Places a product order and reports whether it was placed and then paid, calling
 * RequestBuyProductListener with status 0 (paid), 3 (order request failed) or 4 (payment failed).
 * end() reads the RequestBuyScene reply and keeps the returned order id in orderId. It keeps the
 * id only if the request's product list matches productIdCounts. After onMoneyPaySuccess registers
 * for "pay_success" and sends a sync, onNotify matches the notified id against orderId and
 * orderTag, reports success and then unregisters. onPayFailResult, fed by the event bus, reports a
 * failed payment for the same order. orderId and orderTag are shared by all these callbacks, and 0
 * or a blank tag means no order is pending.
 */
package com.dorvinia.lizhifm.commonbusiness.common.models.business;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.OnPromptCallback;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.model.ProductIdCountList;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.model.Order;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.pay.order.pay.OnMoneyPayListener;
import com.dorvinia.lizhifm.pay.order.pay.OrderPayController;
import com.dorvinia.lizhifm.pay.order.scene.BuyRequestPacket;
import com.dorvinia.lizhifm.pay.order.scene.BuyResponseParser;
import com.dorvinia.lizhifm.pay.order.scene.RequestBuyScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 1,product下单模块,与支付完成结果
 *
 */
@NBSInstrumented
public class RequestBuyProductModule implements NotificationObserver, ITNetSceneEnd, OnMoneyPayListener {
    /**
     * Every callback in this class returns at once while this is null, and it is also the context
     * given to the pay controller and to observer registration.
     */
    private BaseActivity activity;
    /**
     * 支付接口
     */
    private OrderPayController payHelper;

    /**
     * 需要购买的物品列表
     */
    private List<ProductIdCount> productIdCounts;
    /**
     * 请求购买接口返回的orderId
     */
    private long orderId;
    /**
     * 业务订单Id的标示
     */
    private String orderTag;

    /**
     * 与支付组件对接的接口
     *
     * @param activity baseActivity
     * @return OrderPayController
     */
    private OrderPayController getPayHelper(Activity activity) {

        // The controller is created on first use and then reused, so the activity passed on later
        // calls is ignored.
        if (payHelper == null) {
            payHelper = new OrderPayController(activity, this);
            // Prompts raised by the pay controller are shown through the shared PromptUtil
            // instance.
            payHelper.setPromptCallback(new OnPromptCallback() {
                @Override
                public void onPrompt(int type, LZModelsPtlbuf.Prompt prompt, Context context) {
                    PromptUtil.getInstance().showPrompt(type, prompt, context);
                }
            });
        }
        return payHelper;
    }

    /**
     * 当前订单支付失败时,通知外部
     *
     */
    @Subscribe
    public void onPayFailResult(OrderPayController.PayResultEvent event) {
        LogUtils.debug("RequestBuyProductFunction ,onPayFailResult " + event.success);
        if (activity == null) {
            return;
        }

        // The event is acted on only when an order is pending with a non-blank tag, the event's
        // order id equals it and the payment did not succeed.
        if (event != null
                && event.value != null
                && orderId != 0
                && event.value.id == orderId
                && !StringUtils2.isBlankOrNull(orderTag)
                && !event.success) {
            notifyListener(4, orderId, orderTag, "Payment failure");
        }
    }

    @Override
    public Context getObserverContext() {
        return activity;
    }

    @Override
    public void onNotify(String key, Object value) {
        if (activity == null) {
            return;
        }

        // Only Long values under "pay_success" are handled, and they are always forwarded to the
        // pay controller, even when they belong to another order.
        if ("pay_success".equals(key) && value instanceof Long) {
            getPayHelper(activity).onPayEvent(key, value);
            long orderId = (Long) value;
            LogUtils.debug("RequestBuyProductFunction onNotify,orderId == %s,mOrderId=%s ", orderId, this.orderId);
            //只处理当前订单的支付成功通知
            if (orderId == this.orderId && this.orderId != 0 && !StringUtils2.isBlankOrNull(orderTag)) {
                notifyListener(0, orderId, orderTag, "");
                // Resetting the order state makes the check above fail for any repeat of the same
                // notification, so success is reported only once.
                this.orderId = 0;
                orderTag = null;
                // Drops the observer added in onMoneyPaySuccess and the network listener for op
                // 257, so that this order no longer receives callbacks.
                NotificationCenter.getInstance().removeObserver("pay_success", this);
                NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(257, this);
            }
        }
    }

    /**
     * 支付完成后,监听pay_success并发起同步
     *
     */
    @Override
    public void onMoneyPaySuccess() {
        // The observer must be registered before the sync is sent, so that the "pay_success" it
        // leads to is not missed.
        NotificationCenter.getInstance().addObserver("pay_success", this);
        NetworkState.getNetCore().send(new SyncScene(2));
    }

    @Override
    public void onMoneyPayFail() {
    }

    @Override
    public void end(final int type, final int code, String errorText, NetScene scene) {
        if (activity == null) {
            return;
        }

        if (scene instanceof RequestBuyScene) {
            LogUtils.debug("RequestBuyProductFunction , end");
            // Only result types 0 and 4 are read, and only codes below 246 lead to parsing the
            // reply.
            if (type == 0 || type == 4) {
                if (code < 246) {
                    RequestBuyScene requestBuyScene = (RequestBuyScene) scene;
                    // The parsed reply and the request packet are taken from the same scene, so
                    // the reply can be checked against the products that were actually requested.
                    LZPayPtlbuf.ResponseBuy responseBuy = ((BuyResponseParser) requestBuyScene.reqResp.buildResponse()).response181;
                    BuyRequestPacket requestPacket = (BuyRequestPacket) requestBuyScene.reqResp.buildRequest();

                    Gson gson = new Gson();
                    List<ProductIdCount> orderStorageList = new ProductIdCountList(productIdCounts).list;
                    // For a non-null new Gson the instanceof test is always true, so the
                    // instrumented toJson path is the one that runs.
                    String orderStorageJson = !(gson instanceof Gson) ? gson.toJson(orderStorageList)
                            : NBSGsonInstrumentation.toJson(gson, orderStorageList);
                    Gson gson2 = new Gson();
                    List<ProductIdCount> requestList = requestPacket.productIds;
                    String listJson = !(gson2 instanceof Gson) ? gson2.toJson(requestList)
                            : NBSGsonInstrumentation.toJson(gson2, requestList);
                    // The match is a text test. If both lists serialize to "[{…A}]" it passes. If
                    // the request was "[{…A},{…B}]" it fails, because a comma follows {…A} instead
                    // of the closing bracket.
                    if (responseBuy != null && responseBuy.hasRcode() && listJson.contains(orderStorageJson)) {
                        switch (responseBuy.getRcode()) {
                            case 0: {
                                if (responseBuy.getOrder() != null && responseBuy.getOrder().hasId()) {
                                    orderId = responseBuy.getOrder().getId();
                                }
                                LogUtils.debug("RequestBuyProductFunction , end,buyProductFinish");
                            }
                            break;
                            default: {
                                // Any non-zero rcode clears the order id, so the check below
                                // reports a request failure.
                                orderId = 0;
                            }
                        }
                    }
                }
            }

            // Status 3 is also sent when the scene failed, the code was 246 or higher, or the
            // reply did not match and no earlier order id was kept. A leftover non-zero id
            // suppresses it.
            if (orderId == 0) {
                notifyListener(3, orderId, orderTag, "Request failure, errCode = " + code);
            }

        }
    }

    /**
     * 通知监听者,订单状态的变化
     *
     * @param status 订单状态,见RequestBuyProductListener
     */
    private void notifyListener(int status, long orderId, String orderTag, String msg) {
        // With no listener set, status changes are silently dropped.
        if (listener != null) {
            listener.onRequestBuyProduct(status, orderId, orderTag, msg);
        }
    }

    /**
     * 订单状态监听
     */
    private RequestBuyProductListener listener;

    public interface RequestBuyProductListener {
        /**
         * 对Order状态,做相应处理
         *
         * @param type  :0,成功
         *              :3,申请失败
         *              :4,支付失败
         * @param msg 失败时的错误信息
         */
        void onRequestBuyProduct(int type, long orderId, String orderTag, String msg);
    }
}
