/*
 * Turns a karaoke rank-list response into ChatRoomRankListModel objects, one per model in the
 * response, in order.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import java.util.ArrayList;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import java.util.List;

public class KaraokeRankList {
    /**
     * Starts empty, so a response with no models gives an empty list.
     */
    public List<ChatRoomRankListModel> chatRoomRankListModels = new ArrayList<>();

    public static KaraokeRankList copyFrom(LZGamePtlbuf.ResponseKaraokeRankList src) {
        KaraokeRankList dst = new KaraokeRankList();
        for (LZGamePtlbuf.chatRoomRankListModel model : src.getRankListModelsList()) {
            dst.chatRoomRankListModels.add(new ChatRoomRankListModel(model));
        }
        return dst;
    }
}
