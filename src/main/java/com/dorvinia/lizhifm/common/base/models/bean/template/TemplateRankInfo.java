/*
 * Holds the heading data of a template ranking list, built either from the protobuf
 * templateRankInfo message or from three explicit values, and passed through Parcel. exId is kept
 * as the input for fetching the template list. Parcel writes and reads use the same four-field
 * order: title, exId, description, dialogInfo.
 */
package com.dorvinia.lizhifm.common.base.models.bean.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TemplateRankInfo implements Parcelable {

    public String title;                 //标题
    public String exId;                   //内容id，用于拉去模板列表的入参
    public String description;                 //描述
    public String dialogInfo;       //点击提示框的内容


    /**
     * 模板榜单部分
     */
    public TemplateRankInfo(LZModelsPtlbuf.templateRankInfo rankInfo) {
        // A null message leaves all four fields null.
        if(null != rankInfo){
            title = rankInfo.getTitle();
            exId = rankInfo.getExId();
            description = rankInfo.getDescription();
            dialogInfo = rankInfo.getDialogInfo();
            LogUtils.info("bqtb"+" "+this.toString());
        }
    }

    /**
     * dialogInfo is not set by this constructor, so it stays null for objects built this way.
     */
    public TemplateRankInfo(String title, String exId, String description) {
        this.title = title;
        this.exId = exId;
        this.description = description;
    }

    @Override
    public String toString() {
        // dialogInfo is not included in this text.
        return "榜单信息" +
                "TemplateRankInfo{" +
                "title='" + title + '\'' +
                ", exId='" + exId + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.exId);
        dest.writeString(this.description);
        dest.writeString(this.dialogInfo);
    }

    /**
     * Reads title, exId, description and dialogInfo in the order writeToParcel writes them;
     * changing one side alone would shift every later field.
     */
    protected TemplateRankInfo(Parcel in) {
        this.title = in.readString();
        this.exId = in.readString();
        this.description = in.readString();
        this.dialogInfo = in.readString();
    }

    public static final Parcelable.Creator<TemplateRankInfo> CREATOR = new Parcelable.Creator<TemplateRankInfo>() {
        @Override
        public TemplateRankInfo createFromParcel(Parcel source) {
            return new TemplateRankInfo(source);
        }

        @Override
        public TemplateRankInfo[] newArray(int size) {
            return new TemplateRankInfo[size];
        }
    };
}
