/*
 * Describes an uploaded recording with its audio parameters, extending BaseUpload so the upload
 * library stores it through HumanVoiceUploadStorage and can pass it around as a Parcelable.
 * Deleting an upload queues removal of its local audio files in the background while the base
 * deletion runs.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceUploadStorage;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.io.File;

/**
 * 自定义声音上传存储类型
 */

public class HumanVoiceUpload extends BaseUpload implements Parcelable {

    public HumanVoiceUpload() {
        // Defaults describe AAC at 44100 Hz and 128000 bps stereo with priority 10; createTime is
        // whole seconds since the epoch, cast to int.
        createTime = (int) (System.currentTimeMillis() / 1000);
        format = "aac";
        sampleRate = 44100;
        bitRate = 128000;
        stereo = true;
        currentSize = 0;
        uploadStatus = 0;
        timeout = 0;
        mediaType = UPLOAD_HUMAN_VIOCE;
        priority = 10;
    }

    /**
     * 关联的录音ID
     */
    public long voiceId;
    /**
     * 标题
     */
    public String name;
    /**
     * 录音格式
     */
    public String format;

    /**
     * 采样率
     */
    public int sampleRate;
    public int bitRate;

    /**
     * 是否立体声
     */
    public boolean stereo;

    /**
     * 时长
     */
    public int duration;

    /**
     * 声道数
     */
    public int channel;

    /**
     * 0未知    1麦克风    2直播电台    3专辑加工
     */
    public int source;

    /**
     * 标签
     */
    public int tag;
    public boolean isCopy;
    public int voiceLocalId;

    @Override
    public AbsUploadStorage getUploadStorage() {
        return HumanVoiceUploadStorage.getInstance();
    }

    @Override
    public boolean deleteUpload() {
        // File removal is queued on the IO executor and the base result is returned without
        // waiting for it. The second path replaces every "speech" in uploadPath with
        // "speech_back", so "/rec/speech/1.aac" becomes "/rec/speech_back/1.aac"; each file is
        // deleted only if it exists.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(uploadPath);
                LogUtils.error("HumanVoiceUpload deleteUpload uploadPath = " + uploadPath);
                if (file != null && file.exists()) {
                    file.delete();
                }

                file = new File(uploadPath.replace("speech", "speech_back"));
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        });

        return super.deleteUpload();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly, after the base class's own
        // fields; the inherited size is written here too and read back in the same slot.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.voiceId);
        dest.writeString(this.name);
        dest.writeInt(this.size);
        dest.writeString(this.format);
        dest.writeInt(this.sampleRate);
        dest.writeInt(this.bitRate);
        dest.writeByte(this.stereo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.duration);
        dest.writeInt(this.channel);
        dest.writeInt(this.source);
        dest.writeInt(this.tag);
        dest.writeInt(this.voiceLocalId);
        dest.writeByte(this.isCopy ? (byte) 1 : (byte) 0);
    }

    protected HumanVoiceUpload(Parcel in) {
        // Base fields are read by super(in) first, then this class's fields in writeToParcel
        // order; stereo and isCopy come back from single bytes where non-zero means true.
        super(in);
        this.voiceId = in.readLong();
        this.name = in.readString();
        this.size = in.readInt();
        this.format = in.readString();
        this.sampleRate = in.readInt();
        this.bitRate = in.readInt();
        this.stereo = in.readByte() != 0;
        this.duration = in.readInt();
        this.channel = in.readInt();
        this.source = in.readInt();
        this.tag = in.readInt();
        this.voiceLocalId = in.readInt();
        this.isCopy = in.readByte() != 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, as Parcelable requires.
     */
    public static final Creator<HumanVoiceUpload> CREATOR = new Creator<HumanVoiceUpload>() {
        @Override
        public HumanVoiceUpload createFromParcel(Parcel source) {
            return new HumanVoiceUpload(source);
        }

        @Override
        public HumanVoiceUpload[] newArray(int size) {
            return new HumanVoiceUpload[size];
        }
    };
    //人声上传的媒体类型
    public static final int UPLOAD_HUMAN_VIOCE = 5;
}
