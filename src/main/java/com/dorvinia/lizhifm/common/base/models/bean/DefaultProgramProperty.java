/*
 * Parcelable bundle of a recording template's id, cover, fixed label class and label, and template
 * record data. The public constructor stamps the device maker, model and speaker flag into the
 * record data before storing it; the parcel constructor restores the same five fields in the order
 * writeToParcel writes them, without stamping again or logging.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class DefaultProgramProperty implements Parcelable {

    public static final long LABEL_CLASSID_EMOTION = 24229794402533424L;

    public static final long LABEL_ID_ARTICLE = 24229808361177776L;

    public long templateId;
    public String cover;

    public long labelClassId;
    public long  labelId;

    public TemplateRecordData data;


    /**
     * The label class and label are always the two constants, whatever else the caller passes; the
     * data object passed in is itself modified, since the same reference is stored.
     */
    public DefaultProgramProperty(long templateId, String cover, int useSpeak, TemplateRecordData data) {
        this.templateId = templateId;
        this.cover = cover;

        this.data = data;
        labelClassId = LABEL_CLASSID_EMOTION;
        labelId =  LABEL_ID_ARTICLE;
        if (data != null) {
            data.brand = Build.MANUFACTURER;
            data.unitType = Build.MODEL;
            data.useSpeaker = useSpeak;
        }
        if (data != null) {
            this.data = data;
        }
        LogUtils.error("bqtb  " + toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor field for field; changing
        // one side alone shifts every field read after it.
        dest.writeLong(this.templateId);
        dest.writeString(this.cover);
        dest.writeLong(this.labelClassId);
        dest.writeLong(this.labelId);
        dest.writeParcelable(this.data, flags);
    }

    protected DefaultProgramProperty(Parcel in) {
        this.templateId = in.readLong();
        this.cover = in.readString();
        this.labelClassId = in.readLong();
        this.labelId = in.readLong();
        // Uses the record data class's loader so the nested parcelable can be rebuilt; a null
        // written as data reads back as null.
        this.data = in.readParcelable(TemplateRecordData.class.getClassLoader());
    }

    public static final Creator<DefaultProgramProperty> CREATOR = new Parcelable.Creator<DefaultProgramProperty>() {
        @Override
        public DefaultProgramProperty createFromParcel(Parcel source) {
            return new DefaultProgramProperty(source);
        }

        @Override
        public DefaultProgramProperty[] newArray(int size) {
            return new DefaultProgramProperty[size];
        }
    };
}
