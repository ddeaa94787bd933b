/*
 * Immutable sticky EventBus payload carrying transaction, openId and type from
 * WXEntryActivity.onReq.
 */
package com.dorvinia.lizhifm.wxapi;

public class WXRequestEvent {

    public final String transaction;
    public final String openId;
    public final int type;

    public WXRequestEvent(String transaction, String openId, int type) {
        this.transaction = transaction;
        this.openId = openId;
        this.type = type;
    }
}
