/*
 * Carries one template record for display as a multitype list item: a RecordVoice plus cover and
 * title strings. It is filled from a protobuf message, through setters, or from a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order: voice, then cover, then
 * title.
 */
package com.dorvinia.lizhifm.template.common.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class MyTemplateRecord implements Parcelable,Item {
    private RecordVoice recordVoice;
    private String cover;
    private String title;

    public RecordVoice getRecordVoice() {
        return recordVoice;
    }

    public void setRecordVoice(RecordVoice recordVoice) {
        this.recordVoice = recordVoice;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.recordVoice, flags);
        dest.writeString(this.cover);
        dest.writeString(this.title);
    }

    public MyTemplateRecord() {
    }



    /**
     * A null message leaves all three fields null; the voice is set only when the message returns
     * a non-null one.
     */
    public MyTemplateRecord(LZModelsPtlbuf.myTemplateRecord myTemplateRecord) {

        if(myTemplateRecord!=null){
            LZModelsPtlbuf.recordVoice protoRecordVoice = myTemplateRecord.getRecordVoice();
            if(protoRecordVoice!=null){
                this.recordVoice = new RecordVoice(protoRecordVoice);
            }

            this.cover = myTemplateRecord.getCover();
            this.title = myTemplateRecord.getTitle();
        }
    }

    protected MyTemplateRecord(Parcel in) {
        // Reads in the order writeToParcel wrote; reordering either side would shift the strings
        // into the wrong fields. The RecordVoice class loader is needed to rebuild that nested
        // Parcelable.
        this.recordVoice = in.readParcelable(RecordVoice.class.getClassLoader());
        this.cover = in.readString();
        this.title = in.readString();
    }

    public static final Creator<MyTemplateRecord> CREATOR = new Creator<MyTemplateRecord>() {
        @Override
        public MyTemplateRecord createFromParcel(Parcel source) {
            return new MyTemplateRecord(source);
        }

        @Override
        public MyTemplateRecord[] newArray(int size) {
            return new MyTemplateRecord[size];
        }
    };
}
