/*
 * Fan notification list item, converted from protobuf by copyFrom.
 */
package com.dorvinia.lizhifm.common.base.models.bean.message;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import me.drakeet.multitype.Item;
public class FansNotifyMessage implements Item {
    public UserPlus fromUser;
    public long timestamp;
    public int relation;

    public static FansNotifyMessage copyFrom(LZModelsPtlbuf.fansNotifyMessage src) {
        FansNotifyMessage dst = new FansNotifyMessage();
        if (src.hasTimestamp()) dst.timestamp = src.getTimestamp();
        // The sender is converted through UserPlus.copyFrom only when present; otherwise it stays
        // null.
        if (src.hasFromUser()) dst.fromUser = UserPlus.copyFrom(src.getFromUser());
        return dst;
    }
}
