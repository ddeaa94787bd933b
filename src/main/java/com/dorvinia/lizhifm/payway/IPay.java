package com.dorvinia.lizhifm.payway;

import android.app.Activity;

import org.json.JSONObject;

import pay.lizhifm.dorvinia.com.core.OnPayListener;

/**
 * Pays an order through one payment channel; the listener hears the outcome under requestID.
 */
public interface IPay {
    void pay(PayManger.PayChannel payWay, Activity context, String productId, long orderId, JSONObject orderInfo,
             OnPayListener listener, long requestID);
}
