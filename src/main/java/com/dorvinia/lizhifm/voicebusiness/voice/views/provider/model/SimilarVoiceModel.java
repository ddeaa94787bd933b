/*
 * Lets a Voice sit in a MultiType list by subclassing Voice and adding the Item marker. Each
 * constructor only forwards to a Voice constructor, so the object keeps every field and behavior
 * of Voice.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceDetailProperty;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceExProperty;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePlayProperty;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

import me.drakeet.multitype.Item;

public class SimilarVoiceModel extends Voice implements Item {
    public SimilarVoiceModel() {
    }

    /**
     * Builds from an existing Voice by passing its ten fields to the superclass constructor; voice
     * must not be null, because its fields are read directly.
     */
    public SimilarVoiceModel(Voice voice) {
        super(
                voice.voiceId,
                voice.name,
                voice.duration,
                voice.createTime,
                voice.jockeyId,
                voice.imageUrl,
                voice.tags,
                voice.playProperty,
                voice.exProperty,
                voice.detailProperty);
    }

    public SimilarVoiceModel(long voiceId, String name, int duration, int createTime, long jockeyId, String imageUrl, List<ProgramTag> tags, VoicePlayProperty playProperty, VoiceExProperty exProperty, VoiceDetailProperty detailProperty) {
        super(voiceId, name, duration, createTime, jockeyId, imageUrl, tags, playProperty, exProperty, detailProperty);
    }

    public SimilarVoiceModel(LZModelsPtlbuf.voice voice) {
        super(voice);
    }

    /**
     * Delegates to Voice.equals, so two instances compare by whatever rule Voice uses.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
