/*
 * Copies a protobuf PK message into plain public fields through from. toString prints those fields
 * under readable labels. Nothing guards the fields, so any caller may change them after from
 * returns.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * PK 推送消息。字段沿用调用方的命名：a 消息序号，b 直播间 id，c 消息类型，d PK id，
 * e 主播方荔枝数，f 对手方荔枝数。
 */
public class LivePkMsg {
    public long a;
    public long b;
    public int c;
    public long d;
    public int e;
    public int f;

    /**
     * A null proto throws NullPointerException at the first getter. PkUser.from returns null
     * instead.
     */
    public static LivePkMsg from(LZModelsPtlbuf.livePkMsg proto) {
        LivePkMsg msg = new LivePkMsg();
        msg.a = proto.getSeq();
        msg.b = proto.getLiveId();
        msg.c = proto.getType();
        msg.d = proto.getPkId();
        msg.e = proto.getHostLitchi();
        msg.f = proto.getGuestLitchi();
        return msg;
    }

    @Override
    public String toString() {
        // e and f are joined into one pair, so 12 and 7 print as litchi=12/7.
        return "LivePkMsg{seq=" + a + ", liveId=" + b + ", type=" + c + ", pkId=" + d + ", litchi=" + e + "/" + f + "}";
    }
}
