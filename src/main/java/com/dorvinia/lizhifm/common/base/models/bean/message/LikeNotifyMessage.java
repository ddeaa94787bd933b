/*
 * Like notification list item, converted from protobuf by copyFrom.
 */
package com.dorvinia.lizhifm.common.base.models.bean.message;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import me.drakeet.multitype.Item;
public class LikeNotifyMessage implements Item {
    public UserPlus fromUser;
    public long timestamp;
    public String content;
    public int type;
    public long targetId;

    /**
     * Copies timestamp, content, type and target id only when set. The sender goes through
     * UserPlus.copyFrom only when present; otherwise it stays null.
     */
    public static LikeNotifyMessage copyFrom(LZModelsPtlbuf.likeNotifyMessage src) {
        LikeNotifyMessage dst = new LikeNotifyMessage();
        if (src.hasTimestamp()) dst.timestamp = src.getTimestamp();
        if (src.hasContent()) dst.content = src.getContent();
        if (src.hasType()) dst.type = src.getType();
        if (src.hasTargetId()) dst.targetId = src.getTargetId();
        if (src.hasFromUser()) dst.fromUser = UserPlus.copyFrom(src.getFromUser());
        return dst;
    }
}
