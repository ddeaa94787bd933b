/*
 * Voice card list paired with a list index, built from a protobuf message by the from factory.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class InsertVoiceCardList {
    public com.dorvinia.lizhifm.common.base.models.bean.voice.main.DataListCardPlaylist voiceCardList;
    public int index;

    /**
     * The index is the one value read from the message, and it stays 0 when unset.
     */
    public static InsertVoiceCardList from(LZModelsPtlbuf.insertVoiceCardList src) {
        InsertVoiceCardList dst = new InsertVoiceCardList();
        if (src.hasIndex()) dst.index = src.getIndex();
        return dst;
    }
}
