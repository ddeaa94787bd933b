/*
 * Maps a protobuf liveEmotionMsg into an emotion id and a repeat-stop image index, returning null
 * for a null message.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class LiveEmotionMsg {

    public long emotionId;
    public int repeatStopImageIndex;


    public static @Nullable
    LiveEmotionMsg fromProto(LZModelsPtlbuf.liveEmotionMsg proto) {
        if (proto == null) {
            return null;
        }
        LiveEmotionMsg bean = new LiveEmotionMsg();
        if (proto.hasEmotionId()) {
            bean.emotionId = proto.getEmotionId();
        }
        if (proto.hasRepeatStopImageIndex()) {
            // Stays 0 when the message lacks the index.
            bean.repeatStopImageIndex = proto.getRepeatStopImageIndex();
        }
        return bean;
    }
}
