/*
 * Turns a HumanVoiceUpload bean into the bytes of a RequestUploadHumanVoice message: write() adds
 * the common request head, then copies each audio property of the bean into the matching builder
 * field with no filtering or defaults.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 * 人声数据收集
 */
public class HumanVoiceUploadPacket extends BaseClientPacket {
    /**
     * Must be assigned before write() is called; a null value makes the first field read in
     * write() throw NullPointerException.
     */
    public HumanVoiceUpload voiceUpload;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestUploadHumanVoice.Builder builder = LZPodcastBusinessPtlbuf.RequestUploadHumanVoice.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setVoiceId(voiceUpload.voiceId);
        builder.setSize(voiceUpload.size);
        builder.setFormat(voiceUpload.format);
        builder.setSampleRate(voiceUpload.sampleRate);
        builder.setBitRate(voiceUpload.bitRate);
        builder.setStereo(voiceUpload.stereo);
        builder.setDuration(voiceUpload.duration);
        builder.setChannel(voiceUpload.channel);
        builder.setSource(voiceUpload.source);
        builder.setTag(voiceUpload.tag);
        return builder.build().toByteArray();
    }

}
