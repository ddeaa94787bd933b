/*
 * Encodes a request for game emotions with an optional cursor; a null cursor leaves the field
 * unset while an empty string is still sent, and the head comes from the base packet's getPbHead.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class GameEmotionListRequest extends BaseClientPacket {

    public String cursor;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetGameEmotionList.Builder request = LZGamePtlbuf.RequestGetGameEmotionList.newBuilder();
        if(null != cursor) {
            request.setCursor(cursor);
        }
        request.setHead(getPbHead());
        return request.build().toByteArray();
    }

}
