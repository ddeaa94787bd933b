/*
 * Reports a voice upload's state over the default EventBus. The event carries the upload's local
 * id, an int status, progress and speed fields, and optionally the full VoiceUpload in the Holder
 * value. postUploadStart and postUploadEnd post id-only events with status 8 and 16 respectively.
 * copyTo transfers the carried upload's fields onto another VoiceUpload, so it needs an event
 * built with a VoiceUpload.
 */
package com.dorvinia.lizhifm.common.base.holder;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;

import org.greenrobot.eventbus.EventBus;

public class VoiceUploadEvent extends Holder<VoiceUpload> {
    public long localId;
    public int status;
    public float progress;
    public float speed;

    /**
     * Reads localId from the upload, so a null upload throws NullPointerException here.
     */
    public VoiceUploadEvent(VoiceUpload value, int status) {
        this.value = value;
        localId = value.localId;
        this.status = status;
    }

    /**
     * Leaves value null, so copyTo cannot be used on events built this way.
     */
    public VoiceUploadEvent(long localId, int status) {
        this.localId = localId;
        this.status = status;
    }

    public static void postUploadStart(long localId) {
        EventBus.getDefault().post(new VoiceUploadEvent(localId, 8));
    }

    public static void postUploadEnd(long localId) {
        EventBus.getDefault().post(new VoiceUploadEvent(localId, 16));
    }

    /**
     * Copies field by field from the carried value onto upload; throws NullPointerException when
     * value or upload is null.
     */
    public void copyTo(VoiceUpload upload) {
        upload.uploadId = value.uploadId;
        upload.jockey = value.jockey;
        upload.size = value.size;
        upload.currentSize = value.currentSize;
        upload.createTime = value.createTime;
        upload.lastModifyTime = value.lastModifyTime;
        upload.timeout = value.timeout;
        upload.uploadStatus = value.uploadStatus;
        upload.uploadPath = value.uploadPath;
        upload.type = value.type;
        upload.mediaType = value.mediaType;
        upload.platform = value.platform;
        upload.key = value.key;
        upload.token = value.token;

        upload.uploadId = value.uploadId;
        upload.radioId = value.radioId;
        upload.name = value.name;
        upload.duration = value.duration;
        upload.format = value.format;
        upload.sampleRate = value.sampleRate;
        upload.bitRate = value.bitRate;
        upload.stereo = value.stereo;
        upload.labelId = value.labelId;
        upload.text = value.text;
        upload.imageUri = value.imageUri;

        upload.content = value.content;
        upload.isContrution = value.isContrution;
        upload.label = value.label;
        upload.sourceId = value.sourceId;
        upload.soundType = value.soundType;
    }
}
