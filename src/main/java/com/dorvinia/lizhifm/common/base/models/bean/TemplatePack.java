/*
 * Carries one template's id, timestamp, music URL and list of image URLs, built from a protobuf
 * message or passed between Android components as a Parcelable. The parcel format writes the four
 * fields in a fixed order that the Parcel constructor reads back, so both must change together.
 * imageUrls is a live list: the four-argument constructor and setImageUrls store the caller's
 * list, and getImageUrls returns it without copying.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 模板资源
 */
public class TemplatePack implements Parcelable {
    public long templateId;
    public long timeStamp;
    public String musicUrl;
    /**
     * Starts empty so the protobuf constructor can append to it.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();

    public TemplatePack() {

    }

    public TemplatePack(long templateId, long timeStamp, String musicUrl, ArrayList<String> imageUrls) {
        this.templateId = templateId;
        this.timeStamp = timeStamp;
        this.musicUrl = musicUrl;
        this.imageUrls = imageUrls;
    }

    protected TemplatePack(Parcel in) {
        templateId = in.readLong();
        timeStamp = in.readLong();
        musicUrl = in.readString();
        imageUrls = in.createStringArrayList();
    }

    /**
     * A null pack yields an empty template with id 0 and no images. Otherwise the images are
     * appended to the initial empty list and the result is logged.
     */
    public TemplatePack(LZModelsPtlbuf.templatePack pack) {

        if (pack != null) {
            templateId = pack.getTemplateId();
            timeStamp = pack.getTimeStamp();
            musicUrl = pack.getMusicUrl();
            imageUrls.addAll(pack.getImagesList());
            LogUtils.info("bqtb " + toString());
        }

    }

    @Override
    public String toString() {
        return "模板资源" +
                "TemplatePack{" +
                "templateId=" + templateId +
                ", timeStamp=" + timeStamp +
                ", musicUrl='" + musicUrl + '\'' +
                ", imageUrls=" + Arrays.toString(imageUrls.toArray()) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(templateId);
        dest.writeLong(timeStamp);
        dest.writeString(musicUrl);
        // writeStringList keeps element order, so createStringArrayList restores the list in the
        // same order.
        dest.writeStringList(imageUrls);
    }

    public static final Creator<TemplatePack> CREATOR = new Creator<TemplatePack>() {
        @Override
        public TemplatePack createFromParcel(Parcel in) {
            return new TemplatePack(in);
        }

        @Override
        public TemplatePack[] newArray(int size) {
            return new TemplatePack[size];
        }
    };

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
