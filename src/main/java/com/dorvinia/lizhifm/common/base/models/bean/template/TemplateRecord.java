/*
 * Carries one user's recording made from a template: the author, the voice id and audio url, text
 * fields, and the recording details. The protobuf constructor copies the plain fields, wraps the
 * user in SimpleUser, and parses the recordData JSON string into TemplateRecordData with Gson,
 * logging before and after. Objects travel through Parcel, where user and recordData are nested
 * Parcelables and the read order mirrors the write order.
 */
package com.dorvinia.lizhifm.common.base.models.bean.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.TemplateRecordData;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 个人模板录音信息
 */
@NBSInstrumented
public class TemplateRecord implements Parcelable {

    public SimpleUser user;          //	用户信息	    	sample_user.pb
    public long voiceId;          //	voiceId			uint64
    public String voiceUrl;     //	记音音频地址			string
    public String description;     //描述信息	    	string
    public String title;          //标题
    public String imageUrl;       //封面
    public TemplateRecordData recordData;  //录音信息

    /**
     * With a null message all fields keep their defaults: user and recordData are null and voiceId
     * is 0.
     */
    public TemplateRecord(LZModelsPtlbuf.templateRecord  record) {
        if(null != record){
            user = new SimpleUser(record.getUser());
            voiceId = record.getVoiceId();
            description = record.getDescription();
            voiceUrl = record.getVoiceUrl();
            title = record.getTitle();
            imageUrl = record.getImageUrl();
            LogUtils.info("bqtb" + "  录音信息：" + record.getRecordData());
            // A parse failure is caught and printed, so construction still succeeds with
            // recordData left null.
            try {
                Gson gson = new Gson();
                recordData = NBSGsonInstrumentation.fromJson(gson, record.getRecordData(), TemplateRecordData.class);
            }catch (Exception e){
                e.printStackTrace();
            }

            LogUtils.info("bqtb"+" "+this.toString());
        }

    }

    /**
     * title and imageUrl are not parameters here and stay null.
     */
    public TemplateRecord(SimpleUser user, long voiceId, String voiceUrl, String description,TemplateRecordData recordData) {
        this.user = user;
        this.voiceId = voiceId;
        this.voiceUrl = voiceUrl;
        this.description = description;
        this.recordData = recordData;
    }

    @Override
    public String toString() {
        // title and imageUrl are left out of this text.
        return "个人模板录音信息" +
                "TemplateRecord{" +
                "user=" + user +
                ", voiceId=" + voiceId +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", description='" + description + '\'' +
                ", recordData=" + recordData +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each nested object's class name so that readParcelable can
        // recreate it with the class loader passed on the read side.
        dest.writeParcelable(this.user, flags);
        dest.writeLong(this.voiceId);
        dest.writeString(this.voiceUrl);
        dest.writeString(this.description);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        dest.writeParcelable(this.recordData, flags);
    }

    /**
     * Order here must match writeToParcel field for field; the SimpleUser and TemplateRecordData
     * class loaders let the nested types be found.
     */
    protected TemplateRecord(Parcel in) {
        this.user = in.readParcelable(SimpleUser.class.getClassLoader());
        this.voiceId = in.readLong();
        this.voiceUrl = in.readString();
        this.description = in.readString();
        this.title = in.readString();
        this.imageUrl = in.readString();
        this.recordData = in.readParcelable(TemplateRecordData.class.getClassLoader());
    }

    public static final Parcelable.Creator<TemplateRecord> CREATOR = new Parcelable.Creator<TemplateRecord>() {
        @Override
        public TemplateRecord createFromParcel(Parcel source) {
            return new TemplateRecord(source);
        }

        @Override
        public TemplateRecord[] newArray(int size) {
            return new TemplateRecord[size];
        }
    };
}
