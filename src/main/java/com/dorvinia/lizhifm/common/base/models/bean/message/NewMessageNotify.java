/*
 * Type and badge count of a new-message notification, copied only when set.
 */
package com.dorvinia.lizhifm.common.base.models.bean.message;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class NewMessageNotify {
    public int type;
    public int badge;

    public static NewMessageNotify copyFrom(LZModelsPtlbuf.newMessageNotify src) {
        NewMessageNotify dst = new NewMessageNotify();
        if (src.hasType()) dst.type = src.getType();
        if (src.hasBadge()) dst.badge = src.getBadge();
        return dst;
    }
}
