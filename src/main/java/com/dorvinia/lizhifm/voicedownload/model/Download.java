/*
 * Holds one voice or material download: the same fields, in the same order, as a downloads row
 * that DownloadStorage reads and writes. It travels between the download service and its client as
 * a Parcelable, and writeToParcel and CREATOR read and write those fields in one fixed order. The
 * fields from fileSize on are neither parceled nor stored, so they keep their defaults after a
 * parcel round trip or a database read.
 */
package com.dorvinia.lizhifm.voicedownload.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the downloads table: a voice (or a material) queued for download, with its file,
 * its progress and the voice data needed to play it offline. status: 1 waiting, 2 downloading,
 * 4 paused, 8 finished, 16 failed.
 */
public class Download implements Parcelable {

    /**
     * The table's row id, set by DownloadStorage on insert and on every read.
     */
    public long id;
    public long voiceId;
    public long radioId;
    public String name;
    public String namePinyin;
    public long jockeyId;
    public String jockeyName;
    public int duration;
    public int createTime;
    public long lastModifyTime;
    public String url;
    public String backupUrl;
    public String remoteUrl;
    public String format;
    public int sampleRate;
    public int bitRate;
    public boolean stereo;
    public int size;
    public int totalSize;
    public int downloadedSize;
    public String filePath;
    /**
     * 1 waiting, 2 downloading, 4 paused, 8 finished, 16 failed, as DownloadStorage queries them.
     */
    public int status;
    public String shareUrl;
    public String imageUrl;
    public int channel;
    public int priority;
    public int quality;
    public int orderIndex;
    public boolean played;
    public String extendFields;
    public int type;
    public String materialId;

    /**
     * From here on, fields are not in writeToParcel or CREATOR, nor in the table's columns.
     */
    public long fileSize;
    public long downloadedBytes;
    public String title;
    public int progress;
    public int retryCount;
    public boolean wifiOnly;
    public int errorCode;
    public String md5;
    public String coverUrl;
    public long totalBytes;
    public String extra;
    public boolean completed;
    public String cover;
    public String sign;
    public int speed;
    public String resumeToken;
    public String userId;

    /**
     * Must read fields in exactly the order writeToParcel writes them; a field added to one side
     * but not the other shifts every later value.
     */
    public static final Parcelable.Creator<Download> CREATOR = new Parcelable.Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            Download d = new Download();
            d.id = in.readLong();
            d.voiceId = in.readLong();
            d.radioId = in.readLong();
            d.name = in.readString();
            d.namePinyin = in.readString();
            d.jockeyId = in.readLong();
            d.jockeyName = in.readString();
            d.duration = in.readInt();
            d.createTime = in.readInt();
            d.lastModifyTime = in.readLong();
            d.url = in.readString();
            d.backupUrl = in.readString();
            d.remoteUrl = in.readString();
            d.format = in.readString();
            d.sampleRate = in.readInt();
            d.bitRate = in.readInt();
            // Booleans go through the parcel as int: 1 is true, and any other value reads as
            // false.
            d.stereo = in.readInt() == 1;
            d.size = in.readInt();
            d.totalSize = in.readInt();
            d.downloadedSize = in.readInt();
            d.filePath = in.readString();
            d.status = in.readInt();
            d.shareUrl = in.readString();
            d.imageUrl = in.readString();
            d.channel = in.readInt();
            d.priority = in.readInt();
            d.quality = in.readInt();
            d.orderIndex = in.readInt();
            d.played = in.readInt() == 1;
            d.extendFields = in.readString();
            d.type = in.readInt();
            d.materialId = in.readString();
            return d;
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors travel in the parcel, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as CREATOR reads; keep both in step when adding a field.
        dest.writeLong(id);
        dest.writeLong(voiceId);
        dest.writeLong(radioId);
        dest.writeString(name);
        dest.writeString(namePinyin);
        dest.writeLong(jockeyId);
        dest.writeString(jockeyName);
        dest.writeInt(duration);
        dest.writeInt(createTime);
        dest.writeLong(lastModifyTime);
        dest.writeString(url);
        dest.writeString(backupUrl);
        dest.writeString(remoteUrl);
        dest.writeString(format);
        dest.writeInt(sampleRate);
        dest.writeInt(bitRate);
        dest.writeInt(stereo ? 1 : 0);
        dest.writeInt(size);
        dest.writeInt(totalSize);
        dest.writeInt(downloadedSize);
        dest.writeString(filePath);
        dest.writeInt(status);
        dest.writeString(shareUrl);
        dest.writeString(imageUrl);
        dest.writeInt(channel);
        dest.writeInt(priority);
        dest.writeInt(quality);
        dest.writeInt(orderIndex);
        dest.writeInt(played ? 1 : 0);
        dest.writeString(extendFields);
        dest.writeInt(type);
        dest.writeString(materialId);
    }
}
