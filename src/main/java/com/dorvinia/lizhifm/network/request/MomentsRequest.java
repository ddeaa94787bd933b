/*
 * Builds a moments list request that pages from lastMomentId and is filtered by tag and type.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

/**
 * 获取moments列表 request
 */

public class MomentsRequest extends BaseClientPacket {

    public String tag;
    public long lastMomentId;
    public int type;

    @Override
    public byte[] write() {

        LZMomentPtlbuf.RequestMoments.Builder builder = LZMomentPtlbuf.RequestMoments.newBuilder();
        // A negative lastMomentId is omitted, while 0 is sent.
        if (lastMomentId >= 0) {
            builder.setLastMomentId(lastMomentId);
        }
        // With type 1 the tag is forced to an empty string, whatever the caller set. For other
        // types a null tag leaves the field unset.
        if (type == 1) {
            builder.setTag("");// 类型为1时tag置空
        } else {
            if (tag != null) {
                builder.setTag(tag);
            }
        }
        builder.setType(type);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
