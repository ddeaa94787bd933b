/*
 * Voice list item that keeps the raw protobuf voice and copies its id, cover, name, replay and
 * comment counts, state and duration for display. The count texts are formatted by
 * StringUtils2.formatChineseCount.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import me.drakeet.multitype.Item;

public class VoiceItem implements Item {
    //封面图
    public String imageUrl;
    //节目名称
    public String name;
    //回应次数
    public int replayCount;
    //评论次数
    public int commentCount;
    //状态
    public int state;
    //时长
    public long duration;
    //原始声音数据
    public LZModelsPtlbuf.voice voice;
    //声音id
    public long voiceId;

    public VoiceItem() {
    }

    public VoiceItem(LZModelsPtlbuf.voice voice) {
        // A null voice is logged and leaves all fields at their defaults, including voice.
        if (voice == null) {
            LogUtils.error("voice bean is null");
            return;
        }
        this.voice = voice;
        voiceId = voice.getVoiceId();
        // imageUrl and name are copied only when set and stay null otherwise; the counts stay 0
        // without an extended property.
        if (voice.hasImageUrl()) {
            imageUrl = voice.getImageUrl();
        }
        if (voice.hasName()) {
            name = voice.getName();
        }
        if (voice.hasExProperty()) {
            replayCount = voice.getExProperty().getReplayCount();
            commentCount = voice.getExProperty().getCommentCount();
        }
        state = voice.getState();
        duration = voice.getDuration();
    }

    public String getReplayCountText() {
        return StringUtils2.formatChineseCount(replayCount);
    }

    public String getCommentCountText() {
        return StringUtils2.formatChineseCount(commentCount);
    }
}
