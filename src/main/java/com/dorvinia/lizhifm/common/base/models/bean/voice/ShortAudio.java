/*
 * Short audio in a post, filled from a protobuf message and convertible to a Voice.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 帖子里的短音频
 */
public class ShortAudio {
    public int duration;
    public long audioId;
    public String audioUrl;
    public long size;

    public ShortAudio() {
    }

    public ShortAudio(LZModelsPtlbuf.shortAudio src) {
        if (src.hasDuration()) duration = (int) src.getDuration();
        if (src.hasAudioId()) audioId = src.getAudioId();
        if (src.hasAudioUrl()) audioUrl = src.getAudioUrl();
        if (src.hasSize()) size = src.getSize();
    }
    /**
     * 站内声音转为 Voice 以便播放；只有链接的音频返回 null
     */
    public Voice toVoice() {
        // Ids of 0 or below mean no in-site voice; audioId 12 gives a Voice with voiceId 12 and
        // the duration set.
        if (audioId <= 0) {
            return null;
        }
        Voice voice = new Voice();
        voice.voiceId = audioId;
        voice.duration = duration;
        return voice;
    }

    /**
     * True only for a non-positive id with a non-empty URL, so an id of 5 gives false whatever the
     * URL.
     */
    public boolean isUrl() {
        return audioId <= 0 && audioUrl != null && audioUrl.length() > 0;
    }
}
