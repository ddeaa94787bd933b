/*
 * Serializes a reply to a voice comment, carrying the comment type, voice id, target id, reply
 * level, optional text and a request head.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 * @Description: 回复评论的接口
 */
public class ReplyVoiceCommentRequest extends BaseClientPacket {
    public int commentType;
    public long voiceId;
    public long replyToId;
    public int replyLevel;
    public String content;


    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestReplyVoiceComment.Builder builder = LZPodcastBusinessPtlbuf.RequestReplyVoiceComment.newBuilder();

        builder.setHead(RequestHeaders.buildHead());
        builder.setCommentType(commentType);
        builder.setVoiceId(voiceId);
        builder.setReplyToId(replyToId);
        builder.setReplyLevel(replyLevel);
        if(!TextUtils.isEmpty(content)){
            // The content is sent as UTF-8 bytes rather than as a protobuf string, so "é" becomes
            // two bytes. Null or empty text leaves the field unset.
            builder.setContent(ByteString.copyFromUtf8(content));
        }

        return builder.build().toByteArray();
    }

}
