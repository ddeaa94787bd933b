/*
 * Carries template-recording data between Android components as a Parcelable. The long[]
 * constructor boxes each point into flipPoint, and writeToParcel unboxes them back into a long[].
 * The parcel constructor must read brand, unitType, useSpeaker and the point array in the same
 * order writeToParcel writes them, or every field after a mismatch gets the wrong value.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 按模板录音时记下的数据：翻页时间点、机型与是否外放
 */
public class TemplateRecordData implements Parcelable {
    public String brand;
    public String unitType;
    public int useSpeaker;
    public List<Long> flipPoint = new ArrayList<>();

    public TemplateRecordData(long[] flipPoints) {
        // A null array gives an empty list; {1200, 3400} gives [1200, 3400].
        if (flipPoints != null) {
            for (long point : flipPoints) {
                flipPoint.add(point);
            }
        }
    }

    protected TemplateRecordData(Parcel in) {
        brand = in.readString();
        unitType = in.readString();
        useSpeaker = in.readInt();
        long[] points = in.createLongArray();
        for (long point : points) {
            flipPoint.add(point);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
        dest.writeString(unitType);
        dest.writeInt(useSpeaker);
        // Written as one long[] so the reading side can restore it with createLongArray.
        long[] points = new long[flipPoint.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = flipPoint.get(i);
        }
        dest.writeLongArray(points);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TemplateRecordData> CREATOR = new Creator<TemplateRecordData>() {
        @Override
        public TemplateRecordData createFromParcel(Parcel in) {
            return new TemplateRecordData(in);
        }

        @Override
        public TemplateRecordData[] newArray(int size) {
            return new TemplateRecordData[size];
        }
    };

    @Override
    public String toString() {
        return "TemplateRecordData{brand=" + brand + ", unitType=" + unitType + ", useSpeaker=" + useSpeaker
                + ", flipPoint=" + flipPoint + "}";
    }
}
