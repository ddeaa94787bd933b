/*
 * Packs duration, bitrate and sample rate into RequestUploadShortAudio bytes with a fresh request
 * head; the scene fills the three fields before dispatch.
 */
package com.dorvinia.lizhifm.station.posts.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class UploadShortAudioRequest extends BaseClientPacket {

    public int duration;

    public int bitrate;

    public int sampleRate;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestUploadShortAudio.Builder builder = LZPodcastBusinessPtlbuf.RequestUploadShortAudio.newBuilder();
        builder.setHead(RequestHeaders.buildHead());

        // All three values are written unconditionally, so any field never assigned goes out as 0.
        builder.setDuration(duration);

        builder.setBitrate(bitrate);

        builder.setSampleRate(sampleRate);

        return builder.build().toByteArray();
    }
}
