/*
 * Client model of one live broadcast: id, anchor, state, times, name, text, tags, listener count,
 * stream and share data. copyWithProtoBufLive merges a protobuf live message into an existing
 * instance, so fields the message doesn't carry keep their earlier values. notificationKey builds
 * a per-live key string, and getCover reads the cover file out of the image.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */
public class Live {
    public long id;
    public Photo image;
    public String lowStreamFile;
    public boolean isPayLive;
    public long jockey;
    public int state;
    public long startTime;
    public long endTime;
    public String name;
    public List<ProgramTag> tags;
    public String text;
    public long radioId;
    public int totalListeners;
    public String shareUrl;
    public int type;
    /** Fills id, state, name, text, the anchor and the tag names from the message; other fields stay. */
    public void copyWithProtoBufLive(LZModelsPtlbuf.live src) {
        if (src.hasId()) id = src.getId();
        if (src.hasJockey()) jockey = src.getJockey();
        if (src.hasState()) state = src.getState();
        if (src.hasName()) name = src.getName();
        if (src.hasText()) text = src.getText();
        // Tags are replaced only when the message carries at least one; an empty tag list leaves
        // the previous tags, or null, in place.
        if (src.getTagsCount() > 0) {
            tags = new ArrayList<>();
            for (LZModelsPtlbuf.liveTags liveTag : src.getTagsList()) {
                ProgramTag tag = new ProgramTag();
                tag.name = liveTag.getName();
                tags.add(tag);
            }
        }
    }

    public boolean isPayLive() {
        return isPayLive;
    }

    public String getLowStreamFile() {
        return lowStreamFile;
    }

    /**
     * Example: liveId 42 gives "updateLiveKey=42".
     */
    public static String notificationKey(long liveId) {
        return String.format("updateLiveKey=%d", liveId);
    }

    /**
     * Returns null when there is no image or the image has no original size.
     */
    public String getCover() {
        return image != null && image.original != null ? image.original.file : null;
    }
}
