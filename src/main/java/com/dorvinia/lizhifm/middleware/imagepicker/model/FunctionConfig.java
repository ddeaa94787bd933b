/*
 * Set of picker options that can only be built through the nested Builder; ImagePicker reads them
 * through getters when it chooses the Intent to launch. The Builder holds the defaults, and build
 * copies the Builder's current values into a new config that exposes no setters. The config and
 * the Builder are both Parcelable. Each has its own field order, which its write method and its
 * Parcel constructor must share. copy and clone give shallow duplicates.
 */
package com.dorvinia.lizhifm.middleware.imagepicker.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>图片选择器对外暴露的配置</p>
 *
 */

public class FunctionConfig implements Parcelable, Cloneable {

    /**
     * 选择模式（0 为多选）
     */
    private int selectMode;

    /**
     * 多选 > 1 ; 单选 == 1
     */
    private int maxSelectNum;

    /**
     * 是否显示拍照按钮
     */
    private boolean showCamera;

    /**
     * 是否启用预览
     */
    private boolean enablePreview;

    /**
     * 是否剪裁
     */
    private boolean enableCrop;

    /**
     * 是否允许选择原图（默认不选中）
     */
    private boolean selectOrigin;

    /**
     * 是否显示原图选项
     */
    private boolean showOriginOption;

    /**
     * 超时时间
     */
    private int timeout;

    /**
     * 图片大小的最大值
     */
    private long maxFileSize;

    /**
     * 图片的最大尺寸
     */
    private int maxImageSize;

    /**
     * 视频最大时长
     */
    private long maxVideoDuration;

    /**
     * 图片预览方式
     */
    private int previewMode;

    /**
     * 输出格式，预览时用作起始位置
     */
    private int outputFormat;

    /**
     * The constructor always overwrites this with the Builder's tag, so a config built without
     * setTag holds null, not this empty string.
     */
    private String tag = "";

    /**
     * 裁切宽高比
     */
    private int[] aspectRatio = {1, 1};

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Takes each value the Builder holds at build time. aspectRatio is the same array object as
     * the Builder's, not a copy.
     */
    private FunctionConfig(Builder builder) {
        this.selectMode = builder.selectMode;
        this.maxSelectNum = builder.maxSelectNum;
        this.showCamera = builder.showCamera;
        this.timeout = builder.timeout;
        this.maxFileSize = builder.maxFileSize;
        this.maxImageSize = builder.maxImageSize;
        this.maxVideoDuration = builder.maxVideoDuration;
        this.enablePreview = builder.enablePreview;
        this.enableCrop = builder.enableCrop;
        this.selectOrigin = builder.selectOrigin;
        this.showOriginOption = builder.showOriginOption;
        this.previewMode = builder.previewMode;
        this.outputFormat = builder.outputFormat;
        this.tag = builder.tag;
        this.aspectRatio = builder.aspectRatio;
    }

    public int[] getAspectRatio() {
        return aspectRatio;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public boolean getEnableCrop() {
        return enableCrop;
    }

    public boolean getShowCamera() {
        return showCamera;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public int getMaxImageSize() {
        return maxImageSize;
    }

    public boolean getEnablePreview() {
        return enablePreview;
    }

    public int getPreviewMode() {
        return previewMode;
    }

    /**
     * ImagePicker reads this as the preview's starting index.
     */
    public int getOutputFormat() {
        return outputFormat;
    }

    public boolean getSelectOrigin() {
        return selectOrigin;
    }

    public boolean getShowOriginOption() {
        return showOriginOption;
    }

    public String getTag() {
        return tag;
    }

    /**
     * super.clone gives a shallow copy, so copies share the aspectRatio array. On
     * CloneNotSupportedException the stack trace is printed and null is returned.
     */
    public FunctionConfig copy() {
        FunctionConfig newItem = null;
        try {
            newItem = (FunctionConfig) super.clone();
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
     * This order differs from the Builder's own layout; only the Parcel constructor below must
     * match it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.previewMode);
        dest.writeInt(this.selectMode);
        dest.writeInt(this.maxSelectNum);
        dest.writeByte(this.enableCrop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showCamera ? (byte) 1 : (byte) 0);
        dest.writeInt(this.timeout);
        dest.writeLong(this.maxFileSize);
        dest.writeInt(this.maxImageSize);
        dest.writeLong(this.maxVideoDuration);
        dest.writeByte(this.enablePreview ? (byte) 1 : (byte) 0);
        dest.writeInt(this.outputFormat);
        dest.writeByte(this.selectOrigin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showOriginOption ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
        // A null array is written with length -1 and read back as null by createIntArray.
        dest.writeIntArray(this.aspectRatio);
    }

    protected FunctionConfig(Parcel in) {
        this.previewMode = in.readInt();
        this.selectMode = in.readInt();
        this.maxSelectNum = in.readInt();
        this.enableCrop = in.readByte() != 0;
        this.showCamera = in.readByte() != 0;
        this.timeout = in.readInt();
        this.maxFileSize = in.readLong();
        this.maxImageSize = in.readInt();
        this.maxVideoDuration = in.readLong();
        this.enablePreview = in.readByte() != 0;
        this.outputFormat = in.readInt();
        this.selectOrigin = in.readByte() != 0;
        this.showOriginOption = in.readByte() != 0;
        this.tag = in.readString();
        this.aspectRatio = in.createIntArray();
    }

    public static final Creator<FunctionConfig> CREATOR = new Creator<FunctionConfig>() {
        @Override
        public FunctionConfig createFromParcel(Parcel source) {
            return new FunctionConfig(source);
        }

        @Override
        public FunctionConfig[] newArray(int size) {
            return new FunctionConfig[size];
        }
    };


    /**
     * Parcelable, so a partly configured Builder can itself be passed along. Its parcel layout
     * also carries allowOriginToggle and bitmapConfig.
     */
    public static class Builder implements Parcelable {

        private int selectMode;
        /**
         * Defaults: up to 9 images, camera and preview on, crop and original selection off,
         * original option shown.
         */
        private int maxSelectNum = 9;
        private boolean showCamera = true;
        private boolean enablePreview = true;
        private boolean enableCrop = false;
        private boolean selectOrigin = false;
        private boolean showOriginOption = true;
        private boolean allowOriginToggle = true;
        /**
         * 25 * 1000 = 25000.
         */
        private int timeout = 25 * 1000;
        /**
         * 25 * 1024 * 1024 = 26214400, computed in int and widened to long; it fits well below
         * Integer.MAX_VALUE.
         */
        private long maxFileSize = 25 * 1024 * 1024;
        // 原图大小
        private int maxImageSize = 960;
        /**
         * Stores 2147483647 in a long, which is also the largest value setMaxVideoDuration can
         * store, because it takes an int.
         */
        private long maxVideoDuration = Integer.MAX_VALUE;
        private int previewMode = 1;
        private int outputFormat = 0;
        private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        private String tag;
        private int[] aspectRatio = {1, 1};

        public Builder() {
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Stores the enum's int value, so the config and its parcel form keep a plain int. A null
         * mode throws NullPointerException.
         */
        public Builder setSelectMode(SelectMode mode) {
            this.selectMode = mode.getValue();
            return this;
        }

        public Builder setOutputFormat(int outputFormat) {
            this.outputFormat = outputFormat;
            return this;
        }

        public Builder setMaxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * The int parameter widens to long, so values above Integer.MAX_VALUE cannot be set this
         * way.
         */
        public Builder setMaxFileSize(int maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Builder setMaxImageSize(int maxImageSize) {
            this.maxImageSize = maxImageSize;
            return this;
        }

        public Builder setMaxVideoDuration(int maxVideoDuration) {
            this.maxVideoDuration = maxVideoDuration;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            this.enablePreview = enablePreview;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Builder setSelectOrigin(boolean selectOrigin) {
            this.selectOrigin = selectOrigin;
            return this;
        }

        public Builder setShowOriginOption(boolean showOriginOption) {
            this.showOriginOption = showOriginOption;
            return this;
        }

        /**
         * Same int conversion as setSelectMode, including the NullPointerException on null.
         */
        public Builder setPreviewMode(PreviewMode mode) {
            this.previewMode = mode.getValue();
            return this;
        }

        /**
         * Each call returns a new config, so one Builder can produce several.
         */
        public FunctionConfig build() {
            return new FunctionConfig(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This field order must match the Builder's Parcel constructor exactly.
            dest.writeInt(this.selectMode);
            dest.writeInt(this.maxSelectNum);
            dest.writeByte(this.showCamera ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enablePreview ? (byte) 1 : (byte) 0);
            dest.writeByte(this.enableCrop ? (byte) 1 : (byte) 0);
            dest.writeInt(this.timeout);
            dest.writeLong(this.maxFileSize);
            dest.writeInt(this.maxImageSize);
            dest.writeLong(this.maxVideoDuration);
            dest.writeInt(this.previewMode);
            dest.writeInt(this.outputFormat);
            dest.writeByte(this.selectOrigin ? (byte) 1 : (byte) 0);
            dest.writeByte(this.showOriginOption ? (byte) 1 : (byte) 0);
            dest.writeByte(this.allowOriginToggle ? (byte) 1 : (byte) 0);
            // A null bitmapConfig is written as -1; otherwise the enum ordinal is written. The
            // reader turns it back through Bitmap.Config.values(), so both sides need the same
            // enum order.
            dest.writeInt(this.bitmapConfig == null ? -1 : this.bitmapConfig.ordinal());
            dest.writeString(this.tag);
            dest.writeIntArray(this.aspectRatio);
        }

        protected Builder(Parcel in) {
            this.selectMode = in.readInt();
            this.maxSelectNum = in.readInt();
            this.showCamera = in.readByte() != 0;
            this.enablePreview = in.readByte() != 0;
            this.enableCrop = in.readByte() != 0;
            this.timeout = in.readInt();
            this.maxFileSize = in.readLong();
            this.maxImageSize = in.readInt();
            this.maxVideoDuration = in.readLong();
            this.previewMode = in.readInt();
            this.outputFormat = in.readInt();
            this.selectOrigin = in.readByte() != 0;
            this.showOriginOption = in.readByte() != 0;
            this.allowOriginToggle = in.readByte() != 0;
            int tmpBitmapConfig = in.readInt();
            this.bitmapConfig = tmpBitmapConfig == -1 ? null : Bitmap.Config.values()[tmpBitmapConfig];
            this.tag = in.readString();
            this.aspectRatio = in.createIntArray();
        }

        /**
         * Lets a Builder be read back from a Parcel through the protected constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
