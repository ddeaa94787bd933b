/*
 * Builds an OrderMessage from a protobuf msg whose raw data is JSON with an embedded order,
 * wallet, type and content. The constructor creates an empty Order and Wallet up front, so both
 * stay non-null when the JSON lacks them or parsing stops early.
 */
package com.dorvinia.lizhifm.model;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OrderMessage {
    public int type;
    public long id = 0;
    public String content;
    public Order order;
    public Wallet wallet;

    public OrderMessage() {
        order = new Order();
        wallet = new Wallet();
    }

    /**
     * Never returns null: on a JSONException the error is logged and the message is returned with
     * whatever fields were set before the failure.
     */
    public static OrderMessage copyFrom(LZModelsPtlbuf.msg pbMsg) {
        OrderMessage msg = new OrderMessage();
        LzLogger.log("OrderMessage copyFrom msg=%s", pbMsg.toString());

        if (pbMsg.hasMsgId()) {
            msg.id = pbMsg.getMsgId();
        }
        LzLogger.log("OrderMessage copyFrom id=%s", msg.id);
        if (pbMsg.hasRawData()) {
            try {
                LzLogger.log("OrderMessage copyFrom order=%s", msg.order);
                JSONObject json = NBSJSONObjectInstrumentation.init(pbMsg.getRawData().toStringUtf8());
                if (json.has("order")) {
                    // The order value is read as a string and parsed again as its own JSON object
                    // before Order.parseJson sees it; the wallet is handled the same way below.
                    JSONObject subJson = NBSJSONObjectInstrumentation.init(json.getString("order"));
                    msg.order = Order.parseJson(subJson);
                }
                LzLogger.log("OrderMessage copyFrom order=%s", msg.order);
                if (json.has("type")) {
                    msg.type = json.getInt("type");
                }
                LzLogger.log("OrderMessage copyFrom type=%s", msg.type);
                if (json.has("content")) {
                    msg.content = json.getString("content");
                }
                LzLogger.log("OrderMessage copyFrom content=%s", msg.content);
                if (json.has("wallet")) {
                    JSONObject walletJson = NBSJSONObjectInstrumentation.init(json.getString("wallet"));
                    msg.wallet = Wallet.parseJson(walletJson);
                }
                LzLogger.log("OrderMessage copyFrom wallet=%s", msg.wallet);
            } catch (JSONException e) {
                LzLogger.error(e);
            }
        }

        return msg;
    }
}
