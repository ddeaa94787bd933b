/*
 * Starts a product purchase for a web page and then reports the order's outcome to the page.
 * invoke parses the page JSON into RequestParam, calls LZPayActivity.pay and registers one
 * CallbackManager in four places: the "pay_success" notification, end of net scene type 257,
 * EventBus and the web view's attach state. end() reads the buy response, stores the order id when
 * the returned product list matches the requested one, and fires "buyProductFinish". onNotify
 * reports success and onPayFailResult reports failure through the activity's triggerPayFinishJs.
 * Pending state is mOrderId (0 means none) together with mUdid, and both must be set before any
 * report is sent. Detaching the web view unregisters everything and clears that state.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.LZPayActivity;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.model.ProductIdCountList;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.page.H5DialogWebViewActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.pay.PayManager;
import com.dorvinia.lizhifm.pay.order.scene.BuyRequestPacket;
import com.dorvinia.lizhifm.pay.order.scene.BuyResponseParser;
import com.dorvinia.lizhifm.pay.order.scene.RequestBuyScene;
import com.dorvinia.lizhifm.model.Order;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.pay.order.pay.OrderPayController;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买产品
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
@NBSInstrumented
class RequestBuyProductFunction extends JSFunction {

    /**
     * Host activity for pay result callbacks. Each invoke sets at most one of this and
     * mLiveRedPacketWebViewActivity, and neither is ever cleared.
     */
    private WebViewActivity mWebViewActivity;
    private LWebView mWebView;
    /**
     * Id of the pending order, set by end() from the buy response. 0 means no order is pending and
     * blocks every report to the page.
     */
    private long mOrderId;
    /**
     * Page-supplied id that is echoed back in every result event.
     */
    private String mUdid;
    /**
     * Products of the latest request, compared in end() with the products in the sent buy request.
     */
    private List<ProductIdCount> mProductList;
    /**
     * Created lazily and set to null on detach, so the next invoke builds a fresh instance.
     */
    private CallbackManager mCallbackManager;
    private H5DialogWebViewActivity mLiveRedPacketWebViewActivity;


    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        if (activity instanceof WebViewActivity) {
            mWebViewActivity = (WebViewActivity) activity;
        }else if(activity instanceof H5DialogWebViewActivity){
            mLiveRedPacketWebViewActivity = (H5DialogWebViewActivity) activity ;
        }
        if (mCallbackManager == null ){
            mCallbackManager = new CallbackManager();
        }
        // Registered before params are checked, so the observer is added even when no purchase
        // starts.
        NotificationCenter.getInstance().addObserver("pay_success", mCallbackManager);

        mWebView = webView;
        // Stays "failed" when the host is not an LZPayActivity, params is null, or anything below
        // throws, for example a non-numeric receiverId.
        String result = "{ \"status\": \"failed\"}";
        if (activity instanceof LZPayActivity && params != null) {
            LZPayActivity payActivity = (LZPayActivity) activity;
            try {
                Gson gson = new Gson();
                String paramsStr = !(params instanceof JSONObject) ? params.toString() : NBSJSONObjectInstrumentation.toString(params);
                // The JSONObject is turned back into text and parsed by Gson into RequestParam,
                // through the instrumentation helper.
                RequestParam request = !(gson instanceof Gson) ? gson.fromJson(paramsStr, RequestParam.class) : NBSGsonInstrumentation.fromJson(gson, paramsStr, RequestParam.class);
                Gson logGson = new Gson();
                LzLogger.tag("JSFunction").i("RequestBuyProductFunction request %s", !(logGson instanceof Gson) ? logGson.toJson(request) : NBSGsonInstrumentation.toJson(logGson, request));
                // A null parse result or an unsupported payment type gives
                // "paymentTypeNotSupported" without calling pay.
                if (request != null && PayManager.isValidPayType(request.paymentType)) {
                    // A blank or missing receiverId is sent as 0.
                    long receiverId = 0;
                    if (!StringUtils2.isBlankOrNull(request.receiverId)) {
                        receiverId = Long.parseLong(request.receiverId);
                    }
                    // Saved before paying so end() can tell which buy scene belongs to this
                    // request.
                    mProductList = request.productIdCountList;
                    payActivity.pay(3,
                            request.paymentType, request.productIdCountList, receiverId, request.extraData);
                    // Lets end() see the buy scene's response.
                    NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(257, mCallbackManager);
                    mUdid = request.udid;
                    result = "{ \"status\": \"success\"}";
                    // Checked first because EventBus rejects registering the same subscriber
                    // twice.
                    if (!EventBus.getDefault().isRegistered(mCallbackManager)){
                        EventBus.getDefault().register(mCallbackManager);
                    }
                } else {
                    result = "{ \"status\": \"paymentTypeNotSupported\"}";
                }
            } catch (Exception e) {
                LzLogger.tag("JSFunction").e(e.toString());
            }
        }
        // Removing before adding keeps one attach listener even after repeated invokes on the same
        // view.
        if (mWebView != null){
            mWebView.removeOnAttachStateChangeListener(mCallbackManager);
            mWebView.addOnAttachStateChangeListener(mCallbackManager);
        }
        // This is only the immediate answer. The purchase outcome reaches the page later as JS
        // events.
        callOnFunctionResultInvokedListener(result);
    }

    /**
     * Sends "buyProductFinish" only while a web view, an order id and a udid are all present. For
     * example, errCode 0 and order 12345 give {"errCode":0,"errMsg":…,"orderId":"12345","udid":…},
     * with orderId as a string.
     */
    private void buyProductFinish(int errCode, String message, long orderId) {
        if (mWebView != null && mOrderId != 0 && !StringUtils2.isBlankOrNull(mUdid)) {
            JSONObject jsonBack = new JSONObject();
            try {
                jsonBack.put("errCode", errCode)
                        .put("errMsg", message)
                        .put("orderId", orderId + "")
                        .put("udid", mUdid);
                LzLogger.tag("JSFunction").e("RequestBuyProductFunction buyProductFinish, jsonBack=%s", !(jsonBack instanceof JSONObject) ? jsonBack.toString() : NBSJSONObjectInstrumentation.toString(jsonBack));
                mWebView.triggerJsEvent("buyProductFinish", !(jsonBack instanceof JSONObject) ? jsonBack.toString() : NBSJSONObjectInstrumentation.toString(jsonBack));
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Mirrors the page's JSON keys. A missing paymentType parses as 0 and the other fields as
     * null.
     */
    private static class RequestParam {
        @SerializedName("productIdCountList")
        public List<ProductIdCount> productIdCountList;
        @SerializedName("receiverId")
        public String receiverId;
        @SerializedName("paymentType")
        public int paymentType;
        @SerializedName("extraData")
        public String extraData;
        @SerializedName("udid")
        public String udid;
    }
    @NBSInstrumented
    private class CallbackManager implements View.OnAttachStateChangeListener, NotificationObserver, ITNetSceneEnd {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Full teardown when the page's view leaves the window: every registration is undone
            // and all pending state is dropped.
            if (EventBus.getDefault().isRegistered(mCallbackManager)) {
                EventBus.getDefault().unregister(mCallbackManager);
            }
            if (mWebView != null) {
                mWebView.removeOnAttachStateChangeListener(this);
            }
            NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(257, this);
            NotificationCenter.getInstance().removeObserver("pay_success", this);
            mOrderId = 0;
            mUdid = null;
            mWebView = null;
            mCallbackManager = null;
        }

        /**
         * EventBus delivers pay results here. The WebViewActivity branch is checked first, and the
         * red packet activity is used only when that branch's whole condition fails.
         */
        @Subscribe
        public void onPayFailResult(OrderPayController.PayResultEvent event) {
            LogUtils.debug("RequestBuyProductFunction ,onPayFailResult "+event.success);
            // A failure is reported only for the pending order whose payment did not succeed. The
            // pending state is not cleared here. event.value is cast to Order without a type check.
            if (mWebViewActivity != null && event != null && event.value != null && mOrderId != 0
                    && event.value.id == mOrderId
                    && !StringUtils2.isBlankOrNull(mUdid)) {
                // A successful event does nothing here. Success reaches the page through onNotify
                // instead.
                if (!event.success){
                    mWebViewActivity.triggerPayFinishJs(false, mOrderId, mUdid);
                }
            } else if(mLiveRedPacketWebViewActivity != null && event != null && event.value != null && mOrderId != 0
                    && event.value.id == mOrderId
                    && !StringUtils2.isBlankOrNull(mUdid) && !event.success){
                mLiveRedPacketWebViewActivity.triggerPayFinishJs(false, mOrderId, mUdid);
            }

        }
        @Override
        public Context getObserverContext() {
            // No context is tied to this observer.
            return null;
        }

        @Override
        public void onNotify(String event, Object obj) {
            // The payload must be a boxed Long order id. Any other payload is ignored.
            if (mWebViewActivity != null && "pay_success".equals(event) && obj instanceof Long) {
                long orderId = (long) obj;
                LogUtils.debug("RequestBuyProductFunction onNotify,orderId == %s,mOrderId=%s ",orderId,mOrderId);
                // After reporting, the pending state and the notification and scene listeners are
                // cleared. EventBus and attach registrations stay until the view detaches.
                if (orderId == mOrderId && mOrderId != 0  && !StringUtils2.isBlankOrNull(mUdid)) {
                        mWebViewActivity.triggerPayFinishJs(true, mOrderId, mUdid);
                        mOrderId = 0;
                         mUdid = null;
                        NotificationCenter.getInstance().removeObserver("pay_success", this);
                        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(257, this);
                }
            }else if(mLiveRedPacketWebViewActivity != null && "pay_success".equals(event) && obj instanceof Long){
                long orderId = (long) obj;
                LogUtils.debug("RequestBuyProductFunction onNotify,orderId == %s,mOrderId=%s ",orderId,mOrderId);
                if (orderId == mOrderId && mOrderId != 0  && !StringUtils2.isBlankOrNull(mUdid)) {
                    mLiveRedPacketWebViewActivity.triggerPayFinishJs(true, mOrderId, mUdid);
                    mOrderId = 0;
                    mUdid = null;
                    NotificationCenter.getInstance().removeObserver("pay_success", this);
                    NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(257, this);
                }
            }
        }

        @Override
        public void end(int errType, int errCode, String message, NetScene scene) {
            // Handles only buy scenes, and only while the web view is still attached to this
            // function.
            if (mWebView != null && scene instanceof RequestBuyScene) {
                LogUtils.debug("RequestBuyProductFunction , end");
                if (errType == 0 || errType == 4) {
                    if (errCode < 246) {
                        RequestBuyScene requestBuyScene = (RequestBuyScene) scene;
                        LZPayPtlbuf.ResponseBuy buy = ((BuyResponseParser) requestBuyScene.packet.getResponse()).response181;
                        BuyRequestPacket request = (BuyRequestPacket) requestBuyScene.packet.getRequest();
                        Gson requestGson = new Gson();
                        // Both lists are turned into JSON and matched by substring. The scene
                        // counts as this request's scene when the JSON of the products in the sent
                        // packet contains the JSON of mProductList.
                        List<ProductIdCount> requestList = new ProductIdCountList(mProductList).list;
                        String productRequest = !(requestGson instanceof Gson) ? requestGson.toJson(requestList) : NBSGsonInstrumentation.toJson(requestGson, requestList);
                        Gson responseGson = new Gson();
                        List<ProductIdCount> responseList = request.productIds;
                        String productResponse = !(responseGson instanceof Gson) ? responseGson.toJson(responseList) : NBSGsonInstrumentation.toJson(responseGson, responseList);
                        if (buy != null && buy.hasRcode() && productResponse.contains(productRequest) ) {
                            switch (buy.getRcode()) {
                                case 0:
                                    // When the order has no id, mOrderId keeps its earlier value,
                                    // and buyProductFinish skips sending when that value is 0.
                                    if (buy.getOrder() != null && buy.getOrder().hasId()) {
                                        mOrderId = buy.getOrder().getId();
                                    }
                                    LogUtils.debug("RequestBuyProductFunction , end,buyProductFinish");
                                    buyProductFinish(errCode, message, mOrderId);
                                    break;
                                default:
                                    // Any non-zero rcode drops the pending order without notifying
                                    // the page.
                                    mOrderId = 0;
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }
}
