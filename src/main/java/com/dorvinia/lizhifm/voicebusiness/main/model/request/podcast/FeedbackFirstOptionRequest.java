/*
 * Serializes a first-option feedback request. write builds the common head, copies feedbackType,
 * voiceId and optionIndex, and returns the protobuf bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestFeedbackFirstOption;

public class FeedbackFirstOptionRequest extends BaseClientPacket{
    public int feedbackType;
    public long voiceId;
    public int optionIndex;

    @Override
    public byte[] write() {
        RequestFeedbackFirstOption.Builder builder = RequestFeedbackFirstOption.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // All three fields are copied unconditionally, so a field left unset reaches the builder
        // as zero.
        builder.setFeedbackType(feedbackType);
        builder.setVoiceId(voiceId);
        builder.setOptionIndex(optionIndex);
        return builder.build().toByteArray();
    }
}
