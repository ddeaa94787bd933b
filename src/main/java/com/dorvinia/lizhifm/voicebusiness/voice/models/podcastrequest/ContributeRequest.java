/*
 * Turns the fields of a VoiceUpload into a RequestContribute protobuf message and returns its
 * serialized bytes. The numeric fields are always copied. Name, format and content are copied only
 * when they hold non-blank text; otherwise those message fields stay unset.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class ContributeRequest extends BaseClientPacket {
    public VoiceUpload     upload;
    public boolean         isForce;
    public int             retryCount;

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestContribute.Builder builder = LZRadioOptionsPtlbuf.RequestContribute.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // upload must be assigned before write is called, because every field written here is read
        // from it.
        builder.setId(upload.uploadId);
        builder.setJockey(upload.jockey);
        builder.setRadioId(upload.radioId);

        // Blank or null text is skipped, so it never reaches a protobuf string setter, which would
        // reject null.
        if (!StringUtils2.isBlankOrNull(upload.name)) {
            builder.setName(upload.name);
        }

        builder.setSize(upload.size);

        if (!StringUtils2.isBlankOrNull(upload.format)) {
            builder.setFormat(upload.format);
        }

        builder.setSampleRate(upload.sampleRate);
        builder.setBitRate(upload.bitRate);
        builder.setStrereo(upload.stereo);
        builder.setDuration(upload.duration);

        if (!StringUtils2.isBlankOrNull(upload.content)) {
            builder.setContent(upload.content);
        }

        builder.setSupportPlatforms(upload.platform);
        return builder.build().toByteArray();
    }
}
