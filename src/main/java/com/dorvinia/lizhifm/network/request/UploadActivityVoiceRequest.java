/*
 * Serializes the data that opens an activity voice upload: the activity id, duration and size, all
 * always set, plus a head built during write.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;

/**
 * Starts the upload of a voice for an activity.
 */
public class UploadActivityVoiceRequest extends BaseClientPacket {
    public int activityId;
    public int voiceDuration;
    public int voiceSize;

    @Override
    public byte[] write() {
        LZAsyncUploadPtlbuf.RequestUploadActivityVoice.Builder builder = LZAsyncUploadPtlbuf.RequestUploadActivityVoice.newBuilder();
        // All three are primitives, so an unassigned one is sent as 0 rather than left out.
        builder.setActivityId(activityId);
        builder.setVoiceDuration(voiceDuration);
        builder.setVoiceSize(voiceSize);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
