/*
 * Serializes a request for recently updated jockeys, paged by an optional cursor and a count.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestRecentUpdateJockeyList;

public class RecentUpdateJockeyListRequest extends BaseClientPacket{
    public String cursor;
    public int count;

    @Override
    public byte[] write() {
        RequestRecentUpdateJockeyList.Builder builder = RequestRecentUpdateJockeyList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // The cursor is set only when it is non-null, because the generated setter rejects null.
        // count is always sent.
        if(cursor != null){
            builder.setCursor(cursor);
        }
        builder.setCount(count);
        return builder.build().toByteArray();
    }
}
