/*
 * Builds a group from its protobuf message and wraps each tag in a LiveTag, in list order.
 * fromProto never sets selectedTags, so it starts false.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播标签分组：分组 id、名称、是否置顶、是否选中与其下的标签
 */
public class LiveTagGroup {
    public long groupId;
    public String tagName;
    public boolean pinned;
    public boolean selectedTags;
    public List<LiveTag> liveTags;

    /**
     * The proto must be non-null, because its first getter is called without a check.
     */
    public static LiveTagGroup fromProto(LZModelsPtlbuf.liveTagGroup proto) {
        LiveTagGroup group = new LiveTagGroup();
        group.groupId = proto.getGroupId();
        group.tagName = proto.getTagName();
        group.pinned = proto.getPinned();
        group.liveTags = new ArrayList<>();
        for (LZModelsPtlbuf.liveTag tag : proto.getLiveTagsList()) {
            group.liveTags.add(new LiveTag(tag));
        }
        return group;
    }
}
