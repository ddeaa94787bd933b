/*
 * Serializes program-upload metadata from a VoiceUpload, plus an optional cover image descriptor.
 * Name, size, format, audio parameters, duration, upload id, jockey, platforms and channel are
 * copied on every write. Tags, cover, text, source id, label, playlist and station are added only
 * when present or positive.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class UploadProgramRequest extends BaseClientPacket {

    public VoiceUpload upload;

    public LZModelsPtlbuf.photoReqUpload cover;

    public boolean enabled;

    public int index;

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestUploadProgram.Builder builder = LZRadioOptionsPtlbuf.RequestUploadProgram.newBuilder();

        // upload must be assigned before write, because it is dereferenced immediately.
        builder.setName(upload.name);
        builder.setSize(upload.size);
        builder.setFormat(upload.format);
        builder.setSampleRate(upload.sampleRate);
        builder.setBitRate(upload.bitRate);
        builder.setStereo(upload.stereo);
        builder.setIsSendTrend(upload.isSendTrend);
        // Tags are added only for a non-null, non-empty list.
        if(upload.tags!=null&&upload.tags.size()>0)
         builder.addAllTags(upload.tags);
        builder.setDuration(upload.duration);
        builder.setId(upload.uploadId);
        // When cover is null the request carries no image info.
        if(cover!=null){
            builder.setImageInfo(cover);
        }
        // Text is sent whenever it is non-null, even if empty. The source id below needs to be
        // non-empty.
        if(upload.text!=null){
            builder.setText(upload.text);
        }
        if(!StringUtils2.isEmpty(upload.sourceId)){
            builder.setSourceId(upload.sourceId);
        }
        // The upload's jockey becomes the request's userId.
        builder.setUserId(upload.jockey);
        // A labelId, playListId or stationId of zero or less is left out of the message.
        if(upload.labelId>0)
            builder.setLabelId(upload.labelId);

        builder.setSupportPlatforms(upload.platform);
        builder.setHead(RequestHeaders.buildHead());
        if(upload.playListId>0)
            builder.setPlayListId(upload.playListId);

        if(upload.stationId>0){
            builder.setStationId(upload.stationId);
        }
        builder.setChannel(upload.channel);
        return builder.build().toByteArray();
    }
}
