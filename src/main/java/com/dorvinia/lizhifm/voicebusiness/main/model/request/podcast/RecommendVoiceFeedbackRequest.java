/*
 * Serializes feedback on a recommended voice. voiceId, feedbackType, score and position are always
 * set, while feedbackContent and extra are included only when they hold text.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestRecommendVoiceFeedback;

public class RecommendVoiceFeedbackRequest extends BaseClientPacket {
    public long voiceId;
    public int feedbackType;
    public String feedbackContent;
    public String extra;
    public int score;
    public int position;

    @Override
    public byte[] write() {
        RequestRecommendVoiceFeedback.Builder builder = RequestRecommendVoiceFeedback.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setFeedbackType(feedbackType);
        builder.setVoiceId(voiceId);
        // isEmpty is true for both null and "", so a blank free-text reason or extra is omitted
        // rather than sent empty.
        if(!TextUtils.isEmpty(feedbackContent)){
            builder.setFeedbackContent(feedbackContent);
        }
        if(!TextUtils.isEmpty(extra)){
            builder.setExtra(extra);
        }
        // score and position have no guard, so an unset value is written as zero.
        builder.setScore(score);
        builder.setPosition(position);
        return builder.build().toByteArray();
    }
}
