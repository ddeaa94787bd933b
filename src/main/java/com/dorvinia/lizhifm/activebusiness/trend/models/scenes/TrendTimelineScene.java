/*
 * Parses the timeline reply into a ResponseTrendTimeline kept in response27 and returns its rcode.
 * A parse failure returns -1 without assigning response27, so a stale earlier reply may remain in
 * the field.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 得到动态时间线
 */

public class TrendTimelineScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseTrendTimeline response27;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response27 = LZCommonBusinessPtlbuf.ResponseTrendTimeline.parseFrom(bytes);
            return response27.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
