/*
 * Models a purchase order with buyer, receiver, amounts, times, status and product lines. It can
 * be filled two ways: copyWithProtoBufOrder updates an existing instance from a protobuf order,
 * and parseJson builds a new one from JSON, reading the product list through ProductCount. Neither
 * path sets payResult or sign.
 */
package com.dorvinia.lizhifm.model;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class Order {
    /**
     * Pay result codes are distinct powers of two: 1, 2, 4 and 8.
     */
    public static final int PAY_RESULT_FAIL=1;
    public static final int PAY_RESULT_SUCCESS=2;
    public static final int PAY_RESULT_TIME_OUT=4;
    public static final int PAY_RESULT_PAYING=8;


    public long id; // 订单流水号id
    public SimpleUser buyer; // 买家
    public SimpleUser receiver; // 接收人

    public int totalFee;
    public int totalPrice;
    public long expiredTo; // 订单失效时间
    public int status; // 订单状态
    public long createTime; // 订单创建时间
    public long modifyTime;

    /**
     * Null until parseJson finds a productCountList key; the protobuf path never sets it.
     */
    public List<ProductCount> productCountList; // 产品与数量的列表

    public int payResult;
    public String sign;

    public Order() {
    }

    /**
     * Each field is overwritten only when present in the message, so values already on this
     * instance survive for absent fields; buyer and receiver are replaced with new SimpleUser
     * objects rather than updated.
     */
    public void copyWithProtoBufOrder(LZModelsPtlbuf.order protobufOrder) {
        if (protobufOrder.hasId()) {
            id = protobufOrder.getId();
        }
        if (protobufOrder.hasBuyer()) {
            buyer = new SimpleUser(protobufOrder.getBuyer());
        }
        if (protobufOrder.hasReceiver()) {
            receiver = new SimpleUser(protobufOrder.getReceiver());
        }
        if (protobufOrder.hasTotalFee()) {
            totalFee = protobufOrder.getTotalFee();
        }
        if (protobufOrder.hasTotalPrice()) {
            totalPrice = protobufOrder.getTotalPrice();
        }
        if (protobufOrder.hasExpiredTo()) {
            expiredTo = protobufOrder.getExpiredTo();
        }
        if (protobufOrder.hasStatus()) {
            status = protobufOrder.getStatus();
        }
        if (protobufOrder.hasCreateTime()) {
            createTime = protobufOrder.getCreateTime();
        }
        if (protobufOrder.hasModifyTime()) {
            modifyTime = protobufOrder.getModifyTime();
        }
    }

    /**
     * Every key is optional and absent ones keep their defaults, but a key present with the wrong
     * type throws JSONException to the caller, as does a failure inside ProductCount.parseJson.
     * Each scalar is logged after it is read.
     */
    public static Order parseJson(JSONObject json) throws JSONException {
        Order order = new Order();

        LzLogger.log("Order copyFrom json=%s", json instanceof JSONObject?NBSJSONObjectInstrumentation.toString(json) : json.toString());
        if (json.has("id")) {
            order.id = json.getLong("id");
        }
        LzLogger.log("Order copyFrom id=%s", order.id);
        if (json.has("status")) {
            order.status = json.getInt("status");
        }
        LzLogger.log("Order copyFrom status=%s", order.status);
        if (json.has("totalFee")) {
            order.totalFee = json.getInt("totalFee");
        }
        LzLogger.log("Order copyFrom totalFee=%s", order.totalFee);
        if (json.has("totalPrice")) {
            order.totalPrice = json.getInt("totalPrice");
        }
        LzLogger.log("Order copyFrom totalPrice=%s", order.totalPrice);
        if (json.has("expiredTo")) {
            order.expiredTo = json.getLong("expiredTo");
        }
        LzLogger.log("Order copyFrom expiredTo=%s", order.expiredTo);
        if (json.has("createTime")) {
            order.createTime = json.getLong("createTime");
        }
        LzLogger.log("Order copyFrom createTime=%s", order.createTime);
        if (json.has("modifyTime")) {
            order.modifyTime = json.getLong("modifyTime");
        }
        LzLogger.log("Order copyFrom modifyTime=%s", order.modifyTime);
        if (json.has("buyer")) {
            JSONObject buyerJson = json.getJSONObject("buyer");
            order.buyer = new SimpleUser(buyerJson);
        }
        if (json.has("receiver")) {
            JSONObject receiverJson = json.getJSONObject("receiver");
            order.receiver = new SimpleUser(receiverJson);
        }
        if (json.has("productCountList")) {
            JSONArray productCountArr = json.getJSONArray("productCountList");
            // Created only when the key exists, so an empty array yields an empty list while a
            // missing key leaves null.
            order.productCountList = new ArrayList<ProductCount>();

            LzLogger.log("Order copyFrom productCountList=%s", order.productCountList);

            // Elements are parsed in order; one bad element aborts the whole parse rather than
            // being skipped.
            for (int i = 0; i < productCountArr.length(); ++i) {
                JSONObject productCount = productCountArr.getJSONObject(i);
                ProductCount pc = ProductCount.parseJson(productCount);
                order.productCountList.add(pc);
            }
        }

        return order;
    }
}
