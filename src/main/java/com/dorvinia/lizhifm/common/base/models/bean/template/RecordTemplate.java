/*
 * Holds one recording template for list display, filled either from explicit values or from the
 * protobuf recordTemplate message, and passed between Android components through Parcel. The
 * protobuf constructor copies each field and takes the tag name from the nested template tag when
 * that name is non-empty, falling back to the flat tag string otherwise, then logs the result.
 * writeToParcel and the Parcel constructor must keep the same field order, because Parcel reads
 * are positional.
 */
package com.dorvinia.lizhifm.common.base.models.bean.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import me.drakeet.multitype.Item;

/**
 * Implements Item so that instances can be placed in a multitype list.
 */
public class RecordTemplate implements Parcelable, Item {

    public long templateId;                 //模板id
    public String cover;                    //模板封面
    public String title;                    //模板标题
    public String describe;                 //模板描述
    public String joinCount;                //参与人数
    public String duration;                 //录音时长
    public String templateTag;              //模板标签
    public String tagColor;                 //标签颜色

    /**
     * Tag and color start as empty strings here, so on this path they are never null.
     */
    public  RecordTemplate(long templateId,String cover,String title,String describe,String joinCount,String duration){
        this.templateId = templateId;
        this.cover = cover;
        this.title = title;
        this.describe = describe;
        this.joinCount = joinCount;
        this.duration = duration;
        this.templateTag = "";
        this.tagColor = "";
    }


    /**
     * With a null message every field keeps its default: templateId is 0 and all strings are null.
     */
    public RecordTemplate(LZModelsPtlbuf.recordTemplate recordTemplate) {
        if(null != recordTemplate){
            templateId = recordTemplate.getTemplateId();
            cover = recordTemplate.getCover();
            title = recordTemplate.getTitle();
            describe = recordTemplate.getDescribe();
            joinCount = recordTemplate.getJoinCount();
            duration = recordTemplate.getDuration();
            // Nested name wins when non-empty: a nested name "Hot" with flat tag "Old" gives
            // "Hot", while an empty nested name gives "Old".
            if(null != recordTemplate.getTemplateTag() && !StringUtils2.isEmpty(recordTemplate.getTemplateTag().getName())){
                templateTag = recordTemplate.getTemplateTag().getName();
            }else{
                templateTag = recordTemplate.getTag();
            }

            // tagColor is set only from a non-empty nested color and otherwise stays null, unlike
            // the explicit constructor, which uses an empty string.
            if (!StringUtils2.isEmpty(recordTemplate.getTemplateTag().getColor())) {
                tagColor = recordTemplate.getTemplateTag().getColor();
            }
            LogUtils.info("bqtb " + " " + this.toString());
        }
    }

    @Override
    public String toString() {
        // Leaves out templateTag and tagColor, so the log line in the protobuf constructor does
        // not show them.
        return "录音模板" +
                "RecordTemplate{" +
                "templateId=" + templateId +
                ", title='" + title + '\'' +
                ", joinCount=" + joinCount +
                ", duration=" + duration +
                ", cover='" + cover + '\'' +
                ", describe='" + describe + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is fixed: the long id, then seven strings from cover through tagColor, and
        // the Parcel constructor reads them in this same order.
        dest.writeLong(this.templateId);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.describe);
        dest.writeString(this.joinCount);
        dest.writeString(this.duration);
        dest.writeString(this.templateTag);
        dest.writeString(this.tagColor);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping any two reads would put
     * values into the wrong fields without any error.
     */
    protected RecordTemplate(Parcel in) {
        this.templateId = in.readLong();
        this.cover = in.readString();
        this.title = in.readString();
        this.describe = in.readString();
        this.joinCount = in.readString();
        this.duration = in.readString();
        this.templateTag = in.readString();
        this.tagColor = in.readString();
    }

    public static final Parcelable.Creator<RecordTemplate> CREATOR = new Parcelable.Creator<RecordTemplate>() {
        @Override
        public RecordTemplate createFromParcel(Parcel source) {
            return new RecordTemplate(source);
        }

        @Override
        public RecordTemplate[] newArray(int size) {
            return new RecordTemplate[size];
        }
    };
}
