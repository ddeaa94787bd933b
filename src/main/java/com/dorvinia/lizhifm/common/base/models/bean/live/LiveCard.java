/*
 * Model for a live-room card in lists, built either from the full protobuf liveCard message or
 * from a SimpleLiveCard. Both paths copy into the same fields. The tag list starts empty, so a
 * card without tags never has a null list.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;

import java.util.ArrayList;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

public class LiveCard {
    public long id;
    public String name;
    public int state;
    public int totalListeners;
    public long endTime;
    public long startTime;
    public List<ProgramTag> tags = new ArrayList<>();
    public String image;
    public String jockey;
    /**
     * Example: liveId 7 gives "updateLiveCardKey=7".
     */
    public static String notificationKey(long liveId) {
        return String.format("updateLiveCardKey=%d", liveId);
    }

    public LiveCard() {
    }

    /** A card from the short form that search results carry (no end time or tags). */
    public LiveCard(SimpleLiveCard src) {
        id = src.liveId;
        name = src.name;
        image = src.image;
        state = src.state;
        // The long count is narrowed to int, which keeps only the low 32 bits, so a value above
        // 2147483647 wraps.
        totalListeners = (int) src.totalListeners;
        startTime = src.startTime;
        jockey = src.jockeyName;
    }

    /**
     * Copies only the fields the message sets; the rest keep 0 or null.
     */
    public LiveCard(LZModelsPtlbuf.liveCard src) {
        LiveCard dst = this;
        if (src.hasId()) dst.id = src.getId();
        if (src.hasName()) dst.name = src.getName();
        if (src.hasState()) dst.state = src.getState();
        if (src.hasTotalListeners()) dst.totalListeners = src.getTotalListeners();
        if (src.hasEndTime()) dst.endTime = src.getEndTime();
        if (src.hasStartTime()) dst.startTime = src.getStartTime();
        if (src.hasImage()) dst.image = src.getImage();
        if (src.hasJockey()) dst.jockey = src.getJockey();
        // Each tag is converted by ProgramTag.copyWithProtoBuf and appended after any tags already
        // in the list, in message order.
        for (LZModelsPtlbuf.programTag item : src.getTagsList()) {
            ProgramTag tag = new ProgramTag();
            tag.copyWithProtoBuf(item);
            dst.tags.add(tag);
        }
    }
}
