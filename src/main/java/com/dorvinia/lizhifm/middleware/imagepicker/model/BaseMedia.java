/*
 * Parcelable description of one picked image or video: its original and thumbnail paths, size,
 * format, display dimensions, flags and parent folder. getDisplayPath chooses which file to show,
 * isInExternalStorage tests that path against the external storage root, and copy gives a
 * field-by-field duplicate. writeToParcel and the Parcel constructor must keep the same field
 * order so these objects survive being passed between components.
 */
package com.dorvinia.lizhifm.middleware.imagepicker.model;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BaseMedia implements Parcelable, Cloneable {
    /**
     * 缩略图路径
     */
    public String thumbPath;
    /**
     * 原文件路径
     */
    public String originPath;
    /**
     * 文件大小
     */
    public long size;
    /**
     * 图片/视频 扩展名/格式 ".png" ".mp4"
     */
    public String format;
    /**
     * 显示宽度
     */
    public int width;
    /**
     * 显示高度
     */
    public int height;
    /**
     * 是否预览原图
     */
    public boolean isOrigin;
    /**
     * 缩放比例
     */
    public float scale;
    /**
     * 是否删除
     */
    public boolean isDelete;

    /**
     * 视频/照片文件夹ID（父目录）
     */
    public int bucketId;
    /**
     * 视频/照片文件夹名（父目录）
     */
    public String bucketName;
    /**
     * Captured once when the class loads and reused for every isInExternalStorage check.
     */
    private static String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    @Override
    public Object clone() throws CloneNotSupportedException {
        // copy returns null instead of throwing if cloning fails. Every field is a primitive or a
        // String, so the shallow copy shares nothing mutable.
        return copy();
    }

    public BaseMedia() {
    }

    /**
     * When isOrigin is set, originPath is returned even if it is null. Otherwise an empty or null
     * thumbPath falls back to originPath; for example, thumbPath "" with originPath "/a.jpg" gives
     * "/a.jpg".
     */
    public String getDisplayPath() {
        //是 原图就返回原图路径，否返回缩略图路径
        if (isOrigin) {
            return originPath;
        } else {
            return TextUtils.isEmpty(thumbPath) ? originPath : thumbPath;
        }
    }
    /** The picked file itself. */
    public String getPath() {
        return originPath;
    }

    /**
     * This is a substring test rather than a prefix test, so the root matches wherever it appears
     * in the path; a null display path gives false.
     */
    public boolean isInExternalStorage() {
        return getDisplayPath() != null && getDisplayPath().contains(externalStorageRoot);
    }

    public String toString() {
        // scale is not included in this text.
        return "BaseMedia{thumbPath=\'" + this.thumbPath + '\'' + ", originPath=\'" + this.originPath + '\'' + ", size=" + this.size + ", format=\'" + this.format + '\'' + ", width=" + this.width + ", height=" + this.height + ", isOrigin=" + this.isOrigin + ", isDelete=" + this.isDelete + ", bucketId=" + this.bucketId + ", bucketName=" + this.bucketName + '}';
    }

    public BaseMedia copy() {
        BaseMedia newItem = null;
        try {
            newItem = (BaseMedia) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as bytes 1 or 0. The order must match the Parcel constructor field for
     * field, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbPath);
        dest.writeString(this.originPath);
        dest.writeLong(this.size);
        dest.writeString(this.format);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte(this.isOrigin ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.scale);
        dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bucketId);
        dest.writeString(this.bucketName);
    }

    protected BaseMedia(Parcel in) {
        this.thumbPath = in.readString();
        this.originPath = in.readString();
        this.size = in.readLong();
        this.format = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        // Any nonzero byte reads as true.
        this.isOrigin = in.readByte() != 0;
        this.scale = in.readFloat();
        this.isDelete = in.readByte() != 0;
        this.bucketId = in.readInt();
        this.bucketName = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<BaseMedia> CREATOR = new Creator<BaseMedia>() {
        @Override
        public BaseMedia createFromParcel(Parcel source) {
            return new BaseMedia(source);
        }

        @Override
        public BaseMedia[] newArray(int size) {
            return new BaseMedia[size];
        }
    };
}
