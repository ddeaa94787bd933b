/*
 * Podcast voice card filled from a protobuf message, copying voice id, cover, title and subtitle
 * when each is set.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import java.util.ArrayList;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

public class PodcastVoiceCard {
    public long voiceId;
    public String coverUrl;
    public String title;
    public String subTitle;
    /**
     * Starts as an empty list, so callers can add tags without a null check.
     */
    public List<VoiceOperateTag> voiceOperateTags = new ArrayList<>();

    public PodcastVoiceCard() {
    }

    public PodcastVoiceCard(LZModelsPtlbuf.podcastVoiceCard src) {
        PodcastVoiceCard dst = this;
        if (src.hasVoiceId()) dst.voiceId = src.getVoiceId();
        if (src.hasCoverUrl()) dst.coverUrl = src.getCoverUrl();
        if (src.hasTitle()) dst.title = src.getTitle();
        if (src.hasSubTitle()) dst.subTitle = src.getSubTitle();
    }
}
