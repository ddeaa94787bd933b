package com.dorvinia.lizhifm.pay.order.modle;

/**
 * Posted when the server reports an order paid: key is the event ("pay_success"), id the order id.
 */
public class EventPaySuc {
    public final String key;
    public final Object id;

    public EventPaySuc(String key, Object id) {
        this.key = key;
        this.id = id;
    }
}
